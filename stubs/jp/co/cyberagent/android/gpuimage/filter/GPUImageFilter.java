package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;

/**
 * Stand-in for the GPUImage library's base filter: the identity filter, applied on the CPU.
 */
public class GPUImageFilter {

    /** Returns a new bitmap, the source with this filter applied: here a plain copy. */
    public Bitmap apply(Bitmap source) {
        // The real class has no such method, because GPUImage runs its filters as GL shaders.
        return source.copy(Bitmap.Config.ARGB_8888, true);
    }
}
