// Stand-in for the GPUImage sepia filter: blends each pixel towards its sepia tone by intensity.
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Runs on CPU pixel arrays, where the library's filter is an OpenGL ES color-matrix shader.
 */
public class GPUImageSepiaToneFilter extends GPUImageFilter {
    private final float intensity;

    public GPUImageSepiaToneFilter(float intensity) {
        this.intensity = intensity;
    }

    @Override
    public void apply(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = p >> 16 & 0xff, g = p >> 8 & 0xff, b = p & 0xff;
            float sr = 0.393f * r + 0.769f * g + 0.189f * b;
            float sg = 0.349f * r + 0.686f * g + 0.168f * b;
            float sb = 0.272f * r + 0.534f * g + 0.131f * b;
            pixels[i] = argb(p, r + intensity * (sr - r), g + intensity * (sg - g), b + intensity * (sb - b));
        }
    }
}
