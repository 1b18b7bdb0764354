/*
 * Recreates the RenderScript 3x3 median kernel in plain Java. The setters must be called before
 * forEach_median3, because width and height size the buffers and the neighbours are read from the
 * input allocation. Values from ain are then blended towards those medians and written to aout.
 */
package com.garnetor.postProcessing;

import android.renderscript.Allocation;
import android.renderscript.RenderScript;

/**
 * The 3x3 median kernel: each channel moves by strength (0 to 1) from its value towards the
 * median of its 3x3 neighbourhood in input; edge pixels repeat their border.
 */
public class ScriptC_median {
    private float strength;
    private Allocation input;
    private int width;
    private int height;

    public ScriptC_median(RenderScript rs) {
    }

    public void set_strength(float strength) {
        this.strength = strength;
    }

    public void set_input(Allocation input) {
        this.input = input;
    }

    public void set_width(int width) {
        this.width = width;
    }

    public void set_height(int height) {
        this.height = height;
    }

    public void forEach_median3(Allocation ain, Allocation aout) {
        // Neighbours always come from input, not from ain, so the pixels written earlier in the
        // pass never feed into later medians.
        byte[] source = new byte[width * height * 4];
        input.copyTo(source);
        byte[] data = new byte[width * height * 4];
        ain.copyTo(data);
        int[] window = new int[9];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                for (int ch = 0; ch < 3; ch++) {
                    int n = 0;
                    for (int dy = -1; dy <= 1; dy++) {
                        for (int dx = -1; dx <= 1; dx++) {
                            // Coordinates are clamped at the edges. At x = 0, dx = -1 reads column
                            // 0 again, so border pixels count twice in their window.
                            int sx = Math.max(0, Math.min(width - 1, x + dx));
                            int sy = Math.max(0, Math.min(height - 1, y + dy));
                            window[n++] = source[(sy * width + sx) * 4 + ch] & 0xff;
                        }
                    }
                    java.util.Arrays.sort(window);
                    int i = (y * width + x) * 4 + ch;
                    int value = data[i] & 0xff;
                    // The nine sorted values put the median at window[4]. With a value of 100, a
                    // median of 60 and strength 0.5, the result is 100 + 0.5 * (60 - 100) = 80. At
                    // strength 0 the pixel stays as it is, and channel 3, the alpha, is never
                    // touched.
                    data[i] = (byte) Math.round(value + strength * (window[4] - value));
                }
            }
        }
        aout.copyFrom(data);
    }

    public void destroy() {
    }
}
