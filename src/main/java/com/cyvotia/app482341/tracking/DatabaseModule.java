/*
 * Sets up the ORMLite helper through DbManager with db.version (default 1) and db.name (default
 * cyvotia.db), and starts a TrimEntriesTask once a helper exists. isEnabled reports false for this
 * module. onStop cancels the task, closes the database and clears ORMLite's DAO cache even if
 * closing fails.
 */
package com.cyvotia.app482341.tracking;

import android.content.Context;

import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.errors.ErrorLogger;
import com.cyvotia.app482341.feed.TrimEntriesTask;
import com.cyvotia.app482341.feedstore.DbManager;
import com.cyvotia.app482341.util.Hashing;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;

import java.io.IOException;

public final class DatabaseModule extends Module {

	private OrmLiteSqliteOpenHelper helper;
	private TrimEntriesTask task = null;
	String dbName;
	int dbVersion;

	private boolean randomName = false;

	@Override
	public final boolean isEnabled() {
		return false;
	}
	
	@Override
	protected final boolean initialize(Context context) {
        dbVersion = ServiceRegistry.getInstance().getConfigModule().getSettings().getIntProperty("db.version", 1);
		if (randomName) {
			dbName = Hashing.md5Hex(String.valueOf(Math.random()));
		} else {
			dbName = ServiceRegistry.getInstance().getConfigModule().getSettings().getPropertyOrDefault("db.name", "cyvotia.db");
		}
		
		HelperFactory factory = new HelperFactory(this);
		DbManager.getInstance().setFactory(factory);
		helper = DbManager.getInstance().getHelper(context);
		
		// Any earlier trim task is cancelled before a new one starts, so at most one runs at a
		// time.
		if (helper != null && !randomName) {
			if (task != null) {
				task.cancel(true);
			}
			task = new TrimEntriesTask();
			task.execute(new Context[] { context });
		}
		// A null helper leaves the module not started, so a later stop skips onStop.
		return helper != null;
	}
	
    @Override
    protected final void onStop(Context context) throws IOException {
    	try
    	{
	        if (task != null) {
	            task.cancel(true);
	            task = null;
	        }
	        DbManager.getInstance().close();
    	}
    	catch(Exception e) {
    		// Close failures are logged instead of thrown, so super.onStop still runs.
    		ErrorLogger.log(e);
    	}finally {
	        // Runs in finally, so cached DAOs are dropped even when close throws.
	        DaoManager.clearCache();
    	}
        super.onStop(context);
    }
    
    public final OrmLiteSqliteOpenHelper getHelper() {
    	return helper;
    }
    

}
