/*
 * Shows the resolutions recorded for one incident and sends the user's actions on it to a SOAP
 * service. onCreate reads the service address, user type, incident id and status, user names and
 * language choice from several preference files, builds today's date string, wires the spinners,
 * buttons and list, and starts the first load of resolutions. Each server call is its own
 * AsyncTask. It builds a ksoap2 request from activity fields, makes the call on a background
 * thread, stores the reply or the exception's text in an activity field, and reads that field in
 * onPostExecute on the UI thread. The tasks keep no state of their own, so the fields they read
 * must be set before execute is called.
 */
package com.tellevia.voe.android;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevia.advance.incident.XmlHandler.HanldlerIncident_EmployeeResolution;
import com.tellevia.advance.incident.utils.IncidentsEmployeeResolutionDetails;
import com.tellevia.advance.incident.utils.IncidentsOpenResolutionDetails;
import com.tellevia.login.util.LoginAuth_Response;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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

/**
 * Screen for one incident, identified by Incident_ID from the "Inc_ID" preferences. It lists the
 * incident's resolutions and, depending on TELLEVIA_User_Type, lets the user add a resolution, change
 * status, or accept or reject the first resolution. Each service call runs in an AsyncTask behind
 * a progress dialog that cannot be cancelled.
 */
public class VoiceOfEmployeeIncidentOpenResolution extends Activity {

	private Button btn_OpenResolution;
	private Spinner mspinnerChangeStatus_InPro_Close, mspinnerChangeStatusClose;
	private Button btn_DialogResolutCancel;
	private EditText edt_ResolutionSummary, edt_ResolutionSolution;
	private ListView listView_ViewResolSummary;
	LinearLayout mlinearLayoutForSetResolution;
	

	/**
	 * Each of these is read once in onCreate from its own preference file and falls back to the
	 * default string "iit" when its key is missing. The tasks send them exactly as read.
	 */
	private String Affected_Emp_Code, UserNameType, Affected_Emp_Code_Search,
	Incident_ID, Incident_Status,TELLEVIA_User_Type;
	
	private List<IncidentsOpenResolutionDetails> incidentOpenResolutionDetails = new ArrayList<IncidentsOpenResolutionDetails>();	
	/**
	 * Rows of the resolution list. It is cleared before each load, replaced as a whole by a
	 * successful parse, and read by position by the adapter.
	 */
	private List<IncidentsEmployeeResolutionDetails> incidentEmpResolution = new ArrayList<IncidentsEmployeeResolutionDetails>();
	/**
	 * One progress dialog per kind of task. pd_status_chng is shared by the three status tasks,
	 * and onDestroy dismisses whichever of them are set.
	 */
	ProgressDialog pd_a, pd_resolution, pd_status_chng, pd_b;
	/**
	 * Label of the item last chosen in either status spinner. Both listeners write it before
	 * matching it against the known labels.
	 */
	private String spinner_text;
	
	 Dialog dialog_resolution;
	 LoginAuth_Response login_AuthResponse;
	 
	 /**
	  * Replies of the last write calls, null until a call ends. response_insert_resolution is
	  * written by the resolution save and by the on-hold task, and obj_change_status by the
	  * in-progress and close tasks. Each holds the SOAP response object or, when the call threw,
	  * the exception's toString text.
	  */
	 Object response_insert_resolution=null,obj_change_status=null;

		IncidentsOpenResolutionDetails incidents_OpenResolutionDetails;
		EditText edt_solution, edt_summary;
		/**
		 * Reply of the accept/reject call. It is reset to null before each call, then holds the
		 * response or the exception text.
		 */
		Object response;

	    /**
	     * Endpoint URL given to every HttpTransportSE; it is read and trimmed in onCreate.
	     */
	    public  String SOAP_ADDRESS;

	    SharedPreferences sp_url;
	    
		/**
		 * strUserName is sent as login_modified by every write request. strCurrentDate is built
		 * once in onCreate and is not refreshed while the screen stays open.
		 */
		private String strCurrentDate,strUserName;
		
		/**
		 * Each action string is NAMESPACE followed by its operation name, and each request object
		 * is built from NAMESPACE plus the matching operation name. A renamed operation therefore
		 * needs both constants of its pair changed.
		 */
		public final String SOAP_ACTION_INC_STATUS_INPROGRESS = "http://tempuri.org/Incident_InProgressSEC";
		public final String OPERATION_NAME_INC_STATUS_INPROGRESS = "Incident_InProgressSEC";
		public final String SOAP_ACTION_INC_STATUS_CLOSE = "http://tempuri.org/Close_IncidentSEC";
		public final String OPERATION_NAME_INC_STATUS_CLOSE = "Close_IncidentSEC";
		public final String SOAP_ACTION_INC_CHNG_STATUS_ONHOLD = "http://tempuri.org/UpdateIndicentsStatusSEC";
		public final String OPERATION_NAME_INC_CHNG_STATUS_ONHOLD = "UpdateIndicentsStatusSEC";
		public final String SOAP_ACTION_RES_SUMMARY = "http://tempuri.org/GetResolutionSummarySEC";
		public final String OPERATION_NAME_RES_SUMMARY = "GetResolutionSummarySEC";
		public final String SOAP_ACTION_UPDATE_RESOLUTION_ADMIN = "http://tempuri.org/UpdateIncidentResolutionSEC";
		public final String OPERATION_NAME_UPDATE_RESOLUTION_ADMIN = "UpdateIncidentResolutionSEC";
		public final String SOAP_ACTION_ACCEPT_REJECT = "http://tempuri.org/GetUpdateResolutionSEC";
		public final String OPERATION_NAME_ACCEPT_REJECT = "GetUpdateResolutionSEC";
		public final String NAMESPACE = "http://tempuri.org/";
		
