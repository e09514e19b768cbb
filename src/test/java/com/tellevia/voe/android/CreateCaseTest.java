/*
 * Drives case creation end to end under Robolectric: the form opened from the main menu, its
 * submit with the dialog that reports the new case's number, and the attachment screens that send
 * a gallery or camera picture to the test help-desk service. Helpers make media-store entries and
 * write a 3x2 PNG behind them, so stored attachment bytes can be compared with the file on disk
 * and each shown image checked for a 3x2 bitmap. Each test reads its results from the shared
 * service field and from the latest shown dialog or toast, so the order of clicks and settle calls
 * decides what those return.
 */
package com.tellevia.voe.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import webservice.HelpDeskService.Attachment;
import webservice.HelpDeskService.Incident;

/** Logging a case from the main menu, being told its number, and attaching a picture to it. */
public class CreateCaseTest extends AppTestCase {
	private VoiceOfEmployeeCreateForm openForm() {
		// Uses the same user id that attachAndCheck and the first test expect as the stored
		// uploader and creator.
		return fromMainMenu("jsmith", R.id.imageBtnVoe, VoiceOfEmployeeCreateForm.class);
	}

	/** Picks an entry as the user does; checks the lookup that filled the spinner and what it shows. */
	private void choose(Activity form, int spinnerId, int position, String... entries) {
		Spinner spinner = form.findViewById(spinnerId);
		// Checking the count before selecting catches a spinner that is still empty or holds
		// another list; in the cascading test this is the proof that the earlier choice's lookup
		// has filled it.
		assertEquals(entries.length, spinner.getCount());
		spinner.setSelection(position);
		// The next choose call counts entries right after this one, so whatever the selection
		// starts must have finished before returning.
		settle();
		// getSelectedView is the row the spinner draws, so this checks the shown text and not only
		// the position.
		assertEquals(entries[position], ((TextView) spinner.getSelectedView()).getText().toString());
	}

	private static String text(Dialog dialog, int id) {
		// findViewById gives null for an id the dialog lacks, so a wrong id ends in a
		// NullPointerException at getText rather than a failed assertion.
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Logs a case with the form's first entries and takes the dialog's OK to the attachment screen. */
	private VoiceOfEmployeeAttachment newCaseAttachScreen() {
		VoiceOfEmployeeCreateForm form = openForm();
		submit(form, "Broken chair", "The chair in room 4 is broken");
		// OK in the number dialog leads on to attachments; Cancel goes back to the main menu
		// instead, as the first test checks.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogOk).performClick();
		return next(form, VoiceOfEmployeeAttachment.class);
	}

	/** A picture entry in the media store, as the gallery lists it. */
	private static Uri galleryEntry(Activity screen) {
		// Only name and type are given; picture() relies on the inserted entry having a DATA path
		// it can write to.
		ContentValues entry = new ContentValues();
		entry.put(MediaStore.Images.Media.DISPLAY_NAME, "desk.png");
		entry.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		return screen.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, entry);
	}

