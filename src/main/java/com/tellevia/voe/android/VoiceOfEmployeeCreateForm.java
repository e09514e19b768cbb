/*
 * Shows a form where the user picks a complaint type, category, service type and service item from
 * spinners filled by SOAP calls, types a summary and an explanation, and submits them to create an
 * incident. onCreate reads the service address, user type and language flag from shared
 * preferences, then starts a task that loads complaint types and categories. Choosing a category
 * loads service types, and choosing a service type loads service items, so the lists fill in that
 * cascade. Each load runs its SOAP call and SAX parse on a background thread, stores the parsed
 * list in an activity field, and installs a new adapter over it on the UI thread. Selection
 * listeners copy each chosen entry's id into string fields, which the create task sends with the
 * typed text; a reply id starting with a digit is shown in a dialog and saved to shared
 * preferences.
 */
package com.tellevia.voe.android;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevia.advance.complaint.XmlHandler.HanldlerComplaintGetComplaintType;
import com.tellevia.advance.complaint.XmlHandler.HanldlerGetCategoryType;
import com.tellevia.advance.complaint.XmlHandler.HanldlerGetServiceItems;
import com.tellevia.advance.complaint.XmlHandler.HanldlerGetServiceType;
import com.tellevia.advance.complaint.utils.VoiceOfEmployeeCategoryType;
import com.tellevia.advance.complaint.utils.VoiceOfEmployeeComplaintType;
import com.tellevia.advance.complaint.utils.VoiceOfEmployeeServiceItems;
import com.tellevia.advance.complaint.utils.VoiceOfEmployeeServiceType;
import com.tellevia.advance.incident.XmlHandler.HanldlerCreateIncidentInsert;
import com.tellevia.advance.incident.utils.CreateIncidentInsertDetails;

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

public class VoiceOfEmployeeCreateForm extends Activity implements OnClickListener {
	private Button mbtnVoeCompFormSubmit; 
	private Button mbtnVoeCompFormCancel; 
	private Spinner mspinnerComplaintType;
	private Spinner mspinnerCategoryType;
	private Spinner mspinnerServiceType;
	private Spinner mspinnerServiceItem;
	
	private EditText medtVoeSummary;
	private EditText medtVoeExpComplaint;
	
	private ImageButton mimageBtnAttachment;
	private ImageButton mimageBtnCameraAttachment;
	
	/**
	 * Each of these four is reassigned to the row view that its adapter built most recently, and
	 * the selection listeners compare the selected entry's text against it.
	 */
	TextView mtxtViewComplaint;
	TextView mtxtViewCategory;
	TextView mtxtViewServiceType;
	TextView mtxtViewServiceItem;
	private Dialog dialog_att;
	private SharedPreferences sp_NewIncidentId;
	
	/**
	 * Backing lists for the four spinners, in cascade order. The fetch methods replace these
	 * references with freshly parsed lists rather than adding to them, which is why every fetch
	 * task installs a new adapter afterwards.
	 */
	public List<VoiceOfEmployeeComplaintType> complaintType = new ArrayList<VoiceOfEmployeeComplaintType>();
	public List<VoiceOfEmployeeCategoryType> cat_GetCategory = new ArrayList<VoiceOfEmployeeCategoryType>();
	public List<VoiceOfEmployeeServiceType> voeServiceType = new ArrayList<VoiceOfEmployeeServiceType>();
	public List<VoiceOfEmployeeServiceItems> serviceItems = new ArrayList<VoiceOfEmployeeServiceItems>();

	/**
	 * Language flag read from the settings preferences: true (also the default when unset) keeps
	 * English, and false switches the locale and every user-facing string below to Arabic.
	 */
	private boolean atpref;

	/**
	 * Sent as the userid parameter of the create call; read from the USERTYPE preferences, with a
	 * fixed default when nothing was saved.
	 */
	private String strUserType;
	
	// Web Service URL Save in Shared Preference.
		SharedPreferences sp_url;
		// Constant Variable Of Web Service.
		public String SOAP_ADDRESS;
		/**
		 * SOAP namespace shared by all five operations. Each SOAP_ACTION value is this namespace
		 * followed by the matching OPERATION_NAME, and the two must stay in step for the server to
		 * route the call.
		 */
		public final String NAMESPACE = "http://tempuri.org/";
		public final String SOAP_ACTION_GET_COMPLAINT = "http://tempuri.org/GetComplaintTypesSEC"; //Complaint Types
		public final String OPERATION_NAME_GET_COMPLAINT = "GetComplaintTypesSEC";
		
		public final String SOAP_ACTION_GET_CATEGORY = "http://tempuri.org/GetCategorySEC"; // get Category
		public final String OPERATION_NAME_GET_CATEGORY = "GetCategorySEC";
		
		public final String SOAP_ACTION_GET_SERVCE_TYPE = "http://tempuri.org/GetServiceTypeSEC"; // get Category Service Type
		public final String OPERATION_NAME_GET_SERVICE_TYPE = "GetServiceTypeSEC";
		
		public final String SOAP_ACTION_GET_SERVCE_ITEMS = "http://tempuri.org/GetServicesItemSEC"; // get Category Service Items
		public final String OPERATION_NAME_GET_SERVICE_ITEMS = "GetServicesItemSEC";
		
