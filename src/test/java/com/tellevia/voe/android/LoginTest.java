/*
 * Checks the login screen from launch to the main menu: which activity the launcher intent
 * resolves to, the labels it shows, and the outcome of a right or wrong password, an empty field
 * and a stopped service. The last test shows remember-me carrying both fields into the next start
 * of the screen. Results are read from the latest toast, the shared preferences the login writes
 * and the next activity the screen started.
 */
package com.tellevia.voe.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestCase {

	@Test
	public void launcherShowsTheLoginScreen() {
		// A MAIN/LAUNCHER intent limited to the app's package resolves to the activity the
		// manifest marks as the entry point.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(main, PackageManager.MATCH_ALL);
		assertEquals(VoiceOfEmployeeLogin.class.getName(), launcher.activityInfo.name);

		VoiceOfEmployeeLogin login = start(VoiceOfEmployeeLogin.class, main);
		assertEquals(login.getString(R.string.user_name),
				((TextView) login.findViewById(R.id.txtUserName)).getText().toString());
		// Pins the resource text too, so an empty or changed string fails even though the view
		// still matches it.
		assertEquals("User Name", login.getString(R.string.user_name));
		assertEquals(login.getString(R.string.chk_rememberme),
				((CheckBox) login.findViewById(R.id.saveLoginCheckBox)).getText().toString());
	}

	@Test
	public void rightPasswordOpensTheMainMenuWithTheUsersCaseCount() {
		// Two cases for the logging-in user and one for another user, so the count must filter by
		// creator: 2, not 3.
		service.createIncident("jsmith", "1", "10", "101", "1011", "Dusty desk", "Please clean");
		service.createIncident("jsmith", "2", "20", "201", "2011", "Printer", "Jammed");
		service.createIncident("mjones", "1", "10", "101", "1011", "Not mine", "Other user");

		VoiceOfEmployeeLogin login = logIn("jsmith", "secret");
		assertEquals(login.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
		// Login stores the user's type, employee code and email, each in its own preference file
		// under its own key.
		assertEquals("Employee", login.getSharedPreferences("TELLEVIA_USERTYPE", 0)
				.getString("TELLEVIA_USERTYPE_SAVE", null));
		assertEquals("1001", login.getSharedPreferences("Affected_Emp_Code", 0)
				.getString("Affected_Emp_Code_Save", null));
		assertEquals("jsmith@example.com", login.getSharedPreferences("EmailAddress", 0)
				.getString("EMAIL_ADD", null));

		VoiceOfEmployeeNew menu = next(login, VoiceOfEmployeeNew.class);
		assertEquals("(2)", ((TextView) menu.findViewById(R.id.txtMyCaseCount)).getText().toString());
	}

	@Test
	public void wrongPasswordIsRefused() {
		VoiceOfEmployeeLogin login = logIn("jsmith", "wrong");
		assertEquals(login.getString(R.string.wrong_user_name_pwd), ShadowToast.getTextOfLatestToast());
		// No screen was started, so the user stays on the login.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void emptyFieldMakesNoCall() {
		VoiceOfEmployeeLogin login = logIn("jsmith", "");
		// Only the start is compared, so more text may follow in the message.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please enter correct username & password"));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void serviceNotRunningIsReported() {
		service.stop();
		VoiceOfEmployeeLogin login = logIn("jsmith", "secret");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The app is currently unreachable"));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void rememberMeFillsTheNextLogin() {
		// Fields and box are set by hand instead of through logIn so remember-me is checked before
		// the click.
		VoiceOfEmployeeLogin login = start(VoiceOfEmployeeLogin.class);
		((EditText) login.findViewById(R.id.edtUserName)).setText("mjones");
		((EditText) login.findViewById(R.id.edtPassword)).setText("secret");
		((CheckBox) login.findViewById(R.id.saveLoginCheckBox)).setChecked(true);
		login.findViewById(R.id.btnLogin).performClick();
		settle();

		// A fresh login screen reads the saved values back into both fields.
		VoiceOfEmployeeLogin again = start(VoiceOfEmployeeLogin.class);
		assertEquals("mjones", ((EditText) again.findViewById(R.id.edtUserName)).getText().toString());
		assertEquals("secret", ((EditText) again.findViewById(R.id.edtPassword)).getText().toString());
	}
}
