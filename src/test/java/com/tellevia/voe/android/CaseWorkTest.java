/*
 * Drives the case screen end to end under Robolectric against the help-desk service that
 * AppTestCase starts for each test. Each test creates or types an incident, logs in through the
 * UI, opens the newest case from My cases and starts one of its three tab activities from that
 * tab's content intent. It then checks both the screen and the incident object the service holds.
 * openCase goes through tapNewestCase, which leaves the My cases screen in cases for later row
 * checks; underStudy and reassignScreen build on openCase. Some tests stop the service or point
 * the proxy at a socket that never answers, to drive the failure paths.
 */
package com.tellevia.voe.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import webservice.HelpDeskService.Attachment;
import webservice.HelpDeskService.Incident;

public class CaseWorkTest extends AppTestCase {
	/**
	 * Tags in the order TabResolution_Incident adds its tabs, so index i here is tab i of the
	 * host.
	 */
	private static final String[] TABS = {"details", "activitynotes", "resolution"};
	/**
	 * Set by each tapNewestCase and read afterwards to check rows of My cases; it always holds the
	 * last My cases screen opened.
	 */
	private VoiceOfEmployeeMyCases cases;

	/** My cases from the menu, and a tap on the newest case. */
	private void tapNewestCase(VoiceOfEmployeeNew menu) {
		menu.findViewById(R.id.imageBtnMyCases).performClick();
		// next asserts that the menu started My cases and starts it from that intent; start
		// settles, so the list is loaded before the tap.
		cases = next(menu, VoiceOfEmployeeMyCases.class);
		tapFirstCase(cases);
	}

	private TabResolution_Incident openCase(VoiceOfEmployeeNew menu) {
		tapNewestCase(menu);
		// The case screen is started from the intent that the tap on My cases produced.
		return next(cases, TabResolution_Incident.class);
	}

	private <T extends Activity> T tab(TabResolution_Incident screen, String tag, Class<T> type) {
		// The tab's activity is built on its own from the intent stored in its spec, and start
		// settles it, so its requests have finished before the caller reads it.
		TabHost.TabSpec spec = shadowOf(screen.getTabHost()).getSpecByTag(tag);
		return start(type, shadowOf(spec).getContentAsIntent());
	}

	private VoiceOfEmployeeIncidentOpenResolution resolution(String user) {
		// Logs in as user, opens the newest case and starts only its resolution tab.
		return tab(openCase(mainMenu(user)), "resolution", VoiceOfEmployeeIncidentOpenResolution.class);
	}

	private void select(Activity screen, int spinner, int position) {
		((Spinner) screen.findViewById(spinner)).setSelection(position);
		// settle runs whatever the selection's listener posts or starts, so its effects are
		// visible when this returns.
		settle();
	}

	/**
	 * Overload for activities; rowText uses the inherited View form because getView returns a
	 * View.
	 */
	private String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String rowText(ListView list, int position, int id) {
		// getView with a null convertView builds a fresh row from the adapter rather than reading
		// a laid-out child, so any position can be checked.
		return text(list.getAdapter().getView(position, null, list), id);
	}

	private void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private int shown(Activity screen, int id) {
		// Returns View.VISIBLE, INVISIBLE or GONE for the tests to compare.
		return screen.findViewById(id).getVisibility();
	}

	/** Admin reassigns the newest case (to the first associate) and reopens it, now "Under Study". */
	private TabResolution_Incident underStudy() {
		VoiceOfEmployeeIncidentOpenResolution res = resolution("admin");
		// Position 2 of spinnerChangeStatusClose starts VoiceOfEmployeeReAssign, as next asserts;
		// position 1 closes the case instead.
		select(res, R.id.spinnerChangeStatusClose, 2);
		VoiceOfEmployeeReAssign reassign = next(res, VoiceOfEmployeeReAssign.class);
		// Submitted with the spinners' initial selections; on success the screen starts the main
		// menu.
		reassign.findViewById(R.id.btnVoeReassignSubmit).performClick();
		settle();
		// Opening the case again through My cases saves its new status, so the returned tabs see
		// it as Under Study.
		return openCase(next(reassign, VoiceOfEmployeeNew.class));
	}

