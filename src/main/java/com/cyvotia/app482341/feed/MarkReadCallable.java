/*
 * Sets each entry named by url to status 1 with a fresh modification time, run inside the feed
 * store's transaction for delete. It returns how many entries were found and updated exactly one
 * row; urls with no stored entry are skipped without error.
 */
package com.cyvotia.app482341.feed;

import com.cyvotia.app482341.feed.components.Entity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.concurrent.Callable;

final class MarkReadCallable implements Callable {
	final OrmFeedStore owner;
	final Collection urls;

	MarkReadCallable(final OrmFeedStore store, final Collection items) {
		owner = store;
		urls = items;
	}

	@Override
    public final Object call() throws SQLException {
        int count = 0;
        for (Object url : urls) {
            String id = (String) url;
            // The url is the entry's id, so it is used directly as the lookup key.
            Entity obj = (Entity) owner.entityDao.queryForId(id);
            boolean markedRead = false;
            if (obj != null) {
                // status 1 marks the entry as read
                obj.setStatus(1);
                obj.setDateModified(new Date());
                markedRead = (owner.entityDao.update(obj) == 1);
            }
            if (markedRead) {
                count++;
            }
        }
        return Integer.valueOf(count);
    }
}
