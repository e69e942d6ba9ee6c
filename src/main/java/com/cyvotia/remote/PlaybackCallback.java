package com.cyvotia.remote;

import android.os.RemoteException;

/**
 * Events the audio playback service sends to its client. Progress and buffer values are fractions.
 */
public interface PlaybackCallback {

	public void onStarted() throws RemoteException;

	public void onSeekComplete() throws RemoteException;

	public void onResumed() throws RemoteException;

	public void onStopped() throws RemoteException;

	public void onProgress(float progress) throws RemoteException;

	public void onPrepared() throws RemoteException;

	public void onPaused() throws RemoteException;

	public void onError(String error) throws RemoteException;

	public void onCompleted() throws RemoteException;

	public void onBuffer(float progress) throws RemoteException;
}
