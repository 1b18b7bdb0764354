/*
 * Frame view painted with one resource colour at construction; the runnables fade its alpha in and
 * out.
 */
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

import com.garnetor.mjl73.R;

public final class BackgroundFrameView extends FrameLayout {
    public BackgroundFrameView(Context context) {
        super(context);
        setBackgroundColor(context.getColor(R.drawable.abc_ic_star_black_48dp));
    }
}
