// Stand-in for the host's end action of the background fade-out: hides the view.
package unnamed;

import android.view.View;

public final class HideEndAction implements Runnable {
    private final View view;

    public HideEndAction(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.GONE);
    }
}
