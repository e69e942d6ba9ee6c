package com.cyvotia.app482341.feedstore;

import com.cyvotia.app482341.callbacks.StringCallback;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Syncs a list of items with a local store
 */
public abstract class FeedSyncer {
	/**
	 * fetchLocal must not return null, and its collection must be modifiable. Its elements are
	 * compared with the identifiers from findMatching, so both must be values of the same kind.
	 */
	public final SyncCounts sync(Collection items, StringCallback callback) {
		SyncCounts result = new SyncCounts();
		Collection matching = findMatching(items);
		Collection deleteables = fetchLocal();
		// Runs before the loop below empties matching; this leaves only local entries that have no
		// incoming match.
		if(deleteables!=null && matching!=null) deleteables.removeAll(matching);
		// For example, 3 items and 1 deletable give progress messages of 25, 50, 75 and 100
		// percent. With 0 of both, no message is sent.
		int total = items.size() + deleteables.size();
		List insertions = new LinkedList();
		List updates = new LinkedList();
		List deletions = new LinkedList();
		if(matching!=null && matching.size()>0) {
			Object uid;
			for(Object item : items) {
				uid = ((Identifiable)item).getIdentifier();
				if(!matching.contains(uid)) {
					insertions.add(item);
				}
				else {
					updates.add(item);
				}
				// Removing the id means a repeated identifier in items is inserted the second
				// time, not updated.
				matching.remove(uid);
				result.processed++;
				reportProgress(result, callback, total);
			}
			matching.clear();
		}
		else {
			for(Object item : items) {
				insertions.add(item);
				result.processed++;
				reportProgress(result, callback, total);
			}
		}
		if(deleteables.size()>0) {
			for(Object deletable : deleteables) {
				deletions.add(deletable);
				result.processed++;
				reportProgress(result, callback, total);
			}
		}
		if(insertions.size()>0) {
			result.added = insert(insertions);
		}
		if(updates.size()>0) {
			result.updated = update(updates);
		}
		if(deletions.size()>0) {
			result.deleted = delete(deletions);
		}
		return result;
	}

	private static void reportProgress(SyncCounts result, StringCallback callback, int total) {
		if(callback != null) {
			// Rounded to the nearest whole percent.
			callback.onMessage("Updating..." + String.valueOf(Math.round(((float)result.processed / total)*100))+"%");
		}
	}
	
	/**
	 * Fetch all existing items from local store
	 */
	public abstract Collection fetchLocal();
	
	/**
	 * Search for matching items in the local store
	 * @param itemsToSearch Items to search for by their identifier
	 * @return Collection containing identifiers of matching items, if any
	 */
	public abstract Collection findMatching(Collection itemsToSearch);
	
	/**
	 * Save updates to existing items
	 * @param updates Existing items to save
	 */
	public abstract int update(Collection updates);
	/**
	 * Save new items to local store
	 * @param insertions New items to save
	 */public abstract int insert(Collection insertions);
	/**
	 * Delete items from the local store
	 * @param deletions Items to delete
	 */
	public abstract int delete(Collection deletions);
}
