/*
 * Mirrors the hide runnable: it fades the background view in, with a start action that runs before
 * the fade. It also runs a fresh show sequence over the label view's two texts, using a clone of
 * its show animator for each text. Unlike hiding, it runs whatever the label view's visibility is.
 * Any stored sequence is ended first, and the new one replaces it in currentAnimator.
 */
package unnamed;

import android.animation.AnimatorSet;

import com.garnetor.mjl73.R;

public final class ShowAnimationRunnable implements Runnable {
    private final AnimationHolder holder;

    public ShowAnimationRunnable(AnimationHolder animationHolder) {
        this.holder = animationHolder;
    }

    @Override
    public final void run() {
        BackgroundFrameView backgroundFrameView = holder.backgroundView;
        backgroundFrameView.animate().withStartAction(new ShowStartAction(backgroundFrameView)).alpha(1.0f)
                .setDuration(backgroundFrameView.getResources().getInteger(R.integer.abc_menu_ctrl_shortcut_label)).start();
        AnimatedLabelView labelView = holder.labelView;
        AnimatorSet firstTextAnimator = labelView.showAnimator.clone();
        firstTextAnimator.setTarget(labelView.firstText);
        AnimatorSet secondTextAnimator = labelView.showAnimator.clone();
        secondTextAnimator.setTarget(labelView.secondText);
        AnimatorSet currentAnimator = labelView.currentAnimator;
        if (currentAnimator != null) {
            ((AnimatorSet) AnimatorHelper.unwrap(currentAnimator)).end();
        }
        AnimatorSet sequence = new AnimatorSet();
        sequence.play(firstTextAnimator).after(labelView.getResources().getInteger(R.integer.abc_menu_function_shortcut_label));
        sequence.play(secondTextAnimator).after(labelView.getResources().getInteger(R.integer.abc_menu_enter_shortcut_label));
        sequence.addListener(new ShowListener(labelView));
        // The interpolator is set on the whole sequence, so it applies to both text animators that
        // were added by the play calls before it.
        sequence.setInterpolator(labelView.showInterpolator);
        sequence.start();
        labelView.currentAnimator = sequence;
    }
}
