package com.nordenix.addview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button for list rows. It takes no focus, so the row around it still receives item clicks.
 */
public class MyButton extends Button {

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
    }

}
