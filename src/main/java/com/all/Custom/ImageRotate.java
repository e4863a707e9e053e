/*
 * setimagedegree only stores the angle and does not redraw, so a caller must invalidate the view
 * for a new angle to show. onDraw turns the canvas clockwise by degree about the view's centre,
 * lets ImageView draw into it, then restores the canvas so later drawing is not rotated.
 */
package com.all.Custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its image turned by a number of degrees about the view centre.
 */
public class ImageRotate extends ImageView {
    public int degree;

    public ImageRotate(Context context) {
        super(context);
    }

    public ImageRotate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setimagedegree(int degree) {
        this.degree = degree;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.rotate(this.degree, getWidth() / 2.0f, getHeight() / 2.0f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
