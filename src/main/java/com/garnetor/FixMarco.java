/*
 * Sets up the mod's shared static state for a CameraActivity and offers small helpers. The
 * constructor defers its work to the main looper. Once Fixes reports that the shared preferences
 * exist, it fills the orientation, context, assets and content-view statics. Only if Fixes.por()
 * matches a fixed string does it also start the Checker, run the Fixes resets and force English.
 * Until the preferences exist, it deletes two marker files and retries each second.
 */
package com.garnetor;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Toast;

import com.FixBSG;
import com.google.android.apps.camera.bottombar.RoundedThumbnailView;
import com.google.android.apps.camera.legacy.app.activity.main.CameraActivity;
import com.garnetor.fixes.Checker;
import com.garnetor.fixes.Fixes;
import com.garnetor.strings.MarcosStrings;
import com.garnetor.xmlButton.XmlButton;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class FixMarco {

    public static CameraActivity cameraActivity;
    public static Context staticContext;
    public static ViewGroup parentView;
    public static RoundedThumbnailView thumbnail;
    public static AssetManager assets;
    public static XmlButton xmlButton;
    public static int screenx;
    public static int screeny;
    /**
     * Set here from the display rotation, then overwritten by Checker with its smoothed sensor
     * quadrant from 0 to 3.
     */
    public static int orientation;
    /**
     * Thumbnail snapshots this value to detect a mode change, and test2 treats 12 specially.
     */
    public static int mode;
    public static int i;
    /**
     * Set true when a Thumbnail starts and false when its setThumbnail shows the final image.
     */
    public static boolean thumbnailing;
    public static boolean isFrontEnabled;
    public static boolean fastAndQuick;

    public FixMarco(final CameraActivity cameractivity) {

        // These flags are reset here because statics outlive any single activity instance.
        Fixes.running = false;
        thumbnailing = false;
        fastAndQuick = false;

        cameraActivity = cameractivity;

        final Handler hand = new Handler(Looper.getMainLooper());
        // The first attempt runs after 50 ms. Retries reuse hand, which also posts to the main
        // looper, so every attempt runs on the UI thread.
        new Handler(Looper.getMainLooper()).postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (Fixes.existsSharedPreferences(cameractivity)) {
                            Fixes.screensize();

                            FixMarco.orientation = cameraActivity.getWindowManager().getDefaultDisplay().getRotation();
                            FixMarco.staticContext = cameraActivity.getApplicationContext();
                            assets = cameraActivity.getAssets();
                            parentView = cameraActivity.getWindow().getDecorView().findViewById(android.R.id.content);

                            // When Fixes.por() differs from this fixed string, the statics above
                            // stay set but nothing further runs and no retry is posted.
                            if (Fixes.por().equals("c5525d1ed3501d063c9ebae1e8672254")) {
                                new Checker(cameraActivity.getApplicationContext());
                                Fixes.resetButtons();
                                Fixes.cleartmp();
                                Fixes.fix12mp();
                                Fixes.fixZeroXmls();

                                setLocale();
                            }
                        } else {
                            // The preferences are not there yet, so the reset marker and the
                            // Minilux first-start marker are deleted before trying again.
                            File resetfile = new File(Environment.getExternalStorageDirectory().getPath(), MarcosStrings.resetFile);
                            resetfile.delete();
                            resetfile = new File(Environment.getExternalStorageDirectory().getPath(), "GCam/Configs7/Minilux/.firststart");
                            resetfile.delete();
                            // retry until the shared preferences exist
                            hand.postDelayed(this, 1000);
                        }
                    }
                }, 50);
    }

    /**
     * Forces English on the application context's resources. This is reached only after
     * staticContext has been set.
     */
    private static void setLocale() {
        Configuration config = staticContext.getResources().getConfiguration();

        config.setLocale(new Locale("en"));
        staticContext.getResources().updateConfiguration(config, staticContext.getResources().getDisplayMetrics());
    }

    public static void test() {
        FixBSG.MenuValueBoolean("test");
    }

    public static void test2() {
        if (mode == 12) {
            writeTestFile(0f);
        } else {
            toaster("");
        }
    }

    /**
     * Posting to the main looper lets this be called from any thread. staticContext must already
     * be set by the constructor's runnable.
     */
    public static void toaster(final String text) {
        new Handler(Looper.getMainLooper()).postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(staticContext, text, Toast.LENGTH_SHORT).show();
                    }
                }, 1);
    }

    /**
     * Creates an empty hidden file in DCIM/Camera using the first free numeric suffix. With text
     * 0f it tries .0.0-1, then .0.0-2, and so on. A creation failure is only logged.
     */
    public static void writeTestFile(float text) {
        File file = new File(Environment.getExternalStorageDirectory().getPath(), "DCIM/Camera/" + "." + text + "-1");

        int i = 1;
        while (file.exists()) {
            file = new File(Environment.getExternalStorageDirectory().getPath(), "DCIM/Camera/" + "." + text + "-" + (++i));
        }

        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
