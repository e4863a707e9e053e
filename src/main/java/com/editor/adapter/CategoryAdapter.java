/*
 * getView reuses a convertView when it is given one, or else inflates item_category, whose root
 * must be an ImageView. It then hands the URI to the shared ImageLoader, which fills the view
 * asynchronously. names and category are read on every call, so changes made in place show once
 * the list calls getView again.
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

import java.util.List;

/**
 * Thumbnails of one asset folder ("filter", "frame" or "light"): item N shows
 * assets://category/names[N]. The editor refills names in place and changes category.
 */
public class CategoryAdapter extends BaseAdapter {
    public Context context;
    public List<String> names;
    public String category;

    public CategoryAdapter(Context context, List<String> names, String category) {
        this.context = context;
        // The caller's own list is kept, so when the editor refills it, this adapter reports the
        // new contents.
        this.names = names;
        this.category = category;
    }

    @Override
    public int getCount() {
        return this.names.size();
    }

    @Override
    public Object getItem(int position) {
        return this.names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = (ImageView) LayoutInflater.from(this.context).inflate(R.layout.item_category, parent, false);
        }
        ImageLoader.getInstance().displayImage("assets://" + this.category + "/" + this.names.get(position), imageView);
        return imageView;
    }
}
