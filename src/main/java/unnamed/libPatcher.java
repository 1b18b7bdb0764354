/*
 * Patches a private copy of a native library kept in the app's files directory. moveLibToDir
 * copies the library out of nativeLibraryDir, and each later read or write goes to that copy, so
 * it has to run first; until then the writers return error strings and readBytes returns an empty
 * string. The single-value setters pass an Integer through a fixed lookup table to get four bytes,
 * and setValue writes them at a fixed offset through readBytes and writeBytes. The tone and gamma
 * curves start from four control points taken from FixBSG menu values. getCurve and getList smooth
 * them by repeated corner cutting and then resample them to one value per unit step. The values
 * are written as little-endian doubles in 16-byte pairs, and a text log of them is saved to
 * external storage.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.os.Environment;
import android.widget.Toast;

import com.FixBSG;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each instance holds its own offset fields and lookup table. Every file path is resolved through
 * FixBSG.getAppContext().getFilesDir(), so an app context must be available before any read, write
 * or copy is called.
 */
public class libPatcher {

    /**
     * The file name of the copy that moveLibToDir writes and the reads and writes patch.
     */
    private String libName = "libpatched_jni.so";
    /**
     * Chunk size in bytes (32 × 1008 = 32256). It is used both for the BufferedInputStream around
     * the source library in moveLibToDir and for the copy buffer in streamToFile.
     */
    private static final int FILE_WRITE_BUFFER_SIZE = 32  * 1008;
    /**
     * While this is false, which is its initial value, every Toast branch is skipped and the
     * returned strings are the only status report.
     */
    private boolean showToast = false;

    /**
     * Byte positions in the copied library, handed to RandomAccessFile.seek. Each setX passes one
     * of them to setValue, which reads or writes exactly 4 bytes there.
     */
    private long _Sharpness = 18513988;
    private long _Luma = 18514016;
    private long _Spat = 18514044;
    private long _Chroma = 18514072;
    private long _Contrast = 18514100;
    private long _Saturation = 18514128;
    private long _LumaL1 = 18525952;
    private long _LumaL2 = 18525980;
    private long _LumaL3 = 18526008;
    private long _LumaL4 = 18526036;
    private long _SpatL1 = 18526072;
    private long _SpatL2 = 18526100;
    private long _SpatL3 = 18526128;
    private long _SpatL4 = 18526156;
    private long _ChromaL1 = 18526192;
    private long _ChromaL2 = 18526220;
    private long _ChromaL3 = 18526248;
    private long _ChromaL4 = 18526284;
    private long _ISO = 1286136;
    private long _ContrastL1 = 1268596;
    private long _ContrastL2 = 1270356;
    private long _Processing = 18514156;
    private long _DNR = 17783300;
    private long _DNRL1 = 17783136;
    /**
     * _Depth1 and _Depth2 are 4 apart, so their two 4-byte writes land on adjacent bytes without
     * overlapping.
     */
    private long _Depth1 = 19706492;
    private long _Depth2 = 19706496;
    private long _Smoothing1 = 17527780;
    private long _Smoothing2 = 17527808;
    private long _RP = 14470628;
    private long _HDRlightness = 19386496;
    private long _HDReffect = 19386580;
    private long _HDRrangePLUS = 19633080;
    private long _HDRrangeMINUS = 19633092;
    private long _Hue = 19590284;

    /**
     * Maps a nibble value 0–15 to its uppercase hex digit. bytesToHex depends on this, so
     * readBytes only ever produces uppercase strings.
     */
    private final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();

    /**
     * Scales a control point given in a 0–100 space into a 0–param/100·100 space and lifts its y
     * by a quarter of yy above the diagonal. Example: P2F(100, 0, 32) gives param 0.32 and returns
     * (32, 32), and P2F(25, 30, 32) returns (8, 0.32 × (7.5 + 25)) = (8, 10.4).
     */
    public static PointF P2F(float xx, float yy, float param) {
        param /= 100;
        return new PointF(xx * param, param * (0.25f * yy + xx));
    }

    /**
     * Emits two uppercase digits per byte, high nibble first. The & 0xFF mask turns a negative
     * byte such as −1 into 255, so it prints as "FF" and not as a sign-extended value.
     */
    private String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_ARRAY[v >>> 4];
            hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Unboxes each element in list order into a new primitive array of the same size. A null list
     * gives null, not an empty array.
     */
    public static double[] convertToDoubleArray(List<Double> doubles)
    {
        if (doubles == null)
            return null;
        double[] ret = new double[doubles.size()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = doubles.get(i);
        }
        return ret;
    }

    /**
     * Turns resampled curve points into values in 0..1 by dividing each y by param and clamping.
     * With param 32, a y of 10.4 becomes 0.325 and a y of 40 becomes 1.0. An empty input gives
     * null.
     */
    public static List<Double> convertToDoubleList(List<PointF> curve, float param) {
        if (curve.size() == 0)
            return null;
        final List<PointF> curve_ = new ArrayList<>();
        curve_.addAll(curve);
        List<Double> ret = new ArrayList<>();
        for (int i = 0; i < curve_.size(); ++i) {
            ret.add((double) Math.min(1F, Math.max(0F, curve_.get(i).y / param)));
        }
        return ret;
    }

    /**
     * Produces the 16 hex digits (8 bytes) of a double in little-endian byte order. Example: 1.0
     * has bits 0x3FF0000000000000; %X prints "3FF0000000000000", and reverseHex turns that into
     * "000000000000F03F".
     */
    private String doubleToHex(double d) {
        // This special case is needed because %X prints the all-zero bit pattern as the single
        // digit "0", and reverseHex would shrink that to an empty string. That would break
        // writeBytes, which requires 32 digits per pair. −0.0 also compares equal to 0D and takes
        // this path.
        if (d == 0D) {
            return "0000000000000000";
        }
        return reverseHex(String.format("%X", Double.doubleToLongBits(d)));
    }

