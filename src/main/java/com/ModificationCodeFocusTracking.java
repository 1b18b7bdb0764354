/*
 * Returns true only when the tracking menu value is 1 and neither the board nor the model matches
 * an excluded name.
 */
package com;

import android.os.Build;

public class ModificationCodeFocusTracking {
    public static boolean FocisTrackingAllowDeivce() {
        return FixBSG.MenuValue("pref_tracking_option_available_key") == 1 &&
                !Build.BOARD.equals("sdm730") &&
                !Build.BOARD.equals("sdm855") &&
                !Build.MODEL.equals("ModificationCodeFocusTracking");
    }
}
