/*
 * Keeps a stack of navigation entries and routes each action by its type. Feed and album types go
 * to FeedLoader, -101 starts the message posting activity, -100 starts PhoneGapTabActivity for a
 * result, and every other type goes to the content switcher. handleAction pushes a new action onto
 * the stack before dispatching it, performAction pops an entry and replays it without pushing, and
 * popAction only pops. lastAction holds the entry most recently pushed or popped.
 */
package com.cyvotia.app482341.tracking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app482341.R;
import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.activity.BaseActivity;
import com.cyvotia.app482341.feed.FeedLoader;
import com.cyvotia.app482341.history.HistoryEntry;
import com.cyvotia.app482341.history.HistoryStack;
import com.cyvotia.app482341.messagepostage.MessagePostageActivity;
import com.cyvotia.app482341.phonegap.PhoneGapTabActivity;

public final class ActionModule extends Module {

	private HistoryStack history;
	private HistoryEntry lastAction;
	
	@Override
	protected final boolean initialize(Context context) {
		history = new HistoryStack();
		return true;
	}
	
	/**
	 * Replays with record false, so going back does not push the entry again. Returns false when
	 * history is unset (before initialize) or when the stack is empty.
	 */
	public final boolean performAction(BaseActivity activity) {
		if(history != null) {
			HistoryEntry entry = history.pop();
			if(entry != null) {
				lastAction = entry;
				dispatchAction(activity, entry.url, entry.title, entry.type, false);
				
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Drops the top entry without dispatching it, but still updates lastAction.
	 */
	public final boolean popAction() {
		if(history != null) {
			HistoryEntry entry = history.pop();
			if(entry != null) {
				lastAction = entry;
				
				return true;
			}
		}
		return false;
	}
	
	public final void handleAction(BaseActivity activity, String url, String title, int type) {
		dispatchAction(activity, url, title, type, true);
	}
	
	/**
	 * When record is true the action is new: it is pushed onto the stack, and the same flag is
	 * passed on to FeedLoader.
	 */
	private final void dispatchAction(BaseActivity activity, String url, String title, int type, boolean record) {
		// -101 opens the message view, -100 the PhoneGap view; neither is recorded in the history
		if(record
				&& type != -101
				&& type != -100
		) {
			// handleAction does not null-check history, so initialize must have run before any
			// recorded action.
			lastAction = history.push(url, title, type);
		}
		
		switch(type) {
			case R.id.feedview:
				FeedLoader.getInstance().loadFeedView(activity, url, title, record);
				break;
			case R.id.albumview:
				FeedLoader.getInstance().loadAlbumView(activity, url, title, record);
				break;
			case -101:
				Intent messageIntent = new Intent(activity, MessagePostageActivity.class);
				messageIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				messageIntent.putExtra("com.cyvotia.app482341.UiExtra.URL", url);
				activity.startActivity(messageIntent);
				break;
			case -100:
				Intent pgintent = new Intent(activity, PhoneGapTabActivity.class);
				pgintent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				
				// The title is passed as the section extra, which PhoneGapTabActivity shows in its
				// header.
				Bundle b = new Bundle();
				b.putString("section", title);
				pgintent.putExtras(b);

				// MainActivity opens the section picked in its drawer from the result.
				activity.startActivityForResult(pgintent, 0);
				break;
			default:
				// Any other type is a view id, shown by the content switcher.
				ServiceRegistry.getInstance().getContentSwitcher().showView(type);
				break;
		}
	}
	
	public final HistoryEntry getLastAction() {
		return lastAction;
	}
}
