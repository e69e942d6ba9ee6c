/*
 * Switches the main content area between child views of a ViewFlipper with fade animations.
 * initialize must get an Activity whose layout holds the flipper. showView and showViewWithTag
 * then look a child up by id, optionally attach tag objects to it, and display it. viewIdFor maps
 * a content type string to the id to pass in.
 */
package com.cyvotia.app482341.tracking;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app482341.R;

import java.util.Map;
import java.util.TreeMap;

public final class ContentSwitcher extends Module {
	
	/**
	 * Types not listed here, and null, fall back to the feed view in viewIdFor.
	 */
	private static final Map viewIds = new TreeMap();
	
	static {
		viewIds.put("album", R.id.albumview);
		viewIds.put("rss", R.id.feedview);
		viewIds.put("message", -101);
		viewIds.put("html", -100);
	}
			
	private Activity activity;
	private ViewFlipper flipper;

	@Override
	protected final boolean initialize(Context ctx) {
		boolean success = false;
		
		if (ctx instanceof Activity) {
			activity = (Activity) ctx;
			flipper = (ViewFlipper) activity.findViewById(R.id.main_content_flipper);
			if (flipper != null) {
				flipper.setInAnimation(ctx, android.R.anim.fade_in);
				flipper.setOutAnimation(ctx, android.R.anim.fade_out);
			}
			success = flipper != null;
		}
		return success;
	}
	
	public final View showView(int viewId) {
		return showViewWithTag(viewId, (Object[]) null);
	}
	
	public final View showViewWithTag(int viewId, Object... tags) {
		ensureFlipper();
		View view = flipper.findViewById(viewId);
		// The tags array itself becomes the view's tag; showView passes null, so any earlier tag
		// stays in place.
		if (tags != null) {
			view.setTag(tags);
		}
		
		int pos = flipper.indexOfChild(view);
		ManagerModule.getLogger().debug("Showing view " + viewId + " at index " + pos);
	
		flipper.setDisplayedChild(pos);
		return view;
	}
	
	
	public static int viewIdFor(String contentType) {
		int id = R.id.feedview;
		if (contentType != null && viewIds.containsKey(contentType)) { 
			id = (Integer) viewIds.get(contentType);
		}
		return id;
	}
	
	
	private final void ensureFlipper() {
		if (flipper == null && activity != null) {
			flipper = (ViewFlipper) activity.findViewById(R.id.main_content_flipper);			
		} 
	}
}
