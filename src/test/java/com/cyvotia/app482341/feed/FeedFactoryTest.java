/*
 * Parses stub RSS and Atom files, plus an RSS string built inline, with FeedFactory and checks the
 * fields mapped onto Feed and each Entity. The parse helper reads a file from the stubs directory
 * and hands the parser a URL built from HOST; the tests then check which optional fields (audio,
 * video, image, thumbnail, geo) are set or null for each entry. The inline case covers the rules
 * for a guid with no link, an item with no identifier, and a date that cannot be read.
 */
package com.cyvotia.app482341.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyvotia.app482341.AppTestRunner;
import com.cyvotia.app482341.feed.components.Entity;
import com.cyvotia.app482341.feed.components.Feed;
import com.cyvotia.app482341.feed.factory.FeedFactory;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;

/** RSS 2.0 and Atom into Feed and Entity rows (a date that can't be read is logged on the device). */
@RunWith(AppTestRunner.class)
public class FeedFactoryTest {
	/**
	 * Expected URLs are built from this base, so it has to agree with the URLs the stub files
	 * yield.
	 */
	private static final String HOST = "http://localhost:8765/";

	/**
	 * The path is relative to the working directory; try-with-resources closes the stream even
	 * when parsing throws.
	 */
	private static Feed parse(String name) throws Exception {
		try (InputStream in = new FileInputStream("stubs/backend/files/feeds/" + name)) {
			return new FeedFactory().parse(HOST + "feeds/" + name, in);
		}
	}

	@Test
	public void rssItemsWithEnclosuresThumbnailsAndGeo() throws Exception {
		Feed feed = parse("news.rss");
		assertEquals(HOST + "feeds/news.rss", feed.getUrl());
		assertEquals("Harbour Town News", feed.getTitle());
		assertEquals(4, feed.getEntries().size());
		// Entries are reached by index in document order; this first item carries an audio
		// enclosure, a thumbnail and geo tags together.
		Entity podcast = feed.get(0);
		assertEquals(HOST + "news/podcast.html", podcast.getUrl());
		assertEquals("Morning podcast: the fish market", podcast.getTitle());
		// The summary keeps its HTML markup unchanged; the list row in FeedListJobTest shows the
		// same text with the tags stripped.
		assertEquals("<p>Listen to the <b>morning podcast</b> from the fish market.</p>", podcast.getSummary());
		assertEquals("Ann Baker", podcast.getAuthorName());
		// Dates are compared as epoch milliseconds, so the check does not depend on the device
		// time zone.
		assertEquals(1714984200000L, podcast.getPubdate().getTime());
		assertEquals(HOST + "media/podcast.mp3", podcast.getPlayableAudioUrl());
		assertEquals(HOST + "images/podcast_thumb.png", podcast.getThumbnailUrl());
		assertEquals("53.5461", podcast.getGeoPointLat());
		assertEquals("9.9661", podcast.getGeoPointLong());
		assertEquals(HOST + "media/harbour.mp4", feed.get(1).getPlayableVideoUrl());
		assertNull(feed.get(1).getGeoPointLat());
		assertEquals(HOST + "images/city.png", feed.get(2).getImageUrl());
		assertNull(feed.get(2).getPlayableAudioUrl());
		// findByUrl looks an entry up by its URL rather than by position.
		assertNull(feed.findByUrl(HOST + "news/market.html").getThumbnailUrl());
	}

	@Test
	public void atomEntriesWithLinksAuthorsAndIsoDates() throws Exception {
		Feed feed = parse("updates.atom");
		assertEquals("Town Hall Updates", feed.getTitle());
		Entity hours = feed.get(0);
		assertEquals(HOST + "updates/hours.html", hours.getUrl());
		assertEquals("Town Hall", hours.getAuthorName());
		assertEquals("<p>The town hall now opens at <b>8 am</b>.</p>", hours.getSummary());
		assertEquals(1714989600000L, hours.getPubdate().getTime());
		// In Atom the image and the thumbnail come out as two distinct URLs on the same entry.
		assertEquals(HOST + "images/market.png", hours.getImageUrl());
		assertEquals(HOST + "images/market_thumb.png", hours.getThumbnailUrl());
		assertEquals("53.5503", hours.getGeoPointLat());
		Entity council = feed.get(1);
		assertEquals("<p>Listen to the whole <i>council meeting</i>.</p>", council.getSummary());
		assertEquals(HOST + "media/podcast.mp3", council.getPlayableAudioUrl());
		assertEquals(1714926600000L, council.getPubdate().getTime());
	}

	@Test
	public void guidMediaContentAndGeoLatLong() throws Exception {
		// Three items: one with a guid, a media:content video and geo tags; one with neither link
		// nor guid; one with a guid and an unreadable pubDate.
		String rss = "<rss xmlns:media=\"http://search.yahoo.com/mrss/\" xmlns:geo=\"http://www.w3.org/2003/01/geo/wgs84_pos#\">"
				+ "<channel><title>T</title><item><guid>urn:item:1</guid><title>Clip</title>"
				+ "<media:content url=\"http://x/clip.mp4\" type=\"video/mp4\"/><geo:lat>1.5</geo:lat><geo:long>2.5</geo:long></item>"
				+ "<item><title>No link, no id: left out</title></item>"
				+ "<item><guid>urn:item:2</guid><pubDate>TBA</pubDate></item></channel></rss>";
		Feed feed = new FeedFactory().parse("u", new ByteArrayInputStream(rss.getBytes(StandardCharsets.UTF_8)));
		// Two, not three: the item with no link and no guid is dropped, so the undated item moves
		// to index 1.
		assertEquals(2, feed.getEntries().size());
		// a date too short to read is no date
		assertNull(feed.get(1).getPubdate());
		Entity clip = feed.get(0);
		// With no link element, the guid becomes the entry URL.
		assertEquals("urn:item:1", clip.getUrl());
		// A media:content of a video type fills the playable video URL, the same field an RSS
		// enclosure fills.
		assertEquals("http://x/clip.mp4", clip.getPlayableVideoUrl());
		assertEquals("1.5", clip.getGeoPointLat());
		assertEquals("2.5", clip.getGeoPointLong());
	}
}
