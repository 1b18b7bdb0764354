package com;

import android.app.AppGlobals;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.apps.camera.legacy.app.activity.main.CameraActivity;
import com.google.android.apps.camera.legacy.app.settings.CameraSettingsActivity;

/**
 * The mod's link to the host: its settings, its context, and the state that the host sets
 * (sHdr_process while a capture is processed, sJPGQuality for JPEG output).
 */
public class FixBSG {

    public static int sHdr_process;
    public static int sJPGQuality;

    public static Context getAppContext() {
        return AppGlobals.getInitialApplication().getApplicationContext();
    }

    /**
     * Settings are stored as strings, as the buttons write them. A missing key reads as 0.
     */
    public static int MenuValue(String key) {
        String value = PreferenceManager.getDefaultSharedPreferences(getAppContext()).getString(key, null);
        return value == null ? 0 : Integer.parseInt(value);
    }

    public static float MenuValueFloat(String key) {
        String value = PreferenceManager.getDefaultSharedPreferences(getAppContext()).getString(key, null);
        return value == null ? 0f : Float.parseFloat(value);
    }

    public static boolean MenuValueBoolean(String key) {
        return MenuValue(key) != 0;
    }

    public static void showT(String text) {
        Toast.makeText(getAppContext(), text, Toast.LENGTH_LONG).show();
    }

    /**
     * Opens the host's settings on the page of the given key.
     */
    public void OpenPreference(String key) {
        Context context = getAppContext();
        Intent intent = new Intent(context, CameraSettingsActivity.class);
        intent.putExtra("pref_open_setting_page", key);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        context.startActivity(intent);
    }

    /**
     * Restarts the camera on a new task and ends this process, or, while a capture is still
     * processed, only shows the busy toast with its image.
     */
    public static void onRestart() {
        Context context = getAppContext();
        if (sHdr_process == 0) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            Intent restartIntent = new Intent(context, CameraActivity.class);
            restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(restartIntent);
            System.exit(0);
        } else {
            Toast toast = Toast.makeText(context, 2131952554, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(2131231336);
            ((LinearLayout) toast.getView()).addView(imageView, 0);
            toast.show();
        }
    }
}
