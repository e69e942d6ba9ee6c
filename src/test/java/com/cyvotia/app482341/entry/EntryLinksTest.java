/*
 * Opens entry pages from the main screen's feed list and follows the custom links in their HTML.
 * The tests cover audio played through the in-process AudioService with its notification and
 * reopen intent, video played full screen after buffering, a map with a marker and an address
 * search, a read-more link that needs an external viewer, and the Socialize entity loader. openRow
 * binds the service by hand, waits for the list row, clicks it, and builds the WebViewActivity
 * from the recorded intent. tapLink finds the href in the page's loaded HTML and passes it to the
 * page's WebViewClient, as a tap would. Two shadow classes answer buffer percentage and geocoder
 * queries from static fields that the tests set.
 */
package com.cyvotia.app482341.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Address;
import android.location.Geocoder;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.cyvotia.app482341.AppTestBase;
import com.cyvotia.app482341.R;
import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.TestApp;
import com.cyvotia.app482341.activity.FeedLaunchActivity;
import com.cyvotia.app482341.activity.MainActivity;
import com.cyvotia.app482341.activity.MapViewActivity;
import com.cyvotia.app482341.activity.VideoViewActivityNew;
import com.cyvotia.app482341.activity.WebViewActivity;
import com.cyvotia.app482341.media.audio.AudioService;
import com.cyvotia.app482341.overlay.MarkerOverlay;
import com.cyvotia.app482341.social.FeedEntityLoader;
import com.google.android.maps.MapView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/** The links of an entry page opened from the feed list. */
public class EntryLinksTest extends AppTestBase {
	/**
	 * NEWS is the feed URL given as entity metadata; PODCAST is the first entry's link, also read
	 * back from the audio notification.
	 */
	static final String NEWS = "http://localhost:8765/feeds/news.rss";
	static final String PODCAST = "http://localhost:8765/news/podcast.html";
	/**
	 * Set by mainWithAudioService so that the tests can reach the notification manager the service
	 * posts to.
	 */
	private AudioService service;

	/**
	 * Taps a row of the main screen's feed list and opens the entry page it starts. The audio service
	 * binds in-process as on a device (Robolectric binds no service by itself).
	 */
	WebViewActivity openRow(int row) {
		MainActivity main = mainWithAudioService();
		return openRow(main, row).get();
	}

