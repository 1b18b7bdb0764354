// Stand-in for the host's start action of the background fade-in: makes the view visible.
package unnamed;

import android.view.View;

public final class ShowStartAction implements Runnable {
    private final View view;

    public ShowStartAction(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.VISIBLE);
    }
}
