/*
 * Its one test passes the imagepath property on as a launch extra when it is set. It then advances
 * the looper by a fixed second instead of waiting for a condition. Finally it renders the decor
 * view into an ARGB bitmap of the window's size and writes it as PNG.
 */
package com.Mirivo.Magic.Camera.HD;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;

/**
 * Starts the editor under Robolectric, its host here: launches EditorActivity through its
 * launcher intent (with the image of -Dimagepath=URI, if given), lets it settle and writes the
 * whole window to target/editor.png. Run: mvn -B test -Dtest=EditorStart [-Dimagepath=file:///...]
 */
@Config(qualifiers = "w900dp-h640dp")
public class EditorStart extends EditorTestBase {
    @Test
    public void start() throws Exception {
        String imagepath = System.getProperty("imagepath");
        // With the property unset no extras are passed, so the editor opens with no image.
        start(imagepath == null ? new String[0] : new String[]{"imagepath", imagepath});
        // A fixed 1000 ms of looper time rather than settle, so posted and delayed layout work has
        // run before the capture.
        idle(1000);
        View window = this.activity.getWindow().getDecorView();
        Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screenshot));
        try (FileOutputStream out = new FileOutputStream("target/editor.png")) {
            // Quality 100 is ignored for PNG, which is lossless.
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
