/*
 * Drives the Search screen, opened from the main menu, against the help-desk service. A status
 * search lists only the matching cases, and a tapped row opens its case. A search with no hits
 * clears the earlier rows and shows the no-data toast. When the option list fails to load, a later
 * search sends priority 0.
 */
package com.tellevia.voe.android;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import webservice.HelpDeskService;
import webservice.HelpDeskService.Incident;

public class SearchTest extends AppTestCase {

	private VoiceOfEmployeeSearch open(String user) {
		return fromMainMenu(user, R.id.imageBtnSearch, VoiceOfEmployeeSearch.class);
	}

	/**
	 * The status is set on the returned object itself; createIncident adds that same object to the
	 * service's list, so later searches see the new status.
	 */
	private Incident create(String summary, String status) {
		Incident in = service.createIncident("jsmith", "1", "10", "101", "1011", summary, "Explanation");
		in.status = status;
		return in;
	}

	private static List<String> column(VoiceOfEmployeeSearch screen, int view) {
		return column(screen.findViewById(R.id.listViewSearch), 0, view);
	}

	@Test
	public void searchByStatusListsOnlyCasesInThatStatusAndATapOpensOne() {
		create("Dusty desk", "Open");
		Incident busy = create("Broken chair", "In Progress");
		create("Leaking tap", "Closed");
		VoiceOfEmployeeSearch screen = open("jsmith");
		assertEquals(View.GONE, screen.findViewById(R.id.linearLayoutTextView).getVisibility());

		search(screen, "By Status", "In Progress");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.linearLayoutTextView).getVisibility());
		assertEquals(List.of("Open", "Under Study", "In Progress", "Resolved", "On Hold", "Closed"),
				labels(screen.findViewById(R.id.spinnerSearchWith)));
		// Only the In Progress case is listed, because the search skips every case whose status
		// text differs from the chosen code's.
		assertEquals(List.of(busy.id), column(screen, R.id.txtSearchId));
		ListView list = screen.findViewById(R.id.listViewSearch);
		View row = list.getChildAt(0);
		assertEquals("In Progress", text(row, R.id.txtSearchStatus));
		assertEquals("Broken chair", text(row, R.id.txtSearchSummary));
		assertEquals("Complaint", text(row, R.id.txtVoeType));
		assertEquals("Cleaning", text(row, R.id.txtSearchCategory));
		assertEquals("John Smith", text(row, R.id.txtSearchContact));

		list.performItemClick(row, 0, list.getAdapter().getItemId(0));
		assertOpensCase(screen, busy.id, "In Progress");
	}

	@Test
	public void searchThatFindsNothingLeavesNoOldRows() {
		create("Dusty desk", "Open");
		VoiceOfEmployeeSearch screen = open("jsmith");
		search(screen, "By Status", "Open");
		assertEquals(1, column(screen, R.id.txtSearchId).size());

		search(screen, "By Status", "Closed");
		assertEquals(screen.getString(R.string.no_data_found), ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(), column(screen, R.id.txtSearchId));
		assertEquals(0, ((ListView) screen.findViewById(R.id.listViewSearch)).getChildCount());
	}

	/** By Status chooses its first option; By Priority's options then fail to load. */
	@Test
	public void optionsThatFailToLoadLeaveNoneOfTheLastCategory() throws Exception {
		VoiceOfEmployeeSearch screen = open("jsmith");
		Spinner by = screen.findViewById(R.id.spinnerSearchBy);
		by.setSelection(1);
		settle();
		// The service is stopped only after settle(), so the By Status options have loaded and
		// only the By Priority request meets a stopped service.
		service.stop();
		by.setSelection(2);
		settle();
		assertEquals(List.of(), labels(screen.findViewById(R.id.spinnerSearchWith)));

		service = HelpDeskService.start(0);
		// http.proxyPort is set again because port 0 gives the new service a different free port.
		System.setProperty("http.proxyPort", String.valueOf(service.port()));
		screen.findViewById(R.id.btnSearch).performClick();
		settle();
		// No option was ever loaded, so the search sends priority 0, which the service's search
		// treats as no priority filter.
		assertEquals("0", service.lastCall("SearchSEC").get("priority"));
	}
}
