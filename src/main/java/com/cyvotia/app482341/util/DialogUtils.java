package com.cyvotia.app482341.util;

import android.app.AlertDialog;
import android.content.Context;

import com.cyvotia.app482341.R;
import com.cyvotia.app482341.errors.ErrorLogger;

public final class DialogUtils {
	
	/**
	 * Convenience method that creates and shows a dialog for 
	 * an error message, and offers no dismissal callback on the OK button.
	 */
	public static final void showErrorDialog(Context ctx, CharSequence msg) {
		
		// Any exception from building or showing the dialog is logged and swallowed, so callers
		// never see it.
		try	{
			AlertDialog.Builder build = new AlertDialog.Builder(ctx);
			build.setMessage(msg)
					.setTitle("Error")
					.setIcon(R.drawable.error)
					.setCancelable(false)
					.setPositiveButton("OK", new DismissListener());

			// show dialog
			AlertDialog alert = build.create();
			alert.show();

		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}

	}
	
}