	MainActivity mainWithAudioService() {
		service = Robolectric.buildService(AudioService.class).create().get();
		// Each audio file is given media info of 60000 ms length and a 100 ms preparation delay,
		// so ShadowMediaPlayer can prepare and play it.
		for (String audio : new String[] {"podcast.mp3", "tide.mp3", "chat.mp3"}) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost:8765/media/" + audio), new ShadowMediaPlayer.MediaInfo(60000, 100));
		}
		Intent bind = new Intent(app, AudioService.class);
		// Any bindService call with this intent gets the binder from the service's own onBind,
		// which PlaybackStub.asInterface casts directly.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, AudioService.class), service.onBind(bind));
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	ActivityController<WebViewActivity> openRow(MainActivity main, int row) {
		ListView list = main.findViewById(R.id.feedview);
		// The list must be shown and hold more children than the row index before the click, for
		// up to 15 s.
		assertTrue(TestApp.waitFor(() -> list.isShown() && list.getChildCount() > row, 15000));
		// Clearing the queue makes the next started activity the one that this click starts.
		shadowOf(app).clearNextStartedActivities();
		list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
		return Robolectric.buildActivity(WebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup();
	}

	static String html(WebViewActivity entry) {
		// Entry pages are loaded with loadDataWithBaseURL, so the page HTML is the data of the
		// last such call.
		return shadowOf((WebView) entry.findViewById(R.id.webview_content)).getLastLoadDataWithBaseURL().data;
	}

	/** Follows the page's link whose address starts with prefix, as a tap in the WebView does. */
	static void tapLink(WebViewActivity entry, String prefix) {
		WebView web = entry.findViewById(R.id.webview_content);
		// The group captures the whole href value, from the prefix up to the closing quote; only
		// the first match is used.
		Matcher m = Pattern.compile("href=\"(" + Pattern.quote(prefix) + "[^\"]*)\"").matcher(html(entry));
		assertTrue("no link " + prefix, m.find());
		// The app's WebViewClient decides what the link does, just as for a real tap.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, m.group(1));
	}

	static boolean shown(WebViewActivity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void audioPlaysInBarThroughServiceAndNotificationReopensEntry() throws Exception {
		List<MediaPlayer> players = new ArrayList<>();
		// a player used in a state that does not allow it fails as on a device
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			players.add(player);
			shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		});

		WebViewActivity entry = openRow(0);
		// A player already exists before any link is tapped, once the page has had 200 ms to
		// settle.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(1, players.size());
		tapLink(entry, "playaudio://");
		// The spinner shows while the audio prepares, and the pause button replaces it once
		// playback has started.
		assertTrue(shown(entry, R.id.audio_player) && shown(entry, R.id.audiobar_spinner));
		assertTrue(TestApp.waitFor(() -> shown(entry, R.id.audiobar_pause), 2000));
		assertTrue(players.get(0).isPlaying());
		NotificationManager nm = (NotificationManager) service.getSystemService(Application.NOTIFICATION_SERVICE);
		// The notification is posted under the id of the string resource
		// R.string.audio_service_started.
		Notification n = shadowOf(nm).getNotification(R.string.audio_service_started);
		Intent reopen = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(FeedLaunchActivity.class.getName(), reopen.getComponent().getClassName());
		assertEquals(PODCAST, reopen.getStringExtra("entry_url"));

		// progress moves the seek bar; the bar seeks
		SeekBar seek = entry.findViewById(R.id.audiobar_seek);
		// Thirty of the sixty seconds played make the bar reach at least 500.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertTrue(TestApp.waitFor(() -> seek.getProgress() >= 500, 2000));
		seek.setProgress(250);
		shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
		// The expected 15000 ms is 250/1000 of the 60000 ms length, so the bar's progress is read
		// against a range of 1000.
		assertTrue(TestApp.waitFor(() -> Math.abs(players.get(0).getCurrentPosition() - 15000) < 100, 2000));

		entry.findViewById(R.id.audiobar_pause).performClick();
		assertTrue(TestApp.waitFor(() -> shown(entry, R.id.audiobar_play), 2000));
		// Pausing also removes the notification.
		assertTrue(!players.get(0).isPlaying() && shadowOf(nm).size() == 0);
		entry.findViewById(R.id.audiobar_play).performClick();
		assertTrue(TestApp.waitFor(() -> shown(entry, R.id.audiobar_pause), 2000));

		// the notification's intent fetches the feed and opens the same entry, its bar following the audio
		shadowOf(app).clearNextStartedActivities();
		// FeedLaunchActivity fetches the feed and then starts the entry page; its start is awaited
		// for up to ten seconds.
		Robolectric.buildActivity(FeedLaunchActivity.class, reopen).setup();
		assertTrue(TestApp.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 10000));
		ActivityController<WebViewActivity> reopened = Robolectric.buildActivity(WebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		WebViewActivity again = reopened.get();
		// The reopened page finds the audio still playing and shows the bar with the pause button.
		assertTrue(TestApp.waitFor(() -> shown(again, R.id.audio_player) && shown(again, R.id.audiobar_pause), 2000));

		again.findViewById(R.id.audiobar_stop).performClick();
		// Stop ends the player and removes the notification.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
		assertEquals(0, shadowOf(nm).size());
		again.findViewById(R.id.audiobar_close).performClick();
		assertTrue(!shown(again, R.id.audio_player));
		// leaving the page asks whether the stopped audio plays; no new player is prepared
		reopened.pause().stop().destroy();
		assertEquals(1, players.size());
	}

