/*
 * Lets a user reassign an incident through a SOAP web service, either to one associate or to a
 * support group, on a form filled from shared preferences. The "Assigned To" spinner picks the
 * path. The associate path fetches associates and priorities. The company path fetches master
 * groups, and each master group choice then fetches its groups. Every fetch runs on an AsyncTask,
 * parses the XML reply with a SAX handler into one of the public list fields and binds that list
 * to a spinner through one of four SpinnerAdapter classes built the same way. Spinner selections
 * write ids into string fields, and the submit button sends them with the incident data in one
 * update call whose reply must be "true" to count as success.
 */
package com.tellevia.voe.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bravevan.reassign.utils.VoiceOfEmployeeEmployeeReassignAssociateGroups;
import com.bravevan.reassign.utils.VoiceOfEmployeeReassignAssociateMasterGroups;
import com.bravevan.reassign.utils.VoiceOfEmployeeReassignAssociates;
import com.bravevan.reassign.utils.VoiceOfEmployeeReassignPriority;
import com.tellevia.advance.reassign.XmlHandler.HanldlerReassignGetAssociates;
import com.tellevia.advance.reassign.XmlHandler.HanldlerReassignGetAssociatesGroups;
import com.tellevia.advance.reassign.XmlHandler.HanldlerReassignGetAssociatesMasterGroups;
import com.tellevia.advance.reassign.XmlHandler.HanldlerReassignGetPriority;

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
 * Handles both buttons itself through onClick. All other state lives in fields shared by the
 * spinner listeners, the AsyncTasks and the adapters.
 */