    /**
     * Smooths a control polygon and resamples it so there is one point per integer x from the
     * first point up to size. The last point fills in any missing entries. Fewer than 3 points
     * gives null.
     */
    public static List<PointF> getCurve(List<PointF> curve, float curvature, int degree, float size) {
        if (curve.size() < 3)
            return null;
        if (degree < 1)
            degree = 1;
        // Clamps curvature to 0..1 and then maps it to 0.05..0.45; for example, 0.7 becomes 0.7 ×
        // 0.4 + 0.05 = 0.33. Keeping the cut ratio below 0.5 means the two new points that getList
        // places on each segment stay in order along it.
        curvature = Math.max(0, Math.min(1, curvature));
        curvature *= 0.4F;
        curvature += 0.05F;

        List<PointF> ret = new ArrayList<>();
        ret.addAll(curve);

        // Each getList pass turns n points into 2n − 2. The four control points used by the curve
        // builders grow over 8 passes as 6, 10, 18, 34, 66, 130, 258 and finally 514 points.
        for(int j = 0; j < degree; ++j) {
            ret = getList(ret,curvature);
        }

        List<PointF> res = new ArrayList<>();
        res.add(ret.get(0));

        // The end point is read before the resampling loop because that loop removes points from
        // ret as it goes.
        PointF end = ret.get(ret.size() - 1);

        float px = ret.get(0).x;
        float py = ret.get(0).y;

        // Walks the dense points from left to right, emitting one sample each time a point lies at
        // least one unit past the previous sample. A point that was just used keeps x < px + 1
        // once px has been floored to it, so the next pass removes it. The loop stops at the first
        // point with x ≥ size, or when ret is empty.
        while (ret.size() != 0 && ret.get(0).x < size) {
            if (ret.get(0).x < px + 1) {
                ret.remove(0);
            }
            else {
                float dx = ret.get(0).x;
                float dy = ret.get(0).y;
                // This branch runs only when dx ≥ px + 1, so the denominator is at least 1 and the
                // slope never divides by zero.
                float k = (dy - py) / (dx - px);
                // Snaps the sample to the integer below the dense point and takes y from the line
                // between the previous sample and that point. Example: with the previous sample at
                // (4, 5.0) and the point at (5.6, 6.6), k is 1.0 and the new sample is (5, 6.0).
                float x1 = (float) Math.floor(dx);
                float y1 = py + k * (x1 - px);
                res.add(new PointF(x1, y1));
                px = x1;
                py = y1;
            }
        }

        // Fills any shortfall up to size entries with the saved end point, so a curve that stopped
        // early still reaches the full length.
        while (res.size()  < (int)size)
            res.add(end);


        // Spreads the gap between the last sample and end.y linearly over the list: entry i gains
        // i × diff, and entry size − 1 gains the whole gap. When the padding already appended end,
        // the gap is 0 and nothing changes.
        float diff = (end.y - res.get(res.size() - 1).y) / (size - 1);
        for (int i = 0; i < res.size(); ++i) {
            res.set(i, new PointF(res.get(i).x, res.get(i).y + i * diff));
        }

        return res;
    }

    // Builds the 30 gamma curve values for the selected camera
    private double[] getGammaCurve() {
        // Same pipeline as getToneCurve, but on a 32-section grid using the pref_lib_gamma_* menu
        // keys. The returned array is sized to fill the 15 pairs that setGammaCurve writes.
        float x1 = 0;
        float y1 = 0;
        float x2 = 0;
        float y2 = 0;

        // pref_aux_key values 1–4 pick the per-camera keys, and any other value falls through to
        // the main keys. There, a pref_pixel_binning of 0 selects the _48 set.
        switch (FixBSG.MenuValue("pref_aux_key")) {

            // Tele
            case 1: {
                // The x values are divided by 1000 and the y values multiplied by 3; the second y
                // also gets an extra factor of 1.5. A y2 menu value of 10 therefore becomes 10 × 3
                // × 1.5 = 45.
                x1 = FixBSG.MenuValueFloat("pref_lib_gamma_x1_tele_key") / 1000F;
                x2 = FixBSG.MenuValueFloat("pref_lib_gamma_x2_tele_key") / 1000F;
                y1 = FixBSG.MenuValueFloat("pref_lib_gamma_y1_tele_key") * 3F;
                y2 = FixBSG.MenuValueFloat("pref_lib_gamma_y2_tele_key") * 3F * 1.5F;
                break;
            }

            // Wide
            case 2: {
                x1 = FixBSG.MenuValueFloat("pref_lib_gamma_x1_wide_key") / 1000F;
                x2 = FixBSG.MenuValueFloat("pref_lib_gamma_x2_wide_key") / 1000F;
                y1 = FixBSG.MenuValueFloat("pref_lib_gamma_y1_wide_key") * 3F;
                y2 = FixBSG.MenuValueFloat("pref_lib_gamma_y2_wide_key") * 3F * 1.5F;
                break;
            }

            // Wide4th
            case 3: {
                x1 = FixBSG.MenuValueFloat("pref_lib_gamma_x1_4th_key") / 1000F;
                x2 = FixBSG.MenuValueFloat("pref_lib_gamma_x2_4th_key") / 1000F;
                y1 = FixBSG.MenuValueFloat("pref_lib_gamma_y1_4th_key") * 3F;
                y2 = FixBSG.MenuValueFloat("pref_lib_gamma_y2_4th_key") * 3F * 1.5F;
                break;
            }

            // Wide5th
            case 4: {
                x1 = FixBSG.MenuValueFloat("pref_lib_gamma_x1_5th_key") / 1000F;
                x2 = FixBSG.MenuValueFloat("pref_lib_gamma_x2_5th_key") / 1000F;
                y1 = FixBSG.MenuValueFloat("pref_lib_gamma_y1_5th_key") * 3F;
                y2 = FixBSG.MenuValueFloat("pref_lib_gamma_y2_5th_key") * 3F * 1.5F;
                break;
            }

            // Main
            default: {
                if (FixBSG.MenuValue("pref_pixel_binning") == 0) {
                    x1 = FixBSG.MenuValueFloat("pref_lib_gamma_x1_48_key") / 1000F;
                    x2 = FixBSG.MenuValueFloat("pref_lib_gamma_x2_48_key") / 1000F;
                    y1 = FixBSG.MenuValueFloat("pref_lib_gamma_y1_48_key") * 3F;
                    y2 = FixBSG.MenuValueFloat("pref_lib_gamma_y2_48_key") * 3F * 1.5F;
                }
                else {
                    x1 = FixBSG.MenuValueFloat("pref_lib_gamma_x1_key") / 1000F;
                    x2 = FixBSG.MenuValueFloat("pref_lib_gamma_x2_key") / 1000F;
                    y1 = FixBSG.MenuValueFloat("pref_lib_gamma_y1_key") * 3F;
                    y2 = FixBSG.MenuValueFloat("pref_lib_gamma_y2_key") * 3F * 1.5F;
                }
                break;
            }
        }

        // Puts x1 in the lower half of the 0–100 space and x2 in the upper half for menu values
        // 0..1000. Example: a menu value of 500 gives x1 = 0.5 × 50 = 25 and x2 = 0.5 × 50 + 50 =
        // 75.
        x1 *= 50;
        x2 = x2 * 50 + 50;

        // With x1 25, y1 30, x2 75 and y2 45, the four points become (0,0), (8,10.4), (24,27.6)
        // and (32,32) on the 32-section grid. The curve starts and ends on the diagonal and bows
        // above it in between.
        List<PointF> curve = new ArrayList<>();
        int sectionCount = 32;
        curve.add(P2F(0, 0, sectionCount));
        curve.add(P2F(x1, y1, sectionCount));
        curve.add(P2F(x2, y2, sectionCount));
        curve.add(P2F(100, 0, sectionCount));
        // Smooths with curvature 0.7 over 8 passes, resamples to 32 points, then divides by 32 so
        // each value is in 0..1.
        List<Double> gammaCurve = convertToDoubleList(getCurve(curve, 0.7F, 8, sectionCount), sectionCount);
        // Pads with 1.0 up to 32 entries, trims to 31, then drops the leading entry that came from
        // the (0,0) start point. That leaves exactly 30 values, which setGammaCurve reads as
        // gammaCurve[0] to gammaCurve[29].
        while (gammaCurve.size() < sectionCount) {
            gammaCurve.add(1.0D);
        }
        while (gammaCurve.size() > sectionCount - 1) {
            gammaCurve.remove(gammaCurve.size() - 1);
        }
        gammaCurve.remove(0);
        return convertToDoubleArray(gammaCurve);
    }

