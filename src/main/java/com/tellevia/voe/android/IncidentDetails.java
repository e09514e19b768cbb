/*
 * Shows the details of one incident fetched from a SOAP web service. onCreate reads the endpoint,
 * incident number, employee codes and language flag from several SharedPreferences files, switches
 * the locale and dialog texts to Arabic when the flag is off, and then starts
 * GetIncidentDetailsHttpTask. The task shows a progress dialog and sends a four-parameter SOAP 1.1
 * request on a background thread. It parses the XML string in the reply with a SAX handler into a
 * list. Back on the main thread it fills the edit fields from the list's first entry and saves
 * that entry's id, summary, service and contact to the "Inc_ID" preferences. The background step
 * passes its results to the main thread through the list and strError fields, and AsyncTask
 * guarantees doInBackground finishes before onPostExecute reads them.
 */
package com.tellevia.voe.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.tellevia.advance.incident.XmlHandler.HanldlerIncident_OpenResolution;
import com.tellevia.advance.incident.utils.IncidentsOpenResolutionDetails;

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

public class IncidentDetails extends Activity {

	/**
	 * Endpoint that HttpTransportSE posts to, read and trimmed in onCreate from the "ConnectURL"
	 * preferences.
	 */
	public String SOAP_ADDRESS;
	/**
	 * Defaults to true; false switches the texts and locale to Arabic and sends "Arabic" as the
	 * request's Action value.
	 */
	private boolean atpref;
	private EditText Resolution_IncidentId;
	private EditText Resolution_IncidentSummary;
	private EditText Resolution_IncidentStatus;
	private EditText Resolution_Servicess;
	private EditText Resolution_IncidentAttachfile;
	private EditText Resolution_IncidentPriority;
	private EditText Resolution_IncidentUserType;

	private String inc_id;
	private String inc_status;
	private String TELLEVIA_User_Type;
	private String Incident_ID;
	private String Affected_Emp_Code;
	private String Affected_Emp_Code_Search;
	private String UserNameType;
	private String strUserName;

	SharedPreferences sp_url;
	SharedPreferences sp_user_type;
	SharedPreferences sp_incident_id;
	SharedPreferences sp_incident_id_status;
	SharedPreferences sp_emp_code;
	SharedPreferences sp_emp_code2;
	SharedPreferences sp_emp_name;

	int inte_accept_reject;
	ProgressDialog pd;

	IncidentsOpenResolutionDetails incidents_OpenResolutionDetails;
	/**
	 * Replaced by the handler's list after a successful parse; onPostExecute shows only its first
	 * entry.
	 */
	public List<IncidentsOpenResolutionDetails> incidentOpenResolutionDetails = new ArrayList<IncidentsOpenResolutionDetails>();

