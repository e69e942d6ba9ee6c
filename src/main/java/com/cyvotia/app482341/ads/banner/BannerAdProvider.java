/*
 * Ad factory whose view is a plain ImageView with the bundled banner drawable; loading sends no
 * request, so loadAd reports success at once.
 */
package com.cyvotia.app482341.ads.banner;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app482341.R;
import com.cyvotia.app482341.ads.AdLoadListener;
import com.cyvotia.app482341.ads.AdViewFactory;

// Shows the banner image bundled with the app.
public final class BannerAdProvider implements AdViewFactory {

    @Override
    public final View createView(Activity activity, View parent) {
        ImageView ad = new ImageView(activity);
        ad.setImageResource(R.drawable.banner);
        return ad;
    }

    @Override
    public final void loadAd(View view, AdLoadListener listener) {
        // A null listener is allowed and skipped.
        if (listener != null) {
            listener.onAdLoaded();
        }
    }
}
