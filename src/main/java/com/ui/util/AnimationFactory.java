package com.ui.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Factory for 300 ms view animations with an optional end callback.
 */
public class AnimationFactory {

    /**
     * Creates a fade out/in animation
     *
     * @param alphaFrom the alpha value to animate from
     * @param alphaTo the alpha value to animate to
     * @param actionOnEnd action to run when the animation ends or null
     */
    public static AlphaAnimation fadeAnimation(float alphaFrom, float alphaTo, final Runnable actionOnEnd) {
        // The alpha values use the AlphaAnimation scale, from 0 (transparent) to 1 (opaque).
        AlphaAnimation animation = new AlphaAnimation(alphaFrom, alphaTo);
        animation.setDuration(300);
        // With a null callback no listener is set, so the animation runs without notification.
        if (null != actionOnEnd) {
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Runs on the same thread that delivers the animation callbacks, once for each
                    // time the animation ends.
                    actionOnEnd.run();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        return animation;
    }

    /**
     * Creates a slide up/down animation
     *
     * @param yFrom the y value to animate from
     * @param yTo the y value to animate to
     * @param actionOnEnd action to run when the animation ends or null
     */
    public static TranslateAnimation slideAnimation(float xFrom, float yFrom, float xTo, float yTo, final Runnable actionOnEnd) {
        // All four values are fractions of the view's own size. For example, yFrom 1 and yTo 0
        // slide the view up by one full height into place.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                xFrom,
                Animation.RELATIVE_TO_SELF,
                xTo,
                Animation.RELATIVE_TO_SELF,
                yFrom,
                Animation.RELATIVE_TO_SELF,
                yTo
        );
        animation.setDuration(300);
        if (null != actionOnEnd) {
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    actionOnEnd.run();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        return animation;
    }
}
