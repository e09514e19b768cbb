/*
 * Logs a user in, files one case and saves it as the picked case, then starts every activity the
 * packaged manifest declares and checks that each one shows a single laid-out content view.
 */
package com.tellevia.voe.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import org.junit.Test;

public class ScreensTest extends AppTestCase {

	/** Every activity the packaged manifest declares opens with its layout, as a logged-in user. */
	@Test
	public void everyDeclaredActivityShowsItsLayout() throws Exception {
		// createIncident gives null for an unknown login or an empty summary, so .id would throw
		// here; this id becomes the picked case saved below.
		String incident = service.createIncident("jsmith", "1", "10", "101", "1011", "Dusty desk", "Please clean").id;
		VoiceOfEmployeeLogin login = logIn("jsmith", "secret");
		// What My cases writes when a case row is tapped.
		login.getSharedPreferences("Inc_ID", Context.MODE_PRIVATE).edit()
				.putString("spf_Inc_ID_Save", incident).putString("spf_Inc_Status_Save", "Open").commit();

		ActivityInfo[] declared = login.getPackageManager()
				.getPackageInfo(login.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		assertEquals(18, declared.length);
		for (ActivityInfo info : declared) {
			Activity screen = start(Class.forName(info.name).asSubclass(Activity.class));
			ViewGroup content = screen.findViewById(android.R.id.content);
			// One child with a positive height means the layout was inflated and measured;
			// info.name labels which activity failed.
			assertEquals(info.name, 1, content.getChildCount());
			assertTrue(info.name, content.getChildAt(0).getHeight() > 0);
		}
	}
}
