/*
 * Robolectric tests for the mod's camera-bar buttons and FixBSG's restart path. Each test builds a
 * fresh CameraActivity and reads the default SharedPreferences, where the buttons store their
 * states as strings. Restarts end in System.exit(0). expectExit turns that exit into a
 * SecurityException, and assertRestarted then checks the activity intent that was started before
 * it. Static fields survive between tests, so setUp sets each one the buttons read, and the test
 * that changes Build.BOARD puts the old value back.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.camera.legacy.app.activity.main.CameraActivity;
import com.google.android.apps.camera.legacy.app.settings.CameraSettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;

import unnamed.DeviceInfo;
import unnamed.DeviceInfoHolder;
import unnamed.luo;
import unnamed.moo;
import unnamed.pak;

@RunWith(RobolectricTestRunner.class)
public class ButtonsTest {
    private Application app;
    private CameraActivity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        FixBSG.sHdr_process = 0;
        // These static fields keep their values between tests, so each one is set here to stop a
        // binning state, busy flag or device from leaking out of an earlier test.
        ButtonPixelBinning.Enable = 0;
        ButtonPixelBinning2.Enable = 0;
        pak.b = new moo(4000, 3000);
        DeviceInfoHolder.device = new DeviceInfo("generic");
    }

    private void put(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    private int drawable(String name) {
        return app.getResources().getIdentifier(name, "drawable", app.getPackageName());
    }

    private static int background(View view) {
        // Gives the drawable resource id the background was inflated from, which lets each icon be
        // compared with a named drawable.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** Runs a tap that must end the process: the exit is caught instead. */
    private static void expectExit(Runnable tap) {
        SecurityManager previous = System.getSecurityManager();
        // checkPermission allows everything, so the test can still restore the old manager in
        // finally. Only checkExit throws, which turns System.exit(0) into an exception carrying
        // "exit 0".
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            tap.run();
            // Reached only when the tap returns normally, which means no exit was attempted.
            fail("the process was not ended");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
    }

    private void assertRestarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), intent.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Only these two flags are masked and checked, so any other flags on the intent do not
        // fail the assertion.
        assertEquals(flags, intent.getFlags() & flags);
    }

    private void assertBusyToastShown() {
        Toast toast = ShadowToast.getLatestToast();
        LinearLayout layout = (LinearLayout) toast.getView();
        // FixBSG.onRestart inserts the image at index 0 of the toast's layout, which moves the
        // message text to index 1.
        ImageView image = (ImageView) layout.getChildAt(0);
        assertEquals(2131231336, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(app.getString(2131952554), ((TextView) layout.getChildAt(1)).getText().toString());
        // The busy path must not start any activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private void assertSettingsPageOpened(String page) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraSettingsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(page, intent.getStringExtra("pref_open_setting_page"));
    }

    @Test
    public void ppTapFlipsStateAndIconAndLongPressOpensItsPage() {
        ButtonPP button = new ButtonPP(activity);
        assertEquals(drawable("pref_pp_off"), background(button));
        button.performClick();
        assertEquals("1", prefs.getString("postprocessing_key", null));
        assertEquals(drawable("pref_pp_on"), background(button));
        button.performClick();
        assertEquals("0", prefs.getString("postprocessing_key", null));
        assertEquals(drawable("pref_pp_off"), background(button));

        assertTrue(button.performLongClick());
        assertSettingsPageOpened("pref_category_postprocessing");
    }

    @Test
    public void ppVisibilityObeysItsShowSetting() {
        ButtonPP button = new ButtonPP(activity);
        // Across these checks, the argument is applied only when the show key is "1". While the
        // key is missing or "0", the button stays VISIBLE.
        ButtonPP.getVisibility(View.GONE);
        assertEquals(View.VISIBLE, button.getVisibility());
        put("pref_show_pp_button_key", "0");
        ButtonPP.getVisibility(View.GONE);
        assertEquals(View.VISIBLE, button.getVisibility());
        put("pref_show_pp_button_key", "1");
        ButtonPP.getVisibility(View.GONE);
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void focusTrackingTapStoresStateAndRestarts() {
        ButtonFocusTrackingOld button = new ButtonFocusTrackingOld(activity);
        expectExit(button::performClick);
        assertEquals("1", prefs.getString("pref_focus_tracking_key", null));
        assertEquals(drawable("abc_1_button_tracking_focus_on"), background(button));
        assertRestarted();

        put("pref_show_focus_tracking_button_key", "1");
        ButtonFocusTrackingOld.getVisibility(View.INVISIBLE);
        assertEquals(View.INVISIBLE, button.getVisibility());
    }

    @Test
    public void busyRestartOnlyShowsTheToast() {
        FixBSG.sHdr_process = 1;
        new ButtonFocusTrackingOld(activity).performClick();
        assertBusyToastShown();
        new ButtonLibPatcherOld(activity).performClick();
        assertBusyToastShown();
        new ButtonPixelBinning(activity).performClick();
        assertBusyToastShown();
        // ButtonLibPatcher.onRestart goes through the same busy check as the taps above it.
        new ButtonLibPatcher(activity).onRestart();
        assertBusyToastShown();
    }

    @Test
    public void libPatcherOldTapAndLibPatcherOnRestartRestart() {
        ButtonLibPatcherOld button = new ButtonLibPatcherOld(activity);
        expectExit(button::performClick);
        assertRestarted();
        expectExit(new ButtonLibPatcher(activity)::onRestart);
        assertRestarted();
    }

    @Test
    public void libPatcherTapOpensLibPageAndIconFollowsRotation() {
        ButtonLibPatcher button = new ButtonLibPatcher(activity);
        button.performClick();
        assertSettingsPageOpened("lib_group_key");

        String[] off = {"abc_1_button_lib_off", "abc_1_button_lib_90_off", "abc_1_button_lib_180_off", "abc_1_button_lib_270_off"};
        // Rotations 0 to 3 index the four "off" icons; for example, ROTATION_180 (2) expects
        // abc_1_button_lib_180_off.
        for (int rotation = Surface.ROTATION_0; rotation <= Surface.ROTATION_270; rotation++) {
            shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(rotation);
            button.onRotationChanged();
            assertEquals(drawable(off[rotation]), background(button));
        }
        put("pref_enable_patcher_key", "1");
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_180);
        // A new button picks its icon from the current rotation and the patcher setting, so 180
        // with the patcher on expects the 180 "on" icon.
        assertEquals(drawable("abc_1_button_lib_180_on"), background(new ButtonLibPatcher(activity)));
    }

    @Test
    public void pixelBinningTapWritesSizesAndRestartsThroughFixBSG() {
        ButtonPixelBinning button = new ButtonPixelBinning(activity);
        expectExit(button::performClick);
        assertEquals("1", prefs.getString("pref_pixel_binning", null));
        assertEquals("4000x3000", prefs.getString("pref_camera_picturesize_back_key", null));
        assertEquals("4000x3000", prefs.getString("pref_camera_picturesize_front_key", null));
        assertEquals("8000x6000", prefs.getString("blacklisted_resolutions_back", null));
        assertEquals("8000x6000", prefs.getString("blacklisted_resolutions_front", null));
        assertRestarted();

        // A second tap turns binning off again. It writes 8000x6000 and an empty blacklist, as
        // Fixes.fix12mp does for the same state.
        expectExit(button::performClick);
        assertEquals("0", prefs.getString("pref_pixel_binning", null));
        assertEquals("8000x6000", prefs.getString("pref_camera_picturesize_back_key", null));
        assertEquals("", prefs.getString("blacklisted_resolutions_front", null));
    }

    @Test
    public void fortyEightStripHalvesOnlyWhileBinning() {
        new ButtonPixelBinning(activity);
        assertEquals(8000, ButtonPixelBinning.Forty8Strip(8000));
        assertEquals(0, ButtonPixelBinning.Enable);

        put("pref_pixel_binning", "1");
        // With pref_pixel_binning on, GcamRaw turns 8000x6000 into 4000x3000, Forty8Strip returns
        // 4032 unchanged and Enable reads 1.
        luo size = ButtonPixelBinning.GcamRaw(luo.a(8000, 6000));
        assertEquals(4000, size.a);
        assertEquals(3000, size.b);
        assertEquals(4032, ButtonPixelBinning.Forty8Strip(4032));
        assertEquals(1, ButtonPixelBinning.Enable);
    }

    @Test
    public void pixelBinningShownOnlyOn48mpWithItsSettingAndNoAux() {
        ButtonPixelBinning button = new ButtonPixelBinning(activity);
        put("pref_show_48mp_key", "1");
        ButtonPixelBinning.getVisibility(View.GONE);
        assertEquals(View.VISIBLE, button.getVisibility());

        pak.b = new moo(8000, 6000);
        put("pref_aux_key", "1");
        // With a size of 8000x6000 and the show setting on, the argument is applied only while
        // pref_aux_key is "0"; with "1" the button stays VISIBLE.
        ButtonPixelBinning.getVisibility(View.GONE);
        assertEquals(View.VISIBLE, button.getVisibility());
        put("pref_aux_key", "0");
        ButtonPixelBinning.getVisibility(View.GONE);
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void pixelBinning2TapStoresStateAndShowsOnlyOnRn8p() {
        ButtonPixelBinning2 button = new ButtonPixelBinning2(activity);
        expectExit(button::performClick);
        assertEquals("1", prefs.getString("pref_64_herades", null));
        assertEquals(drawable("abc_seekbar_64mp"), background(button));
        assertRestarted();

        put("pref_show_64mp_key", "1");
        ButtonPixelBinning2.getVisibility(View.GONE);
        assertEquals(View.VISIBLE, button.getVisibility());
        // With the board-named device "begonia", the passed GONE is applied. With "generic", the
        // button stays VISIBLE.
        DeviceInfoHolder.device = new DeviceInfo("begonia");
        ButtonPixelBinning2.getVisibility(View.GONE);
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void focusTrackingAllowedByMenuValueAndBoard() {
        // Build.BOARD is changed through reflection and would stay changed for later tests, so it
        // is restored in finally.
        String board = Build.BOARD;
        try {
            // Checks three cases in order: false without the setting, true once the setting is
            // "1", and false again with the board set to "sdm855".
            assertFalse(ModificationCodeFocusTracking.FocisTrackingAllowDeivce());
            put("pref_tracking_option_available_key", "1");
            assertTrue(ModificationCodeFocusTracking.FocisTrackingAllowDeivce());
            ReflectionHelpers.setStaticField(Build.class, "BOARD", "sdm855");
            assertFalse(ModificationCodeFocusTracking.FocisTrackingAllowDeivce());
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "BOARD", board);
        }
    }

    @Test
    public void switchToModeShowsOrHidesTheButtons() {
        for (String key : new String[]{"pref_show_pp_button_key", "pref_show_focus_tracking_button_key",
                "pref_show_lib_patcher_button_key", "pref_show_48mp_key", "pref_show_64mp_key"}) {
            put(key, "1");
        }
        pak.b = new moo(8000, 6000);
        DeviceInfoHolder.device = new DeviceInfo("begonia");
        View[] buttons = {new ButtonPP(activity), new ButtonFocusTrackingOld(activity), new ButtonLibPatcher(activity),
                new ButtonPixelBinning(activity), new ButtonPixelBinning2(activity)};

        // Mode 17 hides all five buttons and mode 1 shows them all. Mode 6 hides only ButtonPP,
        // and switching to mode 21 after mode 0 shows them all again.
        Visibility.switchToMode(17);
        for (View button : buttons) assertEquals(View.GONE, button.getVisibility());
        Visibility.switchToMode(1);
        for (View button : buttons) assertEquals(View.VISIBLE, button.getVisibility());
        Visibility.switchToMode(6);
        assertEquals(View.GONE, buttons[0].getVisibility());
        for (int i = 1; i < buttons.length; i++) assertEquals(View.VISIBLE, buttons[i].getVisibility());
        Visibility.switchToMode(0);
        Visibility.switchToMode(21);
        for (View button : buttons) assertEquals(View.VISIBLE, button.getVisibility());
    }

    @Test
    public void showLogToastsTextAndValue() {
        // The toast text is the given prefix followed by the value.
        Visibility.ShowLog("mode ", 3);
        assertEquals("mode 3", ShadowToast.getTextOfLatestToast());
    }
}
