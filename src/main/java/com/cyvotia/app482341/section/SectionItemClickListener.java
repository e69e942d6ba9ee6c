/*
 * Handles a tap on the section list: it closes the sliding drawer if the activity has one, reloads
 * the ad in the host view, then opens the tapped module through the action module. openSection is
 * protected so subclasses can change how a section is opened.
 */
package com.cyvotia.app482341.section;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app482341.R;
import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.activity.BaseActivity;
import com.cyvotia.app482341.config.ModuleConfig;
import com.cyvotia.app482341.tracking.ContentSwitcher;

import java.util.ArrayList;
import java.util.List;

public class SectionItemClickListener implements AdapterView.OnItemClickListener {

    private View hostView;

    protected Activity activity;

    private List items;

    public SectionItemClickListener(Activity activity, View hostView) {
        this.activity = activity;
        // Keeps its own copy of the modules; a position maps to the same module as the adapter's
        // row only if both copies were taken in the same order from unchanged config.
        this.items = new ArrayList(ServiceRegistry.getInstance().getConfigModule().getConfig().getModules().values());
        this.hostView = hostView;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        SlidingDrawer slider = (SlidingDrawer)activity.findViewById(R.id.slider);
        if(slider != null) {
            slider.close();
        }
        // hostView is optional; null skips reloading its ad.
        if (hostView != null) {
            ServiceRegistry.getInstance().getAdsModule().loadAd(hostView, null);
        }
        ModuleConfig mc = (ModuleConfig) items.get(position);
        openSection(mc, position);
    }

    protected void openSection(final ModuleConfig mc, final int position) {
        int viewId = ContentSwitcher.viewIdFor(mc.getType());
        ServiceRegistry.getInstance().getActionModule().handleAction((BaseActivity) activity, mc.getUrl(), mc.getName(), viewId);
    }
}
