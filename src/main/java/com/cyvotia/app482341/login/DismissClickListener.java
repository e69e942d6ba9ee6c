/*
 * Closes the dialog whose button was clicked, whatever the button; the held activity is not used.
 */
package com.cyvotia.app482341.login;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;

	DismissClickListener(final LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