		public final String SOAP_ACTION_CREATE = "http://tempuri.org/PhoneAppsCreateIncidentSEC"; // create incident
		public final String OPERATION_NAME_CREATE = "PhoneAppsCreateIncidentSEC";
		// Progress Dialog.
		ProgressDialog pd_complaint, pd_complaint1, pd_inc;
		// Other Variables for Getting Details of Web Services.
		private String strGetComplaintId = null,
				strGetCategoryId = null,
				strGetServiceTypeId = null,
				strGetServiceItemId = null,
				voeDesc = null,
				voeExplain = null, 
				strIncidentId = null;
		/**
		 * First entry of the parsed create reply, from which the new incident id is taken.
		 */
		CreateIncidentInsertDetails create_IncidentInsertDetails;
		/**
		 * Static, so it belongs to the class rather than to one screen instance; each successful
		 * create parse replaces it with the handler's list.
		 */
		public static List<CreateIncidentInsertDetails> createIncidentDetails = new ArrayList<CreateIncidentInsertDetails>();
		// Variable Declaration.
		private String strPlsWait = "Please Wait";
		/**
		 * Messages start out in English and onCreate overwrites them when the Arabic setting is
		 * active. They are fields so the dialogs and toasts built later pick up whichever language
		 * was chosen.
		 */
		private String strLoading = "Loading...";
		private String strUploading = "Uploading...";
		private String strVoEID = "Your VoE ID is ";
		private String strDoYouAttach = "Do you want to attach file?";
		private String strFillSummary = "Please fill the Summary.";
		private String strExplaintion = "Please fill the Explanation.";
		private String strLanguage = "English";
		/**
		 * Kept by setLocale; the same language choice also reaches the server through strLanguage
		 * as the lang parameter.
		 */
		Locale myLocale;
		
	/**
	 * Wires the form and reads settings before the first fetch starts, because the fetch tasks use
	 * SOAP_ADDRESS and strLanguage while they run. The four listeners are attached after that task
	 * starts, but the task can only report back to the UI thread after onCreate returns, so no
	 * adapter exists yet when they are set.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_complaint_form_two);
		
		// Declare Shared Preference to Getting URL.
		sp_url = getSharedPreferences("ConnectURL", Context.MODE_PRIVATE);
		// Every SOAP call in this screen sends its request to this address; when nothing was saved
		// under ConnectURL_SAVE the fixed fallback value is used as the address.
		SOAP_ADDRESS = sp_url.getString("ConnectURL_SAVE", "iit").toString().trim();
		Log.v("URL", ""+SOAP_ADDRESS);
		
		// Shared Preference for Getting UserType.
		SharedPreferences sp_usertype = getSharedPreferences("USERTYPE", Context.MODE_PRIVATE);
		strUserType = sp_usertype.getString("UserType_Save", "TELLEVIA");
		Log.v("USERTYPE", ""+strUserType.toString());
		
		mbtnVoeCompFormSubmit = (Button) findViewById(R.id.btnVoeCompFormSubmit);
		mbtnVoeCompFormCancel = (Button) findViewById(R.id.btnVoeCompFormCancel);
		mspinnerCategoryType = (Spinner) findViewById(R.id.spinnerCategoryType);
		mspinnerComplaintType = (Spinner) findViewById(R.id.spinnerComplaintType);
		mspinnerServiceType = (Spinner) findViewById(R.id.spinnerServiceType);
		mspinnerServiceItem = (Spinner) findViewById(R.id.spinnerServiceItem);
		medtVoeSummary =  (EditText) findViewById(R.id.edtVoeSummary);
		medtVoeExpComplaint = (EditText) findViewById(R.id.edtVoeExpComplaint);
		mbtnVoeCompFormSubmit.setOnClickListener(this);
		mbtnVoeCompFormCancel.setOnClickListener(this);
		
		// Get Preference Data
		SharedPreferences sppref = getSharedPreferences("com.tellevia.voe.android.Settings_preferences", Context.MODE_PRIVATE);
		// The preferences file name and the atpref key have to match what the settings screen
		// writes, or the default true (English) is used every time.
		atpref = sppref.getBoolean("atpref", true);
		Log.v("STATE:", ""+atpref);
		
		// The Arabic branch changes the locale and overrides the English messages together, so the
		// toasts and dialogs stay in the same language as the lang value sent to the server.
		if(atpref == false)
		{
			setLocale("ar");
			strLanguage = "Arabic";
			strPlsWait = "نرجو الإنتظار";
			strLoading = "قيد التحميل...";
			strUploading = "تحميل";
			strVoEID = "رقم مشاركتك";
			strDoYouAttach = "\u0647\u0644 \u062a\u0631\u064a\u062f \u0627\u0631\ufffd?\u0627\u0642 \u0635\u0648\u0631\u0629";
			strFillSummary = "ارجو تعبئة الموضوع";
			strExplaintion = "\u0623\u0631\u062c\u0648 \u062a\u0639\u0628\u0626\u0629 \u062a\ufffd?\u0627\u0635\u064a\u0644 \u0627\u0644\u0645\u0634\u0627\u0631\u0643\u0629";
		}
		
		// Loads complaint types and categories together; both spinners stay without an adapter
		// until this task's onPostExecute runs.
		new GetComplaintTypeItems().execute();
		
		mspinnerComplaintType.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes the activity's current list, which is the same list the
				// installed adapter was given in onPostExecute.
				VoiceOfEmployeeComplaintType data = complaintType.get(position);
				
				// The id is taken only when the selected entry's description matches the text in
				// mtxtViewComplaint, the row view the adapter built last. Without a match,
				// strGetComplaintId keeps its earlier value, or null if nothing has matched yet.
				if (mtxtViewComplaint.getText().toString().trim().equals(data.getDescription().toString().trim())) {
					strGetComplaintId = data.getIncident_types().toString().trim();	
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			
		});
		
		mspinnerCategoryType.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Choosing a category is the start of the cascade: a match stores the category id
				// that GetServicesType sends as Category_code.
				VoiceOfEmployeeCategoryType data = cat_GetCategory.get(position);

				if (mtxtViewCategory.getText().toString().trim().equals(data.getCategory_Description().toString().trim())) {
					strGetCategoryId = data.getCategory_ID().toString().trim();
					// Runs the service-type load for the category id just stored. Its
					// onPostExecute sets a new adapter on the service type spinner, and that
					// spinner's listener then loads the service items.
					new GetVOEServiceType().execute();
				} 

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		mspinnerServiceType.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Same text check as the other spinners; a match stores the id that
				// GetServicesItem sends as productid.
				VoiceOfEmployeeServiceType data = voeServiceType
						.get(position);

				if (mtxtViewServiceType.getText().toString().trim().equals(data.getService_desc().toString().trim())) {
					strGetServiceTypeId = data.getService_type().toString().trim();
					// Loads the items for this service type; the item spinner's adapter is
					// replaced when that task finishes.
					new GetVOEServiceItems().execute();
					
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// An empty service type list selects nothing: the previous category's ids must go.
				strGetServiceTypeId = null;
				// Without an item id, the create call sends null as serviceitem rather than an
				// item of another service type.
				strGetServiceItemId = null;
			}
		});
	
		mspinnerServiceItem.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Item ids are sent only by the create task; no further load follows this spinner.
				VoiceOfEmployeeServiceItems data = serviceItems.get(position);

				if (mtxtViewServiceItem.getText().toString().trim().equals(data.getService_item_name().toString().trim())) {
					strGetServiceItemId = data.getService_item().toString().trim();
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	
	}
	
	/*****************************************************************************************
	 	-----------------------GET COMPLAINT TYPE -----------------------------------------
	 ******************************************************************************************/
	
