/*
 * Adapts Android's three-method animation listener to one callback that fires only when an
 * animation ends; start and repeat events are ignored.
 */
package obvelix.chinese.ui;

import android.view.animation.Animation;

import obvelix.chinese.interfaces.IGeneralListener;

public class AnimationEndAdapter implements Animation.AnimationListener {
    /**
     * Must be non-null, since onAnimationEnd invokes it without a check.
     */
    private IGeneralListener onEndListener;

    public AnimationEndAdapter(IGeneralListener onEnd) {
        onEndListener = onEnd;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {}

    @Override
    public void onAnimationEnd(Animation animation)
    {
        onEndListener.onEvent();
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {}
}
