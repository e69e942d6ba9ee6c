// Stand-in for Socialize SocializeEntityLoader (outside library); only the members this app calls.
package com.socialize.ui;

import android.app.Activity;
import android.content.Context;

import com.socialize.entity.Entity;

public interface SocializeEntityLoader {

	boolean canLoad(Context context, Entity entity);

	void loadEntity(Activity activity, Entity entity);
}