	/** Writes a small 3x2 PNG as the file behind a media store entry, as the camera or gallery does. */
	private static File picture(Activity screen, Uri image) throws Exception {
		// The DATA column is read for the path so the app later finds real bytes when it opens the
		// entry's file.
		try (Cursor row = screen.getContentResolver().query(image,
				new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
			// One row is assumed; a Uri with no row makes getString throw instead of returning a
			// path.
			row.moveToFirst();
			File file = new File(row.getString(0));
			// The folders under the path may not exist yet, and ImageIO does not create them.
			file.getParentFile().mkdirs();
			// Width and height differ, so assertShows fails on a bitmap whose sides are swapped or
			// that was scaled.
			ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", file);
			return file;
		}
	}

	private static void assertShows(ImageView view) {
		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		// Both sides are compared as one list so a failure shows width and height together; a
		// drawable that is not a BitmapDrawable fails at the cast.
		assertEquals(Arrays.asList(3, 2), Arrays.asList(shown.getWidth(), shown.getHeight()));
	}

	/** Attaches the shown picture; the service holds its bytes and the dialog names the new case. */
	private void attachAndCheck(Activity upload, File picture) throws Exception {
		upload.findViewById(R.id.imageBtnAttachment).performClick();
		settle();
		// newCaseAttachScreen made the only incident, so index 0 is the case being attached to.
		Incident created = service.incidents().get(0);
		// Exactly one, so a repeated upload fails here as well as a missing one.
		assertEquals(1, created.attachments.size());
		Attachment stored = created.attachments.get(0);
		assertEquals(picture.getName(), stored.fname);
		assertEquals("jsmith", stored.userid);
		// Byte-for-byte equal to the PNG on disk, so any re-encoding that changes a byte fails.
		assertArrayEquals(Files.readAllBytes(picture.toPath()), stored.data);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// After the upload the dialog shows the case id again, read from its own id view.
		assertEquals(created.id, text(dialog, R.id.txtIncidentId));
	}

	@Test
	public void logsACaseThroughTheCascadingChoicesAndTellsItsNumber() {
		VoiceOfEmployeeCreateForm form = openForm();
		// Every choice takes position 1, and the entries expected in each next spinner are those
		// listed for the choice just made.
		choose(form, R.id.spinnerComplaintType, 1, "Complaint", "Suggestion", "Appreciation");
		choose(form, R.id.spinnerCategoryType, 1, "Facilities", "IT", "HR");
		choose(form, R.id.spinnerServiceType, 1, "Hardware", "Software");
		choose(form, R.id.spinnerServiceItem, 1, "Email", "VPN access");
		submit(form, "VPN drops", "It drops every hour");

		List<Incident> all = service.incidents();
		// One incident, so one submit made exactly one create call.
		assertEquals(1, all.size());
		Incident created = all.get(0);
		// The values sent for the four choices, then the creator and typed texts, compared as one
		// list so a mismatch shows every field at once.
		assertEquals(Arrays.asList("jsmith", "2", "20", "202", "2022", "VPN drops", "It drops every hour"),
				Arrays.asList(created.creator, created.complaintType, created.category, created.serviceType,
						created.serviceItem, created.summary, created.explanation));

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The message is split over two views, a fixed prefix and the number, so they are joined
		// before comparing.
		assertEquals("Your VoE ID is " + created.id,
				text(dialog, R.id.txtDialogIncidentId) + text(dialog, R.id.txtDialogGenrateIncidentId));
		// The same id is kept in shared preferences; the no-number test expects that key to stay
		// unset.
		assertEquals(created.id, form.getSharedPreferences("NEW_INCIDENT_ID", 0)
				.getString("NEW_INCIDENT_ID_SAVE", null));
		// Cancel, unlike OK, returns to the main menu.
		dialog.findViewById(R.id.btnDialogCancel).performClick();
		next(form, VoiceOfEmployeeNew.class);
	}

	@Test
	public void emptySummaryOrExplanationIsRefusedAndCancelGoesBackToTheMenu() {
		VoiceOfEmployeeCreateForm form = openForm();
		// The dialog count before submitting; a create task would show a dialog and raise it.
		int dialogs = ShadowDialog.getShownDialogs().size();
		// Whitespace only counts as empty, so this explanation is refused although its length is
		// not zero.
		submit(form, "Broken chair", "  ");
		assertEquals("Please fill the Explanation.", ShadowToast.getTextOfLatestToast());
		// The summary is checked on its own, with its own message, even when the explanation is
		// filled.
		submit(form, "", "The chair is broken");
		assertEquals("Please fill the Summary.", ShadowToast.getTextOfLatestToast());
		assertEquals("no create task ran", dialogs, ShadowDialog.getShownDialogs().size());
		assertTrue(service.incidents().isEmpty());

		form.findViewById(R.id.btnVoeCompFormCancel).performClick();
		next(form, VoiceOfEmployeeNew.class);
	}

	@Test
	public void noNumberBackShowsNoNumberAndKeepsTheForm() {
		VoiceOfEmployeeCreateForm form = openForm();
		// With the service stopped, the create call gets no number back.
		service.stop();
		submit(form, "Broken chair", "The chair is broken");
		assertEquals("Incident ID is not created.", ShadowToast.getTextOfLatestToast());
		// Whatever dialog the submit showed last is no longer showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(form.getSharedPreferences("NEW_INCIDENT_ID", 0).getString("NEW_INCIDENT_ID_SAVE", null));
		// The form stays open and keeps both typed texts, so the user can send again.
		assertFalse(form.isFinishing());
		View boxes = form.getWindow().getDecorView();
		assertEquals(Arrays.asList("Broken chair", "The chair is broken"),
				Arrays.asList(text(boxes, R.id.edtVoeSummary), text(boxes, R.id.edtVoeExpComplaint)));
	}

	@Test
	public void aFailedSubmitAfterAGoodOneIsNotGivenTheEarlierNumber() {
		VoiceOfEmployeeCreateForm form = openForm();
		submit(form, "Broken chair", "The chair is broken");
		// Cancel closes the first case's dialog, so any dialog showing afterwards comes from the
		// second submit.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogCancel).performClick();
		service.stop();
		submit(form, "Broken desk", "The desk is broken");
		assertEquals("Incident ID is not created.", ShadowToast.getTextOfLatestToast());
		// A showing dialog here could only carry the first case's number, since the second submit
		// created none.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void attachesAPictureFromTheGallery() throws Exception {
		VoiceOfEmployeeAttachment attach = newCaseAttachScreen();
		attach.findViewById(R.id.imageBtnGalleryAttachment).performClick();
		VoiceOfEmployeeUploadGalleryImage gallery = next(attach, VoiceOfEmployeeUploadGalleryImage.class);

		gallery.findViewById(R.id.buttonLoadPicture).performClick();
		// The picker is started for a result; the test holds that request so it can answer it.
		IntentForResult pick = shadowOf(gallery).getNextStartedActivityForResult();
		// The started intent is a chooser, so the GET_CONTENT request is inside it as
		// EXTRA_INTENT.
		Intent wanted = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, wanted.getAction());
		assertEquals("image/*", wanted.getType());

		Uri picked = galleryEntry(gallery);
		// The test writes the entry's file itself, then returns the entry's Uri as the pick, as a
		// gallery app would.
		File picture = picture(gallery, picked);
		shadowOf(gallery).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		// The picked picture is decoded and shown before any upload.
		assertShows(gallery.findViewById(R.id.imgView));

		attachAndCheck(gallery, picture);
	}

