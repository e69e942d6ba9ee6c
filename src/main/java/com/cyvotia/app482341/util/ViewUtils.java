package com.cyvotia.app482341.util;

import android.view.View;
import android.view.ViewGroup;

public final class ViewUtils {
	
	/** 
	 * Returns the next child id for a child added to the 
	 * given view group based on that ViewGroup's existing 
	 * children's ids.
	 * 
	 * If no children are present, one is returned. If the view
	 * is not a ViewGroup, Integer.MAX_VALUE is returned.
	 */
	public static int nextChildId(View view) {
		int maxId = Integer.MAX_VALUE;
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Starting at 0 means children with View.NO_ID (-1) still give 1. A child id of
			// MAX_VALUE is returned unchanged instead of overflowing.
			maxId = 0;
			final int childCount = group.getChildCount();
			for (int i = 0; i < childCount; i++) {
				int currentId = group.getChildAt(i).getId();
				maxId = Math.max(maxId, currentId);
			}
			
			if (maxId < Integer.MAX_VALUE) { 
				maxId += 1;
			} 
		}
		return maxId;
	}

}
