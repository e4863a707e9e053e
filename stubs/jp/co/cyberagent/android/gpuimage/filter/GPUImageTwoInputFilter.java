package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;

/**
 * Stand-in for the GPUImage library's filter with a second input image.
 */
public class GPUImageTwoInputFilter extends GPUImageFilter {
    public Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        // Only stores the bitmap in this stub, unlike GPUImage, which also queues its texture
        // upload.
        this.bitmap = bitmap;
    }
}