		/**
		 * Solution and Summary hold the trimmed form text at the moment Save is pressed.
		 * service_req_summary and service_req_solution hold the text copied from the tapped list
		 * row, which the accept/reject dialog and its request use.
		 */
		String  Solution = null, Summary = null,service_req_summary="",service_req_solution="";
		private Spinner spinner_EmployeeResolution;
		/**
		 * bool_accept_reject is sent as Sol_accepted_or_rejected. Both fields are set only by the
		 * dialog spinner, keep the default 0 until it reports a choice, and keep their last values
		 * across dialogs.
		 */
		int inte_accept_reject, bool_accept_reject;
		/**
		 * atpref false switches the messages and locale to Arabic. destroyed turns true in
		 * onDestroy and keeps a save that finishes later from starting a reload.
		 */
		boolean atpref, destroyed;

		/**
		 * English defaults for every user-facing message. When atpref is false, onCreate
		 * overwrites every one of them.
		 */
		private String strLanguage = "English",strPleaseSelect = "Please select status.",
		strSummarySolution = "Please enter Summary & Solution.",strStatusChanged = "Status changed successfully..!",
		strResolutionUpdated = "Your resolution has been updated successfully.",strLoading = "Loading...",
		strPlsWait = "Please Wait",strResolutionAccepted = "Your resolution has been accepted successfully.",
		strResolutionRejected = "Your resolution has been rejected successfully.",
		strNoData = "No data found.";
		/** The error text of a failed resolution load, shown instead of strNoData. */
		private String strLoadError;
		
		
		@Override
		public void onCreate(Bundle savedInstanceState) {

			super.onCreate(savedInstanceState);
			// The layout must be set before the findViewById calls below, or each lookup returns
			// null.
			setContentView(R.layout.incident_resolution);
			
			mlinearLayoutForSetResolution = (LinearLayout) findViewById(R.id.linearLayoutForSetResolution);
			
			listView_ViewResolSummary = (ListView) findViewById(R.id.listViewViewResolSummary);
			mspinnerChangeStatus_InPro_Close = (Spinner) findViewById(R.id.spinnerChangeStatus_InPro_Close);
			mspinnerChangeStatusClose = (Spinner) findViewById(R.id.spinnerChangeStatusClose);
			edt_ResolutionSolution = (EditText) findViewById(R.id.edtResolutionSolution);
			edt_ResolutionSummary = (EditText) findViewById(R.id.edtResolutionSummary);
			
			btn_OpenResolution = (Button) findViewById(R.id.btnOpenResolution);
			btn_DialogResolutCancel = (Button) findViewById(R.id.btnDialogResolutCancel);
			
			// The trimmed value becomes the transport URL for every call on this screen.
			sp_url= getSharedPreferences("ConnectURL", Activity.MODE_PRIVATE);
			SOAP_ADDRESS =sp_url.getString("ConnectURL_SAVE", "iit").toString().trim();

			Log.v("URL", ""+SOAP_ADDRESS);

			
			TELLEVIA_User_Type = getSharedPreferences("TELLEVIA_USERTYPE", Activity.MODE_PRIVATE)
					.getString("TELLEVIA_USERTYPE_SAVE", "iit");
			
			// The id is sent as the incident number by every task. The trimmed status decides
			// further down which controls are shown.
			SharedPreferences sp_incident_id = getSharedPreferences("Inc_ID", Activity.MODE_PRIVATE);
			Incident_ID = sp_incident_id.getString("spf_Inc_ID_Save", "iit");
			Incident_Status = sp_incident_id.getString("spf_Inc_Status_Save", "iit").trim();
			
			//Get Incident Affected Employee Code
			Affected_Emp_Code = getSharedPreferences("Affected_Emp_Code", Activity.MODE_PRIVATE)
					.getString("Affected_Emp_Code_Save", "iit");
			//Get Login Type
			UserNameType = getSharedPreferences("USERTYPE", Activity.MODE_PRIVATE).getString(
					"UserType_Save", "iit");
			// Sent as createuser or CreateUser by the save, accept/reject and on-hold requests.
			Affected_Emp_Code_Search = getSharedPreferences("CreateUserSearch", Activity.MODE_PRIVATE).getString(
					"spf_CreateUserSearch_Save", "iit");
			// Sent as the login_modified value, and by the in-progress and close tasks also as
			// dbName.
			strUserName = getSharedPreferences("USERNAME", Activity.MODE_PRIVATE).getString(
					"USERNAME_SAVE", "iit");	
			Log.i("USERNAME:", strUserName);

			// Two-digit month, two-digit day and four-digit year, joined by hyphens. It is
			// formatted with the device's default locale.
			DateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
			// today's date
			Calendar cal = Calendar.getInstance();
			// The value is sent as last_modified, accepted_or_rejected_on and
			// actual_intial_response.
			strCurrentDate = dateFormat.format(cal.getTime());

			Log.i("Current Date : ", "" + strCurrentDate);

			
			Log.v("V0", "" + TELLEVIA_User_Type.toString());		
			Log.v("V1", "" + Affected_Emp_Code.toString());			
			Log.v("V2", "" + UserNameType.toString());		
			Log.v("V3", "" + Affected_Emp_Code_Search.toString());		
			Log.v("V4", "" + Incident_ID.toString());
			Log.v("V5", "" + Incident_Status.toString());
			
			
			// atpref defaults to true, so English is kept unless the setting was saved as false.
			SharedPreferences pref=getSharedPreferences("com.tellevia.voe.android.Settings_preferences", Activity.MODE_PRIVATE);
			 atpref=pref.getBoolean("atpref", true);
			Log.v("STATE:", ""+atpref);
			 
			// setLocale changes the Resources configuration from this point on. Views already
			// inflated by setContentView keep their text, while layouts inflated later, such as
			// list rows and the dialog, use the Arabic resources.
			if (atpref==false){
				setLocale("ar");

				strLanguage = "Arabic";
				strPlsWait = "نرجو الإنتظار";
				strLoading = "قيد التحميل...";
				strNoData = "لا توجد بيانات";
				strPleaseSelect = "الرجاء اختيار الحالة";
				strSummarySolution =  "الرجاء ادخال الملخص والرد";
				strStatusChanged = "تم تغيير الحالة بنجاح";
				strResolutionUpdated = "\u062a\u0645 \u0625\u0636\u0627\ufffd?\u0629 \u0627\u0644\u0631\u062f \u0628\u0646\u062c\u0627\u062d";
				strResolutionAccepted = "تم قبول الحل";
				strResolutionRejected = "\u062a\u0645 \u0631\ufffd?\u0636 \u0627\u0644\u062d\u0644";
			}

		
		
		
			// Each selection starts at most one task. The label is compared, case ignored, against
			// an English literal and an other-language literal, so the spinner entries must match
			// these strings apart from case.
			mspinnerChangeStatus_InPro_Close
			.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> adapter, View view, int pos, long id) {
					spinner_text = mspinnerChangeStatus_InPro_Close
					.getSelectedItem().toString();
					
					if(spinner_text.equalsIgnoreCase("In Progress")||spinner_text.equalsIgnoreCase("\u0642\u064a\u062f \u0627\u0644\u062a\u0646\ufffd?\u064a\u0630"))//In Progress
					{
						new IncidentInProgress().execute();
					}else if(spinner_text.equalsIgnoreCase("Close")||spinner_text.equalsIgnoreCase("مغلقة"))//in Progress & Close
						//if action equal to Close
					{
						new IncidentClose().execute();
						
					}else if (spinner_text.equalsIgnoreCase("On Hold")||spinner_text.equalsIgnoreCase("قيد الانتظار"))//In Progress & Hold
						//if action equal to OnHold
					{
						new ResolutionChangeStatusOnHold().execute();
						
					}else if (pos == 0) {
						Toast.makeText(getApplicationContext(),
									strPleaseSelect, Toast.LENGTH_LONG)
									.show();
						}
									
					}
					
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
		
			
			mspinnerChangeStatusClose
			.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				// Close starts the same IncidentClose task as the other spinner. Re Assign only
				// opens VoiceOfEmployeeReAssign, with no extras and no request sent from here.
				public void onItemSelected(AdapterView<?> adapter, View view, int pos, long id) {
					spinner_text = mspinnerChangeStatusClose
					.getSelectedItem().toString();
					
					if(spinner_text.equalsIgnoreCase("Close")||spinner_text.equalsIgnoreCase("مغلقة"))//Close
					{
						new IncidentClose().execute();
						
					}else if(spinner_text.equalsIgnoreCase("Re Assign")||spinner_text.equalsIgnoreCase("إعادة اسناد"))//Re Assign
					{
						// The new screen gets no data from this Intent and must read what it needs
						// from its own sources.
						Intent i_reassigne = new Intent(VoiceOfEmployeeIncidentOpenResolution.this, VoiceOfEmployeeReAssign.class);
						startActivity(i_reassigne);						
					
					}else if (pos == 0) {
						Toast.makeText(getApplicationContext(),
								strPleaseSelect, Toast.LENGTH_LONG)
								.show();
					}
									
				}
					
