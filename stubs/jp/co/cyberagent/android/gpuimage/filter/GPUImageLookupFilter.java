package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;

/**
 * Stand-in for the GPUImage library's colour lookup filter, done on the CPU. The lookup image is
 * an 8x8 grid of tiles (64x64 in a 512x512 image): blue picks the tile, red and green the pixel
 * in it. The intensity mixes the original (0) and the looked-up colour (1); alpha is kept.
 */
public class GPUImageLookupFilter extends GPUImageTwoInputFilter {
    public float intensity = 1.0f;

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    @Override
    public Bitmap apply(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int lw = this.bitmap.getWidth();
        int[] lut = new int[lw * this.bitmap.getHeight()];
        this.bitmap.getPixels(lut, 0, lw, 0, 0, lw, this.bitmap.getHeight());
        int tile = lw / 8;
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int r = (c >> 16) & 0xff;
            int g = (c >> 8) & 0xff;
            int b = c & 0xff;
            // Rounds blue to the nearest tile and red and green to the nearest pixel in it; the
            // real shader samples two neighbouring blue tiles with filtering and blends them.
            int index = (b * 63 + 127) / 255;
            int x = index % 8 * tile + (r * (tile - 1) + 127) / 255;
            int y = index / 8 * tile + (g * (tile - 1) + 127) / 255;
            int l = lut[y * lw + x];
            int nr = r + (int) ((((l >> 16) & 0xff) - r) * this.intensity);
            int ng = g + (int) ((((l >> 8) & 0xff) - g) * this.intensity);
            int nb = b + (int) (((l & 0xff) - b) * this.intensity);
            pixels[i] = (c & 0xff000000) | (nr << 16) | (ng << 8) | nb;
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }
}
