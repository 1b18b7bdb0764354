// Stand-in for the GPUImage brightness filter: adds brightness (-1 to 1) to each channel.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageBrightnessFilter extends GPUImageFilter {
    private final float brightness;

    public GPUImageBrightnessFilter(float brightness) {
        this.brightness = brightness;
    }

    @Override
    public void apply(int[] pixels, int width, int height) {
        float add = brightness * 255f;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = argb(p, (p >> 16 & 0xff) + add, (p >> 8 & 0xff) + add, (p & 0xff) + add);
        }
    }
}
