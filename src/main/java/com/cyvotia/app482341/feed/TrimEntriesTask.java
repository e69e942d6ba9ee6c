/*
 * Runs the entry pruning off the main thread on the first context passed in. The limit is the
 * max.entries setting, defaulting to 100. SQL failures are logged, and the task always returns
 * null.
 */
package com.cyvotia.app482341.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.errors.ErrorLogger;

import java.sql.SQLException;

/**
 * Trims entries down to some maximum allowable number.
 *
 */
public final class TrimEntriesTask extends AsyncTask {


	@Override
	protected final Object doInBackground(final Object[] params) {
		return trimEntries((Context[]) params);
	}

	private static Void trimEntries(final Context... contexts) {
		try {
            new EntryPruner(contexts[0]).pruneTo(ServiceRegistry.getInstance()
                    .getConfigModule().getSettings()
                    .getIntProperty("max.entries", 100));
		} catch (SQLException e) {
			ErrorLogger.log(e);
		}
		return null;
	}
}
