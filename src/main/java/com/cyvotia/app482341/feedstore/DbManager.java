/*
 * Holds one lazily created ORMLite open helper for the process, built by a settable factory.
 * getHelper creates it on first use, and close discards it so the next getHelper builds a fresh
 * one.
 */
package com.cyvotia.app482341.feedstore;

import android.content.Context;

import com.j256.ormlite.android.apptools.ClassNameProvidedOpenHelperFactory;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * Makes a single OrmLiteSqliteOpenHelper available, and provides
 * a mechanism for resetting it
 */
public final class DbManager {
	private static final DbManager instance = new DbManager();
	private OrmLiteSqliteOpenHelper helper = null;
	private OpenHelperManager.SqliteOpenHelperFactory factory;

	public static DbManager getInstance() {
		return instance;
	}
	
	private DbManager() {
	}
	
	/**
	 * Affects only the next helper built; an existing helper is kept until close.
	 */
	public void setFactory(OpenHelperManager.SqliteOpenHelperFactory factory) {
		this.factory = factory;
	}

	public OrmLiteSqliteOpenHelper getHelper(Context ctx) {
		if(helper==null) {
			synchronized(this) {
				if(helper==null) {
					if(factory==null) {
						// When no factory was set, ORMLite's ClassNameProvidedOpenHelperFactory is
						// used and kept.
						factory = new ClassNameProvidedOpenHelperFactory();
					}
					helper = factory.getHelper(ctx);
				}
			}
		}
		return helper;
	}
	
	public void close() {
		synchronized(this) {
			if(helper!=null) {
				//close() and discard the current helper
				try {
          helper.close();
        } catch (NullPointerException e) {}
				helper = null;
			}
		}
	}
}
