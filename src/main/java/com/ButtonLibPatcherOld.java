/*
 * A toggle button that shows the pref_enable_patcher_key state and calls onRestart on every click.
 * init reads the stored state into the static SelState, draws Icon[SelState], and attaches an
 * empty checked-change listener and the click listener. Because the checked-change listener does
 * nothing, the button never changes the stored state, and the icon shows what the preference held
 * when init ran. The static app field points at the most recently initialised instance for
 * getVisibility.
 */
package com;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class ButtonLibPatcherOld extends ToggleButton {

    /**
     * Shared across instances and written only by init.
     */
    public static int SelState = 0;
    public static String prefString = "pref_enable_patcher_key";
    public static String[] Icon = "abc_1_button_lib_off,abc_1_button_lib_on".split(",");
    public static ButtonLibPatcherOld app;
    public Context appContext;
    /**
     * Empty, so the checked state that ToggleButton flips on each click is neither saved nor shown
     * through the icon.
     */
    public CompoundButton.OnCheckedChangeListener appChangeListner = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton btnView, boolean isChecked) {
        }
    };
    public View.OnClickListener appClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            onRestart();
        }
    };

    public ButtonLibPatcherOld(Context context) {
        super(context);
        init(context);
    }

    public ButtonLibPatcherOld(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ButtonLibPatcherOld(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ButtonLibPatcherOld(Context context, AttributeSet attrs, int defStyleAttr,
                               int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Applies visibility only when pref_show_lib_patcher_button_key reads nonzero; an absent key
     * reads as 0 and leaves visibility as it is. A constructor must have set app first.
     */
    public static void getVisibility(int visibility) {
        if (app.getInt("pref_show_lib_patcher_button_key") == 0) return;
        app.setVisibility(visibility);
    }

    public void UpdateUi(Context appContext) {
        // A stored state other than 0 or 1 makes Icon[SelState] throw.
        this.setBackgroundResource(getResources().getIdentifier(Icon[SelState], "drawable", appContext.getPackageName()));
        this.invalidate();
    }

    /**
     * A missing key reads as 0. Present values are stored as strings and parsed, so a non-numeric
     * string throws NumberFormatException.
     */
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

    /**
     * appContext is set before getInt reads preferences through it, and SelState is set before
     * UpdateUi uses it as an index.
     */
    public void init(Context appContext) {
        app = this;
        this.appContext = appContext;
        SelState = this.getInt(prefString);
        this.UpdateUi(appContext);
        this.setOnCheckedChangeListener(appChangeListner);
        this.setOnClickListener(appClickListener);
    }

    public final void onRestart() {
        // With FixBSG.sHdr_process at 0, it pauses 500 ms, starts CameraActivity in a cleared new
        // task, then System.exit(0) ends this process. Any other value shows a toast instead and
        // leaves the app running.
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
            // The toast's default view is taken as a LinearLayout so an ImageView can be placed at
            // index 0, ahead of the message text.
            LinearLayout toastLayout = (LinearLayout) toast.getView();
            ImageView imageView = new ImageView(appContext);
            imageView.setImageResource(2131231336);
            toastLayout.addView(imageView, 0);
            toast.show();
        }
    }

    /**
     * Stores the int as a decimal string for getInt to parse; apply() returns before the value
     * reaches disk.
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
