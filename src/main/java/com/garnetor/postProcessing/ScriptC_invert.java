package com.garnetor.postProcessing;

import android.renderscript.Allocation;
import android.renderscript.RenderScript;

/**
 * The invert kernel: each pixel's red, green and blue become 255 minus themselves; alpha stays.
 * It works on the RGBA bytes of the allocations.
 */
public class ScriptC_invert {

    public ScriptC_invert(RenderScript rs) {
    }

    public void forEach_invert(Allocation ain, Allocation aout) {
        byte[] data = new byte[ain.getType().getCount() * 4];
        ain.copyTo(data);
        for (int i = 0; i < data.length; i++) {
            if (i % 4 != 3) data[i] = (byte) (255 - (data[i] & 0xff));
        }
        aout.copyFrom(data);
    }

    public void destroy() {
    }
}