	private Incident newCase() {
		// The tests read this case back with service Office cleaning, summary Dusty desk, status
		// Open and assignee Unassigned.
		return service.createIncident("jsmith", "1", "10", "101", "1011", "Dusty desk", "Please clean");
	}

	@Test
	public void caseScreenHasThreeTabsDetailsFirst() {
		newCase();
		TabResolution_Incident screen = openCase(mainMenu("jsmith"));
		TabHost host = screen.getTabHost();
		// Details is current as soon as the screen starts, before any setCurrentTab call.
		assertEquals("details", host.getCurrentTabTag());
		Class<?>[] content = {IncidentDetails.class, VoEIncidentActivityNotesCreate.class,
				VoiceOfEmployeeIncidentOpenResolution.class};
		for (int i = 0; i < 3; i++) {
			host.setCurrentTab(i);
			assertEquals(TABS[i], host.getCurrentTabTag());
			// Each spec's content intent names the activity class that the tab hosts.
			Intent intent = shadowOf(shadowOf(host).getSpecByTag(TABS[i])).getContentAsIntent();
			assertEquals(content[i].getName(), intent.getComponent().getClassName());
		}
		// The indicator is the inflated tab_indicator view, whose title holds the tab's label
		// string.
		View indicator = shadowOf(shadowOf(host).getSpecByTag("details")).getIndicatorAsView();
		assertEquals(screen.getString(R.string.voe_details),
				((TextView) indicator.findViewById(R.id.title)).getText().toString());

		VoEIncidentActivityNotesCreate notes = tab(screen, "activitynotes", VoEIncidentActivityNotesCreate.class);
		// A new case has no notes yet, so starting the notes tab shows this toast.
		assertEquals("No data found.", ShadowToast.getTextOfLatestToast());
		// noteIsAddedAndListed shows Submit once the same case is Under Study.
		assertEquals(View.GONE, shown(notes, R.id.btnActivitySubmit));  // the case is "Open"
	}

