/*
 * Turns a font-list tap into a typeface change on a text sticker, working only through public
 * fields of the EditorActivity it was given. The current selection is read with
 * findViewById(selectedViewId). Afterwards fontIndex and the adapter's selectedPosition are set to
 * the tapped row and the list is redrawn. The text colour and adjust buttons are then enabled,
 * since a text sticker now exists.
 */
package com.Mirivo.Magic.Camera.HD;

import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;

import com.editor.widget.TextSticker;

/**
 * A tap on a font in the text panel: the selected text sticker takes that font, or, with no text
 * sticker selected, a new one is made in that font and the current text colour.
 */
public class FontItemClickListener implements AdapterView.OnItemClickListener {
    public EditorActivity activity;

    public FontItemClickListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final EditorActivity activity = this.activity;
        // The typeface is loaded from assets on every tap, and position indexes
        // activity.fontAssets, so that array must list the fonts in the order the list shows them.
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/" + activity.fontAssets[position]);
        TextSticker textSticker;
        // Only a TextSticker is restyled; an id that names no view, or names an image sticker,
        // goes to the else branch.
        if (activity.findViewById(activity.selectedViewId) instanceof TextSticker) {
            textSticker = (TextSticker) activity.findViewById(activity.selectedViewId);
        } else {
            // stickerCount serves as both the new view id and the new selection, so ids stay
            // distinct only while every added sticker takes one from this counter.
            activity.stickerCount++;
            textSticker = new TextSticker(activity);
            textSticker.setId(activity.stickerCount);
            activity.selectedViewId = activity.stickerCount;
            // Cleared before the new sticker is added, or its empty text would drop it at once.
            activity.clearStickerSelection();
            activity.clipartLayout.addView(textSticker);
            // A later tap makes this sticker the selection again, so the next font tap restyles it
            // instead of adding another.
            textSticker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.selectedViewId = v.getId();
                    activity.clearStickerSelection();
                }
            });
            textSticker.setTextColor(activity.textColor);
            // Focus and keyboard, so the new sticker can be typed into.
            textSticker.showSelection();
        }
        textSticker.editText.setTypeface(typeface);
        // After clearStickerSelection, which resets the adapter's selection.
        activity.fontIndex = position;
        activity.fontAdapter.selectedPosition = position;
        activity.fontAdapter.notifyDataSetChanged();
        activity.colorTextButton.setEnabled(true);
        activity.adjustTextButton.setEnabled(true);
    }
}
