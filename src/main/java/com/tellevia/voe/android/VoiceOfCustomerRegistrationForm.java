/*
 * Shows the customer registration layout and, through onClick, returns to the login screen when
 * the clicked view is the cancel button. No listener is set in this code, so onClick runs only
 * when clicks are routed to it by name.
 */
package com.tellevia.voe.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class VoiceOfCustomerRegistrationForm extends Activity {
	private EditText medtName;
	private EditText medtTitle;
	private EditText medtAddress;
	private EditText medtPhone;
	private EditText medtCompany;
	private EditText medtOffice;
	private EditText medtDepartment;
	private EditText medtCity;
	private EditText medtState;
	private EditText medtCompanyRegion;
	private EditText medtZipCode;

	private Button mbtnVoeRegistrationSubmit;
	private Button mbtnVoeRegistrationCancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_customer_registration);
	}

	public void onClick(View v) {

		if (v.getId() == R.id.btnVoeRegistrationCancel) {
			Intent intent = new Intent(this, VoiceOfEmployeeLogin.class);
			// CLEAR_TOP finishes any activities above an existing login screen in the task and
			// brings it forward; any other view id does nothing.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

}
