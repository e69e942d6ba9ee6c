// Stand-in for Socialize SocializeUI (outside library); only the members this app calls.
package com.socialize.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.socialize.entity.Entity;
import com.socialize.ui.actionbar.ActionBarListener;
import com.socialize.ui.actionbar.ActionBarOptions;

/** Wraps the app's layout with a plain bar naming the entity below it; no network. */
public class SocializeUI {

	public View showActionBar(Activity activity, int layoutId, Entity entity, ActionBarOptions options, ActionBarListener listener) {
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		View content = LayoutInflater.from(activity).inflate(layoutId, root, false);
		if (options.isAddScrollView()) {
			ScrollView scroll = new ScrollView(activity);
			scroll.addView(content);
			content = scroll;
		}
		root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		TextView bar = new TextView(activity);
		bar.setText(entity.getDisplayName());
		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return root;
	}
}
