package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Stand-in for the GPUImage library's view: shows an image through a filter. GL does not run
 * under Robolectric, so the filter is applied on the CPU.
 */
public class GPUImageView extends View {
    public Bitmap image;
    public GPUImageFilter filter = new GPUImageFilter();
    public Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public GPUImageView(Context context) {
        super(context);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        this.image = bitmap;
        invalidate();
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
        invalidate();
    }

    /** A new bitmap: the image with the current filter applied. */
    public Bitmap capture() throws InterruptedException {
        // Returns the image at full resolution; the real capture returns it at the size the view
        // displays.
        return this.filter.apply(this.image);
    }

    /** Requests a redraw. */
    public void requestRender() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.image != null) {
            canvas.drawBitmap(this.filter.apply(this.image), null, new RectF(0, 0, getWidth(), getHeight()), this.paint);
        }
    }
}
