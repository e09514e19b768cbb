/*
 * Shows the user's incident cases in a pull-to-refresh list that is loaded from the
 * GetIncidentsSEC SOAP operation. onCreate reads the service address, user type, employee codes
 * and the language flag from shared preferences, then starts HttpTask, which clears the static
 * incidentOpenDetails list, calls the service, parses the XML reply with HanldlerIncident_Open and
 * binds a row adapter capped at 50 rows. The More/Less button alternates between HttpTaskMore,
 * which binds every row, and HttpTask again, while a pull runs HttpTaskRefresh without clearing
 * first. Tapping a row, for the allowed user types, stores its id and status in preferences and
 * opens TabResolution_Incident.
 */
package com.tellevia.voe.android;

import android.app.Activity;
import android.app.Dialog;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevia.advance.incident.XmlHandler.HanldlerIncident_Open;
import com.tellevia.advance.incident.utils.IncidentsOpenDetails;
import com.tellevia.login.util.LoginAuth_Response;
import com.tellevia.voe.pulltorefresh.widget.RefreshableListView;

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

public class VoiceOfEmployeeMyCases extends Activity implements
		View.OnClickListener {
	/**
	 * Set only by setLocale, and only on the Arabic path.
	 */
	Locale myLocale;
	String TELLEVIA_User_Type;
	public String SOAP_ADDRESS;
	/**
	 * All three tasks send the same action, operation and namespace, so every load asks the
	 * service for the same data.
	 */
	public final String SOAP_ACTION = "http://tempuri.org/GetIncidentsSEC";
	public final String OPERATION_NAME = "GetIncidentsSEC";
	public final String NAMESPACE = "http://tempuri.org/";
	ProgressDialog pd;
	Dialog dialog;
	/**
	 * False while the capped 50-row view is in effect and the button offers More; true after
	 * HttpTaskMore has bound all rows. Only onClick flips it.
	 */
	boolean changeStatus = false;
	SharedPreferences sp_incident_id;
	/**
	 * True means English. It is read with a default of true, so a missing preference also gives
	 * English, and false switches labels, dialog texts and row layouts to Arabic.
	 */
	private boolean atpref;
	private TextView btnMore;
	/**
	 * Status text of the last tapped row, saved beside its id.
	 */
	private String inc_status = "";
	SharedPreferences sp_url;
	/**
	 * Static, so every instance and every task shares it, and it outlives the activity. The tasks
	 * replace the reference with the handler's list rather than copying rows into it, and both
	 * adapters read whatever list is current at call time.
	 */
	private static List<IncidentsOpenDetails> incidentOpenDetails = new ArrayList<IncidentsOpenDetails>();
	/**
	 * Intent extra key under which the tapped incident id is passed.
	 */
	private static String TAG_ID = "id";
	LoginAuth_Response login_AuthResponse;
	private RefreshableListView listView_IncidentsOpen;
	/**
	 * Static values read once in onCreate and sent as request parameters by every task.
	 */
	private static String Affected_Emp_Code, Affected_Emp_Code_Search,
			Str_CreateUser;
	/**
	 * Dialog texts and the Action request parameter. onCreate overwrites them when Arabic is
	 * selected, so they must be set before any task starts.
	 */
	private String strPlsWait = "Please Wait", strLoading = "Loading...",
			strUploading = "Uploading...", strLanguage = "English";
	String strUserName;
	SharedPreferences sp_emp_name;
	boolean count = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voe_my_incidents_open);
		// The trimmed address stored here is the endpoint handed to every HttpTransportSE.
		sp_url = getSharedPreferences("ConnectURL", Context.MODE_PRIVATE);
		SOAP_ADDRESS = sp_url.getString("ConnectURL_SAVE", "iit").toString()
				.trim();
		Log.v("URL", "" + SOAP_ADDRESS);

		TELLEVIA_User_Type = getSharedPreferences("TELLEVIA_USERTYPE", Context.MODE_PRIVATE).getString(
				"TELLEVIA_USERTYPE_SAVE", "iit");
		// Sent, trimmed, as the affected_emp_code parameter.
		Affected_Emp_Code = getSharedPreferences("Affected_Emp_Code", Context.MODE_PRIVATE)
				.getString("Affected_Emp_Code_Save", "tellevia");
		Log.v("AAAAAAAAAAAA", "" + Affected_Emp_Code.toString());
		// Sent, trimmed, as the CreateUser parameter.
		Affected_Emp_Code_Search = getSharedPreferences("CreateUserSearch", Context.MODE_PRIVATE)
				.getString("spf_CreateUserSearch_Save", "iit");
		Log.v("Create User:", "" + Affected_Emp_Code_Search);
		sp_emp_name = getSharedPreferences("USERNAME", Context.MODE_PRIVATE);
		strUserName = sp_emp_name.getString("USERNAME_SAVE", "iit");
		Log.i("USERNAME:", strUserName);

		listView_IncidentsOpen = (RefreshableListView) findViewById(R.id.listViewIncidentsOpen);
		btnMore = (TextView) findViewById(R.id.btnMore);
		btnMore.setText("More");
		btnMore.setOnClickListener(this);
		// Id and status are read back from the tapped row's own TextViews, not from the list, so
		// this works with either adapter.
		listView_IncidentsOpen
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						// Only these five user types may open a case; any other value, including
						// the default from a missing preference, gets the toast instead.
						if (TELLEVIA_User_Type.equals("Employee")
								|| TELLEVIA_User_Type.equals("ADMIN")
								|| TELLEVIA_User_Type.equals("SmartAdmin")
								|| TELLEVIA_User_Type.equals("SupportStaff")
								|| TELLEVIA_User_Type.equals("EmployeeManager"))
						{
							String inc_id = ((TextView) v
									.findViewById(R.id.txtIncidentID))
									.getText().toString();
							Intent in = new Intent(getApplicationContext(),
									TabResolution_Incident.class);
							inc_status = ((TextView) v
									.findViewById(R.id.txtStatus)).getText()
									.toString().trim();
							in.putExtra(TAG_ID, inc_id);
							// commit() writes synchronously, so the id and status are stored in
							// Inc_ID before this handler returns.
							startActivity(in);
							sp_incident_id = getSharedPreferences("Inc_ID", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor1 = sp_incident_id.edit();
							editor1.putString("spf_Inc_ID_Save",
									inc_id.toString().trim());
							editor1.putString("spf_Inc_Status_Save",
									inc_status.toString().trim());
							editor1.commit();
							Log.v("Incident Status:", "" + inc_status);
						} else {
							Toast.makeText(getApplicationContext(),
									"You can't access this module",
									Toast.LENGTH_LONG).show();
						}
					}
				});
		atpref = getSharedPreferences(
				"com.tellevia.voe.android.Settings_preferences", Context.MODE_PRIVATE).getBoolean(
				"atpref", true);

		Log.v("STATE:", "" + atpref);
		// setLocale runs after setContentView, so views already inflated keep their text; only
		// resources looked up afterwards use the Arabic locale.
		if (atpref == false) {
			// Arabic language setting
			setLocale("ar");
			strLanguage = "Arabic";
			strPlsWait = "نرجو الإنتظار";
			strLoading = "قيد التحميل...";
			strUploading = "تحميل";
			btnMore.setText("المزيد");
		}

		// The first load uses the capped task, which matches changeStatus starting as false.
		new HttpTask().execute();
		listView_IncidentsOpen
				.setOnRefreshListener(new RefreshableListView.OnRefreshListener() {
					@Override
					public void onRefresh(RefreshableListView listView) {
						new HttpTaskRefresh().execute();
					}
				});
	}

	/**
	 * Changes the locale in the activity's Resources configuration in place. Nothing here persists
	 * it, so each onCreate must call it again.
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
		// Each tap flips changeStatus. For example, the first tap sets it true, labels the button
		// Less and runs HttpTaskMore; the next tap sets it false, labels it More and runs
		// HttpTask. The two language branches differ only in the label text.
		if (v.getId() == R.id.btnMore) {
			if (atpref == false) {
				if (changeStatus == false) {
					changeStatus = true;
					btnMore.setText("عدد أقل");
					new HttpTaskMore().execute();
				} else {
					changeStatus = false;
					btnMore.setText("المزيد");
					new HttpTask().execute();
				}
			} else if (atpref == true) {
				if (changeStatus == false) {
					changeStatus = true;
					btnMore.setText("Less");
					new HttpTaskMore().execute();
				} else {
					changeStatus = false;
					btnMore.setText("More");
					new HttpTask().execute();
				}
			}
		}
	}

	/**
	 * Loads the cases and binds the 50-row adapter. It is used for the first load and for the Less
	 * action.
	 */
	public class HttpTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			// Clearing before the request means a failed call leaves the list empty, so
			// onPostExecute shows the no-data toast instead of stale rows. The adapter is detached
			// so that nothing attached reads the list while it is empty or being swapped.
			incidentOpenDetails.clear();
			listView_IncidentsOpen.setAdapter(null);
			// The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
			pd = ProgressDialog.show(VoiceOfEmployeeMyCases.this, strPlsWait,
					strLoading);
			pd.setIcon(R.drawable.new_logo_smartdesk_pro);
			pd.setCancelable(false);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Five parameters are sent: both employee codes, the language as Action, and empty
				// fromdate and status values.
				SoapObject request = new SoapObject(NAMESPACE, OPERATION_NAME);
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
				pi2.setName("Action");
				pi2.setValue(strLanguage);
				pi2.setType(String.class);
				request.addProperty(pi2);
				PropertyInfo pi3 = new PropertyInfo();
				pi3.setName("fromdate");
				pi3.setValue("");
				pi3.setType(String.class);
				request.addProperty(pi3);
				PropertyInfo pi4 = new PropertyInfo();
				pi4.setName("status");
				pi4.setValue("");
				pi4.setType(String.class);
				request.addProperty(pi4);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// Makes ksoap2 encode the request in the form .NET web services expect.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE httpTransport = new HttpTransportSE(SOAP_ADDRESS);
				try {
					httpTransport.call(SOAP_ACTION, envelope);
					// The call's result is a string of XML, which is turned back into bytes and
					// parsed by the SAX handler below.
					Log.v("RESPONSE:", "" + envelope.getResponse().toString());
					/** Handling XML **/
					SAXParserFactory mySAXParserFactory = SAXParserFactory
							.newInstance();
					SAXParser mySAXParser = mySAXParserFactory.newSAXParser();
					XMLReader myXMLReader = mySAXParser.getXMLReader();
					HanldlerIncident_Open handler = new HanldlerIncident_Open();
					myXMLReader.setContentHandler(handler);
					InputStream istream = new ByteArrayInputStream(envelope
							.getResponse().toString().getBytes());
					myXMLReader.parse(new InputSource(istream));
					// The handler's list becomes the shared list. If parsing throws before this
					// point, the list stays as onPreExecute cleared it.
					incidentOpenDetails = handler.getsDetails();
					Log.w("RESPONSE SUCCESS:", "SUCCESS.............!");

				} catch (Exception e) {
					String response = e.toString();
					Log.v("Error:", "" + response);
				}
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void params) {
			pd.dismiss();
			try {

				// When nothing comes back, the list keeps no adapter (onPreExecute detached it) and
				// only a toast is shown.
				if (incidentOpenDetails.size() > 0) {
					// For example, with 120 parsed cases only the first 50 rows are shown until
					// More is tapped.
					listView_IncidentsOpen
							.setAdapter(new IncidentOpenAdapter50());
					listView_IncidentsOpen.completeRefreshing();

				} else {
					Toast.makeText(getApplicationContext(),
							R.string.no_data_found, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception ex) {
				// A failure while binding is shown to the user as the exception text.
				Toast.makeText(getApplicationContext(), "" + ex.toString(),
						Toast.LENGTH_SHORT).show();
			}
			Log.v("on post execute", "post execute+++");
		}
	}

	/**
	 * Uncapped adapter used by HttpTaskMore and HttpTaskRefresh. Both getItem and getItemId return
	 * the position, so anything needing the row's data must index incidentOpenDetails itself.
	 */
	public class IncidentOpenAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return incidentOpenDetails.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The row layout is chosen by atpref, so Arabic rows use their own layout file. Both
			// layouts must define every ID looked up below.
			LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v;
			if (atpref == false) {
				v = vi.inflate(R.layout.incident_open_display_ar, null);
			} else
				v = vi.inflate(R.layout.incident_open_display_new, null);
			TextView inc_id = (TextView) v.findViewById(R.id.txtIncidentID);
			TextView inc_type = (TextView) v.findViewById(R.id.txtVoeType);
			TextView inc_date = (TextView) v.findViewById(R.id.txtIncidentDate);
			TextView inc_summary = (TextView) v.findViewById(R.id.txtSummary);
			TextView inc_service = (TextView) v.findViewById(R.id.txtService);
			TextView inc_status = (TextView) v.findViewById(R.id.txtStatus);
			TextView inc_assigned = (TextView) v
					.findViewById(R.id.txtAssignedTo);
			TextView inc_contact = (TextView) v.findViewById(R.id.txtContact);
			// position is below getCount, which is the current list size, so this index is in
			// range as long as the list is not swapped while the adapter is attached.
			IncidentsOpenDetails data = incidentOpenDetails.get(position);
			Log.v("inc_id", "" + data.getIncident_id().toString().trim());
			inc_id.setText(data.getIncident_id());
			inc_type.setText(data.getIncident_type());
			inc_summary.setText(data.getIncident_summary());
			inc_service.setText(data.getIncident_service());
			inc_status.setText(data.getIncident_status());
			inc_assigned.setText(data.getIncident_assigned());
			inc_contact.setText(data.getIncident_contact());
			inc_date.setText(data.getIncident_date());
			return v;
		}
	}

	/**
	 * Identical to IncidentOpenAdapter except for the cap in getCount. For example, 30 cases give
	 * 30 rows and 120 cases give 50.
	 */
	public class IncidentOpenAdapter50 extends BaseAdapter {
		@Override
		public int getCount() {
			// shows at most 50 entries
			return incidentOpenDetails.size() <= 50 ? incidentOpenDetails
					.size() : 50;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v;
			// Same layout choice and field binding as the uncapped adapter, so a change to one
			// getView should be made to both.
			if (atpref == false) {
				v = vi.inflate(R.layout.incident_open_display_ar, null);
			} else
				v = vi.inflate(R.layout.incident_open_display_new, null);

			TextView inc_id = (TextView) v.findViewById(R.id.txtIncidentID);
			TextView inc_type = (TextView) v.findViewById(R.id.txtVoeType);
			TextView inc_date = (TextView) v.findViewById(R.id.txtIncidentDate);
			TextView inc_summary = (TextView) v.findViewById(R.id.txtSummary);
			TextView inc_service = (TextView) v.findViewById(R.id.txtService);
			TextView inc_status = (TextView) v.findViewById(R.id.txtStatus);
			TextView inc_assigned = (TextView) v
					.findViewById(R.id.txtAssignedTo);
			TextView inc_contact = (TextView) v.findViewById(R.id.txtContact);
			// Rows past 50 are never requested, because getCount caps the positions the list asks
			// for.
			IncidentsOpenDetails data = incidentOpenDetails.get(position);
			Log.v("inc_id", "" + data.getIncident_id().toString().trim());
			inc_id.setText(data.getIncident_id());
			inc_type.setText(data.getIncident_type());
			inc_summary.setText(data.getIncident_summary());
			inc_service.setText(data.getIncident_service());
			inc_status.setText(data.getIncident_status());
			inc_assigned.setText(data.getIncident_assigned());
			inc_contact.setText(data.getIncident_contact());
			inc_date.setText(data.getIncident_date());
			return v;
		}
	}

	/**
	 * Sends exactly the same request as HttpTask, so More and Less change only how many rows of
	 * the same reply are bound, not what is fetched.
	 */
	public class HttpTaskMore extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			incidentOpenDetails.clear();
			listView_IncidentsOpen.setAdapter(null);
			pd = ProgressDialog.show(VoiceOfEmployeeMyCases.this, strPlsWait,
					strLoading);
			// The only difference from HttpTask's dialog is the icon drawable.
			pd.setIcon(R.drawable.logo_smartdesk_pro);
			pd.setCancelable(false);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				SoapObject request = new SoapObject(NAMESPACE, OPERATION_NAME);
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
				pi2.setName("Action");
				pi2.setValue(strLanguage);
				pi2.setType(String.class);
				request.addProperty(pi2);
				PropertyInfo pi3 = new PropertyInfo();
				pi3.setName("fromdate");
				pi3.setValue("");
				pi3.setType(String.class);
				request.addProperty(pi3);
				PropertyInfo pi4 = new PropertyInfo();
				pi4.setName("status");
				pi4.setValue("");
				pi4.setType(String.class);
				request.addProperty(pi4);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE httpTransport = new HttpTransportSE(SOAP_ADDRESS);
				try {
					httpTransport.call(SOAP_ACTION, envelope);
					Log.v("RESPONSE:", "" + envelope.getResponse().toString());
					/** Handling XML **/
					SAXParserFactory mySAXParserFactory = SAXParserFactory
							.newInstance();
					SAXParser mySAXParser = mySAXParserFactory.newSAXParser();
					XMLReader myXMLReader = mySAXParser.getXMLReader();
					HanldlerIncident_Open handler = new HanldlerIncident_Open();
					myXMLReader.setContentHandler(handler);
					InputStream istream = new ByteArrayInputStream(envelope
							.getResponse().toString().getBytes());
					myXMLReader.parse(new InputSource(istream));
					// Same swap as in HttpTask: the shared list is replaced on the background
					// thread, while no adapter is attached because onPreExecute removed it.
					incidentOpenDetails = handler.getsDetails();
					Log.w("RESPONSE SUCCESS:", "SUCCESS.............!");

				} catch (Exception e) {
					String response = e.toString();
					Log.v("Error:", "" + response);
				}
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void params) {
			pd.dismiss();
			try {

				// Binding the uncapped adapter here is the whole difference from HttpTask's
				// onPostExecute.
				if (incidentOpenDetails.size() > 0) {
					listView_IncidentsOpen
							.setAdapter(new IncidentOpenAdapter());
					listView_IncidentsOpen.completeRefreshing();

				} else {
					Toast.makeText(getApplicationContext(),
							R.string.no_data_found, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception ex) {
				Toast.makeText(getApplicationContext(), "" + ex.toString(),
						Toast.LENGTH_SHORT).show();
			}
			Log.v("on post execute", "post execute+++");
		}
	}

	/**
	 * Pull-to-refresh has no onPreExecute. The list is not cleared and no dialog is shown, so if
	 * the call fails the previous rows stay and are shown again below. The handler's list is kept
	 * in refreshed and swapped in on the UI thread in onPostExecute, so the attached adapter,
	 * which shows the rows while the pull runs, never reads a list swapped under it.
	 */
	public class HttpTaskRefresh extends AsyncTask<Void, Void, Void> {
		/**
		 * Stays null unless the parse completes, which onPostExecute uses to tell a failed refresh
		 * from a successful one.
		 */
		private List<IncidentsOpenDetails> refreshed;

		@Override
		protected Void doInBackground(Void... params) {
			try {
				SoapObject request = new SoapObject(NAMESPACE, OPERATION_NAME);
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
				pi2.setName("Action");
				pi2.setValue(strLanguage);
				pi2.setType(String.class);
				request.addProperty(pi2);
				PropertyInfo pi3 = new PropertyInfo();
				pi3.setName("fromdate");
				pi3.setValue("");
				pi3.setType(String.class);
				request.addProperty(pi3);
				PropertyInfo pi4 = new PropertyInfo();
				pi4.setName("status");
				pi4.setValue("");
				pi4.setType(String.class);
				request.addProperty(pi4);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE httpTransport = new HttpTransportSE(SOAP_ADDRESS);
				try {
					httpTransport.call(SOAP_ACTION, envelope);
					Log.v("RESPONSE:", "" + envelope.getResponse().toString());
					/** Handling XML **/
					SAXParserFactory mySAXParserFactory = SAXParserFactory
							.newInstance();
					SAXParser mySAXParser = mySAXParserFactory.newSAXParser();
					XMLReader myXMLReader = mySAXParser.getXMLReader();
					HanldlerIncident_Open handler = new HanldlerIncident_Open();
					myXMLReader.setContentHandler(handler);
					InputStream istream = new ByteArrayInputStream(envelope
							.getResponse().toString().getBytes());
					myXMLReader.parse(new InputSource(istream));
					// Kept local to the task instead of being written to the shared list, which
					// the attached adapter may be reading on the UI thread.
					refreshed = handler.getsDetails();
					Log.w("RESPONSE SUCCESS:", "SUCCESS.............!");

				} catch (Exception e) {
					String response = e.toString();
					Log.v("Error:", "" + response);
				}
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void params) {
			try {

				// Only a completed parse replaces the shared list. For example, after a network
				// error the old rows are bound again and the pull indicator is still completed.
				if (refreshed != null) {
					incidentOpenDetails = refreshed;
				}
				// The uncapped adapter is bound whatever changeStatus holds, so after a pull all
				// rows are shown even while the button still reads More.
				if (incidentOpenDetails.size() > 0) {
					listView_IncidentsOpen
							.setAdapter(new IncidentOpenAdapter());
					listView_IncidentsOpen.completeRefreshing();

				} else {
					// No adapter is left reading the emptied list.
					listView_IncidentsOpen.setAdapter(null);
					// completeRefreshing is called on both branches, so the pull indicator ends
					// even when there is no data.
					listView_IncidentsOpen.completeRefreshing();
					Toast.makeText(getApplicationContext(),
							R.string.no_data_found, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception ex) {
				// Binding errors are shown as toasts, as in the other tasks. In that case
				// completeRefreshing is not reached.
				Toast.makeText(getApplicationContext(), "" + ex.toString(),
						Toast.LENGTH_SHORT).show();
			}
			Log.v("on post execute", "post execute+++");
		}
	}
}
