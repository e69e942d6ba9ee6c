/*
 * Works on the stored database directly. setUp starts the service registry and then the database
 * module before each test, since the count and title helpers go through that module's helper. The
 * first test stores the home feed, parses a second edition without storing it, syncs it into the
 * stored feed, and checks the counts, the read status and the listed titles, then downloads the
 * first edition again. The second adds 110 read entries and runs TrimEntriesTask; the third sets
 * the size limit to zero through reflection and reloads the feed.
 */
package com.cyvotia.app482341.feed;

import static com.cyvotia.app482341.feed.FeedListJobTest.NEWS;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app482341.AppTestBase;
import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.config.AppProperties;
import com.cyvotia.app482341.feed.components.Entity;
import com.cyvotia.app482341.feed.components.Feed;
import com.cyvotia.app482341.feed.components.FeedEntity;
import com.cyvotia.app482341.feed.parser.FeedParseResult;
import com.cyvotia.app482341.feedstore.SyncCounts;
import com.cyvotia.app482341.m.FixedUrlSource;
import com.j256.ormlite.dao.Dao;

import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Stored feeds: a new download is synced into the stored rows; read entries are trimmed. */
public class FeedSyncTest extends AppTestBase {
	@Before
	public void setUp() throws Exception {
		ServiceRegistry.getInstance().start(app);
		ServiceRegistry.getInstance().getDatabaseModule().start(app);
	}

	private static SQLiteDatabase db() {
		return ServiceRegistry.getInstance().getDatabaseModule().getHelper().getReadableDatabase();
	}

	private static long count(String sql) {
		return DatabaseUtils.longForQuery(db(), sql, null);
	}

	/**
	 * The list is raw, so each item is cast to Entity; every title is followed by '|', so an empty
	 * list gives an empty string.
	 */
	private static String titles(List entries) {
		StringBuilder s = new StringBuilder();
		for (Object e : entries) {
			s.append(((Entity) e).getTitle()).append('|');
		}
		return s.toString();
	}

	@Test
	public void syncAddsUpdatesAndMarksGoneEntriesRead() throws Exception {
		// Stores the home feed's four entries, all unread.
		FeedLoader.getInstance().loadFeed(app, NEWS, null);
		Feed stored = FeedLoader.findFeed(NEWS);
		// The second edition is only parsed through the feed parser, not stored, so the sync below
		// is the first write of its entries.
		Feed later = ((FeedParseResult) ServiceRegistry.getInstance().getFeedModule().getFeedParser()
				.load(new FixedUrlSource("http://localhost:8765/feeds/news2.rss"), null)).getFeed();

		// Processed equals the sum of the other three counts here: 1 + 2 + 2 = 5.
		SyncCounts counts = new OrmFeedStore(app, stored).sync(later.getEntries(), null);
		assertEquals(1, counts.added);
		assertEquals(2, counts.updated);
		assertEquals(2, counts.deleted);
		assertEquals(5, counts.processed);
		// the gone entries are kept but read, and the list leaves them out
		assertEquals(2, count("SELECT COUNT(*) FROM Entity WHERE status=1"));
		// Only the three entries still present after the sync are listed, in this order.
		assertEquals("Harbour festival this weekend|Morning podcast: the new fish market|Video: ships leaving the harbour|",
				titles(FeedLoader.findFeedEntries(stored)));

		// downloading the first edition again reuses the Feed row and its links
		FeedParseResult again = FeedLoader.getInstance().loadFeed(app, NEWS, null);
		assertEquals(stored.getId(), again.getFeed().getId());
		assertEquals(1, count("SELECT COUNT(*) FROM Feed"));
		// Five links: the four from the first download plus the one the sync added, with none
		// duplicated by the reload.
		assertEquals(5, count("SELECT COUNT(*) FROM FeedEntity"));
		assertEquals(4, again.getFeed().getEntries().size());
		// The festival entry, listed after the sync, is read again once the first edition is
		// synced back over it.
		assertEquals(1, count("SELECT status FROM Entity WHERE url='http://localhost:8765/news/festival.html'"));
	}

	@Test
	public void trimTaskPrunesReadEntriesPastMaxEntries() throws Exception {
		FeedLoader.getInstance().loadFeed(app, NEWS, null);
		Feed feed = FeedLoader.findFeed(NEWS);
		Dao entities = ServiceRegistry.getInstance().getDatabaseModule().getHelper().getDao(Entity.class);
		Dao links = ServiceRegistry.getInstance().getDatabaseModule().getHelper().getDao(FeedEntity.class);
		// 110 extra read entries, each linked to the feed, push the read count over the limit the
		// trim keeps.
		for (int i = 0; i < 110; i++) {
			Entity e = new Entity();
			e.setUrl("http://localhost:8765/old/" + i);
			e.setStatus(1);
			entities.create(e);
			links.create(new FeedEntity(feed, e));
		}
		// get blocks up to 10 s for the task to finish.
		new TrimEntriesTask().execute(new Context[] {app}).get(10, TimeUnit.SECONDS);

		// 110 read entries come down to 100, so 10 are pruned.
		assertEquals(100, count("SELECT COUNT(*) FROM Entity WHERE status=1"));
		// unread entries stay, and no link points at a pruned entry
		assertEquals(4, count("SELECT COUNT(*) FROM Entity WHERE status=0"));
		// Links refer to entities by URL; none may be left pointing at a pruned entry.
		assertEquals(0, count("SELECT COUNT(*) FROM FeedEntity WHERE entity_id NOT IN (SELECT url FROM Entity)"));
	}

	@Test
	public void sizeLimitOfZeroMeansNone() throws Exception {
		// The private properties field of AppProperties is read through reflection so the setting
		// can be changed in place.
		Properties settings = ReflectionHelpers.getField(AppProperties.getInstance(), "properties");
		settings.setProperty("feed.provider.maxDataSizeBytes", "0");
		try {
			// The feed module is stopped and started again so that it picks up the new limit.
			ServiceRegistry.getInstance().getFeedModule().stop(app);
			ServiceRegistry.getInstance().getFeedModule().start(app);
			FeedParseResult result = FeedLoader.getInstance().loadFeed(app, NEWS, null);
			// Of the two bits in the mask, only 0x1000000 must be set.
			assertEquals(0x1000000, result.getFlags() & 0x11000000);
			assertEquals(4, result.getFeed().getEntries().size());
		} finally {
			// The value is put back in finally, so a failing assertion still leaves the original
			// limit for later tests.
			settings.setProperty("feed.provider.maxDataSizeBytes", "5242880");
		}
	}
}
