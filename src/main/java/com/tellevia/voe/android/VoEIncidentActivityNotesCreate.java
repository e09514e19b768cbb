/*
 * Shows the activity notes of one incident and lets the user add a note, using two SOAP calls.
 * onCreate reads the incident id, status, user values and server address from several shared
 * preference stores, picks English or Arabic strings, and starts a load task. The load task clears
 * the shared list, calls the details operation, parses the XML reply with a SAX handler and binds
 * a fresh adapter. The insert task posts the typed note with the stored values and the date, then
 * starts a reload. Both tasks share the list, the progress dialog field pd and the destroyed flag,
 * which stops a reload once the screen is gone.
 */
package com.tellevia.voe.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevia.advance.incident.XmlHandler.HanldlerActivityGetDetails;
import com.tellevia.advance.incident.utils.ActivityGetDetails;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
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

public class VoEIncidentActivityNotesCreate extends Activity implements
		View.OnClickListener {

	/**
	 * Reads its rows through ActivityGetAdapter; each task sets the adapter to null while the list
	 * is empty and the load task sets a new one when rows arrive.
	 */
	private ListView listView_GetActivityNotes;

	private Button btn_ActivityCancl;
	private Button btn_ActivitySubmit;

	private EditText edt_ActivitySummary;
	private EditText edt_ActivitySolution;

	private TextView txt_ActivityNotesDisply;

	/**
	 * Shows Incident_ID, which onCreate reads from preferences.
	 */
	TextView txtIncidentRequestId;

	SharedPreferences sp_url;
	/**
	 * Set once in onCreate from preferences; both tasks build their HTTP transport from it.
	 */
	public String SOAP_ADDRESS;

	/**
	 * Shared by both tasks: each onPreExecute replaces it with a new dialog, and each
	 * onPostExecute and onDestroy dismiss whichever dialog it holds at that moment.
	 */
	ProgressDialog pd;

	/**
	 * Cleared by both tasks before they run, and replaced by the parsed list after a successful
	 * load; the adapter indexes it by row position.
	 */
	public List<ActivityGetDetails> activityGetDetails = new ArrayList<ActivityGetDetails>();

	/**
	 * Each action string is NAMESPACE followed by its operation name; the insert pair is used by
	 * CreateActTask and the get pair by GetActivityNoteHttpTask.
	 */
	public final String SOAP_ACTION_INS = "http://tempuri.org/InsertActivityNodesSEC";
	public final String OPERATION_NAME_INS = "InsertActivityNodesSEC";

	public final String SOAP_ACTION = "http://tempuri.org/GetActivityDetailsSEC";
	public final String OPERATION_NAME = "GetActivityDetailsSEC";
	public final String NAMESPACE = "http://tempuri.org/";

	String strActSummary;
	String strActSolution;
	String strResponse;
	/**
	 * Fixed once in onCreate as a zero-padded month/day/four-digit-year string, so a note
	 * submitted after midnight on a long-open screen still carries the earlier day.
	 */
	String dateString;
	String Incident_ID;
	String Affected_Emp_Code;
	String UserNameType;
	String Affected_Emp_Code_Search;
	String UserName;
	String TELLEVIA_User_Type;
	String Incident_Status;

	/**
	 * Read from the settings preferences with a default of true; false switches this screen to
	 * Arabic.
	 */
	private boolean atpref;
	/**
	 * Set in onDestroy and checked by CreateActTask so a finished insert starts no reload on a
	 * destroyed screen.
	 */
	private boolean destroyed;
	Locale myLocale;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activitynotes);

		listView_GetActivityNotes = (ListView) findViewById(R.id.listViewGetActivity);

		btn_ActivitySubmit = (Button) findViewById(R.id.btnActivitySubmit);
		btn_ActivityCancl = (Button) findViewById(R.id.btnActivityCancl);

		edt_ActivitySummary = (EditText) findViewById(R.id.edtActivitySummary);

		txtIncidentRequestId = (TextView) findViewById(R.id.txtIncidentRequestId);

		txt_ActivityNotesDisply = (TextView) findViewById(R.id.txtActivityNotesDisply);

		btn_ActivitySubmit.setOnClickListener(this);
		btn_ActivityCancl.setOnClickListener(this);

		sp_url = getSharedPreferences("ConnectURL", Context.MODE_PRIVATE);
		// "iit" is the fallback for this and every other key read below when the key is missing;
		// toString and trim then run on that fallback as well.
		SOAP_ADDRESS = sp_url.getString("ConnectURL_SAVE", "iit").toString()
				.trim();
		Log.v("URL", "" + SOAP_ADDRESS);

		SharedPreferences sp_user_type = getSharedPreferences("TELLEVIA_USERTYPE",
				Context.MODE_PRIVATE);
		TELLEVIA_User_Type = sp_user_type.getString("TELLEVIA_USERTYPE_SAVE", "iit");

		SharedPreferences sp_incident_id = getSharedPreferences("Inc_ID",
				Context.MODE_PRIVATE);
		// Incident id and status come from the same "Inc_ID" store under two keys.
		Incident_ID = sp_incident_id.getString("spf_Inc_ID_Save", "iit");
		Incident_Status = sp_incident_id.getString("spf_Inc_Status_Save", "iit");

		SharedPreferences sp_affect_empl_code = getSharedPreferences(
				"Affected_Emp_Code", Context.MODE_PRIVATE);
		Affected_Emp_Code = sp_affect_empl_code.getString(
				"Affected_Emp_Code_Save", "iit");

		SharedPreferences sp_typeofuser = getSharedPreferences("USERTYPE",
				Context.MODE_PRIVATE);
		UserNameType = sp_typeofuser.getString("UserType_Save", "iit");

		SharedPreferences sp_tree_search_user = getSharedPreferences(
				"CreateUserSearch", Context.MODE_PRIVATE);
		Affected_Emp_Code_Search = sp_tree_search_user.getString(
				"spf_CreateUserSearch_Save", "iit");

		SharedPreferences sp_username = getSharedPreferences("USERNAME",
				Context.MODE_PRIVATE);
		UserName = sp_username.getString("USERNAME_SAVE", "iit");

		long date = System.currentTimeMillis();

		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
		dateString = sdf.format(date);
		System.out.println(dateString);

		/* Variable check */
		Log.v("V0", "" + TELLEVIA_User_Type.toString());
		Log.v("V1", "" + Affected_Emp_Code.toString());
		Log.v("V2", "" + UserNameType.toString());
		Log.v("V3", "" + Affected_Emp_Code_Search.toString());
		Log.v("V4", "" + Incident_ID.toString());
		Log.v("V5", "" + UserName.toString());

		// Shown as stored, without trimming; only the load request trims it.
		txtIncidentRequestId.setText(Incident_ID);

		atpref = this.getSharedPreferences(
				"com.tellevia.voe.android.Settings_preferences",
				Context.MODE_PRIVATE).getBoolean("atpref", true);

		Log.v("STATE:", "" + atpref);

		// The English defaults are field initializers, which run before onCreate, so this branch
		// only overwrites them; the toast and dialog texts used later then come out in Arabic.
		if (atpref == false) {
			setLocale("ar");

			strLanguage = "Arabic";
			strPlsWait = "\u0646\u0631\u062c\u0648 \u0627\u0644\u0625\u0646\u062a\u0638\u0627\u0631";
			strLoading = "\u0642\u064a\u062f \u0627\u0644\u062a\u062d\u0645\u064a\u0644...";
			strUploading = "\u062a\u062d\u0645\u064a\u0644";
			strNoData = "\u0644\u0627 \u062a\u0648\u062c\u062f \u0628\u064a\u0627\u0646\u0627\u062a";
			strActivityDetails = "\u062a\u0645 \u0627\u0636\u0627\ufffd?\u0629 \u0645\u0644\u0627\u062d\u0638\u0627\u062a\u0643 \u0628\u0646\u062c\u0627\u062d";
			strFillActivityDetails = "\u0646\u0631\u062c\u0648 \u0627\u0636\u0627\ufffd?\u0629 \u0627\u0644\u0645\u0644\u0627\u062d\u0638\u0629";

		}

		/*
		 * Calling GET Activity Task
		 */
		new GetActivityNoteHttpTask().execute();

		// The load task has already started above. Submit and cancel are hidden only for an Open
		// or Closed status, matched case-insensitively; any other value, including the fallback,
		// leaves both visible.
		if (Incident_Status.equalsIgnoreCase("Open")
				|| Incident_Status.equalsIgnoreCase("Closed")) {
			btn_ActivitySubmit.setVisibility(Button.GONE);
			btn_ActivityCancl.setVisibility(Button.GONE);
		}

	}

	/**
	 * Changes the shared Resources configuration, so only resources looked up afterwards follow
	 * the new locale; views inflated earlier in onCreate keep the text they were built with.
	 */
	public void setLocale(String lang) {

		myLocale = new Locale(lang);
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = myLocale;
		res.updateConfiguration(conf, dm);
	}

	/**
	 * A screen closed or rotated while a task runs takes its dialog down with it; the task's later
	 * dismiss of that dialog then does nothing, and it starts no reload on this screen.
	 */
	@Override
	protected void onDestroy() {
		// Set before the dialog is dismissed, so a task finishing later sees it and starts no
		// reload.
		destroyed = true;
		if (pd != null) {
			pd.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		// Submit takes the trimmed note; text of spaces only trims to empty and gets the fill-in
		// toast instead of a request.
		if (v.getId() == R.id.btnActivitySubmit) {
			// Kept in a field because CreateActTask's background thread sends it and its
			// onPostExecute puts it back in the field when the insert fails.
			activitySummary = edt_ActivitySummary.getText().toString().trim();
			if (activitySummary.length() > 0) {
				/* Calling Insert Activity Task */
				new CreateActTask().execute();
				// Cleared at once, right after the task starts; a failed insert refills it with
				// the same note.
				edt_ActivitySummary.setText("");

			} else {

				Toast.makeText(getApplicationContext(),
						""+strFillActivityDetails, Toast.LENGTH_SHORT)
						.show();

			}

		} else if (v.getId() == R.id.btnActivityCancl) {

			// Cancel opens TabResolution_Incident and finishes this screen, so back does not
			// return here.
			Intent i = new Intent(getApplicationContext(),
					TabResolution_Incident.class);
			startActivity(i);
			finish();
		}

	}

	/**
	 * Counts rows from the current activityGetDetails, which is why each task detaches it before
	 * clearing the list; getView inflates a new row on every call and does not reuse convertView.
	 */
	public class ActivityGetAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return activityGetDetails.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the boxed position, not the record itself.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) VoEIncidentActivityNotesCreate.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.activitynotes_display, null);
			TextView inc_id = (TextView) v
					.findViewById(R.id.txtActivityIncidentID);
			TextView inc_date = (TextView) v
					.findViewById(R.id.txtActivityIncidentDate);
			TextView inc_solution = (TextView) v
					.findViewById(R.id.txtActivitySolution);

			ActivityGetDetails data = activityGetDetails.get(position);

			inc_id.setText(data.getActivity_ic_id());
			inc_date.setText(data.getActivity_addedby());
			inc_solution.setText(data.getActivity_solution());

			return v;
		}
	}

	/**
	 * activitySummary holds the note last submitted; activitySummaryText is the fixed summary sent
	 * with every insert.
	 */
	private String activitySummary = "";
	private String activitySummaryText = "Activity notes created from mobile";

	private String strPlsWait = "Please Wait";
	private String strLoading = "Loading...";
	private String strUploading = "Uploading...";

	private String strActivityDetails = "Your activity detail has been updated successfully.";
	private String strFillActivityDetails = "Please fill activity notes";
	private String strLanguage = "English";
	private String strNoData = "No data found.";
	/** The error text of a failed notes load, shown instead of strNoData. */
	private String strLoadError;

	/*
	 * AsyncTask To Insert Activity with parameters
	 */

	public class CreateActTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Runs on the UI thread before doInBackground, so the list is emptied and detached before
		 * the request leaves.
		 */
		@Override
		protected void onPreExecute() {
			// Emptied here so that the reload started afterwards fills the list from scratch. The
			// adapter is detached so that nothing attached reads the list while it is empty.
			activityGetDetails.clear();
			listView_GetActivityNotes.setAdapter(null);

			pd = ProgressDialog.show(VoEIncidentActivityNotesCreate.this,
					strPlsWait, strUploading);
			pd.setIcon(R.drawable.logo_smartdesk_pro);
			pd.setCancelable(false);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				SoapObject request = new SoapObject(NAMESPACE,
						OPERATION_NAME_INS);

				PropertyInfo prop = new PropertyInfo();
				prop.setName("incid_no");
				prop.setValue(Incident_ID);
				prop.setType(Integer.class);
				request.addProperty(prop);

				prop = new PropertyInfo();
				prop.setName("summary");
				prop.setValue(activitySummaryText);
				prop.setType(String.class);
				request.addProperty(prop);

				prop = new PropertyInfo();
				prop.setName("notes");
				prop.setValue(activitySummary);
				prop.setType(String.class);
				request.addProperty(prop);

				prop = new PropertyInfo();
				prop.setName("rec_created");
				prop.setValue(dateString);
				prop.setType(String.class);
				request.addProperty(prop);

				prop = new PropertyInfo();
				prop.setName("node_attached_by_userid");
				prop.setValue(UserNameType);
				prop.setType(String.class);
				request.addProperty(prop);

				prop = new PropertyInfo();
				prop.setName("activity_added_by");
				prop.setValue(UserName);
				prop.setType(String.class);
				request.addProperty(prop);

				// The company value is the constant 100 on every insert.
				prop = new PropertyInfo();
				prop.setName("company");
				prop.setValue(100);
				prop.setType(Integer.class);
				request.addProperty(prop);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// Turns on ksoap2's .NET mode, which writes the parameters in the form a .NET SOAP
				// service expects.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE se = new HttpTransportSE(SOAP_ADDRESS);

				try {

					// strResponse gets the reply, or the error text when the call or the response
					// read fails, so no earlier reply is left in it.
					se.call(SOAP_ACTION_INS, envelope);
					Log.v("RESPONSE  Resolution created:",
							"" + envelope.getResponse().toString());
					strResponse = envelope.getResponse().toString().trim();

				} catch (Exception e) {
					strResponse = e.toString();
					Log.v("Error:", "" + strResponse);
				}
			} catch (Exception e) {

			}
			return null;
		}
		/*
		 * Update Progress bar with post execution UI after getting response
		 */

		@Override
		protected void onPostExecute(Void result) {
			// Must come before the reload starts: execute runs the new task's onPreExecute at
			// once, replacing pd, so dismissing afterwards would close the reload dialog and leave
			// this one open.
			pd.dismiss();
			// The list is reloaded whether or not the insert succeeded, while the screen is there.
			if (!destroyed) {
				new GetActivityNoteHttpTask().execute();
			}

			// Only an exact "true" after trimming counts as success. Any other reply, or the error
			// text, is shown, and the unsaved note goes back into the field.
			if ("true".equals(strResponse)) {

				Toast.makeText(getApplicationContext(),
						"" + strActivityDetails, Toast.LENGTH_LONG).show();
			} else {
				edt_ActivitySummary.setText(activitySummary);
				Toast.makeText(getApplicationContext(),
						"" + strResponse, Toast.LENGTH_LONG).show();
			}

			Log.v("on post execute", "post execute+++");
		}
	}

	/*
	 * AsyncTask To Get Activity with parameters
	 */

	public class GetActivityNoteHttpTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			activityGetDetails.clear();
			// Nothing attached may read the list while it is empty or being swapped; onPostExecute
			// sets a fresh adapter.
			listView_GetActivityNotes.setAdapter(null);
			// Reset so an error from an earlier load is not shown after a load that works.
			strLoadError = null;

			pd = ProgressDialog.show(VoEIncidentActivityNotesCreate.this,
					strPlsWait, strLoading);
			pd.setIcon(R.drawable.logo_smartdesk_pro);
			pd.setCancelable(false);

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				SoapObject request = new SoapObject(NAMESPACE, OPERATION_NAME);

				PropertyInfo prop = new PropertyInfo();
				prop.setName("incidno");
				prop.setValue(Incident_ID.trim());
				prop.setType(Integer.class);
				request.addProperty(prop);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE se = new HttpTransportSE(SOAP_ADDRESS);

				try {

					se.call(SOAP_ACTION, envelope);
					Log.v("RESPONSE:", "" + envelope.getResponse().toString());

					// The reply's string form is turned into bytes with the platform default
					// charset and fed to a SAX reader whose handler collects the records.
					SAXParserFactory mySAXParserFactory = SAXParserFactory
							.newInstance();
					SAXParser mySAXParser = mySAXParserFactory.newSAXParser();
					XMLReader myXMLReader = mySAXParser.getXMLReader();
					HanldlerActivityGetDetails handler = new HanldlerActivityGetDetails();
					myXMLReader.setContentHandler(handler);
					InputStream istream = new ByteArrayInputStream(envelope
							.getResponse().toString().getBytes());
					myXMLReader.parse(new InputSource(istream));
					// Replaces the list reference instead of filling it. If anything above throws,
					// the list stays as cleared in onPreExecute, and onPostExecute shows the error
					// text.
					activityGetDetails = handler.getActivityGetDetails();

					Log.w("RESPONSE SUCCESS:", "SUCCESS.............!");

				} catch (Exception e) {
					strLoadError = e.toString();
					Log.v("Error:", "" + strLoadError);
				}
			} catch (Exception e) {

			}
			return null;
		}
		/*
		 * Update Progress bar with post execution UI after getting response
		 */

		@Override
		protected void onPostExecute(Void result) {
			pd.dismiss();
			// An empty result shows the load error text if one was caught, else the no-data
			// message; a reply that parses to zero records counts as no data.
			if (activityGetDetails.size() > 0) {

				// A new adapter each time, bound to the list reference current at this point.
				listView_GetActivityNotes
						.setAdapter(new ActivityGetAdapter());

			} else {

				Toast.makeText(getApplicationContext(),
						strLoadError != null ? strLoadError : strNoData, 1000).show();

			}

			Log.v("on post execute", "post execute+++");
		}
	}

}
