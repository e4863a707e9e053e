/*
 * The constructor builds the children: a content FrameLayout holding the image, a border and three
 * handles. All of them are placed by RelativeLayout rules that point at the content's id, so they
 * follow its size. onTouchEvent picks a mode on touch down by hit-testing the handles, then
 * records the sticker's screen centre and the finger's angle and distance from it. Moves change
 * translation, rotation or scale relative to those values.
 */
package com.editor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.Mirivo.Magic.Camera.HD.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * An image sticker over the photo: the image inside a selection frame with three corner handles,
 * delete (top left, red), rotate (top right, blue) and resize (bottom right, green). A drag on
 * the body moves it, on the rotate handle turns it, on the resize handle scales it; a tap on the
 * delete handle removes it. Touch down first calls performClick() (the editor then makes it the
 * selection and hides every frame), then shows its own frame and handles.
 */
public class StickerView extends RelativeLayout {
    /**
     * Gesture modes, chosen on touch down and kept until the next touch down.
     */
    public static final int MOVE = 0;
    public static final int ROTATE = 1;
    public static final int RESIZE = 2;
    public static final int DELETE = 3;

    public FrameLayout content;
    public ImageView imageView;
    public DisplayImageOptions displayOptions;
    public View selectionBorder;
    public View deleteHandle;
    public View rotateHandle;
    public View resizeHandle;
    /**
     * Handle diameter, 24 dp; at density 2 that is 48 px.
     */
    public int handleSize;
    /**
     * The longest image side setBitmap allows, 150 dp; at density 2 that is 300 px.
     */
    public int maxSize;
    public int mode;
    public float lastX;
    public float lastY;
    /**
     * The sticker's centre in screen coordinates, taken on touch down.
     */
    public float centerX;
    public float centerY;
    /**
     * The finger's angle round the centre at touch down, in degrees, stored with the view's
     * rotation at that moment.
     */
    public float startAngle;
    public float startRotation;
    /**
     * The finger's distance from the centre at touch down, stored with the scale at that moment.
     */
    public float startDistance;
    public float startScale;

    public StickerView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        this.handleSize = (int) (24 * density);
        this.maxSize = (int) (150 * density);
        // The content sits half a handle in from each edge, so handles centred on its corners stay
        // inside the sticker's bounds, where they can be touched.
        int inset = this.handleSize / 2;
        // A new sticker is placed in the middle of the sticker layout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);
        this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();

        // The content (the image here, the text in TextSticker) sets the sticker's size.
        this.content = new FrameLayout(context);
        // The border's and handles' alignment rules refer to this id, so it must be set before
        // they are added.
        this.content.setId(R.id.stickerContent);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.setMargins(inset, inset, inset, inset);
        addView(this.content, contentParams);
        this.imageView = new ImageView(context);
        // FIT_XY stretches the image to the exact size that setBitmap gives its view.
        this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.content.addView(this.imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        this.selectionBorder = new View(context);
        GradientDrawable border = new GradientDrawable();
        border.setStroke((int) (2 * density), 0xFFFFFFFF);
        this.selectionBorder.setBackground(border);
        // The zero size is overridden by the four alignment rules below, which make the border
        // match the content exactly.
        RelativeLayout.LayoutParams borderParams = new RelativeLayout.LayoutParams(0, 0);
        borderParams.addRule(RelativeLayout.ALIGN_LEFT, this.content.getId());
        borderParams.addRule(RelativeLayout.ALIGN_TOP, this.content.getId());
        borderParams.addRule(RelativeLayout.ALIGN_RIGHT, this.content.getId());
        borderParams.addRule(RelativeLayout.ALIGN_BOTTOM, this.content.getId());
        addView(this.selectionBorder, borderParams);

        this.deleteHandle = addHandle(0xFFE53935, RelativeLayout.ALIGN_LEFT, RelativeLayout.ALIGN_TOP);
        this.rotateHandle = addHandle(0xFF1E88E5, RelativeLayout.ALIGN_RIGHT, RelativeLayout.ALIGN_TOP);
        this.resizeHandle = addHandle(0xFF43A047, RelativeLayout.ALIGN_RIGHT, RelativeLayout.ALIGN_BOTTOM);
    }

