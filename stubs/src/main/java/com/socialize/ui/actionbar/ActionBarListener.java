// Stand-in for Socialize ActionBarListener (outside library); only the members this app calls.
package com.socialize.ui.actionbar;

public interface ActionBarListener {
}
