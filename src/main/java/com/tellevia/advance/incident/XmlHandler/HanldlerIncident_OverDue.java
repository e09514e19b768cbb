package com.tellevia.advance.incident.XmlHandler;

import android.util.Log;

import com.tellevia.advance.incident.utils.IncidentsOverDueDetails;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Over Due Incident List parsing
 */
public class HanldlerIncident_OverDue extends DefaultHandler{
	
	/**
	 * Gets one entry each time a table11 element closes, in document order. It stays empty if the
	 * input has none.
	 */
	public List<IncidentsOverDueDetails> incidentOverDueDetails = new ArrayList<IncidentsOverDueDetails>();

	 private boolean in_NewDataSet = false;
	 private boolean in_table11 = false;
	 private boolean in_IncidentID = false;
	 private boolean in_Summary = false;
	 private boolean in_Status = false;
	 private boolean in_Assigned_x0020_To= false;
	 private boolean in_Contact= false;
	 private boolean in_Date= false;
	 
	
	 /**
	  * These are static, so all instances of this handler share them, and they are cleared
	  * when a row starts.
	  */
	 public static  String IncidentID;
	 public static  String Summary;
	 public static  String Status;
	 public static  String Assigned;
	 public static  String Contact;
	 public static  String Date;
	 
     /**
      * Returns the live list rather than a copy.
      */
     public List<IncidentsOverDueDetails> getIncidentOverDueDetails(){
    	 return incidentOverDueDetails;
     }
	
	    @Override
	    public void startDocument() throws SAXException {
	    	
	    }

	    @Override
	    public void endDocument() throws SAXException {

	    }

		/**
		 * Matches on localName only, so the parser must be namespace aware for any flag to be
		 * raised. Created_x0020_On is the element whose text is kept as Date.
		 */
		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes)
				throws SAXException {
			
			// When the tag is found use boolean if/else loops to determine which tag is found
			if(localName.equals("table11")){
				 //tag section is found
				this.in_table11 = true;
				IncidentID = Summary = Status = Assigned = Contact = Date = "";
			}else if(localName.equals("IncidentID")){
				this.in_IncidentID = true;
			}else if(localName.equals("Summary")){
				this.in_Summary = true;
			}else if(localName.equals("Status")){
				this.in_Status = true;
			}else if(localName.equals("Assigned_x0020_To")){
				this.in_Assigned_x0020_To = true;
			}else if(localName.equals("Contact")){
				this.in_Contact = true;
			}else if(localName.equals("Created_x0020_On")){
				this.in_Date = true;
			}
		}
		/**
		 * Only the first raised flag in this chain receives the text of a call.
		 */
		@Override
		public void characters(char[] ch, int start, int length) throws SAXException {
			// This call happens In between the tags
			if(this.in_IncidentID){
				IncidentID += new String(ch, start, length); // This allows you to gather the value found in the tag section
				Log.v("ID:",""+IncidentID);
			}else if(this.in_Summary){
				Summary += new String(ch, start, length);
				Log.v("Summary:",""+Summary);
			}else if(this.in_Status){
				Status += new String(ch, start, length);
				Log.v("STATUS:",""+Status);
			}else if(this.in_Assigned_x0020_To){
				Assigned += new String(ch, start, length);
				Log.v("ASSIGNED:",""+Assigned);
			}else if(this.in_Contact){
				Contact += new String(ch, start, length);
				Log.v("CONTACT:",""+Contact);
			}else if(this.in_Date){
				Date += new String(ch, start, length);
				Log.v("Date:",""+Date);
			}
		}
	    
	    /**
	     * A row is built when table11 closes, so its field elements must all close before it.
	     */
	    @Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			// This is where each element ends so you can inform the program to turn the if statement in the startElement off.
			if(localName.equals("table11")){
				this.in_table11 = false;
				// These logs print the row's values just before it is built; Date is not among
				// them.
				Log.w("InC_ID::::::::",""+IncidentID);
				Log.w("InC_Summary::::::::",""+Summary);
				Log.w("InC_Status::::::::",""+Status);
				Log.w("InC_Assigned::::::::",""+Assigned);
				Log.w("InC_Contatc::::::::",""+Contact);
				// The argument order must match the constructor: id, summary, status, assigned,
				// contact, date.
				IncidentsOverDueDetails data= new IncidentsOverDueDetails(IncidentID,Summary,Status,Assigned,Contact,Date); // consolidating all strings into the IncidentsOverDueDetails class
				incidentOverDueDetails.add(data); // Adding the IncidentsOverDueDetails object with all the strings to our list
			}else if(localName.equals("IncidentID")){
				this.in_IncidentID = false;
			}else if(localName.equals("Summary")){
				this.in_Summary = false;
			}else if(localName.equals("Status")){
				this.in_Status = false;
			}else if(localName.equals("Assigned_x0020_To")){
				this.in_Assigned_x0020_To = false;
			}else if(localName.equals("Contact")){
				this.in_Contact = false;
			}else if(localName.equals("Created_x0020_On")){
				this.in_Date = false;
			}
		}
}