    /**
     * Adds a round handle of the given colour centred on the content's corner that the two
     * alignment rules name. (Parent-alignment rules would stretch a wrap_content RelativeLayout.)
     */
    public View addHandle(int colour, int horizontalRule, int verticalRule) {
        View handle = new View(getContext());
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(colour);
        handle.setBackground(circle);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.handleSize, this.handleSize);
        int inset = this.handleSize / 2;
        // Example: with 48 px handles the inset is 24, so a handle aligned to the content's left
        // and top starts 24 px before each edge and its centre lies on the corner. The content's
        // own 24 px margin puts that handle at the sticker's edge.
        params.setMargins(-inset, -inset, -inset, -inset);
        params.addRule(horizontalRule, this.content.getId());
        params.addRule(verticalRule, this.content.getId());
        addView(handle, params);
        return handle;
    }

    /** Shows the image, sized so its longer side is at most maxSize; the frame follows it. */
    public void setBitmap(Bitmap bitmap) {
        this.imageView.setImageBitmap(bitmap);
        // Example: a 600 x 300 bitmap with maxSize 300 gives scale 0.5 and a 300 x 150 view;
        // min(1, ...) never enlarges smaller images.
        float scale = Math.min(1f, (float) this.maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        ViewGroup.LayoutParams params = this.imageView.getLayoutParams();
        params.width = Math.round(bitmap.getWidth() * scale);
        params.height = Math.round(bitmap.getHeight() * scale);
        // Setting the params again makes the view lay out at the new size.
        this.imageView.setLayoutParams(params);
    }

    /** Shows this sticker's frame and handles. */
    public void showSelection() {
        this.selectionBorder.setVisibility(View.VISIBLE);
        this.deleteHandle.setVisibility(View.VISIBLE);
        this.rotateHandle.setVisibility(View.VISIBLE);
        this.resizeHandle.setVisibility(View.VISIBLE);
    }

    /** The sticker takes every touch, its children none. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates are used because translation moves the view's own coordinate
        // system under the finger.
        float x = event.getRawX();
        float y = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Handles work only when they were already showing.
                boolean selected = this.selectionBorder.getVisibility() == View.VISIBLE;
                // The mode comes from where the finger lands; a touch anywhere else, or on a
                // hidden handle, moves the sticker.
                this.mode = MOVE;
                if (selected && hit(this.deleteHandle, event)) {
                    this.mode = DELETE;
                } else if (selected && hit(this.rotateHandle, event)) {
                    this.mode = ROTATE;
                } else if (selected && hit(this.resizeHandle, event)) {
                    this.mode = RESIZE;
                }
                // The pivot is the centre, so the centre stays put on screen while it turns or
                // scales.
                int[] location = new int[2];
                ((View) getParent()).getLocationOnScreen(location);
                // The parent's screen position, plus the layout position, plus the translation
                // gives the untransformed top-left; half the size is then added to reach the
                // centre. Rotation and scale pivot on the centre by default, so they leave this
                // point where it is.
                this.centerX = location[0] + getLeft() + getTranslationX() + getWidth() / 2f;
                this.centerY = location[1] + getTop() + getTranslationY() + getHeight() / 2f;
                // Comes after the mode is chosen, because the click handling hides every frame,
                // which would change what selected reads.
                performClick();
                showSelection();
                this.lastX = x;
                this.lastY = y;
                // Screen y grows downward, so this atan2 angle increases clockwise, the same
                // direction as setRotation.
                this.startAngle = (float) Math.toDegrees(Math.atan2(y - this.centerY, x - this.centerX));
                this.startRotation = getRotation();
                this.startDistance = (float) Math.hypot(x - this.centerX, y - this.centerY);
                this.startScale = getScaleX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (this.mode == MOVE) {
                    setTranslationX(getTranslationX() + x - this.lastX);
                    setTranslationY(getTranslationY() + y - this.lastY);
                    this.lastX = x;
                    this.lastY = y;
                } else if (this.mode == ROTATE) {
                    float angle = (float) Math.toDegrees(Math.atan2(y - this.centerY, x - this.centerX));
                    // Example: a starting rotation of 30, with the finger first at 0 degrees and
                    // now at 90 degrees, gives 120.
                    setRotation(this.startRotation + angle - this.startAngle);
                } else if (this.mode == RESIZE && this.startDistance > 0) {
                    // Example: with the finger 100 px from the centre at touch down and 150 px
                    // now, scale 1 becomes 1.5.
                    float scale = this.startScale * (float) Math.hypot(x - this.centerX, y - this.centerY) / this.startDistance;
                    setScaleX(scale);
                    setScaleY(scale);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Removal needs the finger to lift while still on the delete handle, so sliding
                // off it cancels the delete.
                if (this.mode == DELETE && hit(this.deleteHandle, event)) {
                    ((ViewGroup) getParent()).removeView(this);
                }
                return true;
            default:
                // Other actions, such as a second finger landing, are taken and ignored.
                return true;
        }
    }

    /** Whether the touch (in this view's own coordinates) is on the given handle. */
    public boolean hit(View handle, MotionEvent event) {
        // Touch coordinates reach this view already mapped back through its rotation and scale,
        // and the handle bounds are in the same unrotated space, so hits stay right on a turned or
        // scaled sticker.
        return event.getX() >= handle.getLeft() && event.getX() < handle.getRight()
                && event.getY() >= handle.getTop() && event.getY() < handle.getBottom();
    }
}
