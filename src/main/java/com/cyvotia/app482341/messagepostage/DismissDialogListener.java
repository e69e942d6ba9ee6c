/*
 * Closes the outcome dialogs built by MessagePostageActivity.createMessageDialog when their single
 * neutral button is tapped.
 */
package com.cyvotia.app482341.messagepostage;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final MessagePostageActivity activity;

	DismissDialogListener(final MessagePostageActivity activity) {
		this.activity = activity;
	}

	@Override public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
