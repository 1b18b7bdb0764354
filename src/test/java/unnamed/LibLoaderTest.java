/*
 * Checks LibLoader and libPatcher by driving them only through default shared preferences, then
 * testing the loader's result or bytes of the patched copy. setUp points the app's native library
 * directory at the JVM's java.library.path, so libgcastartup.so is found and copied from there.
 * Each test commits preferences with put, calls loaded() to build and load a fresh LibLoader, and
 * reads words back with patched or hex from libpatched_jni.so in the files directory. After every
 * preference change the tests load again before reading the copy.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.os.Environment;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LibLoaderTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The copy-failure test later replaces this with the cache directory, which that test
        // expects to hold no library.
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * Takes keys and values alternately: put("a", "1", "b", "2") stores a=1 and b=2. An odd count
     * throws ArrayIndexOutOfBoundsException on the last key, before anything is committed.
     */
    private void put(String... keysAndValues) {
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < keysAndValues.length; i += 2) editor.putString(keysAndValues[i], keysAndValues[i + 1]);
        // commit writes synchronously, so the LibLoader built next already sees the values.
        editor.commit();
    }

    private byte[] patched(long offset, int length) throws IOException {
        byte[] bytes = new byte[length];
        try (RandomAccessFile file = new RandomAccessFile(new File(app.getFilesDir(), "libpatched_jni.so"), "r")) {
            file.seek(offset);
            file.readFully(bytes);
        }
        return bytes;
    }

    private String hex(long offset) throws IOException {
        StringBuilder hex = new StringBuilder();
        // Formatter prints a negative byte as its unsigned value, so a byte 0xE8 gives E8 rather
        // than a sign-extended FFFFFFE8; the four bytes stay in file order.
        for (byte b : patched(offset, 4)) hex.append(String.format("%02X", b));
        return hex.toString();
    }

    /**
     * Each call makes a new LibLoader, so the tests call it again after every put to get a copy
     * patched with the new preferences.
     */
    private LibLoader loaded() {
        LibLoader loader = new LibLoader("gcastartup");
        loader.load();
        assertTrue(loader.isLoaded());
        return loader;
    }

    @Test
    public void withoutPatcherItLoadsTheChosenLibrary() {
        loaded();
        // A first load with default preferences succeeds. This value then makes the loader ask for
        // libgcastartup5.so, which the library path lacks, so the test expects an
        // UnsatisfiedLinkError naming it and isLoaded still false.
        put("pref_libs_key", "5");
        LibLoader loader = new LibLoader("gcastartup");
        try {
            loader.load();
            fail("libgcastartup5.so is not there");
        } catch (UnsatisfiedLinkError e) {
            assertTrue(e.getMessage().contains("gcastartup5"));
        }
        assertFalse(loader.isLoaded());
    }

    @Test
    public void patcherWritesTheChosenKeySetIntoTheCopy() throws IOException {
        put("pref_enable_patcher_key", "1", "lib_sharpness_48_key", "1000", "lib_saturation_48_key", "54",
                "lib_sharpness_key", "1250", "lib_sharpness_tele_key", "2000");
        loaded();
        assertEquals(new File(System.getProperty("java.library.path"), "libgcastartup.so").length(),
                new File(app.getFilesDir(), "libpatched_jni.so").length());
        assertEquals("E8274CB2", hex(18513988));
        assertEquals("E3A5AB3F", hex(18514128));

        // The key set stays in the preferences; turning on pixel binning, and after it aux, is
        // expected to put a different word at the same offset each time.
        put("pref_pixel_binning", "1");
        loaded();
        assertEquals("88FEE7D2", hex(18513988));

        put("pref_aux_key", "1");
        loaded();
        assertEquals("0800E8D2", hex(18513988));
    }

    @Test
    public void ldrValuesOverrideTheKeySet() throws IOException {
        put("pref_enable_patcher_key", "1", "lib_saturation_48_key", "54", "ldr_key", "1",
                "lib_saturation_ldr_key", "55", "lib_contrast_l1_ldr_key", "1000", "lib_contrast_ldr_key", "1250");
        // ldr_key makes the LDR saturation of 55 win: the saturation offset reads F528AC3F here,
        // where lib_saturation_48_key = 54 alone gave E3A5AB3F in the previous test.
        loaded();
        assertEquals("F528AC3F", hex(18514128));
        assertEquals("E8274CB2", hex(1268596));
        assertEquals("080080D2", hex(18514100));

        // ldr_manual_key is expected to change the word at 18514100 from 080080D2 to 88FEE7D2.
        put("ldr_manual_key", "1");
        loaded();
        assertEquals("88FEE7D2", hex(18514100));
    }

    @Test
    public void curveSwitchesWriteTheCurvesAndTheirLogs() throws IOException {
        File logs = new File(Environment.getExternalStorageDirectory(), "PixelCam/Fuse");
        logs.mkdirs();
        put("pref_enable_patcher_key", "1");
        loaded();
        // Without a curve switch the tone-curve offset starts with zeros; getLong reads only the
        // first 8 of the 16 bytes.
        assertEquals(0, ByteBuffer.wrap(patched(10413632, 16)).getLong());

        put("lib_curve_48_key", "1", "lib_gamma_48_key", "1");
        loaded();
        assertCurve(new File(logs, "ToneCurve.log"), 14, 10413632);
        assertCurve(new File(logs, "GammaCurve.log"), 30, 10413768);
    }

    /** The log's values, in order, are the doubles at the curve's offsets, 16 bytes a pair. */
    private void assertCurve(File log, int size, long offset) throws IOException {
        java.util.List<String> values = Files.readAllLines(log.toPath());
        assertEquals(size, values.size());
        // One little-endian double of 8 bytes per logged value: the tone curve's 14 values take
        // 112 bytes from 10413632.
        ByteBuffer written = ByteBuffer.wrap(patched(offset, size * 8)).order(ByteOrder.LITTLE_ENDIAN);
        for (String value : values) assertEquals(Double.parseDouble(value), written.getDouble(), 0);
        // A positive first value keeps an all-zero area from passing against a log of zeros.
        assertTrue(Double.parseDouble(values.get(0)) > 0);
    }

    @Test
    public void failedCopyShowsTheMessageAndLoadsTheFallback() {
        // Copying from the cache directory fails, yet loaded() must still succeed, and the latest
        // toast must name the FileNotFoundException from moveLibToDir.
        app.getApplicationInfo().nativeLibraryDir = app.getCacheDir().getPath();
        put("pref_enable_patcher_key", "1");
        loaded();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("moveLibToDir: FileNotFoundException"));
    }

    @Test
    public void setValueReadsRejectsSkipsAndWrites() {
        libPatcher patcher = new libPatcher();
        assertEquals("OK", patcher.moveLibToDir("libgcastartup.so"));
        // -1 reads instead of writing: the moved copy's sharpness word is expected as 00000000. 7
        // is not a key, and repeating 1000 after writing it is refused with HEX is equal.
        assertEquals("00000000", patcher.setSharpness(-1));
        assertEquals("Key not found", patcher.setSharpness(7));
        assertEquals("OK", patcher.setSharpness(1000));
        assertEquals("E8274CB2", patcher.setSharpness(-1));
        assertEquals("HEX is equal", patcher.setSharpness(1000));
        assertEquals("OK", patcher.setSaturation(54));
        assertEquals("E3A5AB3F", patcher.setSaturation(-1));
    }

    @Test
    public void getCurveNeedsThreePointsAndSamplesEachStep() {
        // Two control points give null; with four, the test expects 16 points whose x never
        // decreases.
        assertNull(libPatcher.getCurve(Arrays.asList(new PointF(0, 0), new PointF(16, 16)), 0.7f, 8, 16));
        java.util.List<PointF> curve = libPatcher.getCurve(Arrays.asList(new PointF(0, 0), new PointF(4, 8),
                new PointF(12, 14), new PointF(16, 16)), 0.7f, 8, 16);
        assertEquals(16, curve.size());
        for (int i = 1; i < curve.size(); i++) assertTrue(curve.get(i).x >= curve.get(i - 1).x);
    }
}
