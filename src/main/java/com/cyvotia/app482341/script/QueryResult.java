/*
 * The row access a dependency check needs: whether rows exist, one boolean or long value, a column
 * lookup, and release.
 */
package com.cyvotia.app482341.script;

public abstract class QueryResult {

    public abstract boolean hasRows();

    public abstract boolean nextBoolean();

    public abstract long nextLong();

    public abstract boolean hasColumn(String columnName);

    public abstract void close();
}
