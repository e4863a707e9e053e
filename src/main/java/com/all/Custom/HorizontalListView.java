/*
 * An adapter change only sets dataChanged and requests a layout. onLayout then rebuilds every
 * child from the adapter and measures each at its own width and the list's full height.
 * positionChildren lays them out left to right, shifted by scrollOffset. dispatchTouchEvent feeds
 * every event to a GestureDetector and consumes it, so drags and taps are handled here and the
 * child views get no touches.
 */
package com.all.Custom;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * List that lays its adapter's views side by side, scrolls sideways by a finger drag and reports
 * a tap on an item to its OnItemClickListener. Every item gets a child view; nothing is recycled.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    public ListAdapter adapter;
    /**
     * Pixels scrolled from the left edge; positionChildren keeps it between 0 and the content
     * width minus the view width.
     */
    public int scrollOffset;
    public boolean dataChanged;
    public GestureDetector gestureDetector;
    public DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            HorizontalListView.this.dataChanged = true;
            HorizontalListView.this.requestLayout();
            HorizontalListView.this.invalidate();
        }
    };

    public HorizontalListView(Context context) {
        super(context);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current x, so a drag to the left gives a
                // positive value, a larger offset, and items moving left.
                HorizontalListView.this.scrollOffset += (int) distanceX;
                // Lays the children out again directly instead of requesting a full layout, so
                // nothing is rebuilt or re-measured while scrolling.
                HorizontalListView.this.positionChildren();
                HorizontalListView.this.invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Rect rect = new Rect();
                // Child i is adapter position i, since children are added in adapter order and
                // none is dropped.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        performItemClick(child, i, HorizontalListView.this.adapter.getItemId(i));
                        return true;
                    }
                }
                // A tap between or past the items is consumed and reports nothing.
                return true;
            }
        });
        // Otherwise a finger held still before dragging would become a long press, and the
        // detector would then stop reporting scrolls for that gesture.
        this.gestureDetector.setIsLongpressEnabled(false);
    }

    @Override
    public ListAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(this.observer);
        }
        this.adapter = adapter;
        this.adapter.registerDataSetObserver(this.observer);
        this.scrollOffset = 0;
        this.dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (this.adapter == null) {
            return;
        }
        if (this.dataChanged) {
            this.dataChanged = false;
            // getView always receives a null convertView, so every item view is newly made.
            removeAllViewsInLayout();
            for (int i = 0; i < this.adapter.getCount(); i++) {
                View child = this.adapter.getView(i, null, this);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                // The last argument stops each add from requesting another layout while this one
                // is running.
                addViewInLayout(child, -1, params, true);
            }
        }
        int heightSpec = MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY);
        // An unspecified width lets a WRAP_CONTENT child pick its natural width, while a fixed
        // width in its params is given exactly by getChildMeasureSpec. The height spec ignores the
        // child's params, so every item gets the list's height.
        int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(getChildMeasureSpec(widthSpec, 0, child.getLayoutParams().width), heightSpec);
        }
        positionChildren();
    }

    /** Clamps the scroll offset to the items' total width and places the children by it. */
    public void positionChildren() {
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            total += getChildAt(i).getMeasuredWidth();
        }
        // Example: five items 100 px wide in a 320 px view allow offsets from 0 to 180. When the
        // items are narrower than the view, total minus width is negative and the offset stays 0.
        this.scrollOffset = Math.max(0, Math.min(this.scrollOffset, total - getWidth()));
        int x = -this.scrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        this.gestureDetector.onTouchEvent(event);
        // Always true, so the list keeps the whole gesture even when no item is hit.
        return true;
    }
}
