/*
 * Stores one feed's entries locally through ORMLite DAOs obtained from the shared database helper.
 * fetchLocal lists the urls of the entries linked to this feed. findMatching reports which of the
 * given entries' urls already exist in the Entity table. insert, update and delete each run a
 * callable in one transaction and return its count. Failed reads are logged and may return null;
 * failed writes are logged and return 0.
 */
package com.cyvotia.app482341.feed;

import android.content.Context;

import com.cyvotia.app482341.errors.ErrorLogger;
import com.cyvotia.app482341.feed.components.Entity;
import com.cyvotia.app482341.feed.components.Feed;
import com.cyvotia.app482341.feed.components.FeedEntity;
import com.cyvotia.app482341.feedstore.DbManager;
import com.cyvotia.app482341.feedstore.FeedSyncer;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.Collection;
import java.util.TreeSet;

public final class OrmFeedStore extends FeedSyncer {

	/**
	 * Package visible because the transaction callables read the feed and both DAOs through their
	 * owner reference.
	 */
	Feed feed;
	
	Dao entityDao;
	Dao feedEntityDao;
	
	private TransactionManager transactionManager;
	private OrmLiteSqliteOpenHelper helper;
	
	public OrmFeedStore(final Context context, final Feed feed) throws SQLException {
		super();
		
		helper = DbManager.getInstance().getHelper(context);
		entityDao = helper.getDao(Entity.class);
		feedEntityDao = helper.getDao(FeedEntity.class);
		
		this.feed = feed;
		transactionManager = new TransactionManager(helper.getConnectionSource());
	}
	
	@Override
	public final Collection fetchLocal() {
		GenericRawResults<String[]> rawResults = null;
		Collection<String> result = null;
		try {
			// The join through FeedEntity keeps only the entries mapped to this feed, and the feed
			// id is bound as a query parameter.
			rawResults = entityDao.queryRaw("SELECT E.url FROM Entity E "
					+ "INNER JOIN FeedEntity FE ON FE.entity_id = E.url "
					+ "INNER JOIN Feed F ON F.id = FE.feed_id WHERE F.id=?" ,
					String.valueOf(feed.getId()));
			// A TreeSet gives sorted, de-duplicated urls.
			result = new TreeSet<String>();
			for (String[] x : rawResults.getResults()) {
				String url = x[0];
				result.add(url);
			}
			
		} catch (SQLException e) {
			ErrorLogger.log(e);
		} finally {
			if (rawResults != null) {
				try {
					rawResults.close();
				} catch (SQLException e) {
					ErrorLogger.log(e);
				}
			}
		}
		
		
		return result;

	}

	@Override
	public final Collection findMatching(final Collection x) {
		Collection<String> result = null;
		GenericRawResults<String[]> rawResults = null;
		// A null or empty input returns null without touching the database.
		if (x != null && x.size() > 0) {
			try {
				StringBuilder s = new StringBuilder();
				s.append("SELECT E.url FROM Entity E WHERE E.url IN (");
				int i=0;
				// Urls are inlined as literals rather than bound. For example, urls a and b'c
				// build IN ('a','b''c'), and a null url becomes the text null.
				for (Entity e : (Collection<Entity>)x) {
					if (i > 0) {
						s.append(",");
					}
					s.append("'");
					// quotes inside the url are doubled to keep the literal intact
					s.append(String.valueOf(e.getUrl()).replace("'", "''"));
					s.append("'");
					
					i++;
				}
				s.append(")");
				
				// No placeholders remain in the statement, so an empty argument array is passed.
				rawResults = entityDao.queryRaw(s.toString(), EMPTY_ARGS);
				
				result = new TreeSet<String>();
				for (String[] url : rawResults.getResults()) {
					result.add(url[0]);
				}
			} catch (SQLException e) {
				ErrorLogger.log(e);
			} finally {
                if (rawResults != null) {
                    try {
                        rawResults.close();
                    } catch (SQLException e) {
                        ErrorLogger.log(e);
                    }
                }
            }
        }

		return result;
	}

	@Override
	public final int insert(final Collection items) {
		int result = 0;
		try {

			if (items != null) {
				// The cast relies on the callable returning its count as an Integer; an
				// SQLException inside it is logged and leaves the result at 0.
				result = ((Integer) transactionManager.callInTransaction(new CreateEntriesCallable(this, items))).intValue();
			}
		} catch (SQLException e) {
			ErrorLogger.log(e);
		}
		return result;
	}

	@Override
	public final int update(final Collection items) {
		int result = 0;
		try {

			if (items != null) {
                 result = ((Integer) transactionManager.callInTransaction(new UpdateEntriesCallable(this, items))).intValue();
			}

		} catch (SQLException e) {
			ErrorLogger.log(e);
		}
		return result;
	}

	@Override
	public final int delete(final Collection items) {
		int result = 0;
		try {
	
			if (items != null) {
				// marks the entries as read
				result = ((Integer) transactionManager.callInTransaction(new MarkReadCallable(this, items))).intValue();
			}

		} catch (SQLException e) {
			ErrorLogger.log(e);
		}
		return result;
	}

	/**
	 * Shared empty argument array for raw queries that have no placeholders.
	 */
	private final static String[] EMPTY_ARGS = new String[0];

	
}
