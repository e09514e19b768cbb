/*
 * Shows the attachment screen and starts a separate upload activity from each of its two image
 * buttons: the gallery button opens VoiceOfEmployeeUploadGalleryImage and the camera button opens
 * VoiceOfEmployeeUploadCameraImage.
 */
package com.tellevia.voe.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

public class VoiceOfEmployeeAttachment extends Activity 
{
	private ImageButton mimageBtnCameraAttachment;
	private ImageButton mimageBtnGalleryAttachment;
	
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attachement);
		
		mimageBtnCameraAttachment=(ImageButton)findViewById(R.id.imageBtnCameraAttachment);
		mimageBtnGalleryAttachment=(ImageButton)findViewById(R.id.imageBtnGalleryAttachment);
		mimageBtnCameraAttachment.setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					}
				}
				);
		mimageBtnGalleryAttachment.setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i_gallery=new Intent(getApplicationContext(),VoiceOfEmployeeUploadGalleryImage.class);
						startActivity(i_gallery);
					}
				}
				);
		  // A view keeps only its most recent click listener, so this listener replaces the empty
		  // one set on the camera button earlier, and a camera tap starts the camera upload
		  // screen.
		  mimageBtnCameraAttachment.setOnClickListener(new View.OnClickListener() {

	        	public void onClick(View v) {
	        		// Perform action on click   
	        		Intent i_camera=new Intent(getApplicationContext(),VoiceOfEmployeeUploadCameraImage.class);
					startActivity(i_camera);
	        	}
	        });
	}
	
}
