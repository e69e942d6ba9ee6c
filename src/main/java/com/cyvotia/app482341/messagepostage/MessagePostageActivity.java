/*
 * Shows a form where the user writes a message, can attach a gallery or camera picture, and posts
 * it to a URL passed in the launching intent. onCreate wires the editor and buttons to the
 * listener classes. Dialogs are requested by id through showDialog and built in onCreateDialog,
 * and picture results come back by request code through onActivityResult. The URL and attachment
 * path survive recreation in the saved-instance Bundle, while a submission under way reaches the
 * new instance through onRetainNonConfigurationInstance.
 */
package com.cyvotia.app482341.messagepostage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvotia.app482341.R;
import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.activity.BaseActivity;
import com.cyvotia.app482341.cachedir.ExternalStorageSupport;

import java.io.File;
import java.security.InvalidParameterException;

public class MessagePostageActivity extends BaseActivity {
	/**
	 * Dialog ids for showDialog; the platform builds each dialog once through onCreateDialog and
	 * reuses it until removeDialog, which is why SubmitCallback removes DIALOG_ERROR before
	 * showing it again.
	 */
	static final int DIALOG_ATTACHMENT_SOURCE = 2;
	static final int DIALOG_PROGRESS = 3;
	static final int DIALOG_SUCCESS = 4;
	static final int DIALOG_ERROR = 5;

	/**
	 * Request codes given to startActivityForResult and matched in onActivityResult to tell a
	 * gallery pick from a camera capture.
	 */
	static final int REQ_CODE_PICK_IMAGE = 1;
	static final int REQ_CODE_CAPTURE_IMAGE = 0;

	private static final String CAMERA_FILE_NAME = "camera_picture.jpg";

	/**
	 * The same key serves the launching intent extra and the saved-instance Bundle, so onCreate
	 * reads the URL from whichever applies.
	 */
	private static final String STATE_URL = "com.cyvotia.app482341.UiExtra.URL";
	private static final String STATE_ATTACHMENT_FILE = "attachment_picture_file_path";

	String targetUrl;
	boolean useCustomHttpClient;
	EditText messageEditor;
	Button submitButton;
	File cameraPictureFile;
	File attachmentFile;
	private Button attachmentButton;
	/**
	 * Set by SubmitCallback.onFailure just before DIALOG_ERROR is shown, and read by
	 * onCreateDialog to choose the text.
	 */
	int errorCode;
	ImageView attachmentIndicator;
	// The submission under way; a form recreated for a configuration change takes it over.
	SubmitCallback submission;

