/*
 * Stand-in for com.github.jeremiemartinez.zoomable.ZoomableImageView, an ImageView with pinch-zoom.
 * A small replacement: a plain ImageView (shows the picture, no zoom).
 */
package com.github.jeremiemartinez.zoomable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ZoomableImageView extends ImageView {

	public ZoomableImageView(Context context) {
		super(context);
	}

	public ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