				public void onNothingSelected(AdapterView<?> arg0) {
				}
				});
		
		
			// Employees cannot enter a resolution. View.GONE removes the form from the layout so it
			// takes no space.
			if(TELLEVIA_User_Type.equalsIgnoreCase("Employee"))
			{
				mlinearLayoutForSetResolution.setVisibility(View.GONE);
				
			}
			
			// For support roles, while the incident is "Under Study" both the resolution form and
			// the close spinner are hidden. Otherwise the close/reassign spinner is shown and the
			// in-progress spinner hidden. All other user types see neither spinner.
			if(TELLEVIA_User_Type.equalsIgnoreCase("ADMIN") || TELLEVIA_User_Type.equalsIgnoreCase("SupportStaff") || TELLEVIA_User_Type.equalsIgnoreCase("SupportManager"))
			{
				if(Incident_Status.equalsIgnoreCase("Under Study"))
				{
					
					mlinearLayoutForSetResolution.setVisibility(View.GONE);
					mspinnerChangeStatusClose.setVisibility(View.GONE);
				}else
				{
					mspinnerChangeStatusClose.setVisibility(View.VISIBLE);
					mspinnerChangeStatus_InPro_Close.setVisibility(View.GONE);
				}
				
			}else
			{
				mspinnerChangeStatusClose.setVisibility(View.GONE);
				mspinnerChangeStatus_InPro_Close.setVisibility(View.GONE);

			}
			// First load of the resolution list. HttpTaskUpdateResolutionAdmin runs the same task
			// again after a save the service confirms.
			new GetIncidentResolutionHttpTask().execute();// Display Resolution
							// Summary & Solution
			

			btn_DialogResolutCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					edt_ResolutionSolution.setText("");
					edt_ResolutionSummary.setText("");
				}
			});
		
			btn_OpenResolution.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Both texts are trimmed, so input made only of spaces counts as empty and
					// shows the prompt instead of being sent.
					Solution = edt_ResolutionSolution.getText()
					.toString().trim();
					Summary = edt_ResolutionSummary.getText()
					.toString().trim();
					
					if (Solution.length() > 0
							&& Summary.length() > 0) { // if length of
															// summary
															// and solution
															// greater than 0
						new HttpTaskUpdateResolutionAdmin().execute();
					} else {
						Toast.makeText(getApplicationContext(),
								strSummarySolution, Toast.LENGTH_SHORT)
								.show();
					}
				}
			});

			
			// The row's text is read from the tapped row's own views rather than from
			// incidentEmpResolution, so the values are exactly what the adapter displayed.
			listView_ViewResolSummary.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
					
					service_req_summary = ((TextView) arg1
							.findViewById(R.id.txtResolutionSummary))
							.getText().toString();
					service_req_solution = ((TextView) arg1
							.findViewById(R.id.txtResolutionSolution))
							.getText().toString();
					
					// Only the first row opens the accept/reject dialog. Taps on other rows just
					// overwrite service_req_summary and service_req_solution.
					if(position==0)
					{
						UpdateResolutionAccept_Reject();
					}
				}
			}); 

		}

		
