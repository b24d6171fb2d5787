package com.wcy.shapeimage.shapeimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the CustomShapeImageView library view: a plain ImageView. The real one clips its
 * image to a shape (circle, rounded rectangle) with an optional border; this one ignores the
 * R.styleable.CustomShapeImageView attributes and shows the image unclipped.
 */
public class CustomShapeImageView extends ImageView {

	public CustomShapeImageView(Context context) {
		super(context);
	}

	public CustomShapeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
