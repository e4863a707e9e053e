/*
 * Drives the editor's sticker, text and brush tools on a test photo and checks the results by
 * reading pixels. Each test opens a tool with open and acts through taps and drags placed relative
 * to the view they target. It then reads either a live view through captureView or the flattened
 * editor bitmap through shown. Helpers compare centre pixels against sticker assets, count the
 * pixels of one colour and sample pixels down a column. Apply must burn overlays into the editor
 * bitmap and empty clipartLayout, and cancel must leave the earlier bitmap object in place.
 */
package com.Mirivo.Magic.Camera.HD;

import static android.graphics.Color.RED;
import static android.graphics.Color.WHITE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.all.Custom.DrawingView;
import com.editor.widget.StickerView;
import com.editor.widget.TextSticker;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.IntStream;

public class StickerTextBrushTest extends EditorTestBase {
    /**
     * Starts with an image path extra, waits until the canvas width is known, then opens the given
     * tool tab.
     */
    void open(int tab) throws Exception {
        start("imagepath", photoUri(File.createTempFile("img", ".png"), 200, 150));
        settle(() -> activity.canvasWidth > 0);
        click(activity.findViewById(tab));
    }

    /**
     * The bitmap now in the editor image; tests compare it by identity to show that cancel did not
     * replace it.
     */
    Bitmap shown() {
        return ((BitmapDrawable) activity.editorImage.getDrawable()).getBitmap();
    }

