/*
 * Launches the editor with no image and checks its idle state: the wait dialog already dismissed,
 * one font entry per file in the fonts asset folder, an empty zero-height banner and no
 * interstitial. Each tool tab must then only toast a request to import an image, leaving the main
 * menu shown. Dragging the blur bar must raise no uncaught exception on any thread within the
 * following second.
 */
package com.Mirivo.Magic.Camera.HD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends EditorTestBase {
    @Test
    public void startsFromTheLauncherAndAsksForAnImage() throws Exception {
        start();
        Dialog wait = ShadowDialog.getShownDialogs().get(0);
        assertEquals("Please Wait..", ((TextView) wait.findViewById(R.id.ti_text)).getText().toString());
        assertFalse(wait.isShowing());
        assertEquals(this.activity.getAssets().list("fonts").length, this.activity.textList.getAdapter().getCount());
        assertTrue(this.activity.adContainer.getChildAt(0) instanceof AdView);
        assertEquals(0, this.activity.adContainer.getChildAt(0).getHeight());
        assertNull(this.activity.interstitialAd);
        assertEquals(View.VISIBLE, this.activity.mainMenuScroll.getVisibility());

        // The crop tab is listed twice, so a tab clicked again after its refusal must be refused
        // again.
        int[] tabs = {R.id.subcrop, R.id.subrotate, R.id.subfilter, R.id.subborder, R.id.subblur, R.id.submosaic,
                R.id.substicker, R.id.subtext, R.id.subbrush, R.id.subcrop};
        for (int tab : tabs) {
            ShadowToast.reset();
            click(this.activity.findViewById(tab));
            assertEquals("Please import your image to editor !", ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, this.activity.mainMenuScroll.getVisibility());
        }
        // The square blur bar, moved with no image, starts no task that would crash.
        Throwable[] crash = {null};
        // An exception on another thread would not fail the test by itself, so it is caught here,
        // and the handler is removed before the check.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        SeekBar bar = this.activity.blurSeekBar;
        drag(bar, 5, 5, bar.getWidth() / 2f, 5);
        Thread.sleep(1000);
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertNull(crash[0]);
    }
}
