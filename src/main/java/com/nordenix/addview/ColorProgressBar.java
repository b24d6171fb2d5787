/*
 * Compound view that inflates progress_layout into itself and shows one of three ProgressBars at a
 * time, plus a TextView. The index set through setPbVisiable, 0, 1 or 2, is kept in current_pb,
 * and setProgress forwards only to the bar with that index. The starting index comes from the
 * front_color attribute.
 */
package com.nordenix.addview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenix.displaycloud.R;

public class ColorProgressBar extends RelativeLayout {
    /**
     * Only a front_color declared under exactly this namespace URI is read by the constructor.
     */
    public static final String NAMESPACE = "http://schemas.android.com/apk/res/com.hx.androidtest";
    private ProgressBar pb_1;
    private ProgressBar pb_2;
    private ProgressBar pb_3;
    private TextView tv;
    private int current_pb = 0;

    public ColorProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // initViews has to run first because setPbVisiable dereferences the three bar fields.
        initViews(context);
        // With no AttributeSet, or no front_color under the namespace, the value defaults to 0 and
        // the first bar is shown.
        int front_color = attrs != null ? attrs.getAttributeIntValue(
                NAMESPACE, "front_color", 0) : 0;
        setPbVisiable(front_color);
    }

    public ColorProgressBar(Context context) {
        // Passes null attrs, which the three-argument constructor turns into bar index 0.
        this(context, null);
    }

    public ColorProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews(Context context) {
        View.inflate(context, R.layout.progress_layout, this);
        pb_1 = (ProgressBar) this.findViewById(R.id.progress_layout1_prbar1);
        pb_2 = (ProgressBar) this.findViewById(R.id.progress_layout1_prbar2);
        pb_3 = (ProgressBar) this.findViewById(R.id.progress_layout1_prbar3);
        tv = (TextView) this.findViewById(R.id.progress_layout1_textview);
    }

    /**
     * An id outside 0..2 hides all three bars and is still stored, so later setProgress calls then
     * update nothing.
     */
    public void setPbVisiable(int pb_id) {
        pb_1.setVisibility(pb_id == 0 ? View.VISIBLE : View.GONE);
        pb_2.setVisibility(pb_id == 1 ? View.VISIBLE : View.GONE);
        pb_3.setVisibility(pb_id == 2 ? View.VISIBLE : View.GONE);
        current_pb = pb_id;
    }

    /**
     * Only the bar matching current_pb is updated, and the other two keep whatever progress they
     * had.
     */
    public void setProgress(int pro) {
        if (current_pb == 0) {
            pb_1.setProgress(pro);
        } else if (current_pb == 1) {
            pb_2.setProgress(pro);
        } else if (current_pb == 2) {
            pb_3.setProgress(pro);
        }
    }

    public void setText(String s) {
        tv.setText(s);
    }

    public void setTextViewVisiable(boolean visiable) {
        tv.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

}
