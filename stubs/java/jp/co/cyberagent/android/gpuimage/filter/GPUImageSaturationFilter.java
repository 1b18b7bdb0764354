// Stand-in for the GPUImage saturation filter: 0 is grey, 1 unchanged, 2 doubly saturated.
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Runs on CPU pixel arrays; the library's filter is an OpenGL ES shader.
 */
public class GPUImageSaturationFilter extends GPUImageFilter {
    private final float saturation;

    public GPUImageSaturationFilter(float saturation) {
        this.saturation = saturation;
    }

    @Override
    public void apply(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = p >> 16 & 0xff, g = p >> 8 & 0xff, b = p & 0xff;
            float grey = 0.2125f * r + 0.7154f * g + 0.0721f * b;
            pixels[i] = argb(p, grey + saturation * (r - grey), grey + saturation * (g - grey), grey + saturation * (b - grey));
        }
    }
}
