/*
 * Adapts an Android Cursor to QueryResult, moving to the first row at construction so that hasRows
 * tells whether the query returned anything at all.
 */
package com.cyvotia.app482341.script;

import android.database.Cursor;

public final class CursorResult extends QueryResult {

    private Cursor c;

    private boolean hasMore = false;

    public CursorResult(Cursor c) {
        this.c = c;
        this.hasMore = this.c.moveToFirst();
    }

    @Override
    public final boolean hasRows() {
        return hasMore;
    }

    @Override
    public final boolean nextBoolean() {
        // Each next call reads column index 1 of the current row and then advances, so hasMore
        // afterwards says whether another row is left; call it only while hasRows is true.
        boolean value =  c.getInt(1) == 1;
        hasMore = c.moveToNext();
        return value;
    }

    @Override
    public final long nextLong() {
        long value =  c.getLong(1);
        hasMore = c.moveToNext();
        return value;
    }

    @Override
    public final boolean hasColumn(String columnName) {
        return c.getColumnIndex(columnName) >= 0;
    }

    @Override
    public final void close() {
        c.close();
    }
}
