/*
 * Lets the user take a photo with the camera app, show it, and send it as Base64 text in a SOAP
 * call that attaches it to an incident. onCreate reads the server address, user and incident
 * values from several shared preference files; the photo button inserts a MediaStore entry and
 * asks the camera to write into its URI. onActivityResult looks up that entry's id and file path,
 * LoadImagesFromSDCard decodes the bitmap off the main thread and then encodes the file into the
 * static convertBase64String. The attach button takes the file name from the last path segment and
 * runs UploadImageHttpTask, which opens a confirmation dialog when the server answers true. The
 * static captureImagePath and convertBase64String carry state between these steps, so a photo must
 * be loaded before attaching.
 */
package com.tellevia.voe.android;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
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

/** Captures an image with the camera and uploads it to the server as an attachment of the new incident.**/
public class VoiceOfEmployeeUploadCameraImage extends Activity implements OnClickListener
{
	/**
	 * Each handle points to its own preference file, read once in onCreate.
	 */
	private SharedPreferences sp_incident_id,sp_user_type,sp_emp_code,sp_emp_code2 , sp_emp_name,sp_url,sp_name,sp_newIncidentId;

	/**
	 * Endpoint for the SOAP transport; falls back to the literal default when the ConnectURL key
	 * is absent.
	 */
	public String SOAP_ADDRESS;
	/**
	 * Written by the upload task's background step and read in its onPostExecute; holds either the
	 * SOAP result or exception text.
	 */
	Object response;
	/**
	 * Of these, only NewIncidentId (sent as incid_no and shown in the dialog) and UserNameType
	 * (sent as userid) are used beyond logging.
	 */
	private String NewIncidentId, TELLEVIA_User_Type, Incident_ID,UserName,UserNameType,Affected_Emp_Code,Affected_Emp_Code_Search;

	public final String NAMESPACE = "http://tempuri.org/";
	public final String SOAP_ACTION_USER_ATTACHMENT = "http://tempuri.org/PhoneAppFileAttach_AndroidSEC";
	public final String OPERATION_NAME_USER_ATTACHMENT="PhoneAppFileAttach_AndroidSEC";

	private Button buttonLoadImage , mimagebtnCancel,imageBtn_Attachment;
	/**
	 * Holds the segments of the captured file path; cleared before each split so its last element
	 * is the current file name.
	 */
	private ArrayList save_Path=new ArrayList();
	/**
	 * Set by convertImageUriToFile and reset to null when loading or encoding fails; being static,
	 * it is shared by all instances of this activity in the process.
	 */
	private static String captureImagePath = null;
	private static String convertBase64String = null;
	/**
	 * The MediaStore entry the camera writes into; kept across recreation through the saved
	 * instance state.
	 */
	Uri imageUri = null ;
	private ImageView showImg = null;	
	/*************Camera invoke declaration here as VoiceOfEmployeeUploadCameraImage******************************/

	VoiceOfEmployeeUploadCameraImage CameraActivity = null;
	/**
	 * Matched in onActivityResult to recognise the camera's result.
	 */
	static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1;
	/*************Camera invoke code end****************************************/

	Bitmap mBitmap;
	/**
	 * Kept as a field so the Yes listener can cancel the same dialog.
	 */
	Dialog dialog;
	/**
	 * Kept as a field so the upload task's onPostExecute can dismiss the dialog shown in
	 * onPreExecute.
	 */
	private ProgressDialog pd;
	/**
	 * Last path segment of the captured file, sent as fname.
	 */
	private Object imageName = null;
	/**
	 * False switches the screen to Arabic; the default true keeps English.
	 */
	private boolean atpref;
	Locale myLocale;
	
