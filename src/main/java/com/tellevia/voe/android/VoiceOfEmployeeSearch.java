/*
 * Runs an incident search screen that talks to a SOAP web service and shows the results in a list.
 * onCreate reads the service URL, user type, employee code, search filter text and email from
 * shared preferences, switches to Arabic when the settings flag is false, and wires up four
 * listeners. Picking a category in the "search by" spinner stores a numeric code in spinner_value
 * and starts GetSearchItems, which fetches that category's options into getSearchOptions and
 * rebuilds the "search with" spinner. Picking an option stores its id, and the search button
 * copies that id into one of six filter fields before GetSearch sends the request, parses the XML
 * reply into getSearchDataToDisply and binds it through SearchDisplayAdapter. Tapping a result
 * opens TabResolution_Incident for five permitted user types and saves the id and status to
 * preferences.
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
import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevia.advance.search.XmlHandler.HanldlerGetSearchDataToDisplay;
import com.tellevia.advance.search.XmlHandler.HanldlerGetSearchOptions;
import com.tellevia.advance.search.utils.GetSearchOptions;
import com.tellevia.advance.search.utils.GetSerchDataToDisplay;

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

/**
 * The two AsyncTask classes read and replace this activity's fields from their background threads,
 * so the lists and filter values below are shared state between the UI listeners and the tasks.
 */
public class VoiceOfEmployeeSearch extends Activity {
	/**
	 * Set once in onCreate from the "ConnectURL" preferences and handed to HttpTransportSE by both
	 * tasks, so every request goes to the endpoint saved there.
	 */
	public String SOAP_ADDRESS;
	/**
	 * True means English and false means Arabic; besides choosing the locale in onCreate, it picks
	 * the row layout in SearchDisplayAdapter.getView.
	 */
	private boolean atpref;

	/**
	 * Used as the namespace of both SOAP requests; each action constant below is this namespace
	 * followed by its operation name.
	 */
	public final String NAMESPACE = "http://tempuri.org/";

	// initialize soap action for GetSearchItems
	public final String SOAP_ACTION_GET_SEARCH_ITEMS = "http://tempuri.org/GetSearchOptionsSEC";
	public final String OPERATION_NAME_GET_SEARCH_ITEMS = "GetSearchOptionsSEC";

	// initialize soap action for GetSearchData
	public final String SOAP_ACTION_GET_SEARCH = "http://tempuri.org/SearchSEC";
	public final String OPERATION_NAME_GET_SEARCH = "SearchSEC";

	// view defining
	private Spinner mspinnerSearchBy, mspinnerSearchWith;
	/**
	 * Gets a fresh SearchDisplayAdapter after each search; the item click listener reads the id
	 * and status back from the row's text views.
	 */
	public ListView mlistViewSearch;
	private ImageButton mbtnSearch;
	private TextView mtxtViewSearchItem;
	private LinearLayout mlinearLayoutTextView;

	/**
	 * The six filter ids sent with every search request; the search button sets exactly one of
	 * them from the chosen option and zeroes the rest, and they start at 0 as int fields.
	 */
	private int value_status;
	private int value_priority;
	private int value_category;
	private int value_service_type;
	private int value_service;
	private int value_incid_product;

	// getSearchOptions array list
	public List<GetSearchOptions> getSearchOptions = new ArrayList<GetSearchOptions>();

	// getSearchDataToDisply array list (to display)
	public List<GetSerchDataToDisplay> getSearchDataToDisply = new ArrayList<GetSerchDataToDisplay>();

	// spinner value
	private int spinner_value;

	// progress dialog
	ProgressDialog pd;

	// dialog box
	private Dialog dialog;

