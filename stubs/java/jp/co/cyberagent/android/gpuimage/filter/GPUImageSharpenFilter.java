// Stand-in for the GPUImage sharpen filter: raises each pixel against its four neighbours.
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Runs on CPU pixel arrays, where the library's filter is an OpenGL ES shader.
 */
public class GPUImageSharpenFilter extends GPUImageFilter {
    private final float sharpness;

    public GPUImageSharpenFilter(float sharpness) {
        this.sharpness = sharpness;
    }

    @Override
    public void apply(int[] pixels, int width, int height) {
        int[] source = pixels.clone();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = source[y * width + x];
                int[] around = {source[y * width + Math.max(x - 1, 0)], source[y * width + Math.min(x + 1, width - 1)],
                        source[Math.max(y - 1, 0) * width + x], source[Math.min(y + 1, height - 1) * width + x]};
                float[] out = new float[3];
                for (int ch = 0; ch < 3; ch++) {
                    int shift = 16 - 8 * ch;
                    float sum = 0;
                    for (int n : around) sum += n >> shift & 0xff;
                    out[ch] = (c >> shift & 0xff) * (1 + 4 * sharpness) - sharpness * sum;
                }
                pixels[y * width + x] = argb(c, out[0], out[1], out[2]);
            }
        }
    }
}
