/*
 * Starts the picture request chosen in the attachment-source dialog: the gallery item launches an
 * image picker, and any other item launches the camera. MessagePostageActivity.onActivityResult
 * tells the two results apart by request code.
 */
package com.cyvotia.app482341.messagepostage;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

final class AttachmentSourceListener implements DialogInterface.OnClickListener {
	final MessagePostageActivity activity;
	final CharSequence[] choices;
	final String galleryLabel;

	AttachmentSourceListener(final MessagePostageActivity activity, final CharSequence[] choices, final String galleryLabel) {
		this.activity = activity;
		this.choices = choices;
		this.galleryLabel = galleryLabel;
	}

	@Override public final void onClick(final DialogInterface dialog, final int which) {
		// Matches on the tapped item's label, not its index, so the order of items in the dialog
		// does not matter.
		if (choices[which].equals(galleryLabel)) {
			activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), MessagePostageActivity.REQ_CODE_PICK_IMAGE);
		} else {
			final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes into cameraPictureFile, which onActivityResult then takes as the
			// attachment.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.cameraPictureFile));
			activity.startActivityForResult(intent, MessagePostageActivity.REQ_CODE_CAPTURE_IMAGE);
		}
	}
}
