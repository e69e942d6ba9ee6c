/*
 * Tests of the choice RemoteCachePersistable.load makes from an entry's stored status; Ref fixes
 * what checkStatus and loadFromProvider return and counts fetches. A status of 16777233 is
 * returned with no fetch. A status of 256 leads to a fetch, whose answer 16777217 is returned with
 * the last-load time recorded. A fetch answering 268435457 leaves the status at 256 and the time
 * at "-1".
 */
package com.cyvotia.app482341.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.cyvotia.app482341.AppTestBase;
import com.cyvotia.app482341.cache.remote.RemoteCachePersistable;
import com.cyvotia.app482341.callbacks.ItemCallback;

import org.junit.Before;
import org.junit.Test;

public class RemoteCachePersistableTest extends AppTestBase {
	/** An entry whose stored status and provider answer are given. */
	private static final class Ref extends RemoteCachePersistable {
		final int status;
		final int provided;
		/**
		 * Counts calls to loadFromProvider, so a test can tell whether load fetched.
		 */
		int fetches;

		Ref(int status, int provided) {
			this.status = status;
			this.provided = provided;
			setUrl("http://localhost:8765/x");
		}

		@Override
		protected int checkStatus(Context c) {
			return status;
		}

		@Override
		protected int loadFromProvider(Context c, ItemCallback cb) {
			fetches++;
			return provided;
		}

		@Override
		public boolean isLoaded() {
			return false;
		}

		String lastLoad() {
			// The last-load time, read from the entry's map form, where it is held as a String.
			return (String) toMap().get("lastTimeLoadedFromProvider");
		}
	}

	@Before
	public void setUp() throws Exception {
		CacheRulesTest.startImageModules(app);
	}

	// the not-connected branch (268439824, no fetch) is taken by tracking/ConnectivityJobTest
	@Test
	public void expiredCopyIsRefetchedAndKeepsItsStatusWhenTheRefreshFails() {
		Ref fresh = new Ref(16777233, 16777217);
		assertEquals(16777233, fresh.load(app, null));
		assertEquals(0, fresh.fetches);

		Ref refreshed = new Ref(256, 16777217);
		assertEquals(16777217, refreshed.load(app, null));
		assertNotEquals("-1", refreshed.lastLoad());

		Ref failed = new Ref(256, 268435457);
		assertEquals(256, failed.load(app, null));
		assertEquals(1, failed.fetches);
		assertEquals("-1", failed.lastLoad());
	}
}
