package com.cyvotia.app482341.cache.task;

import android.os.AsyncTask;

import com.cyvotia.app482341.errors.ErrorLogger;

/**
 * Runs one LoadRequest in the background. It calls the Loadable's load, stores the status with
 * setResult and reports it through onProgress on the worker, then calls onResult on the main
 * thread in onPostExecute.
 */
public final class LoadTask extends AsyncTask<LoadRequest, Object, Integer> {
	private LoadRequest request;

	@Override
	protected final Integer doInBackground(LoadRequest... args) {
		return this.loadData(args);
	}

	@Override
	protected final void onPostExecute(Integer result) {
		if ((this.request != null) && (this.request.getListener() != null))
			this.request.getListener().onResult(
					this.request.getLoadable(),
					result);
	}

	private Integer loadData(LoadRequest... requests) {
		int retVal;

		try {
			// Only the first request is used. It is kept in a field so that onPostExecute can
			// reach its listener.
			this.request = requests[0];
			retVal = this.request.getLoadable().load(this.request.getContext(), this.request.getListener());
			this.request.getLoadable().setResult(retVal);
			if (this.request.getListener() != null)
				this.request.getListener().onProgress(this.request.getLoadable(), retVal);
		} catch (Exception e) {
			ErrorLogger.log(e);
			// Any exception, including one from a null request, yields 268435712 without calling
			// setResult or onProgress.
			retVal = 268435712;
		}
		return Integer.valueOf(retVal);
	}
}
