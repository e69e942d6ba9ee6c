/*
 * Updates a batch of stored entries inside the feed store's update transaction. Each entry gets a
 * modification time one second later than the previous one, starting one second after now. It
 * returns how many updates affected exactly one row, so entries with no stored row are not
 * counted.
 */
package com.cyvotia.app482341.feed;

import com.cyvotia.app482341.feed.components.Entity;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Collection;
import java.util.concurrent.Callable;

final class UpdateEntriesCallable implements Callable {
	final OrmFeedStore owner;
	final Collection entries;

	UpdateEntriesCallable(final OrmFeedStore store, final Collection items) {
		owner = store;
		entries = items;
	}

	@Override
    public final Object call() throws SQLException {
        final Calendar calendar = Calendar.getInstance();
        int count = 0;
        for (Object item : entries) {
            Entity entry = (Entity) item;
            // each entry gets a modification time one second after the previous one
            calendar.add(Calendar.SECOND, 1);
            entry.setDateModified(calendar.getTime());
            // An SQLException ends the loop here and propagates to the transaction manager.
            boolean updated = owner.entityDao.update(entry) == 1;
            if (updated) {
                count++;
            }
        }
        return Integer.valueOf(count);
    }
}
