/*
 * Recreates, in plain Java, the RenderScript histogram-equalisation kernels. The bytes of each
 * Allocation are copied out, processed four per pixel and copied back. The calls must come in
 * order: set_size, then forEach_root, then invoke_createRemapArray, then forEach_remaptoRGB. The
 * histogram and remapArray fields carry the state from one step to the next, and the alpha byte
 * passes through untouched at every step.
 */
package com.garnetor.postProcessing;

import android.renderscript.Allocation;
import android.renderscript.RenderScript;

/**
 * Histogram equalisation of the luminance. root turns RGBA into YUV and counts the Y values,
 * createRemapArray maps each Y to its share of the size pixels at or below it, and remaptoRGB
 * turns the remapped YUV back into RGBA.
 */
public class ScriptC_histEq {
    private int size;
    /**
     * The histogram keeps the counts from every root call on this object and is never cleared, so
     * size must match the total number of pixels counted.
     */
    private final int[] histogram = new int[256];
    private final int[] remapArray = new int[256];

    public ScriptC_histEq(RenderScript rs) {
    }

    public void set_size(int size) {
        this.size = size;
    }

    public void forEach_root(Allocation ain, Allocation aout) {
        byte[] data = new byte[ain.getType().getCount() * 4];
        ain.copyTo(data);
        for (int i = 0; i < data.length; i += 4) {
            float r = data[i] & 0xff, g = data[i + 1] & 0xff, b = data[i + 2] & 0xff;
            // Y is rounded and clamped to 0..255 so it can index the histogram. For a grey pixel
            // with r = g = b = 100, Y is 100 and both chroma bytes come out at 128.
            int y = clamp(0.299f * r + 0.587f * g + 0.114f * b);
            histogram[y]++;
            data[i] = (byte) y;
            data[i + 1] = (byte) clamp(-0.169f * r - 0.331f * g + 0.5f * b + 128);
            data[i + 2] = (byte) clamp(0.5f * r - 0.419f * g - 0.081f * b + 128);
        }
        aout.copyFrom(data);
    }

    public void invoke_createRemapArray() {
        long sum = 0;
        for (int i = 0; i < 256; i++) {
            sum += histogram[i];
            // Each level maps to 255 times its cumulative share of the pixels. With size 4, two
            // pixels at Y 0 and two at Y 255, levels 0 to 254 map to round(127.5), which is 128,
            // and level 255 maps to 255. When size is 0, every level maps to itself.
            remapArray[i] = size == 0 ? i : clamp(255f * sum / size);
        }
    }

    public void forEach_remaptoRGB(Allocation ain, Allocation aout) {
        byte[] data = new byte[ain.getType().getCount() * 4];
        ain.copyTo(data);
        for (int i = 0; i < data.length; i += 4) {
            // The chroma bytes are re-centred to -128..127 before the inverse transform; only Y
            // goes through the remap table.
            float y = remapArray[data[i] & 0xff], u = (data[i + 1] & 0xff) - 128, v = (data[i + 2] & 0xff) - 128;
            data[i] = (byte) clamp(y + 1.402f * v);
            data[i + 1] = (byte) clamp(y - 0.344f * u - 0.714f * v);
            data[i + 2] = (byte) clamp(y + 1.772f * u);
        }
        aout.copyFrom(data);
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }

    public void destroy() {
    }
}
