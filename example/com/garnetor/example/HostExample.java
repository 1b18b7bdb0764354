/*
 * Runs the host camera activity under Robolectric, drives the mod's classes through one scripted
 * session and prints what each step left behind. Settings and static state are set first, because
 * the buttons, post-processing and device overrides read them. The test then builds a screen of
 * the mod's buttons, switches modes, post-processes a photo and loads the patched library. It also
 * applies four device overrides to one shared FlagSet, lists the provided modules and plays the
 * label's hide and show animations. The decor view is written out as a PNG at the end. idle() must
 * follow each step that posts work, or that work never runs.
 */
package com.garnetor.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ButtonFocusTrackingOld;
import com.ButtonLibPatcher;
import com.ButtonLibPatcherOld;
import com.ButtonPP;
import com.ButtonPixelBinning;
import com.ButtonPixelBinning2;
import com.FixBSG;
import com.Visibility;
import com.garnetor.FixMarco;
import com.garnetor.fixes.Thumbnail;
import com.garnetor.postProcessing.PostProcessing;
import com.garnetor.strings.MarcosStrings;
import com.google.android.apps.camera.bottombar.RoundedThumbnailView;
import com.google.android.apps.camera.legacy.app.activity.main.CameraActivity;
import com.veltarel.isMiNote10;
import com.veltarel.isOnePlus2019;
import com.veltarel.isRN8P;
import com.veltarel.isSD845;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Set;

import unnamed.AnimatedLabelView;
import unnamed.AnimationHolder;
import unnamed.BackgroundFrameView;
import unnamed.BufferKeys;
import unnamed.ConfigBuilder;
import unnamed.ContextProvider;
import unnamed.DeviceInfo;
import unnamed.DeviceInfoHolder;
import unnamed.FeatureKeys;
import unnamed.FlagKey;
import unnamed.FlagSet;
import unnamed.HandlerProvider;
import unnamed.HideAnimationRunnable;
import unnamed.LibLoader;
import unnamed.LimitKeys;
import unnamed.ListenerProvider;
import unnamed.ListenerSource;
import unnamed.ModuleFactory;
import unnamed.ModuleOptions;
import unnamed.SetModuleProvider;
import unnamed.SettingsProvider;
import unnamed.ShowAnimationRunnable;
import unnamed.libPatcher;
import unnamed.moo;
import unnamed.pak;

