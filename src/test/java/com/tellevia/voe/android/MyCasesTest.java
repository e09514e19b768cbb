/*
 * Checks the my-cases list: which cases show for the logged-in user and in what order, each row's
 * fields, the More/Less toggle between 50 rows and all, reloading by a pull-down gesture, and
 * tapping a row to open its case. Rows are read through column, which skips the header at position
 * 0. Several tests stop the service or wait only for background work, to see what the list shows
 * while a reload is pending or after it fails; assertAdapterCountKnown checks that list and
 * adapter still agree then.
 */
package com.tellevia.voe.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import webservice.HelpDeskService.Incident;

public class MyCasesTest extends AppTestCase {

	private VoiceOfEmployeeMyCases open(String user) {
		return fromMainMenu(user, R.id.imageBtnMyCases, VoiceOfEmployeeMyCases.class);
	}

	private static ListView list(VoiceOfEmployeeMyCases screen) {
		return screen.findViewById(R.id.listViewIncidentsOpen);
	}

	/** The text of the given view in each case row (the list's row 0 is its header). */
	private static List<String> column(VoiceOfEmployeeMyCases screen, int view) {
		return column(list(screen), 1, view);
	}

	private Incident create(String login, String summary) {
		// Every case gets the same choice values, so only creator and summary differ.
		return service.createIncident(login, "2", "20", "201", "2011", summary, "Explanation");
	}

	@Test
	public void listsTheUsersOwnCases() {
		Incident first = create("jsmith", "Printer jammed");
		create("mjones", "Not mine");
		Incident second = create("jsmith", "Laptop slow");
		// Changed after creation, so the screen must read the cases when it opens.
		second.status = "In Progress";
		second.assignedTo = "Alice Agent";

		VoiceOfEmployeeMyCases screen = open("jsmith");
		// Newest first: the later case comes before the earlier one.
		assertEquals(List.of(second.id, first.id), column(screen, R.id.txtIncidentID));
		ListView list = list(screen);
		// Child 1 is the first row after the header, so it holds the second case.
		View row = list.getChildAt(1);
		assertEquals(second.id, text(row, R.id.txtIncidentID));
		// Type and service show as names, not the values create sent.
		assertEquals("Suggestion", text(row, R.id.txtVoeType));
		assertEquals(second.date, text(row, R.id.txtIncidentDate));
		assertEquals("Laptop slow", text(row, R.id.txtSummary));
		assertEquals("Printer", text(row, R.id.txtService));
		assertEquals("In Progress", text(row, R.id.txtStatus));
		assertEquals("Alice Agent", text(row, R.id.txtAssignedTo));
		// The contact is the creator's display name, not the login id.
		assertEquals("John Smith", text(row, R.id.txtContact));
	}

	@Test
	public void noCasesShowsTheNoDataToast() {
		create("jsmith", "Printer jammed");
		// The only case belongs to another user.
		VoiceOfEmployeeMyCases screen = open("mjones");
		assertEquals(screen.getString(R.string.no_data_found), ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(), column(screen, R.id.txtIncidentID));
	}

	@Test
	public void moreShowsEveryCaseAndLessGoesBackToFifty() {
		// 55 cases: five more than the first page shows.
		for (int i = 0; i < 55; i++) {
			create("jsmith", "Case " + i);
		}
		VoiceOfEmployeeMyCases screen = open("jsmith");
		TextView more = screen.findViewById(R.id.btnMore);
		assertEquals(50, column(screen, R.id.txtIncidentID).size());

		// More fetches all 55 and relabels itself Less; the next click goes back to the first 50.
		more.performClick();
		settle();
		assertEquals("Less", more.getText().toString());
		assertEquals(55, column(screen, R.id.txtIncidentID).size());

		more.performClick();
		settle();
		assertEquals("More", more.getText().toString());
		assertEquals(50, column(screen, R.id.txtIncidentID).size());
	}

	/** ListView's rule: the attached adapter's count is the one the list was last told of. */
	private static void assertAdapterCountKnown(ListView list) {
		assertEquals(list.getCount(), list.getAdapter().getCount());
	}

