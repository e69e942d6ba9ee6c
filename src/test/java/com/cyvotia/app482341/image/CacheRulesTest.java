/*
 * Tests of the cache's own rules. Entries expire by TTL and lose their file, and a byte capacity
 * evicts the least recently used entry and deletes its file. The image module writes its cache
 * index on stop, reads it back on start, and drops a corrupt one. stored() writes files at the
 * path each ImageCacheRef reports, so the checks can see them deleted.
 */
package com.cyvotia.app482341.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyvotia.app482341.AppTestBase;
import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.cache.Cache;
import com.cyvotia.app482341.cache.store.AppCacheStore;
import com.cyvotia.app482341.image.cache.ImageCache;
import com.cyvotia.app482341.image.cache.ImageCacheRef;
import com.cyvotia.app482341.tracking.ImageModule;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

public class CacheRulesTest extends AppTestBase {
	private static final String URL = "http://localhost:8765/images/city.png";

	/** The modules the image cache leans on, started as SplashActivity starts them. */
	static void startImageModules(Application app) throws Exception {
		// Package-private and static so LoadingCacheTest and RemoteCachePersistableTest start the
		// same modules, in the same order, from their own setUp.
		ServiceRegistry r = ServiceRegistry.getInstance();
		r.getLoggerModule().start(app);
		r.getDisplayModule().start(app);
		r.getStorageModule().start(app);
		r.getConnectivityModule().start(app);
		r.getImageModule().start(app);
	}

	@Before
	public void setUp() throws Exception {
		startImageModules(app);
	}

	private ImageCacheRef stored(String url, int bytes) throws IOException {
		ImageCacheRef ref = new ImageCacheRef();
		ref.setUrl(url);
		// The ref's file is filled with the given number of zero bytes so its size counts and its
		// existence can be checked.
		try (FileOutputStream out = new FileOutputStream(ref.getFile(app))) {
			out.write(new byte[bytes]);
		}
		return ref;
	}

	@Test
	public void expiredEntryIsDroppedWithItsFile() throws Exception {
		Cache cache = new Cache(app, 4, 0);
		// The 80 ms sleep below outlasts this TTL of 50, so the second get must miss.
		cache.setDefaultTTL(50);
		ImageCacheRef ref = stored("a", 10);
		cache.put("a", ref);
		assertNotNull(cache.get("a"));
		Thread.sleep(80);
		assertNull(cache.get("a"));
		// Expiry deletes the entry's file as well as its key.
		assertFalse(ref.getFile(app).exists());
	}

	@Test
	public void byteCapacityEvictsLeastRecentlyUsedAndDeletesItsFile() throws Exception {
		Cache cache = new Cache(app, 4, 0);
		cache.setMaxCapacityBytes(250);
		ImageCacheRef a = stored("a", 100), b = stored("b", 100), c = stored("c", 100);
		cache.put("a", a);
		cache.put("b", b);
		// Touching a makes b the least recently used entry.
		cache.get("a");
		// a and b fill 200 of the 250 bytes; c brings the total to 300, so one 100-byte entry must
		// go, and it is b.
		cache.put("c", c);
		assertEquals(2, cache.keys().size());
		assertNull(cache.get("b"));
		assertFalse(b.getFile(app).exists());
		assertTrue(a.getFile(app).exists() && c.getFile(app).exists());
	}

	@Test
	public void indexSurvivesRestartAndCorruptIndexIsPurged() throws Exception {
		ImageModule images = ServiceRegistry.getInstance().getImageModule();
		ImageCache saved = images.getImageCache();
		ImageCacheRef ref = new ImageCacheRef();
		ref.setUrl(URL);
		// An arbitrary result value that must come back unchanged after a restart.
		ref.setResult(16777217);
		saved.put(URL, ref);
		images.stop(app);
		// Stopping saves the index and starting builds a new cache from it, hence assertNotSame
		// below.
		images.start(app);
		ImageCache restored = images.getImageCache();
		assertNotSame(saved, restored);
		assertEquals(Collections.singleton(URL), restored.keys());
		assertEquals(16777217, ((ImageCacheRef) restored.get(URL)).getResult());

		images.stop(app);
		// The index lives in the directory of an AppCacheStore named image.cache, under that same
		// file name.
		File index = new File(new AppCacheStore("image.cache").getDirectory(app), "image.cache");
		try (FileOutputStream out = new FileOutputStream(index)) {
			out.write("not an index".getBytes());
		}
		try {
			// A start over an unreadable index may throw IOException. Either way, the cache must
			// come up empty and the file must be gone.
			images.start(app);
		} catch (IOException expected) {
			// the registry logs it and goes on
		}
		assertTrue(images.getImageCache().keys().isEmpty());
		assertFalse(index.exists());
	}
}
