/*
 * Registered with an ImageLoader request for one sticker. Only a completed load does anything: it
 * passes the bitmap to setBitmap, which sizes the image view and so the frame and handles. Start,
 * failure and cancel leave the sticker as it is.
 */
package com.editor.widget;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Fits a sticker's frame to its image once Universal Image Loader has loaded it.
 */
public class StickerLoadListener implements ImageLoadingListener {
    /**
     * The sticker whose size follows the loaded image.
     */
    public StickerView stickerView;

    public StickerLoadListener(StickerView stickerView) {
        this.stickerView = stickerView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        this.stickerView.setBitmap(loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
