/*
 * Makes the given view visible as soon as an animation on the video screen starts; the end and
 * repeat callbacks do nothing, so the view stays visible afterwards.
 */
package com.cyvotia.app482341.activity;

import android.view.View;
import android.view.animation.Animation;

final class AnimationVisibilityListener implements Animation.AnimationListener
{
    final VideoViewActivityNew videoActivity;
    final View view;

    AnimationVisibilityListener(VideoViewActivityNew videoViewActivity, View target)
    {
        videoActivity = videoViewActivity;
        view = target;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
        // Showing the view at start rather than at end lets an entering animation be seen while it
        // runs.
        view.setVisibility(View.VISIBLE);
    }
}