/**
 * The start: plays the host camera app's part under Robolectric and prints what each call left.
 * A photo path may be given with -Dphoto=...; the screen is written to target/example-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HostExample {

    /**
     * Moves the paused main looper forward by millis and runs every task that falls due in that
     * time. Robolectric runs posted work, such as animations and delayed callbacks, only when the
     * test moves the looper on like this.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void run() throws IOException {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // Points the app's native library directory at the JVM's library path, so code that reads
        // nativeLibraryDir looks where the test JVM keeps its libraries.
        activity.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Every value is stored as a string, because FixBSG.MenuValue reads each key with
        // getString and parses it; a value stored with putInt would make that getString call fail.
        // "1" turns a switch on, and numbers such as "50" are parsed as they stand.
        prefs.edit().putString("pref_show_pp_button_key", "1").putString("pref_show_focus_tracking_button_key", "1")
                .putString("pref_show_lib_patcher_button_key", "1").putString("pref_show_48mp_key", "1")
                .putString("pref_show_64mp_key", "1").putString("postprocessing_key", "1")
                .putString("pref_category_16by9", "1").putString("pref_vignette_key", "1")
                .putString("pref_vignette_strengh_key", "50").putString("pref_category_saturation", "5").commit();

        new FixMarco(activity);
        // Lets the work that FixMarco posted run before its static fields are read.
        idle(100);
        System.out.println("FixMarco: context " + (FixMarco.staticContext != null) + ", screen " + FixMarco.screenx + "x"
                + FixMarco.screeny + ", orientation " + FixMarco.orientation + ", content view " + (FixMarco.parentView != null)
                + "; the integrity check (Fixes.por) stays closed here, so the rest of its set-up does not run");

        // This static state must be set before the buttons are built, because the tests show the
        // pixel-binning buttons' visibility depending on pak.b and DeviceInfoHolder.device.
        pak.b = new moo(8000, 6000);
        DeviceInfoHolder.device = new DeviceInfo("begonia");
        FixBSG.sJPGQuality = 95;
        FixMarco.mode = 0;
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        View[] buttons = {new ButtonPP(activity), new ButtonFocusTrackingOld(activity), new ButtonLibPatcher(activity),
                new ButtonLibPatcherOld(activity), new ButtonPixelBinning(activity), new ButtonPixelBinning2(activity)};
        for (int row = 0; row < 2; row++) {
            LinearLayout line = new LinearLayout(activity);
            // Lays out two rows of three buttons, row-major: row 1, column 2 takes buttons[1 * 3 +
            // 2], which is ButtonPixelBinning2.
            for (int i = 0; i < 3; i++) line.addView(buttons[row * 3 + i], new LinearLayout.LayoutParams(220, 120));
            screen.addView(line);
        }
        // The thumbnail goes into FixMarco's static field before post-processing runs, since the
        // later prints read its drawable from there.
        FixMarco.thumbnail = new RoundedThumbnailView(activity);
        screen.addView(FixMarco.thumbnail, new LinearLayout.LayoutParams(160, 160));
        activity.setContentView(screen);
        // Mode 2 is switched first and mode 0 last. A line is printed after each switch, giving
        // every button's visibility in that mode.
        for (int mode : new int[]{2, 0}) {
            Visibility.switchToMode(mode);
            StringBuilder line = new StringBuilder("Visibility.switchToMode(" + mode + "):");
            for (View button : buttons) {
                line.append(' ').append(button.getClass().getSimpleName()).append('=')
                        .append(button.getVisibility() == View.VISIBLE ? "shown" : "hidden");
            }
            System.out.println(line);
        }

        // Creates the config directory under external storage before post-processing runs;
        // Fixes.cleartmp and Fixes.fixZeroXmls list this same directory.
        new File(Environment.getExternalStorageDirectory(), MarcosStrings.xmlPath).mkdirs();
        // A -Dphoto path is used as it stands. Without one, a synthetic 800x600 JPEG is written
        // into DCIM/Camera.
        File photo = System.getProperty("photo") != null ? new File(System.getProperty("photo")) : writePhoto();
        new PostProcessing(photo);
        // Gives PostProcessing a second of looper time to finish its posted work before the file
        // is measured.
        idle(1000);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and allocates
        // no pixels, so the photo's new size can be read cheaply.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getPath(), bounds);
        System.out.println("PostProcessing: " + photo.getName() + " is now " + bounds.outWidth + "x" + bounds.outHeight
                + ", " + photo.length() + " bytes; thumbnail set " + (FixMarco.thumbnail.getDrawable() != null));
        new Thumbnail(FixMarco.thumbnail);
        idle(1000);
        System.out.println("Thumbnail: newest photo shown " + (FixMarco.thumbnail.getDrawable() != null)
                + ", view enabled again " + FixMarco.thumbnail.isEnabled());

        // The patcher switch and the sharpness value are written before load, so the loader sees
        // them when it runs.
        prefs.edit().putString("pref_enable_patcher_key", "1").putString("lib_sharpness_48_key", "1000").commit();
        LibLoader loader = new LibLoader("gcastartup");
        loader.load();
        System.out.println("LibLoader.load: loaded " + loader.isLoaded() + ", sharpness bytes in the patched copy "
                + new libPatcher().setSharpness(-1));

        // One FlagSet is shared by all four device overrides and, later, by the module provider.
        // Each device gets a fresh ConfigBuilder, so no values carry over from one device to the
        // next.
        FlagSet flags = new FlagSet().enable(FlagKey.MODULES).enable(FlagKey.PLUGIN).put(BufferKeys.bufferBaseSize, 8);
        for (String device : new String[]{"isMiNote10", "isOnePlus2019", "isRN8P", "isSD845"}) {
            ConfigBuilder config = new ConfigBuilder();
            switch (device) {
                case "isMiNote10": isMiNote10.overrideDefaults(config, flags); break;
                case "isOnePlus2019": isOnePlus2019.overrideDefaults(config, flags); break;
                case "isRN8P": isRN8P.overrideDefaults(config, flags); break;
                // The default branch covers "isSD845", the last name in the array.
                default: isSD845.overrideDefaults(config, flags);
            }
            System.out.println(device + ".overrideDefaults: lowerLimit " + config.get(LimitKeys.lowerLimit) + ", featureLevel "
                    + config.get(FeatureKeys.featureLevel) + ", bufferSize " + config.get(BufferKeys.bufferSize));
        }

        ListenerSource listeners = ListenerProvider::new;
        prefs.edit().putString("pref_hirizon_level_option_available_key", "1").commit();
        // The provider takes seven suppliers, including the shared flags, and get() is read as a
        // set. Entries that are a ModuleFactory are printed through the class of the object their
        // create() returns.
        Set<?> modules = (Set<?>) new SetModuleProvider(() -> flags, ModuleOptions::new, ContextProvider::new, Object::new,
                HandlerProvider::new, listeners, SettingsProvider::new).get();
        for (Object module : modules) {
            System.out.println("SetModuleProvider.get: " + (module instanceof ModuleFactory
                    ? "plugin factory, which installs " + ((ModuleFactory) module).create().getClass().getSimpleName()
                    : module.getClass().getSimpleName()));
        }

        BackgroundFrameView background = new BackgroundFrameView(activity);
        AnimatedLabelView label = new AnimatedLabelView(activity);
        label.firstText.setText("PHOTO");
        label.secondText.setText("post-processing on");
        FrameLayout modeLabel = new FrameLayout(activity);
        modeLabel.addView(background);
        // The label is added after the background, so it draws on top of it inside the
        // FrameLayout.
        modeLabel.addView(label);
        screen.addView(modeLabel, new LinearLayout.LayoutParams(660, 160));
        AnimationHolder holder = new AnimationHolder(background, label);
        // The runnable is called directly on the test thread. Idling afterwards lets its animation
        // reach its end state before alpha and visibility are read.
        new HideAnimationRunnable(holder).run();
        idle(1000);
        System.out.println("HideAnimationRunnable: background alpha " + background.getAlpha() + ", label visible "
                + (label.getVisibility() == View.VISIBLE));
        new ShowAnimationRunnable(holder).run();
        idle(1000);
        System.out.println("ShowAnimationRunnable: background alpha " + background.getAlpha() + ", label visible "
                + (label.getVisibility() == View.VISIBLE) + ", text alpha " + label.firstText.getAlpha());

        System.out.println("Screen: " + writeScreen(activity));
    }

    /**
     * Draws a yellow disc on a blue 800x600 ARGB bitmap and saves it as a JPEG at quality 90 in
     * DCIM/Camera. That is the folder Fixes.getLatestFilefromDir searches.
     */
    private static File writePhoto() throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File photo = new File(dir, "IMG_20261216_120000123.jpg");
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(90, 150, 210));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(240, 200, 60));
        canvas.drawCircle(400, 300, 180, paint);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }

    private static String writeScreen(Activity activity) throws IOException {
        // Lets any pending layout pass run, so the decor view has its final size before it is
        // drawn.
        idle(100);
        View root = activity.getWindow().getDecorView();
        // Each dimension is at least 1, because Bitmap.createBitmap rejects a zero width or
        // height, which a view that was never laid out would report.
        Bitmap shot = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory and is made absolute so the printed
        // location is complete.
        File file = new File("target/example-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file + " (" + shot.getWidth() + "x" + shot.getHeight() + ")";
    }
}
