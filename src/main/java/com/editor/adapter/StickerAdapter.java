/*
 * The file list comes from the constructor but the folder does not: assetFolder must be set before
 * the grid asks for views, because every URI is built from it. A reused item view is refilled, and
 * its ImageView's tag always names the file now shown.
 */
package com.editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.Mirivo.Magic.Camera.HD.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Sticker grid of one category: each item a RelativeLayout whose ImageView
 * R.id.ivStickerListItem shows assets://assetFolder/files[N] and is tagged with the file name.
 */
public class StickerAdapter extends BaseAdapter {
    public Context context;
    public String[] files;
    public String assetFolder;

    public StickerAdapter(Context context, String[] files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public int getCount() {
        return this.files.length;
    }

    @Override
    public Object getItem(int position) {
        return this.files[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item = convertView;
        if (item == null) {
            item = LayoutInflater.from(this.context).inflate(R.layout.item_sticker, parent, false);
        }
        ImageView imageView = (ImageView) item.findViewById(R.id.ivStickerListItem);
        // The tag lets a tap handler learn which file was picked from the view alone.
        imageView.setTag(this.files[position]);
        ImageLoader.getInstance().displayImage("assets://" + this.assetFolder + "/" + this.files[position], imageView);
        return item;
    }
}