	// values read from shared preferences and the selected search option
	private String Affected_Emp_Code;
	/**
	 * Sent to the search operation as "filterQuery"; read from the "CreateUserSearch" preferences.
	 */
	private String Affected_Emp_Code_Search;
	/**
	 * Sent to the search operation as "affected_emp_mailid".
	 */
	private String UserEmailAddress;
	/**
	 * Compared case-sensitively against five user type names in the list click listener; the
	 * default "acm" matches none, so without a saved value every tap shows the access toast.
	 */
	private String TELLEVIA_User_Type;
	private String strUserType;
	/**
	 * Option id text from the "search with" spinner; GetSearchItems sets it to "0" before loading
	 * new options and the search button parses it as an int.
	 */
	private String getSearchOptionsValue;

	// define shared preference
	SharedPreferences sp_emp_code;
	/**
	 * Holds the "CreateUserSearch" preferences, whose value becomes Affected_Emp_Code_Search.
	 */
	SharedPreferences sp_emp_code2;
	SharedPreferences sp_email;

	// pass the value
	private static String TAG_ID = "id";
	/**
	 * Opened on each permitted list tap to store the chosen incident's id and status.
	 */
	SharedPreferences sp_incident_id;
	/**
	 * Status text of the tapped row, saved to preferences next to the id.
	 */
	private String inc_status;

	// set the shared preference for url
	SharedPreferences sp_url;

	// set initialize for language selection
	private Locale myLocale;
	/**
	 * Title and message of both tasks' progress dialogs; onCreate swaps them for Arabic text when
	 * atpref is false.
	 */
	private String strPlsWait = "Please Wait";
	private String strLoading = "Loading...";
	/**
	 * Sent as "lang" in both requests, so the server gets "English" or "Arabic" to match the
	 * screen.
	 */
	private String strLanguage = "English";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Every preference read below supplies a default, so a first run with nothing saved still
		// gets non-null strings, such as "acm" for the URL.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.search);

		// access the shared reference of web url
		sp_url = getSharedPreferences("ConnectURL", Context.MODE_PRIVATE);
		// The stored URL is trimmed so stray spaces around a saved address do not reach
		// HttpTransportSE.
		String pref_url = sp_url.getString("ConnectURL_SAVE", "acm").toString()
				.trim();
		SOAP_ADDRESS = pref_url;
		Log.v("URL", "" + SOAP_ADDRESS);

		// access the user type
		SharedPreferences pref_usertype = getSharedPreferences("USERTYPE", Context.MODE_PRIVATE);
		String spf_usertype = pref_usertype.getString("UserType_Save",
				"ACME");
		// Only logged on this screen; the access check below uses TELLEVIA_User_Type instead.
		strUserType = spf_usertype;
		Log.v("USERTYPE", "" + strUserType.toString());

		// access the user type tellevia
		SharedPreferences pref_tellevia_usertype = getSharedPreferences(
				"TELLEVIA_USERTYPE", Context.MODE_PRIVATE);
		String spf_tellevia_user_type = pref_tellevia_usertype.getString(
				"TELLEVIA_USERTYPE_SAVE", "acm");
		TELLEVIA_User_Type = spf_tellevia_user_type;

		// access the current user login emp code
		sp_emp_code = getSharedPreferences("Affected_Emp_Code", Context.MODE_PRIVATE);
		String spf_current_emp_code = sp_emp_code.getString(
				"Affected_Emp_Code_Save", "acme");
		// Sent as "empcode" in the search request.
		Affected_Emp_Code = spf_current_emp_code;
		Log.v("Affected_Emp_Code", "" + Affected_Emp_Code.toString());

		// access the create for user id for search
		sp_emp_code2 = getSharedPreferences("CreateUserSearch", Context.MODE_PRIVATE);
		String spf_create_user = sp_emp_code2.getString(
				"spf_CreateUserSearch_Save", "acm");
		Affected_Emp_Code_Search = spf_create_user;
		Log.v("Create User:", "" + Affected_Emp_Code_Search);

		// access the emailaddress
		sp_email = getSharedPreferences("EmailAddress", Context.MODE_PRIVATE);
		String spf_email = sp_email.getString("EMAIL_ADD", "acm");
		UserEmailAddress = spf_email;
		Log.v("User Email Addesss:", "" + UserEmailAddress);

