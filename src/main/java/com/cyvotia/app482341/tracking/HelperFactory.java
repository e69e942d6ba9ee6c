/*
 * Supplies ORMLite with the app's database helper: each getHelper call builds a new FeedDbHelper
 * from the owning DatabaseModule's database name and version, read at call time.
 */
package com.cyvotia.app482341.tracking;

import android.content.Context;

import com.cyvotia.app482341.feedstore.FeedDbHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

final class HelperFactory implements OpenHelperManager.SqliteOpenHelperFactory {
	
	final DatabaseModule owner;
	
	HelperFactory(DatabaseModule owner) {
		this.owner = owner;
	}
	
	@Override
	public final OrmLiteSqliteOpenHelper getHelper(Context ctx) {
		return new FeedDbHelper(ctx, owner.dbName, owner.dbVersion);
		
	}
}
