/*
 * Robolectric tests of the message posting form against the local backend, which stores each
 * message in a numbered folder under TestApp.DATA_DIR/messages. setUp gives the device an id,
 * reloads the config so it reads that id, and registers MediaStoreStandIn as the media store. The
 * first test opens the message section from the main screen and checks that blank text keeps
 * submit disabled and that unusable gallery picks are not attached. It then attaches a camera
 * picture by copying a file where the form asked, posts, and reads back the stored fields and
 * photo. The other tests cover refused, 404 and missing-attachment failures, and rotations around
 * a camera picture and a submission.
 */
package com.cyvotia.app482341.messagepostage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;

import com.cyvotia.app482341.AppTestBase;
import com.cyvotia.app482341.R;
import com.cyvotia.app482341.ServiceRegistry;
import com.cyvotia.app482341.TestApp;
import com.cyvotia.app482341.activity.MainActivity;
import com.cyvotia.app482341.config.ModuleConfig;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class MessagePostingJobTest extends AppTestBase {
	/**
	 * Device id set on the telephony shadow; the stored message must carry it back.
	 */
	private static final String DEVICE_ID = "358240051111110";

	@Before
	public void setUp() throws Exception {
		// a real device has an id; the config reads it when it loads, so load it again
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
		// Stopping and starting reloads the config after the id is set.
		ServiceRegistry.getInstance().getConfigModule().stop(app);
		ServiceRegistry.getInstance().getConfigModule().start(app);
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
	}

	@Test
	public void messageModulePostsTextAndCameraPhoto() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The section's index is found in the config's module values and used as the list
		// position, so this relies on the list showing modules in that order.
		List<ModuleConfig> modules = new ArrayList<>(ServiceRegistry.getInstance().getConfigModule().getConfig().getModules().values());
		int position = 0;
		while (!"message".equals(modules.get(position).getType())) {
			position++;
		}
		ListView sections = main.findViewById(R.id.section_list);
		sections.performItemClick(null, position, position);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(MessagePostageActivity.class.getName(), next.getComponent().getClassName());
		// The form receives the module's URL under this extra key.
		assertEquals(modules.get(position).getUrl(), next.getStringExtra("com.cyvotia.app482341.UiExtra.URL"));

		MessagePostageActivity form = Robolectric.buildActivity(MessagePostageActivity.class, next).setup().get();
		// Whitespace alone does not count as text, so submit stays disabled.
		form.messageEditor.setText("   ");
		assertFalse(form.submitButton.isEnabled());
		form.messageEditor.setText("The ferry was late again");
		assertTrue(form.submitButton.isEnabled());

		// a gallery picture with no file on the device, or with no row, is not attached
		for (String id : new String[] {"0", "-1"}) {
			// Item 0 of the chooser is the gallery pick and item 1 the camera capture, as the
			// action checks in these tests show.
			IntentForResult pick = chooseSource(form, 0);
			shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK,
					new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)));
			assertEquals(View.GONE, form.attachmentIndicator.getVisibility());
		}

		// the camera writes its picture where the form asked
		IntentForResult capture = chooseSource(form, 1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		File photo = new File("stubs/backend/files/images/harbour.png");
		// The file is copied before the result is delivered, because the capture result carries no
		// data and the form reads its own cameraPictureFile.
		Files.copy(photo.toPath(), form.cameraPictureFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(form).receiveResult(capture.intent, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, form.attachmentIndicator.getVisibility());

		// submit waits for the progress dialog to be replaced and returns the alert's text.
		assertEquals(app.getString(R.string.message_postage_activity_success_notification), submit(form));
		assertEquals("", form.messageEditor.getText().toString());
		// A successful post clears both the text and the attachment.
		assertEquals(View.GONE, form.attachmentIndicator.getVisibility());

		File stored = lastMessage();
		Properties fields = new Properties();
		try (FileInputStream in = new FileInputStream(new File(stored, "message.properties"))) {
			fields.load(in);
		}
		assertEquals(DEVICE_ID, fields.getProperty("device_id"));
		// application_id and application_name come from the config the app loads, not from this
		// test.
		assertEquals("482341", fields.getProperty("application_id"));
		assertEquals("Harbour Town", fields.getProperty("application_name"));
		assertEquals("The ferry was late again", fields.getProperty("message"));
		assertEquals("camera_picture.jpg", fields.getProperty("photo"));
		// The stored photo must match the copied file byte for byte.
		assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(stored, "camera_picture.jpg").toPath()));
	}

	@Test
	public void failuresShowTheirMessage() {
		// nothing listens on port 1
		assertEquals(app.getString(R.string.message_postage_activity_network_error_notification),
				submit(form("http://localhost:1/messages/")));
		// a path the backend answers with 404
		MessagePostageActivity form = form("http://localhost:8765/nowhere/");
		// This form is kept so the attachment check below runs on a form that has already failed
		// once.
		assertEquals(app.getString(R.string.message_postage_activity_server_error_notification), submit(form));

		// then, on the same form, the gallery's media store names a file that is gone
		IntentForResult pick = chooseSource(form, 0);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
		assertEquals(View.VISIBLE, form.attachmentIndicator.getVisibility());
		// Only at submit does the form notice the file is gone and show the absence text.
		assertEquals(app.getString(R.string.message_postage_activity_attachment_picture_absense_error_notification), submit(form));
	}

	@Test
	public void turningTheDeviceKeepsTheCameraPictureAndTheSubmission() throws Exception {
		// The form is built directly from an intent, without the main screen.
		Intent intent = new Intent(app, MessagePostageActivity.class).putExtra("com.cyvotia.app482341.UiExtra.URL", "http://localhost:8765/messages/");
		ActivityController<MessagePostageActivity> controller = Robolectric.buildActivity(MessagePostageActivity.class, intent).setup();
		MessagePostageActivity form = controller.get();
		IntentForResult capture = chooseSource(form, 1);
		File photo = new File("stubs/backend/files/images/market.png");
		Files.copy(photo.toPath(), form.cameraPictureFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(form).receiveResult(capture.intent, Activity.RESULT_OK, null);

		// turned after the picture was taken, then again while the message is sent
		Configuration turned = new Configuration(app.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The recreated landscape form still holds the camera picture, as the byte check at the
		// end shows.
		MessagePostageActivity landscape = controller.configurationChange(turned).get();
		landscape.messageEditor.setText("The market from the pier");
		landscape.submitButton.performClick();
		turned.orientation = Configuration.ORIENTATION_PORTRAIT;
		// Turned back while the post is in flight; only this portrait instance is on screen.
		MessagePostageActivity portrait = controller.configurationChange(turned).get();

		// the form on screen gets the outcome
		assertTrue(TestApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().getOwnerActivity() == portrait, 15000));
		assertEquals(app.getString(R.string.message_postage_activity_success_notification),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("", portrait.messageEditor.getText().toString());
		assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(lastMessage(), "camera_picture.jpg").toPath()));
	}

	private MessagePostageActivity form(String url) {
		Intent intent = new Intent(app, MessagePostageActivity.class).putExtra("com.cyvotia.app482341.UiExtra.URL", url);
		MessagePostageActivity form = Robolectric.buildActivity(MessagePostageActivity.class, intent).setup().get();
		// Non-blank text, so submit is enabled.
		form.messageEditor.setText("Hello");
		return form;
	}

	private static IntentForResult chooseSource(MessagePostageActivity form, int item) {
		// Opens the source chooser, clicks the given item and returns the activity the form then
		// started for a result.
		form.findViewById(R.id.message_postage_activity_attachment_button).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return shadowOf(form).getNextStartedActivityForResult();
	}

	/** Submits the form and returns the message of the dialog that follows the progress dialog. */
	private static String submit(MessagePostageActivity form) {
		form.submitButton.performClick();
		// Captured right after the click so the wait below sees a different dialog take its place.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// Robolectric's removeDialog forgets the dialog without dismissing it
		assertTrue(TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != progress, 15000));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return shadowOf(dialog).getMessage().toString();
	}

	private static File lastMessage() {
		File dir = new File(TestApp.DATA_DIR, "messages");
		// Counts up from 1 while folder n + 1 exists: with folders 1, 2 and 3 it returns 3. With
		// none it still returns folder 1, so the numbering must have no gaps.
		int n = 1;
		while (new File(dir, String.valueOf(n + 1)).exists()) {
			n++;
		}
		return new File(dir, String.valueOf(n));
	}

	/**
	 * The device's media store: scans nothing; every picked image is a file that was deleted, but
	 * image 0 has no file and image -1 no row.
	 */
	public static final class MediaStoreStandIn extends ContentProvider {
		@Override public boolean onCreate() { return true; }

		/**
		 * Any method call answers an empty Bundle.
		 */
		@Override public Bundle call(String method, String arg, Bundle extras) { return new Bundle(); }

		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// A single DATA column holding the picked image's file path.
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			if ("0".equals(uri.getLastPathSegment())) {
				cursor.addRow(new Object[] {null});
			} else if (!"-1".equals(uri.getLastPathSegment())) {
				// Any other id maps to gone.png in the cache directory, a file this class never
				// creates.
				cursor.addRow(new Object[] {new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png").getPath()});
			}
			return cursor;
		}

		/**
		 * Type lookups and writes are not served: each answers null or 0.
		 */
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}
}
