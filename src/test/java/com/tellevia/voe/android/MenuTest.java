/*
 * Checks the app's menus and side screens: the main menu in English and, through a preference, in
 * Arabic; the list menu; the login screen's about, share, web and sound controls; and the two
 * registration forms. Most checks click a view and then read the next activity the screen started.
 * Logout and both registration cancels are expected to return to the login with
 * FLAG_ACTIVITY_CLEAR_TOP. assertMainMenuWorks runs the same button and logout steps for both
 * main-menu layouts, taking the dialog title and message each language shows.
 */
package com.tellevia.voe.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MenuTest extends AppTestCase {

	private static void assertBackToLogin(Activity from) {
		Intent intent = started(from, VoiceOfEmployeeLogin.class);
		// CLEAR_TOP closes the screens above an existing login instead of stacking a new one on
		// them.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	/** Clicks Logout and answers the dialog; returns the dialog. */
	private static AlertDialog logOut(Activity menu, int button) {
		menu.findViewById(R.id.imageBtnLogout).performClick();
		// The confirmation is read as the latest AlertDialog shown.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		// Idling the main looper runs what the button click posted, such as the dismissal and any
		// start, before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	/** The three menu buttons open their screens; Logout asks, No stays, Yes returns to the login. */
	private void assertMainMenuWorks(VoiceOfEmployeeNew menu, String title, String message) {
		// All three buttons are clicked on the same menu, each started screen taken before the
		// next click.
		menu.findViewById(R.id.imageBtnVoe).performClick();
		next(menu, VoiceOfEmployeeCreateForm.class);
		menu.findViewById(R.id.imageBtnMyCases).performClick();
		next(menu, VoiceOfEmployeeMyCases.class);
		menu.findViewById(R.id.imageBtnSearch).performClick();
		next(menu, VoiceOfEmployeeSearch.class);

		// No closes the dialog and starts nothing, so the menu stays.
		AlertDialog dialog = logOut(menu, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(menu).getNextStartedActivity());
		logOut(menu, DialogInterface.BUTTON_POSITIVE);
		assertBackToLogin(menu);
	}

	@Test
	public void mainMenuOpensItsScreensAndLogsOutOnYes() {
		VoiceOfEmployeeNew menu = mainMenu("jsmith");
		assertEquals(menu.getString(R.string.incident_voe), menu.findViewById(R.id.imageBtnVoe).getContentDescription());
		// Back does not finish the main menu; the user stays on it.
		menu.onBackPressed();
		assertFalse(menu.isFinishing());
		assertMainMenuWorks(menu, "Logout", "Do you want to exit?");
	}

	@Test
	public void arabicSettingOpensTheArabicMainMenu() {
		VoiceOfEmployeeLogin login = logIn("jsmith", "secret");
		// Set after login but before the menu is taken, so the menu opens with the Arabic layout
		// checked below.
		login.getSharedPreferences("com.tellevia.voe.android.Settings_preferences", Context.MODE_PRIVATE)
				.edit().putBoolean("atpref", false).commit();
		VoiceOfEmployeeNew menu = next(login, VoiceOfEmployeeNew.class);
		// Only voe_main_menu_ar carries this description; the English layout has "Voice of employee".
		assertEquals("صوت الموظف", menu.findViewById(R.id.imageBtnVoe).getContentDescription());
		// No cases were made in this test, so the count reads (0).
		assertEquals("(0)", ((TextView) menu.findViewById(R.id.txtMyCaseCount)).getText().toString());
		assertMainMenuWorks(menu, "تسجيل الخروج", "هل تريد الخروج؟");
	}

	@Test
	public void listMenuShowsFourRowsAndOpensEach() {
		VoiceOfEmployee menu = start(VoiceOfEmployee.class);
		ListView list = menu.findViewById(R.id.listViewIncidents);
		String[][] rows = { { "Voice of employee", "Log a concern" }, { "My cases", "Details of cases" },
				{ "Search cases", "Search my earlier cases" }, { "Logout", "Logout application" } };
		int[] icons = { R.drawable.img_create_incident, R.drawable.img_myincident, R.drawable.img_search,
				R.drawable.img_logout };
		// The list has exactly the four rows of the tables above, checked index by index for
		// title, description and icon.
		assertEquals(4, list.getAdapter().getCount());
		for (int i = 0; i < 4; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.txtIncidentsName)).getText().toString());
			assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.txtDescription)).getText().toString());
			ImageView icon = row.findViewById(R.id.imageIcon);
			// getCreatedFromResId names the resource the drawable was loaded from.
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		Class<?>[] opens = { VoiceOfEmployeeCreateForm.class, VoiceOfEmployeeMyCases.class,
				VoiceOfEmployeeSearch.class };
		// Only rows 0 to 2 open screens; row 3 returns to the login with no confirmation step in
		// between.
		for (int i = 0; i < 3; i++) {
			shadowOf(list).performItemClick(i);
			started(menu, opens[i]);
		}
		shadowOf(list).performItemClick(3);
		assertBackToLogin(menu);
	}

	@Test
	public void loginLinksOpenAboutShareAndTheWebSite() {
		VoiceOfEmployeeLogin login = start(VoiceOfEmployeeLogin.class);
		login.findViewById(R.id.txtAboutApp).performClick();
		About about = next(login, About.class);
		assertEquals(about.getString(R.string.voe_about),
				((TextView) about.findViewById(R.id.txtAbout)).getText().toString());
		assertEquals("About", ((TextView) about.findViewById(R.id.txtAboutTitle)).getText().toString());

		login.findViewById(R.id.imageViewShare).performClick();
		// The share link starts a chooser wrapping a plain-text SEND.
		Intent chooser = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Text Android App\nhttps://play.google.com/"));

		login.findViewById(R.id.txtWebUrl).performClick();
		Intent web = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://helpdesk.example/", web.getDataString());

		ToggleButton toggle = login.findViewById(R.id.toggleBtnLngChange);
		assertEquals("Sound on", toggle.getText().toString());
		assertTrue(toggle.isSoundEffectsEnabled());
		// The toggle starts checked with sound effects on, so three clicks give false, true,
		// false, and sound effects follow each time.
		for (boolean on : new boolean[] { false, true, false }) {
			toggle.performClick();
			assertEquals(on, toggle.isChecked());
			assertEquals(on, toggle.isSoundEffectsEnabled());
		}
	}

	@Test
	public void employeeRegistrationShowsItsFieldsAndCancelReturnsToLogin() {
		VoiceOfEmployeeRegistration form = start(VoiceOfEmployeeRegistration.class);
		int[] fields = { R.id.edtName, R.id.edtTitle, R.id.edtAddress, R.id.edtCity, R.id.edtCompany, R.id.edtState,
				R.id.edtDepartment, R.id.edtZipCode, R.id.edtOffice, R.id.edtCompanyRegion, R.id.edtPhone };
		for (int id : fields) {
			assertTrue(form.findViewById(id) instanceof EditText);
		}
		form.findViewById(R.id.btnVoeRegistrationSubmit).performClick();
		// Submit on this form starts no screen.
		assertNull(shadowOf(form).getNextStartedActivity());
		form.findViewById(R.id.btnVoeRegistrationCancel).performClick();
		assertBackToLogin(form);
	}

	@Test
	public void customerRegistrationCancelReturnsToLoginThroughTheLayoutsOnClick() {
		VoiceOfCustomerRegistrationForm form = start(VoiceOfCustomerRegistrationForm.class);
		// The same submit and cancel checks as the employee form.
		form.findViewById(R.id.btnVoeRegistrationSubmit).performClick();
		assertNull(shadowOf(form).getNextStartedActivity());
		form.findViewById(R.id.btnVoeRegistrationCancel).performClick();
		assertBackToLogin(form);
	}
}