public class VoiceOfEmployeeReAssign extends Activity implements
		OnClickListener {

	private Button mbtnVoeReassignSubmit, mbtnVoeReassignCancel;

	/**
	 * mspinnerAssignedTo chooses the path. Each of the other four lists fetched rows, and a
	 * selection in it writes one id field.
	 */
	private Spinner mspinnerAssignedTo, mspinnerAssociate, mspinnerPriority,
			mspinnerAssignedToGroup, mspinnerAssignedToMasterGroup;

	private EditText medtVoeReassigneId, medtVoeReassigneSummary,
			medtVoeReassigneServices, medtVoeReassigneContact;

	/**
	 * Only one path's rows are visible at a time: the associate row, or the master group and group
	 * rows together.
	 */
	private LinearLayout mlinearLayoutAssignedToGroup,
			mlinearLayoutAssignedToMasterGroup, mlinearLayoutAssociate;

	private SharedPreferences sp_emp_code, sp_emp_name, sp_user_type,
			sp_incident_id, sp_emp_code2;

	SharedPreferences sp_url;

	/**
	 * Endpoint URL read and trimmed in onCreate. All five SOAP calls post to it, and the SOAP
	 * action picks the operation.
	 */
	public String SOAP_ADDRESS;

	private String TELLEVIA_User_Type, Affected_Emp_Code,
			Affected_Emp_Code_Search, strUserType, spinner_text, strUserName;

	private boolean atpref;

	/**
	 * Each list is replaced by a new list when a fetch succeeds, never changed in place, so an
	 * adapter built from an older list keeps its rows. Each list is empty until its first fetch
	 * succeeds.
	 */
	public List<VoiceOfEmployeeReassignAssociates> reVoeAssignAssociate = new ArrayList<VoiceOfEmployeeReassignAssociates>();

	public List<VoiceOfEmployeeReassignPriority> reVoeAssignPriority = new ArrayList<VoiceOfEmployeeReassignPriority>();

	public List<VoiceOfEmployeeReassignAssociateMasterGroups> reVoeAssignAssociateMasterGroup = new ArrayList<VoiceOfEmployeeReassignAssociateMasterGroups>();

	public List<VoiceOfEmployeeEmployeeReassignAssociateGroups> reVoeAssignAssociateGroup = new ArrayList<VoiceOfEmployeeEmployeeReassignAssociateGroups>();

	/**
	 * pd_reassign_group is shared by the master group, group and submit tasks, and each of them
	 * dismisses whatever dialog the field holds when it finishes.
	 */
	ProgressDialog pd_complaint1, pd_reassign_group;

	Locale myLocale;

	/**
	 * Each SOAP action below is this namespace followed by its operation name, and every request
	 * object is created in this namespace.
	 */
	public final String NAMESPACE = "http://tempuri.org/";

	public final String SOAP_ACTION_GET_ASSOCIATES = "http://tempuri.org/GetAssociatesSEC";
	public final String OPERATION_NAME_GET_ASSOCIATES = "GetAssociatesSEC";

	public final String SOAP_ACTION_GET_PRIORITY = "http://tempuri.org/GetPrioritySEC";
	public final String OPERATION_NAME_GET_PRIORITY = "GetPrioritySEC";

	public final String SOAP_ACTION_GET_ASS_MASTERGROUP = "http://tempuri.org/GetAssociateMasterGroupsSEC";
	public final String OPERATION_NAME_GET_ASS_MASTERGROUP = "GetAssociateMasterGroupsSEC";

	public final String SOAP_ACTION_GET_ASS_GROUPS = "http://tempuri.org/GetAssociateGroupsSEC";
	public final String OPERATION_NAME_GET_ASS_GROUPS = "GetAssociateGroupsSEC";

	public final String SOAP_ACTION_REASSIGN = "http://tempuri.org/Update_IncidentAssignReassign";
	public final String OPERATION_NAME_REASSIGN = "Update_IncidentAssignReassign";

	/**
	 * Written by the submit task's background thread and read in its onPostExecute. It holds
	 * either the service reply or the text of the exception.
	 */
	Object response = null;

	/**
	 * The adapters overwrite these on every getView call, so each one holds the TextView of the
	 * last row inflated.
	 */
	TextView mtxtViewAssociate, mtxtPriority, mtxtAssGroup,
			mtxtAssMasterGroup;

	/**
	 * These are the ids posted on submit. Each stays null until a selection or a path sets it, and
	 * the path not in use sets its own id to "0".
	 */
	private String strCurrentDate = null, strGetAssociateMasterGroupId = null, Incident_ID, 
			strGetAssociateId = null, strGetPriority = null, strGetAssociateGroup = null;
	
	private ImageButton mimageBtnAttachment, mimageBtnCameraAttachment;      
	
	/**
	 * Filled from the incident preferences in onCreate and shown in the form.
	 */
	private String Incident_Contact, Incident_Service, Incident_Summary=null;


	private String strIncidentId = null;

	/**
	 * Reads the endpoint, user and incident data from shared preferences, fills the form and wires
	 * the listeners. No network call starts here directly. The first one starts when the Assigned
	 * To spinner reports its initial selection.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.voe_reassign);

		sp_url = getSharedPreferences("ConnectURL", MODE_PRIVATE);
		// Falls back to a fixed default string when no URL was saved.
		SOAP_ADDRESS = sp_url.getString("ConnectURL_SAVE", "iit").toString()
				.trim();
		Log.v("URL", "" + SOAP_ADDRESS);

		// Get TELLEVIA User Type...........................

		sp_user_type = getSharedPreferences("TELLEVIA_USERTYPE", MODE_PRIVATE);

		TELLEVIA_User_Type = sp_user_type.getString("TELLEVIA_USERTYPE_SAVE", "iit");

		// Get Employee Code.

		sp_emp_code = getSharedPreferences("Affected_Emp_Code", MODE_PRIVATE);
		// Sent as emp_code in the reassign request.
		Affected_Emp_Code = sp_emp_code.getString("Affected_Emp_Code_Save",
				"tellevia");

		Log.v("Affected_Emp_Code", "" + Affected_Emp_Code.toString());

		sp_emp_code2 = getSharedPreferences("CreateUserSearch", MODE_PRIVATE);
		Affected_Emp_Code_Search = sp_emp_code2.getString(
				"spf_CreateUserSearch_Save", "iit");

		Log.v("Affected_Emp_Code_Search:", "" + Affected_Emp_Code_Search);

		// Get Employee Name.

		sp_emp_name = getSharedPreferences("USERNAME", MODE_PRIVATE);
		// Sent as User_Name in the reassign request.
		strUserName = sp_emp_name.getString("USERNAME_SAVE", "iit");
		Log.i("USERNAME:", strUserName);
		
		// Date one day ahead, sent as rec_modified

		DateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
		Calendar cal = Calendar.getInstance();

		// Calendar.add carries the change into month and year, so the last day of a month becomes
		// the first day of the next.
		cal.add(Calendar.DATE, 1);

		// Formatted as two-digit month, two-digit day and four-digit year, separated by hyphens,
		// and sent as rec_modified.
		strCurrentDate = dateFormat.format(cal.getTime());

		Log.i("Current Date : ", "" + strCurrentDate);

		// Get VoE Incident ID.

		sp_incident_id = getSharedPreferences("Inc_ID", MODE_PRIVATE);

		// The same id fills the id field and is sent twice on submit, as incid_no and as
		// Object_id.
		Incident_ID = sp_incident_id.getString("spf_Inc_ID_Save", "iit");
		
		Incident_Summary = sp_incident_id.getString("spf_Inc_Summary_Save",
				"iit").trim();
		
		Incident_Service = sp_incident_id.getString("spf_Inc_Service_Save",
				"iit").trim();
		
		Incident_Contact = sp_incident_id.getString("spf_Inc_Contact_Save",
				"iit").trim();

		mbtnVoeReassignSubmit = (Button) findViewById(R.id.btnVoeReassignSubmit);

		mbtnVoeReassignCancel = (Button) findViewById(R.id.btnVoeReassignCancel);

		mspinnerAssignedTo = (Spinner) findViewById(R.id.spinnerAssignedTo);

		mspinnerAssociate = (Spinner) findViewById(R.id.spinnerAssociate);

		mspinnerPriority = (Spinner) findViewById(R.id.spinnerPriority);

		mspinnerAssignedToGroup = (Spinner) findViewById(R.id.spinnerAssignedToGroup);

		mspinnerAssignedToMasterGroup = (Spinner) findViewById(R.id.spinnerAssignedToMasterGroup);

		medtVoeReassigneId = (EditText) findViewById(R.id.edtVoeReassigneId);

		medtVoeReassigneSummary = (EditText) findViewById(R.id.edtVoeReassigneSummary);

		medtVoeReassigneServices = (EditText) findViewById(R.id.edtVoeReassigneServices);

		medtVoeReassigneContact = (EditText) findViewById(R.id.edtVoeReassigneContact);

		mlinearLayoutAssociate = (LinearLayout) findViewById(R.id.linearLayoutAssociate);

		mlinearLayoutAssignedToMasterGroup = (LinearLayout) findViewById(R.id.linearLayoutAssignedToMasterGroup);

		mlinearLayoutAssignedToGroup = (LinearLayout) findViewById(R.id.linearLayoutAssignedToGroup);
		

		// Both group rows start hidden, and the Assigned To listener decides which rows show from
		// then on.
		mlinearLayoutAssignedToMasterGroup.setVisibility(View.GONE);

		mlinearLayoutAssignedToGroup.setVisibility(View.GONE);

		// Of these four fields, only the summary is read back when submitting. The other three
		// show the stored values.
		medtVoeReassigneId.setText(Incident_ID);

		medtVoeReassigneSummary.setText(Incident_Summary);

		medtVoeReassigneServices.setText(Incident_Service);

		medtVoeReassigneContact.setText(Incident_Contact);

		mbtnVoeReassignSubmit.setOnClickListener(this);

		mbtnVoeReassignCancel.setOnClickListener(this);
		

		mspinnerAssignedTo
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> parent, View v,
							int pos, long id) {
						// Compares the item text, ignoring case. Text other than the two handled
						// values changes neither visibility nor ids.
						spinner_text = mspinnerAssignedTo.getSelectedItem()
								.toString();

						if (spinner_text.equalsIgnoreCase("Associate")) {

							mlinearLayoutAssignedToMasterGroup
									.setVisibility(View.GONE);
							mlinearLayoutAssignedToGroup
									.setVisibility(View.GONE);
							mlinearLayoutAssociate.setVisibility(View.VISIBLE);

							// Associates and priorities load together, and this is the only path
							// that fetches priorities.
							new GetAssociateDetails().execute();

							// execute returns at once, so this runs on the UI thread before the
							// task's results are bound to any spinner.
							strGetAssociateGroup = "0";

						}else if (spinner_text.equalsIgnoreCase("Company")) {

							// With a group as the target, the associate sent to the service is "0".
							strGetAssociateId = "0";

							// Once the master groups are bound, the master group spinner's first
							// selection starts a group fetch, so this one call leads to two
							// requests.
							new GetAssociateMasterGroup().execute();

							mlinearLayoutAssignedToMasterGroup
									.setVisibility(View.VISIBLE);
							mlinearLayoutAssignedToGroup
									.setVisibility(View.VISIBLE);

							mlinearLayoutAssociate.setVisibility(View.GONE);

						}

					}

					public void onNothingSelected(AdapterView<?> parent) {

					}

				});

		mspinnerAssociate
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> parent, View v,
							int pos, long id) {
						// Reads the activity field, not the adapter's list. Both are the same
						// object unless a newer fetch has replaced the field.
						VoiceOfEmployeeReassignAssociates data = reVoeAssignAssociate
								.get(pos);

						// The associate id is taken from the selected row.
						strGetAssociateId = data.getAssociate_id()
								.toString().trim();

					}

					public void onNothingSelected(AdapterView<?> parent) {

					}

				});

		mspinnerAssignedToMasterGroup
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> parent, View v,
							int pos, long id) {
						VoiceOfEmployeeReassignAssociateMasterGroups data_group = reVoeAssignAssociateMasterGroup
								.get(pos);

						strGetAssociateMasterGroupId = data_group
								.getMaster_group().toString().trim();
						// Every master group selection starts a fresh group fetch, including the
						// first one the spinner reports after its adapter is set.
						new GetAssociaterGroups().execute();

					}

					public void onNothingSelected(AdapterView<?> parent) {

					}

				});

		mspinnerPriority
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> parent, View v,
							int pos, long id) {
						VoiceOfEmployeeReassignPriority data = reVoeAssignPriority
								.get(pos);

						// getPriority gives the value sent as priority, while the adapter shows
						// getPriority_name.
						strGetPriority = data.getPriority().toString()
								.trim();

					}

					public void onNothingSelected(AdapterView<?> parent) {

					}

				});

		mspinnerAssignedToGroup
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> parent, View v,
							int pos, long id) {

						VoiceOfEmployeeEmployeeReassignAssociateGroups data_ass_group = reVoeAssignAssociateGroup
								.get(pos);

						// Sent as Assign_to_Group. The company path has no other place that sets
						// it.
						strGetAssociateGroup = data_ass_group
								.getAssociate_group().toString()
								.trim();

					}

					public void onNothingSelected(AdapterView<?> parent) {

					}

				});

	}

	/**
	 * Title and message shared by all four progress dialogs.
	 */
	private String strPlsWait = "Please Wait", strLoading = "Loading...";

	/**
	 * strLanguage is passed as lang in each of the four list requests.
	 */
	private String strUploading = "Uploading...",
			strVoEID = "Your VoE ID is : ",
			strDoYouAttach = "Do you want to attach file?",
			strFillSummary = "Please fill the Summary.",
			strExplaintion = "Please fill the Explanation.",
			strLanguage = "English";

	/**
	 * Runs the associate fetch and then the priority fetch on one background thread, then binds
	 * both lists to their spinners on the UI thread.
	 */
	public class GetAssociateDetails extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {

			// The dialog cannot be cancelled, so it blocks input until onPostExecute dismisses it.
			pd_complaint1 = ProgressDialog.show(
					VoiceOfEmployeeReAssign.this,
					strPlsWait, strLoading);
			pd_complaint1.setIcon(R.drawable.logo_smartdesk_pro);
			pd_complaint1.setCancelable(false);

		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// Both fetch methods catch their own exceptions, so the priority fetch still runs
				// after a failed associate fetch.
				GetAssociatesDetails();
				GetPriorityDetails();

			} catch (Exception ex) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// The dialog is dismissed before binding, so an error while binding still clears it.
			pd_complaint1.dismiss();

			try {

				// A failed fetch leaves the field list as it was, empty on the first run, and the
				// spinner then has no rows to select.
				MyAdapterAssociate adapter_type = new MyAdapterAssociate(
						reVoeAssignAssociate);

				adapter_type
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				// A non-empty adapter makes the spinner select row 0 and call its listener, which
				// stores the first associate's id.
				mspinnerAssociate.setAdapter(adapter_type);

				MyAdapterPriority adapter_type1 = new MyAdapterPriority(
						reVoeAssignPriority);

				adapter_type1
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				mspinnerPriority.setAdapter(adapter_type1);

			} catch (Exception ex) {

				Toast.makeText(getApplicationContext(), "" + ex.toString(),
						Toast.LENGTH_SHORT).show();

			}

			Log.v("on post execute", "post execute+++");

		}
	}

	/**
	 * Fetches master groups in the background and binds them to the master group spinner.
	 */
	public class GetAssociateMasterGroup extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {

			pd_reassign_group = ProgressDialog.show(
					VoiceOfEmployeeReAssign.this,
					strPlsWait, strLoading);
			pd_reassign_group.setIcon(R.drawable.logo_smartdesk_pro);
			pd_reassign_group.setCancelable(false);

		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				GetAssociateMasterGroupsDetails();

			} catch (Exception ex) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			pd_reassign_group.dismiss();

			try {

				MyAdapterAssociateMasterGroup adapter_type = new MyAdapterAssociateMasterGroup(
						reVoeAssignAssociateMasterGroup);

				adapter_type
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				// The spinner's first selection on this adapter starts GetAssociaterGroups for the
				// first master group.
				mspinnerAssignedToMasterGroup.setAdapter(adapter_type);

			} catch (Exception ex) {
				Toast.makeText(getApplicationContext(), "" + ex.toString(),
						Toast.LENGTH_SHORT).show();

			}

			Log.v("on post execute", "post execute+++");

		}
	}

	/**
	 * Implements SpinnerAdapter directly over a fixed list. Registering an observer does nothing,
	 * so the spinner refreshes only when a new adapter is set, and each item id is its position.
	 */
	private class MyAdapterAssociate implements SpinnerAdapter {

		List<VoiceOfEmployeeReassignAssociates> data;

		public MyAdapterAssociate(
				List<VoiceOfEmployeeReassignAssociates> associates) {
			this.data = associates;
		}

		public int getCount() {

			return data.size();
		}

		public Object getItem(int position) {

			return data.get(position);
		}

		public long getItemId(int position) {

			return position;
		}

		public void registerDataSetObserver(DataSetObserver observer) {

		}

		public void unregisterDataSetObserver(DataSetObserver observer) {

		}

		/**
		 * Dropdown rows use the same view as the closed spinner.
		 */
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {

			return getView(position, convertView, parent);
		}

		public boolean hasStableIds() {
			return false;
		}


			public int getItemViewType(int position) {

			return android.R.layout.simple_spinner_dropdown_item;
		}

		/**
		 * Does nothing. Rows always use the spinner_radio layout from getView, so calls that pass
		 * the system dropdown layout have no effect.
		 */
		public void setDropDownViewResource(int simpleSpinnerDropdownItem) {

		}

		/**
		 * Each row shows the associate's trimmed name.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row is inflated on every call and convertView is never reused. The row's
			// TextView is also stored in an activity field.
			LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

			View v = inflater.inflate(R.layout.spinner_radio, null);

			mtxtViewAssociate = (TextView) v.findViewById(R.id.txtBusiness);

			// The row is read from data, the list this adapter counts, which stays whole when a
			// newer fetch replaces the activity field.
			VoiceOfEmployeeReassignAssociates data = this.data
					.get(position);

			mtxtViewAssociate.setText(data.getAssociate_name().trim());

			return v;

		}

		public int getViewTypeCount() {

			return 1;
		}

		/**
		 * Reports false even when data has no rows.
		 */
		public boolean isEmpty() {
			return false;
		}

	}

	/**
	 * Built the same way as MyAdapterAssociate, and each row shows a priority's trimmed display
	 * name.
	 */
	private class MyAdapterPriority implements SpinnerAdapter {

		List<VoiceOfEmployeeReassignPriority> data;

		public MyAdapterPriority(List<VoiceOfEmployeeReassignPriority> priority) {
			this.data = priority;
		}

		public int getCount() {

			return data.size();
		}

		public Object getItem(int position) {

			return data.get(position);
		}

		public long getItemId(int position) {

			return position;
		}

		public void registerDataSetObserver(DataSetObserver observer) {

		}

		public void unregisterDataSetObserver(DataSetObserver observer) {

		}

		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {

			return getView(position, convertView, parent);
		}

		public boolean hasStableIds() {
			return false;
		}


			public int getItemViewType(int position) {

			return android.R.layout.simple_spinner_dropdown_item;
		}

		public void setDropDownViewResource(int simpleSpinnerDropdownItem) {

		}

		/**
		 * Inflates a new spinner_radio row on each call and writes the row's TextView into
		 * mtxtPriority.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

			View v = inflater.inflate(R.layout.spinner_radio, null);

			mtxtPriority = (TextView) v.findViewById(R.id.txtBusiness);

			VoiceOfEmployeeReassignPriority data = this.data
					.get(position);

			mtxtPriority.setText(data.getPriority_name().trim());

			return v;

		}

		public int getViewTypeCount() {

			return 1;
		}

		public boolean isEmpty() {
			return false;
		}

	}

	/**
	 * Built the same way as MyAdapterAssociate, and each row shows a master group's trimmed name.
	 */
	private class MyAdapterAssociateMasterGroup implements SpinnerAdapter {

		List<VoiceOfEmployeeReassignAssociateMasterGroups> data;

		public MyAdapterAssociateMasterGroup(
				List<VoiceOfEmployeeReassignAssociateMasterGroups> data) {
			this.data = data;
		}

		public int getCount() {

			return data.size();
		}

		public Object getItem(int position) {

			return data.get(position);
		}

		public long getItemId(int position) {

			return position;
		}

		public void registerDataSetObserver(DataSetObserver observer) {

		}

		public void unregisterDataSetObserver(DataSetObserver observer) {

		}

		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {

			return getView(position, convertView, parent);
		}

		public boolean hasStableIds() {
			return false;
		}


			public int getItemViewType(int position) {

			return android.R.layout.simple_spinner_dropdown_item;
		}

		public void setDropDownViewResource(int simpleSpinnerDropdownItem) {

		}

		/**
		 * Inflates a new row each time, and the id itself is read by the listener, not by this
		 * view.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

			View v = inflater.inflate(R.layout.spinner_radio, null);

			mtxtAssMasterGroup = (TextView) v.findViewById(R.id.txtBusiness);

			VoiceOfEmployeeReassignAssociateMasterGroups data = this.data
					.get(position);

			mtxtAssMasterGroup.setText(data.getMaster_group_name().trim());

			return v;

		}

		public int getViewTypeCount() {

			return 1;
		}

		public boolean isEmpty() {
			return false;
		}

	}

	/**
	 * Built the same way as MyAdapterAssociate, and each row shows a support group's trimmed name.
	 */
	private class MyAdapterAssociateGroup implements SpinnerAdapter {

		List<VoiceOfEmployeeEmployeeReassignAssociateGroups> data;

		public MyAdapterAssociateGroup(
				List<VoiceOfEmployeeEmployeeReassignAssociateGroups> data) {
			this.data = data;
		}

		public int getCount() {

			return data.size();
		}

		public Object getItem(int position) {

			return data.get(position);
		}

		public long getItemId(int position) {

			return position;
		}

		public void registerDataSetObserver(DataSetObserver observer) {

		}

		public void unregisterDataSetObserver(DataSetObserver observer) {

		}

		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {

			return getView(position, convertView, parent);
		}

		public boolean hasStableIds() {
			return false;
		}


			public int getItemViewType(int position) {

			return android.R.layout.simple_spinner_dropdown_item;
		}

		public void setDropDownViewResource(int simpleSpinnerDropdownItem) {

		}

		/**
		 * Inflates a new row each time and stores its TextView in mtxtAssGroup.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

			View v = inflater.inflate(R.layout.spinner_radio, null);

			mtxtAssGroup = (TextView) v.findViewById(R.id.txtBusiness);

			VoiceOfEmployeeEmployeeReassignAssociateGroups data = this.data
					.get(position);

			mtxtAssGroup.setText(data.getSupport_group_name().trim());

			return v;

		}

		public int getViewTypeCount() {

			return 1;
		}

		public boolean isEmpty() {
			return false;
		}

	}
	/**
	 * Each press of submit starts a new request. Cancel closes the screen without sending
	 * anything.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.btnVoeReassignSubmit) {

			// The task reads the id fields when it runs, so the latest selections are the ones
			// sent.
			new ReAssigneIncident().execute();

		}else if (v.getId() == R.id.btnVoeReassignCancel) {

			finish();

		}

	}

	/**
	 * Posts the reassignment and, on a "true" reply, closes this screen and opens
	 * VoiceOfEmployeeNew.
	 */
	public class ReAssigneIncident extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

			pd_reassign_group = ProgressDialog.show(
					VoiceOfEmployeeReAssign.this,
					strPlsWait, strLoading);
			pd_reassign_group.setIcon(R.drawable.logo_smartdesk_pro);
			pd_reassign_group.setCancelable(false);

		}

		@Override
		protected Void doInBackground(Void... param) {

			try {

				// Builds the request with eleven properties, added in the order below.
				SoapObject request = new SoapObject(NAMESPACE,
						OPERATION_NAME_REASSIGN);
				PropertyInfo pi = new PropertyInfo();
				pi.setName("incid_no");
				pi.setValue(Incident_ID);
				pi.setType(Integer.class);
				request.addProperty(pi);

				PropertyInfo pi1 = new PropertyInfo();
				pi1.setName("emp_code");
				pi1.setValue(Affected_Emp_Code);
				pi1.setType(Integer.class);
				request.addProperty(pi1);

				PropertyInfo pi2 = new PropertyInfo();
				pi2.setName("SLA");
				// SLA is a fixed value and is not taken from the form.
				pi2.setValue(3);
				pi2.setType(Integer.class);
				request.addProperty(pi2);

				PropertyInfo pi3 = new PropertyInfo();
				pi3.setName("priority");
				// Null if the priority spinner never selected a row, for example on the company
				// path or when the priority list is empty.
				pi3.setValue(strGetPriority);
				pi3.setType(Integer.class);
				request.addProperty(pi3);

				PropertyInfo pi4 = new PropertyInfo();
				pi4.setName("Assign_to_Associate");
				// On the associate path this holds the chosen associate, and on the company path
				// it holds "0".
				pi4.setValue(strGetAssociateId);
				pi4.setType(Integer.class);
				request.addProperty(pi4);

				PropertyInfo pi5 = new PropertyInfo();
				pi5.setName("Assign_to_Group");
				// On the associate path this holds "0", and on the company path it holds the
				// chosen group, or "0" until one is selected.
				pi5.setValue(strGetAssociateGroup);
				pi5.setType(Integer.class);
				request.addProperty(pi5);

				PropertyInfo pi6 = new PropertyInfo();
				pi6.setName("Object_id");
				pi6.setValue(Incident_ID);
				pi6.setType(Integer.class);
				request.addProperty(pi6);

				PropertyInfo pi7 = new PropertyInfo();
				pi7.setName("User_Name");
				pi7.setValue(strUserName);
				pi7.setType(String.class);
				request.addProperty(pi7);

				PropertyInfo pi8 = new PropertyInfo();
				pi8.setName("rec_modified");
				pi8.setValue(strCurrentDate);
				pi8.setType(String.class);
				request.addProperty(pi8);

				PropertyInfo pi9 = new PropertyInfo();
				pi9.setName("summary");
				// Read from the form at submit time, so edits to the summary are sent.
				pi9.setValue(medtVoeReassigneSummary.getText().toString());
				pi9.setType(String.class);
				request.addProperty(pi9);

				
				PropertyInfo pi11 = new PropertyInfo();
				pi11.setName("dbname");
				pi11.setValue("");
				pi11.setType(String.class);
				request.addProperty(pi11);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// Puts ksoap2 in its .NET mode, which changes how the request parameters are
				// written.
				envelope.dotNet = true;

				envelope.setOutputSoapObject(request);

				// A new transport is built for each call, all pointing at SOAP_ADDRESS.
				HttpTransportSE httpTransport = new HttpTransportSE(
						SOAP_ADDRESS);

				try {
					httpTransport.call(SOAP_ACTION_REASSIGN, envelope);

					// getResponse returns the reply's result value, which onPostExecute compares
					// to "true".
					response = envelope.getResponse();
					Log.v("RESPONSE REASSIGNE:", ""
							+ envelope.getResponse().toString());

				} catch (Exception exception) {
					// The exception text replaces the reply, so the "true" check in onPostExecute
					// fails and the text is shown.
					response = exception.toString();
					Log.v("Error:", "" + response);
				}

			} catch (Exception ex) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Dismissed first so that the dialog closes on success, on failure and when an
			// exception is shown.
			pd_reassign_group.dismiss();

			try {

				// Only the reply "true" (trimmed, any case) counts as success. Any other reply,
				// or the error text, is shown as a toast and leaves the screen open. A null
				// response throws here and is shown as a toast by the catch.
				if (response.toString().trim().equalsIgnoreCase("true")) {

					Toast.makeText(getApplicationContext(),
							"Ticket reassign successfully. ",
							Toast.LENGTH_LONG).show();

					Intent i_menu = new Intent(VoiceOfEmployeeReAssign.this,
							VoiceOfEmployeeNew.class);

					// This screen finishes before the next one starts, so pressing back there does
					// not return to the reassign form.
					finish();

					startActivity(i_menu);
					pd_reassign_group.dismiss();

				

				} else {
					Toast.makeText(getApplicationContext(), "" + response,
							Toast.LENGTH_SHORT).show();
				}

			} catch (Exception ex) {
				Toast.makeText(getApplicationContext(), "" + ex.toString(),
						Toast.LENGTH_SHORT).show();

			}

			Log.v("on post execute", "post execute+++");

		}

	}

	/**
	 * Called only from GetAssociateDetails on its background thread. Sends GetAssociatesSEC with
	 * company and lang, parses the reply text as XML and replaces reVoeAssignAssociate with the
	 * handler's list. Any failure is logged, and the list keeps its previous value.
	 */
	private void GetAssociatesDetails() {
		try {

			SoapObject request = new SoapObject(NAMESPACE,
					OPERATION_NAME_GET_ASSOCIATES);

			PropertyInfo pi = new PropertyInfo();
			pi.setName("company");
			// A fixed company value; the same one is sent in the master group request.
			pi.setValue(100);
			pi.setType(Integer.class);
			request.addProperty(pi);

			PropertyInfo pi1 = new PropertyInfo();
			pi1.setName("lang");
			pi1.setValue(strLanguage);
			pi1.setType(String.class);
			request.addProperty(pi1);

			


			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);

			HttpTransportSE se = new HttpTransportSE(SOAP_ADDRESS);

			try {
				se.call(SOAP_ACTION_GET_ASSOCIATES, envelope);

				// The reply is a string that holds an XML document as text, and that text is what
				// the SAX parser reads.
				Log.v("GET ASSOCIATES :", ""
						+ envelope.getResponse().toString());

				SAXParserFactory mySAXParserFactory = SAXParserFactory
						.newInstance();
				SAXParser mySAXParser = mySAXParserFactory.newSAXParser();
				XMLReader myXMLReader = mySAXParser.getXMLReader();
				HanldlerReassignGetAssociates handler = new HanldlerReassignGetAssociates();

				myXMLReader.setContentHandler(handler);
				// The string is turned back into bytes in the platform's default charset so the
				// parser can read it as a stream.
				InputStream istream = new ByteArrayInputStream(envelope
						.getResponse().toString().getBytes());

				myXMLReader.parse(new InputSource(istream));
				// Assigned only after the whole reply parsed, so a parse error leaves the old list
				// in place.
				reVoeAssignAssociate = handler.getReVoeAssignAssociate();

				Log.w("GET ASSOCIATES :", "SUCCESS.............!");

			} catch (Exception exception) {
				String response = exception.toString();
				Log.v("Error:", "" + response);
			}

		} catch (Exception ex) {

		}

	}

	/**
	 * Follows the same request, parse and replace pattern as GetAssociatesDetails for priorities,
	 * sending only lang. On failure reVoeAssignPriority keeps its previous value.
	 */
	private void GetPriorityDetails() {
		try {

			SoapObject request = new SoapObject(NAMESPACE, OPERATION_NAME_GET_PRIORITY);

			
			PropertyInfo pi1 = new PropertyInfo();
			pi1.setName("lang");
			pi1.setValue(strLanguage);
			pi1.setType(String.class);
			request.addProperty(pi1);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);

			HttpTransportSE se = new HttpTransportSE(SOAP_ADDRESS);

			try {
				se.call(SOAP_ACTION_GET_PRIORITY, envelope);

				Log.v("RESPONSE GET PRIORITY:", ""
						+ envelope.getResponse().toString());

				SAXParserFactory mySAXParserFactory = SAXParserFactory
						.newInstance();
				SAXParser mySAXParser = mySAXParserFactory.newSAXParser();
				XMLReader myXMLReader = mySAXParser.getXMLReader();
				HanldlerReassignGetPriority handler = new HanldlerReassignGetPriority();

				myXMLReader.setContentHandler(handler);
				InputStream istream = new ByteArrayInputStream(envelope
						.getResponse().toString().getBytes());

				myXMLReader.parse(new InputSource(istream));
				reVoeAssignPriority = handler.getReVoeAssignPriority();

				Log.w("RESPONSE GET PRIORITY:", "SUCCESS.............!");

			} catch (Exception exception) {
				String response = exception.toString();
				Log.v("Error:", "" + response);
			}

		} catch (Exception ex) {

		}

	}

	/**
	 * Follows the same pattern for master groups, sending company and lang. Called only from
	 * GetAssociateMasterGroup on its background thread.
	 */
	private void GetAssociateMasterGroupsDetails() {
		try {

			SoapObject request = new SoapObject(NAMESPACE, OPERATION_NAME_GET_ASS_MASTERGROUP);

			PropertyInfo pi = new PropertyInfo();
			pi.setName("company");
			pi.setValue(100);
			pi.setType(int.class);
			request.addProperty(pi);

			
			PropertyInfo pi1 = new PropertyInfo();
			pi1.setName("lang");
			pi1.setValue(strLanguage);
			pi1.setType(String.class);
			request.addProperty(pi1);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);

			HttpTransportSE se = new HttpTransportSE(SOAP_ADDRESS);

			try {
				se.call(SOAP_ACTION_GET_ASS_MASTERGROUP, envelope);

				Log.v("RESPONSE ASS MASTER GROUP:", ""
						+ envelope.getResponse().toString());

				SAXParserFactory mySAXParserFactory = SAXParserFactory
						.newInstance();
				SAXParser mySAXParser = mySAXParserFactory.newSAXParser();
				XMLReader myXMLReader = mySAXParser.getXMLReader();
				HanldlerReassignGetAssociatesMasterGroups handler = new HanldlerReassignGetAssociatesMasterGroups();

				myXMLReader.setContentHandler(handler);
				InputStream istream = new ByteArrayInputStream(envelope
						.getResponse().toString().getBytes());

				myXMLReader.parse(new InputSource(istream));
				// Replaced only after a full parse, so after a failure the spinner is bound again
				// to the old list.
				reVoeAssignAssociateMasterGroup = handler
						.getReVoeAssignAssociateMasterGroup();

				Log.w("RESPONSE ASS MASTER GROUP:", "SUCCESS.............!");

			} catch (Exception exception) {
				String response = exception.toString();
				Log.v("Error:", "" + response);
			}

		} catch (Exception ex) {

		}

	}
	
	/**
	 * Fetches the groups of the selected master group and binds them to the group spinner. The
	 * request is built inline here instead of in a helper method.
	 */
	public class GetAssociaterGroups extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

			// A group of the previous master group is not carried over.
			strGetAssociateGroup = "0";
			pd_reassign_group = ProgressDialog.show(
					VoiceOfEmployeeReAssign.this,
					strPlsWait, strLoading);
			pd_reassign_group.setIcon(R.drawable.logo_smartdesk_pro);
			pd_reassign_group.setCancelable(false);

		}

		@Override
		protected Void doInBackground(Void... param) {

			try {

				SoapObject request = new SoapObject(NAMESPACE,
						OPERATION_NAME_GET_ASS_GROUPS);

				PropertyInfo pi = new PropertyInfo();
				pi.setName("master_group");
				// Set by the master group listener just before this task is started.
				pi.setValue(strGetAssociateMasterGroupId);
				pi.setType(Integer.class);
				request.addProperty(pi);

				
				PropertyInfo pi1 = new PropertyInfo();
				pi1.setName("lang");
				pi1.setValue(strLanguage);
				pi1.setType(String.class);
				request.addProperty(pi1);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;

				envelope.setOutputSoapObject(request);

				HttpTransportSE se = new HttpTransportSE(SOAP_ADDRESS);

				try {
					se.call(SOAP_ACTION_GET_ASS_GROUPS, envelope);

					Log.v("RESPONSE ASS GROUPS:", ""
							+ envelope.getResponse().toString());

					SAXParserFactory mySAXParserFactory = SAXParserFactory
							.newInstance();
					SAXParser mySAXParser = mySAXParserFactory.newSAXParser();
					XMLReader myXMLReader = mySAXParser.getXMLReader();
					HanldlerReassignGetAssociatesGroups handler = new HanldlerReassignGetAssociatesGroups();

					myXMLReader.setContentHandler(handler);
					InputStream istream = new ByteArrayInputStream(envelope
							.getResponse().toString().getBytes());

					myXMLReader.parse(new InputSource(istream));
					// The group list is replaced only after a successful parse; a failed lookup
					// empties it in the catch below, so no previous master group's group is shown.
					reVoeAssignAssociateGroup = handler
							.getReVoeAssignAssociateGroup();

					Log.w("RESPONSE ASS GROUPS:", "SUCCESS.............!");

				} catch (Exception exception) {
					reVoeAssignAssociateGroup = new ArrayList<VoiceOfEmployeeEmployeeReassignAssociateGroups>();
					String response = exception.toString();
					Log.v("Error:", "" + response);
				}

			} catch (Exception ex) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Closes the dialog opened by onPreExecute, or a later one if another task has
			// replaced the shared field since then.
			pd_reassign_group.dismiss();

			try {

				// An empty list gives a spinner with no rows, and strGetAssociateGroup then stays
				// "0" from onPreExecute.
				MyAdapterAssociateGroup adapter_type = new MyAdapterAssociateGroup(
						reVoeAssignAssociateGroup);

				adapter_type
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				// With at least one row, the spinner selects row 0 and its listener stores that
				// group's id.
				mspinnerAssignedToGroup.setAdapter(adapter_type);

			} catch (Exception ex) {

				Toast.makeText(getApplicationContext(), "" + ex.toString(),
						Toast.LENGTH_SHORT).show();
			}

			Log.v("on post execute", "post execute+++");

		}

	}
}
