/*
 * Initialises the shared ImageLoader once, when the process starts, with a default configuration.
 * Every displayImage call made by the adapters and by sticker loading relies on this.
 */
package com.Mirivo.Magic.Camera.HD;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Starts Universal Image Loader, with a memory and a disk cache, before the editor opens.
 */
public class EditorApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).build());
    }
}
