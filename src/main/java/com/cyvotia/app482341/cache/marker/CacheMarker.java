package com.cyvotia.app482341.cache.marker;

/**
 * Marker interface.
 */
public interface CacheMarker {
}
