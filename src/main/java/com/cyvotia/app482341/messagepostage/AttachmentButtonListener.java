/*
 * Shows the attachment-source dialog on a tap of the attach button;
 * MessagePostageActivity.onCreateDialog builds that dialog from its id.
 */
package com.cyvotia.app482341.messagepostage;

import android.view.View;

final class AttachmentButtonListener implements View.OnClickListener {
	final MessagePostageActivity activity;

	AttachmentButtonListener(final MessagePostageActivity activity) {
		this.activity = activity;
	}

	@Override public final void onClick(final View view) {
		activity.showDialog(MessagePostageActivity.DIALOG_ATTACHMENT_SOURCE);
	}
}
