/*
 * Base for the editor tests. start builds the package's launch intent, creates the launcher
 * activity through Robolectric and keeps it in activity. settle and idle run the main looper, and
 * the input helpers send clicks and synthetic touches, each followed by looper time. photo and
 * photoUri make the red, blue and green test image the tests read colours from. After each test
 * the ImageLoader singleton is destroyed, so the next test's editor starts with it unconfigured.
 */
package com.Mirivo.Magic.Camera.HD;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/**
 * Starts the editor as the launcher does and drives it as a user would: taps, touches, results.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class EditorTestBase {
    public EditorActivity activity;

    /** Launches the editor through its launcher intent, with the given extras, and lets it settle. */
    public EditorActivity start(String... extras) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Extras are read as key, value pairs; an unpaired trailing key is ignored.
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // The class comes from the launcher component, so whichever EditorActivity subclass the
        // manifest launches is built; asSubclass throws if it is not one.
        Class<? extends EditorActivity> launched = Class.forName(intent.getComponent().getClassName()).asSubclass(EditorActivity.class);
        this.activity = Robolectric.buildActivity(launched, intent).setup().get();
        // fontAdapter being set is the condition taken to mean that the editor's setup has
        // finished.
        settle(() -> this.activity.fontAdapter != null);
        return this.activity;
    }

    /** Runs the main looper, and lets background tasks finish, until done holds (10 s at most). */
    public static void settle(BooleanSupplier done) throws InterruptedException {
        // The deadline is wall-clock time, and the 20 ms sleeps give background threads time to
        // post their results to the looper.
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        // A final check, so the failure is reported only if the condition still does not hold at
        // the deadline.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Lets the posted and delayed work of the main looper run. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    public static void click(View view) {
        view.performClick();
        // 700 ms of looper time lets the click's posted and delayed work, such as panel changes,
        // run before the caller asserts.
        idle(700);
    }

    public static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same, and the coordinates are view-local because the
        // event is dispatched to the view directly.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Drags one finger across the view, from (x1, y1) to (x2, y2) in its own coordinates. */
    public static void drag(View view, float x1, float y1, float x2, float y2) {
        touch(view, MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 10; i++) {
            // Ten equal steps: a drag from x 0 to 100 moves through 10, 20 and so on up to 100, so
            // the last MOVE is already at the end point before the UP.
            touch(view, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
        }
        touch(view, MotionEvent.ACTION_UP, x2, y2);
    }

    /** A w x h photo: left half red, right half blue, with a green disc in the middle. */
    public static Bitmap photo(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        Paint paint = new Paint();
        paint.setColor(Color.BLUE);
        canvas.drawRect(w / 2f, 0, w, h, paint);
        paint.setColor(Color.GREEN);
        // The disc's radius is a quarter of the shorter side: 200x100 gives radius 25 at (100,
        // 50).
        canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 4f, paint);
        return bitmap;
    }

    /** Writes the photo to a PNG file and gives its file:// URI. */
    public static String photoUri(File file, int w, int h) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo(w, h).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return "file://" + file.getAbsolutePath();
    }

    @After
    public void stopImageLoader() {
        ImageLoader.getInstance().destroy();
    }
}
