/*
 * A one-finger move adds the change in raw position since the last event to the view's
 * translation. When a second finger lands, the finger distance and the view's current scale are
 * stored. Later two-finger moves set the scale in proportion to them, so a pinch continues from
 * the view's current size. Every event is consumed.
 */
package com.editor.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves and zooms the touched view: one finger drags it, two fingers pinch it larger or smaller.
 * Raw screen coordinates are used, so the view's own transform does not feed back.
 */
public class PhotoTouchListener implements View.OnTouchListener {
    public float lastX;
    public float lastY;
    public float startDistance;
    public float startScale;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.lastX = event.getRawX();
                this.lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; a third does not reset the reference.
                if (event.getPointerCount() == 2) {
                    this.startDistance = distance(event);
                    this.startScale = v.getScaleX();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the view carries on dragging from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                // With two fingers down, lifting pointer 0 leaves pointer 1, and lifting pointer 1
                // leaves pointer 0.
                this.lastX = event.getRawX(remaining);
                this.lastY = event.getRawY(remaining);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    v.setTranslationX(v.getTranslationX() + event.getRawX() - this.lastX);
                    v.setTranslationY(v.getTranslationY() + event.getRawY() - this.lastY);
                    this.lastX = event.getRawX();
                    this.lastY = event.getRawY();
                } else if (this.startDistance > 0) {
                    // Example: start scale 1.0 with the fingers 200 px apart, now 300 px apart,
                    // gives 1.5.
                    float scale = this.startScale * distance(event) / this.startDistance;
                    v.setScaleX(scale);
                    v.setScaleY(scale);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** Screen distance between the first two fingers. */
    public float distance(MotionEvent event) {
        return (float) Math.hypot(event.getRawX(0) - event.getRawX(1), event.getRawY(0) - event.getRawY(1));
    }
}
