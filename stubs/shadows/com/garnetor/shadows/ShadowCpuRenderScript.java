// Robolectric shadow standing in for the device's RenderScript runtime, on the CPU: an allocation
// holds its RGBA bytes, and the 3x3 convolution and blur intrinsics compute into their output.
// Only what PostProcessing and its kernels call is here; Robolectric's own shadow hands out ids.
package com.garnetor.shadows;

import android.graphics.Bitmap;
import android.renderscript.RenderScript;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowRenderScript;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

@Implements(RenderScript.class)
public class ShadowCpuRenderScript extends ShadowRenderScript {

    private static final int CONVOLVE_3X3 = 1;
    private static final int BLUR = 5;

    /** An allocation's pixels, four bytes each. */
    private static class Pixels {
        final int width, height;
        final byte[] bytes;

        Pixels(int width, int height) {
            this.width = width;
            this.height = height;
            bytes = new byte[width * height * 4];
        }
    }

    private static class Intrinsic {
        int kind;
        float[] coefficients = new float[9];
        float radius;
        long input;
    }

    private long nextId = 100;
    private final Map<Long, int[]> types = new HashMap<>();
    private final Map<Long, Pixels> allocations = new HashMap<>();
    private final Map<Long, Intrinsic> intrinsics = new HashMap<>();

    @Implementation
    protected long rsnTypeCreate(long con, long eid, int x, int y, int z, boolean mips, boolean faces, int yuv) {
        types.put(nextId, new int[] {x, Math.max(y, 1)});
        return nextId++;
    }

    @Implementation
    protected long rsnAllocationCreateTyped(long con, long type, int mip, int usage, long pointer) {
        int[] size = types.get(type);
        allocations.put(nextId, new Pixels(size[0], size[1]));
        return nextId++;
    }

    @Implementation
    protected long rsnAllocationCreateFromBitmap(long con, long type, int mip, Bitmap bitmap, int usage) {
        Pixels pixels = new Pixels(bitmap.getWidth(), bitmap.getHeight());
        int[] colors = new int[pixels.width * pixels.height];
        bitmap.getPixels(colors, 0, pixels.width, 0, 0, pixels.width, pixels.height);
        ByteBuffer rgba = ByteBuffer.wrap(pixels.bytes);
        for (int color : colors) rgba.putInt(color << 8 | color >>> 24);
        allocations.put(nextId, pixels);
        return nextId++;
    }

    @Implementation
    protected long rsnAllocationCreateBitmapBackedAllocation(long con, long type, int mip, Bitmap bitmap, int usage) {
        return rsnAllocationCreateFromBitmap(con, type, mip, bitmap, usage);
    }

    @Implementation
    protected void rsnAllocationCopyToBitmap(long con, long alloc, Bitmap bitmap) {
        Pixels pixels = allocations.get(alloc);
        int[] colors = new int[pixels.width * pixels.height];
        ByteBuffer.wrap(pixels.bytes).asIntBuffer().get(colors);
        for (int i = 0; i < colors.length; i++) colors[i] = colors[i] >>> 8 | colors[i] << 24;
        bitmap.setPixels(colors, 0, pixels.width, 0, 0, pixels.width, pixels.height);
    }

    @Implementation
    protected void rsnAllocationRead(long con, long id, Object d, int dt, int mSize, boolean usePadding) {
        byte[] bytes = allocations.get(id).bytes;
        System.arraycopy(bytes, 0, d, 0, Math.min(bytes.length, ((byte[]) d).length));
    }

    @Implementation
    protected void rsnAllocationData2D(long con, long id, int xoff, int yoff, int mip, int face, int w, int h,
            Object d, int sizeBytes, int dt, int mSize, boolean usePadding) {
        Pixels pixels = allocations.get(id);
        for (int row = 0; row < h; row++)
            System.arraycopy(d, row * w * 4, pixels.bytes, ((yoff + row) * pixels.width + xoff) * 4, w * 4);
    }

    @Implementation
    protected void rsnObjDestroy(long con, long id) {
        allocations.remove(id);
        intrinsics.remove(id);
        types.remove(id);
    }

    @Implementation
    protected long rsnScriptIntrinsicCreate(long con, int id, long eid) {
        Intrinsic intrinsic = new Intrinsic();
        intrinsic.kind = id;
        intrinsics.put(nextId, intrinsic);
        return nextId++;
    }

    @Implementation
    protected void rsnScriptSetVarV(long con, long id, int slot, byte[] val) {
        // Each setVar call ignores its slot: any vector fills the coefficients, any float sets the
        // radius and any object sets the input, whereas a real script keeps a separate variable
        // for each slot.
        ByteBuffer.wrap(val).order(ByteOrder.LITTLE_ENDIAN).asFloatBuffer().get(intrinsics.get(id).coefficients);
    }

    @Implementation
    protected void rsnScriptSetVarF(long con, long id, int slot, float val) {
        intrinsics.get(id).radius = val;
    }

    @Implementation
    protected void rsnScriptSetVarObj(long con, long id, int slot, long val) {
        intrinsics.get(id).input = val;
    }

    @Implementation
    protected void rsnScriptForEach(long con, long id, int slot, long[] ains, long aout, byte[] params, int[] limits) {
        Intrinsic intrinsic = intrinsics.get(id);
        Pixels in = allocations.get(intrinsic.input), out = allocations.get(aout);
        // An intrinsic of any other kind leaves the output allocation untouched here, whereas real
        // RenderScript would run that intrinsic.
        if (intrinsic.kind == CONVOLVE_3X3) {
            convolve(in, out, intrinsic.coefficients, 3, 3);
        } else if (intrinsic.kind == BLUR) {
            // A Gaussian whose width follows the radius, run across the rows and then down the columns.
            int reach = (int) Math.ceil(intrinsic.radius);
            float sigma = 0.4f * intrinsic.radius + 0.6f;
            float[] weights = new float[2 * reach + 1];
            float sum = 0;
            for (int i = -reach; i <= reach; i++) sum += weights[i + reach] = (float) Math.exp(-i * i / (2 * sigma * sigma));
            for (int i = 0; i < weights.length; i++) weights[i] /= sum;
            Pixels across = new Pixels(in.width, in.height);
            convolve(in, across, weights, weights.length, 1);
            convolve(across, out, weights, 1, weights.length);
        }
    }

    /** Weighs each pixel's columns x rows neighbourhood, row by row; edges repeat their border. */
    private static void convolve(Pixels in, Pixels out, float[] weights, int columns, int rows) {
        for (int y = 0; y < in.height; y++) {
            for (int x = 0; x < in.width; x++) {
                for (int ch = 0; ch < 4; ch++) {
                    float value = 0;
                    for (int j = 0; j < rows; j++) {
                        int sy = Math.max(0, Math.min(in.height - 1, y + j - rows / 2));
                        for (int i = 0; i < columns; i++) {
                            int sx = Math.max(0, Math.min(in.width - 1, x + i - columns / 2));
                            value += weights[j * columns + i] * (in.bytes[(sy * in.width + sx) * 4 + ch] & 0xff);
                        }
                    }
                    out.bytes[(y * in.width + x) * 4 + ch] = (byte) Math.max(0, Math.min(255, Math.round(value)));
                }
            }
        }
    }
}
