/*
 * setSrcPath builds effectBitmap once, at the source's own size, from whatever effect is set at
 * that moment. Each touch down appends a Path and a Paint, whose shader is that bitmap, to paths
 * and paints at the same index; moves then extend the newest path. All drawing is in source-bitmap
 * pixels: onDraw scales it to the view and getbitmap replays it unscaled, so the saved image
 * matches the screen.
 */
package com.all.Custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Shows a source image and paints a blurred or pixelated copy of it along finger strokes. Strokes
 * are kept in source-bitmap pixels, each painted with a shader of the effect copy.
 */
public class MosaicView extends View {

    public enum MosaicMode { PATH }

    public enum MosaicEffect { BLUR, GRID }

    public MosaicMode mode = MosaicMode.PATH;
    /**
     * Read only inside setSrcPath, so setEffect must be called before it for a change to take
     * effect.
     */
    public MosaicEffect effect = MosaicEffect.BLUR;
    public Bitmap src;
    public Bitmap effectBitmap;
    /**
     * Brush width in view pixels; it is converted to source pixels when a stroke starts, so
     * changing it affects only later strokes.
     */
    public int pathWidth = 10;
    public ArrayList<Path> paths = new ArrayList<>();
    public ArrayList<Paint> paints = new ArrayList<>();
    public Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public MosaicView(Context context) {
        super(context);
    }

    public MosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(MosaicMode mode) {
        this.mode = mode;
    }

    public void setEffect(MosaicEffect effect) {
        this.effect = effect;
    }

    /**
     * Drops the strokes only; the source and its effect copy stay.
     */
    public void reset() {
        this.paths.clear();
        this.paints.clear();
        invalidate();
    }

    /** Sets the source image and makes the effect copy: blurred, or 40 cells across for GRID. */
    public void setSrcPath(Bitmap bitmap) {
        this.src = bitmap;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        boolean blur = this.effect == MosaicEffect.BLUR;
        // Example: with BLUR, an 800 x 600 source is shrunk with filtering to 100 x 75 and grown
        // back with filtering, giving a soft blur. With GRID it becomes 40 x 30 unfiltered and
        // grows back as 20 x 20 px blocks. max(1, ...) keeps a tiny image at least one pixel in
        // size.
        int cells = blur ? Math.max(1, w / 8) : 40;
        Bitmap small = Bitmap.createScaledBitmap(bitmap, cells, Math.max(1, h * cells / w), blur);
        this.effectBitmap = Bitmap.createScaledBitmap(small, w, h, blur);
        invalidate();
    }

    public void setPathWidth(int width) {
        this.pathWidth = width;
    }

    public void refresh() {
        invalidate();
    }

    /** A new bitmap of the source's size: the source with the effect along every stroke. */
    public Bitmap getbitmap() {
        // Needs src to be set; the result is at source resolution whatever the view's size.
        Bitmap out = Bitmap.createBitmap(this.src.getWidth(), this.src.getHeight(), Bitmap.Config.ARGB_8888);
        drawResult(new Canvas(out));
        return out;
    }

    private void drawResult(Canvas canvas) {
        canvas.drawBitmap(this.src, 0, 0, this.bitmapPaint);
        for (int i = 0; i < this.paths.size(); i++) {
            canvas.drawPath(this.paths.get(i), this.paints.get(i));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.src == null) {
            return;
        }
        canvas.save();
        // Each axis is scaled separately, so the image stretches to the view's shape when the
        // aspect ratios differ.
        canvas.scale((float) getWidth() / this.src.getWidth(), (float) getHeight() / this.src.getHeight());
        drawResult(canvas);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (this.src != null) {
            // The inverse of onDraw's scale, turning view coordinates into source pixels.
            float sx = (float) this.src.getWidth() / getWidth();
            float sy = (float) this.src.getHeight() / getHeight();
            float x = event.getX() * sx;
            float y = event.getY() * sy;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);
                // Multiplied by the x factor so the stroke looks pathWidth view pixels wide on
                // screen.
                paint.setStrokeWidth(this.pathWidth * sx);
                // The shader's pixels line up with source coordinates, so a stroke reveals the
                // effect copy exactly where it covers the source.
                paint.setShader(new BitmapShader(this.effectBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                Path path = new Path();
                path.moveTo(x, y);
                this.paths.add(path);
                this.paints.add(paint);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                this.paths.get(this.paths.size() - 1).lineTo(x, y);
                // Only moves redraw; a touch down alone shows nothing until the finger moves.
                invalidate();
            }
        }
        // The event still goes through the normal dispatch afterwards.
        return super.dispatchTouchEvent(event);
    }
}
