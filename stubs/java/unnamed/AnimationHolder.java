// Stand-in for the host's mode-label holder: the background and the label that animate together.
package unnamed;

public class AnimationHolder {
    public final BackgroundFrameView backgroundView;
    public final AnimatedLabelView labelView;

    public AnimationHolder(BackgroundFrameView backgroundView, AnimatedLabelView labelView) {
        this.backgroundView = backgroundView;
        this.labelView = labelView;
    }
}