		// These lookups need setContentView to have run first, since they search the inflated
		// search layout.
		mspinnerSearchBy = (Spinner) findViewById(R.id.spinnerSearchBy);
		mspinnerSearchWith = (Spinner) findViewById(R.id.spinnerSearchWith);
		mlistViewSearch = (ListView) findViewById(R.id.listViewSearch);
		mbtnSearch = (ImageButton) findViewById(R.id.btnSearch);
		mlinearLayoutTextView = (LinearLayout) findViewById(R.id.linearLayoutTextView);
		// Stays hidden until a category is chosen; each branch of the "search by" listener makes
		// it visible before loading options.
		mlinearLayoutTextView.setVisibility(View.GONE);

		// defining the language
		atpref = getSharedPreferences(
				"com.tellevia.voe.android.Settings_preferences", Context.MODE_PRIVATE).getBoolean(
				"atpref", true);
		Log.v("STATE:", "" + atpref);

		// true ==== english
		// false === Arabic
		if (atpref == false) {
			// Updates the activity's Resources, so strings and layouts loaded after this call,
			// such as the no-data toast text and the rows the adapters inflate, use the Arabic
			// locale.
			setLocale("ar");
			strLanguage = "Arabic";
			strPlsWait = "نرجو الإنتظار";
			strLoading = "قيد التحميل...";
		}

		// set listener for search button
		mbtnSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Precondition: getSearchOptionsValue must hold a numeric option id from the
				// "search with" spinner, since Integer.parseInt throws NumberFormatException on
				// null or non-numeric text. The filter is picked by the code the "search by"
				// listener set from the English or Arabic label. Exactly one filter gets that id
				// and the rest are reset to 0, so a filter from an earlier search does not carry over.
				if (spinner_value == 1) {
					value_status = Integer.parseInt(getSearchOptionsValue);
					value_priority = 0;
					value_category = 0;
					value_service_type = 0;
					value_service = 0;
					value_incid_product = 0;
				} else if (spinner_value == 2) {
					value_priority = Integer.parseInt(getSearchOptionsValue);
					value_status = 0;
					value_category = 0;
					value_service_type = 0;
					value_service = 0;
					value_incid_product = 0;
				} else if (spinner_value == 6) {
					value_category = Integer.parseInt(getSearchOptionsValue);
					value_status = 0;
					value_priority = 0;
					value_service_type = 0;
					value_service = 0;
					value_incid_product = 0;
				} else if (spinner_value == 7) {
					value_service_type = Integer
							.parseInt(getSearchOptionsValue);
					value_status = 0;
					value_priority = 0;
					value_category = 0;
					value_service = 0;
					value_incid_product = 0;
				} else if (spinner_value == 9) {
					value_service = Integer.parseInt(getSearchOptionsValue);
					value_status = 0;
					value_priority = 0;
					value_category = 0;
					value_service_type = 0;
					value_incid_product = 0;
				} else if (spinner_value == 8) {
					value_incid_product = Integer
							.parseInt(getSearchOptionsValue);
					value_status = 0;
					value_priority = 0;
					value_category = 0;
					value_service_type = 0;
					value_service = 0;
				}