/**
 * Saves the summary and solution typed into the form for the current incident, and reloads the
 * list when the service answers "true".
 */
private class HttpTaskUpdateResolutionAdmin extends
			AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			// The dialog cannot be cancelled, so it covers the screen until onPostExecute or
			// onDestroy dismisses it.
			pd_a = ProgressDialog.show(VoiceOfEmployeeIncidentOpenResolution.this,
					strPlsWait, strLoading);
			pd_a.setIcon(R.drawable.logo_smartdesk_pro);
			pd_a.setCancelable(false);
			
		}
 
		@Override
		protected Void doInBackground(Void... params) {

			try {
				// The request carries seven properties in this order. incid_no and obj_id both
				// carry Incident_ID, a String from preferences declared as Integer. createuser is
				// Affected_Emp_Code_Search and login_modified is strUserName.
				SoapObject request = new SoapObject(
				NAMESPACE, OPERATION_NAME_UPDATE_RESOLUTION_ADMIN);

				PropertyInfo pi = new PropertyInfo();
				pi.setName("incid_no");
				pi.setValue(Incident_ID);
				pi.setType(Integer.class);
				request.addProperty(pi);

				PropertyInfo pi1 = new PropertyInfo();
				pi1.setName("solution");
				pi1.setValue(Solution);
				pi1.setType(String.class);
				request.addProperty(pi1);

				PropertyInfo pi2 = new PropertyInfo();

				pi2.setName("summary");
				pi2.setValue(Summary);
				pi2.setType(String.class);
				request.addProperty(pi2);

				PropertyInfo pi3 = new PropertyInfo();
				pi3.setName("createuser");
				pi3.setValue(Affected_Emp_Code_Search);
				pi3.setType(String.class);
				request.addProperty(pi3);

				PropertyInfo pi4 = new PropertyInfo();
				pi4.setName("obj_id");
				pi4.setValue(Incident_ID);
				pi4.setType(Integer.class);
				request.addProperty(pi4);

				PropertyInfo pi5 = new PropertyInfo();
				pi5.setName("login_modified");
				pi5.setValue(strUserName);
				pi5.setType(String.class);
				request.addProperty(pi5);

				PropertyInfo pi6 = new PropertyInfo();

				pi6.setName("dbamename");
				pi6.setValue("");
				pi6.setType(String.class);
				request.addProperty(pi6);

				// VER11 builds a SOAP 1.1 envelope. dotNet = true makes ksoap2 write the request
				// in the form .NET services expect.
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

	
				// A new transport is made for each call, pointed at the address read in onCreate.
				HttpTransportSE se = new HttpTransportSE(SOAP_ADDRESS);			

				// When the call throws, the exception's toString is stored instead of a reply, so
				// onPostExecute shows that text in its toast.
				try {
					se.call(SOAP_ACTION_UPDATE_RESOLUTION_ADMIN,envelope);
					response_insert_resolution = envelope.getResponse();
					Log.v("RESPONSE Insert Resolution:", ""+
							envelope.getResponse().toString().trim());
					
				} catch (Exception exception) {
					response_insert_resolution = exception.toString();
					Log.v("Error:", ""+response_insert_resolution);
				}
			
			} catch (Exception e) {			
			
			}
			return null;
		}

		/**
		 * Runs on the UI thread after doInBackground returns, which is why toasts and starting the
		 * reload are allowed here.
		 */
		protected void onPostExecute(Void result) {
			pd_a.dismiss();
			
			// Any result other than the text "true" (case ignored) is shown as it is, such as the
			// error text, and does not reload the list. response_insert_resolution is also written
			// by ResolutionChangeStatusOnHold.
			if(response_insert_resolution.toString().trim().equalsIgnoreCase("true"))
			{
				Toast.makeText(getApplicationContext(),
						strResolutionUpdated,
						Toast.LENGTH_LONG).show();

				// Reloads the list so the newly saved resolution appears, while the screen is there.
				if (!destroyed)
				{
					new GetIncidentResolutionHttpTask().execute();
				}
			}else
			{
				Toast.makeText(getApplicationContext(),
						""+response_insert_resolution,
						Toast.LENGTH_LONG).show();
			}
	
	
			Log.v("on post execute", "post execute+++");


		}
		
}		

