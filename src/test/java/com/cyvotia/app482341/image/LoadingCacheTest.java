/*
 * Tests of ImageCache loading against the local backend. A URL that serves something other than an
 * image is retried, with attempts counted on its ImageCacheRef. Once past the maximum, it is
 * answered at once from its stored failure result. A load of a key never stored answers at once
 * with a null item. The callback records the last item, the last result and how many results came.
 */
package com.cyvotia.app482341.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyvotia.app482341.AppTestBase;
import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.TestApp;
import com.cyvotia.app482341.callbacks.ItemCallback;
import com.cyvotia.app482341.image.cache.ImageCache;
import com.cyvotia.app482341.image.cache.ImageCacheRef;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE) // real decoding: a stream that is no image fails
public class LoadingCacheTest extends AppTestBase {
	private ImageCache cache;
	private Object item;
	private Integer result;
	private int results;

	/**
	 * Only onResult is recorded; errors, progress and messages are ignored, so every wait below
	 * counts results.
	 */
	private final ItemCallback callback = new ItemCallback() {
		public void onResult(Object i, Integer r) {
			item = i;
			result = r;
			results++;
		}

		public void onError(Exception e, Integer r) { }

		public void onProgress(Object i, Integer r) { }

		public void onMessage(String m) { }
	};

	@Before
	public void setUp() throws Exception {
		CacheRulesTest.startImageModules(app);
		cache = ServiceRegistry.getInstance().getImageModule().getImageCache();
	}

	@Test
	public void failingImageIsRetriedUntilMaxAttemptsThenAnsweredFromItsResult() {
		// served, but no image: every load fails to decode
		String url = "http://localhost:8765/feeds/news.rss";
		cache.setMaxAttempts(2);
		// With a maximum of 2, each of three requests still loads and raises attempts to 1, 2 and
		// 3 in turn.
		for (int attempt = 1; attempt <= 3; attempt++) {
			// Snapshot of the count, so the wait sees this request's answer and not an earlier
			// one.
			int before = results;
			cache.request(url, callback);
			assertTrue(TestApp.waitFor(() -> results > before, 10000));
			assertEquals(attempt, ((ImageCacheRef) cache.get(url)).getAttempts());
		}
		int failure = ((ImageCacheRef) cache.get(url)).getResult();
		// The mask keeps two bits of the result: the one at 0x10000000 must be set and the one at
		// 0x01000000 clear.
		assertEquals(0x10000000, failure & 0x11000000);
		cache.request(url, callback);
		// answered at once, not queued
		assertEquals(4, results);
		assertEquals(failure, result.intValue());
		assertEquals(3, ((ImageCacheRef) cache.get(url)).getAttempts());
	}

	@Test
	public void loadOfUnknownKeyAnswersNotFound() {
		// load answers synchronously, so results is checked with no wait.
		cache.load("http://localhost:8765/images/unknown.png", callback);
		assertEquals(1, results);
		assertNull(item);
		// 268435457 is 0x10000001, the same masked pattern as the retry failure above.
		assertEquals(268435457, result.intValue());
	}
}
