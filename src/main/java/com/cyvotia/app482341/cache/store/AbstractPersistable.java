/*
 * Abstract base that adds MapSerializable's map conversion to the persistable hierarchy.
 */
package com.cyvotia.app482341.cache.store;

public abstract class AbstractPersistable implements MapSerializable {
}