/**
 * Builds a new dialog on every call from the text the list click copied. The choice is made in its
 * spinner and sent only when the accept/reject button is pressed.
 */
private void UpdateResolutionAccept_Reject()
{
	
	dialog_resolution = new Dialog(VoiceOfEmployeeIncidentOpenResolution.this);
	dialog_resolution.setTitle("Resolution Accepted/Rejected");
	dialog_resolution.setContentView(R.layout.custom_resolution_acc_reject);
	
	// These fields are prefilled with the tapped row's text. The request sends
	// service_req_solution, not the contents of these fields, so edits typed here are not sent.
	edt_summary = (EditText) dialog_resolution.findViewById(R.id.edtdialogResolutionSummary);
	edt_solution = (EditText) dialog_resolution.findViewById(R.id.edtdialogResolutionSolution);
	

	Button accept_reject = (Button) dialog_resolution.findViewById(R.id.btnAccept_RejectResolution);
	Button accept_reject_cancel = (Button) dialog_resolution.findViewById(R.id.btnAccept_RejectResolutionCancel);
	
	// Each press starts a new request. The dialog stays open until the reply is one of the two
	// strings UpdateResolutionAccept_RejectHttp checks for.
	accept_reject.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			new UpdateResolutionAccept_RejectHttp().execute();
		}
	});
	// Closes the dialog without sending anything. The last accept/reject choice stays in the
	// fields.
	accept_reject_cancel.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dialog_resolution.dismiss();
		}
	});
	
	
	spinner_EmployeeResolution = (Spinner) dialog_resolution.findViewById(R.id.spinnerEmployeeResolution);
	
	edt_summary.setText(service_req_summary);
	edt_solution.setText(service_req_solution);

	
	spinner_EmployeeResolution
	.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> adapter, View view, int pos, long id) {
			
			// Position 0 means accept and sends 1, and position 1 means reject and sends 0, so the
			// spinner items must stay in that order. The toast shows the value that will be sent.
			if (pos == 0) {// Accept
					
   				bool_accept_reject = 1;
	    		inte_accept_reject = 11;
	    		Toast.makeText(getApplicationContext(),""+bool_accept_reject, Toast.LENGTH_SHORT).show();
			}
			else if (pos == 1) { //Reject
	
				bool_accept_reject = 0;
				inte_accept_reject = 12;
				Toast.makeText(getApplicationContext(),""+bool_accept_reject, Toast.LENGTH_SHORT).show();
			}
						
		}
		
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	});
	
	dialog_resolution.show();
	
	
}

/**
 * Fetches the resolutions of Incident_ID as an XML string and refills the list from the parsed
 * rows.
 */
private class GetIncidentResolutionHttpTask extends
			AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			// Emptied on the UI thread before the background call. A failed fetch therefore ends
			// with zero rows, and onPostExecute shows its error text. The adapter is detached
			// so that nothing attached reads the list while it is empty or being swapped.
			incidentEmpResolution.clear();
			listView_ViewResolSummary.setAdapter(null);
			strLoadError = null;
			pd_resolution = ProgressDialog.show(VoiceOfEmployeeIncidentOpenResolution.this,
					strPlsWait, strLoading);
			pd_resolution.setIcon(R.drawable.logo_smartdesk_pro);
			pd_resolution.setCancelable(false);
		}
 
		@Override
		protected Void doInBackground(Void... params) {

			try {
				SoapObject request = new SoapObject(
						NAMESPACE, OPERATION_NAME_RES_SUMMARY);

				/*** PASS INCIDENT ID STARTS **/
				PropertyInfo pi = new PropertyInfo();
				pi.setName("Incid_no");
				pi.setValue(Incident_ID);
				pi.setType(Integer.class);
				request.addProperty(pi);
				/*** PASS INCIDENT ID ENDS **/

				/*** FILE TYPE STARTS **/
				PropertyInfo pi1 = new PropertyInfo();
				// file_type 2 and order_type 1 are fixed values sent with every load. DbName is
				// sent empty.
				pi1.setName("file_type");
				pi1.setValue(2);
				pi1.setType(Integer.class);
				request.addProperty(pi1);
				/*** FILE TYPE ENDS **/

				/*** ORDER TYPE STARTS **/
				PropertyInfo pi2 = new PropertyInfo();
				pi2.setName("order_type");
				pi2.setValue(1);
				pi2.setType(Integer.class);
				request.addProperty(pi2);
				/*** ORDER TYPE ENDS **/
				
				PropertyInfo pi3 = new PropertyInfo();
				pi3.setName("DbName");
				pi3.setValue("");
				pi3.setType(String.class);
				request.addProperty(pi3);


				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE se = new HttpTransportSE(SOAP_ADDRESS);

				try {
					// The response is logged and then parsed from its string form, so the service
					// must return the XML document as text.
					se.call(SOAP_ACTION_RES_SUMMARY, envelope);
					Log.v("RESPONSE DETAILS EMPLOYEE:", ""+
							envelope.getResponse().toString());
					
					  /*** WEB_Parsing starts **/
					
					SAXParserFactory mySAXParserFactory = SAXParserFactory.newInstance();
					SAXParser mySAXParser = mySAXParserFactory.newSAXParser();
					XMLReader myXMLReader = mySAXParser.getXMLReader();
				
					HanldlerIncident_EmployeeResolution handler = new HanldlerIncident_EmployeeResolution();
				
					myXMLReader.setContentHandler(handler);
				
					// The response text is encoded to bytes with the platform default charset and
					// wrapped as an InputSource for the reader.
					InputStream istream = new ByteArrayInputStream(envelope
						.getResponse().toString().getBytes());
				
					myXMLReader.parse(new InputSource(istream));
					  /*** WEB_Parsing ends **/
				
					incidentEmpResolution = handler.getIncidentEmpResolution();
				
					Log.w("RESPONSE SUCCESS:", "SUCCESS.............!");
								
						
				} catch (Exception exception) {
					// Kept so onPostExecute can show it instead of strNoData. The list stays empty
					// because onPreExecute cleared it.
					strLoadError = exception.toString();
					Log.v("Error:", ""+strLoadError);
				}
			
			} catch (Exception e) {			
			
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			pd_resolution.dismiss();
			
			try {
				// An adapter is attached only when there are rows. With zero rows the list keeps
				// the null adapter set in onPreExecute.
				if(incidentEmpResolution.size() > 0)
					{

					listView_ViewResolSummary.setAdapter(new GetResolutionSumm_Solution());

					}else
					{
						Toast.makeText(getApplicationContext(),
								strLoadError != null ? strLoadError : strNoData,
								Toast.LENGTH_SHORT).show();
						
						
					}
				
			} catch (Exception ex) {
				ex.setStackTrace(null);
			}

			Log.v("on post execute", "post execute+++");


		}
		
}

