/*
 * Login screen that applies a stored UI language, writes a fixed SOAP endpoint into preferences,
 * and checks the entered user name and password against that endpoint in a background task.
 * onCreate restores the locale, the endpoint and any remembered credentials, and onClick either
 * starts LoginHttpTask or opens the about, share or web screens. LoginHttpTask sends both values
 * in a LoginAuthSEC SOAP call and splits the reply on '$' into the static save_login_response
 * list. When the first field is True, fields are copied by position into several SharedPreferences
 * files before VoiceOfEmployeeNew starts, so the server's field order is what ties each value to
 * its key.
 */
package com.tellevia.voe.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.tellevia.login.util.LoginAuth_Response;
import com.tellevia.sqlitedb.SQLiteAdapter;

import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class VoiceOfEmployeeLogin extends Activity implements View.OnClickListener {
	private EditText edt_USerName,edt_Password;
	private Locale myLocale,myLocale2;	
	private TextView mtxtUserName,mtxtPassWord;
	private Button mbtnLogin;
	private ImageView mimageViewShare,txt_AboutApp;
	private ImageView mtxtCreateNewLogin,mimageWithoutReg;
	private TextView txt_WebUrl;
	private CheckBox saveLoginCheckBox;
	private SharedPreferences loginPreferences;
	private SharedPreferences.Editor loginPrefsEditor;
	private Boolean saveLogin;
	private ToggleButton AT;
	//CommonPREF
	SharedPreferences prefs,sp_url,sp_UserType;
	SharedPreferences spf_ConnectUrl,spf_TELLEVIA_UserType,spf_affected_emp_code,spf_UserName,spf_Contact_Land,spf_Email;
	SharedPreferences  spf_CreateUser,spf_CreateUserSearch;
	LoginAuth_Response login_AuthResponse;
	/**
	 * SOAP_ACTION is NAMESPACE followed by OPERATION_NAME, the form an ASP.NET web service
	 * expects; SOAP_ADDRESS stays null until onCreate reads it from the ConnectURL preferences.
	 */
	public final String SOAP_ACTION = "http://tempuri.org/LoginAuthSEC";
	public final String OPERATION_NAME = "LoginAuthSEC";
	public final String NAMESPACE = "http://tempuri.org/";
	public String SOAP_ADDRESS = null;
	private String  userName =null;
	private String Password =null;
	private long splashDisplay=3000;
	/**
	 * Static and shared by every instance: cleared in onPreExecute, filled in doInBackground and
	 * read by index in onPostExecute.
	 */
	private static ArrayList<LoginAuth_Response> save_login_response = new ArrayList<LoginAuth_Response>();
	public Context context;
	private SQLiteAdapter mySQLiteAdapter;
	int countRecords;
	Cursor cursor;
	/**
	 * Opened in a browser when the web link text is tapped.
	 */
	String url = "http://helpdesk.example/";
	String language="en";
	/**
	 * Holds either the raw SOAP result or the text of the exception from doInBackground, and
	 * onPostExecute compares it with False.
	 */
	Object response=null;
	int count=0;
	/**
	 * Title and message of the progress dialog; onCreate picks them according to the language
	 * branch it takes.
	 */
	String strPlsWait, strLoading;
	public LoginAuth_Response getLogin_AuthResponse() 
	{
		return login_AuthResponse;
	}
	ProgressDialog pd;
	
	boolean boolLang;
	
	SharedPreferences appPrefs;
	boolean atpref;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.login);	
		
		// Retrieve language from CommonPref
		prefs = getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
		// Falls back to the field's initial value en when CommonPrefs has no Language entry.
		language = prefs.getString("Language", language);
		
		// Writes the language back to CommonPrefs and applies it through setLocale, so later
		// resource lookups use it.
		if (language != null) {
			prefs = getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsEditor = prefs.edit();
			prefsEditor.putString("Language", language);
			prefsEditor.commit();
			setLocale();
			Log.i("lang", language);
			strPlsWait = "Please Wait";
			strLoading = "Loading...";
		} else {

			// Defaults to Arabic, saves that choice so the next launch reads the same value, and
			// sets the dialog strings in Arabic.
			language = "ar";
			prefs = getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsEditor = prefs.edit();
			prefsEditor.putString("Language", language);
			prefsEditor.commit();

			setLocale();
			Log.i("lang", language);
			strPlsWait = "نرجو الإنتظار";
			strLoading = "قيد التحميل...";
		}
		
		
		// This first read falls back to iit when nothing is stored, but the value is overwritten a
		// few lines below.
		sp_url=getSharedPreferences("ConnectURL",MODE_PRIVATE);
		SOAP_ADDRESS= sp_url.getString("ConnectURL_SAVE","iit").toString().trim();
		Log.v("URL",""+SOAP_ADDRESS);
		mimageViewShare=(ImageView)findViewById(R.id.imageViewShare);
		edt_USerName=(EditText)findViewById(R.id.edtUserName);
		edt_Password=(EditText)findViewById(R.id.edtPassword);
		txt_AboutApp=(ImageView)findViewById(R.id.txtAboutApp);
		txt_WebUrl=(TextView)findViewById(R.id.txtWebUrl);
		mbtnLogin=(Button)findViewById(R.id.btnLogin);
		mtxtUserName=(TextView)findViewById(R.id.txtUserName);
		mtxtPassWord=(TextView)findViewById(R.id.txtPassword);
		
		mimageViewShare.setOnClickListener(this);
		txt_AboutApp.setOnClickListener(this);
		txt_WebUrl.setOnClickListener(this);
		mbtnLogin.setOnClickListener(this);
		
		appPrefs = getSharedPreferences("com.tellevia.voe.android.Settings_preferences", MODE_PRIVATE);
		boolLang = appPrefs.getBoolean("atpref",false);
		
		
		// Set Connect URL.
		
		
		String strUrl = "http://webservice.example/WebService/WebService.asmx";
		// Stores the fixed endpoint and reads it straight back, so after this SOAP_ADDRESS always
		// equals strUrl, whatever was stored before.
		spf_ConnectUrl = getSharedPreferences("ConnectURL", MODE_PRIVATE);
		SharedPreferences.Editor spf_ConnectUrl_editor = spf_ConnectUrl.edit();
		spf_ConnectUrl_editor.putString("ConnectURL_SAVE", strUrl);
		spf_ConnectUrl_editor.commit();
		sp_url=getSharedPreferences("ConnectURL",MODE_PRIVATE);
		SOAP_ADDRESS= sp_url.getString("ConnectURL_SAVE","iit").toString().trim();
		Log.v("URL",""+SOAP_ADDRESS);
		saveLoginCheckBox = (CheckBox)findViewById(R.id.saveLoginCheckBox);
		
		// Translate language
		updateTexts();
		
		// Credentials are restored only when a previous successful login with the checkbox ticked
		// stored the saveLogin flag.
		loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
		loginPrefsEditor = loginPreferences.edit();
		saveLogin = loginPreferences.getBoolean("saveLogin", false);
		if (saveLogin == true) {
			edt_USerName.setText(loginPreferences.getString("username", ""));
			edt_Password.setText(loginPreferences.getString("password", ""));
			saveLoginCheckBox.setChecked(true);	
		}
		// When the user-name label equals this fixed text, the atpref setting in the settings
		// preferences is reset to false.
		if(mtxtUserName.getText().toString().equalsIgnoreCase("\u0627\u0633\u0645 \u0627\u0644\u0645\u0633\u062A\u062E\u062F\u0645"))
		{
			appPrefs = getSharedPreferences("com.tellevia.voe.android.Settings_preferences", MODE_PRIVATE);
	    	SharedPreferences.Editor prefsEditor = appPrefs.edit();
	    	prefsEditor.putBoolean("atpref", false);
	    	prefsEditor.commit();
	    	Log.v("atpref", ""+atpref);
		}
	}

	/**
	 * Click handler for a toggle button wired from a layout; it turns that toggle's own click
	 * sounds on or off to match its checked state.
	 */
	public void onToggleClicked(View view) 
	{
	    boolean on = ((ToggleButton) view).isChecked();
	    if(on)
	    {
	    	view.setSoundEffectsEnabled(true);
	    }
	    else 
	    {
	    	view.setSoundEffectsEnabled(false);
	    }
	}
	
	

	/**
	 * Sets the JVM default locale and puts a configuration with that locale into the base context
	 * resources, so later getString calls use language; any failure is only printed.
	 */
	public void setLocale() {
		try {
			myLocale = new Locale(language);
			Locale.setDefault(myLocale);
			Configuration config = new Configuration();
			config.locale = myLocale;

			getBaseContext().getResources().updateConfiguration(config,
					getBaseContext().getResources().getDisplayMetrics());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void saveLocale(String lang) {
	}

	private void updateTexts() {
		
		mtxtUserName.setText(getResources().getString(R.string.user_name));
		mtxtPassWord.setText(getResources().getString(R.string.password));
		mbtnLogin.setText(getResources().getString(R.string.btn_login));
		saveLoginCheckBox.setText(getResources().getString(R.string.chk_rememberme));
		
		}
			
	
	/**
	 * Dispatches on the clicked view's id; ids not handled here do nothing.
	 */
	@Override
	public void onClick(View v) 
	{	
		if(v.getId()==R.id.btnLogin) 
		{
			userName=edt_USerName.getText().toString().trim();
			Password=edt_Password.getText().toString().trim();
			// Both values are trimmed first, so whitespace-only input counts as empty and shows
			// the toast without calling the service.
			if (userName.length()>0 && Password.length()>0) 
			{
				LoginHttpTask task = new LoginHttpTask();
				task.execute();
			}
			else
			{
				Toast.makeText(getApplicationContext(),
						"Please enter correct username & password...!",
						Toast.LENGTH_LONG).show();
			}	
		}
	
		
		else if(v.getId()==R.id.txtAboutApp)
		{
			Intent i=new Intent(this,About.class);
			startActivity(i);
		}
		
		else if(v.getId()==R.id.imageViewShare)
		{
			// Plain-text share intent sent through a chooser, so the user picks the target app
			// each time.
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
	        sharingIntent.setType("text/plain");
	        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Text Android App\nhttps://play.google.com/store/search?q=SMARTSERVICEDESK&hl=en");
	        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Android App");
	        startActivity(Intent.createChooser(sharingIntent, "Share :"));
		}
		
		else if(v.getId() == R.id.txtWebUrl) 
    	{
    	   Intent i = new Intent(Intent.ACTION_VIEW);
    	   i.setData(Uri.parse(url));
    	   startActivity(i);
	    }
			
		 
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		Log.i("ONSTART:","ON START");
		
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	/**
	 * One login round trip: onPreExecute runs on the UI thread before the network call in
	 * doInBackground, and onPostExecute runs on the UI thread afterwards to read the results and
	 * update preferences and screens.
	 */
	public class LoginHttpTask extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected void onPreExecute() 
		{
			// Clearing first keeps fields from an earlier attempt from being read by index after
			// this one.
			save_login_response.clear();
		pd=ProgressDialog.show(VoiceOfEmployeeLogin.this, strPlsWait,
					strLoading);

			pd.setIcon(R.drawable.logo_smartdesk_pro);
			// The dialog cannot be dismissed by the user; onPostExecute dismisses it on every
			// path.
			pd.setCancelable(false);

		}

		protected Void doInBackground(Void... params) 
		{
			// Builds the LoginAuthSEC request with two string parameters, userName and pwd, in
			// that order.
			SoapObject request = new SoapObject(NAMESPACE, OPERATION_NAME);
			PropertyInfo pi = new PropertyInfo();
			pi.setName("userName");
			pi.setValue(userName);
			pi.setType(String.class);
			request.addProperty(pi);
			PropertyInfo pii = new PropertyInfo();
			pii.setName("pwd");
			pii.setValue(Password);
			pii.setType(String.class);
			request.addProperty(pii);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// With dotNet set, ksoap2 writes the parameter elements with the namespace an ASP.NET
			// service expects.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE httpTransport = new HttpTransportSE(SOAP_ADDRESS);
			Log.i("Url", SOAP_ADDRESS);
			try {
				httpTransport.call(SOAP_ACTION, envelope);
				response = envelope.getResponse();
				Log.v("RESPONSE:", "" + envelope.getResponse().toString());
				// The server answers with '$'-separated fields
				StringTokenizer stringTokenizer = new StringTokenizer(envelope
						.getResponse().toString().trim(), "$");

				LoginAuth_Response login_response = null;
				while (stringTokenizer.hasMoreElements()) 
				{
					String server_response = stringTokenizer.nextElement()
							.toString();
					login_response = new LoginAuth_Response(server_response);
					save_login_response.add(login_response);
				}

			} catch (Exception exception) 
			{
				response = exception.toString();
				Log.v("Error:", "" + response);

			}
			return null;
		}

		protected void onPostExecute(Void result) {
			pd.dismiss();
			try {
				// Index 0 is the success flag; the reads below need indexes up to 8, and a shorter
				// reply throws into the catch after the preferences written so far have been
				// committed.
				login_AuthResponse = save_login_response.get(0);
				Log.i("LOGIN AUTH RESPONSE:", ""
						+ login_AuthResponse.getLogin_response().toString()
								.trim());
				if (login_AuthResponse.getLogin_response().toString().trim()
						.equalsIgnoreCase("True")) {
					
					sp_UserType = getSharedPreferences("USERTYPE",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor spf_UserType_editor = sp_UserType
							.edit();
					// Stores the typed user name, not a server field, under UserType_Save.
					spf_UserType_editor.putString("UserType_Save", userName);
					spf_UserType_editor.commit();
					// These reads only log fields 1, 2, 4 and 6; the same indexes are read again
					// below when they are stored.
					login_AuthResponse = save_login_response.get(1);
					Log.i("LOGIN AUTH RESPONSE TELLEVIA_USERTYPE:", ""
							+ login_AuthResponse.getLogin_response().toString()
									.trim());

					login_AuthResponse = save_login_response.get(2);
					Log.i("LOGIN AUTH RESPONSE Affected  Emp Code:", ""
							+ login_AuthResponse.getLogin_response().toString()
									.trim());
					
					login_AuthResponse = save_login_response.get(4);
					Log.i("LOGIN AUTH RESPONSE Create User:", ""
							+ login_AuthResponse.getLogin_response().toString()
									.trim());
					
					login_AuthResponse = save_login_response.get(6);
					Log.i("LOGIN AUTH RESPONSE Contact No:", ""
							+ login_AuthResponse.getLogin_response().toString()
									.trim());
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edt_USerName.getWindowToken(), 0);
					// Ticked: keeps the flag and both trimmed values for the next onCreate to fill
					// in.
					if (saveLoginCheckBox.isChecked()) {
						loginPrefsEditor.putBoolean("saveLogin", true);
						loginPrefsEditor.putString("username", userName);
						loginPrefsEditor.putString("password", Password);
						loginPrefsEditor.commit();
					} else {
						// Unticked: clear removes the flag and the credentials, so the next
						// onCreate leaves both fields empty.
						loginPrefsEditor.clear();
						loginPrefsEditor.commit();
					}
					// Field 1 goes to TELLEVIA_USERTYPE, field 2 to Affected_Emp_Code, field 3 to
					// CreateUser, field 4 to CreateUserSearch, field 5 to USERNAME and field 6 to
					// ContactNoLand.
					login_AuthResponse = save_login_response.get(1);
					spf_TELLEVIA_UserType = getSharedPreferences("TELLEVIA_USERTYPE",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor spf_TELLEVIA_UserType_editor = spf_TELLEVIA_UserType
							.edit();
					spf_TELLEVIA_UserType_editor.putString("TELLEVIA_USERTYPE_SAVE",
							login_AuthResponse.getLogin_response().toString()
									.trim());
					spf_TELLEVIA_UserType_editor.commit();

					login_AuthResponse = save_login_response.get(2);
					spf_affected_emp_code = getSharedPreferences(
							"Affected_Emp_Code", Context.MODE_PRIVATE);
					SharedPreferences.Editor spf_affected_emp_code_editor = spf_affected_emp_code
							.edit();
					spf_affected_emp_code_editor.putString(
							"Affected_Emp_Code_Save", login_AuthResponse
									.getLogin_response().toString().trim());
					spf_affected_emp_code_editor.commit();

					login_AuthResponse = save_login_response.get(3);
					spf_CreateUser = getSharedPreferences("CreateUser",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor spf_CreateUser_editor = spf_CreateUser
							.edit();
					spf_CreateUser_editor.putString("spf_CreateUser_Save", login_AuthResponse
									.getLogin_response().toString().trim());
					spf_CreateUser_editor.commit();
					
					login_AuthResponse = save_login_response.get(4);
					spf_CreateUserSearch = getSharedPreferences("CreateUserSearch",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor spf_CreateUserSearch_editor = spf_CreateUserSearch
							.edit();
					spf_CreateUserSearch_editor.putString("spf_CreateUserSearch_Save", login_AuthResponse
							.getLogin_response().toString().trim());
					spf_CreateUserSearch_editor.commit();
					
					login_AuthResponse = save_login_response.get(5);
					spf_UserName = getSharedPreferences("USERNAME",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor spf_UserName_editor = spf_UserName
							.edit();
					spf_UserName_editor.putString("USERNAME_SAVE",
							login_AuthResponse.getLogin_response().toString()
									.trim());
					spf_UserName_editor.commit();
					
					login_AuthResponse = save_login_response.get(6);
					spf_Contact_Land = getSharedPreferences(
							"ContactNoLand", Context.MODE_PRIVATE);
					SharedPreferences.Editor spf_Contact_Land_editor = spf_Contact_Land
							.edit();
					spf_Contact_Land_editor.putString("CONTACT_LAND_SAVE",
							login_AuthResponse.getLogin_response().toString()
									.trim());
					spf_Contact_Land_editor.commit();
					
					// Field 8 holds the email address; field 7 is never read.
					login_AuthResponse = save_login_response.get(8);
					spf_Email = getSharedPreferences("EmailAddress",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor spf_Email_editor = spf_Email
							.edit();
					spf_Email_editor.putString("EMAIL_ADD",
							login_AuthResponse.getLogin_response().toString()
									.trim());
					spf_Email_editor.commit();
					
					Toast.makeText(getApplicationContext(),R.string.login_success,Toast.LENGTH_SHORT).show();
					
					// This activity is not finished, so it stays under VoiceOfEmployeeNew in the
					// back stack.
					startActivity(new Intent(VoiceOfEmployeeLogin.this, VoiceOfEmployeeNew.class));
				}
				// Compares the whole trimmed raw reply, not field 0, so the wrong-credentials
				// toast appears only when the entire reply is False in any letter case.
				if (response.toString().trim().equalsIgnoreCase("False")) 
				{
					Toast.makeText(
							getApplicationContext(),
							R.string.wrong_user_name_pwd,
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) 
			{
				Toast.makeText(
						getApplicationContext(),
						"The app is currently unreachable,server not found....!",
						Toast.LENGTH_LONG).show();
				Log.v("on post execute", "post execute+++");
			}

		}
	}

	

}
