/*
 * Static helpers: one shows a long toast of a label followed by a number, and the other maps a
 * mode number to visibility requests on five buttons.
 */
package com;

import android.app.AppGlobals;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

public final class Visibility {
    public static void ShowLog(String str, int Value) {
        final Application app;
        try {
            app = AppGlobals.getInitialApplication();
            // Uses the application context of a package context built for the running
            // application's own package, with its code included.
            Context context = app.createPackageContext(app.getPackageName(), Context.CONTEXT_INCLUDE_CODE).getApplicationContext();
            Toast.makeText(context, str + Value, Toast.LENGTH_LONG).show();

        } catch (Throwable t) {
            // Any throwable, checked or not, reaches the caller unchanged instead of being
            // wrapped.
            throw sneakyThrow(t);
        }
    }

    public static void switchToMode(int mode) {
        switch (mode) {
            // Modes 0 and 1 ask all five buttons to show; each button's own getVisibility may
            // still ignore the request.
            case 0:
            case 1:
                ButtonPixelBinning.getVisibility(View.VISIBLE);
                ButtonPixelBinning2.getVisibility(View.VISIBLE);
                ButtonPP.getVisibility(View.VISIBLE);
                ButtonFocusTrackingOld.getVisibility(View.VISIBLE);
                ButtonLibPatcher.getVisibility(View.VISIBLE);
                break;

            // Modes 2 to 5 and 17 ask all five buttons to hide.
            case 2:
            case 3:
            case 4:
            case 5:
            case 17:
                ButtonPixelBinning.getVisibility(View.GONE);
                ButtonPixelBinning2.getVisibility(View.GONE);
                ButtonPP.getVisibility(View.GONE);
                ButtonFocusTrackingOld.getVisibility(View.GONE);
                ButtonLibPatcher.getVisibility(View.GONE);
                break;

            // Modes 6 to 16 and 18 to 20 hide only ButtonPP and then fall into default; any other
            // mode changes nothing.
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 18:
            case 19:
            case 20:
                ButtonPP.getVisibility(View.GONE);

            default:
                break;
        }
    }

    // Rethrows any throwable without declaring checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
