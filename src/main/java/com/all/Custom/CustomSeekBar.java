/*
 * Adds no behaviour beyond SeekBar; the two constructors let the bar be built in code or inflated
 * from a layout.
 */
package com.all.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The editor's free-rotation bar (the layout gives it a max of 360).
 */
public class CustomSeekBar extends SeekBar {

    public CustomSeekBar(Context context) {
        super(context);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
