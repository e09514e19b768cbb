package com.tellevia.advance.incident.XmlHandler;

import android.util.Log;

import com.tellevia.advance.incident.utils.IncidentsOpenResolutionDetails;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Open Incident Resolution List parsing
 */
public class HanldlerIncident_OpenResolution extends DefaultHandler{
	
	/**
	 * Filled with one entry each time a table1 element closes, in document order. It stays empty
	 * if the input has no table1 element.
	 */
	public List<IncidentsOpenResolutionDetails> incidentOpenResolutionDetails = new ArrayList<IncidentsOpenResolutionDetails>();

	 private boolean in_NewDataSet = false;
	 private boolean in_table1 = false;
	 private boolean in_IncidentID = false;
	 private boolean in_Service = false;
	 private boolean in_Summary = false;
	 private boolean in_Status = false;
	 private boolean in_Assigned_x0020_To= false;
	 private boolean in_Priority= false;
	 private boolean in_Attachments= false;
	 
	 
	 /**
	  * These are static, so every instance of this handler shares them. They are cleared when
	  * a row starts and keep their last values after parsing ends.
	  */
	 public static  String Res_IncidentID;
	 public static  String Res_Service;
	 public static  String Res_Summary;
	 public static  String Res_Status;
	 public static  String Res_Usertype;
	 public static  String Res_Priority;
	 public static  String res_Attachments;
	
	 
     /**
      * Returns the live list rather than a copy, so the caller sees anything added later.
      */
     public List<IncidentsOpenResolutionDetails> getIncidentOpenResolutionDetails(){
    	 return incidentOpenResolutionDetails;
     }
	
	    @Override
	    public void startDocument() throws SAXException {
	    	
	    }

	    @Override
	    public void endDocument() throws SAXException {

	    }

		/**
		 * Matches on localName only, so the parser must report local names, which means it must be
		 * namespace aware. Otherwise no flag is ever raised. Tag names carry _x0020_ where the
		 * sent element name has a space.
		 */
		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes)
				throws SAXException {
			
			// When the tag is found use boolean if/else loops to determine which tag is found
			if(localName.equals("table1")){
				 //tag section is found
				this.in_table1 = true;
				Res_IncidentID = Res_Service = Res_Summary = Res_Status = Res_Usertype = Res_Priority = res_Attachments = "";
			}else if(localName.equals("IncidentID")){
				this.in_IncidentID = true;
			}else if(localName.equals("Service")){
				this.in_Service = true;
			}else if(localName.equals("Summary")){
				this.in_Summary = true;
				Res_Summary = "";
			}else if(localName.equals("Status")){
				this.in_Status = true;
			}else if(localName.equals("Assigned_x0020_To")){
				this.in_Assigned_x0020_To = true;
			}else if(localName.equals("Priority")){
				this.in_Priority = true;
			}else if(localName.equals("Attachments")){
				this.in_Attachments = true;
			}
		}
		/**
		 * Only the first raised flag in this chain is checked, so each call stores text into a
		 * single field.
		 */
		@Override
		public void characters(char[] ch, int start, int length) throws SAXException {
			// This call happens In between the tags
			if(this.in_IncidentID){
				Res_IncidentID += new String(ch, start, length); // This allows you to gather the value found in the tag section
				Log.v("ID:",""+Res_IncidentID);
			}else if(this.in_Service){
				Res_Service += new String(ch, start, length);
				Log.v("Services:",""+Res_Service);
			}else if(this.in_Summary){
				Res_Summary += new String(ch, start, length);
				Log.v("Summary:",""+Res_Summary);
			}else if(this.in_Status){
				Res_Status += new String(ch, start, length);
				Log.v("Status:",""+Res_Status);
			}else if(this.in_Assigned_x0020_To){
				Res_Usertype += new String(ch, start, length);
				Log.v("UserType:",""+Res_Usertype);
			}else if(this.in_Priority){
				Res_Priority += new String(ch, start, length);
				Log.v("Priority:",""+Res_Priority);
			}else if(this.in_Attachments){
				res_Attachments += new String(ch, start, length);
				Log.v("res_Attachments:",""+res_Attachments);
			}
		}
	    
	    /**
	     * The row is built from the static fields when table1 closes. Each field element of a row
	     * must therefore close before its table1 does.
	     */
	    @Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			// This is where each element ends so you can inform the program to turn the if statement in the startElement off.
			if(localName.equals("table1")){
				this.in_table1 = false;
				// The argument order must match the constructor. Assigned_x0020_To text is passed
				// as the user value, after status and before priority.
				IncidentsOpenResolutionDetails data= new IncidentsOpenResolutionDetails(
						
						Res_IncidentID,Res_Service,Res_Summary,Res_Status,Res_Usertype,Res_Priority,res_Attachments); // consolidating all strings into the IncidentsOpenResolutionDetails class
				incidentOpenResolutionDetails.add(data); // Adding the IncidentsOpenResolutionDetails object with all the strings to our list
			}else if(localName.equals("IncidentID")){
				this.in_IncidentID = false;
			}else if(localName.equals("Service")){
				this.in_Service = false;
			}else if(localName.equals("Summary")){
				this.in_Summary = false;
			}else if(localName.equals("Status")){
				this.in_Status = false;
			}else if(localName.equals("Assigned_x0020_To")){
				this.in_Assigned_x0020_To = false;
			}else if(localName.equals("Priority")){
				this.in_Priority = false;
			}else if(localName.equals("Attachments")){
				this.in_Attachments = false;
			}
		}
}
