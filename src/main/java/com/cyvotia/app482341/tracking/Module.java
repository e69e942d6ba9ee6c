/*
 * Base for app modules that makes start and stop idempotent. start calls initialize only while the
 * module is not started and records its boolean result; stop calls onStop only when started,
 * clearing the flag first. The lifecycle callbacks default to no-ops, and isEnabled defaults to
 * true.
 */
package com.cyvotia.app482341.tracking;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public abstract class Module implements Lifecycle {

	boolean started = false;
	
	@Override
	public final void start(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException {
		if(!started)
			started = initialize(context);
	}
	
	@Override
	public final void stop(Context context) throws IOException {
		if(started) {
			// The flag is cleared before onStop, so the module counts as stopped even if onStop
			// throws.
			started = false;
			
			onStop(context);
		}
	} 
	
	@Override
	public void onResume(Context context) throws IOException{}
	@Override
	public void onPause(Context context) {}
	@Override
	public void onBackground(Context context) {}
	@Override
	public void onForeground(Context context) {}
	
	protected void onStop(Context context) throws IOException{}
	@Override
	public boolean isEnabled() {
		return true;
	}
	
	protected abstract boolean initialize(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;
}
