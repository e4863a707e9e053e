package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Stand-in for the Android cropper's view: shows a bitmap fit-centre with a crop window over it,
 * kept in bitmap pixels. The window is the whole image when free and the largest centred window
 * of the aspect ratio when fixed; a one-finger drag moves it inside the bitmap.
 */
public class CropImageView extends ImageView {
    public Bitmap bitmap;
    public Rect window;
    public boolean fixed;
    public int aspectX = 1;
    public int aspectY = 1;
    public float downX;
    public float downY;
    public int downLeft;
    public int downTop;
    public Paint dimPaint = new Paint();
    public Paint linePaint = new Paint();

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        this.dimPaint.setColor(0x88000000);
        this.linePaint.setColor(0xffffffff);
        this.linePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        this.bitmap = bm;
        resetWindow();
    }

    /** Sets the aspect ratio and fixes the window to it: the sticker crop tool calls only this. */
    public void setAspectRatio(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.fixed = true;
        resetWindow();
    }

    public void setFixedAspectRatio(boolean fixed) {
        this.fixed = fixed;
        resetWindow();
    }

    /** Cuts the window out of the bitmap at full resolution. */
    public Bitmap getCroppedImage() {
        return Bitmap.createBitmap(this.bitmap, this.window.left, this.window.top, this.window.width(), this.window.height());
    }

    /** Whole image when free, the largest centred window of the ratio when fixed. */
    public void resetWindow() {
        if (this.bitmap == null) {
            return;
        }
        int w = this.bitmap.getWidth();
        int h = this.bitmap.getHeight();
        int ww = w;
        int wh = h;
        if (this.fixed) {
            if ((long) w * this.aspectY > (long) h * this.aspectX) {
                ww = h * this.aspectX / this.aspectY;
            } else {
                wh = w * this.aspectY / this.aspectX;
            }
        }
        // The real cropper starts with its window inset from the image edges by a padding ratio,
        // not covering the whole image.
        this.window = new Rect((w - ww) / 2, (h - wh) / 2, (w - ww) / 2 + ww, (h - wh) / 2 + wh);
        invalidate();
    }

    /** View pixels per bitmap pixel, as FIT_CENTER shows it. */
    public float scale() {
        return Math.min((getWidth() - getPaddingLeft() - getPaddingRight()) / (float) this.bitmap.getWidth(),
                (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) this.bitmap.getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.bitmap == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            this.downX = event.getX();
            this.downY = event.getY();
            this.downLeft = this.window.left;
            this.downTop = this.window.top;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float s = scale();
            int x = this.downLeft + Math.round((event.getX() - this.downX) / s);
            int y = this.downTop + Math.round((event.getY() - this.downY) / s);
            // The window is only moved here; the real view also resizes it when an edge or corner
            // is dragged.
            this.window.offsetTo(Math.max(0, Math.min(x, this.bitmap.getWidth() - this.window.width())),
                    Math.max(0, Math.min(y, this.bitmap.getHeight() - this.window.height())));
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.bitmap == null) {
            return;
        }
        float s = scale();
        int bw = this.bitmap.getWidth();
        int bh = this.bitmap.getHeight();
        canvas.save();
        canvas.translate(getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - bw * s) / 2,
                getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - bh * s) / 2);
        canvas.scale(s, s);
        this.linePaint.setStrokeWidth(2 / s);
        canvas.save();
        // The real view draws this overlay in a separate child view with corner handles and
        // guidelines, not in the image view itself.
        canvas.clipOutRect(this.window);
        canvas.drawRect(0, 0, bw, bh, this.dimPaint);
        canvas.restore();
        canvas.drawRect(this.window, this.linePaint);
        canvas.restore();
    }
}
