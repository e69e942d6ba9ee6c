/*
 * Collects the urls of read entries beyond a given count and passes them to FeedEntryPurger in a
 * single transaction. pruneTo skips the first max rows of the read-entry query, gathers the urls
 * of the remaining rows into a set, and returns the count the purger reports, or 0 when nothing
 * was collected.
 */
package com.cyvotia.app482341.feed;

import android.content.Context;
import android.database.Cursor;

import com.cyvotia.app482341.feed.components.Entity;
import com.cyvotia.app482341.feed.components.FeedEntity;
import com.cyvotia.app482341.feedstore.DbManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

public final class EntryPruner {
	Dao entityDao;
	Dao feedEntityDao;
	
	private TransactionManager transactionManager;
	private OrmLiteSqliteOpenHelper dbHelper;
	
	public EntryPruner(final Context context) throws SQLException {
		super();
		
		dbHelper = DbManager.getInstance().getHelper(context);
		entityDao = dbHelper.getDao(Entity.class);
		feedEntityDao = dbHelper.getDao(FeedEntity.class);
		
		transactionManager = new TransactionManager(dbHelper.getConnectionSource());
	}
    
    public final int pruneTo(int max) throws SQLException {
        int result = 0;
        Cursor cursor = null;
        try {
            // read entries have status 1
            cursor = dbHelper.getReadableDatabase().rawQuery("SELECT E.url FROM Entity E where E.status=?", new String[] {String.valueOf(1)});
            Set ids = null;
            // With fewer than max read rows nothing is collected. With exactly max rows the skip
            // loop runs off the end, so isAfterLast is true. A max of 0 moves once and collects
            // every read row.
            if (cursor.getCount() >= max) {
                // skip the first max rows, collect the rest
                for (int i=0; i<=max; i++) {
                    // For example, max 100 with 150 read rows stops on row 101 and collects rows
                    // 101 to 150, which is 50 urls.
                    boolean moved = cursor.moveToNext();
                    if (!moved) {
                        break;
                    }
                }
                if (!cursor.isAfterLast()) {
                    ids = new HashSet();
                    do {
                        String url = cursor.getString(0);
                        ids.add(url);
                    } while (cursor.moveToNext());
                }
            }
            // Closed before the transaction starts, so the cursor is not held open during the
            // purge; the finally block only closes it if an earlier step threw.
            cursor.close();
            
            // A null or empty set skips the transaction entirely and leaves the result at 0.
            if (ids != null && ids.size() > 0) {
            	result = ((Integer) transactionManager.callInTransaction(new FeedEntryPurger(this, ids))).intValue();
            }
    
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }
}