	static {
		ExternalStorageSupport.initialize();
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fresh launch must carry the URL extra; a recreation restores the URL and any
		// attachment path from the Bundle instead.
		if (savedInstanceState == null) {
			final Intent intent = getIntent();
			if (!intent.hasExtra(STATE_URL)) {
				throw new InvalidParameterException();
			}
			targetUrl = intent.getStringExtra(STATE_URL);
		} else {
			targetUrl = savedInstanceState.getString(STATE_URL);
			final String attachmentFilePath = savedInstanceState.getString(STATE_ATTACHMENT_FILE);
			if (attachmentFilePath != null) {
				attachmentFile = new File(attachmentFilePath);
			}
		}
		// Both paths meet here, so a null or whitespace-only URL such as "  " aborts creation with
		// an exception.
		if (targetUrl == null || targetUrl.trim().length() == 0) {
			throw new InvalidParameterException();
		}
		useCustomHttpClient = ServiceRegistry.getInstance().getConfigModule().getConfig().isAllowUntrustedSsl();

        // The camera writes to this fixed file; when ExternalStorageSupport reports no external
        // files dir, the path is built by hand under Android/data/<package>/files on external
        // storage.
        if (ExternalStorageSupport.isExternalFilesDirAvailable())
            cameraPictureFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), CAMERA_FILE_NAME);
        else
            cameraPictureFile = new File(new File(Environment.getExternalStorageDirectory(),
                    String.format("/Android/data/%s/files/", getPackageName())), CAMERA_FILE_NAME);

        setContentView(R.layout.message_postage_activity);

		messageEditor = (EditText)findViewById(R.id.message_postage_activity_text_editor);
		attachmentButton = (Button)findViewById(R.id.message_postage_activity_attachment_button);
		attachmentIndicator = (ImageView)findViewById(R.id.message_postage_activity_attachment_indicator);
		submitButton = (Button)findViewById(R.id.message_postage_activity_submission_button);

		messageEditor.addTextChangedListener(new MessageTextWatcher(this));
		attachmentButton.setOnClickListener(new AttachmentButtonListener(this));
		submitButton.setOnClickListener(new SubmitButtonListener(this));

		// A submission retained from the previous instance is pointed at this form, so its result
		// updates these views and not the destroyed ones.
		submission = (SubmitCallback) getLastNonConfigurationInstance();
		if (submission != null) {
			submission.listener.activity = this;
		}
	}

	@Override public Object onRetainNonConfigurationInstance() {
		return submission;
	}

	@Override protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(STATE_URL, targetUrl);
		// Only a chosen attachment is saved; an absent key restores as null, meaning no
		// attachment.
		if (attachmentFile != null) {
			outState.putString(STATE_ATTACHMENT_FILE, attachmentFile.getPath());
		}
		
	}

	@Override public void onBackPressed() {
		super.onBackPressed();
		
		// Zero resource ids turn off the closing animation.
		overridePendingTransition(0, 0);
	}

	@Override protected Dialog onCreateDialog(final int id) {
		Dialog dialog = null;
		switch (id) {
			case DIALOG_ATTACHMENT_SOURCE:
				final AlertDialog.Builder builder = new AlertDialog.Builder(this);
				final String galleryItemName = getString(R.string.message_postage_activity_attachment_dialog_gallery_item_name);
				final CharSequence[] items = {galleryItemName, getString(R.string.message_postage_activity_attachment_dialog_camera_item_name)};
				// Cancelable, so backing out leaves the current attachment unchanged.
				builder.setCancelable(true) 
					.setTitle(getString(R.string.message_postage_activity_attachment_dialog_title))
					.setItems(items, new AttachmentSourceListener(this, items, galleryItemName));
				dialog = builder.create();
				break;
			case DIALOG_PROGRESS:
				final ProgressDialog progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(this.getString(R.string.message_postage_activity_progress_dialog_notification));
				// Not cancelable, so it stays up until SubmitCallback removes it with the task's
				// result.
				progressDialog.setCancelable(false);
				progressDialog.setIndeterminate(true);
				dialog = progressDialog;
				break;
			case DIALOG_SUCCESS:
				dialog = this.createMessageDialog(getString(R.string.message_postage_activity_success_notification));
				break;
			case DIALOG_ERROR:
				final String message;
				// error codes as set by SubmitMessageTask
				switch (errorCode) {
					case 1:
						message = getString(R.string.message_postage_activity_server_error_notification);
						break;
					case 2:
						message = getString(R.string.message_postage_activity_secure_connection_error_notification);
						break;
					case 3:
						message = getString(R.string.message_postage_activity_network_error_notification);
						break;
					case 4:
						message = getString(R.string.message_postage_activity_attachment_picture_absense_error_notification);
						break;
					default:
						message = getString(R.string.message_postage_activity_general_error_notification);
						break;
				}
				dialog = this.createMessageDialog(message);
				break;
		}
		return dialog;
	}

	private AlertDialog createMessageDialog(final String message) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder
			.setCancelable(false)
			.setMessage(message)
			.setNeutralButton(getString(R.string.outcome_dialog_single_button_caption), new DismissDialogListener(this));
		return builder.create();
	}

	@Override protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// A cancelled pick or capture keeps the previous attachment and indicator.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQ_CODE_CAPTURE_IMAGE:
					// The camera was told to write to cameraPictureFile, so the returned intent
					// carries nothing needed here.
					attachmentFile = cameraPictureFile;
					break;
				case REQ_CODE_PICK_IMAGE:
					final Uri uri = data.getData();
					final String[] projection = {MediaStore.Images.Media.DATA};
					final Cursor cursor = managedQuery(uri, projection, null, null, null);
					// A picture with no row or no local file is not attached.
					if (cursor == null || !cursor.moveToFirst()) {
						return;
					}
					// The DATA column gives the file path that SubmitMessageTask uploads as the
					// photo part.
					final int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					final String filePath = cursor.getString(columnIndex);
					if (filePath == null) {
						return;
					}
					attachmentFile = new File(filePath);
					break;
			}
			// SubmitCallback hides this indicator again after a successful send.
			attachmentIndicator.setVisibility(View.VISIBLE);
		}
	}

	@Override protected void onDestroy() {
		// A form recreated for a configuration change still needs the camera picture.
		if (getChangingConfigurations() == 0) {
			cameraPictureFile.delete();
		}
		super.onDestroy();
	}
}
