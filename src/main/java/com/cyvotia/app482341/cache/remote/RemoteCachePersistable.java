/*
 * A cache entry keyed by a URL that loads itself from a remote provider and saves its state as a
 * string map in the app cache directory. load(Context, ItemCallback) first asks the subclass's
 * checkStatus, then calls loadFromProvider only while the connection is CONNECTED, and stamps
 * lastLoadTime when the status masks to 16777216. toMap and fromMap carry result, url and
 * lastLoadTime through the maps that CacheFileStore and FilePersistable write. getFileName gives
 * AndroidCachePersistable its file name, and LoadingCache raises attempts through
 * incrementAttempts before it queues a load.
 */
package com.cyvotia.app482341.cache.remote;

import android.content.Context;

import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.callbacks.ItemCallback;
import com.cyvotia.app482341.cache.store.AndroidCachePersistable;
import com.cyvotia.app482341.cache.task.Loadable;
import com.cyvotia.app482341.m.UrlSource;
import com.cyvotia.app482341.tracking.ConnectionState;
import com.cyvotia.app482341.tracking.ManagerModule;
import com.cyvotia.app482341.util.BigIntHasher;

import java.util.HashMap;
import java.util.Map;

public abstract class RemoteCachePersistable
        extends AndroidCachePersistable
        implements Loadable, UrlSource {
    /**
     * The URL is also the cache key and the input to the file name, so setUrl changes all three.
     */
    protected String key;
    protected int result = 17895697;
    protected int attempts = 0;
    protected long lastLoadTime = -1L;

    @Override
    public final Comparable getKey() {
        return this.key;
    }

    @Override
    public final String getUrl() {
        return this.key;
    }

    public final void setUrl(String url) {
        this.key = url;
    }

    @Override
    public final int getResult() {
        return this.result;
    }

    @Override
    public final void setResult(int result) {
        this.result = result;
    }

    @Override
    public final String getFileName() {
        return BigIntHasher.md5Hash(this.key);
    }

    @Override
    public final void fromMap(Map map) {
        // A missing "result" or "lastTimeLoadedFromProvider" entry makes the parse throw
        // NumberFormatException, which CacheFileStore.load treats as corruption and answers by
        // deleting the file.
        this.result = Integer.parseInt((String) map.get("result"));
        this.lastLoadTime = Long.parseLong((String) map.get("lastTimeLoadedFromProvider"));
        this.key = ((String) map.get("url"));
    }

    @Override
    public final Map toMap() {
        Map map = new HashMap();
        map.put("result", String.valueOf(this.result));
        map.put("url", this.key);
        map.put("lastTimeLoadedFromProvider", String.valueOf(this.lastLoadTime));
        return map;
    }

    @Override
    public final int load(Context c, ItemCallback callback) {

        int status = checkStatus(c);
        // Example: a status of 268435456 passes this mask test, so the provider is tried. A status
        // of 256 masks to 0 and falls through to the expired branch.
        if ((status & 0x11000000) == 268435456) {
            status = fetchFromProvider(c, callback);
            if ((status & 0x11000000) == 16777216) {
                this.lastLoadTime = System.currentTimeMillis();
            }
        } else if (status == 256) {
            // 256: the cached copy has expired
            ManagerModule.getLogger().info(this.key + " has expired, force load from provider...");

            // If the refresh fails, the method returns the expired status 256, not the fetch
            // result.
            int expiredResult = fetchFromProvider(c, callback);
            if ((expiredResult & 0x11000000) == 16777216) {
                this.lastLoadTime = System.currentTimeMillis();
                return expiredResult;
            } else {
                return status;
            }
        }

        return status;
    }


    private int fetchFromProvider(Context c, ItemCallback callback) {
        // Without a connection the provider is not called, and 268439824 is returned. That value
        // does not mask to 16777216, so lastLoadTime is left unchanged.
        if (ServiceRegistry.getInstance().getConnectivityModule().getConnectionState().equals(ConnectionState.CONNECTED))
            return loadFromProvider(c, callback);
        return 268439824;
    }

    protected abstract int loadFromProvider(Context context, ItemCallback callback);

    protected abstract int checkStatus(Context context);

    /**
     * This overrides FilePersistable's file-reading load, so restore() returns true here without
     * opening any file.
     */
    @Override
    public final boolean load(Context c) {
        return true;
    }

    @Override
    public final int getAttempts() {
        return this.attempts;
    }

    @Override
    public final void incrementAttempts() {
        this.attempts += 1;
    }
}
