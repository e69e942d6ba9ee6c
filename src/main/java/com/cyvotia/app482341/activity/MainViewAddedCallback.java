/*
 * Puts the loaded ad view into the main screen's layout, shows that layout, and raises the main
 * content flipper's bottom margin by the activity's slider height.
 */
package com.cyvotia.app482341.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyvotia.app482341.R;
import com.cyvotia.app482341.ads.AdLoadListener;

final class MainViewAddedCallback
    implements AdLoadListener
{
    final MainActivity activity;
    final LinearLayout layout;
    
    MainViewAddedCallback(MainActivity mainActivity, LinearLayout linearLayout)
    {
        activity = mainActivity;
        layout = linearLayout;
    }

    @Override
    public final void onAdLoaded()
    {
        layout.addView(activity.adView);
        layout.setVisibility(View.VISIBLE);
        ViewGroup viewgroup = (ViewGroup)activity.findViewById(R.id.main_content_flipper);
        FrameLayout.LayoutParams layoutparams = (FrameLayout.LayoutParams)viewgroup.getLayoutParams();
        // The height is added to the current margin, so each call grows it again; a margin of 10
        // with a slider height of 50 becomes 60.
        layoutparams.bottomMargin = activity.sliderHeight + layoutparams.bottomMargin;
        viewgroup.setLayoutParams(layoutparams);
    }
}
