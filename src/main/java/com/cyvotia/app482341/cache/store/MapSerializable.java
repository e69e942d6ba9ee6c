package com.cyvotia.app482341.cache.store;

import java.util.Map;

/**
 * Indicates the object can be persisted in a Map as simple strings.
 */
public abstract interface MapSerializable {
    /**
     * Keys and values are Strings. CacheFileStore passes a map that it reuses and clears between
     * entries.
     */
    public abstract void fromMap(Map map);

    public abstract Map toMap();
}
