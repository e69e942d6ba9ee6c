/*
 * Builds an HTML page for one stored feed entry, shows it in a WebView under an action bar, and
 * adds an audio bar and an optional ad. onCreate looks the entry up by feed url and entry url, and
 * finishes at once when it is missing. When the entry has audio, an AudioPlayerClient is started
 * with this activity as its PlaybackListener. Its callbacks post message codes through handler,
 * and handleMessage then updates the bar's buttons and seek bar. onDestroy unbinds the player and
 * tears down the ad view.
 */
package com.cyvotia.app482341.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.cyvotia.app482341.R;
import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.config.AppConfig;
import com.cyvotia.app482341.config.ModuleConfig;
import com.cyvotia.app482341.feed.components.Entity;
import com.cyvotia.app482341.media.audio.AudioPlayerClient;
import com.cyvotia.app482341.media.audio.PlaybackListener;
import com.cyvotia.app482341.social.SocializeActionBarHelper;
import com.cyvotia.app482341.t.IntentUtils;
import com.cyvotia.app482341.t.LinkWebViewClient;
import com.cyvotia.app482341.util.DateUtils;
import com.cyvotia.app482341.util.StringUtils2;

/**
 * Shows one feed entry as HTML, with links that play its audio in the audio bar, open its video
 * or its map, and open the entry's own page. Extras: "url" (feed), "entry_url", "caption".
 */
