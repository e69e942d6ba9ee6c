// Stand-in for Socialize ActionBarOptions (outside library); only the members this app calls.
package com.socialize.ui.actionbar;

public class ActionBarOptions {
	private boolean addScrollView = true;

	public void setAddScrollView(boolean addScrollView) {
		this.addScrollView = addScrollView;
	}

	public boolean isAddScrollView() {
		return addScrollView;
	}
}
