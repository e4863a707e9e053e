/*
 * Brush settings live in paint and are copied into strokePaint on touch down. A normal stroke is
 * drawn by onDraw as a live preview above the layer, and is written to layerCanvas only on touch
 * up. An erasing stroke is instead written to the layer on every move, because its CLEAR mode
 * removes pixels from whatever canvas it touches. The layer exists only after onSizeChanged has
 * run.
 */
package com.all.Custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Finger painting over the view's background. Finished strokes live on their own layer bitmap,
 * so erasing clears strokes and never the background. A stroke keeps the settings in force when
 * it starts.
 */
public class DrawingView extends View {
    public boolean erasing;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint strokePaint;
    public Path path;
    /**
     * Holds the finished strokes at the view's size; it is made in onSizeChanged, so it is null
     * before the first layout.
     */
    public Bitmap layer;
    public Canvas layerCanvas;

    public DrawingView(Context context) {
        super(context);
        init();
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        this.paint.setColor(0xFF000000);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        // Default brush: opaque black, 10 px wide, with round joins and caps.
        this.paint.setStrokeWidth(10.0f);
    }

    public void setBrushSize(float size) {
        this.paint.setStrokeWidth(size);
    }

    public void setColor(int color) {
        this.paint.setColor(color);
    }

    public void setErase(boolean erase) {
        this.erasing = erase;
        // CLEAR turns every pixel the path covers transparent, which lets the view's background
        // show through the layer.
        this.paint.setXfermode(erase ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
    }

    public void setblurfilter(boolean on) {
        // Blur and emboss share the one mask-filter slot, so turning one on replaces the other,
        // and turning either off removes whichever is set.
        this.paint.setMaskFilter(on ? new BlurMaskFilter(8.0f, BlurMaskFilter.Blur.NORMAL) : null);
    }

    public void setembossfilter(boolean on) {
        this.paint.setMaskFilter(on ? new EmbossMaskFilter(new float[]{1, 1, 1}, 0.4f, 6.0f, 3.5f) : null);
    }

    public void setdashfilter(boolean on) {
        this.paint.setPathEffect(on ? new DashPathEffect(new float[]{20.0f, 20.0f}, 0) : null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A fresh, empty layer is made on every size change, so strokes drawn at the old size are
        // lost.
        this.layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        this.layerCanvas = new Canvas(this.layer);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(this.layer, 0, 0, null);
        // An erasing stroke goes straight onto the layer; drawn here it would clear the background.
        if (this.path != null && this.strokePaint.getXfermode() == null) {
            canvas.drawPath(this.path, this.strokePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A copy, so changes to paint during this stroke do not reach it.
                this.strokePaint = new Paint(this.paint);
                this.path = new Path();
                this.path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                this.path.lineTo(x, y);
                if (this.strokePaint.getXfermode() != null) {
                    // The whole path is redrawn on each move; clearing pixels that are already
                    // clear changes nothing, so the overlap is harmless.
                    this.layerCanvas.drawPath(this.path, this.strokePaint);
                }
                break;
            case MotionEvent.ACTION_UP:
                this.path.lineTo(x, y);
                this.layerCanvas.drawPath(this.path, this.strokePaint);
                this.path = null;
                break;
        }
        invalidate();
        // Returning true keeps the move and up events of this gesture coming to this view.
        return true;
    }
}
