/*
 * Holds an int flags value in one field that subclasses may also write directly, starting from its
 * initial value.
 */
package com.cyvotia.app482341.m;

public abstract class BaseFlagged implements Flagged {

	/**
	 * The current flags of the object.
	 */
	protected int flags = 268435456;

    @Override
    public final int getFlags() {
        return this.flags;
    }

    @Override
    public final void setFlags(final int flags) {
        this.flags = flags;
    }
}
