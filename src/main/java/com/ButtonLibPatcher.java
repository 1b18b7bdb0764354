/*
 * A toggle-styled button that shows the pref_enable_patcher_key state but never changes it: its
 * checked-change listener is empty, and a click opens CameraSettingsActivity on the lib_group_key
 * page. init loads SelState and fills either IconOff or IconOn with four rotation variants. It
 * then draws the plain icon and immediately redraws with the variant for the current display
 * rotation. onConfigurationChanged and onRotationChanged repeat that rotation lookup through the
 * static app instance.
 */
package com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.apps.camera.legacy.app.activity.main.CameraActivity;
import com.google.android.apps.camera.legacy.app.settings.CameraSettingsActivity;

public class ButtonLibPatcher extends ToggleButton {

    /**
     * Shared across instances; init sets it from the preference, and nothing in this class changes
     * it afterwards.
     */
    public static int SelState = 0;
    public static String prefString = "pref_enable_patcher_key";
    public static String[] Icon = "abc_1_button_lib_off,abc_1_button_lib_on".split(",");
    public static ButtonLibPatcher app;
    /**
     * init fills only one of IconOn and IconOff, chosen by SelState; each holds four names indexed
     * by display rotation 0 to 3.
     */
    public String[] IconOn;
    public String[] IconOff;
    public Context appContext;
    /**
     * Installed but empty, so toggling the checked state leaves SelState, the preference and the
     * icon unchanged.
     */
    public CompoundButton.OnCheckedChangeListener appChangeListner = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton btnView, boolean isChecked) {
        }
    };
    public View.OnClickListener appClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The activity is started from the context returned by FixBSG.getAppContext();
            // NEW_TASK lets startActivity work even when that context is not an Activity.
            Context mAppContext = FixBSG.getAppContext();
            Intent intent = new Intent(mAppContext, CameraSettingsActivity.class);
            intent.putExtra("pref_open_setting_page", "lib_group_key");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            mAppContext.startActivity(intent);
        }
    };

    public ButtonLibPatcher(Context context) {
        super(context);
        init(context);
    }

    public ButtonLibPatcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ButtonLibPatcher(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ButtonLibPatcher(Context context, AttributeSet attrs, int defStyleAttr,
                            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public static void getVisibility(int visibility) {
        if (app.getInt("pref_show_lib_patcher_button_key") == 0) return;
        app.setVisibility(visibility);
    }

    /**
     * rot is the display rotation constant, 0 to 3 for 0, 90, 180 and 270 degrees, and it indexes
     * the list chosen by SelState. For example, with SelState 1 and rot 1, abc_1_button_lib_90_on
     * is drawn. The list for the current state must already have been filled by init.
     */
    public void UpdateRotation(Context appContext, int rot) {
        String[] iconList = SelState != 0 ? this.IconOn : this.IconOff;
        this.setBackgroundResource(getResources().getIdentifier(iconList[rot], "drawable", appContext.getPackageName()));
        this.invalidate();
    }

    /**
     * Draws the unrotated icon from Icon; during init, UpdateRotation replaces it straight away.
     */
    public void UpdateUi(Context appContext) {
        this.setBackgroundResource(getResources().getIdentifier(Icon[SelState], "drawable", appContext.getPackageName()));
        this.invalidate();
    }

    public int getInt(String string) {
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        int x;
        if (!sharedpreferences.contains(string)) {
            x = 0;
        } else {
            x = Integer.parseInt(sharedpreferences.getString(string, null));
        }
        return x;
    }

    public void init(Context appContext) {
        app = this;
        this.appContext = appContext;
        SelState = this.getInt(prefString);
        // Only the list matching the loaded state is built, and a state other than 0 or 1 builds
        // neither. Case 1 has no break, but it is the last case, so nothing falls through.
        switch (SelState) {
            case 0: {
                IconOff = "abc_1_button_lib_off,abc_1_button_lib_90_off,abc_1_button_lib_180_off,abc_1_button_lib_270_off".split(",");
                break;
            }
            case 1: {
                IconOn = "abc_1_button_lib_on,abc_1_button_lib_90_on,abc_1_button_lib_180_on,abc_1_button_lib_270_on".split(",");
            }
        }
        this.UpdateUi(appContext);
        this.setOnCheckedChangeListener(appChangeListner);
        this.setOnClickListener(appClickListener);
        // appContext is cast to Activity to reach the window manager, so the view must be created
        // with an Activity context.
        int rotation = ((Activity) appContext).getWindowManager().getDefaultDisplay().getRotation();
        // The call goes through the static app, which init set to this instance a few lines above.
        app.UpdateRotation(app.getContext(), rotation);
    }

    /**
     * Redraws the icon on every configuration change. It reads the rotation from the activity's
     * display and does not use newConfig.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        int rotation = ((Activity) appContext).getWindowManager().getDefaultDisplay().getRotation();
        app.UpdateRotation(app.getContext(), rotation);
    }

    public final void onRestart() {
        // When FixBSG.sHdr_process is 0, it pauses 500 ms, relaunches CameraActivity in a cleared
        // new task and exits the process; any other value shows a centered toast and the app keeps
        // running.
        if (FixBSG.sHdr_process == 0) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                throw sneakyThrow(e);
            }
            Intent restartIntent = new Intent(appContext, CameraActivity.class);
            restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(restartIntent);
            System.exit(0);
        } else {
            Toast toast = Toast.makeText(appContext, 2131952554,
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            // The toast's default view is taken as a LinearLayout so the image can be inserted at
            // index 0, ahead of the text.
            LinearLayout toastLayout = (LinearLayout) toast.getView();
            ImageView imageView = new ImageView(appContext);
            imageView.setImageResource(2131231336);
            toastLayout.addView(imageView, 0);
            toast.show();
        }
    }

    /**
     * A public entry point for rotation updates that does the same lookup and redraw as
     * onConfigurationChanged.
     */
    public void onRotationChanged() {
        int rotation = ((Activity) appContext).getWindowManager().getDefaultDisplay().getRotation();
        app.UpdateRotation(app.getContext(), rotation);
    }

    /**
     * Writes the int as a decimal string, the format getInt parses; apply() returns before the
     * write reaches disk.
     */
    public void setInt(String string, int buttonstate) {
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(string, Integer.toString(buttonstate));
        editor.apply();
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable t) throws E {
        throw (E) t;
    }
}
