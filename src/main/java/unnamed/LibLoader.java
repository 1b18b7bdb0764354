/*
 * Loads one native library for the app, at most once per LibLoader, picking a variant by the
 * integer read through FixBSG.MenuValue for "pref_libs_key". When the "pref_enable_patcher_key"
 * setting is 0, load() goes through loadLibX straight to System.loadLibrary with the chosen
 * variant name. Otherwise loadLibX calls copyLib, which has a fresh libPatcher stage the library
 * file, pushes about thirty settings values into it, and asks loadCustomLib to System.load a
 * patched copy from the app's files directory. If that chain returns false, loadLibX falls back to
 * System.loadLibrary with the name given to the constructor. The loaded flag and the synchronized
 * load()/isLoaded() pair are the only shared state, and load() is the sole entry point into the
 * static chain.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.FixBSG;

import java.io.File;

public final class LibLoader {
    /**
     * Guarded by this instance's lock; becomes true only after loadLibX returns normally, so an
     * UnsatisfiedLinkError thrown by System.loadLibrary leaves it false and a later load() tries
     * again.
     */
    private boolean loaded = false;

    /**
     * Bare library name (no "lib" prefix or ".so" suffix) used only as the fallback for
     * System.loadLibrary when the patcher is enabled and copyLib fails; with the patcher disabled
     * it is never read.
     */
    final String libName;

    /**
     * Only stores the name; no file or library work happens until load() is called.
     */
    public LibLoader(String libName) {
        this.libName = libName;
    }

    /**
     * Returns true only when moveLibToDir answered exactly "OK" and loadCustomLib then succeeded;
     * every other path returns false so loadLibX can fall back. libName here is a full file name
     * such as "libgcastartup.so", not a bare library name.
     */
    private static boolean copyLib(final String libName)
    {
        // Starts false so the branch where the patcher is not ready returns false without further
        // work.
        boolean bRet = false;
        // A new patcher per call, so no values carry over from an earlier load; every setter below
        // applies to this instance only.
        final libPatcher LibPatcher = new libPatcher();
        String sResult = LibPatcher.moveLibToDir(libName);
        // Any other string from moveLibToDir is treated as an error text and shown to the user at
        // the else branch, and nothing is patched or loaded.
        boolean isLibPatcherReady = (sResult.equals("OK"));
        if (isLibPatcherReady) {
            // "pref_aux_key" picks which family of setting keys feeds the patcher: 1 reads the
            // _tele keys, 2 the _wide keys, 3 the _4th keys, 4 the _5th keys, and any other value,
            // including 0 or 7, takes the default branch. Each branch makes the same 33 setter
            // calls and differs only in the key suffix, so a new setter has to be added to all six
            // key lists.
            switch (FixBSG.MenuValue("pref_aux_key")) {
                case 1: {
                    LibPatcher.setSharpness(FixBSG.MenuValue("lib_sharpness_tele_key"));
                    LibPatcher.setLuma(FixBSG.MenuValue("lib_luma_tele_key"));
                    LibPatcher.setChroma(FixBSG.MenuValue("lib_chroma_tele_key"));
                    LibPatcher.setContrast(FixBSG.MenuValue("lib_contrast_tele_key"));
                    LibPatcher.setSaturation(FixBSG.MenuValue("lib_saturation_tele_key"));
                    LibPatcher.setChromaL1(FixBSG.MenuValue("lib_chroma_l1_tele_key"));
                    LibPatcher.setChromaL2(FixBSG.MenuValue("lib_chroma_l2_tele_key"));
                    LibPatcher.setChromaL3(FixBSG.MenuValue("lib_chroma_l3_tele_key"));
                    LibPatcher.setChromaL4(FixBSG.MenuValue("lib_chroma_l4_tele_key"));
                    LibPatcher.setLumaL1(FixBSG.MenuValue("lib_luma_l1_tele_key"));
                    LibPatcher.setLumaL2(FixBSG.MenuValue("lib_luma_l2_tele_key"));
                    LibPatcher.setLumaL3(FixBSG.MenuValue("lib_luma_l3_tele_key"));
                    LibPatcher.setLumaL4(FixBSG.MenuValue("lib_luma_l4_tele_key"));
                    LibPatcher.setISO(FixBSG.MenuValue("lib_iso_tele_key"));
                    LibPatcher.setContrastL2(FixBSG.MenuValue("lib_contrast_l2_tele_key"));
                    LibPatcher.setProcessing(FixBSG.MenuValue("lib_processing_tele_key"));
                    LibPatcher.setSpat(FixBSG.MenuValue("lib_spat_tele_key"));
                    LibPatcher.setSpatL1(FixBSG.MenuValue("lib_spat_l1_tele_key"));
                    LibPatcher.setSpatL2(FixBSG.MenuValue("lib_spat_l2_tele_key"));
                    LibPatcher.setSpatL3(FixBSG.MenuValue("lib_spat_l3_tele_key"));
                    LibPatcher.setSpatL4(FixBSG.MenuValue("lib_spat_l4_tele_key"));
                    LibPatcher.setDNR(FixBSG.MenuValue("lib_dnr_tele_key"));
                    LibPatcher.setDNRL1(FixBSG.MenuValue("lib_dnr_l1_tele_key"));
                    LibPatcher.setDepth1(FixBSG.MenuValue("pref_lib_depth1_tele_key"));
                    LibPatcher.setDepth2(FixBSG.MenuValue("pref_lib_depth2_tele_key"));
                    LibPatcher.setSmoothing1(FixBSG.MenuValue("pref_lib_smoothing1_tele_key"));
                    LibPatcher.setSmoothing2(FixBSG.MenuValue("pref_lib_smoothing2_tele_key"));
                    LibPatcher.setRP(FixBSG.MenuValue("pref_lib_rp_tele_key"));
                    LibPatcher.setHDRlightness(FixBSG.MenuValue("lib_hdr_lightness_tele_key"));
                    LibPatcher.setHDReffect(FixBSG.MenuValue("lib_hdr_effect_tele_key"));
                    LibPatcher.setHDRrangePLUS(FixBSG.MenuValue("lib_hdr_range_plus_tele_key"));
                    LibPatcher.setHDRrangeMINUS(FixBSG.MenuValue("lib_hdr_range_minus_tele_key"));
                    LibPatcher.setHue(FixBSG.MenuValue("lib_hue_tele_key"));
                }
                // The breaks keep each case from running into the next one's setters; without them
                // the last values written would win.
                break;

                case 2: {
                    LibPatcher.setSharpness(FixBSG.MenuValue("lib_sharpness_wide_key"));
                    LibPatcher.setLuma(FixBSG.MenuValue("lib_luma_wide_key"));
                    LibPatcher.setChroma(FixBSG.MenuValue("lib_chroma_wide_key"));
                    LibPatcher.setContrast(FixBSG.MenuValue("lib_contrast_wide_key"));
                    LibPatcher.setSaturation(FixBSG.MenuValue("lib_saturation_wide_key"));
                    LibPatcher.setChromaL1(FixBSG.MenuValue("lib_chroma_l1_wide_key"));
                    LibPatcher.setChromaL2(FixBSG.MenuValue("lib_chroma_l2_wide_key"));
                    LibPatcher.setChromaL3(FixBSG.MenuValue("lib_chroma_l3_wide_key"));
                    LibPatcher.setChromaL4(FixBSG.MenuValue("lib_chroma_l4_wide_key"));
                    LibPatcher.setLumaL1(FixBSG.MenuValue("lib_luma_l1_wide_key"));
                    LibPatcher.setLumaL2(FixBSG.MenuValue("lib_luma_l2_wide_key"));
                    LibPatcher.setLumaL3(FixBSG.MenuValue("lib_luma_l3_wide_key"));
                    LibPatcher.setLumaL4(FixBSG.MenuValue("lib_luma_l4_wide_key"));
                    LibPatcher.setISO(FixBSG.MenuValue("lib_iso_wide_key"));
                    LibPatcher.setContrastL2(FixBSG.MenuValue("lib_contrast_l2_wide_key"));
                    LibPatcher.setProcessing(FixBSG.MenuValue("lib_processing_wide_key"));
                    LibPatcher.setSpat(FixBSG.MenuValue("lib_spat_wide_key"));
                    LibPatcher.setSpatL1(FixBSG.MenuValue("lib_spat_l1_wide_key"));
                    LibPatcher.setSpatL2(FixBSG.MenuValue("lib_spat_l2_wide_key"));
                    LibPatcher.setSpatL3(FixBSG.MenuValue("lib_spat_l3_wide_key"));
                    LibPatcher.setSpatL4(FixBSG.MenuValue("lib_spat_l4_wide_key"));
                    LibPatcher.setDNR(FixBSG.MenuValue("lib_dnr_wide_key"));
                    LibPatcher.setDNRL1(FixBSG.MenuValue("lib_dnr_l1_wide_key"));
                    LibPatcher.setDepth1(FixBSG.MenuValue("pref_lib_depth1_wide_key"));
                    LibPatcher.setDepth2(FixBSG.MenuValue("pref_lib_depth2_wide_key"));
                    LibPatcher.setSmoothing1(FixBSG.MenuValue("pref_lib_smoothing1_wide_key"));
                    LibPatcher.setSmoothing2(FixBSG.MenuValue("pref_lib_smoothing2_wide_key"));
                    LibPatcher.setRP(FixBSG.MenuValue("pref_lib_rp_wide_key"));
                    LibPatcher.setHDRlightness(FixBSG.MenuValue("lib_hdr_lightness_wide_key"));
                    LibPatcher.setHDReffect(FixBSG.MenuValue("lib_hdr_effect_wide_key"));
                    LibPatcher.setHDRrangePLUS(FixBSG.MenuValue("lib_hdr_range_plus_wide_key"));
                    LibPatcher.setHDRrangeMINUS(FixBSG.MenuValue("lib_hdr_range_minus_wide_key"));
                    LibPatcher.setHue(FixBSG.MenuValue("lib_hue_wide_key"));
                }
                break;

                case 3: {
                    LibPatcher.setSharpness(FixBSG.MenuValue("lib_sharpness_4th_key"));
                    LibPatcher.setLuma(FixBSG.MenuValue("lib_luma_4th_key"));
                    LibPatcher.setChroma(FixBSG.MenuValue("lib_chroma_4th_key"));
                    LibPatcher.setContrast(FixBSG.MenuValue("lib_contrast_4th_key"));
                    LibPatcher.setSaturation(FixBSG.MenuValue("lib_saturation_4th_key"));
                    LibPatcher.setChromaL1(FixBSG.MenuValue("lib_chroma_l1_4th_key"));
                    LibPatcher.setChromaL2(FixBSG.MenuValue("lib_chroma_l2_4th_key"));
                    LibPatcher.setChromaL3(FixBSG.MenuValue("lib_chroma_l3_4th_key"));
                    LibPatcher.setChromaL4(FixBSG.MenuValue("lib_chroma_l4_4th_key"));
                    LibPatcher.setLumaL1(FixBSG.MenuValue("lib_luma_l1_4th_key"));
                    LibPatcher.setLumaL2(FixBSG.MenuValue("lib_luma_l2_4th_key"));
                    LibPatcher.setLumaL3(FixBSG.MenuValue("lib_luma_l3_4th_key"));
                    LibPatcher.setLumaL4(FixBSG.MenuValue("lib_luma_l4_4th_key"));
                    LibPatcher.setISO(FixBSG.MenuValue("lib_iso_4th_key"));
                    LibPatcher.setContrastL2(FixBSG.MenuValue("lib_contrast_l2_4th_key"));
                    LibPatcher.setProcessing(FixBSG.MenuValue("lib_processing_4th_key"));
                    LibPatcher.setSpat(FixBSG.MenuValue("lib_spat_4th_key"));
                    LibPatcher.setSpatL1(FixBSG.MenuValue("lib_spat_l1_4th_key"));
                    LibPatcher.setSpatL2(FixBSG.MenuValue("lib_spat_l2_4th_key"));
                    LibPatcher.setSpatL3(FixBSG.MenuValue("lib_spat_l3_4th_key"));
                    LibPatcher.setSpatL4(FixBSG.MenuValue("lib_spat_l4_4th_key"));
                    LibPatcher.setDNR(FixBSG.MenuValue("lib_dnr_4th_key"));
                    LibPatcher.setDNRL1(FixBSG.MenuValue("lib_dnr_l1_4th_key"));
                    LibPatcher.setDepth1(FixBSG.MenuValue("pref_lib_depth1_4th_key"));
                    LibPatcher.setDepth2(FixBSG.MenuValue("pref_lib_depth2_4th_key"));
                    LibPatcher.setSmoothing1(FixBSG.MenuValue("pref_lib_smoothing1_4th_key"));
                    LibPatcher.setSmoothing2(FixBSG.MenuValue("pref_lib_smoothing2_4th_key"));
                    LibPatcher.setRP(FixBSG.MenuValue("pref_lib_rp_4th_key"));
                    LibPatcher.setHDRlightness(FixBSG.MenuValue("lib_hdr_lightness_4th_key"));
                    LibPatcher.setHDReffect(FixBSG.MenuValue("lib_hdr_effect_4th_key"));
                    LibPatcher.setHDRrangePLUS(FixBSG.MenuValue("lib_hdr_range_plus_4th_key"));
                    LibPatcher.setHDRrangeMINUS(FixBSG.MenuValue("lib_hdr_range_minus_4th_key"));
                    LibPatcher.setHue(FixBSG.MenuValue("lib_hue_4th_key"));
                }
                break;

                case 4: {
                    LibPatcher.setSharpness(FixBSG.MenuValue("lib_sharpness_5th_key"));
                    LibPatcher.setLuma(FixBSG.MenuValue("lib_luma_5th_key"));
                    LibPatcher.setChroma(FixBSG.MenuValue("lib_chroma_5th_key"));
                    LibPatcher.setContrast(FixBSG.MenuValue("lib_contrast_5th_key"));
                    LibPatcher.setSaturation(FixBSG.MenuValue("lib_saturation_5th_key"));
                    LibPatcher.setChromaL1(FixBSG.MenuValue("lib_chroma_l1_5th_key"));
                    LibPatcher.setChromaL2(FixBSG.MenuValue("lib_chroma_l2_5th_key"));
                    LibPatcher.setChromaL3(FixBSG.MenuValue("lib_chroma_l3_5th_key"));
                    LibPatcher.setChromaL4(FixBSG.MenuValue("lib_chroma_l4_5th_key"));
                    LibPatcher.setLumaL1(FixBSG.MenuValue("lib_luma_l1_5th_key"));
                    LibPatcher.setLumaL2(FixBSG.MenuValue("lib_luma_l2_5th_key"));
                    LibPatcher.setLumaL3(FixBSG.MenuValue("lib_luma_l3_5th_key"));
                    LibPatcher.setLumaL4(FixBSG.MenuValue("lib_luma_l4_5th_key"));
                    LibPatcher.setISO(FixBSG.MenuValue("lib_iso_5th_key"));
                    LibPatcher.setContrastL2(FixBSG.MenuValue("lib_contrast_l2_5th_key"));
                    LibPatcher.setProcessing(FixBSG.MenuValue("lib_processing_5th_key"));
                    LibPatcher.setSpat(FixBSG.MenuValue("lib_spat_5th_key"));
                    LibPatcher.setSpatL1(FixBSG.MenuValue("lib_spat_l1_5th_key"));
                    LibPatcher.setSpatL2(FixBSG.MenuValue("lib_spat_l2_5th_key"));
                    LibPatcher.setSpatL3(FixBSG.MenuValue("lib_spat_l3_5th_key"));
                    LibPatcher.setSpatL4(FixBSG.MenuValue("lib_spat_l4_5th_key"));
                    LibPatcher.setDNR(FixBSG.MenuValue("lib_dnr_5th_key"));
                    LibPatcher.setDNRL1(FixBSG.MenuValue("lib_dnr_l1_5th_key"));
                    LibPatcher.setDepth1(FixBSG.MenuValue("pref_lib_depth1_5th_key"));
                    LibPatcher.setDepth2(FixBSG.MenuValue("pref_lib_depth2_5th_key"));
                    LibPatcher.setSmoothing1(FixBSG.MenuValue("pref_lib_smoothing1_5th_key"));
                    LibPatcher.setSmoothing2(FixBSG.MenuValue("pref_lib_smoothing2_5th_key"));
                    LibPatcher.setRP(FixBSG.MenuValue("pref_lib_rp_5th_key"));
                    LibPatcher.setHDRlightness(FixBSG.MenuValue("lib_hdr_lightness_5th_key"));
                    LibPatcher.setHDReffect(FixBSG.MenuValue("lib_hdr_effect_5th_key"));
                    LibPatcher.setHDRrangePLUS(FixBSG.MenuValue("lib_hdr_range_plus_5th_key"));
                    LibPatcher.setHDRrangeMINUS(FixBSG.MenuValue("lib_hdr_range_minus_5th_key"));
                    LibPatcher.setHue(FixBSG.MenuValue("lib_hue_5th_key"));
                }
                break;

                // Inside the default branch, a nonzero "pref_pixel_binning" selects the keys
                // without a suffix and 0 selects the _48 keys; for example pref_aux_key 0 with
                // pixel binning 0 sets sharpness from "lib_sharpness_48_key".
                default: {
                    if (FixBSG.MenuValue("pref_pixel_binning") != 0) {
                        LibPatcher.setSharpness(FixBSG.MenuValue("lib_sharpness_key"));
                        LibPatcher.setLuma(FixBSG.MenuValue("lib_luma_key"));
                        LibPatcher.setChroma(FixBSG.MenuValue("lib_chroma_key"));
                        LibPatcher.setContrast(FixBSG.MenuValue("lib_contrast_key"));
                        LibPatcher.setSaturation(FixBSG.MenuValue("lib_saturation_key"));
                        LibPatcher.setChromaL1(FixBSG.MenuValue("lib_chroma_l1_key"));
                        LibPatcher.setChromaL2(FixBSG.MenuValue("lib_chroma_l2_key"));
                        LibPatcher.setChromaL3(FixBSG.MenuValue("lib_chroma_l3_key"));
                        LibPatcher.setChromaL4(FixBSG.MenuValue("lib_chroma_l4_key"));
                        LibPatcher.setLumaL1(FixBSG.MenuValue("lib_luma_l1_key"));
                        LibPatcher.setLumaL2(FixBSG.MenuValue("lib_luma_l2_key"));
                        LibPatcher.setLumaL3(FixBSG.MenuValue("lib_luma_l3_key"));
                        LibPatcher.setLumaL4(FixBSG.MenuValue("lib_luma_l4_key"));
                        LibPatcher.setISO(FixBSG.MenuValue("lib_iso_key"));
                        LibPatcher.setContrastL2(FixBSG.MenuValue("lib_contrast_l2_key"));
                        LibPatcher.setProcessing(FixBSG.MenuValue("lib_processing_key"));
                        LibPatcher.setSpatL1(FixBSG.MenuValue("lib_spat_l1_key"));
                        LibPatcher.setSpat(FixBSG.MenuValue("lib_spat_key"));
                        LibPatcher.setSpatL2(FixBSG.MenuValue("lib_spat_l2_key"));
                        LibPatcher.setSpatL3(FixBSG.MenuValue("lib_spat_l3_key"));
                        LibPatcher.setSpatL4(FixBSG.MenuValue("lib_spat_l4_key"));
                        LibPatcher.setDNR(FixBSG.MenuValue("lib_dnr_key"));
                        LibPatcher.setDNRL1(FixBSG.MenuValue("lib_dnr_l1_key"));
                        LibPatcher.setDepth1(FixBSG.MenuValue("pref_lib_depth1_key"));
                        LibPatcher.setDepth2(FixBSG.MenuValue("pref_lib_depth2_key"));
                        LibPatcher.setSmoothing1(FixBSG.MenuValue("pref_lib_smoothing1_key"));
                        LibPatcher.setSmoothing2(FixBSG.MenuValue("pref_lib_smoothing2_key"));
                        LibPatcher.setRP(FixBSG.MenuValue("pref_lib_rp_key"));
                        LibPatcher.setHDRlightness(FixBSG.MenuValue("lib_hdr_lightness_key"));
                        LibPatcher.setHDReffect(FixBSG.MenuValue("lib_hdr_effect_key"));
                        LibPatcher.setHDRrangePLUS(FixBSG.MenuValue("lib_hdr_range_plus_key"));
                        LibPatcher.setHDRrangeMINUS(FixBSG.MenuValue("lib_hdr_range_minus_key"));
                        LibPatcher.setHue(FixBSG.MenuValue("lib_hue_key"));
                    } else {
                        LibPatcher.setSharpness(FixBSG.MenuValue("lib_sharpness_48_key"));
                        LibPatcher.setLuma(FixBSG.MenuValue("lib_luma_48_key"));
                        LibPatcher.setChroma(FixBSG.MenuValue("lib_chroma_48_key"));
                        LibPatcher.setContrast(FixBSG.MenuValue("lib_contrast_48_key"));
                        LibPatcher.setSaturation(FixBSG.MenuValue("lib_saturation_48_key"));
                        LibPatcher.setChromaL1(FixBSG.MenuValue("lib_chroma_l1_48_key"));
                        LibPatcher.setChromaL2(FixBSG.MenuValue("lib_chroma_l2_48_key"));
                        LibPatcher.setChromaL3(FixBSG.MenuValue("lib_chroma_l3_48_key"));
                        LibPatcher.setChromaL4(FixBSG.MenuValue("lib_chroma_l4_48_key"));
                        LibPatcher.setLumaL1(FixBSG.MenuValue("lib_luma_l1_48_key"));
                        LibPatcher.setLumaL2(FixBSG.MenuValue("lib_luma_l2_48_key"));
                        LibPatcher.setLumaL3(FixBSG.MenuValue("lib_luma_l3_48_key"));
                        LibPatcher.setLumaL4(FixBSG.MenuValue("lib_luma_l4_48_key"));
                        LibPatcher.setISO(FixBSG.MenuValue("lib_iso_48_key"));
                        LibPatcher.setContrastL2(FixBSG.MenuValue("lib_contrast_l2_48_key"));
                        LibPatcher.setProcessing(FixBSG.MenuValue("lib_processing_48_key"));
                        LibPatcher.setSpat(FixBSG.MenuValue("lib_spat_48_key"));
                        LibPatcher.setSpatL1(FixBSG.MenuValue("lib_spat_l1_48_key"));
                        LibPatcher.setSpatL2(FixBSG.MenuValue("lib_spat_l2_48_key"));
                        LibPatcher.setSpatL3(FixBSG.MenuValue("lib_spat_l3_48_key"));
                        LibPatcher.setSpatL4(FixBSG.MenuValue("lib_spat_l4_48_key"));
                        LibPatcher.setDNR(FixBSG.MenuValue("lib_dnr_48_key"));
                        LibPatcher.setDNRL1(FixBSG.MenuValue("lib_dnr_l1_48_key"));
                        LibPatcher.setDepth1(FixBSG.MenuValue("pref_lib_depth1_48_key"));
                        LibPatcher.setDepth2(FixBSG.MenuValue("pref_lib_depth2_48_key"));
                        LibPatcher.setSmoothing1(FixBSG.MenuValue("pref_lib_smoothing1_48_key"));
                        LibPatcher.setSmoothing2(FixBSG.MenuValue("pref_lib_smoothing2_48_key"));
                        LibPatcher.setRP(FixBSG.MenuValue("pref_lib_rp_48_key"));
                        LibPatcher.setHDRlightness(FixBSG.MenuValue("lib_hdr_lightness_48_key"));
                        LibPatcher.setHDReffect(FixBSG.MenuValue("lib_hdr_effect_48_key"));
                        LibPatcher.setHDRrangePLUS(FixBSG.MenuValue("lib_hdr_range_plus_48_key"));
                        LibPatcher.setHDRrangeMINUS(FixBSG.MenuValue("lib_hdr_range_minus_48_key"));
                        LibPatcher.setHue(FixBSG.MenuValue("lib_hue_48_key"));
                    }
                }
            }

            // Runs after the branch above, so when "ldr_key" is nonzero its values overwrite what
            // the branch set for saturation, contrast L2 and ISO. For example pref_aux_key 2 with
            // ldr_key 1 ends with saturation from "lib_saturation_ldr_key" rather than
            // "lib_saturation_wide_key".
            if (FixBSG.MenuValue("ldr_key") != 0)
            {
                LibPatcher.setSaturation(FixBSG.MenuValue("lib_saturation_ldr_key"));
                LibPatcher.setContrastL2(FixBSG.MenuValue("lib_contrast_l2_ldr_key"));
                LibPatcher.setISO(FixBSG.MenuValue("lib_iso_ldr_key"));
                // With "ldr_manual_key" at 0 only setContrastL1 is added, a setter no branch
                // calls. With any other value, contrast and the four HDR values are overwritten
                // instead and contrast L1 is left untouched.
                if (FixBSG.MenuValue("ldr_manual_key")==0) {
                    LibPatcher.setContrastL1(FixBSG.MenuValue("lib_contrast_l1_ldr_key"));
                } else {
                    LibPatcher.setContrast(FixBSG.MenuValue("lib_contrast_ldr_key"));

                    LibPatcher.setHDRlightness(FixBSG.MenuValue("lib_hdr_lightness_ldr_key"));
                    LibPatcher.setHDReffect(FixBSG.MenuValue("lib_hdr_effect_ldr_key"));
                    LibPatcher.setHDRrangePLUS(FixBSG.MenuValue("lib_hdr_range_plus_ldr_key"));
                    LibPatcher.setHDRrangeMINUS(FixBSG.MenuValue("lib_hdr_range_minus_ldr_key"));
                }
            }

            // Both curve calls take no arguments and come after every value setter, once per load,
            // whatever branch was chosen.
            LibPatcher.setToneCurve();
            LibPatcher.setGammaCurve();

            // Passes the same file name given to copyLib so loadCustomLib can find the installed
            // original and compare sizes with it.
            bRet = loadCustomLib(libName);
            // The message is shown and false returned, which makes loadLibX fall back to
            // System.loadLibrary with the constructor's name.
            if (!bRet)
                FixBSG.showT("loadCustomLib ERROR");
        } else {
            FixBSG.showT(sResult);
        }
        return bRet;
    }

    /**
     * Returns true only if the patched file exists in the files directory, has exactly the
     * installed original's byte length, and System.load accepts it. Any failed check returns false
     * silently; only a load failure shows a Toast.
     */
    private static boolean loadCustomLib(String libName)
    {
        // The Context comes from FixBSG rather than a parameter, so this must run after the
        // application context is available there.
        final Context mContext = FixBSG.getAppContext();
        final File mContextFilesDir =  mContext.getFilesDir();
        // Returning false rather than throwing keeps the fallback path in loadLibX usable.
        if (mContextFilesDir == null)
            return false;

        // The patched file name is fixed and does not depend on libName, so only the length check
        // below ties it to the chosen variant.
        File patchedLib = new File(mContextFilesDir, "libpatched_jni.so");
        if(!patchedLib.exists())
            return false;

        // nativeLibraryDir is the directory where the package's own .so files are installed; the
        // original is looked up there by its full file name.
        final String nativeLibDir = mContext.getApplicationInfo().nativeLibraryDir;
        final String originalLibName = nativeLibDir + File.separator + libName;
        File originalLib = new File(originalLibName);

        // File.length returns 0 for a missing file, so a missing original fails here unless the
        // patched file is also empty. A patched copy whose size differs from the original by even
        // one byte is never loaded.
        if (patchedLib.length() != originalLib.length())
            return false;

        try {
            // System.load needs an absolute path, unlike System.loadLibrary, which takes a bare
            // name and searches the library path.
            System.load(patchedLib.getAbsolutePath());
            return true;
        } catch (Exception e) {
            Toast.makeText(mContext, e.toString(), Toast.LENGTH_LONG).show();
        } catch (UnsatisfiedLinkError e) {
            Toast.makeText(mContext, e.toString(), Toast.LENGTH_LONG).show();
        }
        return false;
    }

    /**
     * Maps "pref_libs_key" to a pair of names: a bare one for System.loadLibrary and a file name
     * for copyLib. For example value 4 gives "gcastartup_Odin" and "libgcastartup_Odin.so"; 0, 8
     * or any value outside 1 to 7 keeps the "gcastartup" defaults because the switch has no
     * default case.
     */
    private static void loadLibX(final String libName)
    {
        String sLibName="gcastartup";
        String sLibName2="libgcastartup.so";
        switch (FixBSG.MenuValue("pref_libs_key")) {
            case 1: {
                sLibName="gcastartup_TN1405";
                sLibName2="libgcastartup_TN1405.so";
            } break;
            case 2: {
                sLibName="gcastartup_TN2505";
                sLibName2="libgcastartup_TN2505.so";
            } break;
            case 3: {
                sLibName="gcastartup_TN0606";
                sLibName2="libgcastartup_TN0606.so";
            } break;
            case 4: {
                sLibName="gcastartup_Odin";
                sLibName2="libgcastartup_Odin.so";
            } break;
            case 5: {
                sLibName="gcastartup5";
                sLibName2="libgcastartup5.so";
            } break;
            case 6: {
                sLibName="gcastartup6";
                sLibName2="libgcastartup6.so";
            } break;
            case 7: {
                sLibName="gcastartup7";
                sLibName2="libgcastartup7.so";
            } break;
        }

        // Patcher disabled: loads the chosen variant directly, and libName is ignored. Patcher
        // enabled: copyLib tries the patched copy, and on false this falls back to libName, not to
        // the chosen variant; for example, constructed with "foo" and pref_libs_key 1, a failed
        // copy loads "foo" instead of "gcastartup_TN1405".
        if (FixBSG.MenuValue("pref_enable_patcher_key")==0) {
            // System.loadLibrary throws UnsatisfiedLinkError when the library cannot be found or
            // linked; nothing here catches it, so it propagates out of load().
            System.loadLibrary(sLibName);
        } else {
            if (!copyLib(sLibName2))
                System.loadLibrary(libName);
        }
    }

    /**
     * Shares the lock with load(), so a caller never sees true while another thread is still
     * inside loadLibX.
     */
    public final synchronized boolean isLoaded() {
        return loaded;
    }

    /**
     * Synchronized so that concurrent callers run loadLibX once; after a normal return, later
     * calls do nothing. The flag is set whether the patched copy or the fallback was loaded,
     * because copyLib's result is not kept.
     */
    public final synchronized void load() {
        if (!loaded) {
            loadLibX(libName);
            loaded = true;
        }
    }
}