    /**
     * Performs one corner-cutting pass. Each segment gets points at fraction k and 1 − k along it,
     * the outer cut points of the first and last segments are dropped, and the two original
     * endpoints are kept. Example with k 0.33 on (0,0), (10,10), (20,0): the result is (0,0),
     * (6.7,6.7), (13.3,6.7), (20,0), which is 4 = 2 × 3 − 2 points.
     */
    private static List<PointF> getList(List<PointF> ap, float k) {
        List<PointF> ret = new ArrayList<>();
        ret.add(ap.get(0));

        for (int i = 0; i < ap.size() - 1; ++i) {
            PointF p1 = ap.get(i);
            PointF p2 = ap.get(i + 1);
            float x1 = p1.x;
            float y1 = p1.y;
            float x2 = p2.x;
            float y2 = p2.y;

            float dx = x2 - x1;
            float dy = y2 - y1;

            PointF np1 = new PointF(x1 + dx * k, y1 + dy * k);
            PointF np2 = new PointF(x1 + dx * (1 - k), y1 + dy * (1 - k));

            // Skipping np1 on the first segment and np2 on the last keeps ap's first and last
            // points as the new ends. Without this, the curve would gain an extra point right
            // beside each endpoint.
            if (i > 0) {
                ret.add(np1);
            }
            if (i < ap.size() - 2) {
                ret.add(np2);
            }
        }

        ret.add(ap.get(ap.size() - 1));
        return ret;
    }

    // Builds the 14 tone curve values for the selected camera
    private double[] getToneCurve() {

        // Follows the same steps as getGammaCurve but reads the lib_pdarks, lib_pwhites, lib_darks
        // and lib_whites keys. The end point of P2F(100, 0, 16) is (16, 16).
        float x1 = 0;
        float y1 = 0;
        float x2 = 0;
        float y2 = 0;

        switch (FixBSG.MenuValue("pref_aux_key")) {

            // Tele
            case 1: {
                x1 = FixBSG.MenuValueFloat("lib_pdarks_tele_key") / 1000F;
                x2 = FixBSG.MenuValueFloat("lib_pwhites_tele_key") / 1000F;
                y1 = FixBSG.MenuValueFloat("lib_darks_tele_key") * 3F;
                y2 = FixBSG.MenuValueFloat("lib_whites_tele_key") * 3F * 1.5F;
                break;
            }

            // Wide
            case 2: {
                x1 = FixBSG.MenuValueFloat("lib_pdarks_wide_key") / 1000F;
                x2 = FixBSG.MenuValueFloat("lib_pwhites_wide_key") / 1000F;
                y1 = FixBSG.MenuValueFloat("lib_darks_wide_key") * 3F;
                y2 = FixBSG.MenuValueFloat("lib_whites_wide_key") * 3F * 1.5F;
                break;
            }

            // Wide4th
            case 3: {
                x1 = FixBSG.MenuValueFloat("lib_pdarks_4th_key") / 1000F;
                x2 = FixBSG.MenuValueFloat("lib_pwhites_4th_key") / 1000F;
                y1 = FixBSG.MenuValueFloat("lib_darks_4th_key") * 3F;
                y2 = FixBSG.MenuValueFloat("lib_whites_4th_key") * 3F * 1.5F;
                break;
            }

            // Wide5th
            case 4: {
                x1 = FixBSG.MenuValueFloat("lib_pdarks_5th_key") / 1000F;
                x2 = FixBSG.MenuValueFloat("lib_pwhites_5th_key") / 1000F;
                y1 = FixBSG.MenuValueFloat("lib_darks_5th_key") * 3F;
                y2 = FixBSG.MenuValueFloat("lib_whites_5th_key") * 3F * 1.5F;
                break;
            }

            // Main
            default: {
                if (FixBSG.MenuValue("pref_pixel_binning") == 0) {
                    x1 = FixBSG.MenuValueFloat("lib_pdarks_48_key") / 1000F;
                    x2 = FixBSG.MenuValueFloat("lib_pwhites_48_key") / 1000F;
                    y1 = FixBSG.MenuValueFloat("lib_darks_48_key") * 3F;
                    y2 = FixBSG.MenuValueFloat("lib_whites_48_key") * 3F * 1.5F;
                }
                else {
                    x1 = FixBSG.MenuValueFloat("lib_pdarks_key") / 1000F;
                    x2 = FixBSG.MenuValueFloat("lib_pwhites_key") / 1000F;
                    y1 = FixBSG.MenuValueFloat("lib_darks_key") * 3F;
                    y2 = FixBSG.MenuValueFloat("lib_whites_key") * 3F * 1.5F;
                }
                break;
            }
        }

        x1 *= 50;
        x2 = x2 * 50 + 50;

        List<PointF> curve = new ArrayList<>();
        // A 16-section grid gives getCurve 16 resampled points and divides each y by 16.
        int sectionCount = 16 ;
        curve.add(P2F(0,0,sectionCount));
        curve.add(P2F(x1,y1, sectionCount));
        curve.add(P2F(x2,y2, sectionCount));
        curve.add(P2F(100,0, sectionCount));
        List<Double> toneCurve = convertToDoubleList(getCurve(curve, 0.7F,8,sectionCount), sectionCount);
        // Pads with 1.0 to 16 entries, trims to 15, then drops the start value, leaving 14 entries
        // for the 7 pairs that setToneCurve writes.
        while (toneCurve.size() < sectionCount)
            toneCurve.add(1D);
        while (toneCurve.size() > sectionCount - 1)
            toneCurve.remove(toneCurve.size() - 1);
        toneCurve.remove(0);
        return convertToDoubleArray(toneCurve);
    }

