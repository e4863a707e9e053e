/*
 * Swatches come from the int array in order; getItem returns the colour boxed, and getItemId
 * returns the position. A view passed in for reuse is refilled, so its colour and tag always match
 * the new position.
 */
package com.editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.Mirivo.Magic.Camera.HD.R;

/**
 * Colour swatches in palette order: each item a LinearLayout whose ImageView R.id.itmcolor is
 * filled with the colour and tagged with it as a decimal int string.
 */
public class ColorAdapter extends BaseAdapter {
    public Context context;
    public int[] colours;

    public ColorAdapter(Context context, int[] colours) {
        this.context = context;
        this.colours = colours;
    }

    @Override
    public int getCount() {
        return this.colours.length;
    }

    @Override
    public Object getItem(int position) {
        return this.colours[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item = convertView;
        if (item == null) {
            item = LayoutInflater.from(this.context).inflate(R.layout.item_color, parent, false);
        }
        ImageView swatch = (ImageView) item.findViewById(R.id.itmcolor);
        swatch.setBackgroundColor(this.colours[position]);
        // The decimal text of the ARGB int, which Integer.parseInt reads back. An opaque colour
        // has its top bit set and so is negative: 0xFFFF0000 gives -65536.
        swatch.setTag(String.valueOf(this.colours[position]));
        return item;
    }
}
