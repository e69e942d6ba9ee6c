/*
 * Main screen: starts the service registry and database module, applies the configured theme
 * header, and wires the sliding section drawer, album grid, feed list and, when ads are on, an ad
 * view. It then reopens the last action from the action module or, when there is none, the
 * configured home module. Messages to its handler either set the drawer label (what 10099) or go
 * to the message module. Lifecycle callbacks forward to the registry and database module, and
 * onDestroy stops both and detaches the ad view. The options menu opens the drawer or reloads the
 * current feed through FeedLoader.
 */
package com.cyvotia.app482341.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app482341.R;
import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.album.listeners.AlbumClickListener;
import com.cyvotia.app482341.config.AppConfig;
import com.cyvotia.app482341.config.ModuleConfig;
import com.cyvotia.app482341.errors.ErrorLogger;
import com.cyvotia.app482341.feed.FeedLoader;
import com.cyvotia.app482341.feed.listener.FeedItemClickListener;
import com.cyvotia.app482341.feed.load.FeedLoadCallback;
import com.cyvotia.app482341.history.HistoryEntry;
import com.cyvotia.app482341.section.SectionItemClickListener;
import com.cyvotia.app482341.section.SectionListBinder;
import com.cyvotia.app482341.ui.CustomImageView;
import com.cyvotia.app482341.util.ConnectivityUtils;
import com.cyvotia.app482341.util.DialogUtils;
import com.cyvotia.app482341.util.DisplayUtils;
import com.cyvotia.app482341.util.StringUtils2;

public class MainActivity extends BaseActivity {
    /**
     * Set only when ads are enabled, so refreshFeed and onDestroy check it for null, and
     * SectionItemClickListener may receive null.
     */
    View adView;

    private TextView sliderText;

    /**
     * The default 50 is replaced in onCreate by 50 passed through DisplayUtils.toPixels.
     */
    int sliderHeight = 50;

    // Visible area of the view on screen, grown by 4 pixels on every side.
    static void getExpandedBounds(CustomImageView view, Rect rect) {
        view.getGlobalVisibleRect(rect);
        // Negative insets enlarge the rect: left 10, top 20, right 30, bottom 40 becomes 6, 16,
        // 34, 44.
        rect.inset(-4, -4);
    }


    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is logged and swallowed, so the screen may be left partly set
        // up.
        try {
            setContentView(R.layout.main);
            // Started here and stopped again in onDestroy.
            ServiceRegistry.getInstance().start(this);
            ServiceRegistry.getInstance().getDatabaseModule().start(this);

            // Converts the 50 default through DisplayUtils.toPixels for this display.
            sliderHeight = DisplayUtils.toPixels(50);


            final AppConfig config = ServiceRegistry.getInstance().getConfigModule().getConfig();
            config.getTheme().applyHeader(this, config.getDisplayName());

            LinearLayout adPosition = (LinearLayout) findViewById(R.id.ad_marker);

            View sliderTextView = findViewById(R.id.slider_text);
            final CustomImageView sliderRefresh = (CustomImageView) findViewById(R.id.slider_refresh);
            final SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.slider);

            // One Rect instance is shared by all four listeners below, so any of them that writes
            // into it changes what the others read.
            final Rect refreshArea = new Rect();
            sliderRefresh.setOnLayoutListener(new MainLayoutListener(this, sliderRefresh, refreshArea));
            drawer.setOnTouchListener(new SliderTouchListener(this, refreshArea));
            drawer.setOnDrawerOpenListener(new DrawerOpenListener(this, sliderRefresh, refreshArea));
            drawer.setOnDrawerCloseListener(new DrawerCloseListener(this, sliderRefresh, refreshArea));


            sliderText = (TextView) sliderTextView;

            // Creating and loading the ad view happen only when the ads module reports ads
            // enabled.
            if (ServiceRegistry.getInstance().getAdsModule().isAdsEnabled()) {
                adView = ServiceRegistry.getInstance().getAdsModule().createAdView(this, adPosition);

                MainViewAddedCallback cb = new MainViewAddedCallback(this, adPosition);

                ServiceRegistry.getInstance().getAdsModule().loadAd(adView, cb);

            }

            GridView gv = (GridView) findViewById(R.id.albumview);
            gv.setOnItemClickListener(new AlbumClickListener(this));

            ListView feedView = (ListView) findViewById(R.id.feedview);

            feedView.setOnItemClickListener(new FeedItemClickListener(this));

            // adView may still be null here when ads are off.
            SectionItemClickListener listener = new SectionItemClickListener(this, adView);

            SectionListBinder.bindSectionList(this, listener);

            // The progress view is shown and the refresh button hidden before the first load is
            // started.
            showProgress();

