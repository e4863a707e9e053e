/*
 * Opens the editor on a 320-wide photo and drives the filter, frame, blur, mosaic and
 * square-background tools. Most checks read single pixels of the shown bitmap or of a captured
 * view. Blur is detected by mixed(), since blurring across the red and blue border at x 160 blends
 * the two. stroke() gives the blur and mosaic tests one sequence: open the tab, optionally widen
 * the brush, drag across, then apply or cancel.
 */
package com.Mirivo.Magic.Camera.HD;

import static android.graphics.Color.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.all.Custom.HorizontalListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class EffectsTest extends EditorTestBase {
    EditorActivity a;

    void open(int h) throws Exception {
        // The file name includes the height, so the 320x320 and 320x160 photos never share a file.
        a = start("imagepath", photoUri(new File(System.getProperty("java.io.tmpdir"), "w5_" + h + ".png"), 320, h));
        // canvasWidth becoming positive is the readiness condition here, not only the drawable
        // being set.
        settle(() -> a.canvasWidth > 0);
    }

    Bitmap shown() {
        return ((BitmapDrawable) a.editorImage.getDrawable()).getBitmap();
    }

    Bitmap asset(String path) throws Exception {
        return BitmapFactory.decodeStream(a.getAssets().open(path));
    }

    static void tap(View v, float x) {
        // Actions 0 and 1 are ACTION_DOWN and ACTION_UP; y 30 falls inside the list row, and x
        // picks the item.
        touch(v, 0, x, 30);
        touch(v, 1, x, 30);
        idle(100);
    }

    static boolean mixed(int c) {
        // Only a pixel where the red and blue halves have been blended has both channels above 40.
        return red(c) > 40 && blue(c) > 40;
    }

    /** Opens the blur or mosaic tab, strokes across at y, widens the stroke first if asked, then applies or cancels. */
    Bitmap stroke(View tab, int y, int width, View end) {
        click(tab);
        if (width > 0) {
            // Dragging the bar's thumb from 0 to width widens the brush before the stroke.
            drag(a.gpuSeekBar, 0, 5, width, 5);
        }
        // The stroke runs from x 60 to 320, so it crosses the red and blue border at x 160.
        drag(a.mosaicView, 60, y, 320, y);
        click(end);
        return shown();
    }

    @Test
    public void filterListsThumbnailsAppliesLookupAndMixes() throws Exception {
        open(320);
        click(a.filterTab);
        String[] files = a.getAssets().list("filter");
        HorizontalListView list = a.effectList;
        // Waits until every filter row exists and the last thumbnail has loaded.
        settle(() -> list.getChildCount() == files.length && ((ImageView) list.getChildAt(files.length - 1)).getDrawable() != null);
        for (int i = 0; i < files.length; i++) {
            Bitmap t = ((BitmapDrawable) ((ImageView) list.getChildAt(i)).getDrawable()).getBitmap();
            // Each thumbnail's centre must match pixel (24, 24) of its filter asset.
            assertEquals(asset("filter/" + files[i]).getPixel(24, 24), t.getPixel(t.getWidth() / 2, t.getHeight() / 2));
        }
        // A 1000 px leftward drag scrolls to the end of the list; the drag alone applies no
        // filter.
        drag(list, 300, 30, -700, 30);
        assertEquals(RED, shown().getPixel(10, 10));
        tap(list, 300);
        // pure red looks up pixel (63, 0) of the last table
        int l = BitmapFactory.decodeResource(a.getResources(), R.drawable.lookup_18).getPixel(63, 0);
        assertEquals(l, shown().getPixel(10, 10));
        a.effectSeekBar.setProgress(50);
        int c = shown().getPixel(10, 10);
        // At progress 50 the result is half the original and half the filtered colour, so red(c)
        // is about (255 + red(l)) / 2, and green(c) is about green(l) / 2 because pure red has no
        // green; tolerance 2.
        assertEquals(255 + red(l), 2 * red(c), 2);
        assertEquals(green(l), 2 * green(c), 2);
        click(a.cancelLayout);
        // Cancel drops the filter even though the bar was moved.
        assertEquals(RED, shown().getPixel(10, 10));
        click(a.filterTab);
        tap(list, 300);
        click(a.applyLayout);
        assertEquals(l, shown().getPixel(10, 10));
    }

    @Test
    public void frameLaysOverAppliesAndCancels() throws Exception {
        open(320);
        click(a.borderTab);
        assertEquals(a.getAssets().list("frame").length, a.effectList.getChildCount());
        tap(a.effectList, 100);
        click(a.applyLayout);
        // The tap at x 100 picks the second frame, frameAssets[1], whose corner colour must now be
        // baked into the shown bitmap.
        int edge = asset("frame/" + a.frameAssets[1]).getPixel(2, 2);
        assertEquals(edge, shown().getPixel(2, 2));
        // The photo's centre still shows the green disc through the frame.
        assertEquals(GREEN, shown().getPixel(160, 160));
        click(a.borderTab);
        tap(a.effectList, 30);
        // Picking another frame only previews it in innerLayout, and cancel returns to the applied
        // frame.
        assertEquals(asset("frame/" + a.frameAssets[0]).getPixel(2, 2), a.captureView(a.innerLayout).getPixel(2, 2));
        click(a.cancelLayout);
        assertEquals(edge, a.captureView(a.innerLayout).getPixel(2, 2));
    }

    @Test
    public void blurStrokesAtTheBarsWidth() throws Exception {
        open(320);
        Bitmap b = stroke(a.blurTab, 30, 0, a.applyLayout);
        assertTrue(mixed(b.getPixel(160, 33)));
        // With the default width the blur reaches 3 px below the stroke at y 30, but not 8 px
        // below.
        assertFalse(mixed(b.getPixel(160, 38)));
        b = stroke(a.blurTab, 275, 100, a.applyLayout);
        // Half the bar's progress is taken as the brush radius, so after widening the blur edge is
        // near 275 + w: blended 3 px inside, unblended 3 px outside.
        int w = a.gpuSeekBar.getProgress() / 2;
        assertTrue(w > 10);
        assertTrue(mixed(b.getPixel(160, 272 + w)));
        assertFalse(mixed(b.getPixel(160, 278 + w)));
        // A cancelled stroke leaves the border at y 60 unblended.
        assertFalse(mixed(stroke(a.blurTab, 60, 0, a.cancelLayout).getPixel(160, 60)));
    }

    @Test
    public void mosaicStrokesAPixelGrid() throws Exception {
        open(320);
        // the stroke crosses the disc's edge: red at (104, 97), green at (111, 102), one cell once gridded
        Bitmap m = stroke(a.mosaicTab, 100, 0, a.cancelLayout);
        assertEquals(RED, m.getPixel(104, 97));
        assertEquals(GREEN, m.getPixel(111, 102));
        m = stroke(a.mosaicTab, 100, 0, a.applyLayout);
        // Once applied, both pixels fall in one cell and take one colour.
        assertEquals(m.getPixel(104, 97), m.getPixel(111, 102));
        assertEquals(RED, m.getPixel(96, 107));
    }

    @Test
    public void squareBackgroundBlursRedoesFillsAndSaves() throws Exception {
        open(160);
        // The 320x160 photo gets a square canvas, 320 px tall.
        click(a.blurButton);
        settle(() -> a.editorImage.getBackground() != null);
        assertEquals(320, a.resizeLayout.getHeight());
        // the saved picture: the photo in the middle, its blurred copy above and below
        Bitmap s = a.captureViewWithBackground(a.editorImage);
        // (158, 10) lies above the photo in the blurred band, where red and blue have blended.
        assertTrue(mixed(s.getPixel(158, 10)));
        // (100, 160) is photo pixel (100, 80), left of the disc at x 120..200, so it must stay
        // sharp red.
        assertEquals(RED, s.getPixel(100, 160));
        Object old = a.editorImage.getBackground();
        // Dragging the blur bar past its left end redoes the background with the least blur, after
        // which the red half stays unblended at x 158.
        drag(a.blurSeekBar, 60, 10, -50, 10);
        settle(() -> a.editorImage.getBackground() != old);
        assertEquals(RED, a.captureViewWithBackground(a.editorImage).getPixel(158, 10));
        click(a.fillBackButton);
        // The fill replaces the blurred band with white.
        assertEquals(WHITE, a.captureViewWithBackground(a.editorImage).getPixel(158, 10));
    }

    @Test
    public void squareButtonsWithoutAnImageToast() throws Exception {
        // No extras, so there is no image for the square buttons to work on.
        a = start();
        for (View v : new View[]{a.blurButton, a.fillBackButton}) {
            ShadowToast.reset();
            click(v);
            assertEquals("Please import your image to editor !", ShadowToast.getTextOfLatestToast());
        }
    }
}
