/*
 * Registration form screen that binds eleven text fields and two buttons from the new_registration
 * layout. Only the cancel button acts: it returns to the login activity, and no field values are
 * read in the code shown.
 */
package com.tellevia.voe.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class VoiceOfEmployeeRegistration extends Activity implements View.OnClickListener{
	

	private EditText medtName;
	private EditText medtTitle;
	private EditText medtAddress;
	private EditText medtCity;
	private EditText medtCompany;
	private EditText medtState;
	private EditText medtDepartment;
	private EditText medtZipCode;
	private EditText medtOffice;
	private EditText medtCompanyRegion;
	private EditText medtPhone;
	private Button mbtnVoeRegistrationSubmit;
	private Button mbtnVoeRegistrationCancel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_registration);

		medtName = (EditText)findViewById(R.id.edtName);
		medtTitle = (EditText)findViewById(R.id.edtTitle);
		medtAddress = (EditText)findViewById(R.id.edtAddress);
		medtCity = (EditText)findViewById(R.id.edtCity);
		medtCompany = (EditText)findViewById(R.id.edtCompany);
		medtState = (EditText)findViewById(R.id.edtState);
		medtDepartment = (EditText)findViewById(R.id.edtDepartment);
		medtZipCode = (EditText)findViewById(R.id.edtZipCode);
		medtOffice = (EditText)findViewById(R.id.edtOffice);
		medtCompanyRegion = (EditText)findViewById(R.id.edtCompanyRegion);
		medtPhone = (EditText)findViewById(R.id.edtPhone);

		mbtnVoeRegistrationSubmit = (Button)findViewById(R.id.btnVoeRegistrationSubmit);
		mbtnVoeRegistrationCancel = (Button)findViewById(R.id.btnVoeRegistrationCancel);

		// Both buttons share onClick, which acts only on the cancel id; a submit click falls
		// through with no action.
		mbtnVoeRegistrationSubmit.setOnClickListener(this);
		mbtnVoeRegistrationCancel.setOnClickListener(this);



	}


	@Override
	public void onClick(View v) {

		if(v.getId() == R.id.btnVoeRegistrationCancel){
			
			// CLEAR_TOP finishes the activities above an existing login instance in the task, so
			// this form is removed rather than left under the login screen.
			Intent intent = new Intent(VoiceOfEmployeeRegistration.this, VoiceOfEmployeeLogin.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			
		}


	}

}
