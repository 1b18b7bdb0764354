/*
 * Robolectric tests for the startup helpers. A FixMarco built from the camera activity deletes
 * startup marker files, waits for postprocessing_key, and then stores the context, assets, content
 * view, rotation and screen size in static fields. Fixes resets button preferences and clears
 * files under the storage root. Checker turns accelerometer readings into FixMarco.orientation.
 * The tests share that static state and the default preferences, so setUp clears the static
 * fields, and every test moves time forward only through idle.
 */
package com.garnetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Surface;

import com.garnetor.fixes.Checker;
import com.garnetor.fixes.Fixes;
import com.garnetor.strings.MarcosStrings;
import com.google.android.apps.camera.legacy.app.activity.main.CameraActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private Application app;
    private SharedPreferences prefs;
    private File root;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        root = Environment.getExternalStorageDirectory();
        // FixMarco keeps these values in static fields, which outlive a single test. Clearing them
        // stops one test's values from satisfying another test's assertions. The checker test
        // expects -1 as the orientation before any reading is accepted.
        FixMarco.staticContext = null;
        FixMarco.parentView = null;
        FixMarco.assets = null;
        FixMarco.orientation = -1;
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock by the given span and runs the tasks posted for
        // that window, so delayed retries and toasts happen only when a test asks for them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Writes content to a path under the external storage root, creating missing parent folders
     * first; the marker files in these tests are all written with no content.
     */
    private File file(String path, String content) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(content);
        }
        return file;
    }

    @Test
    public void setUpWaitsForPreferencesThenReadsTheScreen() throws IOException {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        File reset = file(MarcosStrings.resetFile, "");
        File firstStart = file("GCam/Configs7/Minilux/.firststart", "");
        new FixMarco(activity);
        // After fifty milliseconds both marker files are gone, but postprocessing_key is not set
        // yet, so the screen fields stay unfilled.
        idle(50);
        assertFalse(reset.exists());
        assertFalse(firstStart.exists());
        assertNull(FixMarco.staticContext);

        // Recreating the reset marker shows that the startup work runs again, deleting the marker
        // a second later while the preference is still absent.
        file(MarcosStrings.resetFile, "");
        idle(1000);
        assertFalse("retried after a second", reset.exists());

        // commit stores the preference before idling, and rotating the default display lets the
        // next pass fill every screen field; the rotation is expected to arrive unchanged in
        // orientation.
        prefs.edit().putString("postprocessing_key", "1").commit();
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        idle(1000);
        assertSame(app, FixMarco.staticContext);
        assertSame(activity.getAssets(), FixMarco.assets);
        assertSame(activity.findViewById(android.R.id.content), FixMarco.parentView);
        assertEquals(Surface.ROTATION_90, FixMarco.orientation);
        // The test sets no display size, so it only requires both dimensions to be positive.
        assertTrue(FixMarco.screenx > 0 && FixMarco.screeny > 0);

        // The integrity check stays closed here: the reset behind it did not run.
        assertNotEquals("c5525d1ed3501d063c9ebae1e8672254", Fixes.por());
        // resetButtons sets this key to "0" and writes the reset file, as the next test shows; the
        // kept "1" and the missing file confirm it did not run during startup.
        assertEquals("1", prefs.getString("postprocessing_key", null));
        assertFalse(new File(root, MarcosStrings.resetFile).exists());
    }

    @Test
    public void resetButtonsRunsOncePerMarkerAndRemovesOlderMarkers() throws IOException {
        // A marker with an older suffix in the config folder; resetButtons is expected to delete
        // it while writing the current reset file.
        File older = file(MarcosStrings.xmlPath + "/.reset08", "");
        prefs.edit().putString("postprocessing_key", "1").putString("pref_pixel_binning", "1").commit();
        // On the first call no current reset file exists, so both button preferences drop from "1"
        // to "0" and the reset file is created.
        Fixes.resetButtons();
        assertEquals("0", prefs.getString("postprocessing_key", null));
        assertEquals("0", prefs.getString("pref_pixel_binning", null));
        assertFalse(older.exists());
        assertTrue(new File(root, MarcosStrings.resetFile).exists());

        // The second call finds the reset file written above and leaves postprocessing_key at "1",
        // so the reset runs once per marker.
        prefs.edit().putString("postprocessing_key", "1").commit();
        Fixes.resetButtons();
        assertEquals("1", prefs.getString("postprocessing_key", null));
    }

    @Test
    public void cleartmpAndFixZeroXmlsRemoveOnlyTheirFiles() throws IOException {
        String dir = MarcosStrings.xmlPath + "/";
        // cleartmp must remove only the photo-named file in the config folder; the non-empty
        // config named by advancednames[0], the empty day.xml and the reset marker all survive.
        File marker = file(dir + "IMG_20261216_120000123.jpg", "");
        File config = file(dir + MarcosStrings.advancednames[0], "<xml/>");
        File emptyConfig = file(dir + "day.xml", "");
        File reset = file(MarcosStrings.resetFile, "");
        Fixes.cleartmp();
        assertFalse(marker.exists());
        assertTrue(config.exists() && emptyConfig.exists() && reset.exists());

        // fixZeroXmls removes the zero-length config; the reset marker is empty too, yet it is
        // expected to stay.
        Fixes.fixZeroXmls();
        assertFalse(emptyConfig.exists());
        assertTrue(config.exists() && reset.exists());
    }

    @Test
    public void fix12mpKeepsPictureSizesInStepWithBinning() {
        // Without pref_pixel_binning nothing is written, so the back picture size stays unset.
        Fixes.fix12mp();
        assertNull(prefs.getString("pref_camera_picturesize_back_key", null));

        // The expected sizes flip with binning: "1" gives the back camera 4000x3000 and blacklists
        // 8000x6000 on the front, while "0" gives the front 8000x6000 and clears the back
        // blacklist to an empty string.
        prefs.edit().putString("pref_pixel_binning", "1").commit();
        Fixes.fix12mp();
        assertEquals("4000x3000", prefs.getString("pref_camera_picturesize_back_key", null));
        assertEquals("8000x6000", prefs.getString("blacklisted_resolutions_front", null));

        prefs.edit().putString("pref_pixel_binning", "0").commit();
        Fixes.fix12mp();
        assertEquals("8000x6000", prefs.getString("pref_camera_picturesize_front_key", null));
        assertEquals("", prefs.getString("blacklisted_resolutions_back", null));
    }

    @Test
    public void writeTestFilePicksTheFirstFreeSuffixAndToasterShowsText() {
        new File(root, "DCIM/Camera").mkdirs();
        // With mode 12 and an existing DCIM/Camera folder, each call takes the first free numeric
        // suffix; the second call finds -1 taken and writes -2.
        FixMarco.mode = 12;
        FixMarco.test2();
        FixMarco.test2();
        assertTrue(new File(root, "DCIM/Camera/.0.0-1").exists());
        assertTrue(new File(root, "DCIM/Camera/.0.0-2").exists());

        // toaster needs staticContext set, and the test runs the main looper for 10 ms before it
        // reads the latest toast text.
        FixMarco.staticContext = app;
        FixMarco.toaster("saved");
        idle(10);
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkerSmoothsFiveReadingsAndSwapsQuadrants() {
        // The shadow accelerometer is registered before Checker is built, so Checker can listen on
        // it and receive the events sent below.
        SensorManager sensors = (SensorManager) app.getSystemService(android.content.Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        new Checker(app);
        // Readings near 90 followed by 268 and 269 leave orientation at -1, and one more reading
        // at 270 sets it to 1. Readings around 270 map to 1 here, and readings around 90 map to 3
        // below, which is the swap the test name describes.
        for (int degrees : new int[] {86, 87, 88, 89, 90, 268, 269}) send(sensors, accelerometer, degrees);
        assertEquals(-1, FixMarco.orientation);
        send(sensors, accelerometer, 270);
        assertEquals(1, FixMarco.orientation);
        // The listener passes only readings that differ from the one before.
        for (int degrees : new int[] {0, 1, 0, 1, 0}) send(sensors, accelerometer, degrees);
        assertEquals(0, FixMarco.orientation);
        // Three of these five readings sit near 90 and the expected result is 3; a single reading
        // of 315 afterwards gives 0.
        for (int degrees : new int[] {90, 0, 90, 91, 0}) send(sensors, accelerometer, degrees);
        assertEquals(3, FixMarco.orientation);
        send(sensors, accelerometer, 315);
        assertEquals(0, FixMarco.orientation);
    }

    /** An accelerometer reading that the orientation listener turns into the given degrees. */
    private static void send(SensorManager sensors, Sensor sensor, int degrees) {
        // Builds a gravity vector of length 9.8 in the x/y plane. For example, 0 degrees gives an
        // angle of 90 and values (0, 9.8, 0), and 90 degrees gives an angle of 0 and values (-9.8,
        // 0, 0). Every event carries the same timestamp of 1.
        double angle = Math.toRadians(90 - degrees);
        float[] values = {(float) (-9.8 * Math.cos(angle)), (float) (9.8 * Math.sin(angle)), 0f};
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).setTimestamp(1).build());
    }
}
