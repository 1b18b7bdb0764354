/*
 * Tests Thumbnail, which drives a RoundedThumbnailView on the main looper. While
 * FixBSG.sHdr_process is 1, the view is expected to be disabled and to cycle coloured frames, the
 * first at 200 ms and then one every 125 ms, with FixMarco.thumbnailing set. Afterwards it shows
 * the newest photo from DCIM/Camera and is enabled again. setUp clears sHdr_process and
 * FixMarco.mode because both are static.
 */
package com.garnetor.fixes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;

import com.FixBSG;
import com.garnetor.FixMarco;
import com.google.android.apps.camera.bottombar.RoundedThumbnailView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailTest {
    private RoundedThumbnailView view;

    @Before
    public void setUp() {
        view = new RoundedThumbnailView(RuntimeEnvironment.getApplication());
        FixBSG.sHdr_process = 0;
        FixMarco.mode = 0;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Reads the centre pixel of the bitmap the view shows, so one colour stands for a whole frame
     * or photo; it requires the drawable to be a BitmapDrawable.
     */
    private int shownColour() {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void framesCycleWhileProcessingThenNewestPhotoAndViewEnabled() throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // A blue PNG with a camera-style name is the newest photo the view should end on.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "IMG_20261216_120000123.png"))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        FixBSG.sHdr_process = 1;
        new Thumbnail(view);
        assertFalse(view.isEnabled());
        idle(200);
        assertEquals(Color.parseColor("#F44336"), shownColour());
        idle(125);
        assertEquals(Color.parseColor("#FF9800"), shownColour());

        // Once processing stops, the next tick 125 ms later shows the photo while the view stays
        // disabled; 150 ms later the view is enabled and thumbnailing is cleared.
        FixBSG.sHdr_process = 0;
        idle(125);
        assertEquals(Color.BLUE, shownColour());
        assertFalse(view.isEnabled());
        idle(150);
        assertTrue(view.isEnabled());
        assertFalse(FixMarco.thumbnailing);
    }

    @Test
    public void markerAnimatesOnlyInTheSameModeAndHundredFramesEndTheAnimation() throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        // The folder now holds a file but no photo.
        assertTrue(new File(dir, ".nomedia").createNewFile());
        FixBSG.sHdr_process = 1;
        new Thumbnail(view);
        idle(200);
        assertTrue(FixMarco.thumbnailing);
        // Changing mode during the animation stops it at the next frame, so thumbnailing drops
        // within 125 ms.
        FixMarco.mode = 2;
        idle(125);
        assertFalse(FixMarco.thumbnailing);

        FixMarco.mode = 0;
        new Thumbnail(view);
        // With frames at 200 ms and then every 125 ms, 200 + 98 * 125 reaches the 99th frame. One
        // more step reaches the 100th frame, which ends the animation even though sHdr_process is
        // still 1.
        idle(200 + 98 * 125);
        assertTrue(FixMarco.thumbnailing);
        idle(125);
        assertFalse(FixMarco.thumbnailing);
        FixBSG.sHdr_process = 0;
        // The view comes back enabled only after sHdr_process returns to 0.
        idle(100);
        assertTrue(view.isEnabled());
    }

    @Test
    public void withoutPhotoThePlaceholderStays() {
        // With no photo and processing off, the grey placeholder stays and the view is enabled.
        new Thumbnail(view);
        idle(400);
        assertEquals(Color.parseColor("#757575"), shownColour());
        assertTrue(view.isEnabled());
    }
}