	@Test
	public void attachesAPictureFromTheCamera() throws Exception {
		VoiceOfEmployeeAttachment attach = newCaseAttachScreen();
		attach.findViewById(R.id.imageBtnCameraAttachment).performClick();
		VoiceOfEmployeeUploadCameraImage camera = next(attach, VoiceOfEmployeeUploadCameraImage.class);

		camera.findViewById(R.id.photo).performClick();
		IntentForResult shot = shadowOf(camera).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		// The camera is told to write into this Uri, so the picture is written there before the
		// result comes back.
		Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

		File picture = picture(camera, output);
		// The data intent is null because the picture is already at the output Uri.
		shadowOf(camera).receiveResult(shot.intent, Activity.RESULT_OK, null);
		// The image view is checked only after settle, as the test expects the shown bitmap no
		// sooner.
		settle();
		assertShows(camera.findViewById(R.id.showImg));

		attachAndCheck(camera, picture);
	}

	@Test
	public void cameraPictureArrivesAfterTheScreenWasRecreatedMeanwhile() throws Exception {
		VoiceOfEmployeeAttachment attach = newCaseAttachScreen();
		attach.findViewById(R.id.imageBtnCameraAttachment).performClick();
		// Built through a controller from the intent the attachment screen started, so the same
		// screen can be recreated later.
		ActivityController<VoiceOfEmployeeUploadCameraImage> screen = Robolectric.buildActivity(
				VoiceOfEmployeeUploadCameraImage.class, started(attach, VoiceOfEmployeeUploadCameraImage.class)).setup();
		screen.get().findViewById(R.id.photo).performClick();
		IntentForResult shot = shadowOf(screen.get()).getNextStartedActivityForResult();
		File picture = picture(screen.get(), shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

		// recreate replaces the instance, as a rotation or the system does while the camera app is
		// in front; only state the screen saved survives.
		VoiceOfEmployeeUploadCameraImage camera = screen.recreate().get();
		// The new instance never started the camera itself, so the result is delivered to it
		// directly by request code.
		shadowOf(camera).callOnActivityResult(shot.requestCode, Activity.RESULT_OK, null);
		settle();
		assertShows(camera.findViewById(R.id.showImg));
		// Showing and uploading the picture here means the output Uri was kept across recreation.
		attachAndCheck(camera, picture);
	}

	@Test
	public void cameraPictureWhoseFileCannotBeReadIsNotSentWithTheEarlierPicture() throws Exception {
		VoiceOfEmployeeAttachment attach = newCaseAttachScreen();
		attach.findViewById(R.id.imageBtnCameraAttachment).performClick();
		VoiceOfEmployeeUploadCameraImage camera = next(attach, VoiceOfEmployeeUploadCameraImage.class);
		camera.findViewById(R.id.photo).performClick();
		IntentForResult shot = shadowOf(camera).getNextStartedActivityForResult();
		// The first shot has a readable file behind its output Uri.
		picture(camera, shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		shadowOf(camera).receiveResult(shot.intent, Activity.RESULT_OK, null);
		settle();

		// The second shot is readable through the media store only, not as a file.
		camera.findViewById(R.id.photo).performClick();
		shot = shadowOf(camera).getNextStartedActivityForResult();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
		// The content resolver now returns these PNG bytes for the second output Uri, while no
		// file is written for it.
		shadowOf(camera.getContentResolver()).registerInputStream(
				shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), new ByteArrayInputStream(png.toByteArray()));
		shadowOf(camera).receiveResult(shot.intent, Activity.RESULT_OK, null);
		settle();

		// Upload must not fall back to the first shot's file.
		camera.findViewById(R.id.imageBtnAttachment).performClick();
		settle();
		// The camera screen asks for a camera picture instead of uploading.
		assertEquals(camera.getString(R.string.plsupload_imagefrom_camera), ShadowToast.getTextOfLatestToast());
		// No upload dialog is left showing.
		assertFalse("an upload is left running", ShadowDialog.getLatestDialog().isShowing());
		assertTrue(service.incidents().get(0).attachments.isEmpty());
	}

	@Test
	public void galleryPickWithNoFilePathLeavesNoPictureToAttach() {
		VoiceOfEmployeeAttachment attach = newCaseAttachScreen();
		attach.findViewById(R.id.imageBtnGalleryAttachment).performClick();
		VoiceOfEmployeeUploadGalleryImage gallery = next(attach, VoiceOfEmployeeUploadGalleryImage.class);
		Uri noPath = galleryEntry(gallery);
		ContentValues entry = new ContentValues();
		// A null DATA leaves the entry with no file path.
		entry.putNull(MediaStore.Images.Media.DATA);
		gallery.getContentResolver().update(noPath, entry, null, null);

		// A picked entry with no file path, and one from a provider that answers no query.
		for (Uri picked : new Uri[] {noPath, Uri.parse("content://cloud.example/picture/7")}) {
			gallery.findViewById(R.id.buttonLoadPicture).performClick();
			IntentForResult pick = shadowOf(gallery).getNextStartedActivityForResult();
			// Each pick is answered through the same request and result steps before upload is
			// tapped.
			shadowOf(gallery).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
			gallery.findViewById(R.id.imageBtnAttachment).performClick();
			settle();
			// Neither pick leaves a picture to attach.
			assertEquals(gallery.getString(R.string.no_image_select), ShadowToast.getTextOfLatestToast());
		}
		assertTrue(service.incidents().get(0).attachments.isEmpty());
	}

	@Test
	public void attachWithNoPictureIsRefused() {
		VoiceOfEmployeeAttachment attach = newCaseAttachScreen();
		attach.findViewById(R.id.imageBtnGalleryAttachment).performClick();
		VoiceOfEmployeeUploadGalleryImage gallery = next(attach, VoiceOfEmployeeUploadGalleryImage.class);
		// Upload before anything has been picked.
		gallery.findViewById(R.id.imageBtnAttachment).performClick();
		settle();
		assertEquals(gallery.getString(R.string.no_image_select), ShadowToast.getTextOfLatestToast());

		// The attachment screen is still open, so its camera button opens the camera screen next.
		attach.findViewById(R.id.imageBtnCameraAttachment).performClick();
		VoiceOfEmployeeUploadCameraImage camera = next(attach, VoiceOfEmployeeUploadCameraImage.class);
		camera.findViewById(R.id.photo).performClick();
		IntentForResult shot = shadowOf(camera).getNextStartedActivityForResult();
		shadowOf(camera).receiveResult(shot.intent, Activity.RESULT_CANCELED, null);
		// A canceled shot gets its own toast; the spaces are part of the text and compared
		// exactly.
		assertEquals(" Picture was not taken ", ShadowToast.getTextOfLatestToast());
		camera.findViewById(R.id.imageBtnAttachment).performClick();
		settle();
		// Upload after a canceled shot is refused with the same message as the empty gallery
		// upload.
		assertEquals(camera.getString(R.string.no_image_select), ShadowToast.getTextOfLatestToast());

		assertTrue(service.incidents().get(0).attachments.isEmpty());
	}
}
