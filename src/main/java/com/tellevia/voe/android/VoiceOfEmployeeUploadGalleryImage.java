/*
 * Lets the user pick an image from the gallery, shows it, and uploads it as Base64 text to a SOAP
 * service for an incident. onCreate reads the service address, user and incident values from
 * several SharedPreferences and wires three buttons. The picker's result comes back through
 * onActivityResult to getPath, which finds the file path, stores the file's Base64 text in the
 * static convertBase64String and decodes a preview bitmap. Attach takes the file name from that
 * path, and UploadImageHttpTask then sends the id, name, data and user off the main thread and
 * reports the reply. The fields filePath, bitmap, imageName, convertBase64String and response
 * carry state between these steps, so an image must be picked before Attach does anything but
 * warn.
 */
package com.tellevia.voe.android;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class VoiceOfEmployeeUploadGalleryImage extends Activity implements OnClickListener {
	
    /**
     * Request code given to startActivityForResult when the picker opens.
     */
    private static final int SELECT_PICTURE = 0;
  
    /**
     * Holds the '/'-separated parts of the last attached path; onClick clears and refills it on
     * each Attach, and its last element becomes imageName.
     */
    private ArrayList save_Path = new ArrayList();
    public ArrayList getSave_Path() {
		return save_Path;
	}

	private SharedPreferences sp_url, sp_incident_id, sp_emp_code, sp_emp_code2, sp_name, sp_emp_name, sp_user_type, sp_newIncidentId;
	public String SOAP_ADDRESS;
	Dialog dialog;
	private String TELLEVIA_User_Type, Affected_Emp_Code, UserNameType, Affected_Emp_Code_Search, UserName,
	Incident_ID, NewIncidentId;
	
	public final String NAMESPACE = "http://tempuri.org/";
	public final String SOAP_ACTION_USER_ATTACHMENT = "http://tempuri.org/PhoneAppFileAttach_AndroidSEC";
	public final String OPERATION_NAME_USER_ATTACHMENT = "PhoneAppFileAttach_AndroidSEC";
	
    private ImageView imageView;
    private Button mimagebtnCancel, buttonLoadImage, imageBtn_Attachment;
    
    //UploadImage with progress bar
	Bitmap bitmap;
	private String filePath= null;
	Object response = null;
	private Object imageName;
	private ProgressDialog pd;
	/**
	 * Static, so it holds the Base64 text of the most recently read file for every instance;
	 * fileToBase64 writes it and the upload task sends it as fdata.
	 */
	private static String convertBase64String = null;
	//LANGUAGE SETTING
	private String strPlsWait = "Please Wait",strLoading = "Loading...", strUploading = "Uploading...";
	/**
	 * True by default, meaning English texts; false switches the screen to Arabic in onCreate.
	 */
	private boolean atpref;
	Locale myLocale;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_upload_image);
        
        //Getting data from sharedpref
        sp_url = getSharedPreferences("ConnectURL", MODE_PRIVATE);
        // "iit" is the fallback when no address was saved, and that string then becomes the SOAP
        // endpoint.
        SOAP_ADDRESS = sp_url.getString("ConnectURL_SAVE", "iit").toString().trim();
        Log.v("URL", ""+SOAP_ADDRESS);
        
        sp_user_type = getSharedPreferences("TELLEVIA_USERTYPE", MODE_PRIVATE);
        TELLEVIA_User_Type = sp_user_type.getString("TELLEVIA_USERTYPE_SAVE", "iit");
        
        sp_incident_id = getSharedPreferences("Inc_ID", MODE_PRIVATE);
        Incident_ID = sp_incident_id.getString("spf_Inc_ID_Save", "iit");
        
        sp_emp_code = getSharedPreferences("Affected_Emp_Code", MODE_PRIVATE);
        Affected_Emp_Code = sp_emp_code.getString("Affected_Emp_Code_Save", "iit");
        
        sp_emp_name = getSharedPreferences("USERTYPE", MODE_PRIVATE);
        UserNameType = sp_emp_name.getString("UserType_Save", "iit");
        
        sp_emp_code2 = getSharedPreferences("CreateUserSearch", MODE_PRIVATE);
        Affected_Emp_Code_Search = sp_emp_code2.getString("spf_CreateUserSearch_Save", "iit");
        
        sp_name = getSharedPreferences("USERNAME", MODE_PRIVATE);
        UserName = sp_name.getString("USERNAME_SAVE", "iit");
        
        sp_newIncidentId = getSharedPreferences("NEW_INCIDENT_ID", MODE_PRIVATE);
        NewIncidentId = sp_newIncidentId.getString("NEW_INCIDENT_ID_SAVE", "iit");
        
        Log.v("V0", ""+TELLEVIA_User_Type.toString());Log.v("V1", ""+Affected_Emp_Code.toString());
        Log.v("V2", ""+UserNameType.toString());Log.v("V3", ""+Affected_Emp_Code_Search.toString());
        Log.v("V4", ""+Incident_ID.toString());Log.v("V5", ""+UserName.toString());
        Log.v("V6", ""+NewIncidentId.toString());
        
        imageView = (ImageView) findViewById(R.id.imgView);
        mimagebtnCancel = (Button) findViewById(R.id.imagebtnCancel);
        buttonLoadImage = (Button) findViewById(R.id.buttonLoadPicture);
        imageBtn_Attachment = (Button) findViewById(R.id.imageBtnAttachment);
        mimagebtnCancel.setOnClickListener(this);
        buttonLoadImage.setOnClickListener(this);
        imageBtn_Attachment.setOnClickListener(this);
        
        //Getting Preference Data
		SharedPreferences prefs = getSharedPreferences("com.tellevia.voe.android.Settings_preferences", MODE_PRIVATE);
		atpref = prefs.getBoolean("atpref", true);
		Log.v("STATE:",""+atpref);
		// setLocale runs after setContentView, so the layout already inflated keeps its text; only
		// resources loaded afterwards, and the three progress strings swapped in here, use Arabic.
		if (atpref == false) {
			setLocale("ar");
			strPlsWait = "نرجو الإنتظار";
			strLoading = "قيد التحميل...";
			strUploading = "تحميل";
		}
		
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	 // A cancelled pick leaves the earlier bitmap, path and Base64 text in place.
    	 if (resultCode == RESULT_OK) {
         	bitmap = getPath(data.getData());
             imageView.setImageBitmap(bitmap);
         }
    }
    
    /**
     * Returns the preview bitmap but also sets filePath and, through fileToBase64,
     * convertBase64String as side effects.
     */
    private Bitmap getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        // managedQuery ties the cursor to the activity's lifecycle, so it is not closed here.
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        // A provider that answers no query, or gives no file path, leaves no picture: Attach then
        // says that no image is selected.
        if (cursor == null) {
            filePath = null;
            return null;
        }
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // Only the first row is read; a single picked item gives one row.
        cursor.moveToFirst();
        filePath = cursor.getString(column_index);
        if (filePath == null) {
            return null;
        }
        // The file's raw bytes are encoded, not the decoded bitmap, so the upload carries the
        // original file unchanged. A read failure is only printed.
        try {
			fileToBase64(filePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
        System.out.println("Image Path : " + filePath);
        // decodeFile returns null for data it cannot decode, which makes Attach report that no
        // image is selected.
        return BitmapFactory.decodeFile(filePath);
    }
    
    /**
     * Encodes through the Base64 class in this package and also stores the result in the static
     * field the upload task reads.
     */
    public static String fileToBase64(String filePath) throws IOException {
	    byte[] bytes = fileToByteArray(filePath); 
	    convertBase64String = Base64.encodeBytes(bytes);
	    return convertBase64String;
	    
	  }
	  
	  public static byte[] fileToByteArray(String filePath) throws IOException {
	    File imagefile = new File(filePath);
	    // The array is sized from the file length cast to int; a 2,048-byte file gives a
	    // 2,048-byte array filled by one read.
	    byte[] data = new byte[(int) imagefile.length()];

	    FileInputStream fis = new FileInputStream(imagefile);
	    fis.read(data);
	    fis.close();

	    return data;
	  }
    
	/**
	 * Shows a modal progress dialog on the UI thread, sends the SOAP request in the background,
	 * then dismisses the dialog and reports the outcome back on the UI thread.
	 */
	private class UploadImageHttpTask extends AsyncTask<Void, Void, Void>{
		
		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(VoiceOfEmployeeUploadGalleryImage.this, strPlsWait, strUploading);
			pd.setIcon(R.drawable.logo_smartdesk_pro);
			// Not cancelable, so the user cannot dismiss it while the request is in flight.
			pd.setCancelable(false);
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			SoapObject request = new SoapObject(NAMESPACE, OPERATION_NAME_USER_ATTACHMENT);
			PropertyInfo pi = new PropertyInfo();
			pi.setName("incid_no");
			// incid_no comes from NEW_INCIDENT_ID, the case just created.
			pi.setValue(NewIncidentId);
			// The value is the stored id string while the declared type is Integer.
			pi.setType(Integer.class);
			request.addProperty(pi);
			
			PropertyInfo pi1 = new PropertyInfo();
			pi1.setName("fname");
			// imageName is set by onClick just before this task starts.
			pi1.setValue(imageName.toString().trim());
			pi1.setType(String.class);
			request.addProperty(pi1);
			
			PropertyInfo pi2 = new PropertyInfo();
			pi2.setName("fdata");
			pi2.setValue(convertBase64String);
			pi2.setType(String.class);
			request.addProperty(pi2);
			
			PropertyInfo pi3 = new PropertyInfo();
			pi3.setName("userid");
			// userid is taken from the USERTYPE preference, not from USERNAME.
			pi3.setValue(UserNameType);
			pi3.setType(String.class);
			request.addProperty(pi3);
			
			PropertyInfo pi4 = new PropertyInfo();
			pi4.setName("sequence");
			// sequence is always 1 and comp always 100 for this screen.
			pi4.setValue(1);
			pi4.setType(Integer.class);
			request.addProperty(pi4);
			
			PropertyInfo pi5 = new PropertyInfo();
			pi5.setName("comp");
			pi5.setValue(100);
			pi5.setType(Integer.class);
			request.addProperty(pi5);
			
			// SOAP
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// Sets ksoap2's .NET-compatible encoding, matching the tempuri.org namespace of the
			// service.
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);
			HttpTransportSE se = new HttpTransportSE(SOAP_ADDRESS);
			try {
				se.call(SOAP_ACTION_USER_ATTACHMENT, envelope);
				// Written on the background thread and read in onPostExecute; AsyncTask runs
				// onPostExecute only after doInBackground returns.
				response = envelope.getResponse();
				Log.v("RESPONSE Incident Create:", ""+envelope.getResponse().toString());
			}
			catch(Exception e) {
				// On any failure the exception text replaces the reply, so onPostExecute shows it
				// in a toast.
				response = e.toString();
				Log.v("Error:", ""+response);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			pd.dismiss();
			// Only a reply of "true" (any case, trimmed) shows the success dialog; any other
			// reply, or a caught exception's text, is shown in a toast.
			if (response.toString().trim().equalsIgnoreCase("true")) {
				DialogAlertForAttachFile();
			}
			else {
				Toast.makeText(getApplicationContext(), ""+response, Toast.LENGTH_LONG).show();
			}
			
		}
		
	}
	
	/**
	 * Confirms the upload by showing the new incident id; Yes only closes the dialog, while Cancel
	 * returns to VoiceOfEmployeeNew.
	 */
	public void DialogAlertForAttachFile() {
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_dialog_attachfile);

		TextView tv_inc_id = (TextView) dialog.findViewById(R.id.txtIncidentId);
		tv_inc_id.setText(NewIncidentId);
		Button tv_yes = (Button) dialog.findViewById(R.id.btnYes);
		tv_yes.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		Button tv_cancel = (Button) dialog.findViewById(R.id.btnCancel);
		tv_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VoiceOfEmployeeUploadGalleryImage.this, VoiceOfEmployeeNew.class);
				// CLEAR_TOP removes activities above an existing VoiceOfEmployeeNew in the task
				// instead of stacking a new copy on top.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		dialog.show();
	}
	
	//LANGUAGE CHANGE CODE
	public void setLocale(String lang) { 
	   
	     // Replaces the locale in the app's resource configuration; only lookups made after this
	     // call see the new language.
	     myLocale = new Locale(lang); 
	     Resources res = getResources(); 
	     DisplayMetrics dm = res.getDisplayMetrics(); 
	     Configuration conf = res.getConfiguration(); 
	     conf.locale = myLocale; 
	     res.updateConfiguration(conf, dm);

	  	} 
  
	@Override
	public void onClick(View v) {
		
		// One listener serves all three buttons and tells them apart by view id.
		if (v.getId() == R.id.imagebtnCancel) {
			Intent intent = new Intent(this, VoiceOfEmployeeNew.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		else if (v.getId() == R.id.buttonLoadPicture) {
			Intent intent = new Intent();
	        intent.setType("image/*");
	        intent.setAction(Intent.ACTION_GET_CONTENT);
	        startActivityForResult(Intent.createChooser(intent,
	                "Select Picture"), SELECT_PICTURE);
		}
		else if (v.getId() == R.id.imageBtnAttachment) {
			
			// bitmap stays null until a pick succeeds and decodes, so this guards against
			// attaching nothing.
			if (bitmap != null) {
				try {
					if (filePath != null && imageView != null) {
						// Example: "/storage/emulated/0/DCIM/photo.jpg" splits into storage,
						// emulated, 0, DCIM, photo.jpg, and imageName becomes "photo.jpg".
						StringTokenizer stringTokenizer = new StringTokenizer(filePath.trim(), "/");
						
						save_Path.clear();
						while (stringTokenizer.hasMoreElements()) {
							String path_response = stringTokenizer.nextElement().toString();
							save_Path.add(path_response);
						}
						imageName = getSave_Path().get(save_Path.size()-1);
					}
					else {
						Toast.makeText(getApplicationContext(), R.string.plsupload_imagefrom_gallery, 3000).show();
					}
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), ""+e.toString(), Toast.LENGTH_LONG).show();
				}
				// Starts the upload with the name found above and the Base64 text stored when the
				// image was picked.
				new UploadImageHttpTask().execute();
			}
			else {
			Toast.makeText(getApplicationContext(), R.string.no_image_select, 3000).show();
			}
		}
	}
	
}
