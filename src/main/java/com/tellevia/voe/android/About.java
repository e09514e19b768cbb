package com.tellevia.voe.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * About the app, opened from the login screen.
 */
public class About extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}
}