	@Test
	public void detailsShowTheCaseAndSaveItForReassignment() {
		Incident in = newCase();
		// Added to the service's incident directly, so the details request returns this file name.
		Attachment photo = new Attachment();
		photo.fname = "desk.png";
		in.attachments.add(photo);
		IncidentDetails details = tab(openCase(mainMenu("jsmith")), "details", IncidentDetails.class);
		assertEquals(in.id, text(details, R.id.ResolutionIncidentId));
		assertEquals("Office cleaning", text(details, R.id.ResolutionServicess));
		assertEquals("Dusty desk", text(details, R.id.ResolutionIncidentSummary));
		assertEquals("Open", text(details, R.id.ResolutionIncidentStatus));
		assertEquals("desk.png", text(details, R.id.ResolutionIncidentAttachfile));
		SharedPreferences saved = details.getSharedPreferences("Inc_ID", 0);
		assertEquals("Dusty desk", saved.getString("spf_Inc_Summary_Save", null));
		assertEquals("Office cleaning", saved.getString("spf_Inc_Service_Save", null));
		assertEquals("Unassigned", saved.getString("spf_Inc_Contact_Save", null));  // the assignee, as written

		// An id the service does not know makes a fresh details screen show no data; commit writes
		// at once, so the next start reads it.
		saved.edit().putString("spf_Inc_ID_Save", "99999").commit();
		start(IncidentDetails.class);
		assertEquals(details.getString(R.string.no_data_found), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noteIsAddedAndListed() {
		Incident in = newCase();
		VoEIncidentActivityNotesCreate notes = tab(underStudy(), "activitynotes",
				VoEIncidentActivityNotesCreate.class);
		// Under Study shows Submit, where an Open case hides it.
		assertEquals(View.VISIBLE, shown(notes, R.id.btnActivitySubmit));
		// Empty text is refused before any request: only the toast shows, and the service records
		// no note.
		notes.findViewById(R.id.btnActivitySubmit).performClick();
		assertEquals("Please fill activity notes", ShadowToast.getTextOfLatestToast());
		assertTrue(in.notes.isEmpty());

		type(notes, R.id.edtActivitySummary, "Called the cleaners");
		notes.findViewById(R.id.btnActivitySubmit).performClick();
		// After the save the list reloads and shows the single note, tagged with the case id.
		settle();
		assertEquals("Your activity detail has been updated successfully.", ShadowToast.getTextOfLatestToast());
		assertEquals("Called the cleaners", in.notes.get(0).text);
		ListView list = notes.findViewById(R.id.listViewGetActivity);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(in.id, rowText(list, 0, R.id.txtActivityIncidentID));
		assertEquals("Called the cleaners", rowText(list, 0, R.id.txtActivitySolution));

		// Cancel finishes the notes screen and starts a fresh case screen without the id extra,
		// which opens on details.
		notes.findViewById(R.id.btnActivityCancl).performClick();
		assertTrue(notes.isFinishing());
		TabResolution_Incident again = next(notes, TabResolution_Incident.class);
		assertFalse(again.getIntent().hasExtra("id"));
		assertEquals("details", again.getTabHost().getCurrentTabTag());
	}

	/** A note that the service never gets, after one that it saved: no success shown, and the note is kept. */
	@Test
	public void failedNoteAfterASavedOneIsKept() {
		newCase();
		VoEIncidentActivityNotesCreate notes = tab(underStudy(), "activitynotes",
				VoEIncidentActivityNotesCreate.class);
		type(notes, R.id.edtActivitySummary, "Called the cleaners");
		notes.findViewById(R.id.btnActivitySubmit).performClick();
		settle();

		// With the service stopped, the second submit cannot connect.
		service.stop();
		ShadowToast.reset();
		type(notes, R.id.edtActivitySummary, "Ladder arrived");
		notes.findViewById(R.id.btnActivitySubmit).performClick();
		settle();
		assertFalse(ShadowToast.showedToast("Your activity detail has been updated successfully."));
		assertEquals(2, ShadowToast.shownToastCount());  // the failure, then the reload's error
		// The typed note stays in the field after the failure.
		assertEquals("Ladder arrived", text(notes, R.id.edtActivitySummary));
	}

	/** Rotating a case tab while its request runs takes the old screen's dialog down with it. */
	@Test
	public void caseTabsRotatedDuringTheirRequest() throws IOException {
		newCase();
		openCase(mainMenu("support"));
		for (Class<? extends Activity> screen : List.of(IncidentDetails.class, VoEIncidentActivityNotesCreate.class,
				VoiceOfEmployeeIncidentOpenResolution.class)) {
			// The proxy now points at a socket that nobody reads, so each request stays open and
			// the tab's wait dialog is still up when recreate runs.
			try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
				System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));  // it never answers
				// Each tab activity is built without the case screen and reads the case from the
				// saved preferences.
				ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
				Dialog wait = ShadowDialog.getLatestDialog();
				controller.recreate();
				// The dialog shown by the destroyed instance must no longer be showing.
				assertFalse(screen.getSimpleName(), wait.isShowing());
			}
			// Closing the socket ends the open request; settle lets it fail and finish before the
			// next screen is built.
			settle();
		}
	}

	/** Closing a case records today's date and the user's name, as the other status calls do. */
	@Test
	public void closeSendsTodayAndTheUserName() {
		Incident in = newCase();
		// Position 1 of the close spinner closes the case at once, with no further screen.
		select(resolution("support"), R.id.spinnerChangeStatusClose, 1);
		assertEquals("Closed", in.status);
		// lastCall returns the parameters of the latest call the service received under this
		// method name.
		Map<String, String> sent = service.lastCall("Close_IncidentSEC");
		assertEquals("Sam Support", sent.get("login_modified"));
		// Compared as MM-dd-yyyy.
		assertEquals(new SimpleDateFormat("MM-dd-yyyy").format(new Date()), sent.get("last_modified"));
	}

	@Test
	public void staffResolutionIsListedNewestFirst() {
		Incident in = newCase();
		VoiceOfEmployeeIncidentOpenResolution res = resolution("support");
		// For staff on an Open case, the resolution form and the close spinner show, and the
		// in-progress spinner does not.
		assertEquals(View.VISIBLE, shown(res, R.id.linearLayoutForSetResolution));
		assertEquals(View.VISIBLE, shown(res, R.id.spinnerChangeStatusClose));
		assertEquals(View.GONE, shown(res, R.id.spinnerChangeStatus_InPro_Close));
		assertEquals("Open", in.status);

		// With only a summary filled in, the submit is refused with a toast and nothing reaches
		// the service.
		type(res, R.id.edtResolutionSummary, "Cleaned");
		res.findViewById(R.id.btnOpenResolution).performClick();
		settle();
		assertEquals("Please enter Summary & Solution.", ShadowToast.getTextOfLatestToast());
		assertTrue(in.resolutions.isEmpty());

		// Two resolutions are saved; the status goes to Resolved on save.
		for (String solution : new String[] {"Desk wiped", "Desk polished"}) {
			type(res, R.id.edtResolutionSummary, "Cleaned");
			type(res, R.id.edtResolutionSolution, solution);
			res.findViewById(R.id.btnOpenResolution).performClick();
			settle();
		}
		assertEquals("Your resolution has been updated successfully.", ShadowToast.getTextOfLatestToast());
		assertEquals("Resolved", in.status);
		ListView list = res.findViewById(R.id.listViewViewResolSummary);
		assertEquals(2, list.getAdapter().getCount());
		// Row 0 holds the second resolution saved, so the list runs newest first.
		assertEquals("Desk polished", rowText(list, 0, R.id.txtResolutionSolution));
		assertEquals("Cleaned", rowText(list, 0, R.id.txtResolutionSummary));
	}

	/** The employee answers the newest resolution: the dialog's spinner position is what is sent. */
	private Dialog answer(VoiceOfEmployeeIncidentOpenResolution res, int position) {
		ListView list = res.findViewById(R.id.listViewViewResolSummary);
		// Tapping row 0 opens the answer dialog for the newest resolution, prefilled with its
		// solution.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Fixed", ((EditText) dialog.findViewById(R.id.edtdialogResolutionSolution)).getText().toString());
		((Spinner) dialog.findViewById(R.id.spinnerEmployeeResolution)).setSelection(position);
		settle();
		dialog.findViewById(R.id.btnAccept_RejectResolution).performClick();
		settle();
		return dialog;
	}

	@Test
	public void employeeRejectsThenAcceptsTheResolution() {
		Incident in = newCase();
		VoiceOfEmployeeIncidentOpenResolution staff = resolution("support");
		type(staff, R.id.edtResolutionSummary, "Cleaned");
		type(staff, R.id.edtResolutionSolution, "Fixed");
		staff.findViewById(R.id.btnOpenResolution).performClick();
		settle();

		VoiceOfEmployeeIncidentOpenResolution res = resolution("jsmith");
		// The employee sees neither the resolution form nor the in-progress spinner.
		assertEquals(View.GONE, shown(res, R.id.linearLayoutForSetResolution));
		assertEquals(View.GONE, shown(res, R.id.spinnerChangeStatus_InPro_Close));

		// A rejection closes the dialog, marks the resolution not accepted and sends the case back
		// to Under Study.
		Dialog rejected = answer(res, 1);
		assertEquals("Your resolution has been rejected successfully.", ShadowToast.getTextOfLatestToast());
		assertFalse(rejected.isShowing());
		assertEquals(Boolean.FALSE, in.resolutions.get(0).accepted);
		assertEquals("Under Study", in.status);

		// The same resolution can still be answered after a rejection; accepting it closes the
		// case.
		answer(res, 0);
		assertEquals("Your resolution has been accepted successfully.", ShadowToast.getTextOfLatestToast());
		assertEquals(Boolean.TRUE, in.resolutions.get(0).accepted);
		assertEquals("Closed", in.status);
	}

	@Test
	public void staffChangeTheStatusOfACaseUnderStudy() {
		Incident in = newCase();
		VoiceOfEmployeeIncidentOpenResolution res = tab(underStudy(), "resolution",
				VoiceOfEmployeeIncidentOpenResolution.class);
		assertEquals(View.VISIBLE, shown(res, R.id.spinnerChangeStatus_InPro_Close));
		assertEquals(View.GONE, shown(res, R.id.linearLayoutForSetResolution));
		assertEquals("Under Study", in.status);

		// Indexed by spinner position: 1 In Progress, 2 Closed, 3 On Hold; position 0 is never
		// selected here.
		String[] expected = {null, "In Progress", "Closed", "On Hold"};
		// Each selection sends its status at once, and the order ends on Closed.
		for (int position : new int[] {1, 3, 2}) {
			select(res, R.id.spinnerChangeStatus_InPro_Close, position);
			assertEquals(expected[position], in.status);
		}
	}

	/** Text the user typed, holding characters that the service's XML escapes, comes back whole. */
	@Test
	public void typedTextWithXmlEscapesComesBackWhole() {
		// Holds an ampersand, double quotes and angle brackets.
		String summary = "Q&A room projector \"HDMI 2\" shows <no signal>";
		VoiceOfEmployeeCreateForm form = fromMainMenu("jsmith", R.id.imageBtnVoe, VoiceOfEmployeeCreateForm.class);
		submit(form, summary, "Blank screen");

		// Support sees the case jsmith filed; row 1 of My cases is the first case below the
		// header.
		TabResolution_Incident screen = openCase(mainMenu("support"));
		assertEquals(summary, rowText(cases.findViewById(R.id.listViewIncidentsOpen), 1, R.id.txtSummary));
		assertEquals(summary, text(tab(screen, "details", IncidentDetails.class), R.id.ResolutionIncidentSummary));
		VoiceOfEmployeeIncidentOpenResolution res = tab(screen, "resolution", VoiceOfEmployeeIncidentOpenResolution.class);
		type(res, R.id.edtResolutionSummary, "R&D <cable>");
		type(res, R.id.edtResolutionSolution, "HDMI & <VGA> swapped");
		res.findViewById(R.id.btnOpenResolution).performClick();
		settle();
		ListView list = res.findViewById(R.id.listViewViewResolSummary);
		assertEquals("R&D <cable>", rowText(list, 0, R.id.txtResolutionSummary));
		assertEquals("HDMI & <VGA> swapped", rowText(list, 0, R.id.txtResolutionSolution));

		VoEIncidentActivityNotesCreate notes = tab(openCase(mainMenu("support")), "activitynotes",
				VoEIncidentActivityNotesCreate.class);
		type(notes, R.id.edtActivitySummary, "Called AV & IT");
		notes.findViewById(R.id.btnActivitySubmit).performClick();
		settle();
		// The notes list returns the ampersand unchanged.
		assertEquals("Called AV & IT", rowText(notes.findViewById(R.id.listViewGetActivity), 0, R.id.txtActivitySolution));

		VoiceOfEmployeeSearch searchScreen = fromMainMenu("jsmith", R.id.imageBtnSearch, VoiceOfEmployeeSearch.class);
		// Searching as jsmith by status Resolved finds the case, resolved by the step above, at
		// row 0 of the results.
		search(searchScreen, "By Status", "Resolved");
		assertEquals(summary, rowText(searchScreen.findViewById(R.id.listViewSearch), 0, R.id.txtSearchSummary));
	}

	/** As support: the case's details tab (it saves what reassignment shows), then the resolution tab's Re Assign. */
	private VoiceOfEmployeeReAssign reassignScreen() {
		TabResolution_Incident screen = openCase(mainMenu("support"));
		// Details must run before Re Assign, because the reassign screen fills summary and service
		// from what details saved.
		tab(screen, "details", IncidentDetails.class);
		VoiceOfEmployeeIncidentOpenResolution res = tab(screen, "resolution", VoiceOfEmployeeIncidentOpenResolution.class);
		// Position 2 starts the reassign screen.
		select(res, R.id.spinnerChangeStatusClose, 2);
		VoiceOfEmployeeReAssign reassign = next(res, VoiceOfEmployeeReAssign.class);
		assertEquals("Dusty desk", text(reassign, R.id.edtVoeReassigneSummary));
		assertEquals("Office cleaning", text(reassign, R.id.edtVoeReassigneServices));
		return reassign;
	}

	/** Submits; the main menu opens and My cases shows the case as assigned to whom the stand-in recorded. */
	private void submit(VoiceOfEmployeeReAssign reassign, Incident in, String assignedTo) {
		reassign.findViewById(R.id.btnVoeReassignSubmit).performClick();
		settle();
		assertEquals("Ticket reassign successfully. ", ShadowToast.getTextOfLatestToast());
		assertEquals(assignedTo, in.assignedTo);
		assertEquals("Under Study", in.status);
		// The main menu that the reassign screen started leads back to My cases, where row 1 shows
		// the new assignee and status.
		tapNewestCase(next(reassign, VoiceOfEmployeeNew.class));
		ListView list = cases.findViewById(R.id.listViewIncidentsOpen);
		assertEquals(assignedTo, rowText(list, 1, R.id.txtAssignedTo));
		assertEquals("Under Study", rowText(list, 1, R.id.txtStatus));
	}

	@Test
	public void reassignToAnAssociate() {
		Incident in = newCase();
		VoiceOfEmployeeReAssign reassign = reassignScreen();
		assertEquals(View.VISIBLE, shown(reassign, R.id.linearLayoutAssociate));
		assertEquals(View.GONE, shown(reassign, R.id.linearLayoutAssignedToMasterGroup));
		// Three entries on the associate spinner; position 1 is chosen next.
		assertEquals(3, ((Spinner) reassign.findViewById(R.id.spinnerAssociate)).getCount());
		select(reassign, R.id.spinnerAssociate, 1);
		select(reassign, R.id.spinnerPriority, 0);
		submit(reassign, in, "Bob Builder");
		// Priority position 0 reaches the service as "1".
		assertEquals("1", in.priority);
	}

	@Test
	public void reassignToAGroup() {
		Incident in = newCase();
		VoiceOfEmployeeReAssign cancelled = reassignScreen();
		// Cancel finishes the screen without a request, so the case stays unassigned.
		cancelled.findViewById(R.id.btnVoeReassignCancel).performClick();
		assertTrue(cancelled.isFinishing());
		assertEquals("Unassigned", in.assignedTo);

		// A new reassign screen from the same intent; the preferences saved by details still fill
		// it.
		VoiceOfEmployeeReAssign reassign = start(VoiceOfEmployeeReAssign.class, cancelled.getIntent());
		// Position 1 of Assigned to swaps the associate panel for the group panels.
		select(reassign, R.id.spinnerAssignedTo, 1);
		assertEquals(View.GONE, shown(reassign, R.id.linearLayoutAssociate));
		assertEquals(View.VISIBLE, shown(reassign, R.id.linearLayoutAssignedToGroup));
		assertEquals(2, ((Spinner) reassign.findViewById(R.id.spinnerAssignedToMasterGroup)).getCount());
		// Choosing master group 1 loads its groups, with Cleaning Crew selected first.
		select(reassign, R.id.spinnerAssignedToMasterGroup, 1);
		Spinner groups = reassign.findViewById(R.id.spinnerAssignedToGroup);
		assertEquals("Cleaning Crew", ((TextView) groups.getSelectedView()).getText().toString());
		select(reassign, R.id.spinnerAssignedToGroup, 1);
		submit(reassign, in, "Building Maintenance");
	}

	/** Associate is shown first and picks its first associate; a group reassign must not send that associate. */
	@Test
	public void reassignToAGroupSendsNoAssociate() {
		Incident in = newCase();
		VoiceOfEmployeeReAssign reassign = reassignScreen();
		// Switching to a group without changing the group spinners keeps their first entries.
		select(reassign, R.id.spinnerAssignedTo, 1);
		submit(reassign, in, "IT Hardware");
		// Assign_to_Associate must go out as "0", not as the associate that was selected when the
		// screen opened.
		assertEquals("0", service.lastCall("Update_IncidentAssignReassign").get("Assign_to_Associate"));
	}

	@Test
	public void failedReassignIsShownAndKeepsTheScreen() {
		Incident in = newCase();
		VoiceOfEmployeeReAssign reassign = reassignScreen();
		// With the service stopped, the submit fails to connect, and the exception's text is the
		// toast.
		service.stop();
		reassign.findViewById(R.id.btnVoeReassignSubmit).performClick();
		settle();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("java.net.ConnectException"));
		// A failed reassign keeps the screen open and leaves the case unassigned.
		assertFalse(reassign.isFinishing());
		assertEquals("Unassigned", in.assignedTo);
	}
}
