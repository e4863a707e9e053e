/*
 * Drives the crop and rotate tools on a 200x100 photo from photo(): red left half, blue right half
 * and a green disc in the centre. The helpers read the shown bitmap at fractions of its size and
 * check that the main menu is back after apply or cancel. Cancel must leave the very same bitmap
 * object on screen, and apply must change or keep it as the tool showed it. The crop test also
 * checks where the window sits for each ratio button. The free-rotation test checks that the seek
 * bar's progress becomes the dial's degree.
 */
package com.Mirivo.Magic.Camera.HD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import java.io.File;

public class CropRotateTest extends EditorTestBase {
    EditorActivity a;

    void open() throws Exception {
        a = start("imagepath", photoUri(new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png"), 200, 100));
        // start only waits for fontAdapter, so this also waits for the photo to load into
        // editorImage.
        settle(() -> a.editorImage.getDrawable() != null);
    }

    Bitmap shown() {
        return ((BitmapDrawable) a.editorImage.getDrawable()).getBitmap();
    }

    // colour of the shown image at a fraction of its size
    int px(float x, float y) {
        Bitmap b = shown();
        // Fractions keep the checks independent of the bitmap's size; on the 160x160 crop, px(.9f,
        // .1f) reads pixel (144, 16).
        return b.getPixel((int) (x * b.getWidth()), (int) (y * b.getHeight()));
    }

    void menuBack() {
        assertEquals(View.VISIBLE, a.mainMenuScroll.getVisibility());
        assertEquals(View.VISIBLE, a.editorImage.getVisibility());
        assertEquals(View.GONE, a.applyCancelBar.getVisibility());
    }

    @Test
    public void cropTabCutsTheWindowItsRatioButtonsSet() throws Exception {
        open();
        Bitmap before = shown();
        click(a.cropTab);
        assertEquals(View.VISIBLE, a.cropImageView.getVisibility());
        assertEquals(View.GONE, a.editorImage.getVisibility());
        assertEquals(View.GONE, a.mainMenuScroll.getVisibility());
        // the crop view shows the 320x160 image; outside the window it is dimmed
        int[][] ratios = {{R.id.layfreeform, 2, 1}, {R.id.laysquare, 1, 1}, {R.id.lay32, 3, 2}, {R.id.lay46, 4, 6},
                {R.id.lay57, 5, 7}, {R.id.lay810, 8, 10}, {R.id.lay169, 16, 9}, {R.id.layfreeform, 2, 1}};
        for (int i = 0; i < ratios.length; i++) {
            // The first row is freeform, which is already selected when the tab opens, so it is
            // not clicked; the last row clicks freeform again to check it comes back.
            if (i > 0) click(a.findViewById(ratios[i][0]));
            // The window fills the 160 px height, so its width is 160*w/h, centred in 320; 3:2
            // gives 240 wide, edge 40; 4:6 gives 640/6 = 106, edge 107; 2:1 fills the width, edge
            // 0.
            int edge = (320 - 160 * ratios[i][1] / ratios[i][2]) / 2;
            Bitmap view = a.captureView(a.cropImageView);
            // Three px inside the left edge is undimmed red from the photo's left half; three px
            // outside must be dimmed, which can only be tested when there is room outside.
            assertEquals(Color.RED, view.getPixel(edge + 3, 80));
            if (edge > 0) assertNotEquals(Color.RED, view.getPixel(edge - 3, 80));
        }
        click(a.squareRatioLayout);
        // The drag moves the square crop window 50 px to the right in the crop view.
        drag(a.cropImageView, 160, 80, 210, 80);
        click(a.cancelLayout);
        menuBack();
        assertEquals(View.GONE, a.cropImageView.getVisibility());
        // assertSame, not pixel equality: cancel must restore the exact bitmap object.
        assertSame(before, shown());

        click(a.cropTab);
        click(a.squareRatioLayout);
        drag(a.cropImageView, 160, 80, 210, 80);
        click(a.applyLayout);
        menuBack();
        // the square moved 50 px right: x 130..290 of the 320x160 image
        assertEquals(160, shown().getWidth());
        assertEquals(160, shown().getHeight());
        // In the x 130..290 crop the red half ends at 160, a fraction of 30/160; .1 maps to x 146
        // (red), .9 to 274 (blue), and (.2, .5) to (162, 80), inside the disc of radius 40 at
        // (160, 80).
        assertEquals(Color.RED, px(.1f, .1f));
        assertEquals(Color.BLUE, px(.9f, .1f));
        assertEquals(Color.GREEN, px(.2f, .5f));
        // The canvas takes the square crop's aspect at 320 px.
        assertEquals(320, a.resizeLayout.getWidth());
        assertEquals(320, a.resizeLayout.getHeight());
        click(a.rotateTab);
        assertEquals(View.VISIBLE, a.rotateLayout.getVisibility());
    }

    @Test
    public void rotateTabTurnsFromTheUnrotatedImageAndFlips() throws Exception {
        open();
        click(a.rotateTab);
        click(a.rotateRightButton);
        // A right turn makes the 200x100 image 100x200, so the red left half ends up on top.
        assertEquals(Color.RED, px(.5f, .05f));
        assertEquals(Color.BLUE, px(.5f, .95f));
        click(a.flipVerButton);
        assertEquals(Color.BLUE, px(.5f, .05f));
        assertEquals(Color.RED, px(.5f, .95f));
        // a left turn undoes the right one: the unrotated image, flips dropped
        click(a.rotateLeftButton);
        assertEquals(Color.RED, px(.05f, .5f));
        assertEquals(Color.BLUE, px(.95f, .5f));
        click(a.flipHorButton);
        assertEquals(Color.BLUE, px(.05f, .5f));
        assertEquals(Color.RED, px(.95f, .5f));
        click(a.cancelLayout);
        menuBack();
        assertEquals(Color.RED, px(.05f, .5f));
        assertEquals(Color.BLUE, px(.95f, .5f));
        // After cancel the image is 2:1 again, so the turn and flip are discarded.
        assertEquals(2, shown().getWidth() / shown().getHeight());

        click(a.rotateTab);
        click(a.rotateLeftButton);
        Bitmap turned = shown();
        // A left turn moves the red left half to the bottom.
        assertEquals(Color.RED, px(.5f, .95f));
        click(a.applyLayout);
        menuBack();
        // Apply keeps the exact bitmap shown during the session.
        assertSame(turned, shown());
        // the next session turns the applied image, not the one before it
        click(a.rotateTab);
        click(a.rotateLeftButton);
        // A second left turn on the applied image adds up to half a turn, so blue ends up left and
        // red right.
        assertEquals(Color.BLUE, px(.05f, .5f));
        assertEquals(Color.RED, px(.95f, .5f));
    }

    @Test
    public void freeRotationBarTurnsTheDial() throws Exception {
        open();
        click(a.rotateTab);
        Bitmap dial = a.captureView(a.rotateView);
        // At zero degrees the marker colour is at (18, 8) and not at (8, 18); after the turn the
        // two swap.
        assertEquals(0xFFFFEB3B, dial.getPixel(18, 8));
        assertNotEquals(0xFFFFEB3B, dial.getPixel(8, 18));
        View bar = a.rotateSeekBar;
        // A quarter of the way along the track, measured inside the bar's padding.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 4f;
        drag(bar, bar.getPaddingLeft(), bar.getHeight() / 2f, x, bar.getHeight() / 2f);
        // The dial's degree follows the bar's progress exactly.
        assertEquals(a.rotateSeekBar.getProgress(), a.rotateView.degree);
        dial = a.captureView(a.rotateView);
        assertEquals(0xFFFFEB3B, dial.getPixel(8, 18));
        assertNotEquals(0xFFFFEB3B, dial.getPixel(18, 8));
    }
}
