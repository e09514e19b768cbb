/*
 * Main menu screen that picks an English or Arabic layout from the "atpref" setting and reads the
 * server address and user values from several SharedPreferences files. It wires four image buttons
 * to navigation or a logout confirmation. It then starts HttpTaskMyCaseCount, which sends a SOAP
 * count request on a worker thread and parses the XML reply with a SAX handler. The first parsed
 * count is shown in txtMyCaseCount. onCreate fills the static fields before execute() is called,
 * and the task reads them; doInBackground replaces mycaseCount and onPostExecute reads it
 * afterwards on the UI thread.
 */
package com.tellevia.voe.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tellevia.advance.incident.XmlHandler.HanldlerIncidentCount;
import com.tellevia.advance.incident.utils.MyCaseCount;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class VoiceOfEmployeeNew extends Activity implements View.OnClickListener {

	private ImageButton mimageBtnMyCases;
	private ImageButton mimageBtnSearch;
	private ImageButton mimageBtnVoe;
	private ImageButton mimageBtnLogout;
	/**
	 * These static values are set in onCreate and read by HttpTaskMyCaseCount on its worker
	 * thread; being static, they are shared by every instance of this activity.
	 */
	private static String strUserName;
	private static String TELLEVIA_User_Type;
	private static String Affected_Emp_Code;
	private static String Affected_Emp_Code_Search;

	SharedPreferences spLanguage;
	boolean boolLang;
	SharedPreferences sp_emp_name, sp_incident_id;
	private static String Str_CreateUser;
	private static String TAG_ID = "id";
	public String SOAP_ADDRESS;
	/**
	 * Starts as an empty list so that the size check in onPostExecute still works when the request
	 * fails and the list is never replaced.
	 */
	public List<MyCaseCount> mycaseCount = new ArrayList<MyCaseCount>();
	SharedPreferences sp_url;
	public final String SOAP_ACTION_COUNT = "http://tempuri.org/GetRecordCountForUser";
	public final String OPERATION_NAME_COUNT = "GetRecordCountForUser";
	public final String NAMESPACE = "http://tempuri.org/";
	private String inc_status = "";
	private TextView txtMyCaseCount;

	private boolean atpref;

	/**
	 * These are English defaults that onCreate replaces with escaped strings when atpref is false.
	 */
	private String strPlsWait = "Please Wait";
	private String strLoading = "Loading...";
	private String strUploading = "Uploading...";
	Locale myLocale;
	/**
	 * Sent to the service as the "lang" parameter; onCreate changes it to "Arabic" when atpref is
	 * false.
	 */
	private String strLanguage = "English";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		spLanguage = getSharedPreferences(
				"com.tellevia.voe.android.Settings_preferences", MODE_PRIVATE);
		// True, which is also the default when nothing is stored, selects the English layout;
		// false selects the Arabic one.
		boolLang = spLanguage.getBoolean("atpref", true);
		Log.i("Language: ", "" + boolLang);

		if (boolLang == true) {
			setContentView(R.layout.voe_main_menu);
		}
		if (boolLang == false) {
			setContentView(R.layout.voe_main_menu_ar);
		}

		sp_url = getSharedPreferences("ConnectURL", MODE_PRIVATE);
		// "iit" is the fallback when no address was saved; trimming keeps stray whitespace out of
		// the URL handed to HttpTransportSE.
		SOAP_ADDRESS = sp_url.getString("ConnectURL_SAVE", "iit").toString()
				.trim();
		Log.v("URL", "" + SOAP_ADDRESS);

		// Getting the User Type
		SharedPreferences sp_user_type = getSharedPreferences(
				"TELLEVIA_USERTYPE", MODE_PRIVATE);
		TELLEVIA_User_Type = sp_user_type.getString("TELLEVIA_USERTYPE_SAVE", "iit");

		// get Affected Emp Code for my_cases
		SharedPreferences spAffectedEmpCode = getSharedPreferences(
				"Affected_Emp_Code", MODE_PRIVATE);
		// Trimmed later and sent as the affected_emp_code request parameter.
		Affected_Emp_Code = spAffectedEmpCode.getString(
				"Affected_Emp_Code_Save", "tellevia");
		Log.v("AAAAAAAAAAAA", "" + Affected_Emp_Code.toString());

		// Affected Emp Code for Search Screen //
		SharedPreferences spf_CreateUserSearch = getSharedPreferences(
				"CreateUserSearch", MODE_PRIVATE);
		// Trimmed later and sent as the CreateUser request parameter.
		Affected_Emp_Code_Search = spf_CreateUserSearch.getString(
				"spf_CreateUserSearch_Save", "iit");
		Log.v("Create User:", "" + Affected_Emp_Code_Search);

		// Getting the User Name
		sp_emp_name = getSharedPreferences("USERNAME", MODE_PRIVATE);
		strUserName = sp_emp_name.getString("USERNAME_SAVE", "iit");
		Log.i("USERNAME:", strUserName);

		mimageBtnVoe = (ImageButton)findViewById(R.id.imageBtnVoe);
		mimageBtnMyCases = (ImageButton)findViewById(R.id.imageBtnMyCases);
		mimageBtnSearch = (ImageButton)findViewById(R.id.imageBtnSearch);
		mimageBtnLogout = (ImageButton)findViewById(R.id.imageBtnLogout);

		// TextView
		txtMyCaseCount = (TextView)findViewById(R.id.txtMyCaseCount);

		// All four buttons share this activity's onClick, which tells them apart by view id.
		mimageBtnVoe.setOnClickListener(this);
		mimageBtnMyCases.setOnClickListener(this);
		mimageBtnSearch.setOnClickListener(this);
		mimageBtnLogout.setOnClickListener(this);

		// Getting value from setting page
		SharedPreferences sharedpreferences = this.getSharedPreferences(
				"com.tellevia.voe.android.Settings_preferences",
				MODE_PRIVATE);
		atpref = sharedpreferences.getBoolean("atpref", true);
		Log.v("STATE:", "" + atpref);

		// The layout was already chosen above; this switch makes later resource lookups resolve in
		// Arabic and sets the language sent with the count request.
		if (!atpref) {
			setLocale("ar");

			strLanguage = "Arabic";
			strPlsWait = "\u0646\u0631\u062c\u0648 \u0627\u0644\u0625\u0646\u062a\u0638\u0627\u0631";
			strLoading = "\u0642\u064a\u062f \u0627\u0644\u062a\u062d\u0645\u064a\u0644...";
			strUploading = "\u062a\u062d\u0645\u064a\u0644";
		}
		
		/* MyCases Counts */
		new HttpTaskMyCaseCount().execute();

	}

	/**
	 * The empty body swallows Back, so the menu is left only through its buttons, for example by
	 * confirming logout.
	 */
	public void onBackPressed() {

	}

	/**
	 * Builds a dialog that cannot be dismissed by cancelling; Yes opens the login screen, and No
	 * closes the dialog.
	 */
	private void AlertDialogForLogOut() {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				VoiceOfEmployeeNew.this);

		// set title
		alertDialogBuilder.setTitle(R.string.incident_logout);
		alertDialogBuilder.setIcon(R.drawable.img_logout_bar);

		// set dialog message
		alertDialogBuilder
				.setMessage(R.string.do_you_want_to_exit)
				.setCancelable(false)
				.setPositiveButton(R.string.voe_yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// if this button is clicked, go back
								// to the login screen
								Intent intent = new Intent(
										VoiceOfEmployeeNew.this,
										VoiceOfEmployeeLogin.class);
								// If a login activity is already in the task, CLEAR_TOP finishes
								// the activities above it, including this menu.
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);

							}
						})
				.setNegativeButton(R.string.voe_No,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// if this button is clicked, just close
								// the dialog box and do nothing
								dialog.cancel();
							}
						});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();

	}

	/**
	 * Changes the app Resources configuration in place, so string and layout lookups made after
	 * the call use the new locale; views inflated earlier are not re-inflated here.
	 */
	public void setLocale(String lang) {

		myLocale = new Locale(lang);
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = myLocale;
		res.updateConfiguration(conf, dm);

	}



	@Override
	public void onClick(View v) {

		// Ids are checked one after another; a view whose id matches none of them does nothing.
		if (v.getId() == R.id.imageBtnVoe) {
			Intent inte = new Intent(getApplicationContext(),
					VoiceOfEmployeeCreateForm.class);
			startActivity(inte);
		} else if (v.getId() == R.id.imageBtnMyCases) {
			Intent inte_incident = new Intent(getApplicationContext(),
					VoiceOfEmployeeMyCases.class);
			startActivity(inte_incident);

		} else if (v.getId() == R.id.imageBtnSearch) {
			Intent inte_search = new Intent(getApplicationContext(),
					VoiceOfEmployeeSearch.class);
			startActivity(inte_search);

		} else if (v.getId() == R.id.imageBtnLogout) {
			AlertDialogForLogOut();
		}

	}

	// AsyncTask for MyCases Count
	public class HttpTaskMyCaseCount extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			try {
				
				// The request carries three properties in this order: employee code, create user
				// and language.
				SoapObject request = new SoapObject(NAMESPACE, OPERATION_NAME_COUNT);

				PropertyInfo pi = new PropertyInfo();
				pi.setName("affected_emp_code");
				pi.setValue(Affected_Emp_Code.trim());
				pi.setType(Integer.class);
				request.addProperty(pi);

				PropertyInfo pi1 = new PropertyInfo();
				pi1.setName("CreateUser");
				pi1.setValue(Affected_Emp_Code_Search.trim());
				pi1.setType(String.class);
				request.addProperty(pi1);


				PropertyInfo pi2 = new PropertyInfo();
				pi2.setName("lang");
				pi2.setValue(strLanguage);
				pi2.setType(String.class);
				request.addProperty(pi2);


				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				// With dotNet set, ksoap2 serializes the envelope in the style .NET web services
				// expect.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE se = new HttpTransportSE(SOAP_ADDRESS);

				try {
					se.call(SOAP_ACTION_COUNT, envelope);

					// The response object's string form is the XML text that is parsed below.
					Log.v("RESPONSE COUNT:", "" + envelope.getResponse().toString());

					// parsing string from soap response
					SAXParserFactory mySAXParserFactory = SAXParserFactory.newInstance();
					SAXParser mySAXParser;
					mySAXParser = mySAXParserFactory.newSAXParser();
					XMLReader myXMLReader = mySAXParser.getXMLReader();
					HanldlerIncidentCount handler = new HanldlerIncidentCount();
					myXMLReader.setContentHandler(handler);
					// getBytes() uses the platform default charset to turn the reply text back
					// into a stream for the SAX reader.
					InputStream istream = new ByteArrayInputStream(envelope.getResponse().toString().getBytes());
					InputSource is = new InputSource(istream);
					myXMLReader.parse(is);
					// This replaces the field list on the worker thread; onPostExecute reads it
					// only after doInBackground returns.
					mycaseCount = handler.getMycaseCount();

					Log.w("RESPONSE SUCCESS:", "SUCCESS.............!");
				} catch (Exception exception) {
					String response = exception.toString(); 
					Log.v("Error:", "" + response);
				}
			} catch (Exception ex) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Only the first parsed entry is shown, trimmed and wrapped in parentheses; a count of
			// " 5 " displays as "(5)". With an empty list, the text view keeps its layout text.
			if (mycaseCount.size() > 0) {

				MyCaseCount dataCount = mycaseCount.get(0);
				Log.v("Count Print: ", "" + dataCount.getStrCount().trim());

				txtMyCaseCount.setText("(" + dataCount.getStrCount().trim()+")");

				
			}

			Log.v("on post execute", "post execute+++");
		}

	}

}
