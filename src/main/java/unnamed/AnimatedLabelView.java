/*
 * Inflates a layout into this frame, looks up a content row and two text views through a binder,
 * and loads a show and a hide animator set plus two interpolators for those texts. The show and
 * hide runnables clone these animator sets once per text, run them, and store the running sequence
 * in currentAnimator so that the next run can end it first. The content row is centred at
 * construction and again on every configuration change.
 */
package unnamed;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnetor.mjl73.R;

public final class AnimatedLabelView extends FrameLayout {
    private final LinearLayout contentLayout;
    /**
     * Holds the sequence that the show or hide runnable started most recently. It is null until
     * one of them first runs, and a runnable ends it before starting a new one.
     */
    public AnimatorSet currentAnimator;
    public final AnimatorSet hideAnimator;
    public final Interpolator hideInterpolator;
    public final Interpolator showInterpolator;
    public final TextView firstText;
    public final TextView secondText;
    public final AnimatorSet showAnimator;

    public AnimatedLabelView(Context context) {
        super(context);
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflate.inflate(2131623970, this);
        ViewBinder binder = ViewBinder.bind(this);
        this.contentLayout = (LinearLayout) binder.findView(2131427410);
        this.firstText = (TextView) binder.findView(2131427411);
        this.secondText = (TextView) binder.findView(2131427409);
        this.showAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.attr.actionBarTabStyle);
        this.hideAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.attr.actionBarTabBarStyle);
        this.hideInterpolator = AnimationUtils.loadInterpolator(context, android.R.interpolator.fast_out_slow_in);
        this.showInterpolator = AnimationUtils.loadInterpolator(context, android.R.interpolator.linear_out_slow_in);
        // This must run after contentLayout is assigned, because centring reads that view's layout
        // params.
        centerContent();
    }

    /**
     * forceLayout marks the view so the next layout pass applies the changed params.
     */
    final void centerContent() {
        ((LayoutParams) this.contentLayout.getLayoutParams()).gravity = Gravity.CENTER;
        forceLayout();
    }

    @Override
    protected final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        centerContent();
    }
}
