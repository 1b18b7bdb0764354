/*
 * Tests two preference click handlers that open AlertDialogs over an Activity. Curve draws a
 * 600-pixel preview of one channel's curve settings. Examples shows a preview picture above a
 * scrolling column of effect buttons, each of which swaps the picture. The tests find the dialog
 * through ShadowAlertDialog, check its title and read bitmaps from its ImageViews.
 */
package com.garnetor.postProcessing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsDialogsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Fails unless the latest dialog is showing with the given title; its custom view must be a
     * LinearLayout.
     */
    private static LinearLayout shownLayout(String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        return (LinearLayout) shadowOf(dialog).getView();
    }

    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private Bitmap curve(String prefix) {
        // Passing null for the clicked preference is enough to open the dialog; setting pref_r_b
        // and pref_r_c below changes the red preview.
        new Curve(activity, prefix).onPreferenceClick(null);
        return shown((ImageView) shownLayout("Preview").getChildAt(0));
    }

    @Test
    public void curvePreviewDrawsTheSettingsInTheirColour() {
        // With no saved settings, the red curve passes through (150, 450), and (100, 500) holds
        // the grey that marks a point.
        Bitmap red = curve("r");
        assertEquals(600, red.getWidth());
        assertEquals(Color.RED, red.getPixel(150, 450));
        assertEquals(Color.GRAY, red.getPixel(100, 500));

        // b = 100 leaves its point out; c = 20 lifts the point at x 200 to y 280.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("pref_r_b", "100").putString("pref_r_c", "20").commit();
        red = curve("r");
        // With that point gone, its spot shows the white background, and the curve runs through
        // (100, 440) instead.
        assertEquals(Color.WHITE, red.getPixel(100, 500));
        assertEquals(Color.RED, red.getPixel(100, 440));
        assertEquals(Color.GRAY, red.getPixel(200, 280));

        // Each other prefix draws in its own colour at the same spot (450, 150), with black for
        // rgb.
        assertEquals(Color.GREEN, curve("g").getPixel(450, 150));
        assertEquals(Color.BLUE, curve("b").getPixel(450, 150));
        assertEquals(Color.BLACK, curve("rgb").getPixel(450, 150));
    }

    @Test
    public void examplesShowOneButtonPerEffectAndItsPicture() {
        new Examples(activity).onPreferenceClick(null);
        LinearLayout layout = shownLayout("Examples");
        // Child 1 is the preview and child 3 the scroll view, whose inner column holds 13 buttons,
        // one per effect.
        ImageView preview = (ImageView) layout.getChildAt(1);
        assertColour(0x9E9E9E, shown(preview));
        LinearLayout buttons = (LinearLayout) ((ScrollView) layout.getChildAt(3)).getChildAt(0);
        assertEquals(13, buttons.getChildCount());

        // Clicking button 4, Invert, and then the last button, 12, each replaces the preview with
        // that effect's picture, checked by its centre colour.
        Button invert = (Button) buttons.getChildAt(4);
        assertEquals("Invert", invert.getText().toString());
        invert.performClick();
        assertColour(0x7986CB, shown(preview));
        buttons.getChildAt(12).performClick();
        assertColour(0xFF8A65, shown(preview));
    }

    /** The centre of an example picture, within the JPEG's error. */
    private static void assertColour(int rgb, Bitmap picture) {
        int pixel = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        // rgb >> 16 & 0xff takes the red byte and >> 8 the green byte; each channel may be off by
        // up to 7 to allow for JPEG error.
        assertTrue(Math.abs(Color.red(pixel) - (rgb >> 16 & 0xff)) < 8);
        assertTrue(Math.abs(Color.green(pixel) - (rgb >> 8 & 0xff)) < 8);
        assertTrue(Math.abs(Color.blue(pixel) - (rgb & 0xff)) < 8);
    }
}
