package com.cyvotia.app482341.tracking;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

/**
 * Start/stop hooks and lifecycle callbacks for application modules.
 */
public interface Lifecycle {

    /**
     * Starts the object.
     * @param context
     * @throws IOException
     * @throws ClassNotFoundException
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws JSONException
     */
    public void start(Context context) throws IOException, ClassNotFoundException, IllegalAccessException,
            InstantiationException, JSONException;

    /**
     * Stops the object.
     * @param context
     * @throws IOException
     */
    public void stop(Context context) throws IOException;
    
    /**
     * Determine if this object is enabled.
     */
	public boolean isEnabled();
	
	/**
	 * @param context
	 * @throws IOException
	 */
	public void onResume(Context context) throws IOException;
	
	/**
	 * @param context
	 */
	public void onPause(Context context);
	
	/**
	 * Module's default does nothing; ImageModule pauses its image cache here.
	 */
	public void onBackground(Context context);
	/**
	 * Module's default does nothing; ImageModule resumes its image cache here.
	 */
	public void onForeground(Context context);
}
