/*
 * Turns StickerView into a text sticker by hiding its image view and putting an OutlineEditText in
 * the content frame, so the frame, handles and touch handling stay the superclass's. Each style
 * setter passes its value straight to the EditText. The stroke setter instead stores the width and
 * colour on the text view and redraws it, and OutlineEditText reads them in onDraw. showSelection
 * makes the text focusable, editable and focused again, then asks for the soft keyboard.
 */
package com.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * A text sticker: the same frame, handles and touch rules as StickerView, with an EditText in
 * place of the image. Selecting it makes the text editable again.
 */
public class TextSticker extends StickerView {
    public OutlineEditText editText;

    public TextSticker(Context context) {
        super(context);
        // GONE rather than INVISIBLE, so the hidden image takes no room in the content frame and
        // the frame sizes to the text alone.
        this.imageView.setVisibility(View.GONE);
        this.editText = new OutlineEditText(context);
        this.editText.setBackground(null);
        this.editText.setHint("Type here");
        this.editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        // WRAP_CONTENT in both directions lets the sticker grow and shrink with what is typed.
        this.content.addView(this.editText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setTextColor(int colour) {
        this.editText.setTextColor(colour);
    }

    /** An outline of the given width and colour under the fill; width 0 draws none. */
    public void setTextStroke(float width, int colour) {
        this.editText.strokeWidth = width;
        this.editText.strokeColor = colour;
        // The stroke fields are plain fields, so without this invalidate a new outline would
        // appear only at some later redraw.
        this.editText.invalidate();
    }

    public void setTextShadow(float radius, float dx, float dy, int colour) {
        this.editText.setShadowLayer(radius, dx, dy, colour);
    }

    public void setTextGravity(int gravity) {
        this.editText.setGravity(gravity);
    }

    public void settextalpha(float alpha) {
        this.editText.setAlpha(alpha);
    }

    /** Shows the frame and undoes what the editor's clearStickerSelection did to the text. */
    @Override
    public void showSelection() {
        super.showSelection();
        // Focusability is restored before requestFocus, which does nothing on a view that cannot
        // take focus.
        this.editText.setCursorVisible(true);
        this.editText.setSelected(true);
        this.editText.setFocusable(true);
        this.editText.setFocusableInTouchMode(true);
        this.editText.setClickable(true);
        this.editText.requestFocus();
        // The sticker takes the touches itself, so the keyboard is asked for here.
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // This runs after requestFocus, so the keyboard is asked for the EditText that now has
        // focus.
        inputMethodManager.showSoftInput(this.editText, 0);
    }

    /** An EditText that draws its text once with a stroke paint before drawing it normally. */
    public static class OutlineEditText extends EditText {
        public float strokeWidth;
        public int strokeColor;

        public OutlineEditText(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Layout layout = getLayout();
            // getLayout is null until the text has been laid out, and a width of zero or less
            // skips the outline pass entirely.
            if (this.strokeWidth > 0 && layout != null) {
                TextPaint paint = getPaint();
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(this.strokeWidth);
                paint.setColor(this.strokeColor);
                canvas.save();
                // The same padding offsets TextView applies, so the stroked glyphs sit exactly
                // under the filled ones drawn by super.onDraw.
                canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
                layout.draw(canvas);
                canvas.restore();
                // getPaint is the paint super.onDraw also uses, so style and width are put back
                // before the normal pass, or the fill would be drawn as an outline too;
                // super.onDraw sets the text colour itself.
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(0);
            }
            super.onDraw(canvas);
        }
    }
}
