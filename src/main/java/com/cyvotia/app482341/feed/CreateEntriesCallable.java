/*
 * Inserts a batch of entries for one feed when the feed store's insert runs it inside a database
 * transaction. For each entry it stamps a creation time, writes the entry row and a feed-to-entry
 * mapping row through the owner's two DAOs, and returns how many entries had both writes report
 * exactly one row.
 */
package com.cyvotia.app482341.feed;

import com.cyvotia.app482341.feed.components.Entity;
import com.cyvotia.app482341.feed.components.FeedEntity;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Collection;
import java.util.concurrent.Callable;

final class CreateEntriesCallable implements Callable {
	final OrmFeedStore owner;
	final Collection entries;

	CreateEntriesCallable(final OrmFeedStore store, final Collection items) {
		owner = store;
		entries = items;
	}

	@Override
    public final Object call() throws SQLException {
        // Starts at now, so the first entry is stamped one second ahead and later entries keep
        // their iteration order by time.
        final Calendar calendar = Calendar.getInstance();
        int count = 0;
        for (Object item : entries) {
            Entity entry = (Entity) item;

            // each entry gets a creation time one second after the previous one
            calendar.add(Calendar.SECOND, 1);
            entry.setDateCreated(calendar.getTime());

            boolean entityCreated = (owner.entityDao.create(entry) == 1);
            FeedEntity feedItem = new FeedEntity();
            feedItem.setFeed(owner.feed);
            feedItem.setEntity(entry);
            boolean mappingCreated = (owner.feedEntityDao.create(feedItem) == 1);
            // Both writes have already run by here, so an entry counts only when each affected
            // exactly one row; an SQLException from either ends the loop and propagates to the
            // transaction.
            boolean overallSuccess = mappingCreated & entityCreated;
            if (overallSuccess) {
                count++;
            }
        }
        return Integer.valueOf(count);
    }
}