/**
 * Shows each entry of incidentEmpResolution as a row with its summary and resolution text. It
 * reads the activity field on every call instead of keeping its own copy.
 */
private class GetResolutionSumm_Solution extends BaseAdapter
	{

	@Override
	public int getCount() {
		return incidentEmpResolution.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not the row's details.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a fresh row on each call and does not reuse convertView. The ids
		// txtResolutionSummary and txtResolutionSolution are the same ones the item-click listener
		// reads.
		View itemView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.request_resolution_display, null);

		TextView inc_summary = ((TextView) itemView.findViewById(R.id.txtResolutionSummary));
		TextView inc_solution = ((TextView) itemView.findViewById(R.id.txtResolutionSolution));
		
		IncidentsEmployeeResolutionDetails data = incidentEmpResolution.get(position);
		
		inc_summary.setText(data.getRes_incident_summary());
		inc_solution.setText(data.getRes_incident_resolution());
		
		
		return itemView;
	}

	
}	

/**
 * Sends the dialog's accept or reject choice for the incident, with the solution text of the
 * tapped row, the user names and today's date.
 */
private class UpdateResolutionAccept_RejectHttp extends	AsyncTask<Void, Void, Void> {
	@Override
	protected void onPreExecute() {
		pd_b = ProgressDialog.show(VoiceOfEmployeeIncidentOpenResolution.this,
				strPlsWait, strLoading);
		pd_b.setIcon(R.drawable.logo_smartdesk_pro);
		pd_b.setCancelable(false);

	}

	@Override
	protected Void doInBackground(Void... params) {

		try {
			SoapObject request = new SoapObject(
					NAMESPACE, OPERATION_NAME_ACCEPT_REJECT);

			/*** PASS INCIDENT ID STARTS **/
			PropertyInfo pi = new PropertyInfo();
			pi.setName("Incid_no");
			pi.setValue(Incident_ID);
			pi.setType(Integer.class);
			request.addProperty(pi);
			/*** PASS INCIDENT ID ENDS **/
			
			PropertyInfo pi1 = new PropertyInfo();
			// Sends 1 for accept and 0 for reject, or 0 if the spinner never reported a selection.
			pi1.setName("Sol_accepted_or_rejected");
			pi1.setValue(bool_accept_reject);
			pi1.setType(Integer.class);
			request.addProperty(pi1);

			PropertyInfo pi11 = new PropertyInfo();
			pi11.setName("createuser");
			// Declared as Integer here, while the save and on-hold requests send the same value as
			// String.
			pi11.setValue(Affected_Emp_Code_Search);
			pi11.setType(Integer.class);
			request.addProperty(pi11);

			PropertyInfo pi2 = new PropertyInfo();
			pi2.setName("Login_modified");
			pi2.setValue(strUserName);
			pi2.setType(String.class);
			request.addProperty(pi2);

			PropertyInfo pi33 = new PropertyInfo();
			// accepted_or_rejected_on and last_modified both carry strCurrentDate.
			pi33.setName("accepted_or_rejected_on");
			pi33.setValue(strCurrentDate);
			pi33.setType(String.class);
			request.addProperty(pi33);

			PropertyInfo pi3 = new PropertyInfo();
			pi3.setName("Solution");
			pi3.setValue(service_req_solution);
			pi3.setType(String.class);
			request.addProperty(pi3);
			
			PropertyInfo pi4 = new PropertyInfo();
			pi4.setName("DbName");
			pi4.setValue("");
			pi4.setType(String.class);
			request.addProperty(pi4);

			PropertyInfo pi5 = new PropertyInfo();
			pi5.setName("last_modified");
			pi5.setValue(strCurrentDate);
			pi5.setType(String.class);
			request.addProperty(pi5);


			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE httpTransport = new HttpTransportSE(SOAP_ADDRESS);
			
			// Reset before the call so a reply from an earlier run is never read as this one's.
			response = null;

			try {
				httpTransport.call(SOAP_ACTION_ACCEPT_REJECT, envelope);
				response = envelope.getResponse();
				Log.v("RESPONSE Incident Create:", ""+envelope.getResponse().toString());
				
			} catch (Exception exception) {
				response = exception.toString();
				Log.v("Error:", ""+response);
			}
		
		} catch (Exception e) {			
		
		}
		return null;
	}

