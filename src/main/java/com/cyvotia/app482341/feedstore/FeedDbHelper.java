/*
 * Builds and upgrades the feed database by running XML scripts from the app assets through
 * SqliteScriptExecutor. onCreate runs the create script, and onUpgrade runs the update script when
 * the version rises. Script failures are logged rather than thrown, so opening the database goes
 * on.
 */
package com.cyvotia.app482341.feedstore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app482341.errors.ErrorLogger;
import com.cyvotia.app482341.errors.WrappedException;
import com.cyvotia.app482341.script.SqliteScriptExecutor;
import com.cyvotia.app482341.tracking.ManagerModule;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

public final class FeedDbHelper extends OrmLiteSqliteOpenHelper {
  ////the context
  private Context context=null;
  /**
   * Used only to name the database in the create log message.
   */
  private String dbName = null;

  public FeedDbHelper(Context context, String dbName, int currVersion) 
  {
    //the constructor
    super(context, dbName, null, currVersion);    
    //remember the context
    this.context=context;
    this.dbName = dbName;
  }

  @Override
  public final void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) 
  {
    ManagerModule.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper creating DB "+dbName);
    // create the tables
    SqliteScriptExecutor executor = new SqliteScriptExecutor(db, "db_create.xml");
    try {
    	executor.loadFromAssets(context);
    } catch(WrappedException e) {
    	ErrorLogger.log(e);
    }
    
    // With oldV 1 and newV 0, the version check in onUpgrade fails, so this call only logs.
    onUpgrade(db, connectionSource, 1, 0);
  }//end onCreate()

  @Override
  public final void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldV, int newV) {
    ManagerModule.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper onUpgrade");
    // Equal or lower target versions skip the update script and only log.
    if(newV>oldV) {
    	//only handle upgrade scenario
        SqliteScriptExecutor executor = new SqliteScriptExecutor(db, "db_update.xml");
        try {
        	executor.loadFromAssets(context);
        } catch(WrappedException e) {
        	ErrorLogger.log(e);
        }
    }
  }
}
