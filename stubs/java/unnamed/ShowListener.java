// Stand-in for the host's listener of the label's show sequence: shows the label as it starts.
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class ShowListener extends AnimatorListenerAdapter {
    private final AnimatedLabelView labelView;

    public ShowListener(AnimatedLabelView labelView) {
        this.labelView = labelView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        labelView.setVisibility(View.VISIBLE);
    }
}
