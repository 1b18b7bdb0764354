// Stand-in for the host's view binder.
package unnamed;

import android.view.View;

public final class ViewBinder {
    private final View root;

    private ViewBinder(View root) {
        this.root = root;
    }

    public static ViewBinder bind(View root) {
        return new ViewBinder(root);
    }

    public View findView(int id) {
        return root.findViewById(id);
    }
}
