/*
 * Shows the layout for a customer without registration; it holds no state and handles no input.
 */
package com.tellevia.voe.android;

import android.app.Activity;
import android.os.Bundle;

public class VoiceOfCustomerWithoutRegistration extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_customer_without_registration);
	}

}
