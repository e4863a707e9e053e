/*
 * One row per font file, in array order, each drawn in its own typeface. The highlight follows
 * selectedPosition, which callers set directly before calling notifyDataSetChanged, as
 * FontItemClickListener does. Both colours are opaque ARGB constants.
 */
package com.editor.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Mirivo.Magic.Camera.HD.R;

/**
 * Font list: each item the word "Abc" in assets fonts/fontFiles[N]. The item at
 * selectedPosition (-1 = none) gets a highlight background.
 */
public class FontAdapter extends BaseAdapter {
    public static final int SELECTED_COLOR = 0xFF1E88E5;
    public static final int NORMAL_COLOR = 0xFF333333;

    public Context context;
    public String[] fontFiles;
    /**
     * -1 matches no row, so nothing is highlighted until a font is picked.
     */
    public int selectedPosition = -1;

    public FontAdapter(Context context, String[] fontFiles) {
        this.context = context;
        this.fontFiles = fontFiles;
    }

    @Override
    public int getCount() {
        return this.fontFiles.length;
    }

    @Override
    public Object getItem(int position) {
        return this.fontFiles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = (TextView) LayoutInflater.from(this.context).inflate(R.layout.item_font, parent, false);
        }
        // The typeface is loaded from assets on every getView call.
        textView.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/" + this.fontFiles[position]));
        // Both colours are set every time, since a reused row may still carry the highlight from
        // an earlier position.
        textView.setBackgroundColor(position == this.selectedPosition ? SELECTED_COLOR : NORMAL_COLOR);
        return textView;
    }
}