	public class GetComplaintTypeItems extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Opens a modal progress dialog that the user cannot cancel, so the form stays blocked
		 * until onPostExecute dismisses it.
		 */
		@Override
		protected void onPreExecute() 
		{
			pd_complaint = ProgressDialog.show(VoiceOfEmployeeCreateForm.this, strPlsWait, strLoading);
			pd_complaint.setIcon(R.drawable.logo_smartdesk_pro);		
			pd_complaint.setCancelable(false);
		}

		/**
		 * Runs on a background thread because both calls block on the network. Complaint types are
		 * fetched before categories, and each method catches its own failures, so a failed first
		 * call still lets the second one run.
		 */
		@Override
		protected Void doInBackground(Void... params) 
		{
			try
			{
				GetCompliantType();
				GetCategoryType();
			}
			catch(Exception e){

			}
			return null;
		}
		
		/**
		 * Back on the UI thread, the dialog is dismissed first so it closes even when building an
		 * adapter throws. A new adapter is set on each spinner because the fetch methods replaced
		 * the list references.
		 */
		@Override
		protected void onPostExecute(Void result) 
		{
			pd_complaint.dismiss();
			try
			{
				// Spinner Complaint Type
				MyAdapterComplaintType adaptercompt = new MyAdapterComplaintType(
						complaintType);
				// This call has no effect: the adapter's own getDropDownView builds the drop-down
				// rows with the same spinner_radio layout as the closed spinner.
				adaptercompt
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				mspinnerComplaintType.setAdapter(adaptercompt);
				
				// Spinner Category List
				MyAdapterCategoryType adapter_cat = new MyAdapterCategoryType(cat_GetCategory);
				adapter_cat.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				mspinnerCategoryType.setAdapter(adapter_cat);
				// A toast fires if either list came back empty, for example when the server could
				// not be reached and the lists are still the empty ones the fields started with.
				if (complaintType.isEmpty() || cat_GetCategory.isEmpty())
					Toast.makeText(getApplicationContext(), R.string.no_data_found, Toast.LENGTH_SHORT).show();
			}
			catch(Exception ex)
			{
				Toast.makeText(getApplicationContext(), ""+ex.toString(), Toast.LENGTH_SHORT).show();
			}
			
			Log.v("on post execute", "post execute+++");
		}	
	}
	
	// Get Complaint Type
	private void GetCompliantType()
	{
		// Fetches the complaint types. The request carries a fixed company value and the current
		// language. The reply text is parsed by the complaint-type handler and its list becomes
		// complaintType. On any failure the error is logged, nothing is rethrown, and
		// complaintType keeps its previous contents.
		try 
		{
			SoapObject request = new SoapObject(NAMESPACE, OPERATION_NAME_GET_COMPLAINT);
			PropertyInfo pi = new PropertyInfo();
			pi.setName("company");
			// Fixed value that is also sent as company by GetServicesItem.
			pi.setValue(100); // Edit Value
			pi.setType(Integer.class);
			request.addProperty(pi);
			
			PropertyInfo pi1 = new PropertyInfo();
			pi1.setName("lang");
			pi1.setValue(strLanguage); // Edit Value
			pi1.setType(String.class);
			request.addProperty(pi1);
			
			SoapSerializationEnvelope envelop = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// ksoap2 setting that encodes the request in the form .NET web services expect.
			envelop.dotNet = true;
			envelop.setOutputSoapObject(request);
			HttpTransportSE httpTransport = new HttpTransportSE(SOAP_ADDRESS);
			
			try 
			{
				// Blocks until the server answers, which is why this runs only from a background
				// task.
				httpTransport.call(SOAP_ACTION_GET_COMPLAINT, envelop);
				Log.v("RESPONSE GET COMPLAINT:", ""+envelop.getResponse().toString());
				
				SAXParserFactory mySAXParserFactory = SAXParserFactory.newInstance();
				SAXParser mySAXParser = mySAXParserFactory.newSAXParser();
				XMLReader myXMLReader = mySAXParser.getXMLReader();
				HanldlerComplaintGetComplaintType handler = new HanldlerComplaintGetComplaintType();
				myXMLReader.setContentHandler(handler);
				// The response is turned back into text and re-parsed as XML, so the parse relies
				// on the server returning the XML as a string that getResponse can hand back.
				InputStream istream = new ByteArrayInputStream(envelop.getResponse().toString().getBytes());
				myXMLReader.parse(new InputSource(istream));
				// The handler's list replaces the field; the adapter set in onPostExecute is built
				// over this new list.
				complaintType = handler.getComp_GetCategory();
				Log.w("RESPONSE GET COMPLAINT ITEMS:", "SUCCESS.............!");
			} 
			
			catch (Exception e) 
			{
				String ex = e.toString();
				Log.v("Error:", ""+ex);
			}		
		}
		catch (Exception e)
		{

		}
	}
	
	// Get Category Type.
	private void GetCategoryType()
	{
		// Fetches the categories with fixed module, mode and mode_value parameters plus the
		// current language. The parsed list replaces cat_GetCategory. Failures are logged and
		// swallowed, leaving the previous list in place.
		try 
		{
			SoapObject request = new SoapObject(NAMESPACE, OPERATION_NAME_GET_CATEGORY);
			PropertyInfo pi = new PropertyInfo();
			pi.setName("module");
			// Fixed values whose meaning is set by the server; GetServicesItem sends the same mode
			// and mode_value.
			pi.setValue(1); // Edit Value
			pi.setType(Integer.class);
			request.addProperty(pi);
			
			PropertyInfo pi1 = new PropertyInfo();
			pi1.setName("mode");
			pi1.setValue("internal"); // Edit value
			pi1.setType(String.class);
			request.addProperty(pi1);
			
			PropertyInfo pi2 = new PropertyInfo();
			pi2.setName("mode_value");
			pi2.setValue(1); //Edit Value
			pi2.setType(Integer.class);
			request.addProperty(pi2);
			
			PropertyInfo pi3 = new PropertyInfo();
			pi3.setName("lang");
			pi3.setValue(strLanguage); // Edit value
			pi3.setType(String.class);
			request.addProperty(pi3);
			
			SoapSerializationEnvelope envelop = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelop.dotNet = true;
			envelop.setOutputSoapObject(request);
			HttpTransportSE httpTransport = new HttpTransportSE(SOAP_ADDRESS);
			
			try 
			{
				httpTransport.call(SOAP_ACTION_GET_CATEGORY, envelop);
				Log.v("RESPONSE GET CATEGORY:", ""+envelop.getResponse().toString());
				
				SAXParserFactory mySAXParserFactory = SAXParserFactory.newInstance();
				SAXParser mySAXParser = mySAXParserFactory.newSAXParser();
				XMLReader myXMLReader = mySAXParser.getXMLReader();
				HanldlerGetCategoryType handler = new HanldlerGetCategoryType();
				myXMLReader.setContentHandler(handler);
				InputStream istream = new ByteArrayInputStream(envelop.getResponse().toString().getBytes());
				myXMLReader.parse(new InputSource(istream));
				// Only this assignment changes the category list; the category spinner sees it
				// once onPostExecute gives it a new adapter.
				cat_GetCategory = handler.getCat_GetCategory();
				Log.w("RESPONSE GET CATEGORY ITEMS:", "SUCCESS.............!");
			} 
			
			catch (Exception e) 
			{
				String ex = e.toString();
				Log.v("Error:", ""+ex);
			}		
		}
		catch (Exception e)
		{

		}
	}
	
	// Get Service Type
	public class GetVOEServiceType extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Shares pd_complaint1 with the service item task. While this dialog is up the form cannot
		 * be used, so a second selection does not normally start the other task in the meantime.
		 */
		@Override
		protected void onPreExecute() 
		{
			pd_complaint1 = ProgressDialog.show(VoiceOfEmployeeCreateForm.this, strPlsWait, strLoading);
			pd_complaint1.setIcon(R.drawable.logo_smartdesk_pro);		
			pd_complaint1.setCancelable(false);
		}

		@Override
		protected Void doInBackground(Void... params) 
		{
			try
			{
				// GetServicesType reads strGetCategoryId, which the category listener set just
				// before this task started.
				GetServicesType();
			}
			catch(Exception e){

			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) 
		{
			// The service type spinner gets a new adapter over the list the fetch produced, which
			// may be empty after a failed call.
			pd_complaint1.dismiss();
			try
			{
				MyAdapterServiceType adapter_type = new MyAdapterServiceType(voeServiceType);
				adapter_type.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				mspinnerServiceType.setAdapter(adapter_type);
			}
			catch(Exception ex)
			{
				Toast.makeText(getApplicationContext(), ""+ex.toString(), Toast.LENGTH_SHORT).show();
			}
			
			Log.v("on post execute", "post execute+++");
		}	
	}
	
	// Get Category Service Type.
	private void GetServicesType()
	{
		// Asks for the service types of the category in strGetCategoryId, in the current language.
		// The parsed list replaces voeServiceType, and on failure the list is reset to empty
		// before the error is swallowed.
		try 
		{
			SoapObject request = new SoapObject(NAMESPACE, OPERATION_NAME_GET_SERVICE_TYPE);
			PropertyInfo pi = new PropertyInfo();
			pi.setName("Category_code"); 
			// The category id is sent as a string, just as the listener took it from the category
			// entry.
			pi.setValue(strGetCategoryId); // Edit Value
			pi.setType(String.class);
			request.addProperty(pi);
			
			PropertyInfo pi1 = new PropertyInfo();
			pi1.setName("lang");
			pi1.setValue(strLanguage); // Edit value
			pi1.setType(String.class);
			request.addProperty(pi1);
			
			SoapSerializationEnvelope envelop = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelop.dotNet = true;
			envelop.setOutputSoapObject(request);
			HttpTransportSE httpTransport = new HttpTransportSE(SOAP_ADDRESS);
			
			try 
			{
				httpTransport.call(SOAP_ACTION_GET_SERVCE_TYPE, envelop);
				Log.v("RESPONSE GET SERVICE TYPE:", ""+envelop.getResponse().toString());
				
				SAXParserFactory mySAXParserFactory = SAXParserFactory.newInstance();
				SAXParser mySAXParser = mySAXParserFactory.newSAXParser();
				XMLReader myXMLReader = mySAXParser.getXMLReader();
				HanldlerGetServiceType handler = new HanldlerGetServiceType();
				myXMLReader.setContentHandler(handler);
				InputStream istream = new ByteArrayInputStream(envelop.getResponse().toString().getBytes());
				myXMLReader.parse(new InputSource(istream));
				// On success the spinner later shows exactly what this category returned; an empty
				// reply yields an empty spinner.
				voeServiceType = handler.getVoeServiceType();
				Log.w("RESPONSE GET SERVICE TYPE:", "SUCCESS.............!");
			} 
			
			catch (Exception e) 
			{
				String ex = e.toString();
				Log.v("Error:", ""+ex);
				// The previous category's list must not stay on offer under the new category.
				voeServiceType = new ArrayList<VoiceOfEmployeeServiceType>();
			}		
		}
		catch (Exception e)
		{

		}
	}
	
	// Get Service Items
		public class GetVOEServiceItems extends AsyncTask<Void, Void, Void>
		{
			/**
			 * Reuses pd_complaint1; the service type task has already dismissed it by the time
			 * this task can be started from the service type listener.
			 */
			@Override
			protected void onPreExecute() 
			{
				pd_complaint1 = ProgressDialog.show(VoiceOfEmployeeCreateForm.this, strPlsWait, strLoading);
				pd_complaint1.setIcon(R.drawable.logo_smartdesk_pro);		
				pd_complaint1.setCancelable(false);
			}

			@Override
			protected Void doInBackground(Void... params) 
			{
				try
				{
					// GetServicesItem reads strGetServiceTypeId, set by the service type listener
					// just before this task started.
					GetServicesItem();
				}
				catch(Exception e){

				}
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) 
			{
				pd_complaint1.dismiss();
				try
				{
					// An adapter over the current item list; its count follows that list's size.
					MyAdapterServiceItems adapter_service_items = new MyAdapterServiceItems(serviceItems);
					adapter_service_items.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					mspinnerServiceItem.setAdapter(adapter_service_items);
				}
				catch(Exception ex)
				{
					Toast.makeText(getApplicationContext(), ""+ex.toString(), Toast.LENGTH_SHORT).show();
				}
				
				Log.v("on post execute", "post execute+++");
			}	
		}
	
	// Get Category Service Items.
	private void GetServicesItem()
	{
		// Asks for the service items of the service type in strGetServiceTypeId, with fixed
		// company, module, mode and mode_value values and the current language. The parsed list
		// replaces serviceItems; on failure the error is logged and the previous list remains.
		try 
		{
			SoapObject request = new SoapObject(NAMESPACE, OPERATION_NAME_GET_SERVICE_ITEMS);
			PropertyInfo pi0 = new PropertyInfo();
			pi0.setName("productid");
			// The service type id travels under the name productid.
			pi0.setValue(strGetServiceTypeId); // Edit Value
			pi0.setType(String.class);
			request.addProperty(pi0);
			
			PropertyInfo pi = new PropertyInfo();
			pi.setName("company");
			// The same fixed company value that GetCompliantType sends.
			pi.setValue(100); // Edit Value
			pi.setType(Integer.class);
			request.addProperty(pi);
			
			PropertyInfo pi1 = new PropertyInfo();
			pi1.setName("module");
			pi1.setValue("incident"); // Edit Value
			pi1.setType(String.class);
			request.addProperty(pi1);
			
			PropertyInfo pi2 = new PropertyInfo();
			pi2.setName("mode");
			pi2.setValue("internal"); // Edit Value
			pi2.setType(String.class);
			request.addProperty(pi2);
			
			PropertyInfo pi3 = new PropertyInfo();
			pi3.setName("mode_value");
			pi3.setValue(1); // Edit value
			pi3.setType(Integer.class);
			request.addProperty(pi3);
			
			PropertyInfo pi4 = new PropertyInfo();
			pi4.setName("lang");
			pi4.setValue(strLanguage); // Edit value
			pi4.setType(String.class);
			request.addProperty(pi4);
			
			SoapSerializationEnvelope envelop = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelop.dotNet = true;
			envelop.setOutputSoapObject(request);
			HttpTransportSE httpTransport = new HttpTransportSE(SOAP_ADDRESS);
			
			try 
			{
				httpTransport.call(SOAP_ACTION_GET_SERVCE_ITEMS, envelop);
				Log.v("RESPONSE GET SERVICE ITEMS:", ""+envelop.getResponse().toString());
				
				SAXParserFactory mySAXParserFactory = SAXParserFactory.newInstance();
				SAXParser mySAXParser = mySAXParserFactory.newSAXParser();
				XMLReader myXMLReader = mySAXParser.getXMLReader();
				HanldlerGetServiceItems handler = new HanldlerGetServiceItems();
				myXMLReader.setContentHandler(handler);
				InputStream istream = new ByteArrayInputStream(envelop.getResponse().toString().getBytes());
				myXMLReader.parse(new InputSource(istream));
				// The item spinner is rebuilt from this list when the task finishes.
				serviceItems = handler.getServiceItems();
				Log.w("RESPONSE GET SERVICE ITEMS:", "SUCCESS.............!");
			} 
			
			catch (Exception e) 
			{
				String ex = e.toString();
				Log.v("Error:", ""+ex);
			}		
		}
		catch (Exception e)
		{

		}
	}
	
	/*******************************************************************************************
	 	-----------------------CREATE VOICE OF EMPLOYEE INCIDENT ID ----------------------------
	 *******************************************************************************************/
	public class CreateVoiceOfEmployeeIncidentId extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Clears any id from an earlier submit, so onPostExecute cannot treat an old id as the
		 * result of this call.
		 */
		@Override
		protected void onPreExecute() {
			pd_inc = ProgressDialog.show(VoiceOfEmployeeCreateForm.this, strPlsWait, strUploading);
			pd_inc.setIcon(R.drawable.logo_smartdesk_pro);
			pd_inc.setCancelable(false);
			strIncidentId = null;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try
			{
				// Builds the create request from the ids stored by the selection listeners and the
				// text that onClick captured. Any id still null, such as an item that was never
				// selected, goes out as null.
				SoapObject request = new SoapObject(NAMESPACE, OPERATION_NAME_CREATE);
				PropertyInfo pi = new PropertyInfo();
				pi.setName("userid");
				pi.setValue(strUserType); // Edit Value
				pi.setType(String.class);
				request.addProperty(pi);
				
				PropertyInfo pi1 = new PropertyInfo();
				pi1.setName("complainttype");
				pi1.setValue(strGetComplaintId); // Edit Value
				// The four ids are held as strings but declared as Integer here; the value is
				// passed as the string the listener stored.
				pi1.setType(Integer.class);
				request.addProperty(pi1);
				
				PropertyInfo pi2 = new PropertyInfo();
				pi2.setName("category");
				pi2.setValue(strGetCategoryId); // Edit Value
				pi2.setType(Integer.class);
				request.addProperty(pi2);
				
				PropertyInfo pi3 = new PropertyInfo();
				pi3.setName("servicetype");
				pi3.setValue(strGetServiceTypeId); // Edit value
				pi3.setType(Integer.class);
				request.addProperty(pi3);
				
				PropertyInfo pi4 = new PropertyInfo();
				pi4.setName("serviceitem");
				pi4.setValue(strGetServiceItemId); // Edit value
				pi4.setType(Integer.class);
				request.addProperty(pi4);
				
				PropertyInfo pi5 = new PropertyInfo();
				// Text from the summary box (voeDesc) is sent as description, and text from the
				// explanation box (voeExplain) as summary.
				pi5.setName("description");
				pi5.setValue(voeDesc); // Edit value
				pi5.setType(String.class);
				request.addProperty(pi5);
				
				PropertyInfo pi6 = new PropertyInfo();
				pi6.setName("summary");
				pi6.setValue(voeExplain); // Edit value
				pi6.setType(String.class);
				request.addProperty(pi6);
				
				
				SoapSerializationEnvelope envelop = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelop.dotNet = true;
				envelop.setOutputSoapObject(request);
				HttpTransportSE httpTransport = new HttpTransportSE(SOAP_ADDRESS);
				
				try 
				{
					// Blocking network call; all failures inside are logged by the inner catch and
					// leave strIncidentId null.
					httpTransport.call(SOAP_ACTION_CREATE, envelop);
					Log.v("RESPONSE VOE Incident Create:", ""+envelop.getResponse().toString());
					
					SAXParserFactory mySAXParserFactory = SAXParserFactory.newInstance();
					SAXParser mySAXParser = mySAXParserFactory.newSAXParser();
					XMLReader myXMLReader = mySAXParser.getXMLReader();
					HanldlerCreateIncidentInsert handler = new HanldlerCreateIncidentInsert();
					myXMLReader.setContentHandler(handler);
					InputStream istream = new ByteArrayInputStream(envelop.getResponse().toString().getBytes());
					myXMLReader.parse(new InputSource(istream));
					// The static list is replaced with this reply's parsed entries.
					createIncidentDetails = handler.getIncidentCreateDetails();
					Log.w("RESPONSE SUCCESS:", "SUCCESS.............!");
					// Only the first parsed entry is read. An empty result throws here and is
					// logged, and strIncidentId stays null, as onPreExecute set it.
					create_IncidentInsertDetails = createIncidentDetails.get(0);
					strIncidentId = create_IncidentInsertDetails.getIncident_id();
				} 
				
				catch (Exception e) 
				{
					String ex = e.toString();
					Log.v("Error:", ""+ex);
				}		
			
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			// The dialog is dismissed before the id check so that it closes whether or not the id
			// is accepted.
			pd_inc.dismiss();
			try
			{
				Log.v("New Incident ID:", ""+strIncidentId);
				// An id counts as created only if, after trimming, it starts with a digit 0 to 9.
				// For example "10452" shows the dialog, while no id or a reply starting with a
				// letter falls through to the toast.
				if(strIncidentId != null && (strIncidentId.trim().startsWith("0") || strIncidentId.trim().startsWith("1") || strIncidentId.trim().startsWith("2")
						|| strIncidentId.trim().startsWith("3") || strIncidentId.trim().startsWith("4") || strIncidentId.trim().startsWith("5")
						|| strIncidentId.trim().startsWith("6") || strIncidentId.trim().startsWith("7") || strIncidentId.trim().startsWith("8")
						|| strIncidentId.trim().startsWith("9")))
				{
					// Display Created Incident ID.
					dialogDisplayIncidentId();
					// The new id is saved under NEW_INCIDENT_ID_SAVE in the NEW_INCIDENT_ID
					// preferences, overwriting any earlier one, so another screen can read the
					// latest id from there.
					sp_NewIncidentId = getSharedPreferences("NEW_INCIDENT_ID",Context.MODE_PRIVATE);
					Editor editor_new_inc = sp_NewIncidentId.edit();
					editor_new_inc.putString("NEW_INCIDENT_ID_SAVE", strIncidentId); // Storing string

					// commit writes synchronously on the UI thread and returns only after the
					// preferences are saved.
					editor_new_inc.commit();
				}
				else
				{
					// A failed or rejected create ends here, with the form still open.
					Toast.makeText(getApplicationContext(), "Incident ID is not created.", 1000).show();
					// onClick cleared the boxes at submit: give back what was typed.
					medtVoeSummary.setText(voeDesc);
					// voeDesc and voeExplain still hold the text captured at submit, because
					// nothing in the task changes them.
					medtVoeExpComplaint.setText(voeExplain);
				}
				
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			Log.v("on post execute", "post execute+++");
		}
	}
	
	/*****************************************************************************************
 		-----------------------CATEGORY SPINNER ADAPTER-----------------------------------
    *****************************************************************************************/
	// Category Type Adapter List
	private class MyAdapterCategoryType implements SpinnerAdapter 
	{
		/**
		 * The list handed in when the adapter is built; getCount and getItem read it, while
		 * getView reads the activity's cat_GetCategory field.
		 */
		List<VoiceOfEmployeeCategoryType> data;

		public MyAdapterCategoryType(List<VoiceOfEmployeeCategoryType> data) {
			this.data	= data;
		}

		/**
		 * No-op kept so callers can use the same call they would make on an ArrayAdapter; the
		 * drop-down layout comes from getDropDownView.
		 */
		public void setDropDownViewResource(int simpleSpinnerDropdownItem) {
		}

		@Override
		public int getCount() 
		{
			// The spinner shows as many rows as this list holds, and zero when a fetch returned
			// nothing.
			return data.size();	
		}

		@Override
		public Object getItem(int position) 
		{
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions serve as ids, so the id passed to the listener is just the row index.
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			return android.R.layout.simple_spinner_dropdown_item;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is never reused.
			LayoutInflater inflater	= (LayoutInflater) VoiceOfEmployeeCreateForm.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v					= inflater.inflate(R.layout.spinner_radio, null); // Inflate the layout
			
			// Stores this row's text view in the activity field that the category listener
			// compares against, so the field always holds the row built last.
			mtxtViewCategory = (TextView) v.findViewById(R.id.txtBusiness);
			final VoiceOfEmployeeCategoryType data = cat_GetCategory.get(position);
			mtxtViewCategory.setText(data.getCategory_Description().trim());

			return v;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		/**
		 * Always reports non-empty, even when getCount is zero.
		 */
		@Override
		public boolean isEmpty() {
			return false;
		}

		/**
		 * Observers are ignored; changes to the list reach the spinner only when a new adapter is
		 * set.
		 */
		@Override
		public void registerDataSetObserver(DataSetObserver arg0) {
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver arg0) {
		}

		/**
		 * The open list uses the same spinner_radio row as the closed spinner.
		 */
		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return getView(position, convertView, parent);
		}

	}
	
	/*****************************************************************************************
	 		-----------------------COMPLAINT TYPE SPINNER ADAPTER-------------------------
	*****************************************************************************************/
	// Adapter MyAdapterComplaintType List.
	private class MyAdapterComplaintType implements SpinnerAdapter 
	{
		/**
		 * Complaint type entries to show; built once per load of GetComplaintTypeItems.
		 */
		List<VoiceOfEmployeeComplaintType> data;

		public MyAdapterComplaintType(List<VoiceOfEmployeeComplaintType> data) {
			this.data	= data;
		}

		/**
		 * No-op; rows in both states come from getView.
		 */
		public void setDropDownViewResource(int simpleSpinnerDropdownItem) {
		}

		@Override
		public int getCount() 
		{
			// Row count follows the list passed in; an empty list gives an empty spinner.
			return data.size();	
		}

		@Override
		public Object getItem(int position) 
		{
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row index is used as the id.
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			return android.R.layout.simple_spinner_dropdown_item;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new spinner_radio row each time rather than reusing convertView.
			LayoutInflater inflater	= (LayoutInflater) VoiceOfEmployeeCreateForm.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v					= inflater.inflate(R.layout.spinner_radio, null); // Inflate the layout
			
			// Updates mtxtViewComplaint, the view whose text the complaint listener checks before
			// taking an id.
			mtxtViewComplaint = (TextView) v.findViewById(R.id.txtBusiness);
			final VoiceOfEmployeeComplaintType data = complaintType.get(position);
			mtxtViewComplaint.setText(data.getDescription().trim());

			return v;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		/**
		 * Reports non-empty whatever the count.
		 */
		@Override
		public boolean isEmpty() {
			return false;
		}

		/**
		 * Data-change observers are not kept; a new adapter is needed to show new data.
		 */
		@Override
		public void registerDataSetObserver(DataSetObserver arg0) {
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver arg0) {
		}

		/**
		 * Drop-down rows are built the same way as the selected row.
		 */
		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return getView(position, convertView, parent);
		}

	}
	
	/*****************************************************************************************
	 		-----------------------SERVICE ITEM SPINNER ADAPTER-------------------------
	 *****************************************************************************************/
		// Adapter Service Items List.
		private class MyAdapterServiceItems implements SpinnerAdapter 
		{
			/**
			 * Service items for the current service type; a new adapter is built after each item
			 * fetch.
			 */
			List<VoiceOfEmployeeServiceItems> data;

			public MyAdapterServiceItems(List<VoiceOfEmployeeServiceItems> data) {
				this.data	= data;
			}

			/**
			 * No-op; the drop-down reuses getView.
			 */
			public void setDropDownViewResource(int simpleSpinnerDropdownItem) {
			}

			@Override
			public int getCount() 
			{
				// Row count equals the size of the list passed in.
				return data.size();	
			}

			@Override
			public Object getItem(int position) 
			{
				return data.get(position);
			}

			@Override
			public long getItemId(int position) {
				// The row index doubles as the id.
				return position;
			}

			@Override
			public int getItemViewType(int position) {
				return android.R.layout.simple_spinner_dropdown_item;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Each call inflates a new row without reusing convertView.
				LayoutInflater inflater	= (LayoutInflater) VoiceOfEmployeeCreateForm.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View v					= inflater.inflate(R.layout.spinner_radio, null); // Inflate the layout
				
				// Sets mtxtViewServiceItem, which the item listener compares before storing an
				// item id.
				mtxtViewServiceItem = (TextView) v.findViewById(R.id.txtBusiness);
				final VoiceOfEmployeeServiceItems data = serviceItems.get(position);
				mtxtViewServiceItem.setText(data.getService_item_name().trim());

				return v;
			}

			@Override
			public int getViewTypeCount() {
				return 1;
			}

			@Override
			public boolean hasStableIds() {
				return false;
			}

			/**
			 * Always false, regardless of the list size.
			 */
			@Override
			public boolean isEmpty() {
				return false;
			}

			/**
			 * Observers are dropped, so only a new adapter refreshes the spinner.
			 */
			@Override
			public void registerDataSetObserver(DataSetObserver arg0) {
			}

			@Override
			public void unregisterDataSetObserver(DataSetObserver arg0) {
			}

			/**
			 * Drop-down rows match the collapsed row.
			 */
			@Override
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				return getView(position, convertView, parent);
			}

		}
		
		/*****************************************************************************************
		 		-----------------------SERVICE TYPE SPINNER ADAPTER-------------------------
		 *****************************************************************************************/
			// Adapter Service Type List.
			private class MyAdapterServiceType implements SpinnerAdapter 
			{
				/**
				 * Service types for the chosen category; replaced by a new adapter after each
				 * service type fetch.
				 */
				List<VoiceOfEmployeeServiceType> data;

				public MyAdapterServiceType(List<VoiceOfEmployeeServiceType> data) {
					this.data	= data;
				}

				/**
				 * No-op; drop-down rows come from getDropDownView.
				 */
				public void setDropDownViewResource(int simpleSpinnerDropdownItem) {
				}

				@Override
				public int getCount() 
				{
					// Row count follows the list given to the constructor.
					return data.size();	
				}

				@Override
				public Object getItem(int position) 
				{
					return data.get(position);
				}

				@Override
				public long getItemId(int position) {
					// The position is returned as the id.
					return position;
				}

				@Override
				public int getItemViewType(int position) {
					return android.R.layout.simple_spinner_dropdown_item;
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					// A new row is inflated on every call.
					LayoutInflater inflater	= (LayoutInflater) VoiceOfEmployeeCreateForm.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View v					= inflater.inflate(R.layout.spinner_radio, null); // Inflate the layout
					
					// Sets mtxtViewServiceType, which the service type listener compares before
					// storing an id and loading items.
					mtxtViewServiceType = (TextView) v.findViewById(R.id.txtBusiness);
					final VoiceOfEmployeeServiceType data = voeServiceType.get(position);
					mtxtViewServiceType.setText(data.getService_desc().trim());

					return v;
				}

				@Override
				public int getViewTypeCount() {
					return 1;
				}

				@Override
				public boolean hasStableIds() {
					return false;
				}

				/**
				 * Always reports non-empty.
				 */
				@Override
				public boolean isEmpty() {
					return false;
				}

				/**
				 * Observers are not kept; new data needs a new adapter.
				 */
				@Override
				public void registerDataSetObserver(DataSetObserver arg0) {
				}

				@Override
				public void unregisterDataSetObserver(DataSetObserver arg0) {
				}

				/**
				 * The open list reuses getView, giving the same spinner_radio rows.
				 */
				@Override
				public View getDropDownView(int position, View convertView,
						ViewGroup parent) {
					return getView(position, convertView, parent);
				}

			}
		
	/*****************************************************************************************
		----------------------- After Incident Created Dialog Box Display------------
	*****************************************************************************************/
	// After Incident ID Created Dialog Box Display.
	private void dialogDisplayIncidentId()
	{
		// Builds a dialog without a title that shows the new id and asks about attachments. Either
		// button starts another screen and then closes the dialog; this activity itself is not
		// finished by either button.
		dialog_att = new Dialog(VoiceOfEmployeeCreateForm.this);
		dialog_att.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_att.setContentView(R.layout.custom_dialog_incidentid_attachment);
		
		TextView display_inc_id = (TextView) dialog_att.findViewById(R.id.txtDialogIncidentId);
		TextView display_genrated_inc_id = (TextView) dialog_att.findViewById(R.id.txtDialogGenrateIncidentId);
		TextView display_message = (TextView) dialog_att.findViewById(R.id.txtDialogIncidentMessage);
		
		display_inc_id.setText(strVoEID);
		display_genrated_inc_id.setText(strIncidentId);
		display_message.setText(strDoYouAttach);
		
		Button ok = (Button) dialog_att.findViewById(R.id.btnDialogOk);
		Button cancel = (Button) dialog_att.findViewById(R.id.btnDialogCancel);
		// Opens the attachment screen. The id is not put in the intent; the other screen can read
		// it from the preferences saved just after this dialog is shown.
		ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent iit = new Intent(getApplicationContext(), VoiceOfEmployeeAttachment.class);
				startActivity(iit);
				dialog_att.cancel();
			}
		});
		
		// Declining the attachment returns to the VoiceOfEmployeeNew screen.
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent iit_cancel = new Intent(getApplicationContext(), VoiceOfEmployeeNew.class);
				startActivity(iit_cancel);
				dialog_att.cancel();
			}
		});
		
		// Shown before the id is saved to preferences, though both happen in the same
		// onPostExecute call.
		dialog_att.show();
	}
	
	/**
	 * Switches the app's resource configuration to the given language.
	 */
	public void setLocale(String lang) 
	{
	    myLocale = new Locale(lang);
	    Resources res = getResources();
	    DisplayMetrics dm = res.getDisplayMetrics();
	    Configuration conf = res.getConfiguration();
	    conf.locale = myLocale;
	    // Because onCreate calls this after setContentView, views already inflated keep their
	    // text; resources read afterwards, such as spinner rows and the no_data_found toast,
	    // follow the new locale.
	    res.updateConfiguration(conf, dm);
	}
	
	/**
	 * Handles both form buttons: submit validates the two text boxes and starts the create task,
	 * and cancel goes back to VoiceOfEmployeeNew.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btnVoeCompFormSubmit)
		{
			// The trimmed text is kept in fields because the create task reads these fields, not
			// the boxes, while it runs.
			voeDesc = medtVoeSummary.getText().toString().trim();
			voeExplain = medtVoeExpComplaint.getText().toString().trim();
			
			// Both checks run independently, so with both boxes blank the user sees two toasts,
			// summary first.
			if(voeDesc.length() <= 0)
			{
				Toast.makeText(getApplicationContext(), strFillSummary, Toast.LENGTH_LONG).show();
			}
			
			if(voeExplain.length() <= 0)
			{
				Toast.makeText(getApplicationContext(), strExplaintion, Toast.LENGTH_LONG).show();
			}
			
			// A whitespace-only entry trims to zero length and blocks the submit like an empty
			// one.
			if(voeDesc.length() > 0 && voeExplain.length() > 0)
			{
				new CreateVoiceOfEmployeeIncidentId().execute();
				
				// Clearing the boxes right after starting the task does not change the request; if
				// the create fails, onPostExecute puts the text back.
				medtVoeExpComplaint.setText("");
				medtVoeSummary.setText("");
			}
		}
		else if(v.getId() == R.id.btnVoeCompFormCancel)
		{
			// Starts the other screen without finishing this one.
			Intent int_cancel = new Intent(getApplicationContext(), VoiceOfEmployeeNew.class);
			startActivity(int_cancel);
		}
	}
}