	@Test
	public void moreThatFailsLeavesNoAdapterReadingTheEmptiedList() {
		create("jsmith", "Printer jammed");
		VoiceOfEmployeeMyCases screen = open("jsmith");
		// Stopping the service makes the More reload fail.
		service.stop();
		screen.findViewById(R.id.btnMore).performClick();
		// Checked both right after the click and after settle, so the adapter's count never
		// changes without the list being told.
		assertAdapterCountKnown(list(screen));
		settle();
		assertAdapterCountKnown(list(screen));
		assertEquals(screen.getString(R.string.no_data_found), ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(), column(screen, R.id.txtIncidentID));
	}

	private void pull(ListView list, float dp) {
		// Drags down by dp density-independent pixels from y=5: one down, ten moves 10 ms apart,
		// then up at t+120. At density 1.5 a 40 dp pull ends at 5+60=65, the moves landing at 11,
		// 17 and so on to 65.
		float y = 5, to = y + dp * list.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 50,
					y + (to - y) * i / 10, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, to, 0));
	}

	@Test
	public void pullingTheListDownReloadsIt() {
		Incident first = create("jsmith", "Printer jammed");
		VoiceOfEmployeeMyCases screen = open("jsmith");
		Incident added = create("jsmith", "Laptop slow");

		// A 40 dp pull is too short to reload, so the case added after opening stays hidden.
		pull(list(screen), 40);
		settle();
		assertEquals(List.of(first.id), column(screen, R.id.txtIncidentID));

		// An 80 dp pull reloads and shows the added case; afterwards every child of the header is
		// gone.
		pull(list(screen), 80);
		settle();
		assertEquals(List.of(added.id, first.id), column(screen, R.id.txtIncidentID));
		ViewGroup header = (ViewGroup) list(screen).getChildAt(0);
		for (int i = 0; i < header.getChildCount(); i++) {
			assertEquals(View.GONE, header.getChildAt(i).getVisibility());
		}
	}

	@Test
	public void aPullKeepsTheShownRowsUntilTheNewListIsSet() throws Exception {
		Incident first = create("jsmith", "Printer jammed");
		VoiceOfEmployeeMyCases screen = open("jsmith");
		Incident added = create("jsmith", "Laptop slow");

		pull(list(screen), 80);
		// The background work has ended but its result is not yet delivered, so the old rows still
		// show and the adapter count still matches.
		awaitBackground();
		assertAdapterCountKnown(list(screen));
		assertEquals(List.of(first.id), column(screen, R.id.txtIncidentID));
		settle();
		assertEquals(List.of(added.id, first.id), column(screen, R.id.txtIncidentID));
	}

	@Test
	public void aPullThatFindsNothingLetsTheNextPullReload() {
		VoiceOfEmployeeMyCases screen = open("jsmith");
		int toasts = ShadowToast.shownToastCount();
		pull(list(screen), 80);
		settle();
		// Exactly one new toast: the empty reload reports once.
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals(screen.getString(R.string.no_data_found), ShadowToast.getTextOfLatestToast());

		// A pull after an empty one still reloads and shows the new case.
		Incident added = create("jsmith", "Laptop slow");
		pull(list(screen), 80);
		settle();
		assertEquals(List.of(added.id), column(screen, R.id.txtIncidentID));
	}

	@Test
	public void tapOpensTheCaseScreenAndSavesItsIdAndStatus() {
		Incident in = create("jsmith", "Printer jammed");
		// Set before opening, so the status saved on tap can be checked.
		in.status = "Under Study";
		VoiceOfEmployeeMyCases screen = open("jsmith");

		tapFirstCase(screen);
		assertOpensCase(screen, in.id, "Under Study");
	}

	@Test
	public void roleThatMayNotOpenCasesGetsAToast() {
		create("jsmith", "Printer jammed");
		// This login's role may not open cases.
		VoiceOfEmployeeMyCases screen = open("guest");

		tapFirstCase(screen);
		assertEquals("You can't access this module", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