    /**
     * Gives 0 while the view has no drawable, so a settle condition such as mid(...) != 0 keeps
     * waiting until an image arrives.
     */
    static int mid(ImageView v) {
        Bitmap b = v.getDrawable() == null ? null : ((BitmapDrawable) v.getDrawable()).getBitmap();
        return b == null ? 0 : b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /**
     * Centre pixel of sticker n in category cat, decoded straight from assets: the value that a
     * loaded grid cell or sticker must show at its centre. Categories are numbered from 1.
     */
    int asset(int cat, int n) throws Exception {
        Bitmap b = BitmapFactory.decodeStream(activity.getAssets().open("sticker/stic_cat_" + cat + "/sticker_" + n + ".png"));
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    Typeface font(int i) {
        return Typeface.createFromAsset(activity.getAssets(), "fonts/" + activity.fontAssets[i]);
    }

    /**
     * Counts pixels exactly equal to colour, alpha included; the tests use it as a presence check,
     * such as zero before apply and more than 50 after.
     */
    static long count(Bitmap b, int colour) {
        int[] p = new int[b.getWidth() * b.getHeight()];
        b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return IntStream.of(p).filter(c -> c == colour).count();
    }

    /**
     * Pixels down column x at each listed y, in order, so one assertArrayEquals covers a stroke's
     * cross-section.
     */
    static int[] px(Bitmap b, int x, int... ys) {
        return IntStream.of(ys).map(y -> b.getPixel(x, y)).toArray();
    }

    /**
     * Taps with a zero-length drag 5 px inside the child's top-left corner, then idles 300 ms; the
     * child must already be laid out, since getChildAt gives null for a missing index.
     */
    static void tapItem(ViewGroup list, int i) {
        View c = list.getChildAt(i);
        drag(list, c.getLeft() + 5, c.getTop() + 5, c.getLeft() + 5, c.getTop() + 5);
        idle(300);
    }

    /** A finger on the screen, in clipartLayout's coordinates (stickers read raw positions). */
    void swipe(float x1, float y1, float x2, float y2) {
        // Adds the layout's screen origin and sends the drag to the decor view. For example, (160,
        // 120) with the layout at screen (0, 80) lands at (160, 200), on whichever child is under
        // it.
        int[] l = new int[2];
        activity.clipartLayout.getLocationOnScreen(l);
        drag(activity.getWindow().getDecorView(), l[0] + x1, l[1] + y1, l[0] + x2, l[1] + y2);
    }

    /**
     * The new sticker is taken as the last child of clipartLayout and returned once its image has
     * a non-zero centre pixel, plus a further 100 ms idle.
     */
    StickerView add(int i) throws Exception {
        tapItem(activity.stickerGrid, i);
        StickerView s = (StickerView) activity.clipartLayout.getChildAt(activity.clipartLayout.getChildCount() - 1);
        settle(() -> mid(s.imageView) != 0);
        idle(100);
        return s;
    }

    @Test
    public void stickersComeFromTheirCategoryAndFlattenOnApply() throws Exception {
        open(R.id.substicker);
        ImageView[] cats = {activity.animalButton, activity.chuckButton, activity.emotionButton,
                activity.flowerButton, activity.glassesButton, activity.heartButton};
        // Seven passes over six buttons. Pass i waits for the first sticker of category i % 6 + 1
        // in cell 0, then clicks the next button. Pass 5 clicks animalButton again, so pass 6
        // checks category 1 a second time.
        for (int i = 0; i < 7; i++) {
            int want = asset(i % 6 + 1, 1);
            settle(() -> mid(activity.stickerGrid.getChildAt(0).findViewById(R.id.ivStickerListItem)) == want);
            if (i < 6) {
                click(cats[(i + 1) % 6]);
            }
        }
        StickerView s = add(0);
        // Adding a sticker hides the grid and selects the new sticker.
        assertEquals(View.GONE, activity.stickerGrid.getVisibility());
        assertEquals(View.VISIBLE, s.selectionBorder.getVisibility());
        // The active category only shows the grid again: the selected sticker takes the next pick.
        click(activity.animalButton);
        tapItem(activity.stickerGrid, 1);
        int second = asset(1, 2);
        settle(() -> mid(s.imageView) == second);
        assertEquals(1, activity.clipartLayout.getChildCount());
        click(activity.applyLayout);
        assertEquals(second, shown().getPixel(160, 120));
        assertEquals(0, count(shown(), WHITE) + count(shown(), 0xFFE53935));
        assertEquals(0, activity.clipartLayout.getChildCount());
    }

    @Test
    public void stickerHandlesSelectionDeleteAndCancel() throws Exception {
        open(R.id.substicker);
        StickerView a = add(0);
        // 120 px square centred at (160, 120); handles 48 px off its centre on the diagonals.
        swipe(160, 120, 180, 130);
        // A drag of (20, 10) from the centre moves the sticker by exactly that translation.
        assertArrayEquals(new float[]{20, 10}, new float[]{a.getTranslationX(), a.getTranslationY()}, 0.01f);
        // Grabs the bottom-right handle at 48 px past the new centre on both axes and pulls it 30
        // px further along the diagonal, so the scale becomes 78 / 48 = 1.625.
        swipe(180 + 48, 130 + 48, 180 + 78, 130 + 78);
        assertEquals(78 / 48f, a.getScaleX(), 0.01);
        // The handles scale with the sticker, so the top-right one now sits r = 48 × 1.625 = 78 px
        // off the centre on each axis.
        float r = 48 * a.getScaleX();
        // Moving that handle from (+r, −r) straight down to (+r, 0) turns its angle about the
        // centre from −45° to 0°, a 45° rotation.
        swipe(180 + r, 130 - r, 180 + r, 130);
        assertEquals(45, a.getRotation(), 0.5);
        click(activity.chuckButton);
        assertEquals(View.INVISIBLE, a.selectionBorder.getVisibility());
        StickerView b = add(0);
        // (180, 215) is 85 px below a's centre. That is outside b's 120 px square at (160, 120),
        // but inside a, whose corners now reach 60 × 1.625 × √2 ≈ 138 px straight down from its
        // centre after the 45° turn, so the tap selects a.
        swipe(180, 215, 180, 215);
        assertEquals(a.getId(), activity.selectedViewId);
        assertEquals(View.VISIBLE, a.rotateHandle.getVisibility());
        assertEquals(View.INVISIBLE, b.selectionBorder.getVisibility());
        // b's hidden delete handle only selects it; shown, it deletes.
        swipe(112, 72, 112, 72);
        assertEquals(View.INVISIBLE, a.selectionBorder.getVisibility());
        swipe(112, 72, 112, 72);
        assertEquals(1, activity.clipartLayout.getChildCount());
        Bitmap before = shown();
        click(activity.cancelLayout);
        assertEquals(0, activity.clipartLayout.getChildCount());
        assertSame(before, shown());
    }

    @Test
    public void cropToolTurnsTheChosenPartIntoASticker() throws Exception {
        open(R.id.substicker);
        click(activity.cropToolButton);
        assertEquals(View.VISIBLE, activity.cropImageView.getVisibility());
        assertEquals(View.GONE, activity.editorImage.getVisibility());
        drag(activity.cropImageView, 160, 100, 0, 100);
        click(activity.cropDoneButton);
        assertEquals(View.GONE, activity.cropImageView.getVisibility());
        click(activity.applyLayout);
        // The sticker in the middle is the red left edge; the photo's own middle is green.
        assertArrayEquals(new int[]{RED, 0xFF0000FF}, new int[]{shown().getPixel(160, 120), shown().getPixel(310, 120)});
    }

    @Test
    public void stickerIdsStayFindableInALaterSession() throws Exception {
        open(R.id.substicker);
        // As in a fresh process, generated view ids start at 1, like the editor's sticker ids.
        ReflectionHelpers.<AtomicInteger>getStaticField(View.class, "sNextGeneratedId").set(1);
        // A first crop sticker is applied, so the stickers of the next session are made after the
        // id counter was reset.
        click(activity.cropToolButton);
        click(activity.cropDoneButton);
        click(activity.applyLayout);
        click(activity.findViewById(R.id.substicker));
        for (int i = 0; i < 2; i++) {
            click(activity.cropToolButton);
            click(activity.cropDoneButton);
        }
        // The touch on empty space must hide the border of child 1, the sticker added last.
        touch(activity.clipartLayout, MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals(View.INVISIBLE, ((StickerView) activity.clipartLayout.getChildAt(1)).selectionBorder.getVisibility());
    }

    @Test
    public void fontTapAddsTextThatIsTypedColouredAndFlattened() throws Exception {
        open(R.id.subtext);
        assertEquals(View.VISIBLE, activity.textList.getVisibility());
        assertFalse(activity.colorTextButton.isEnabled());
        // Tapping the third font adds a TextSticker in that font and enables the colour and adjust
        // buttons, which are disabled while there is no text.
        tapItem(activity.textList, 2);
        TextSticker t = (TextSticker) activity.clipartLayout.getChildAt(0);
        assertSame(font(2), t.editText.getTypeface());
        assertTrue(activity.colorTextButton.isEnabled() && activity.adjustTextButton.isEnabled());
        // Types "Hi" by committing text through the EditText's input connection, as a keyboard
        // would.
        t.editText.onCreateInputConnection(new EditorInfo()).commitText("Hi", 1);
        click(activity.colorTextButton);
        tapItem(activity.colorList, 3);
        int colour = activity.colorPalette[3];
        // Before apply the text lives only in clipartLayout, so the editor bitmap holds none of
        // the chosen colour; after apply more than 50 pixels must have it.
        assertEquals(0, count(shown(), colour));
        click(activity.applyLayout);
        assertTrue(count(shown(), colour) > 50);
    }

    @Test
    public void textStylesAlignmentAlphaAndEmptyTextDropped() throws Exception {
        open(R.id.subtext);
        tapItem(activity.textList, 0);
        TextSticker t = (TextSticker) activity.clipartLayout.getChildAt(0);
        t.editText.onCreateInputConnection(new EditorInfo()).commitText("Hi", 1);
        // A font tap while a text is selected restyles that text instead of adding a second one.
        tapItem(activity.textList, 2);
        assertSame(font(2), t.editText.getTypeface());
        assertEquals(1, activity.clipartLayout.getChildCount());
        int[] p = activity.colorPalette;
        click(activity.colorTextButton);
        click(activity.textBorderButton);
        tapItem(activity.colorList, 5);
        // In border mode colour 5 goes to the outline, which shows in the captured EditText.
        assertTrue(count(activity.captureView(t.editText), p[5]) > 0);
        click(activity.textShadowButton);
        tapItem(activity.colorList, 6);
        assertEquals(p[6], t.editText.getShadowColor());
        // Once the shadow is coloured, no pixel of border colour 5 is left in the capture and the
        // text itself stays opaque black.
        assertEquals(0, count(activity.captureView(t.editText), p[5]));
        assertEquals(0xFF000000, t.editText.getCurrentTextColor());
        click(activity.textBoldButton);
        assertTrue(t.editText.getTypeface().isBold());
        click(activity.textItalicButton);
        assertTrue(t.editText.getTypeface().isItalic());
        click(activity.adjustTextButton);
        ImageView[] align = {activity.alignRightButton, activity.alignLeftButton, activity.alignCenterButton};
        int[] gravity = {Gravity.RIGHT, Gravity.LEFT, Gravity.CENTER_HORIZONTAL};
        for (int i = 0; i < 3; i++) {
            click(align[i]);
            // The gravity is masked because its vertical bits may be set as well.
            assertEquals(gravity[i], t.editText.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        }
        SeekBar bar = activity.transparencySeekBar;
        // Moves the thumb from the right end to the middle; the alpha must equal progress / 100,
        // so a progress of 50 gives 0.5.
        drag(bar, bar.getWidth() - 1, 5, bar.getWidth() / 2f, 5);
        assertTrue(bar.getProgress() < 100);
        assertEquals(bar.getProgress() / 100f, t.editText.getAlpha(), 0.001);
        // Touching the empty area clears the selection; a new text left empty is then dropped.
        touch(activity.clipartLayout, MotionEvent.ACTION_DOWN, 5, 5);
        // The earlier touch only deselected t, which holds text. A font tap after addTextButton
        // makes a second, empty text, and the next empty-area touch removes it.
        click(activity.addTextButton);
        tapItem(activity.textList, 1);
        assertEquals(2, activity.clipartLayout.getChildCount());
        touch(activity.clipartLayout, MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals(1, activity.clipartLayout.getChildCount());
        assertSame(t, activity.clipartLayout.getChildAt(0));
    }

    @Test
    public void brushPaintsStylesErasesAppliesAndCancels() throws Exception {
        open(R.id.subbrush);
        DrawingView d = activity.drawingView;
        assertEquals(10, activity.brushSizeSeekBar.getProgress());
        drag(d, 20, 30, 140, 30);
        // A default stroke along y = 30 is white over red and about 11 px across: at x = 60, rows
        // 25 and 34 are inside it while rows 23 and 36 are outside.
        assertArrayEquals(new int[]{RED, WHITE, WHITE, RED}, px(activity.captureView(d), 60, 23, 25, 34, 36));
        tapItem(activity.colorList, 2);
        int c = activity.colorPalette[2];
        click(activity.dashButton);
        drag(d, 20, 60, 140, 60);
        Bitmap b = activity.captureView(d);
        // In dash mode with colour c, x = 30 and x = 70 fall on dashes and x = 50 on a gap where
        // red shows through.
        assertArrayEquals(new int[]{c, RED, c}, new int[]{b.getPixel(30, 60), b.getPixel(50, 60), b.getPixel(70, 60)});
        click(activity.drawBlurButton);
        drag(d, 20, 90, 140, 90);
        b = activity.captureView(d);
        // The blur stroke along y = 90 must leave row 83 not pure red, though it is 7 px off the
        // centre, and must leave the centre not pure c.
        assertNotEquals(RED, b.getPixel(60, 83));
        assertNotEquals(c, b.getPixel(60, 90));
        click(activity.embossButton);
        drag(d, 20, 120, 140, 120);
        b = activity.captureView(d);
        // The emboss stroke along y = 120 must shade rows 116 and 123 differently.
        assertNotEquals(b.getPixel(60, 116), b.getPixel(60, 123));
        click(activity.lineButton);
        SeekBar bar = activity.brushSizeSeekBar;
        drag(bar, 0, 5, bar.getWidth() / 2f, 5);
        // The width is progress + 1, as the first stroke showed with progress 10 giving 11 px; at
        // mid-bar it must exceed 20.
        int w = bar.getProgress() + 1;
        assertTrue(w > 20);
        drag(d, 20, 180, 140, 180);
        // For width w centred on y = 180, rows just outside each edge stay red and rows just
        // inside are c. With w = 51, so w / 2 = 25, rows 153 and 207 are red and rows 156 and 204
        // are c.
        assertArrayEquals(new int[]{RED, c, c, RED}, px(activity.captureView(d), 60, 178 - w / 2, 181 - w / 2, 179 + w / 2, 182 + w / 2));
        click(activity.eraseButton);
        // Erasing the whole column x = 60 must bring red back where all three strokes crossed it,
        // while x = 100 keeps the white of the first stroke.
        drag(d, 60, 0, 60, 240);
        b = activity.captureView(d);
        assertArrayEquals(new int[]{RED, RED, RED, WHITE}, new int[]{b.getPixel(60, 30), b.getPixel(60, 120), b.getPixel(60, 180), b.getPixel(100, 30)});
        click(activity.applyLayout);
        Bitmap applied = shown();
        assertArrayEquals(new int[]{RED, WHITE}, new int[]{applied.getPixel(60, 30), applied.getPixel(100, 30)});
        click(activity.findViewById(R.id.subbrush));
        // A stroke drawn in a new brush session and then cancelled must leave the applied bitmap
        // object in place.
        drag(d, 20, 200, 140, 200);
        click(activity.cancelLayout);
        assertSame(applied, shown());
    }
}
