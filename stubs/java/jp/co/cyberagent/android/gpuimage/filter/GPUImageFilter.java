// Stand-in for the GPUImage library's filter base: a filter changes ARGB pixels in place.
package jp.co.cyberagent.android.gpuimage.filter;

public abstract class GPUImageFilter {
    public abstract void apply(int[] pixels, int width, int height);

    static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }

    static int argb(int alphaOf, float r, float g, float b) {
        return (alphaOf & 0xff000000) | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
    }
}
