/*
 * Tests PostProcessing, which takes a saved photo and creates a marker with the photo's name in
 * the config folder. It then applies the edits chosen in the default preferences, rewrites the
 * photo, deletes the marker and updates the FixMarco.thumbnail view. Each test writes JPEGs into
 * DCIM/Camera, sets string preferences through put, runs process and decodes the result. setUp
 * resets the static FixMarco and FixBSG fields the processing reads, since they outlive a test.
 */
package com.garnetor.postProcessing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.exifinterface.media.ExifInterface;

import com.FixBSG;
import com.garnetor.FixMarco;
import com.garnetor.strings.MarcosStrings;
import com.google.android.apps.camera.bottombar.RoundedThumbnailView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class PostProcessingTest {
    /**
     * A long camera-style name; the skip test shows that a short name such as IMG_1.jpg is left
     * untouched.
     */
    private static final String NAME = "IMG_20261216_120000123.jpg";
    private SharedPreferences prefs;
    private File dir;

    @Before
    public void setUp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        new File(Environment.getExternalStorageDirectory(), MarcosStrings.xmlPath).mkdirs();
        FixMarco.staticContext = RuntimeEnvironment.getApplication();
        FixMarco.thumbnail = new RoundedThumbnailView(RuntimeEnvironment.getApplication());
        FixMarco.mode = 0;
        FixMarco.orientation = 0;
        FixMarco.isFrontEnabled = false;
        FixBSG.sHdr_process = 0;
        FixBSG.sJPGQuality = 95;
    }

    private void put(String... keysAndValues) {
        SharedPreferences.Editor editor = prefs.edit();
        // Reads the varargs as key, value pairs, so the count must be even; commit writes
        // synchronously, so the next processing run sees the values.
        for (int i = 0; i < keysAndValues.length; i += 2) editor.putString(keysAndValues[i], keysAndValues[i + 1]);
        editor.commit();
    }

    private File photo(String name, Bitmap bitmap) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The photo is saved as JPEG at quality 95, so decoded pixels differ slightly from the
            // drawn ones, and the assertions use margins instead of exact colours.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    private File grey(String name, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A flat grey of 200 per channel lets crops be checked by size alone and tints by channel
        // differences.
        bitmap.eraseColor(Color.rgb(200, 200, 200));
        return photo(name, bitmap);
    }

    private static File marker(File photo) {
        // The marker kept in the config folder while a photo is processed, named exactly like the
        // photo.
        return new File(Environment.getExternalStorageDirectory(), MarcosStrings.xmlPath + "/" + photo.getName());
    }

    private static Bitmap process(File photo) {
        new PostProcessing(photo);
        // 500 ms of main-looper time is the span these tests allow for one photo to be processed
        // and written back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return BitmapFactory.decodeFile(photo.getPath());
    }

    @Test
    public void savedPhotoIsCroppedWithExifBackAndRotatedThumbnail() throws IOException {
        File photo = grey(NAME, 400, 300);
        ExifInterface exif = new ExifInterface(photo);
        exif.setAttribute(ExifInterface.TAG_MAKE, "Maker");
        exif.setAttribute(ExifInterface.TAG_DATETIME, "2026:12:16 12:00:00");
        exif.setAttribute(ExifInterface.TAG_MODEL, "Other");
        exif.saveAttributes();
        put("postprocessing_key", "1", "pref_category_16by9", "1");

        // The marker is checked right after construction and before any idle, so it exists while
        // processing is pending and must be gone afterwards.
        new PostProcessing(photo);
        assertTrue(marker(photo).exists());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        Bitmap result = BitmapFactory.decodeFile(photo.getPath());
        // 16:9 on a 400x300 landscape photo keeps the width and cuts the height to 400 * 9 / 16 =
        // 225.
        assertEquals(400, result.getWidth());
        assertEquals(225, result.getHeight());
        ExifInterface written = new ExifInterface(photo);
        // Make and date carry over from the original, while the model is replaced with
        // Build.MODEL.
        assertEquals("Maker", written.getAttribute(ExifInterface.TAG_MAKE));
        assertEquals("2026:12:16 12:00:00", written.getAttribute(ExifInterface.TAG_DATETIME));
        assertEquals(Build.MODEL, written.getAttribute(ExifInterface.TAG_MODEL));
        assertFalse(marker(photo).exists());
        Bitmap thumbnail = ((BitmapDrawable) FixMarco.thumbnail.getDrawable()).getBitmap();
        // With orientation 0, the thumbnail is the 400x225 result turned a quarter turn, 225 wide
        // and 400 tall.
        assertEquals(225, thumbnail.getWidth());
        assertEquals(400, thumbnail.getHeight());
    }

    @Test
    public void cropsGiveTheirSizes() throws IOException {
        put("postprocessing_key", "1", "pref_onebyone_key", "1");
        // 1:1 keeps the short side, so 400x300 becomes 300x300.
        Bitmap square = process(grey("IMG_20261216_120000001.jpg", 400, 300));
        assertEquals(300, square.getWidth());
        assertEquals(300, square.getHeight());

        put("pref_onebyone_key", "0", "pref_twentyonebynine_key", "1");
        // 21:9 on a 300x400 portrait photo keeps the height and narrows the width to 400 * 9 / 21,
        // about 171.4, stored as 171.
        Bitmap wide = process(grey("IMG_20261216_120000002.jpg", 300, 400));
        assertEquals(171, wide.getWidth());
        assertEquals(400, wide.getHeight());
    }

    @Test
    public void roundWritesTransparentPngAndVignetteDarkensCorners() throws IOException {
        put("postprocessing_key", "1", "pref_vignette_key", "1", "pref_vignette_strengh_key", "100");
        Bitmap vignetted = process(grey("IMG_20261216_120000003.jpg", 400, 300));
        // At full vignette strength, the corner of the 200-grey photo falls below 150 while the
        // centre stays above 190.
        assertTrue(Color.red(vignetted.getPixel(2, 2)) < 150);
        assertTrue(Color.red(vignetted.getPixel(200, 150)) > 190);

        put("pref_vignette_key", "0", "pref_round_key", "1");
        File photo = grey("IMG_20261216_120000004.jpg", 400, 300);
        Bitmap main = process(photo);
        // Round writes a separate square PNG named with -round beside the JPEG. Its corner is
        // fully transparent and its centre opaque, and the main photo is cut to the same 300-wide
        // square.
        Bitmap round = BitmapFactory.decodeFile(new File(dir, "IMG_20261216_120000004-round.png").getPath());
        assertEquals(300, round.getWidth());
        assertEquals(0, Color.alpha(round.getPixel(1, 1)));
        assertEquals(255, Color.alpha(round.getPixel(150, 150)));
        assertEquals(300, main.getWidth());
    }

    @Test
    public void gpuImageFiltersChangeThePixels() throws IOException {
        put("postprocessing_key", "1", "pref_category_sepia", "100", "pref_category_brightness", "-25");
        // Sepia at 100 and brightness -25 on grey 200 must darken red below 200 and order the
        // channels red, green, blue, each more than 5 above the next.
        int pixel = process(grey("IMG_20261216_120000005.jpg", 40, 30)).getPixel(20, 15);
        assertTrue(Color.red(pixel) < 200);
        assertTrue(Color.red(pixel) > Color.green(pixel) + 5);
        assertTrue(Color.green(pixel) > Color.blue(pixel) + 5);
    }

    /** Red and blue halves above, a flat grey band with a light dot at (48, 44), a dull ramp below. */
    private File scene(String name) throws IOException {
        // Rows 0 to 35 are red for x below 48 and blue from x 48 on. Rows 36 to 53 are grey 120.
        // Rows 54 to 71 ramp each channel from 100 at x 0 to 140 at x 95.
        Bitmap bitmap = Bitmap.createBitmap(96, 72, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 72; y++)
            for (int x = 0; x < 96; x++)
                bitmap.setPixel(x, y, y < 36 ? (x < 48 ? Color.rgb(220, 30, 30) : Color.rgb(30, 30, 220))
                        : y < 54 ? Color.rgb(120, 120, 120) : Color.rgb(100 + x * 40 / 95, 100 + x * 40 / 95, 100 + x * 40 / 95));
        bitmap.setPixel(48, 44, Color.rgb(200, 200, 200));
        return photo(name, bitmap);
    }

    /** How far the dot stands above its ground. */
    private static int dot(Bitmap bitmap) {
        // Before processing, the 200 dot on the 120 band gives about 80; (40, 44) is eight pixels
        // to its left, on the flat band.
        return Color.green(bitmap.getPixel(48, 44)) - Color.green(bitmap.getPixel(40, 44));
    }

    @Test
    public void renderScriptEffectsChangeThePixels() throws IOException {
        Bitmap plain = BitmapFactory.decodeFile(scene("IMG_20261216_120000010.jpg").getPath());
        put("postprocessing_key", "1", "pref_invert_key", "1");
        // (20, 18) lies in the red half, so inversion turns about 220, 30, 30 into about 35, 225,
        // 225.
        int inverted = process(scene("IMG_20261216_120000011.jpg")).getPixel(20, 18);
        assertTrue(Color.red(inverted) < 60 && Color.green(inverted) > 180 && Color.blue(inverted) > 180);

        put("pref_invert_key", "0", "pref_category_sharpen", "4");
        Bitmap sharpened = process(scene("IMG_20261216_120000012.jpg"));
        assertTrue(Color.red(sharpened.getPixel(20, 18)) > 180);
        // Sharpening must keep the red area red and raise the dot more than 10 higher above its
        // ground than in the unprocessed scene.
        assertTrue(dot(sharpened) > dot(plain) + 10);

        put("pref_category_sharpen", "0", "pref_blur_key", "10");
        Bitmap blurred = process(scene("IMG_20261216_120000013.jpg"));
        // (44, 18) is four pixels left of the red and blue border, and (51, 18) is three pixels
        // right of it; a blur of 10 must carry more than 30 of the other side's colour into each.
        assertTrue(Color.blue(blurred.getPixel(44, 18)) > Color.blue(plain.getPixel(44, 18)) + 30);
        assertTrue(Color.red(blurred.getPixel(51, 18)) > Color.red(plain.getPixel(51, 18)) + 30);

        put("pref_blur_key", "0", "pref_category_smoothen", "100");
        assertTrue(dot(plain) > 40);
        // Smoothing at 100 must nearly erase the dot, bringing it from above 40 to within 10 of
        // its ground either way.
        assertTrue(Math.abs(dot(process(scene("IMG_20261216_120000014.jpg")))) < 10);

        put("pref_category_smoothen", "0", "pref_hist_key", "1");
        Bitmap equalised = process(scene("IMG_20261216_120000015.jpg"));
        // On row 63 the ramp is 100 at x 2 and 100 + 93 * 40 / 95 = 139 at x 93, a spread of 39;
        // equalisation must widen it to more than 59.
        int spread = Color.green(equalised.getPixel(93, 63)) - Color.green(equalised.getPixel(2, 63));
        assertTrue(spread > Color.green(plain.getPixel(93, 63)) - Color.green(plain.getPixel(2, 63)) + 20);
    }

    @Test
    public void fileSizeSettingKeepsTheJpegUnderItsLimit() throws IOException {
        Bitmap noise = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        // Seeded random pixels with alpha forced to 255 compress badly, so the JPEG starts above
        // 1,051,050 bytes.
        int[] pixels = new Random(1).ints(1200 * 900).map(value -> value | 0xff000000).toArray();
        noise.setPixels(pixels, 0, 1200, 0, 0, 1200, 900);
        File photo = photo(NAME, noise);
        assertTrue(photo.length() > 1_051_050);
        // Only pref_filesize_key is set, without postprocessing_key, and the photo is still
        // expected to be rewritten under 1,051,050 bytes but above 100,000.
        put("pref_filesize_key", "-9");
        process(photo);
        assertTrue(photo.length() < 1_051_050);
        assertTrue(photo.length() > 100_000);
    }

    @Test
    public void photosThatAreSkippedStayAsTheyAre() throws IOException {
        put("postprocessing_key", "1", "pref_onebyone_key", "1");
        File shortName = grey("IMG_1.jpg", 400, 300);
        File handled = grey("IMG_20261216_120000006.jpg", 400, 300);
        File portrait = grey("IMG_20261216_120000007.jpg", 400, 300);
        byte[] before = Files.readAllBytes(handled.toPath());
        // A marker that already exists makes the photo count as handled, so it keeps its bytes and
        // the marker stays.
        marker(handled).createNewFile();
        process(shortName);
        process(handled);
        // In mode 6 the photo is skipped before any marker is made, and the 1:1 crop is not
        // applied.
        FixMarco.mode = 6;
        process(portrait);

        assertEquals(400, BitmapFactory.decodeFile(shortName.getPath()).getWidth());
        assertArrayEquals(before, Files.readAllBytes(handled.toPath()));
        assertTrue(marker(handled).exists());
        assertEquals(400, BitmapFactory.decodeFile(portrait.getPath()).getWidth());
        assertFalse(marker(portrait).exists());
    }
}
