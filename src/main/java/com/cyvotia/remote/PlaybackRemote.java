/*
 * Every call declares RemoteException, as binder calls do. A client gives the feed, media, title
 * and entry addresses through init, then drives playback with prepare, play, pause, resume, seekTo
 * and release. It hears back through the PlaybackCallback passed to registerCallback.
 * unregisterCallback takes no argument.
 */
package com.cyvotia.remote;

import android.os.RemoteException;

/**
 * Calls a client makes on the audio playback service.
 */
public interface PlaybackRemote {

	public void init(String feedUrl, String mediaUrl, String title, String entryUrl) throws RemoteException;

	public String getCurrentUrl() throws RemoteException;

	public void seekTo(int msec) throws RemoteException;

	public int getDuration() throws RemoteException;

	public float getBufferedPercent() throws RemoteException;

	public boolean isPlaying() throws RemoteException;

	public void prepare() throws RemoteException;

	public void startTracking() throws RemoteException;

	public void stopTracking() throws RemoteException;

	public void play() throws RemoteException;

	public void pause() throws RemoteException;

	public void resume() throws RemoteException;

	public void release() throws RemoteException;

	public void registerCallback(PlaybackCallback callback) throws RemoteException;

	public void unregisterCallback() throws RemoteException;
}
