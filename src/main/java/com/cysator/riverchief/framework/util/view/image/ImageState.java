/*
 * Holds a snapshot of an image's geometry: base, support, display and view rectangles, a center
 * point, a scale and a scale type.
 */
package com.cysator.riverchief.framework.util.view.image;

import android.graphics.PointF;
import android.graphics.RectF;
import android.widget.ImageView;

public class ImageState {
	public RectF baseRect = new RectF();
	public RectF supportRect = new RectF();
	public RectF displayRect = new RectF();
	RectF viewRect = new RectF();
	PointF center = new PointF();
	public float scale;
	public ImageView.ScaleType scaleType;
	
	/**
	 * Copies each rectangle and the point with set() into this object's own instances, so later
	 * changes to the caller's objects leave the snapshot unchanged.
	 */
	public ImageState(RectF baseRect,RectF supportRect, RectF displayRect,RectF viewRex,PointF center,float scale, float rotateScale, ImageView.ScaleType scaleType) {
		super();
		this.baseRect.set(baseRect);
		this.supportRect.set(supportRect);
		this.displayRect.set(displayRect);
		this.scaleType = scaleType;
		this.scale = scale;
		this.viewRect.set(viewRex);
		this.center.set(center);
	}
}
