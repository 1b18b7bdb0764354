/*
 * Fades the background view to transparent and, unless the label view is GONE, runs a fresh hide
 * sequence over its two texts. Each text gets its own clone of the shared hide animator, so the
 * template on the label view is not retargeted here. Any sequence still stored from an earlier
 * show or hide is ended first so that two never overlap, and the new sequence is stored in its
 * place.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.view.View;

import com.garnetor.mjl73.R;

public final class HideAnimationRunnable implements Runnable {
    private final AnimationHolder holder;

    public HideAnimationRunnable(AnimationHolder animationHolder) {
        this.holder = animationHolder;
    }

    @Override
    public final void run() {
        BackgroundFrameView backgroundFrameView = holder.backgroundView;
        backgroundFrameView.animate().alpha(0.0f).withEndAction(new HideEndAction(backgroundFrameView))
                .setDuration(backgroundFrameView.getResources().getInteger(R.integer.abc_menu_ctrl_shortcut_label)).start();
        AnimatedLabelView animatedLabelView = holder.labelView;
        // Only animate the labels while the view is not GONE
        if (animatedLabelView.getVisibility() != View.GONE) {
            AnimatorSet firstTextAnimator = animatedLabelView.hideAnimator.clone();
            firstTextAnimator.setTarget(animatedLabelView.firstText);
            AnimatorSet secondTextAnimator = animatedLabelView.hideAnimator.clone();
            secondTextAnimator.setTarget(animatedLabelView.secondText);
            AnimatorSet currentAnimator = animatedLabelView.currentAnimator;
            if (currentAnimator != null) {
                ((AnimatorSet) AnimatorHelper.unwrap(currentAnimator)).end();
            }
            AnimatorSet sequence = new AnimatorSet();
            sequence.setInterpolator(animatedLabelView.hideInterpolator);
            // The start delays come from integer resources. The first and second text use the
            // delays in the opposite order from the show run, so the text order reverses between
            // showing and hiding.
            sequence.play(firstTextAnimator).after(animatedLabelView.getResources().getInteger(R.integer.abc_menu_enter_shortcut_label));
            sequence.play(secondTextAnimator).after(animatedLabelView.getResources().getInteger(R.integer.abc_menu_function_shortcut_label));
            sequence.addListener(new HideListener(animatedLabelView));
            sequence.start();
            animatedLabelView.currentAnimator = sequence;
        }
    }
}
