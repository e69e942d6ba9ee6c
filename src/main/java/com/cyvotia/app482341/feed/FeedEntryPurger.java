/*
 * Deletes a set of stale entry ids through the owning EntryPruner's two DAOs, packaged as a
 * Callable so a caller can run it as one unit of work. For each id it first removes the
 * feed-to-entity link rows whose entity_id matches, then the entity rows whose url matches. It
 * returns the number of entity rows deleted.
 */
package com.cyvotia.app482341.feed;

import com.cyvotia.app482341.tracking.ManagerModule;
import com.j256.ormlite.stmt.PreparedDelete;

import java.sql.SQLException;
import java.util.Set;
import java.util.concurrent.Callable;

final class FeedEntryPurger implements Callable {
    final EntryPruner owner;
    final Set staleIds;

    FeedEntryPurger(EntryPruner entrypruner, Set set) {
        owner = entrypruner;
        staleIds = set;
    }

    public final Object call() throws SQLException {
        int deleted = 0;
        Set set = staleIds;
        // The raw Set is cast to strings, so any non-String element fails with ClassCastException.
        for(final String id : (Set<String>)set) {
            ManagerModule.getLogger().info((new StringBuilder()).append("FeedEntryPurger purging entry ")
                    .append(id).toString());
            // The count of link rows deleted here is not added to the returned total.
            owner.feedEntityDao.delete((PreparedDelete) owner.feedEntityDao.
                    deleteBuilder().where().eq("entity_id", id).prepare());
            deleted = owner.entityDao.delete((PreparedDelete) owner.entityDao.
                    deleteBuilder().where().eq("url", id).prepare()) + deleted;
        }
        return deleted;
    }
}
