/*
 * Holds start-up fixes and helpers that work on the host's default SharedPreferences and on files
 * under external storage. The preference helpers read and write the same string values that
 * FixBSG.MenuValue parses. The file helpers delete leftovers in the config directory and find the
 * newest photo in DCIM/Camera. screensize and por read FixMarco's static activity and context, so
 * FixMarco must have set those before either is called.
 */
package com.garnetor.fixes;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.ButtonFocusTrackingOld;
import com.ButtonLibPatcher;
import com.ButtonPP;
import com.ButtonPixelBinning;
import com.ButtonPixelBinning2;
import com.FixBSG;
import com.garnetor.FixMarco;
import com.garnetor.strings.MarcosStrings;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;

/**
 * Start-up fixes and the helpers that the thumbnail and post-processing share.
 */
public class Fixes {

    public static boolean running;

    /**
     * Checks for the default preferences XML under the app's data directory, which tells whether
     * any setting has ever been committed.
     */
    public static boolean existsSharedPreferences(Context context) {
        String name = PreferenceManager.getDefaultSharedPreferencesName(context);
        return new File(context.getDataDir(), "shared_prefs/" + name + ".xml").exists();
    }

    public static void screensize() {
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics gives the full display size, including areas the system bars cover.
        // FixMarco.cameraActivity must already be set.
        FixMarco.cameraActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        FixMarco.screenx = metrics.widthPixels;
        FixMarco.screeny = metrics.heightPixels;
    }

    /**
     * The MD5 of the running app's signing certificate, in lower-case hex; "" when it can't be
     * read.
     */
    @SuppressWarnings("deprecation")
    public static String por() {
        try {
            Context context = FixMarco.staticContext;
            // Only the first signature is hashed. Any failure, such as a missing context or
            // package, ends in the catch and gives "".
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] digest = MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            // Each digest byte becomes exactly two hex digits, with negative bytes formatted as
            // their unsigned value, so the 16-byte MD5 gives 32 characters.
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Once per reset marker: sets the buttons' stored states back to 0 and leaves the marker.
     * The older markers are removed.
     */
    public static void resetButtons() {
        File root = Environment.getExternalStorageDirectory();
        // The older marker names are deleted on every call, even when the reset has already been
        // done.
        for (String name : MarcosStrings.removeNames) new File(root, MarcosStrings.xmlPath + name).delete();
        File marker = new File(root, MarcosStrings.resetFile);
        // The marker file makes the reset run only once: while it exists, the stored button states
        // are left alone.
        if (marker.exists()) return;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(FixBSG.getAppContext()).edit();
        for (String key : new String[]{ButtonPP.prefString, ButtonFocusTrackingOld.prefString, ButtonLibPatcher.prefString,
                ButtonPixelBinning.prefString, ButtonPixelBinning2.prefString}) {
            editor.putString(key, "0");
        }
        editor.commit();
        try {
            marker.getParentFile().mkdirs();
            marker.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the per-photo markers that PostProcessing leaves in xmlPath (photo names of 20
     * characters or more); the XML configs stay.
     */
    public static void cleartmp() {
        File[] files = new File(Environment.getExternalStorageDirectory(), MarcosStrings.xmlPath).listFiles();
        if (files == null) return;
        for (File file : files) {
            // Only files whose names have 20 or more characters and that do not end in ".xml" are
            // deleted. A short name such as "a.xml" stays, and so does a long .xml config.
            if (file.isFile() && file.getName().length() >= 20 && !file.getName().endsWith(".xml")) file.delete();
        }
    }

    /**
     * Keeps the stored picture sizes in step with pref_pixel_binning, as ButtonPixelBinning
     * writes them: 4000x3000 with 8000x6000 blacklisted while binning, else 8000x6000.
     */
    public static void fix12mp() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(FixBSG.getAppContext());
        boolean binning = FixBSG.MenuValue(ButtonPixelBinning.prefString) != 0;
        // Returns early when the stored blacklist already matches the binning state. For example,
        // with binning on and the back blacklist at "", the two sides differ, so the code goes on
        // to write 4000x3000 with 8000x6000 blacklisted.
        if (binning == "8000x6000".equals(prefs.getString("blacklisted_resolutions_back", ""))) return;
        String size = binning ? "4000x3000" : "8000x6000";
        String blacklist = binning ? "8000x6000" : "";
        prefs.edit()
                .putString("pref_camera_picturesize_back_key", size)
                .putString("pref_camera_picturesize_front_key", size)
                .putString("blacklisted_resolutions_back", blacklist)
                .putString("blacklisted_resolutions_front", blacklist)
                .commit();
    }

    public static void fixZeroXmls() {
        File[] files = new File(Environment.getExternalStorageDirectory(), MarcosStrings.xmlPath).listFiles();
        if (files == null) return;
        for (File file : files) {
            // Deletes only empty .xml files; configs that have content are kept.
            if (file.isFile() && file.getName().endsWith(".xml") && file.length() == 0) file.delete();
        }
    }

    public static Bitmap bitmapFromDrawables(int id) {
        return BitmapFactory.decodeResource(FixBSG.getAppContext().getResources(), id);
    }

    /**
     * The newest photo in DCIM/Camera; hidden files are skipped. Null when there is none.
     */
    public static File getLatestFilefromDir() {
        File[] files = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles();
        File latest = null;
        if (files == null) return null;
        for (File file : files) {
            if (!file.isFile() || file.getName().startsWith(".")) continue;
            // The comparison is strict, so when two photos share a timestamp, the one listFiles
            // returned first is kept.
            if (latest == null || file.lastModified() > latest.lastModified()) latest = file;
        }
        return latest;
    }

    public static boolean isPostProcessingOn() {
        return FixBSG.MenuValue(ButtonPP.prefString) != 0;
    }
}
