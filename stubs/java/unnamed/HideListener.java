// Stand-in for the host's listener of the label's hide sequence: hides the label once it ends.
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class HideListener extends AnimatorListenerAdapter {
    private final AnimatedLabelView labelView;

    public HideListener(AnimatedLabelView labelView) {
        this.labelView = labelView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        labelView.setVisibility(View.INVISIBLE);
    }
}