    /**
     * Reads two hex digits per byte, high nibble first; "0A1F" becomes {0x0A, 0x1F}. Input of odd
     * length would index past the end, which is why writeBytes checks the length before calling
     * this.
     */
    private byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len/2];
        for (int i = 0; i < len; i += 2) {
            data[i/2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i+1), 16));
        }
        return data;
    }

    /**
     * Returns len bytes at offset as uppercase hex, for example 8 digits for the 4-byte reads in
     * setValue. It returns an empty string if the files directory or the copied library is
     * missing, or if opening or reading fails.
     */
    private String readBytes(long offset, int len) {

        RandomAccessFile reader;
        byte[] bytes = new byte[len];
        Context appContext = FixBSG.getAppContext();

        File appDir = appContext.getFilesDir();
        if (appDir == null) {
            if (showToast)
                Toast.makeText(appContext, "appContext.getFilesDir() == null", Toast.LENGTH_LONG).show();
            return "";
        }

        // Resolves the same path that writeBytes and moveLibToDir use, so reads see earlier
        // patches to the copy.
        File patchedLib = new File(appDir, libName);

        if (!patchedLib.exists()) {
            if (showToast)
                Toast.makeText(appContext, "not patchedLib.exists()", Toast.LENGTH_LONG).show();
            return "";
        }

        try {
            reader = new RandomAccessFile(patchedLib, "r");

            try {
                reader.seek(offset);
                // A single read call can fill fewer than len bytes near the end of the file. The
                // bytes it does not fill stay zero in the returned hex.
                reader.read(bytes);
                reader.close();

            } catch (IOException e) {
                if (showToast)
                    Toast.makeText(appContext, "readBytes: IOException", Toast.LENGTH_LONG).show();
                return "";
            }

        } catch (FileNotFoundException e) {
            if (showToast)
                Toast.makeText(appContext, "readBytes: FileNotFoundException", Toast.LENGTH_LONG).show();
            return "";
        }
        String ret = bytesToHex(bytes);

        if (showToast)
            Toast.makeText(appContext, ret, Toast.LENGTH_LONG).show();
        return ret;
    }

    /**
     * Reverses the order of two-digit byte groups while keeping the digit order inside each group.
     * "3FF0000000000000" becomes "000000000000F03F". An odd trailing digit is dropped, because
     * length2 rounds down.
     */
    private String reverseHex(String hex) {
        int length2 = hex.length() / 2;
        char[] buffer = new char[length2 * 2];
        for (int i = 0; i < length2; ++i) {
            buffer[2 * (length2 - 1 - i)] = hex.charAt(2 * i);
            buffer[2 * (length2 - 1 - i) + 1] = hex.charAt(2 * i + 1);
        }
        return new String(buffer);
    }

    /**
     * Copies the stream in FILE_WRITE_BUFFER_SIZE chunks into outputFile. Opening with append
     * false truncates any existing content. The loop ends when read returns −1 at end of stream.
     * Both streams are closed after a full copy, and failures surface as IOException, not as
     * false.
     */
    private boolean streamToFile(InputStream inputStream, File outputFile)  throws IOException {
        int read;
        final byte[] bytes = new byte[FILE_WRITE_BUFFER_SIZE];
        FileOutputStream outputStream = new FileOutputStream(outputFile, false);

        while ((read = inputStream.read(bytes)) > 0) {
                outputStream.write(bytes, 0, read);
            }
        outputStream.close();
        inputStream.close();

        return true;
    }

    /**
     * Writes hexString as raw bytes at offset in the library copy and reports the result as a
     * string: "OK", or a message naming the failed step. correctLen counts hex digits, so 8 means
     * 4 bytes (setValue) and 32 means 16 bytes (one curve pair).
     */
    private String writeBytes(long offset, String hexString, Integer correctLen) {
        if (hexString.length() != correctLen)
            return hexString + "HEX has wrong length";

        Context appContext = FixBSG.getAppContext();

        File appDir = appContext.getFilesDir();
        if (appDir == null)
            return "writeBytes: appContext.getFilesDir() == null";

        File patchedLib = new File(appDir, libName);

        if (!patchedLib.exists())
            return "writeBytes: not patchedLib.exists()";


        // Stops before opening in "rws" mode when the copy is not writable, so the caller gets a
        // specific message instead of a FileNotFoundException text.
        if (!patchedLib.canWrite())
            return "writeBytes: readonly";

        byte[] b = hexStringToByteArray(hexString);


        try {
            RandomAccessFile raf = new RandomAccessFile(patchedLib, "rws"); // "rws" mode: read/write access; content and metadata are written to the device synchronously
            try {
                raf.seek(offset);
                raf.write(b);
                raf.close();
                return "OK";

            } catch (IOException e) {
                return "writeBytes: IOException: " + e.toString();
            }

        } catch (FileNotFoundException e) {
            return "writeBytes: FileNotFoundException: " + e.toString();
        }
    }

    /**
     * Refreshes the working copy from the installed native library. Deleting the existing copy
     * first means every earlier patch is discarded and later writes start from unmodified bytes.
     * It returns "OK" or an error message; the message includes the source path when that file
     * cannot be opened.
     */
    public String moveLibToDir(String name) {
        Context appContext = FixBSG.getAppContext();
        String libPath;
        File patchedLib;

        File appDir = appContext.getFilesDir();
        if (appDir == null)
            return "getFilesDir not found";

        patchedLib = new File(appDir, libName);

        if (patchedLib.exists() && !patchedLib.delete())
            return "Error deleting patched lib";

        // Builds the source path as nativeLibraryDir plus "/" plus the given file name.
        // String.valueOf turns a null directory into the text "null" instead of throwing.
        libPath = String.valueOf(appContext.getApplicationInfo().nativeLibraryDir).concat("/" + name);
        File lib = new File(libPath);
        InputStream inputStream;

        try {
            inputStream = new BufferedInputStream(new FileInputStream(lib),FILE_WRITE_BUFFER_SIZE);

            try {
                if (streamToFile(inputStream, patchedLib))
                    return "OK";
                else
                    return "streamToFile error";

            } catch (FileNotFoundException e) {
                return "moveLibToDir: FileNotFoundException " + libPath;
            } catch (IOException e) {
                return "moveLibToDir: IOException";
            }

        } catch (FileNotFoundException e) {
            return "moveLibToDir: FileNotFoundException " + libPath;
        }

    }

    /**
     * Each setX forwards its own offset field and the value to setValue. A negative value reads
     * the current 4 bytes back as hex, and any other value must be a key in hashMap.
     */
    public String setChroma(Integer value) {
        return setValue(_Chroma, value);
    }

    public String setChromaL1(Integer value) {
        return setValue(_ChromaL1, value);
    }

    public String setChromaL2(Integer value) {
        return setValue(_ChromaL2, value);
    }

    public String setChromaL3(Integer value) {
        return setValue(_ChromaL3, value);
    }

    public String setChromaL4(Integer value) {
        return setValue(_ChromaL4, value);
    }

    public String setContrast(Integer value) {
        return setValue(_Contrast, value);
    }

    public String setContrastL1(Integer value) {
        return setValue(_ContrastL1, value);
    }

    public String setContrastL2(Integer value) {
        return setValue(_ContrastL2, value);
    }

    public String setDNR(Integer value) {
        return setValue(_DNR, value);
    }

    public String setDNRL1(Integer value) {
        return setValue(_DNRL1, value);
    }

    public String setDepth1(Integer value) {
        return setValue(_Depth1, value);
    }

    public String setDepth2(Integer value) {
        return setValue(_Depth2, value);
    }

    /**
     * The lookup table used by setValue, mapping Integer keys to 8-digit hex strings (4 bytes
     * each). The double-brace initializer fills a new map for each instance. When a key is put
     * more than once, the later value replaces the earlier one, so only the last entry for that
     * key is used. Some values are uppercase and some lowercase; this affects the equality check
     * in setValue.
     */
    HashMap<Integer, String> hashMap = new HashMap<Integer, String>(){{
        put(1,"E003271E");
        put(1251,"0010281E");
        put(2501,"00102A1E");
        put(3751,"00102B1E");
        put(5001,"00102C1E");
        put(6251,"00902C1E");
        put(7501,"00102D1E");
        put(8751,"00902D1E");
        put(10001,"0040621E");
        put(11251,"00502E1E");
        put(12501,"00902E1E");
        put(13751,"00D02E1E");
        put(15001,"00102F1E");
        put(16251,"00502F1E");
        put(17501,"00902F1E");
        put(18751,"00D02F1E");
        put(20001,"0010201E");
        put(0,"080080D2");
        put(125,"08F8E7D2");
        put(250,"08FAE7D2");
        put(375,"08FBE7D2");
        put(4375,"88FBE7D2");
        put(500,"08FCE7D2");
        put(625,"88FCE7D2");
        put(6875,"C8FCE7D2");
        put(750,"08FDE7D2");
        put(875,"88FDE7D2");
        put(1000,"E8274CB2");
        put(1125,"48FEE7D2");
        put(1250,"88FEE7D2");
        put(1375,"C8FEE7D2");
        put(1500,"08FFE7D2");
        put(1625,"48FFE7D2");
        put(1750,"88FFE7D2");
        put(1875,"C8FFE7D2");
        put(2000,"0800E8D2");
        put(20002,"34008052");
        put(20003,"F403012A");
        put(100000,"0000803f");
        put(250000,"00002040");
        put(500000,"0000A040");
        put(750000,"0000F040");
        put(1000000,"00002041");
        put(1500000,"00007041");
        put(2000000,"0000A041");
        put(3000000,"0000F041");
        put(4000000,"00002042");
        put(5000000,"00004842");
        put(6000000,"00007042");
        put(7000000,"00008C42");
        put(8000000,"0000A042");
        put(9000000,"0000B442");
        put(10000000,"0000C842");
        put(11000000,"0000DC42");
        put(12000000,"0000f042");
        put(13000000,"00000243");
        put(14000000,"00000C43");
        put(15000000,"00001643");
        put(16000000,"00002043");
        put(17000000,"00002A43");
        put(18000000,"00003443");
        put(19000000,"00003E43");
        put(20000000,"00004843");
        put(21000000,"00005243");
        put(22000000,"00005C43");
        put(23000000,"00006643");
        put(24000000,"00007043");
        put(25000000,"00007A43");
        put(400,"9999d93f");
        put(410,"703dda3f");
        put(420,"47e1da3f");
        put(430,"1e85db3f");
        put(440,"f528dc3f");
        put(450,"4517dd3f");
        put(460,"a370dd3f");
        put(470,"7a14de3f");
        put(480,"51b8de3f");
        put(490,"285cdf3f");
        put(50000,"0000e03f");
        put(510,"eb51e03f");
        put(520,"d7a3e03f");
        put(530,"c2f5e03f");
        put(540,"ae47e13f");
        put(550,"9999e13f");
        put(50,"9999a93f");
        put(51,"ac1caa3f");
        put(52,"be9faa3f");
        put(53,"d022ab3f");
        put(54,"e3a5ab3f");
        put(55,"f528ac3f");
        put(56,"08acac3f");
        put(57,"1a2fad3f");
        put(58,"2db2ad3f");
        put(59,"3f35ae3f");
        put(60,"51b8ae3f");
        put(61,"643baf3f");
        put(62,"76beaf3f");
        put(63,"c420b03f");
        put(64,"4d62b03f");
        put(65,"d7a3b03f");
        put(9125,"08F8F7D2");
        put(9250,"08FAF7D2");
        put(9375,"08FBF7D2");
        put(94375,"88FBF7D2");
        put(9500,"08FCF7D2");
        put(9625,"88FCF7D2");
        put(96875,"C8FCF7D2");
        put(9750,"08FDF7D2");
        put(9875,"88FDF7D2");
        put(91000,"08FEF7D2");
        put(91125,"48FEF7D2");
        put(91250,"88FEF7D2");
        put(91375,"C8FEF7D2");
        put(91500,"08FFF7D2");
        put(91625,"48FFF7D2");
        put(91750,"88FFF7D2");
        put(91875,"C8FFF7D2");
        put(92000,"0800F8D2");
        put(18,"08008012");
        put(210,"080080D2");
        put(148,"AE2A0094");
        put(213,"1F2003D5");
        put(3030,"E3030032");
        put(3031,"E3031F32");
        put(990,"F0F7070F");
        put(99125,"10F4020F");
        put(99250,"10F6020F");
        put(99375,"10F7020F");
        put(99500,"10F4030F");
        put(99625,"90F4030F");
        put(99750,"10F5030F");
        put(99875,"90F5030F");
        put(991000,"10F6030F");
        put(991125,"50F6030F");
        put(991250,"90F6030F");
        put(991375,"D0F6030F");
        put(991500,"10F7030F");
        put(991625,"50F7030F");
        put(991750,"90F7030F");
        put(991875,"D0F7030F");
        put(992000,"10F4000F");
        put(9932,"0C40A852");
        put(9964,"0C50A852");
        put(99128,"0C60A852");
        put(99192,"0C68A852");
        put(99256,"0C70A852");
        put(99320,"0C74A852");
        put(99384,"0C78A852");
        put(99448,"0C7CA852");
        put(99512,"0C80A852");
        put(99576,"0C82A852");
        put(99640,"0C84A852");
        put(99704,"0C86A852");
        put(99768,"0C88A852");
        put(99832,"0C8AA852");
        put(99896,"0C8CA852");
        put(99960,"0C8EA852");
        put(991024,"0C90A852");
        put(992048,"0CA0A852");
        put(299,"03103e1e");
        put(300,"e303271e");
        put(301,"0310281e");
        put(302,"03102a1e");
        put(303,"03102b1e");
        put(304,"03102c1e");
        put(305,"03902c1e");
        put(306,"03102d1e");
        put(307,"03902d1e");
        put(308,"03102e1e");
        put(309,"03502e1e");
        put(310,"03902e1e");
        put(311,"03d02e1e");
        put(312,"03102f1e");
        put(313,"03502f1e");
        put(314,"03902f1e");
        put(315,"03d02f1e");
        put(316,"0310201e");
        put(399,"04103e1e");
        put(400000,"e403271e");
        put(401,"0410281e");
        put(402,"04102a1e");
        put(403,"04102b1e");
        put(404,"04102c1e");
        put(405,"04902c1e");
        put(406,"04102d1e");
        put(407,"04902d1e");
        put(408,"04102e1e");
        put(409,"04502e1e");
        put(410000,"04902e1e");
        put(411,"04d02e1e");
        put(412,"04102f1e");
        put(413,"04502f1e");
        put(416,"04902f1e");
        put(417,"04d02f1e");
        put(418,"0410201e");
        put(631,"0000F0BF");
        put(16384,"0cd0a852");
        put(715,"e903271e");
        put(716,"0910281e");
        put(717,"09102a1e");
        put(718,"09102b1e");
        put(719,"09102c1e");
        put(720,"09902c1e");
        put(721,"09102d1e");
        put(722,"09902d1e");
        put(723,"09102e1e");
        put(724,"09502e1e");
        put(725,"09902e1e");
        put(726,"09d02e1e");
        put(727,"09102f1e");
        put(728,"09502f1e");
        put(729,"09902f1e");
        put(730,"09d02f1e");
        put(731,"0910201e");
        put(714,"09d02d1e");
        put(732,"09302e1e");
        put(222,"0000F0BF");
        put(631,"0e102d1e");
        put(632,"0e502d1e");
        put(633,"0e902d1e");
        put(634,"0ed02d1e");
        put(635,"0e102e1e");
        put(636,"0e302e1e");
        put(637,"0e502e1e");
        put(638,"0e702e1e");
        put(639,"0e902e1e");
        put(815,"0D10301E");
        put(816,"0DD03F1E");
        put(817,"0D903F1E");
        put(818,"0d503f1e");
        put(819,"0D103F1E");
        put(820,"0DD03E1E");
        put(821,"0D903E1E");
        put(822,"0D503E1E");
        put(823,"0D103E1E");
        put(824,"0D903D1E");
        put(825,"0D103D1E");
        put(826,"0d903c1e");
        put(827,"0D103C1E");
        put(828,"0D103B1E");
        put(829,"0D103A1E");
        put(830,"0D10381E");
        put(831,"ED03271E");
        put(832,"0D10281E");
        put(833,"0D102A1E");
        put(834,"0D102B1E");
        put(835,"0D102C1E");
        put(836,"0d902c1e");
        put(837,"0D102D1E");
        put(838,"0D902D1E");
        put(839,"0D102E1E");
        put(840,"0D502E1E");
        put(841,"0D902E1E");
        put(842,"0DD02E1E");
        put(843,"0D102F1E");
        put(844,"0d502f1e");
        put(845,"0D902F1E");
        put(846,"0DD02F1E");
        put(847,"0D10201E");
        put(33401,"03d0371e");
        put(33402,"03b0371e");
        put(33403,"0390371e");
        put(33404,"0370371e");
        put(33405,"0350371e");
        put(33406,"0330371e");
        put(33407,"0310371e");
        put(33408,"03f0361e");
        put(33409,"03d0361e");
        put(33410,"03b0361e");
        put(33411,"0390361e");
        put(33412,"0370361e");
        put(33413,"0350361e");
        put(33414,"0330361e");
        put(33415,"0310361e");
        put(33416,"03f0351e");
        put(33417,"03d0351e");
        put(33418,"03b0351e");
        put(33419,"0390351e");
        put(33420,"0370351e");
        put(33421,"0350351e");
        put(33422,"0330351e");
        put(33423,"0310351e");
        put(33424,"03f0341e");
        put(33425,"03d0341e");
        put(33426,"03b0341e");
        put(33427,"0390341e");
        put(33428,"0370341e");
        put(33429,"0350341e");
        put(33430,"0330341e");
        put(33431,"0310341e");
        put(33432,"03f0331e");
        put(33433,"03d0331e");
        put(33434,"03b0331e");
        put(33435,"0390331e");
        put(33436,"0370331e");
        put(33437,"0350331e");
        put(33438,"0330331e");
        put(33439,"0310331e");
        put(33440,"03f0321e");
        put(33441,"03d0321e");
        put(33442,"03b0321e");
        put(33443,"0390321e");
        put(33444,"0370321e");
        put(33445,"0350321e");
        put(33446,"0330321e");
        put(33447,"0310321e");
        put(33448,"03f0311e");
        put(33449,"03d0311e");
        put(33450,"03b0311e");
        put(33451,"0390311e");
        put(33452,"0370311e");
        put(33453,"0350311e");
        put(33454,"0330311e");
        put(33455,"0310311e");
        put(33456,"03f0301e");
        put(33457,"03d0301e");
        put(33458,"03b0301e");
        put(33459,"0390301e");
        put(33460,"0370301e");
        put(33461,"0350301e");
        put(33462,"0330301e");
        put(33463,"0310301e");
        put(33464,"03d03f1e");
        put(33465,"03903f1e");
        put(33466,"03503f1e");
        put(33467,"03103f1e");
        put(33468,"03d03e1e");
        put(33469,"03903e1e");
        put(33470,"03503e1e");
        put(33471,"03103e1e");
        put(33472,"03903d1e");
        put(33473,"03103d1e");
        put(33474,"03903c1e");
        put(33475,"03103c1e");
        put(33476,"03103b1e");
        put(33477,"03103a1e");
        put(33478,"0310381e");
        put(33479,"e303271e");
        put(33480,"0310281e");
        put(33481,"03102a1e");
        put(33482,"03102b1e");
        put(33483,"03102c1e");
        put(33484,"03902c1e");
        put(33485,"03102d1e");
        put(33486,"03902d1e");
        put(33487,"03102e1e");
        put(33488,"03502e1e");
        put(33489,"03902e1e");
        put(33490,"03d02e1e");
        put(33491,"03102f1e");
        put(33492,"03502f1e");
        put(33493,"03902f1e");
        put(33494,"03d02f1e");
        put(33495,"0310201e");
        put(33496,"0330201e");
        put(33497,"0350201e");
        put(33498,"0370201e");
        put(33499,"0390201e");
        put(33500,"03b0201e");
        put(33501,"03d0201e");
        put(33502,"03f0201e");
        put(33503,"0310211e");
        put(33504,"0330211e");
        put(33505,"0350211e");
        put(33506,"0370211e");
        put(33507,"0390211e");
        put(33508,"03b0211e");
        put(33509,"03d0211e");
        put(33510,"03f0211e");
        put(33511,"0310221e");
        put(33512,"0330221e");
        put(33513,"0350221e");
        put(33514,"0370221e");
        put(33515,"0390221e");
        put(33516,"03b0221e");
        put(33517,"03d0221e");
        put(33518,"03f0221e");
        put(33519,"0310231e");
        put(33520,"0330231e");
        put(33521,"0350231e");
        put(33522,"0370231e");
        put(33523,"0390231e");
        put(33524,"03b0231e");
        put(33525,"03d0231e");
        put(33526,"03f0231e");
        put(33527,"0310241e");
        put(33528,"0330241e");
        put(33529,"0350241e");
        put(33530,"0370241e");
        put(33531,"0390241e");
        put(33532,"03b0241e");
        put(33533,"03d0241e");
        put(33534,"03f0241e");
        put(33535,"0310251e");
        put(33536,"0330251e");
        put(33537,"0350251e");
        put(33538,"0370251e");
        put(33539,"0390251e");
        put(33540,"03b0251e");
        put(33541,"03d0251e");
        put(33542,"03f0251e");
        put(33543,"0310261e");
        put(33544,"0330261e");
        put(33545,"0350261e");
        put(33546,"0370261e");
        put(33547,"0390261e");
        put(33548,"03b0261e");
        put(33549,"03d0261e");
        put(33550,"03f0261e");
        put(33551,"0310271e");
        put(33552,"0330271e");
        put(33553,"0350271e");
        put(33554,"0370271e");
        put(33555,"0390271e");
        put(33556,"03b0271e");
        put(33557,"03d0271e");
        put(101101,"0A10301E");
        put(101102,"0AF03F1E");
        put(101103,"0AD03F1E");
        put(101104,"0AB03F1E");
        put(101105,"0A903F1E");
        put(101106,"0A703F1E");
        put(101107,"0A503F1E");
        put(101108,"0A303F1E");
        put(101109,"0A103F1E");
        put(101110,"0AF03E1E");
        put(101111,"0AD03E1E");
        put(101112,"0AB03E1E");
        put(101113,"0A903E1E");
        put(101114,"0A703E1E");
        put(101115,"0A503E1E");
        put(101116,"0A303E1E");
        put(101117,"0A103E1E");
        put(101118,"0AD03D1E");
        put(101119,"0A903D1E");
        put(101120,"0A503D1E");
        put(101121,"0A103D1E");
        put(101122,"0AD03C1E");
        put(101123,"0A903C1E");
        put(101124,"0A503C1E");
        put(101125,"0A103C1E");
        put(101126,"0A903B1E");
        put(101127,"0A103B1E");
        put(101128,"0A903A1E");
        put(101129,"0A103A1E");
        put(101130,"0A10391E");
        put(101131,"0A10381E");
        put(101132,"EA03271E");
        put(101133,"0A10281E");
        put(101134,"0A10291E");
        put(101135,"0A102A1E");
        put(101136,"0A902A1E");
        put(101137,"0A102B1E");
        put(101138,"0A902B1E");
        put(101139,"0A102C1E");
        put(101140,"0A502C1E");
        put(101141,"0A902C1E");
        put(101142,"0AD02C1E");
        put(101143,"0A102D1E");
        put(101144,"0A502D1E");
        put(101145,"0A902D1E");
        put(101146,"0AD02D1E");
        put(101147,"0A102E1E");
        put(101148,"0A302E1E");
        put(101149,"0A502E1E");
        put(101150,"0A702E1E");
        put(101151,"0A902E1E");
        put(101152,"0AB02E1E");
        put(101153,"0AD02E1E");
        put(101154,"0AF02E1E");
        put(101155,"0A102F1E");
        put(101156,"0A302F1E");
        put(101157,"0A502F1E");
        put(101158,"0A702F1E");
        put(101159,"0A902F1E");
        put(101160,"0AB02F1E");
        put(101161,"0AD02F1E");
        put(101162,"0AF02F1E");
        put(101163,"0A10201E");
    }};

    /**
     * Start offsets for the 16-byte pair writes. Neighbouring entries are 16 apart, so the pairs
     * lie back to back. _Tone has 7 entries for the 14 tone values, and _Gamma has 15 for the 30
     * gamma values.
     */
    private long[] _Tone = new long[] { 10413632, 10413648, 10413664, 10413680, 10413696, 10413712, 10413728 };
    private long[] _Gamma = new long[] { 10413768, 10413784, 10413800, 10413816, 10413832, 10413848, 10413864, 10413880, 10413896, 10413912, 10413928, 10413944, 10413960, 10413976, 10413992 };


    /**
     * The HDR and hue setters follow the same read-or-write rule as the other setX methods, each
     * at its own offset.
     */
    public String setHDRlightness(Integer value) {
        return setValue(_HDRlightness, value);
    }

    public String setHDReffect(Integer value) {
        return setValue(_HDReffect, value);
    }

    public String setHDRrangePLUS(Integer value) {
        return setValue(_HDRrangePLUS, value);
    }


    public String setHDRrangeMINUS(Integer value) {
        return setValue(_HDRrangeMINUS, value);
    }

    public String setHue(Integer value) {
        return setValue(_Hue, value);
    }


    public String setISO(Integer value) {
        return setValue(_ISO, value);
    }

    public String setLuma(Integer value) {
        return setValue(_Luma, value);
    }

    public String setLumaL1(Integer value) {
        return setValue(_LumaL1, value);
    }

    public String setLumaL2(Integer value) {
        return setValue(_LumaL2, value);
    }

    public String setLumaL3(Integer value) {
        return setValue(_LumaL3, value);
    }

    public String setLumaL4(Integer value) {
        return setValue(_LumaL4, value);
    }

    public String setProcessing(Integer value) {
        return setValue(_Processing, value);
    }

    public String setRP(Integer value) {
        return setValue(_RP, value);
    }

    public String setSaturation(Integer value) {
        return setValue(_Saturation, value);
    }

    public String setSharpness(Integer value) {
        return setValue(_Sharpness, value);
    }

    public String setSmoothing1(Integer value) {
        return setValue(_Smoothing1, value);
    }

    public String setSmoothing2(Integer value) {
        return setValue(_Smoothing2, value);
    }

    public String setSpat(Integer value) {
        return setValue(_Spat, value);
    }

    public String setSpatL1(Integer value) {
        return setValue(_SpatL1, value);
    }

    public String setSpatL2(Integer value) {
        return setValue(_SpatL2, value);
    }

    public String setSpatL3(Integer value) {
        return setValue(_SpatL3, value);
    }

    public String setSpatL4(Integer value) {
        return setValue(_SpatL4, value);
    }

    /**
     * Rewrites the gamma table only when the enable key for the selected camera is non-zero. The
     * camera is chosen by pref_aux_key, and for the main camera by pref_pixel_binning as in
     * getGammaCurve. Otherwise it returns without touching the library or the log.
     */
    public void setGammaCurve() {
        switch (FixBSG.MenuValue("pref_aux_key")) {

            // Tele
            case 1: {
                if (FixBSG.MenuValue("lib_gamma_tele_key") == 0) {
                    return;
                }
                break;
            }

            // Wide
            case 2: {
                if (FixBSG.MenuValue("lib_gamma_wide_key") == 0) {
                    return;
                }
                break;
            }

            // Wide4th
            case 3: {
                if (FixBSG.MenuValue("lib_gamma_4th_key") == 0) {
                    return;
                }
                break;
            }


            // Wide5th
            case 4: {
                if (FixBSG.MenuValue("lib_gamma_5th_key") == 0) {
                    return;
                }
                break;
            }

            // Main
            default: {
                if (FixBSG.MenuValue("pref_pixel_binning") == 0) {
                    if (FixBSG.MenuValue("lib_gamma_48_key") == 0) {
                        return;
                    }
                }
                else {
                    if (FixBSG.MenuValue("lib_gamma_key") == 0) {
                        return;
                    }
                }
            }
        }

        double[] gammaCurve = getGammaCurve();

        String totalCurve = "";
        String hex;
        // Index i covers gammaCurve[2i] and [2i + 1]. The two 16-digit doubleToHex strings make
        // the 32 digits that writeBytes requires for one 16-byte slot at _Gamma[i].
        for (int i = 0; i < 15; ++i) {
            hex = doubleToHex(gammaCurve[i * 2]) + doubleToHex(gammaCurve[i * 2 + 1]);
            totalCurve += Double.toString(gammaCurve[i * 2]) + "\n";
            totalCurve += Double.toString(gammaCurve[i * 2 + 1]) + "\n";
            // The status string from writeBytes is dropped here. A missing or read-only copy is
            // therefore not reported, and the log below is still written.
            writeBytes(_Gamma[i], hex, 32);
        }
        // The log holds the 30 computed values, one per line, in the same order as the bytes.
        writeToFile("GammaCurve.log", totalCurve);
    }

    /**
     * Mirrors setGammaCurve using the lib_curve_* enable keys. It writes 7 pairs from the 14
     * values of getToneCurve to the _Tone offsets and logs them to ToneCurve.log.
     */
    public void setToneCurve() {
        switch (FixBSG.MenuValue("pref_aux_key")) {

            // Tele
            case 1: {
                if (FixBSG.MenuValue("lib_curve_tele_key") == 0) {
                    return;
                }
                break;
            }

            // Wide
            case 2: {
                if (FixBSG.MenuValue("lib_curve_wide_key") == 0) {
                    return;
                }
                break;
            }

            // Wide4th
            case 3: {
                if (FixBSG.MenuValue("lib_curve_4th_key") == 0) {
                    return;
                }
                break;
            }

            // Wide5th
            case 4: {
                if (FixBSG.MenuValue("lib_curve_5th_key") == 0) {
                    return;
                }
                break;
            }

            // Main
            default: {
                if (FixBSG.MenuValue("pref_pixel_binning") == 0) {
                    if (FixBSG.MenuValue("lib_curve_48_key") == 0) {
                        return;
                    }
                }
                else {
                    if (FixBSG.MenuValue("lib_curve_key") == 0) {
                        return;
                    }
                }
            }
        }
        double[] toneCurve = getToneCurve();

        String totalCurve = "";
        String hex;
        for (int i = 0; i < 7; ++i) {
            hex = doubleToHex(toneCurve[i * 2]) + doubleToHex(toneCurve[i * 2 + 1]);
            totalCurve += Double.toString(toneCurve[i * 2]) + "\n";
            totalCurve += Double.toString(toneCurve[i * 2 + 1]) + "\n";
            writeBytes(_Tone[i], hex, 32);
        }
        writeToFile("ToneCurve.log", totalCurve);
    }

    /**
     * Has two modes. A negative value returns the current 4 bytes at the offset as hex and writes
     * nothing. A non-negative value looks the value up in hashMap and writes the mapped 4 bytes,
     * unless they already match what is there.
     */
    public String setValue(long ofset, Integer value) {

        if (value < 0)
            return readBytes(ofset,4);

        Context appContext = FixBSG.getAppContext();

        // Values that are not table keys are refused with "Key not found" before any file access,
        // so an arbitrary number can never reach writeBytes.
        if (!hashMap.containsKey(value)) {
            if (showToast)
                Toast.makeText(appContext, "Key not found", Toast.LENGTH_LONG).show();
            return "Key not found";
        }

        String hexStr = hashMap.get(value);
        // String.equals is case-sensitive and readBytes returns uppercase digits. Only an
        // uppercase table value can therefore match and skip the write; a lowercase one is
        // rewritten with the same bytes.
        String currentBytes = readBytes(ofset,4);
        if (currentBytes.equals(hexStr)) {
            if (showToast)
                Toast.makeText(appContext, "HEX is equal", Toast.LENGTH_LONG).show();
            return "HEX is equal";
        }

        // A length of 8 hex digits matches the 4-byte table values, and the writeBytes result is
        // passed straight back to the caller.
        String res = writeBytes(ofset, hexStr,8);
        if (showToast)
            Toast.makeText(appContext, res, Toast.LENGTH_LONG).show();
        return res;
    }

    /**
     * Saves a text log under /PixelCam/Fuse/ on external storage, replacing any earlier content,
     * because FileOutputStream truncates the file. createNewFile does not create missing parent
     * directories, so that folder must already exist or nothing is written.
     */
    public void writeToFile(String fileName, String data) {

        final String dirName = "/PixelCam/Fuse/";

        //Get the text file
        File file = new File(Environment.getExternalStorageDirectory(),dirName + fileName);

        FileOutputStream fOut;
        OutputStreamWriter myOutWriter;

        //Create the file if it doesn't exist; write errors are ignored
        try {
            file.createNewFile();
            fOut = new FileOutputStream(file);
            myOutWriter = new OutputStreamWriter(fOut);
            myOutWriter.append(data);
            myOutWriter.close();
            fOut.flush();
            fOut.close();
        } catch (IOException e) {}
    }
}
