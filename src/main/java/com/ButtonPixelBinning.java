/*
 * A two-state button for the pref_pixel_binning preference that also rewrites the saved picture
 * sizes. State 0 selects 8000x6000; state 1 selects 4000x3000 and adds 8000x6000 to both
 * blacklists. Each checked change advances SelState, saves it, rewrites the sizes through
 * picturesize and redraws, and the click listener then calls FixBSG.onRestart. While the
 * preference is nonzero, the static Forty8Strip and GcamRaw halve 8000 and 6000 dimensions.
 * Forty8Strip also sets Enable, which PixelBinningDevice reads alongside pak.b.is48MP().
 */
package com;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import unnamed.luo;
import unnamed.pak;

public class ButtonPixelBinning extends ToggleButton {

    public static int SelState = 0;
    /**
     * Starts at 0 and becomes 1 only in Forty8Strip, the first time an 8000 dimension is stripped
     * while the preference is on; nothing in this class resets it.
     */
    public static int Enable = 0;
    public static String prefString = "pref_pixel_binning";
    public static String[] Icon = "abc_seekbar_48mp,abc_seekbar_12mp".split(",");
    public static ButtonPixelBinning app;
    public Context appContext;
    public CompoundButton.OnCheckedChangeListener appChangeListner = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton btnView, boolean isChecked) {
            // With two icons the state alternates: 0 becomes 1 and 1 becomes (1+1)%2 = 0.
            SelState = ((SelState + 1) % Icon.length);
            ButtonPixelBinning.this.setInt(prefString, SelState);
            // Runs before UpdateUi, so the size preferences already match the new state when the
            // icon changes.
            picturesize(SelState);
            ButtonPixelBinning.this.UpdateUi(getContext());
        }
    };
    public View.OnClickListener appClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // ToggleButton runs the checked-change listener before this one, so FixBSG.onRestart
            // is reached after the new state and sizes are written.
            FixBSG.onRestart();
        }
    };

    public ButtonPixelBinning(Context context) {
        super(context);
        init(context);
    }

    public ButtonPixelBinning(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ButtonPixelBinning(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ButtonPixelBinning(Context context, AttributeSet attrs, int defStyleAttr,
                              int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Leaves every dimension unchanged while the preference reads 0. Otherwise 8000 becomes 4000
     * and sets Enable, 6000 becomes 3000, and any other value passes through unchanged; 8000x6000
     * thus becomes 4000x3000.
     */
    public static int Forty8Strip(int dimension) {
        if (app.getInt(prefString) != 0) {
            switch (dimension) {
                case 8000: {
                    Enable = 1;
                    return 4000;
                }
                case 6000: {
                    return 3000;
                }
            }
        }
        return dimension;
    }

    public static luo GcamRaw(luo size) {
        // Both fields of size go through Forty8Strip before being passed to luo.a; this needs app
        // to be set, because Forty8Strip reads the preference through it.
        return luo.a(Forty8Strip(size.a), Forty8Strip(size.b));
    }

    public static void getVisibility(int visibility) {
        // Applies visibility only when PixelBinningDevice returns 1, pref_show_48mp_key is nonzero
        // and pref_aux_key is 0; in every other case it returns without touching visibility.
        if (app.PixelBinningDevice() == 0 || FixBSG.MenuValue("pref_show_48mp_key") == 0 || (FixBSG.MenuValue("pref_aux_key") != 0))
            return;
        app.setVisibility(visibility);
    }

    public static void logInt(int m, String info) {
        // The number is appended straight after info, with no separator.
        Log.i("CamModLog PixelBinning", info + m);
    }

    public static void logRECT(Rect m, String info) {
        Log.i("CamModLog PixelBinning", info + " RECT LEFT: " + m.left + " RECT Top: " + m.top + " RECT Right: " + m.right + " RECT Bottom: " + m.bottom);
    }

    public int PixelBinningDevice() {
        // The parentheses group both conditions before the ?:, and Enable is tested first. Once
        // Forty8Strip has stripped an 8000 dimension, the result is 1 without calling
        // pak.b.is48MP().
        return Enable != 0 || pak.b.is48MP() ? 1 : 0;
    }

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
        this.UpdateUi(appContext);
        this.setOnCheckedChangeListener(appChangeListner);
        this.setOnClickListener(appClickListener);
    }

    /**
     * State 0 restores 8000x6000 for both cameras and empties both blacklists; any other state
     * selects 4000x3000 and blacklists 8000x6000. Each of the four writes makes its own apply()
     * call.
     */
    public void picturesize(int state) {
        if (state == 0) {
            setString("pref_camera_picturesize_back_key", "8000x6000");
            setString("pref_camera_picturesize_front_key", "8000x6000");
            setString("blacklisted_resolutions_back", "");
            setString("blacklisted_resolutions_front", "");
        } else {
            setString("pref_camera_picturesize_back_key", "4000x3000");
            setString("pref_camera_picturesize_front_key", "4000x3000");
            setString("blacklisted_resolutions_back", "8000x6000");
            setString("blacklisted_resolutions_front", "8000x6000");
        }
    }

    public void setInt(String string, int buttonstate) {
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(string, Integer.toString(buttonstate));
        editor.apply();
    }

    /**
     * Stores the value as given, unlike setInt, which first converts an int to its decimal string.
     */
    public void setString(String string, String buttonstate) {
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(string, buttonstate);
        editor.apply();
    }
}
