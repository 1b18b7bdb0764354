/*
 * A toggle button that alternates between two background drawables, saves the chosen index in
 * default shared preferences, and shows or hides itself on request. Each constructor runs init,
 * which records the instance in the static app field, loads and draws the saved index, and
 * attaches both listeners. The static getVisibility acts on that recorded instance, so a button
 * must be constructed before it is called.
 */
package com;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import unnamed.DeviceInfoHolder;

public class ButtonPixelBinning2 extends ToggleButton {
    public static ButtonPixelBinning2 app;
    public Context appContext;
    public static int Enable = 0;

    /**
     * Integers are stored as decimal text. A missing key yields 0, and a stored string that is not
     * a decimal integer makes parseInt throw NumberFormatException.
     */
    public int getInt(String key) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(appContext);
        if (!sharedPref.contains(key))
            return 0;
        return Integer.parseInt(sharedPref.getString(key, null));
    }

    public void setInt(String key, int val) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(appContext);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, Integer.toString(val));
        editor.apply();
    }

    public void setString(String key, String val) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(appContext);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, val);
        editor.apply();
    }

    public ButtonPixelBinning2(Context context) {
        super(context);
        init(context);
    }

    public ButtonPixelBinning2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ButtonPixelBinning2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ButtonPixelBinning2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public int PixelBinningDevice() {
        // Returns 0 only when Enable is 0 and the device check is false; any nonzero Enable forces
        // 1.
        if (Enable == 0 && !DeviceInfoHolder.device.isRN8P()) return 0;
        return 1;
    }

    public static void getVisibility(int visibility) {
        // All three conditions must hold; otherwise the request is ignored and the button keeps
        // its current visibility.
        if (app.PixelBinningDevice() != 0
                && FixBSG.MenuValue("pref_show_64mp_key") != 0 && FixBSG.MenuValue("pref_aux_key") == 0)
            app.setVisibility(visibility);
    }

    public CompoundButton.OnCheckedChangeListener appChangeListner = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Advances through Icon and wraps, so with two names 0 becomes 1 and 1 becomes 0; the
            // new index is then saved and drawn.
            SelState = (SelState + 1) % Icon.length;
            setInt(prefString, SelState);
            UpdateUi(getContext());
        }
    };

    public void UpdateUi(Context context) {
        // SelState must lie within Icon's bounds, 0 or 1 here, or the indexing throws; the name is
        // resolved as a drawable in the given context's package.
        this.setBackgroundResource(this.getResources().getIdentifier(Icon[SelState], "drawable", context.getPackageName()));
        this.invalidate();
    }

    public View.OnClickListener appClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            FixBSG.onRestart();
        }
    };

    public static int SelState = 0;
    public static String prefString = "pref_64_herades";
    public static String[] Icon = ("abc_seekbar_16mp,abc_seekbar_64mp").split(",");

    public void init(Context context) {
        app = this;
        // appContext has to be set before getInt, which reads preferences through it.
        appContext = context;
        SelState = getInt(prefString);
        UpdateUi(context);
        setOnCheckedChangeListener(appChangeListner);
        setOnClickListener(appClickListener);
    }
}