	protected void onPostExecute(Void result) {
		pd_b.dismiss();
		
		// The reply is compared with two fixed strings: "$true$1$" reports an accept and
		// "$false$0$" a reject. Any other reply, including exception text, shows no toast and
		// leaves the dialog open for another try.
		if(response.toString().trim().equalsIgnoreCase("$true$1$"))
		{
			Toast.makeText(getApplicationContext(),
					strResolutionAccepted,
					Toast.LENGTH_LONG).show();
			pd_b.dismiss();
			dialog_resolution.dismiss();
			
		}else if(response.toString().trim().equalsIgnoreCase("$false$0$"))
		{
			Toast.makeText(getApplicationContext(),
					strResolutionRejected,
					Toast.LENGTH_LONG).show();
			pd_b.dismiss();
			dialog_resolution.dismiss();
			
		}
			

		Log.v("on post execute", "post execute+++");

	}
	
}


	/**
	 * user_id carries TELLEVIA_User_Type, and dbName carries strUserName as read in onCreate.
	 */
	private class IncidentInProgress extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			pd_status_chng = ProgressDialog.show(VoiceOfEmployeeIncidentOpenResolution.this,
					strPlsWait, strLoading);
			pd_status_chng.setIcon(R.drawable.logo_smartdesk_pro);
			pd_status_chng.setCancelable(false);

		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// Five properties. actual_intial_response carries strCurrentDate and
				// Login_modified carries strUserName. No form or dialog value is read, so the task
				// can run as soon as a status is chosen.
				SoapObject request = new SoapObject(
						NAMESPACE, OPERATION_NAME_INC_STATUS_INPROGRESS);

				PropertyInfo pi = new PropertyInfo();
				pi.setName("incid_no");
				pi.setValue(Incident_ID);
				pi.setType(Integer.class);
				request.addProperty(pi);

				PropertyInfo pi1 = new PropertyInfo();
				pi1.setName("user_id");
				pi1.setValue(TELLEVIA_User_Type);
				pi1.setType(String.class);
				request.addProperty(pi1);

				PropertyInfo pi2 = new PropertyInfo();
				pi2.setName("Login_modified");
				pi2.setValue(strUserName);
				pi2.setType(String.class);
				request.addProperty(pi2);
				
				PropertyInfo pi3 = new PropertyInfo();
				pi3.setName("actual_intial_response");
				pi3.setValue(strCurrentDate);
				pi3.setType(String.class);
				request.addProperty(pi3);
				
				PropertyInfo pi4 = new PropertyInfo();
				pi4.setName("dbName");
				pi4.setValue(strUserName);
				pi4.setType(String.class);
				request.addProperty(pi4);


				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE se = new HttpTransportSE(SOAP_ADDRESS);

				// Success or failure is stored in obj_change_status, which IncidentClose also
				// writes.
				try {
					se.call(SOAP_ACTION_INC_STATUS_INPROGRESS, envelope);
					obj_change_status = envelope.getResponse();
					Log.v("RESPONSE In Progress Status Change:", ""+
							obj_change_status.toString().trim());
					
				} catch (Exception exception) {
					obj_change_status = exception.toString();
					Log.v("Error:", ""+obj_change_status);
				}
			
			} catch (Exception e) {			
			
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			
			// Only the trimmed reply "true", case ignored, shows a toast. Any other reply,
			// including exception text, shows nothing and only closes the progress dialog.
			if(obj_change_status.toString().trim().equalsIgnoreCase("true"))
			{
				Toast.makeText(getApplicationContext(),
						strStatusChanged,
						Toast.LENGTH_LONG).show();
	
			}
			pd_status_chng.dismiss();
	
			Log.v("on post execute", "Status Update changes..");


		}
		
	}
	
	/**
	 * Sends status 20, with Affected_Emp_Code as closed_by_associate and strUserName as
	 * login_modified.
	 */
	private class IncidentClose extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			pd_status_chng = ProgressDialog.show(VoiceOfEmployeeIncidentOpenResolution.this,
					strPlsWait, strLoading);
			pd_status_chng.setIcon(R.drawable.logo_smartdesk_pro);
			pd_status_chng.setCancelable(false);

		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// Six properties. last_modified carries strCurrentDate and dbName repeats
				// strUserName, as in IncidentInProgress.
				SoapObject request = new SoapObject(
						NAMESPACE, OPERATION_NAME_INC_STATUS_CLOSE);
				
				PropertyInfo pi = new PropertyInfo();
				pi.setName("incid_no");
				pi.setValue(Incident_ID);
				pi.setType(Integer.class);
				request.addProperty(pi);

				PropertyInfo pi1 = new PropertyInfo();
				pi1.setName("closed_by_associate");
				pi1.setValue(Affected_Emp_Code);
				pi1.setType(Integer.class);
				request.addProperty(pi1);
				
				PropertyInfo pi2 = new PropertyInfo();
				pi2.setName("status");
				pi2.setValue(20);
				pi2.setType(Integer.class);
				request.addProperty(pi2);

				PropertyInfo pi3 = new PropertyInfo();
				pi3.setName("login_modified");
				pi3.setValue(strUserName);
				pi3.setType(String.class);
				request.addProperty(pi3);
				
				PropertyInfo pi33 = new PropertyInfo();
				pi33.setName("last_modified");
				pi33.setValue(strCurrentDate);
				pi33.setType(String.class);
				request.addProperty(pi33);

				
				PropertyInfo pi4 = new PropertyInfo();
				pi4.setName("dbName");
				pi4.setValue(strUserName);
				pi4.setType(String.class);
				request.addProperty(pi4);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE se = new HttpTransportSE(SOAP_ADDRESS);

				try {
					se.call(SOAP_ACTION_INC_STATUS_CLOSE, envelope);
					obj_change_status = envelope.getResponse();
					Log.v("RESPONSE Close Status Change:", ""+
							obj_change_status.toString().trim());
					
				} catch (Exception exception) {
					obj_change_status = exception.toString();
					Log.v("Error:", ""+obj_change_status);
				}
			
			} catch (Exception e) {			
			
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			
			// Same check as IncidentInProgress: only "true" shows strStatusChanged, and the
			// progress dialog is dismissed either way.
			if(obj_change_status.toString().trim().equalsIgnoreCase("true"))
			{
				Toast.makeText(getApplicationContext(),
						strStatusChanged,
						Toast.LENGTH_LONG).show();
	
			}
			pd_status_chng.dismiss();
	
			Log.v("on post execute", "Status Update changes..");


		}
		
}

	
	/**
	 * Puts the incident on hold by sending status 8, declared as String, through the status-update
	 * operation. The reply is only logged; the user sees no message and the list is not reloaded.
	 */
	private class ResolutionChangeStatusOnHold extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			pd_status_chng = ProgressDialog.show(VoiceOfEmployeeIncidentOpenResolution.this,
					strPlsWait, strLoading);
			pd_status_chng.setIcon(R.drawable.logo_smartdesk_pro);
			pd_status_chng.setCancelable(false);

		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				SoapObject request = new SoapObject(
						NAMESPACE, OPERATION_NAME_INC_CHNG_STATUS_ONHOLD);
				
				PropertyInfo pi = new PropertyInfo();
				// Incid_no and Object_id both carry Incident_ID.
				pi.setName("Incid_no");
				pi.setValue(Incident_ID);
				pi.setType(Integer.class);
				request.addProperty(pi);

				PropertyInfo pi1 = new PropertyInfo();
				pi1.setName("Status");
				pi1.setValue(8);
				pi1.setType(String.class);
				request.addProperty(pi1);

				PropertyInfo pi2 = new PropertyInfo();
				pi2.setName("Object_id");
				pi2.setValue(Incident_ID);
				pi2.setType(Integer.class);
				request.addProperty(pi2);

				PropertyInfo pi3 = new PropertyInfo();
				pi3.setName("CreateUser");
				pi3.setValue(Affected_Emp_Code_Search);
				pi3.setType(String.class);
				request.addProperty(pi3);
				
				PropertyInfo pi4 = new PropertyInfo();
				pi4.setName("Login_modified");
				pi4.setValue(strUserName);
				pi4.setType(String.class);
				request.addProperty(pi4);

				PropertyInfo pi5 = new PropertyInfo();
				pi5.setName("DbName");
				pi5.setValue("");
				pi5.setType(String.class);
				request.addProperty(pi5);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE se = new HttpTransportSE(SOAP_ADDRESS);

				try {
					se.call(SOAP_ACTION_INC_CHNG_STATUS_ONHOLD, envelope);
					response_insert_resolution = envelope.getResponse();
					Log.v("RESPONSE Update Status Change Resolution:", ""+envelope.getResponse().toString().trim());
					
				} catch (Exception exception) {
					response_insert_resolution = exception.toString();
					Log.v("Error:", ""+response_insert_resolution);
				}
			
			} catch (Exception e) {			
			
			}
			return null;
		}

		/**
		 * Only closes the progress dialog. Neither the list nor the spinners change, whatever the
		 * reply.
		 */
		protected void onPostExecute(Void result) {
			
			pd_status_chng.dismiss();
	
			Log.v("on post execute", "Status Update changes..");


		}
		
}	

	
	/**
	 * A screen closed or rotated while a task runs takes its dialogs down with it; a task's later
	 * dismiss of one of them then does nothing, and it starts no reload on this screen.
	 */
	@Override
	protected void onDestroy() {
		// Set first so a save that finishes after this point starts no reload.
		destroyed = true;
		// The array holds whatever the fields hold now. A task that never ran left its dialog
		// null, and that entry is skipped.
		for (Dialog d : new Dialog[] {pd_a, pd_resolution, pd_status_chng, pd_b, dialog_resolution}) {
			if (d != null) {
				d.dismiss();
			}
		}
		super.onDestroy();
	}

	Locale myLocale;
	/**
	 * Replaces the locale in the app's Resources configuration and applies it with the current
	 * display metrics. Resources looked up afterwards resolve in the new language.
	 */
	public void setLocale(String lang) {

	    myLocale = new Locale(lang);
	    Resources res = getResources();
	    DisplayMetrics dm = res.getDisplayMetrics();
	    Configuration conf = res.getConfiguration();
	    conf.locale = myLocale;
	    res.updateConfiguration(conf, dm);
	    
	}
}