	public final String SOAP_ACTION_GET_DETAILS = "http://tempuri.org/GetIncidentsDetailsSEC";
	public final String OPERATION_NAME_GET_DETAILS = "GetIncidentsDetailsSEC";
	public final String NAMESPACE = "http://tempuri.org/";
	Object response_insert_resolution = null;
	private String strPlsWait = "Please Wait";
	private String strLoading = "Loading...";
	private String strUploading = "Uploading...";
	private String strLanguage = "English";
	/** The error text of a failed details request, shown instead of the no-data message. */
	private String strError;
	Locale myLocale;
	 @Override
	    public void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.incident_details);
			
			Resolution_IncidentId = (EditText) findViewById(R.id.ResolutionIncidentId);
			Resolution_Servicess = (EditText) findViewById(R.id.ResolutionServicess);
			Resolution_IncidentSummary = (EditText) findViewById(R.id.ResolutionIncidentSummary);
			Resolution_IncidentStatus = (EditText) findViewById(R.id.ResolutionIncidentStatus);
			Resolution_IncidentAttachfile = (EditText) findViewById(R.id.ResolutionIncidentAttachfile);
			
			sp_url = getSharedPreferences("ConnectURL", Activity.MODE_PRIVATE);
			// When the key is absent, the default "iit" becomes the endpoint address as is; the
			// other reads below fall back to the same default.
			SOAP_ADDRESS = sp_url.getString("ConnectURL_SAVE", "iit").toString().trim();
			Log.v("URL", "" + SOAP_ADDRESS);
			
			sp_user_type = getSharedPreferences("TELLEVIA_USERTYPE", Activity.MODE_PRIVATE);
			TELLEVIA_User_Type = sp_user_type.getString("TELLEVIA_USERTYPE_SAVE","iit");

			sp_incident_id = getSharedPreferences("Inc_ID",Activity.MODE_PRIVATE);
			Incident_ID = sp_incident_id.getString("spf_Inc_ID_Save","iit");

			sp_emp_code = getSharedPreferences("Affected_Emp_Code", Activity.MODE_PRIVATE);
			Affected_Emp_Code = sp_emp_code.getString("Affected_Emp_Code_Save", "iit");

			sp_emp_name = getSharedPreferences("USERTYPE", Activity.MODE_PRIVATE);
			UserNameType = sp_emp_name.getString("UserType_Save", "iit");

			sp_emp_code2 = getSharedPreferences("CreateUserSearch",Activity.MODE_PRIVATE);

			Affected_Emp_Code_Search = sp_emp_code2.getString(
					"spf_CreateUserSearch_Save", "iit");
			
			// sp_emp_name is reused for a second file, but the USERTYPE value was already read
			// above, so each value comes from its own file.
			sp_emp_name = getSharedPreferences("USERNAME", Activity.MODE_PRIVATE);
			strUserName = sp_emp_name.getString("USERNAME_SAVE", "iit");
			
			Log.i("USERNAME:",strUserName);
			Log.v("V0", ""+TELLEVIA_User_Type.toString());
			Log.v("V1", ""+Affected_Emp_Code.toString());
			Log.v("V2", ""+UserNameType.toString());
			Log.v("V3", ""+Affected_Emp_Code_Search.toString());
			Log.v("V4", ""+Incident_ID.toString());
			
			SharedPreferences sharedPrefs = getSharedPreferences("com.tellevia.voe.android.Settings_preferences", Activity.MODE_PRIVATE);
			atpref = sharedPrefs.getBoolean("atpref", true);
			Log.v("STATE:",""+atpref);
			
			// These texts must be set before the task starts, because onPreExecute reads
			// strPlsWait and strLoading and doInBackground reads strLanguage.
			if(!atpref){
				 setLocale("ar");
				 
				strLanguage="Arabic";
				
				strPlsWait = "نرجو الإنتظار";
				strLoading = "قيد التحميل...";
				strUploading = "تحميل";
				
			}
			
			// Each onCreate starts a fresh request, so a recreated activity fetches the details
			// again.
			new GetIncidentDetailsHttpTask().execute();
		}
	 /**
	  * Changes the Resources configuration in place, so later lookups such as getString in
	  * onPostExecute use the new language. Views already inflated by setContentView keep their
	  * texts.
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
	  * A screen closed or rotated while the request runs takes its dialog down with it; the task's
	  * later dismiss of that dialog then does nothing.
	  */
	 @Override
	 protected void onDestroy() {
		 if (pd != null) {
			 pd.dismiss();
		 }
		 super.onDestroy();
	 }
	 private class GetIncidentDetailsHttpTask extends
		AsyncTask<Void, Void, Void> {

	@Override
	protected void onPreExecute() {

		pd = ProgressDialog.show(IncidentDetails.this,
				strPlsWait, strLoading);
		pd.setIcon(R.drawable.logo_smartdesk_pro);
		// The dialog cannot be cancelled by the user. onPostExecute always dismisses it, whether
		// the call succeeded or failed, unless onDestroy took it down first.
		pd.setCancelable(false);

	}

	@Override
	protected Void doInBackground(Void... params) {

		try {
			// Adds four properties in order. The employee code and incident number are typed as
			// Integer but hold preference strings, while the creator search value and the language
			// are typed as String.
			SoapObject request = new SoapObject(NAMESPACE,
					OPERATION_NAME_GET_DETAILS);
			
			PropertyInfo pi = new PropertyInfo();
			pi.setName("affected_emp_code");
			pi.setValue(Affected_Emp_Code);
			pi.setType(Integer.class);
			request.addProperty(pi);
			
			PropertyInfo pi1 = new PropertyInfo();
			pi1.setName("IncidNo");
			pi1.setValue(Incident_ID);
			pi1.setType(Integer.class);
			request.addProperty(pi1);

			PropertyInfo pi2 = new PropertyInfo();
			pi2.setName("CreateUser");
			pi2.setValue(Affected_Emp_Code_Search);
			pi2.setType(String.class);
			request.addProperty(pi2);
			
			PropertyInfo pi3 = new PropertyInfo();
			pi3.setName("Action");
			pi3.setValue(strLanguage);
			pi3.setType(String.class);
			request.addProperty(pi3);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// Makes ksoap2 write the request in the namespace-qualified form that .NET services
			// expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE ht = new HttpTransportSE(SOAP_ADDRESS);

			try {
				ht.call(SOAP_ACTION_GET_DETAILS, envelope);
				// The result's string form is the XML that gets parsed. A null result fails on
				// toString and lands in the catch below, which sets strError.
				Object response_details = envelope.getResponse();
				Log.v("RESPONSE DETAILS:", ""
						+ response_details.toString());
				SAXParserFactory mySAXParserFactory = SAXParserFactory.newInstance();
				SAXParser mySAXParser = mySAXParserFactory.newSAXParser();
				XMLReader myXMLReader = mySAXParser.getXMLReader();
				HanldlerIncident_OpenResolution handler = new HanldlerIncident_OpenResolution();
				myXMLReader.setContentHandler(handler);
				// The response is read again and encoded with the platform default charset, UTF-8
				// on Android, before SAX parses it.
				InputStream istream = new ByteArrayInputStream(envelope.getResponse().toString().getBytes());  
				myXMLReader.parse(new InputSource(istream));
				// If the call or the parse throws before this line, the list keeps its earlier
				// contents, which start empty. onPostExecute then shows the error text.
				incidentOpenResolutionDetails = handler.getIncidentOpenResolutionDetails();
				
				Log.w("RESPONSE SUCCESS:", "SUCCESS.............!");
				for (int xx = 0; xx <incidentOpenResolutionDetails.size(); xx++) {
					incidents_OpenResolutionDetails = incidentOpenResolutionDetails.get(xx);
					Log.v("IDDDDDD", ""+incidents_OpenResolutionDetails.getRes_incident_id().toString());
					Log.v("Service", ""+incidents_OpenResolutionDetails.getRes_incident_service().toString());
					Log.v("Summary", ""+incidents_OpenResolutionDetails.getRes_incident_summary().toString());
					Log.v("Status", ""+incidents_OpenResolutionDetails.getRes_incident_status().toString());
					Log.v("User", ""+incidents_OpenResolutionDetails.getRes_incident_user().toString());
					Log.v("Priority", ""+incidents_OpenResolutionDetails.getRes_incident_priority().toString());
			
	
				}
			}
			catch (Exception ex) {
				// strError is set only here. A failure while building the request goes to the
				// outer catch instead and leaves strError null, so the toast shows the no-data
				// text.
				strError = ex.toString();
				Log.v("Error:", ""+strError);
			}
			
			
		} catch (Exception ex) {

		}

		// The task returns nothing; its results reach onPostExecute only through the activity
		// fields.
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// The dialog is dismissed first, so it closes even when filling the fields throws.
		pd.dismiss();
		
		try{
			
			// For example, a reply with three entries fills the fields from entry 0 and ignores
			// the other two.
			if(incidentOpenResolutionDetails.size()>0)
			{
				incidents_OpenResolutionDetails = incidentOpenResolutionDetails.get(0);
				
				Resolution_IncidentId.setText(incidents_OpenResolutionDetails.getRes_incident_id().toString());
				Resolution_Servicess.setText(incidents_OpenResolutionDetails.getRes_incident_service().toString());
				Resolution_IncidentSummary.setText(incidents_OpenResolutionDetails.getRes_incident_summary().toString());
				Resolution_IncidentStatus.setText(incidents_OpenResolutionDetails.getRes_incident_status().toString());
				Resolution_IncidentAttachfile.setText(incidents_OpenResolutionDetails.getRes_Attachments().toString());
				
				// Overwrites the incident id read in onCreate with the trimmed id from the reply.
				// commit writes synchronously on the main thread.
				sp_incident_id = getSharedPreferences("Inc_ID", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp_incident_id.edit();
				editor.putString("spf_Inc_ID_Save",incidents_OpenResolutionDetails.getRes_incident_id().toString().trim());
				editor.putString("spf_Inc_Summary_Save", incidents_OpenResolutionDetails.getRes_incident_summary().toString().trim());
				editor.putString("spf_Inc_Service_Save", incidents_OpenResolutionDetails.getRes_incident_service().toString().trim());
				editor.putString("spf_Inc_Contact_Save", incidents_OpenResolutionDetails.getRes_incident_user().toString().trim());
				editor.commit();	
				
			}
			else{
				
				// An empty list with no error shows no_data_found, resolved in whatever locale
				// setLocale applied.
				Toast.makeText(getApplicationContext(), strError != null ? strError : getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
			}
		}catch(Exception ex){
			
			// A failure while filling the fields or saving them is shown as the exception text.
			// The fields set before the failure keep their new values.
			Toast.makeText(getApplicationContext(), ""+ex.toString(), Toast.LENGTH_SHORT).show();
		}
			
			Log.v("on post execute", "post execute+++");
			
	
			
		}
	}
}