	@Test
	public void reopenedEntryFollowsItsAudioAfterAnotherEntryWithAudio() throws Exception {
		List<MediaPlayer> players = new ArrayList<>();
		// Here the player is not set to EMULATE; only its creation is recorded.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		MainActivity main = mainWithAudioService();
		// handleAction switches the main list to the podcasts feed, which is done once the slider
		// shows its title.
		ServiceRegistry.getInstance().getActionModule().handleAction(main, "http://localhost:8765/feeds/podcasts.rss", null, R.id.feedview);
		assertTrue(TestApp.waitFor(() -> "Harbour Town Podcasts".equals(((TextView) main.findViewById(R.id.slider_text)).getText().toString()), 15000));

		ActivityController<WebViewActivity> first = openRow(main, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		tapLink(first.get(), "playaudio://");
		assertTrue(TestApp.waitFor(() -> shown(first.get(), R.id.audiobar_pause), 2000));
		first.pause().stop().destroy();
		// the other entry's page, whose audio is not played
		openRow(main, 1).pause().stop().destroy();

		// Reopening the first entry shows its bar following the audio that still plays.
		WebViewActivity again = openRow(main, 0).get();
		assertTrue(TestApp.waitFor(() -> shown(again, R.id.audio_player) && shown(again, R.id.audiobar_pause), 2000));
		// "play audio" carries on with the same player
		tapLink(again, "playaudio://");
		shadowOf(Looper.getMainLooper()).idle();
		// Tapping "play audio" again keeps the same single player, which is still playing.
		assertEquals(1, players.size());
		assertTrue(players.get(0).isPlaying());
	}

	/** The media framework's part: how much of the video is buffered. */
	@Implements(VideoView.class)
	public static class BufferedVideoView extends ShadowVideoView {
		/**
		 * The shadow instance is created by Robolectric, so the tests set the answer through this
		 * static field.
		 */
		static volatile int percent;

		@Implementation
		protected int getBufferPercentage() {
			return percent;
		}
	}

	@Test
	@Config(shadows = BufferedVideoView.class)
	public void videoLinkPlaysFullScreenWhenBuffered() throws Exception {
		WebViewActivity entry = openRow(1);
		assertTrue(!html(entry).contains("playaudio://") && !html(entry).contains("showmap://"));
		tapLink(entry, "playvideo://");
		Intent play = shadowOf(app).getNextStartedActivity();
		assertEquals("http://localhost:8765/media/harbour.mp4", play.getStringExtra("url"));
		VideoViewActivityNew video = Robolectric.buildActivity(VideoViewActivityNew.class, play).setup().get();
		VideoView view = video.findViewById(R.id.video_view);
		BufferedVideoView player = Shadow.extract(view);
		assertEquals("http://localhost:8765/media/harbour.mp4", player.getVideoURIString());
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		player.setDuration(80000);
		BufferedVideoView.percent = 5;
		player.getOnPreparedListener().onPrepared(null);
		// The dialog's figure is not the raw buffer value: 5 percent of an 80 s video shows
		// "Buffering... 50%", and playback waits.
		assertTrue(TestApp.waitFor(() -> "Buffering... 50%".equals(shadowOf(dialog).getMessage().toString()), 3000));
		assertTrue(!view.isPlaying());

		BufferedVideoView.percent = 20;
		View controls = video.findViewById(R.id.video_controls);
		ImageView button = video.findViewById(R.id.video_play);
		// At 20 percent buffered, playback starts, the dialog closes and the controls show.
		assertTrue(TestApp.waitFor(() -> view.isPlaying() && controls.isShown(), 3000));
		assertTrue(!dialog.isShowing());
		assertEquals(R.drawable.pause_icon, shadowOf(button.getDrawable()).getCreatedFromResId());
		// The controls hide on their own within five seconds.
		assertTrue(TestApp.waitFor(() -> !controls.isShown(), 5000));

		// A touch on the video brings the controls back.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(TestApp.waitFor(controls::isShown, 1000));
		button.performClick();
		assertTrue(!view.isPlaying());
		assertEquals(R.drawable.play_icon, shadowOf(button.getDrawable()).getCreatedFromResId());
		button.performClick();
		SeekBar seek = video.findViewById(R.id.video_seek);
		seek.setProgress(250);
		shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
		// 250 of 1000 on the bar times 80000 ms gives a position of 20000 ms.
		assertEquals(20000, view.getCurrentPosition());
		player.getOnCompletionListener().onCompletion(null);
		// Completion rewinds to 0 and puts the play icon back.
		assertEquals(0, view.getCurrentPosition());
		assertEquals(R.drawable.play_icon, shadowOf(button.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void videoErrorShowsMessageAndCancelClosesScreen() throws Exception {
		Intent play = new Intent(app, VideoViewActivityNew.class).putExtra("url", "http://localhost:8765/media/missing.mp4");
		VideoViewActivityNew video = Robolectric.buildActivity(VideoViewActivityNew.class, play).setup().get();
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		VideoView view = video.findViewById(R.id.video_view);
		// The error listener is called directly with MEDIA_ERROR_UNKNOWN; the progress dialog
		// closes and an alert shows the error text.
		shadowOf(view).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertTrue(!dialog.isShowing());
		assertEquals(app.getString(R.string.video_error_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		VideoViewActivityNew other = Robolectric.buildActivity(VideoViewActivityNew.class, play).setup().get();
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		// Cancelling the second screen's progress dialog finishes only that screen.
		assertTrue(other.isFinishing() && !video.isFinishing());
	}

	/** The geocoder's answer for any location. */
	@Implements(Geocoder.class)
	public static class OneAddressGeocoder {
		/**
		 * A null address makes the geocoder return an empty list.
		 */
		static Address address;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			return address == null ? new ArrayList<>() : Collections.singletonList(address);
		}
	}

	@Test
	@Config(shadows = OneAddressGeocoder.class)
	public void mapLinkCentresMarkerAndFindsAddress() throws Exception {
		WebViewActivity entry = openRow(0);
		tapLink(entry, "showmap://");
		Intent show = shadowOf(app).getNextStartedActivity();
		MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class, show).setup().get();
		MapView view = map.findViewById(R.id.feed_map_view);
		// The centre is in microdegrees: 53546100 is 53.5461 degrees, with a tolerance of 1.
		assertEquals(53546100, view.getMapCenter().getLatitudeE6(), 1);
		assertEquals(9966100, view.getMapCenter().getLongitudeE6(), 1);
		assertEquals(10000, view.getLatitudeSpan());
		assertEquals(1, view.getOverlays().size());
		assertEquals("Morning podcast: the fish market", ((MarkerOverlay) view.getOverlays().get(0)).getItem(0).getTitle());

		// no address found: nothing opens
		OneAddressGeocoder.address = null;
		// With no address found, the menu item starts no activity.
		shadowOf(map).clickMenuItem(R.id.mnu_find_address);
		assertEquals(null, shadowOf(app).getNextStartedActivity());
		Address address = new Address(Locale.US);
		address.setAddressLine(0, "Grosse Elbstrasse 9");
		address.setLocality("Hamburg");
		address.setCountryName("Germany");
		OneAddressGeocoder.address = address;
		shadowOf(map).clickMenuItem(R.id.mnu_find_address);
		Intent geo = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, geo.getAction());
		// The address line, locality and country are joined with spaces into the geo query.
		assertEquals("geo:0,0?q=Grosse Elbstrasse 9 Hamburg Germany", geo.getData().toString());
	}

	@Test
	public void readMoreOpensViewerOrShowsError() throws Exception {
		WebViewActivity entry = openRow(0);
		tapLink(entry, PODCAST);
		// With no app that handles the view intent, nothing starts and an error dialog shows.
		assertEquals(null, shadowOf(app).getNextStartedActivity());
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.url_link_error_message), shadowOf(error).getMessage().toString());

		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "org.example.browser";
		browser.activityInfo.name = "org.example.browser.Browser";
		// Registering a resolver for exactly this intent lets the second tap start it.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(PODCAST)), browser);
		tapLink(entry, PODCAST);
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(PODCAST, view.getDataString());
	}

	@Test
	public void socializeLoaderOpensCachedEntry() throws Exception {
		WebViewActivity page = openRow(0);
		// The entity's key is the entry URL, and its metadata is the feed URL it belongs to.
		com.socialize.entity.Entity shared = com.socialize.entity.Entity.newInstance(PODCAST, "Morning podcast");
		shared.setMetaData(NEWS);
		FeedEntityLoader loader = new FeedEntityLoader();
		assertTrue(loader.canLoad(page, shared));
		loader.loadEntity(page, shared);
		WebViewActivity opened = Robolectric.buildActivity(WebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		WebView web = opened.findViewById(R.id.webview_content);
		// The opened page's base URL is the entry URL from the cached feed.
		assertEquals(PODCAST, shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);

		com.socialize.entity.Entity unknown = com.socialize.entity.Entity.newInstance("http://localhost:8765/news/none.html", "None");
		unknown.setMetaData(NEWS);
		// An entry URL not found in that feed cannot be loaded.
		assertTrue(!loader.canLoad(page, unknown));
	}
}
