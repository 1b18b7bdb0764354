// Stand-in for the GPUImage tone-curve filter: each channel through its own curve, then all
// through the composite; a curve joins its control points (0..1) with straight lines.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.PointF;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Joins control points with straight lines, where the library fits a smooth spline through them
 * and works as an OpenGL ES shader.
 */
public class GPUImageToneCurveFilter extends GPUImageFilter {
    private int[] rgb = curve(null);
    private int[] red = curve(null);
    private int[] green = curve(null);
    private int[] blue = curve(null);

    public void setRgbCompositeControlPoints(PointF[] points) {
        rgb = curve(points);
    }

    public void setRedControlPoints(PointF[] points) {
        red = curve(points);
    }

    public void setGreenControlPoints(PointF[] points) {
        green = curve(points);
    }

    public void setBlueControlPoints(PointF[] points) {
        blue = curve(points);
    }

    private static int[] curve(PointF[] points) {
        int[] table = new int[256];
        if (points == null || points.length == 0) {
            for (int i = 0; i < 256; i++) table[i] = i;
            return table;
        }
        PointF[] sorted = points.clone();
        Arrays.sort(sorted, Comparator.comparingDouble(p -> p.x));
        for (int i = 0; i < 256; i++) {
            float x = i / 255f;
            float y = x <= sorted[0].x ? sorted[0].y : sorted[sorted.length - 1].y;
            for (int k = 1; k < sorted.length; k++) {
                PointF a = sorted[k - 1], b = sorted[k];
                if (x >= a.x && x <= b.x) {
                    y = b.x == a.x ? b.y : a.y + (b.y - a.y) * (x - a.x) / (b.x - a.x);
                    break;
                }
            }
            table[i] = clamp(y * 255f);
        }
        return table;
    }

    @Override
    public void apply(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = argb(p, rgb[red[p >> 16 & 0xff]], rgb[green[p >> 8 & 0xff]], rgb[blue[p & 0xff]]);
        }
    }
}
