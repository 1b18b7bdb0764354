/*
 * A two-state toggle button whose state is kept in the default shared preferences under prefString
 * as a decimal string. init loads that state into the static SelState, draws the matching drawable
 * from Icon, and attaches two listeners: a checked change advances SelState, saves it and redraws,
 * while a click calls onRestart. The static app field holds the most recently initialised
 * instance, which the static getVisibility uses. onRestart either relaunches CameraActivity and
 * ends the process or, when FixBSG.sHdr_process is nonzero, shows a toast instead.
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

public class ButtonFocusTrackingOld extends ToggleButton {

    /**
     * Static, so every instance shares one state; it is an index into Icon, loaded by init and
     * advanced by the checked-change listener.
     */
    public static int SelState = 0;
    public static String prefString = "pref_focus_tracking_key";
    public static String[] Icon = "abc_1_button_tracking_focus_off,abc_1_button_tracking_focus_on".split(",");
    /**
     * Set by init to the last instance constructed; getVisibility reads it, so a constructor must
     * have run before getVisibility is called.
     */
    public static ButtonFocusTrackingOld app;
    public Context appContext;
    public CompoundButton.OnCheckedChangeListener appChangeListner = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton btnView, boolean isChecked) {
            // The new state ignores isChecked and cycles through Icon: with two entries, 0 becomes
            // 1 and 1 becomes (1+1)%2 = 0.
            SelState = ((SelState + 1) % Icon.length);
            // The state is saved before redrawing, so the preference and the drawn icon agree.
            ButtonFocusTrackingOld.this.setInt(prefString, SelState);
            ButtonFocusTrackingOld.this.UpdateUi(getContext());
        }
    };
    /**
     * ToggleButton toggles before it calls its click listener, so the checked-change listener has
     * already stored the new state when onRestart runs.
     */
    public View.OnClickListener appClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            onRestart();
        }
    };

    public ButtonFocusTrackingOld(Context context) {
        super(context);
        init(context);
    }

    public ButtonFocusTrackingOld(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ButtonFocusTrackingOld(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ButtonFocusTrackingOld(Context context, AttributeSet attrs, int defStyleAttr,
                                  int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Acts on the last initialised instance and applies visibility only when the show preference
     * reads nonzero; a missing key reads as 0, so the button then keeps its current visibility.
     */
    public static void getVisibility(int visibility) {
        if (app.getInt("pref_show_focus_tracking_button_key") == 0) return;
        app.setVisibility(visibility);
    }

    public void UpdateUi(Context appContext) {
        // Icon[SelState] needs a SelState of 0 or 1. Any other stored value throws
        // ArrayIndexOutOfBoundsException.
        this.setBackgroundResource(getResources().getIdentifier(Icon[SelState], "drawable", appContext.getPackageName()));
        this.invalidate();
    }

    /**
     * Reads an int that was stored as a string. A missing key gives 0, and a stored value that is
     * not a decimal integer makes Integer.parseInt throw NumberFormatException.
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
     * Order matters: appContext must be set before getInt reads preferences through it, and
     * SelState must be loaded before UpdateUi uses it as an index into Icon.
     */
    public void init(Context appContext) {
        app = this;
        this.appContext = appContext;
        SelState = this.getInt(prefString);
        this.UpdateUi(appContext);
        this.setOnCheckedChangeListener(appChangeListner);
        this.setOnClickListener(appClickListener);
    }

    /**
     * Reached from the click listener, so it runs on the UI thread and the 500 ms sleep blocks
     * that thread.
     */
    public final void onRestart() {
        if (FixBSG.sHdr_process == 0) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                // An interrupt during the pause is rethrown unchecked through sneakyThrow, and the
                // relaunch does not happen.
                throw sneakyThrow(e);
            }
            Intent restartIntent = new Intent(appContext, CameraActivity.class);
            // CLEAR_TASK together with NEW_TASK starts CameraActivity in a fresh task and drops
            // the old task's activities; System.exit(0) then ends the current process.
            restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(restartIntent);
            System.exit(0);
        } else {
            Toast toast = Toast.makeText(appContext, 2131952554,
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            // The toast's default view is taken as a LinearLayout so the ImageView can be inserted
            // at index 0, ahead of the message text.
            LinearLayout toastLayout = (LinearLayout) toast.getView();
            ImageView imageView = new ImageView(appContext);
            imageView.setImageResource(2131231336);
            toastLayout.addView(imageView, 0);
            toast.show();
        }
    }

    /**
     * Stores the int as its decimal string, the format getInt parses back; apply() returns before
     * the write reaches disk.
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
        // The cast to E is erased, so t is thrown unchanged. The RuntimeException return type lets
        // callers write throw sneakyThrow(e).
        throw (E) t;
    }
}