            //if there is a last action, resume it, else switch to the home module
            if (ServiceRegistry.getInstance().getActionModule().getLastAction() != null) {
                HistoryEntry entry = ServiceRegistry.getInstance().getActionModule().getLastAction();
                ServiceRegistry.getInstance().getActionModule().handleAction(this, entry.url,
                        entry.title, entry.type);
            } else {

                ModuleConfig mconfig = ServiceRegistry.getInstance().getConfigModule().getConfig().getHomeModule();

                // The content switcher maps the home module's type string to a view id, which
                // handleAction receives where a stored entry would pass its own type.
                int startView = ServiceRegistry.getInstance().getContentSwitcher().viewIdFor(mconfig.getType());
                ServiceRegistry.getInstance().getActionModule().handleAction(this, mconfig.getUrl(),
                        mconfig.getName(), startView);
            }

        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The html screen's drawer returns RESULT_FIRST_USER + the index of the section picked
        // there, which opens as a pick in this screen's drawer does.
        if (resultCode >= RESULT_FIRST_USER) {
            // RESULT_FIRST_USER is 1, so resultCode 3 opens section index 2; the listener gets no
            // ad view, and the adapter view, clicked view and id are null, null and 0.
            new SectionItemClickListener(this, null).onItemClick(null, null, resultCode - RESULT_FIRST_USER, 0);
        }
    }

    @Override
    protected final void handleMessage(final Message msg) {
        // A 10099 message sets the drawer label from its "text" value, and empty text keeps the
        // old label. All other messages go to the message module.
        if (msg.what == 10099) {
            String text = msg.getData().getString("text");
            if (!StringUtils2.isEmpty(text)) {
                sliderText.setText(text);
            }
        } else {
            ServiceRegistry.getInstance().getMessageModule().dispatchMessage(this, msg);
        }
    }

    @Override
    protected void onDestroy() {
        // The database module and registry are stopped in the reverse of their start order in
        // onCreate.
        try {
            ServiceRegistry.getInstance().getDatabaseModule().stop(this);
            ServiceRegistry.getInstance().stop(this);
            if (adView != null) {
                // The ad view is removed from its parent, and destroyed if it is a WebView, only
                // when it still has a parent.
                ViewGroup parent = ((ViewGroup) adView.getParent());

                if (parent != null) {
                    parent.removeView(adView);
                    if (adView instanceof WebView) {
                        ((WebView) adView).destroy();
                    }
                }

                // Cleared whether or not it had a parent.
                adView = null;
            }


        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        // Runs even when the cleanup above threw, since that exception is caught and logged.
        super.onDestroy();
    }

    @Override
    protected void onPause() {

        try {
            // Each lifecycle hook notifies the registry and the database module before calling super. A
            // failure is logged and super still runs.
            ServiceRegistry.getInstance().onPause(this);
            ServiceRegistry.getInstance().getDatabaseModule().onPause(this);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {

        try {
            ServiceRegistry.getInstance().onResume(this);
            ServiceRegistry.getInstance().getDatabaseModule().onResume(this);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        // onStart and onStop map to onForeground and onBackground on the registry and database
        // module.
        try {
            ServiceRegistry.getInstance().onForeground(this);
            ServiceRegistry.getInstance().getDatabaseModule().onForeground(this);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        try {
            ServiceRegistry.getInstance().onBackground(this);
            ServiceRegistry.getInstance().getDatabaseModule().onBackground(this);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Closing an open drawer does not consume Back; the action module is still asked below.
        SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.slider);
        if (drawer != null && drawer.isOpened()) {
            drawer.animateClose();
        }
        // The system's Back only runs when the action module has no action to perform.
        if (!ServiceRegistry.getInstance().getActionModule().performAction(this)) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true makes the inflated context_menu entries show.
        super.onCreateOptionsMenu(menu);

        MenuInflater mi = getMenuInflater();

        mi.inflate(R.menu.context_menu, menu);
        return true;
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Every transition this activity requests is replaced by none: both animation arguments
        // are ignored and 0, 0 is passed on.
        super.overridePendingTransition(0, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True for the two handled items; false for anything else so the framework can handle it.
        boolean result = true;

        switch (item.getItemId()) {
            case R.id.mnu_sections:

                final SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.slider);
                if (drawer != null) {

                    drawer.animateOpen();
                }

                // Open sliding drawer
                break;

            case R.id.mnu_refresh:
                refreshFeed();

                break;
            default:
                result = false;
        }
        return result;
    }

    /**
     * With a connection, shows progress, reloads the last action's url and title (or the home
     * module's when there is none) through FeedLoader asynchronously, and asks an existing ad view
     * to load again. Without a connection it only shows an error dialog.
     */
    final void refreshFeed() {
        if (ConnectivityUtils.isConnected(this)) {
            showProgress();

            ModuleConfig config;
            String title;
            String url;
            int view;
            int displayMessage;

            if (ServiceRegistry.getInstance().getActionModule().getLastAction() != null) //reload the last action if there is one
            {
                url = ServiceRegistry.getInstance().getActionModule().getLastAction().url;
                title = ServiceRegistry.getInstance().getActionModule().getLastAction().title;
            } else {
                config = ServiceRegistry.getInstance().getConfigModule().getConfig().getHomeModule();
                url = config.getUrl();
                title = config.getName();
            }

            // The url must be a key in the config's module map, because its entry's type is read
            // next.
            final ModuleConfig feedConfig = (ModuleConfig) ServiceRegistry.getInstance().getConfigModule().getConfig().getModules().get(url);
            // Type "album" selects the album grid and message 10003; every other type selects the
            // feed list and 10001.
            if (feedConfig.getType().equals("album")) {
                view = R.id.albumview;
                displayMessage = 10003;
            } else {
                view = R.id.feedview;
                displayMessage = 10001;
            }

            FeedLoadCallback callback = new FeedLoadCallback(this, url, title, view, displayMessage, 10007, false);

            FeedLoader.getInstance().loadFeedAsync(this, url, callback);

            if (adView != null) {
                // No listener is passed for this reload.
                ServiceRegistry.getInstance().getAdsModule().loadAd(adView, null);
            }
        } else {
            DialogUtils.showErrorDialog(this, "No Internet Connection");
        }
    }

    /**
     * GONE hides the refresh button without keeping its space, while the progress view takes its
     * place.
     */
    private final void showProgress() {
        View btn = findViewById(R.id.slider_refresh);
        findViewById(R.id.slider_progress).setVisibility(View.VISIBLE);
        btn.setVisibility(View.GONE);
    }
}
