/*
 * Covers how images come into the editor (launch extra, gallery pick, camera) and how they leave
 * it (save, share). It also covers the back button and the drag and pinch handling of the canvas.
 * fitted and showsPhoto check the loaded bitmap's size, the canvas aspect and the red, green and
 * blue bands of photo(). The save helper captures what the editor writes to the SAVED content URI
 * and disables the media provider, so the insert is only recorded. Each test calls start again
 * when it needs a fresh editor.
 */
package com.Mirivo.Magic.Camera.HD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ImageInOutTest extends EditorTestBase {
    /**
     * The content URI whose output stream captures the saved bytes, and the stream the share
     * intent must carry.
     */
    static final Uri SAVED = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");

    String image(String name, int w, int h) throws Exception {
        return photoUri(new File(RuntimeEnvironment.getApplication().getFilesDir(), name), w, h);
    }

    Bitmap shown() {
        return ((BitmapDrawable) this.activity.editorImage.getDrawable()).getBitmap();
    }

    /** The shown image is w x h and the canvas has its aspect, filling MainLayout's width or height. */
    void fitted(int w, int h) {
        idle(100);
        assertEquals(w, shown().getWidth());
        assertEquals(h, shown().getHeight());
        View main = this.activity.mainLayout, canvas = this.activity.resizeLayout;
        // The canvas aspect must match the image within 0.02; 400x200 needs 2.
        assertEquals((float) w / h, (float) canvas.getWidth() / canvas.getHeight(), 0.02);
        // The canvas either fills MainLayout's width and fits in its height, or fills its height
        // exactly.
        assertTrue(canvas.getWidth() == main.getWidth() ? canvas.getHeight() <= main.getHeight() : canvas.getHeight() == main.getHeight());
    }

    /** b shows photo(): red, green, blue from left to right, or from top to bottom when turned. */
    static void showsPhoto(Bitmap b, boolean turned) {
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            // f is 0.05, 0.5 and 0.95: near one edge red, the green disc in the centre, near the
            // other edge blue.
            float f = 0.05f + 0.45f * i;
            int c = turned ? b.getPixel(b.getWidth() / 2, (int) (f * b.getHeight())) : b.getPixel((int) (f * b.getWidth()), b.getHeight() / 2);
            for (int s = 0; s < 24; s += 8) {
                // Shifts 0, 8 and 16 compare blue, green and red one at a time, each within 40,
                // which allows for scaling and JPEG loss.
                assertEquals(colours[i] >> s & 255, c >> s & 255, 40);
            }
        }
    }

    Bitmap galleryThumb() {
        Bitmap thumb = ((BitmapDrawable) this.activity.galleryButton.getDrawable()).getBitmap();
        assertEquals(200, thumb.getWidth());
        assertEquals(200, thumb.getHeight());
        return thumb;
    }

    void backKey() {
        // A down and an up, so the activity sees a complete back press; the idle lets dialogs and
        // panel changes run.
        this.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        this.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(700);
    }

    @Test
    public void opensTheLaunchImage() throws Exception {
        // The Camera extra is passed along with the image; the checks are the same as for any
        // launch image.
        start("imagepath", image("a.png", 400, 200), "Camera", "1");
        fitted(400, 200);
        showsPhoto(shown(), false);
        showsPhoto(galleryThumb(), false);
        start("imagepath", "assets://frame/frame_1.png");
        fitted(300, 300);
        assertTrue(shown().sameAs(BitmapFactory.decodeStream(this.activity.getAssets().open("frame/frame_1.png"))));
    }

    @Test
    public void picksFromTheGalleryAndDropsItFromTheCaches() throws Exception {
        start();
        ShadowActivity shadow = shadowOf(this.activity);
        this.activity.galleryButton.performClick();
        // A cancelled pick leaves the editor without an image.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(this.activity.editorImage.getDrawable());
        this.activity.galleryButton.performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        assertEquals(1456, pick.requestCode);
        String uri = image("g.png", 200, 400);
        // The pick result carries the photo's file URI as its data.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
        fitted(200, 400);
        showsPhoto(shown(), false);
        ImageLoader loader = ImageLoader.getInstance();
        // After loading, no memory cache key and no disk cache file for the picked URI may remain.
        for (String key : loader.getMemoryCache().keys()) {
            assertFalse(key, key.startsWith(uri));
        }
        File cached = loader.getDiskCache().get(uri);
        assertTrue(cached == null || !cached.exists());
    }

    @Test
    public void takesAPhotoAndTurnsIt() throws Exception {
        start();
        click(this.activity.cameraButton);
        ShadowActivity.IntentForResult shot = shadowOf(this.activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        assertEquals(111, shot.requestCode);
        Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture output must be an images content URI with a numeric id; the regex strips the
        // trailing slash and digits.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString(), out.toString().replaceAll("/\\d+$", ""));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo(300, 100).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Gives the camera's picture, a 300x100 PNG, as the content behind the output URI.
        shadowOf(this.activity.getContentResolver()).registerInputStream(out, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(this.activity).receiveResult(shot.intent, Activity.RESULT_OK, null);
        // The 300x100 shot comes back as 100x300, and showsPhoto with turned set expects the bands
        // from top to bottom.
        fitted(100, 300);
        showsPhoto(shown(), true);
    }

    @Test
    public void showsTheNewestSavedImageOnTheGalleryButton() throws Exception {
        start();
        // With no saved image yet, the gallery button shows a plain colour.
        assertTrue(this.activity.galleryButton.getDrawable() instanceof ColorDrawable);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Photo Editor");
        photoUri(new File(dir, "new.png"), 400, 200);
        File old = new File(dir, "old.png");
        try (FileOutputStream o = new FileOutputStream(old)) {
            Bitmap.createBitmap(new int[]{Color.BLACK}, 1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        // old.png gets a modification time of 1000 ms after the epoch, so new.png is the newest
        // and the thumbnail must show the photo, not the black pixel.
        old.setLastModified(1000);
        // A second start makes the editor read the folder again with both files present.
        start();
        showsPhoto(galleryThumb(), false);
    }

    /** Opens a photo, taps save or share, waits for the save and gives the bytes written. */
    ByteArrayOutputStream save(boolean share) throws Exception {
        start("imagepath", image("s.png", 400, 200));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        shadowOf(this.activity.getContentResolver()).registerOutputStream(SAVED, out);
        // No fake MediaStore (it refuses "image/jpg", which a device takes): the insert is only recorded.
        ShadowContentResolver.registerProviderInternal("media", null);
        click(share ? this.activity.shareButton : this.activity.saveButton);
        // Waits until the latest dialog, shown while saving, has closed.
        settle(() -> !ShadowDialog.getLatestDialog().isShowing());
        return out;
    }

    @Test
    public void savesTheImageThroughMediaStore() throws Exception {
        start();
        click(this.activity.saveButton);
        // Save with no image only toasts and writes nothing.
        assertEquals("Please import your image to editor !", ShadowToast.getTextOfLatestToast());
        byte[] jpeg = save(false).toByteArray();
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The saved picture has the size of the editorImage view, not of the 400x200 file.
        assertEquals(this.activity.editorImage.getWidth(), saved.getWidth());
        assertEquals(this.activity.editorImage.getHeight(), saved.getHeight());
        showsPhoto(saved, false);
        ContentValues values = shadowOf(this.activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("DCIM/Photo Editor", values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        // Expected name: image_, eight digits, an underscore, then two-digit time fields joined by
        // underscores, and .jpg.
        assertTrue(name, name.matches("image_\\d{8}_\\d\\d_\\d\\d_\\d\\d\\.jpg"));
        assertEquals("Image is saved at DCIM/Photo Editor/" + name, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharesTheSavedImage() throws Exception {
        assertTrue(save(true).size() > 0);
        Intent chooser = shadowOf(this.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a SEND intent whose stream is the saved URI.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(SAVED, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backAsksBeforeClosingAndClosesAnOpenTool() throws Exception {
        start("imagepath", image("b.png", 400, 200));
        click(this.activity.backButton);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Close Edit Photo", ((TextView) dialog.findViewById(R.id.ti_text)).getText().toString());
        // btn_2 dismisses the dialog and keeps the editor open, while btn_1 later finishes it.
        click(dialog.findViewById(R.id.btn_2));
        assertFalse(dialog.isShowing());
        assertFalse(this.activity.isFinishing());
        click(this.activity.filterTab);
        assertEquals(View.GONE, this.activity.mainMenuScroll.getVisibility());
        backKey();
        assertEquals(View.VISIBLE, this.activity.mainMenuScroll.getVisibility());
        assertEquals(View.GONE, this.activity.filterLayout.getVisibility());
        assertEquals(View.GONE, this.activity.applyCancelBar.getVisibility());
        // The back key that closed the filter panel opened no new dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        // The first back after a tool closes only resets activeMode.
        backKey();
        backKey();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.btn_1));
        assertTrue(this.activity.isFinishing());
    }

    static void pinch(View view, int action, float x2) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        ids[1].id = 1;
        // Pointer 0 stays at x 100 and pointer 1 is at x2, both at y 0, so the spread is x2 - 100.
        at[0].x = 100;
        at[1].x = x2;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void dragsAndPinchesTheImage() throws Exception {
        start("imagepath", image("d.png", 400, 200));
        View image = this.activity.editorImage;
        drag(image, 100, 50, 160, 90);
        assertEquals(60, image.getTranslationX(), 0.01);
        assertEquals(40, image.getTranslationY(), 0.01);
        touch(image, MotionEvent.ACTION_DOWN, 100, 0);
        // The second finger goes down at 140, 40 px from the first; moving it to 180 makes the
        // spread 80, a scale of 2.
        pinch(image, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 140);
        pinch(image, MotionEvent.ACTION_MOVE, 180);
        assertEquals(2, image.getScaleX(), 0.01);
        assertEquals(2, image.getScaleY(), 0.01);
        // The pinch keeps the translation the drag left, 60 px.
        assertEquals(60, image.getTranslationX(), 0.01);
    }
}
