/*
 * A two-state toggle bound to the postprocessing_key preference. Each checked change advances the
 * static SelState, saves it and redraws the matching drawable from Icon. A long press calls
 * FixBSG.OpenPreference with pref_category_postprocessing. The static app field holds the last
 * initialised instance, which getVisibility reads to decide whether to apply a visibility.
 */
package com;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

public class ButtonPP extends ToggleButton {

    public static String prefString = "postprocessing_key";
    public static int SelState = 0;
    public static String[] Icon = "pref_pp_off,pref_pp_on".split(",");
    /**
     * The public slot that init registers as the long-click listener; it stays null until a
     * constructor copies appLongClickListener2 into it.
     */
    public View.OnLongClickListener appLongClickListener;
    private View.OnLongClickListener appLongClickListener2 = new View.OnLongClickListener() {
        public boolean onLongClick(View btnView) {
            new FixBSG().OpenPreference("pref_category_postprocessing");
            // Returning true marks the long press as consumed, so no further long-click handling
            // follows.
            return true;
        }
    };
    public Context appContext;
    public static ButtonPP app;
    public CompoundButton.OnCheckedChangeListener appChangeListner = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton btnView, boolean isChecked) {
            // Ignores isChecked and alternates between the two icons: 0 gives 1, and 1 gives
            // (1+1)%2 = 0.
            SelState = ((SelState + 1) % Icon.length);
            ButtonPP.this.setInt(prefString, SelState);
            ButtonPP.this.UpdateUi(getContext());
        }
    };

    public ButtonPP(Context context) {
        super(context);
        init(context);
        // init runs twice. The first call registers the still-null appLongClickListener; the
        // second, after this assignment, registers appLongClickListener2, which field initialisers
        // have already created by this point.
        appLongClickListener = appLongClickListener2;
        init(context);
    }

    public ButtonPP(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        appLongClickListener = appLongClickListener2;
        init(context);
    }

    public ButtonPP(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
        appLongClickListener = appLongClickListener2;
        init(context);
    }

    public ButtonPP(Context context, AttributeSet attrs, int defStyleAttr,
                    int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
        appLongClickListener = appLongClickListener2;
        init(context);
    }

    /**
     * Acts on the last initialised instance and applies visibility only when
     * pref_show_pp_button_key reads nonzero; a missing key reads as 0.
     */
    public static void getVisibility(int visibility) {
        if (app.getInt("pref_show_pp_button_key") == 0) return;
        app.setVisibility(visibility);
    }

    public void UpdateUi(Context appContext) {
        this.setBackgroundResource(getResources().getIdentifier(Icon[SelState], "drawable", appContext.getPackageName()));
        this.invalidate();
    }

    /**
     * A missing key gives 0; stored values are decimal strings parsed back with Integer.parseInt,
     * which throws on any other text.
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

    public void init(Context appContext) {
        app = this;
        this.appContext = appContext;
        SelState = this.getInt(prefString);
        this.UpdateUi(appContext);
        this.setOnCheckedChangeListener(appChangeListner);
        this.setOnLongClickListener(appLongClickListener);
    }

    public void setInt(String string, int buttonstate) {
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(string, Integer.toString(buttonstate));
        editor.apply();
    }
}