				// When no category was ever chosen, spinner_value is still 0, no branch above
				// matches, and the six filters keep their previous values, which are all 0 before
				// the first search.
				new GetSearch().execute();
			}
		});

		// spinner (search by) listener
		mspinnerSearchBy.setOnItemSelectedListener(new OnItemSelectedListener() {
			// The selected label, not pos, decides the code, so the English and Arabic spinner
			// entries map to the same codes whatever their order; a label that matches none leaves
			// spinner_value and the options unchanged.
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {

				if ("By Status".equalsIgnoreCase(mspinnerSearchBy
						.getSelectedItem().toString())
						|| "الحالة".equalsIgnoreCase(mspinnerSearchBy
								.getSelectedItem().toString())) {
					// spinner_value is set before execute because GetSearchItems.doInBackground
					// sends it as "option"; for example "By Status" sends 1, and a later search
					// puts the chosen id into value_status.
					spinner_value = 1;
					mlinearLayoutTextView.setVisibility(View.VISIBLE);
					new GetSearchItems().execute();

				} else if ("By Priority".equalsIgnoreCase(mspinnerSearchBy
						.getSelectedItem().toString())
						|| "الأهمية".equalsIgnoreCase(mspinnerSearchBy
								.getSelectedItem().toString())) {
					spinner_value = 2;
					mlinearLayoutTextView.setVisibility(View.VISIBLE);
					new GetSearchItems().execute();

				} else if ("By Main Category".equalsIgnoreCase(mspinnerSearchBy
						.getSelectedItem().toString())
						|| "\u0627\u0644\u062a\u0635\u0646\u064a\u0641 \u0627\u0644\u0631\u0626\u064a\u0633\u064a".equalsIgnoreCase(mspinnerSearchBy
								.getSelectedItem().toString())) {
					// Code 6 makes the search button put the option id into value_category.
					spinner_value = 6;
					mlinearLayoutTextView.setVisibility(View.VISIBLE);
					new GetSearchItems().execute();
				} else if ("By Sub Category".equalsIgnoreCase(mspinnerSearchBy
						.getSelectedItem().toString())
						|| "\u0627\u0644\u062a\u0635\u0646\u064a\u0641 \u0627\u0644\u0641\u0631\u0639\u064a".equalsIgnoreCase(mspinnerSearchBy
								.getSelectedItem().toString())) {
					// Code 7 routes the option id into value_service_type.
					spinner_value = 7;
					mlinearLayoutTextView.setVisibility(View.VISIBLE);
					new GetSearchItems().execute();
				} else if ("By Main Category2"
						.equalsIgnoreCase(mspinnerSearchBy.getSelectedItem()
								.toString())
						|| "\u0627\u0644\u062a\u0635\u0646\u064a\u0641 \u0627\u0644\u0641\u0631\u0639\u064a \u0627\u0644\u062b\u0627\u0646\u064a"
								.equalsIgnoreCase(mspinnerSearchBy
										.getSelectedItem().toString())) {
					// Code 9 routes the option id into value_service, although the English label
					// reads as a category.
					spinner_value = 9;
					mlinearLayoutTextView.setVisibility(View.VISIBLE);
					new GetSearchItems().execute();
				} else if ("By VoE Type".equalsIgnoreCase(mspinnerSearchBy
						.getSelectedItem().toString())
						|| "نوع المشاركة".equalsIgnoreCase(mspinnerSearchBy
								.getSelectedItem().toString())) {
					// Code 8 routes the option id into value_incid_product.
					spinner_value = 8;
					mlinearLayoutTextView.setVisibility(View.VISIBLE);
					new GetSearchItems().execute();
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// spinner (search with) listener
		mspinnerSearchWith
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent,
							View view, int pos, long id) {

						// pos indexes getSearchOptions, so the spinner must have been built from
						// the current list. getSearchOptionsValue takes the selected option's id.
						GetSearchOptions data = getSearchOptions.get(pos);
						getSearchOptionsValue = data.getOptionid()
								.toString().trim();
					}

					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		// on item click listener . . . 
		mlistViewSearch.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				// Only these five exact names may open an incident; any other value, including a
				// differently cased one, falls through to the toast.
				if (TELLEVIA_User_Type.equals("Employee")
						|| TELLEVIA_User_Type.equals("ADMIN")
						|| TELLEVIA_User_Type.equals("SmartAdmin")
						|| TELLEVIA_User_Type.equals("SupportStaff")
						|| TELLEVIA_User_Type.equals("EmployeeManager")) {
					// The id comes from the row's text view, so it is the text
					// SearchDisplayAdapter put there from the result's incident id.
					String inc_id = ((TextView) v
							.findViewById(R.id.txtSearchId)).getText()
							.toString();

					// Starting new intent
					Intent in = new Intent(getApplicationContext(),
							TabResolution_Incident.class);

					inc_status = ((TextView) v
							.findViewById(R.id.txtSearchStatus)).getText()
							.toString().trim();

					// The id goes to TabResolution_Incident as an extra under the key "id".
					in.putExtra(TAG_ID, inc_id);
					startActivity(in);

					// set shared preference to get the id starts here

					sp_incident_id = getSharedPreferences("Inc_ID", Context.MODE_PRIVATE);
					// commit writes synchronously, and the started activity is created only after
					// this handler returns on the main thread, so both values are stored before it
					// runs.
					SharedPreferences.Editor editor1 = sp_incident_id.edit();
					editor1.putString("spf_Inc_ID_Save", inc_id.toString()
							.trim());
					editor1.putString("spf_Inc_Status_Save", inc_status
							.toString().trim());
					editor1.commit();
					Log.v("Incident Status:", "" + inc_status);
				} else {
					Toast.makeText(getApplicationContext(),
							"You can't access this module", Toast.LENGTH_LONG)
							.show();
				}
			}
		});
	}

	/**
	 * Changes the locale of this activity's Resources through updateConfiguration; the choice is
	 * not saved and is made again on every onCreate from atpref.
	 */
	public void setLocale(String lang) {
		myLocale = new Locale(lang);
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = myLocale;
		res.updateConfiguration(conf, dm);

	}

	/** async task to search the incidents with the selected option */
	public class GetSearch extends AsyncTask<Void, Void, Void> {
		// the error of a failed search, shown instead of the no-data toast
		private String response;

		@Override
		protected void onPreExecute() {

			// The results are cleared before the call, and the list view lets go of its adapter
			// until onPostExecute sets a new one. If the request or parsing fails, the list stays
			// empty and onPostExecute shows the error.
			getSearchDataToDisply.clear();
			mlistViewSearch.setAdapter(null);

			// setCancelable(false) keeps the dialog on screen until onPostExecute dismisses it, so
			// the user cannot start another action mid-request.
			pd = ProgressDialog.show(VoiceOfEmployeeSearch.this, strPlsWait,
					strLoading);
			pd.setIcon(R.drawable.logo_smartdesk_pro);
			pd.setCancelable(false);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The request carries the employee code, the six filters, email, filter query and
				// language, plus fixed values: escalation, associate_code, region and brand 0,
				// page 1 with 10 records per page; no other page is requested here.
				SoapObject request = new SoapObject(NAMESPACE,
						OPERATION_NAME_GET_SEARCH);

				PropertyInfo pi = new PropertyInfo();
				pi.setName("empcode");
				pi.setValue(Affected_Emp_Code);
				pi.setType(Integer.class);
				request.addProperty(pi);

				PropertyInfo pi1 = new PropertyInfo();
				pi1.setName("status");
				pi1.setValue(value_status);
				pi1.setType(Integer.class);
				request.addProperty(pi1);

				PropertyInfo pi2 = new PropertyInfo();
				pi2.setName("priority");
				pi2.setValue(value_priority);
				pi2.setType(Integer.class);
				request.addProperty(pi2);

				PropertyInfo pi3 = new PropertyInfo();
				pi3.setName("escalation");
				pi3.setValue(0);
				pi3.setType(Integer.class);
				request.addProperty(pi3);

				PropertyInfo pi4 = new PropertyInfo();
				pi4.setName("affected_emp_mailid");
				pi4.setValue(UserEmailAddress);
				pi4.setType(String.class);
				request.addProperty(pi4);

				PropertyInfo pi5 = new PropertyInfo();
				pi5.setName("associate_code");
				pi5.setValue(0);
				pi5.setType(Integer.class);
				request.addProperty(pi5);

				PropertyInfo pi6 = new PropertyInfo();
				pi6.setName("filterQuery");
				pi6.setValue(Affected_Emp_Code_Search);
				pi6.setType(String.class);
				request.addProperty(pi6);

				PropertyInfo pi77 = new PropertyInfo();
				pi77.setName("lang");
				pi77.setValue(strLanguage);
				pi77.setType(Integer.class);
				request.addProperty(pi77);

				PropertyInfo pi7 = new PropertyInfo();
				pi7.setName("category");
				pi7.setValue(value_category);
				pi7.setType(Integer.class);
				request.addProperty(pi7);

				PropertyInfo pi8 = new PropertyInfo();
				pi8.setName("service_type");
				pi8.setValue(value_service_type);
				pi8.setType(Integer.class);
				request.addProperty(pi8);
				
				PropertyInfo pi9 = new PropertyInfo();
				pi9.setName("service");
				pi9.setValue(value_service);
				pi9.setType(Integer.class);
				request.addProperty(pi9);

				PropertyInfo pi10 = new PropertyInfo();
				pi10.setName("region");
				pi10.setValue(0);
				pi10.setType(Integer.class);
				request.addProperty(pi10);

				PropertyInfo pi11 = new PropertyInfo();
				pi11.setName("incid_product");
				pi11.setValue(value_incid_product);
				pi11.setType(Integer.class);
				request.addProperty(pi11);

				PropertyInfo pi12 = new PropertyInfo();
				pi12.setName("brand");
				pi12.setValue(0);
				pi12.setType(Integer.class);
				request.addProperty(pi12);

				PropertyInfo pi13 = new PropertyInfo();
				pi13.setName("Page");
				pi13.setValue(1);
				pi13.setType(Integer.class);
				request.addProperty(pi13);

				PropertyInfo pi14 = new PropertyInfo();
				pi14.setName("RecsPerPage");
				pi14.setValue(10);
				pi14.setType(Integer.class);
				request.addProperty(pi14);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// The dotNet flag makes ksoap2 write the parameters in the form .NET SOAP services
				// expect.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE httpTransport = new HttpTransportSE(SOAP_ADDRESS);

				try {
					// Network, HTTP and SOAP fault errors thrown here land in the inner catch,
					// which keeps their text in response for the toast.
					httpTransport.call(SOAP_ACTION_GET_SEARCH, envelope);

					Log.v("RESPONSE GET SEARCH :",
							"" + envelope.getResponse().toString());

					// create smart desk parser
					SAXParserFactory mySAXParserFactory = SAXParserFactory
							.newInstance();
					SAXParser mySAXParser = mySAXParserFactory.newSAXParser();
					XMLReader myXMLReader = mySAXParser.getXMLReader();
					HanldlerGetSearchDataToDisplay handler = new HanldlerGetSearchDataToDisplay();
					myXMLReader.setContentHandler(handler);
					// The reply is a string of XML, so it is turned back into bytes and parsed
					// with SAX; getBytes uses the platform charset, UTF-8 on Android.
					InputStream istream = new ByteArrayInputStream(envelope
							.getResponse().toString().getBytes());
					myXMLReader.parse(new InputSource(istream));

					// The field is pointed at the handler's new list rather than filling the
					// cleared one; SearchDisplayAdapter reads the field on every call, so it sees
					// this list.
					getSearchDataToDisply = handler
							.getGetSearchDataToDisply();

					Log.w("RESPONSE GET SEARCH :", "SUCCESS.............!");

				} catch (Exception e) {

					// response is a field of this task instance, so it is null after a successful
					// call and an error from an earlier search never reaches a later toast.
					response = e.toString();
					Log.v("Error:", "" + response);
				}

			} catch (Exception e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {

			// The dialog is dismissed before the adapter is set, so it goes away even when
			// building the list throws.
			pd.dismiss();
			try {
				// Both branches bind a fresh adapter; with zero rows it simply shows an empty
				// list, and the toast gives the caught error text or, when there was none, the
				// no-data string.
				if (getSearchDataToDisply.size() > 0) {
					mlistViewSearch
							.setAdapter(new SearchDisplayAdapter());
				} else {
					mlistViewSearch.setAdapter(new SearchDisplayAdapter());
					Toast.makeText(getApplicationContext(), response != null ? response
							: getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception ex) {
				Toast.makeText(getApplicationContext(), "" + ex.toString(),
						Toast.LENGTH_SHORT).show();

			}
			Log.v("on post execute", "post execute+++");

		}
	}

	/** AsyncTask to load the options of the "search with" spinner */
	public class GetSearchItems extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {

			// The option chosen under the previous category is not carried over; 0 filters
			// nothing until an option of this category is selected.
			getSearchOptionsValue = "0";
			pd = ProgressDialog.show(VoiceOfEmployeeSearch.this, strPlsWait,
					strLoading);
			pd.setIcon(R.drawable.logo_smartdesk_pro);
			pd.setCancelable(false);

		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				SoapObject request = new SoapObject(NAMESPACE,
						OPERATION_NAME_GET_SEARCH_ITEMS);

				// "option" is the category code from the "search by" listener, for example 7 for
				// sub categories; "comp" is always 100.
				PropertyInfo pi = new PropertyInfo();
				pi.setName("option");
				pi.setValue(spinner_value);
				pi.setType(Integer.class);
				request.addProperty(pi);

				PropertyInfo pi1 = new PropertyInfo();
				pi1.setName("comp");
				pi1.setValue(100);
				pi1.setType(Integer.class);
				request.addProperty(pi1);

				PropertyInfo pi2 = new PropertyInfo();
				pi2.setName("lang");
				pi2.setValue(strLanguage);
				pi2.setType(String.class);
				request.addProperty(pi2);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				// Same endpoint as the search task; the envelope, dotNet flag and XML parsing
				// follow the same steps as GetSearch.
				HttpTransportSE se = new HttpTransportSE(SOAP_ADDRESS);

				try {
					se.call(SOAP_ACTION_GET_SEARCH_ITEMS, envelope);

					Log.v("RESPONSE GET SEARCH ITEMS:", ""
							+ envelope.getResponse().toString());

					// create smart desk parser
					SAXParserFactory mySAXParserFactory = SAXParserFactory
							.newInstance();
					SAXParser mySAXParser = mySAXParserFactory.newSAXParser();
					XMLReader myXMLReader = mySAXParser.getXMLReader();
					HanldlerGetSearchOptions handler = new HanldlerGetSearchOptions();
					myXMLReader.setContentHandler(handler);
					InputStream istream = new ByteArrayInputStream(envelope
							.getResponse().toString().getBytes());
					myXMLReader.parse(new InputSource(istream));

					// On any failure above this line, the catch below empties getSearchOptions, so
					// the previous category's options are not shown for this one.
					getSearchOptions = handler.getGetSearchOptions();

					Log.w("RESPONSE GET SEARCH ITEMS:", "SUCCESS.............!");

				} catch (Exception exception) {

					getSearchOptions = new ArrayList<GetSearchOptions>();
					String response = exception.toString();
					Log.v("Error:", "" + response);
				}

			} catch (Exception e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {

			pd.dismiss();
			try {
				// A new adapter over the current getSearchOptions keeps spinner positions equal to
				// list indexes, which the "search with" listener relies on when it calls
				// getSearchOptions.get(pos).
				MyAdapterSearchOptionItems adapter_service_items = new MyAdapterSearchOptionItems(
						getSearchOptions);
				adapter_service_items
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				mspinnerSearchWith.setAdapter(adapter_service_items);
			} catch (Exception ex) {

				Toast.makeText(getApplicationContext(), "" + ex.toString(),
						Toast.LENGTH_SHORT).show();
			}
			Log.v("on post execute", "post execute+++");

		}
	}

	/**
	 * Implements SpinnerAdapter directly; observers are ignored, so the spinner shows new options
	 * only when GetSearchItems sets a new adapter.
	 */
	private class MyAdapterSearchOptionItems implements SpinnerAdapter {
		List<GetSearchOptions> data;

		public MyAdapterSearchOptionItems(List<GetSearchOptions> data) {
			this.data = data;
		}

		/** Does nothing. */
		public void setDropDownViewResource(int simpleSpinnerDropdownItem) {
		}

		/** {@inheritDoc} */
		public int getCount() {
			return data.size();
		}

		/** {@inheritDoc} */
		public Object getItem(int position) {
			return data.get(position);
		}

		/** {@inheritDoc} */
		public long getItemId(int position) {
			// Ids are list positions, so the long id passed to the "search with" listener equals
			// pos.
			return position;
		}

		/** {@inheritDoc} */
		public int getItemViewType(int position) {
			return android.R.layout.simple_spinner_dropdown_item;
		}

		/** {@inheritDoc} */
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on each call and convertView is never reused, so every visible
			// row costs one inflation.
			View v = inflater.inflate(R.layout.spinner_radio, null);

			// Each getView call overwrites this activity field, so it holds the text of whichever
			// row was inflated last.
			mtxtViewSearchItem = (TextView) v.findViewById(R.id.txtBusiness);

			// Like getCount and getItem, this reads the list given to the constructor, which stays
			// whole when GetSearchItems replaces the activity field.
			GetSearchOptions data = this.data.get(position);
			mtxtViewSearchItem.setText(data.getOption_name().trim());

			return v;
		}

		/** {@inheritDoc} */
		public int getViewTypeCount() {
			return 1;
		}

		/** {@inheritDoc} */
		public boolean hasStableIds() {
			return false;
		}

		/** {@inheritDoc} */
		public boolean isEmpty() {
			return false;
		}

		/** {@inheritDoc} */
		public void registerDataSetObserver(DataSetObserver observer) {
		}

		/** {@inheritDoc} */
		public void unregisterDataSetObserver(DataSetObserver observer) {
		}

		/** {@inheritDoc} */
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			// Drop-down rows reuse getView, so the open list shows the same radio layout and
			// option name as the closed spinner.
			return getView(position, convertView, parent);
		}
	}

	/**
	 * adapter showing the search results in the list view
	 */
	public class SearchDisplayAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return getSearchDataToDisply.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the result object; getView reads the result
			// straight from the list.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v ;
			// Both layouts must define all eight text view ids below, since the lookups and
			// setText calls do not check for a missing view.
			if (atpref == false) {
				v = vi.inflate(R.layout.search_display_ar, null);
			} else {
			    v = vi.inflate(R.layout.search_display, null);
			}

			TextView inc_id = (TextView) v.findViewById(R.id.txtSearchId);
			TextView inc_type = (TextView) v.findViewById(R.id.txtVoeType);
			TextView inc_search_contact = (TextView) v
					.findViewById(R.id.txtSearchContact);
			TextView inc_assigned = (TextView) v
					.findViewById(R.id.txtSearchAssignedTo);
			TextView inc_search_cat = (TextView) v
					.findViewById(R.id.txtSearchCategory);

			TextView inc_summary = (TextView) v
					.findViewById(R.id.txtSearchSummary);

			TextView inc_status = (TextView) v
					.findViewById(R.id.txtSearchStatus);

			TextView inc_date = (TextView) v.findViewById(R.id.txtSearchDateOn);

			// getting single data to adapter
			GetSerchDataToDisplay data = getSearchDataToDisply.get(position);

			Log.v("inc_id", ""
					+ data.getIncident_x0020_ID().toString().trim());
			// set collected data to the text widget

			inc_id.setText(data.getIncident_x0020_ID());
			inc_type.setText(data.getType_notes());
			inc_search_contact.setText(data.getCreated_x0020_By());
			inc_assigned.setText(data.getAssigned_x0020_To());
			inc_search_cat.setText(data.getService_x0020_Type());
			inc_summary.setText(data.getSummary());
			inc_status.setText(data.getStatus());
			inc_date.setText(data.getRec_Created());
			return v;
		}
	}
}