	@Override

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_image_upload);
		sp_url = getSharedPreferences("ConnectURL", Context.MODE_PRIVATE);
		SOAP_ADDRESS = sp_url.getString("ConnectURL_SAVE","iit").toString().trim();
		Log.v("URL", ""+SOAP_ADDRESS);
		sp_user_type = getSharedPreferences("TELLEVIA_USERTYPE", Context.MODE_PRIVATE);
		TELLEVIA_User_Type = sp_user_type.getString("TELLEVIA_USERTYPE_SAVE","iit");

		sp_incident_id = getSharedPreferences("Inc_ID", Context.MODE_PRIVATE);
		Incident_ID = sp_incident_id.getString("spf_Inc_ID_Save","iit");

		sp_emp_code = getSharedPreferences("Affected_Emp_Code", Context.MODE_PRIVATE);
		Affected_Emp_Code = sp_emp_code.getString("Affected_Emp_Code_Save","iit");

		sp_emp_name = getSharedPreferences("USERTYPE", Context.MODE_PRIVATE);
		UserNameType = sp_emp_name.getString("UserType_Save","iit");

		sp_emp_code2 = getSharedPreferences("CreateUserSearch", Context.MODE_PRIVATE);
		Affected_Emp_Code_Search = sp_emp_code2.getString("spf_CreateUserSearch_Save","iit");


		sp_name = getSharedPreferences("USERNAME", Context.MODE_PRIVATE);
		UserName = sp_name.getString("USERNAME_SAVE","iit");

		sp_newIncidentId = getSharedPreferences("NEW_INCIDENT_ID",Context.MODE_PRIVATE);
		NewIncidentId = sp_newIncidentId.getString("NEW_INCIDENT_ID_SAVE", "iit");

		Log.v("V0", ""+TELLEVIA_User_Type.toString());
		Log.v("V1", ""+Affected_Emp_Code.toString());
		Log.v("V2", ""+UserNameType.toString());
		Log.v("V3", ""+Affected_Emp_Code_Search.toString());
		Log.v("V4", ""+Incident_ID.toString());
		Log.v("V5", ""+UserName.toString());
		Log.v("V6", ""+NewIncidentId.toString());
        

		/*********Camera invoke code start VoiceOfEmployeeUploadCameraImage ****************/
		CameraActivity = this;
		if (savedInstanceState != null)
		{
			imageUri = savedInstanceState.getParcelable("imageUri");
		}

		showImg = (ImageView) findViewById(R.id.showImg);
		buttonLoadImage = (Button) findViewById(R.id.photo);
		imageBtn_Attachment = (Button) findViewById(R.id.imageBtnAttachment);
		mimagebtnCancel = (Button) findViewById(R.id.imagebtnCancel);
		// Cancel and Attach go through this activity's onClick; the photo button has its own
		// listener.
		mimagebtnCancel.setOnClickListener(this);
		imageBtn_Attachment.setOnClickListener(this);

		buttonLoadImage.setOnClickListener(new OnClickListener() 
		{

			public void onClick(View v) 
			{
				String fileName = "VoECamera_Image.jpg";
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.TITLE, fileName);
				values.put(MediaStore.Images.Media.DESCRIPTION, "Image capture by camera");
				// Creates an empty image row and returns its content URI, which the camera app
				// then fills with the picture.
				imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
				// The result arrives in onActivityResult with request code 1.
				startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);

			}
		});
		/*********Camera invoke  code end VoiceOfEmployeeUploadCameraImage ****************/
		
		SharedPreferences shprf = this.getSharedPreferences("com.tellevia.voe.android.Settings_preferences",MODE_PRIVATE);
		atpref = shprf.getBoolean("atpref", true);
		Log.v("STATE:",""+atpref);
		// The three progress strings get their English values when the instance is constructed,
		// before onCreate, so these assignments replace them for this instance.
		if (!atpref) {
			setLocale("ar");
			strPlsWait = "\u0646\u0631\u062c\u0648 \u0627\u0644\u0625\u0646\u062a\u0638\u0627\u0631";
			strLoading = "\u0642\u064a\u062f \u0627\u0644\u062a\u062d\u0645\u064a\u0644...";
			strUploading = "\u062a\u062d\u0645\u064a\u0644";
		}
			
		
	}
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// The activity may be recreated while the camera app is open; onCreate restores the URI
		// that the camera writes into.
		outState.putParcelable("imageUri", imageUri);
	}

	/**
	 * The layout is inflated before this runs, so its texts were already resolved; string
	 * resources looked up afterwards, such as the toast messages, follow the new locale.
	 */
	public void setLocale(String lang)
	{
		myLocale = new Locale(lang);
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = myLocale;
		res.updateConfiguration(conf, dm);

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{


		/************Handles the result of the camera invocation*****************/

		if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) 
		{
			if (resultCode == RESULT_OK) 
			{
				// Besides returning the image id as text, this sets captureImagePath; with no
				// matching row it returns "0" and leaves the path unchanged.
				String imageId = convertImageUriToFile(imageUri, CameraActivity);

				LoadImagesFromSDCard loadImagesFromSDCard = new LoadImagesFromSDCard();
				// The id is passed as text and turned back into a content URI in the background
				// step.
				loadImagesFromSDCard.execute(""+imageId);

			} 
			else if (resultCode == RESULT_CANCELED) 
			{
				// Cancelled and any other non-OK result show the same toast and load nothing.
				Toast.makeText(this, " Picture was not taken ", Toast.LENGTH_SHORT).show();
			} 
			else 
			{
				Toast.makeText(this, " Picture was not taken ", Toast.LENGTH_SHORT).show();
			}

			/***********End for the camera invocation code**************************/

		}
	}


	/**
	 * Shown after a successful upload: Yes only closes the dialog, while Cancel starts
	 * VoiceOfEmployeeNew with CLEAR_TOP, which finishes activities above an existing instance of
	 * it in the task.
	 */
	public void DialogAlertForAttachFile()
	{
		dialog = new Dialog(VoiceOfEmployeeUploadCameraImage.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_dialog_attachfile);
		TextView tv_inc_id = (TextView) dialog.findViewById(R.id.txtIncidentId);
		tv_inc_id.setText(NewIncidentId);
		Button tv_yes = (Button) dialog.findViewById(R.id.btnYes);
		tv_yes.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		Button tv_cancel = (Button) dialog.findViewById(R.id.btnCancel);
		tv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
						Intent canceldialogupload=new Intent(VoiceOfEmployeeUploadCameraImage.this,VoiceOfEmployeeNew.class);
						canceldialogupload.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						canceldialogupload.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(canceldialogupload);
				
			}
		});
		dialog.show();

	}

	/********************Class code for the camera invocation on sdcard***********************/
	public class LoadImagesFromSDCard extends AsyncTask<String, Void, Void> 
	{

		/**
		 * Created with the task, so each execution has its own dialog.
		 */
		private ProgressDialog progressDialog = new ProgressDialog(VoiceOfEmployeeUploadCameraImage.this);

		protected void onPreExecute() 
		{
			progressDialog.setMessage(strLoading);
			progressDialog.show();
		}

		protected Void doInBackground(String... urls) 
		{
			Bitmap bitmap = null;
			Uri uri = null;


			try 
			{

				// For id 42 this gives the external images URI with "/42" appended; if that entry
				// cannot be opened, openInputStream throws FileNotFoundException, caught below as
				// an IOException.
				uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + urls[0]);

				bitmap = BitmapFactory
						.decodeStream(getContentResolver().openInputStream(uri));

				// decodeStream returns null for data it cannot decode; then mBitmap keeps whatever
				// picture it held before.
				if (bitmap != null) 
				{
					// Written on the background thread and read in onPostExecute, which runs on
					// the main thread after this method returns.
					mBitmap = bitmap;

				}
			} 
			catch (IOException e) 
			{
				// Once the task is cancelled, onPostExecute is not called; onCancelled closes the
				// dialog instead.
				cancel(true);
			}

			return null;

		}

		protected void onCancelled()
		{
			progressDialog.dismiss();
			// The picture was not loaded, so no earlier picture's data goes out under its path.
			captureImagePath = null;
		}

		protected void onPostExecute(Void unused)
		{

			progressDialog.dismiss(); 
			// Encoding runs only when some bitmap is present; the file encoded is whichever path
			// convertImageUriToFile last stored.
			if (mBitmap != null)
			{
				showImg.setImageBitmap(mBitmap);
				try {

					/**********Convert to base64 start here****************/

					fileToBase64(captureImagePath);

					/**********Convert to base64 end here****************/

				} 
				catch (IOException e)
				{
					e.printStackTrace();
					// convertBase64String still holds an earlier picture or null. With no path,
					// Attach asks for a picture and uploads nothing.
					captureImagePath = null;
				}
			}
		}

	}

	/********************End Class code for the camera invocation on sdcard***********************/

	public static String convertImageUriToFile(Uri imageUri, Activity activity)
	{
		Cursor cursor = null;
		int imageID = 0;

		String[] CONTENT_PROJECTION = { MediaStore.MediaColumns.DATA,
			MediaStore.Images.ImageColumns._ID,
			MediaStore.Images.ImageColumns._ID,
			MediaStore.Images.ImageColumns.ORIENTATION
		};
		// managedQuery ties the cursor to the activity's lifecycle; the URI selects the single
		// entry the camera wrote.
		cursor = activity.managedQuery(imageUri,
				CONTENT_PROJECTION, null, null, null);

		// A missing column throws IllegalArgumentException.
		int imageIdCol = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID);

		int dataCol = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);

		int count = cursor.getCount();

		// With no rows the toast is the only effect, and the caller gets "0".
		if (count == 0) 
		{
			Toast.makeText(activity, "No image...!", Toast.LENGTH_LONG).show();
		}

		else 
		{
			if (cursor.moveToFirst()) {

				imageID = cursor.getInt(imageIdCol);

				// Stored in the static field, which the loading task and the attach button read
				// later.
				captureImagePath = cursor.getString(dataCol);

			}
		}
		return "" + imageID;
	}

	/**
	 * Reads the whole file into memory and then encodes it; Base64 text is about four thirds the
	 * size, so a 3,000,000-byte photo becomes about 4,000,000 characters.
	 */
	public static String fileToBase64(String path) throws IOException 
	{
		byte[] bytes = fileToByteArray(path);
		// The field is what the upload reads.
		convertBase64String = Base64.encodeBytes(bytes);
		return convertBase64String;
	}

	public static byte[] fileToByteArray(String path) throws IOException 
	{
		byte[] data;
		// For a missing file, length is 0 and the FileInputStream constructor throws
		// FileNotFoundException, which propagates to the caller.
		File imagefile = new File(path);
		data = new byte[(int) imagefile.length()];
		FileInputStream fis = new FileInputStream(imagefile);
		fis.read(data);
		fis.close();
		return data;
	}



	public void onClick(View v) 
	{
		// Both ids are checked separately; as they differ, at most one branch runs per click.
		if(v.getId()==R.id.imagebtnCancel)
		{
			Intent cancelButton=new Intent(this,VoiceOfEmployeeNew.class);
			cancelButton.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			cancelButton.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(cancelButton);

		}

		if(v.getId()==R.id.imageBtnAttachment)
		{
			// mBitmap is set only after a successful decode, so a null value means no photo has
			// been loaded yet.
			if (mBitmap != null) 
			{

				try 
				{

					// A null path here means the last load or encode failed.
					if (captureImagePath != null &&  showImg != null) 
					{

						String response_line=null;

						// the file name is the last segment of the captured image path
						StringTokenizer stringTokenizer = new StringTokenizer(captureImagePath.trim(),"/"); 

						// Drops segments left from an earlier attach so the last element belongs
						// to this path.
						save_Path.clear();

						while(stringTokenizer.hasMoreElements()) 
						{ 
							response_line = stringTokenizer.nextElement().toString();
							save_Path.add(response_line); 
						}

						// For "/storage/emulated/0/DCIM/Camera/123.jpg" the tokens end with
						// "123.jpg", which becomes the file name.
						imageName = getSave_Path().get(save_Path.size()-1);

					}

					else
					{
						// Returning here keeps the upload from starting.
						Toast.makeText(getApplicationContext(),R.string.plsupload_imagefrom_camera,3000).show();
						return;
					}
				} 
				catch (Exception e) 
				{
					// Any exception during the name extraction is shown as text, and nothing is
					// uploaded.
					Toast.makeText(getApplicationContext(), ""+e.toString(), Toast.LENGTH_LONG).show();
					return;
				}			

				/*****************************Code for the camera invocation image upload on server*****************/	

				UploadImageHttpTask task = new UploadImageHttpTask();
				// Each click builds a new task, since an AsyncTask runs only once.
				task.execute();

				/****************************End Code for the camera invocation image upload on server**************/

			} 
			else
			{
				Toast.makeText(getApplicationContext(),R.string.no_image_select,3000).show();
			}		
		}

	}
	/**
	 * Returns the list itself, not a copy.
	 */
	public ArrayList getSave_Path()
	{
		return save_Path;
	}


	/*****************************Task for the camera invocation image upload on server*****************/	

	private String strPlsWait="Please Wait";
	/**
	 * English defaults, replaced in onCreate when atpref is false.
	 */
	private String strLoading="Loading...";
	private String strUploading="Uploading...";

	/**
	 * Runs the SOAP attachment call in the background and reports the outcome on the main thread.
	 */
	private class UploadImageHttpTask extends AsyncTask<Void, Void, Void> 
	{

		@Override
		protected void onPreExecute() 
		{
			// Not cancelable, so the user cannot dismiss it while the call is running.
			pd = ProgressDialog.show(VoiceOfEmployeeUploadCameraImage.this, strPlsWait, strUploading);
			pd.setIcon(R.drawable.logo_smartdesk_pro);
			pd.setCancelable(false);
		}

		@Override
		protected Void doInBackground(Void... params) 
		{

			// The request is named after the operation in the tempuri namespace; its properties
			// are the call's parameters, in the order added.
			SoapObject request = new SoapObject(NAMESPACE, OPERATION_NAME_USER_ATTACHMENT);
			PropertyInfo pi=new PropertyInfo();
			pi.setName("incid_no");
			// The incident id is sent as the text read from preferences, declared with Integer
			// type.
			pi.setValue(NewIncidentId);
			pi.setType(Integer.class);
			request.addProperty(pi);

			PropertyInfo pi1=new PropertyInfo();
			pi1.setName("fname");
			// imageName is always set by onClick before this task is started.
			pi1.setValue(imageName.toString().trim());
			pi1.setType(String.class);
			request.addProperty(pi1);

			PropertyInfo pi2=new PropertyInfo();
			pi2.setName("fdata");
			pi2.setValue(convertBase64String);
			pi2.setType(String.class);
			request.addProperty(pi2);

			PropertyInfo pi3=new PropertyInfo();
			pi3.setName("userid");
			pi3.setValue(UserNameType);
			pi3.setType(String.class);
			request.addProperty(pi3);

			PropertyInfo pi4=new PropertyInfo();
			pi4.setName("sequence");
			// Sequence and comp are sent as fixed values.
			pi4.setValue(1);
			pi4.setType(Integer.class);
			request.addProperty(pi4);

			PropertyInfo pi5=new PropertyInfo();
			pi5.setName("comp");
			pi5.setValue(100);
			pi5.setType(Integer.class);
			request.addProperty(pi5);


			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// Makes ksoap2 format the request the way .NET web services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE httpTransport = new HttpTransportSE(SOAP_ADDRESS);

			try 
			{
				// Blocks until the server answers, which is why it runs off the main thread.
				httpTransport.call(SOAP_ACTION_USER_ATTACHMENT, envelope);
				response = envelope.getResponse();
				Log.v("RESPONSE Incident Create:", "" + envelope.getResponse().toString());


			}
			catch (Exception exception) 
			{
				// After a failure, response holds the exception text, so onPostExecute shows no
				// dialog but that text in a toast.
				response = exception.toString();
				Log.v("Error:", ""	+ response);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) 
		{
			// The progress dialog is closed before either outcome is shown.
			pd.dismiss();
			// Only a response of "true", in any case, opens the confirmation dialog. Any other
			// result is shown in a toast.
			if(response.toString().trim().equalsIgnoreCase("true"))
			{
				DialogAlertForAttachFile();
			}
			else
			{
				Toast.makeText(getApplicationContext(), ""+response, Toast.LENGTH_LONG).show();
			}
		}

	}

	/*****************************End Task for the camera invocation image upload on server*****************/	

}