public class WebViewActivity extends BaseActivity
implements PlaybackListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    Entity entry;
    /**
     * Null unless the entry has a playable audio url.
     */
    AudioPlayerClient audioPlayer;
    SeekBar audioSeekBar;
    /**
     * Read by onPrepared: a prepared player starts only if the bar is already showing.
     */
    boolean audioBarShown = false;
    final IntentUtils linkHelper = new IntentUtils();
    View adView;

    private View audioBar;

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        final String feedUrl = getIntent().getExtras().getString("url");
        final String entryUrl = getIntent().getExtras().getString("entry_url");
        final String caption = getIntent().getExtras().getString("caption");

        entry = ServiceRegistry.getInstance().getFeedModule().getFeedStore().findEntity(feedUrl, entryUrl);
        // Nothing to show without the entry.
        if (entry == null) {
            // Returning here leaves audioPlayer and adView null, which onDestroy checks before
            // using them.
            finish();
            return;
        }

        // The content view must be set before the findViewById lookups that follow, or they return
        // null.
        View parent = SocializeActionBarHelper.showActionBar(this, R.layout.webview_entry, feedUrl, entryUrl, caption);
        setContentView(parent);

        audioBar = findViewById(R.id.audio_player);
        audioSeekBar = (SeekBar) findViewById(R.id.audiobar_seek);
        audioSeekBar.setOnSeekBarChangeListener(this);
        findViewById(R.id.audiobar_play).setOnClickListener(this);
        findViewById(R.id.audiobar_pause).setOnClickListener(this);
        // Play and pause go to this activity's onClick; stop and close have their own listeners.
        findViewById(R.id.audiobar_stop).setOnClickListener(new WebViewAudioStopClickListener(this));
        findViewById(R.id.audiobar_close).setOnClickListener(new WebViewRefreshClickListener(this));

        WebView webView = (WebView) findViewById(R.id.webview_content);
        webView.setWebViewClient(new LinkWebViewClient(new AudioLoadCallback(this),
                new VideoLaunchCallback(this, this, entry), new MapLaunchCallback(this, this, entry),
                new UrlLinkCallback(this)));
        // Using the entry url as the base lets relative links and images in the summary resolve
        // against the entry's own page.
        webView.loadDataWithBaseURL(entry.getUrl(), buildHtml(feedUrl), "text/html", "utf-8", null);

        // The service is bound for the entry's audio; playback starts from the playaudio link.
        if (!StringUtils2.isBlankOrNull(entry.getPlayableAudioUrl())) {
            audioPlayer = new AudioPlayerClient();
            audioPlayer.start(this, feedUrl, entry.getTitle(), entry.getUrl(), entry.getPlayableAudioUrl(), this);
        }

        LinearLayout adPosition = (LinearLayout) findViewById(R.id.ad_marker);
        if (ServiceRegistry.getInstance().getAdsModule().isAdsEnabled()) {
            // The ad view is created for the ad_marker layout and loaded with a callback that also
            // gets that layout.
            adView = ServiceRegistry.getInstance().getAdsModule().createAdView(this, adPosition);
            ServiceRegistry.getInstance().getAdsModule().loadAd(adView, new WebViewBarCallback(this, adPosition));
        }
    }

    /**
     * The entry as a page: title in the theme's row title colour, date, image, text, the module's
     * css and js, then a link for each kind of media the entry has and one to the entry itself.
     */
    private final String buildHtml(String feedUrl) {
        AppConfig config = ServiceRegistry.getInstance().getConfigModule().getConfig();
        // Null when the config has no module under this feed url; the css and js steps check for
        // that.
        ModuleConfig module = (ModuleConfig) config.getModules().get(feedUrl);
        StringBuilder html = new StringBuilder("<html><head><meta name=\"viewport\" content=\"width=device-width\"/>");
        if (module != null && !StringUtils2.isBlankOrNull(module.getCssSnippet())) {
            html.append("<style type=\"text/css\">").append(module.getCssSnippet()).append("</style>");
        }
        if (module != null && !StringUtils2.isBlankOrNull(module.getJsSnippet())) {
            html.append("<script type=\"text/javascript\">").append(module.getJsSnippet()).append("</script>");
        }
        // The title is HTML-encoded, while the summary below is inserted as is, since it is
        // already HTML; for a title "A & B" the heading holds A &amp; B.
        html.append("</head><body><h3 style=\"color:").append(config.getTheme().getRowTitleRgb()).append("\">")
                .append(entry.getTitle() == null ? "" : TextUtils.htmlEncode(entry.getTitle())).append("</h3>");
        if (entry.getPubdate() != null) {
            html.append("<p>").append(DateUtils.dateTimeFormat.format(entry.getPubdate())).append("</p>");
        }
        if (!StringUtils2.isBlankOrNull(entry.getImageUrl())) {
            html.append("<p><img style=\"max-width:100%\" src=\"").append(TextUtils.htmlEncode(entry.getImageUrl())).append("\"/></p>");
        }
        if (entry.getSummary() != null) {
            html.append("<div>").append(entry.getSummary()).append("</div>");
        }
        if (!StringUtils2.isBlankOrNull(entry.getPlayableAudioUrl())) {
            appendLink(html, "playaudio://entry", R.string.webview_play_audio);
        }
        if (!StringUtils2.isBlankOrNull(entry.getPlayableVideoUrl())) {
            appendLink(html, "playvideo://entry", R.string.webview_play_video);
        }
        // The map link needs both coordinates non-blank; one alone adds nothing.
        if (!StringUtils2.isBlankOrNull(entry.getGeoPointLat()) && !StringUtils2.isBlankOrNull(entry.getGeoPointLong())) {
            appendLink(html, "showmap://entry", R.string.webview_show_map);
        }
        if (!StringUtils2.isBlankOrNull(entry.getUrl())) {
            appendLink(html, entry.getUrl(), R.string.webview_read_more);
        }
        return html.append("</body></html>").toString();
    }

    private final void appendLink(StringBuilder html, String href, int label) {
        // The href is encoded because it sits inside a quoted attribute; a url containing "&" is
        // written as "&amp;", which the page reads back as "&". The label comes from string
        // resources and is not encoded.
        html.append("<p><a href=\"").append(TextUtils.htmlEncode(href)).append("\">")
                .append(getString(label)).append("</a></p>");
    }

    /**
     * Shows the audio bar; playback itself is asked for by AudioLoadCallback.
     */
    final void showAudioBar() {
        audioBar.setVisibility(View.VISIBLE);
        audioBarShown = true;
    }

    final void hideAudioBar() {
        audioBar.setVisibility(View.GONE);
        audioBarShown = false;
    }

    /**
     * Shows the spinner, the play button or the pause button of the audio bar.
     */
    private final void showAudioState(boolean loading, boolean playing) {
        // Exactly one of the three shows: loading gives the spinner, otherwise playing gives pause
        // and not playing gives play.
        audioBar.findViewById(R.id.audiobar_spinner).setVisibility(loading ? View.VISIBLE : View.GONE);
        audioBar.findViewById(R.id.audiobar_play).setVisibility(!loading && !playing ? View.VISIBLE : View.GONE);
        audioBar.findViewById(R.id.audiobar_pause).setVisibility(!loading && playing ? View.VISIBLE : View.GONE);
    }

    @Override
    protected final void handleMessage(final Message msg) {
        // Service events arrive here on the UI thread: 10030 playing, 10031 stopped, 10032
        // progress and 10033 buffer (arg1 on the seek bar's scale).
        switch (msg.what) {
            case 10030:
                showAudioState(false, true);
                break;
            case 10031:
                showAudioState(false, false);
                break;
            case 10032:
                audioSeekBar.setProgress(msg.arg1);
                break;
            case 10033:
                audioSeekBar.setSecondaryProgress(msg.arg1);
                break;
        }
    }

    @Override
    public final void onConnected() {
        // If the service is already playing a different url, neither branch runs and the bar stays
        // hidden.
        if (!audioPlayer.isPlaying()) {
            audioPlayer.prepare();
        } else if (entry.getPlayableAudioUrl().equals(audioPlayer.getCurrentUrl())) {
            // Reopened while this entry's audio plays: the bar follows it again.
            showAudioBar();
            showAudioState(false, true);
        }
    }

    @Override
    public final void onPrepared() {
        // Playback was asked for before the player was ready.
        if (audioBarShown) {
            // Otherwise the prepared player waits until something calls play.
            audioPlayer.play();
        }
    }

    @Override
    public final void onStarted() {
        // Callbacks only post a code, so view changes happen in handleMessage; started and resumed
        // both become 10030.
        handler.sendEmptyMessage(10030);
    }

    @Override
    public final void onResumed() {
        handler.sendEmptyMessage(10030);
    }

    @Override
    public final void onPaused() {
        // Paused, completed and failed playback all share 10031, which brings back the play
        // button.
        handler.sendEmptyMessage(10031);
    }

    @Override
    public final void onCompleted() {
        handler.sendEmptyMessage(10031);
    }

    @Override
    public final void onError(String message) {
        // The service has logged the error already.
        handler.sendEmptyMessage(10031);
    }

    @Override
    public final void onProgress(float progress) {
        // The fraction is put on the seek bar's scale; with max 100, 0.437 becomes 43, since the
        // int cast truncates.
        handler.obtainMessage(10032, (int) (audioSeekBar.getMax() * progress), 0).sendToTarget();
    }

    @Override
    public final void onBuffer(float progress) {
        // The buffered amount uses the same scale and is shown as secondary progress.
        handler.obtainMessage(10033, (int) (audioSeekBar.getMax() * progress), 0).sendToTarget();
    }

    @Override
    public final void onClick(View view) {
        // Only the play and pause buttons are registered with this listener; other ids fall
        // through.
        switch (view.getId()) {
            case R.id.audiobar_play:
                audioPlayer.play();
                break;
            case R.id.audiobar_pause:
                audioPlayer.pause();
                break;
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Maps the bar position back to the units of getDuration; the float division keeps the
        // fraction, so with a duration of 200000 and progress 25 of 100 this seeks to 50000, where
        // integer division would give 0.
        audioPlayer.seekTo((int) (audioPlayer.getDuration() * (seekBar.getProgress() / (float) seekBar.getMax())));
    }

    @Override
    protected void onDestroy() {
        // Playing audio goes on in the service; shutdown only unbinds then.
        if (audioPlayer != null) {
            audioPlayer.shutdown();
        }
        if (adView != null) {
            // The ad view is taken out of its parent before a WebView ad is destroyed, and the
            // field is cleared either way.
            ViewGroup parent = ((ViewGroup) adView.getParent());
            if (parent != null) {
                parent.removeView(adView);
                if (adView instanceof WebView) {
                    ((WebView) adView).destroy();
                }
            }
            adView = null;
        }
        super.onDestroy();
    }
}
