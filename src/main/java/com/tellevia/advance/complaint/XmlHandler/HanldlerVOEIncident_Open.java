/*
 * Turns a SAX stream of table11 rows into a list of IncidentsOpenDetails, one per row, which
 * getsDetails returns. A table11 start tag clears the eight text fields. Each column tag raises
 * its own flag, and characters appends text to the field whose flag is set. The column's end tag
 * lowers that flag, and the end of table11 builds and stores the record. Matching is on localName
 * only, and the list is never cleared between parses.
 */
package com.tellevia.advance.complaint.XmlHandler;

import android.util.Log;

import com.tellevia.advance.incident.utils.IncidentsOpenDetails;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HanldlerVOEIncident_Open extends DefaultHandler {
	
	
	/**
	 * Holds one record per finished table11 row, in document order; read it after parsing ends.
	 */
	public List<IncidentsOpenDetails> incidentOpenDetails = new ArrayList<IncidentsOpenDetails>();
	
	/**
	 * Static, so these values are shared by every instance and are reset when a row starts, so
	 * a row missing a column gets "" for it.
	 */
	public static String IncidentID,IncidentType,Service,Summary,Status,Assigned,Contact, Date;
	
	public List<IncidentsOpenDetails> getsDetails(){
		return incidentOpenDetails;
	}
	
	private boolean in_NewDataSet = false;
	private boolean in_table11 = false; 
	private boolean in_IncidentID = false;
	private boolean in_VOE_x0020_TYPE = false;
	private boolean in_Service = false;
	private boolean in_Summary = false;
	private boolean in_Status = false;
	private boolean in_Assigned_x0020_To = false;
	private boolean in_Contact = false;
	private boolean in_Date = false;
	
	public void startDocument() throws SAXException
	{
	
	}// Start Document ends Here..
	
	public void endDocument() throws SAXException
	{
		
	}// end Document ends Here..
	
	public void startElement(String namespaceURI, String localName,
            String qName, Attributes atts) throws SAXException
{
// If inside table11 the element starts..
if (localName.equals("table11")){
	in_table11 = true;
	// characters appends with +=, so without this reset a row's values would follow the previous
	// row's text.
	IncidentID = IncidentType = Service = Summary = Status = Assigned = Contact = Date = "";
	}else if (localName.equals("IncidentID")){
	in_IncidentID = true;
	}else if (localName.equals("VOE_x0020_TYPE")){
		in_VOE_x0020_TYPE = true;
	}else if (localName.equals("Service")){
		in_Service = true;
	}else if (localName.equals("Summary")){
		in_Summary = true;
	}else if (localName.equals("Status")){
		in_Status = true;
	}else if (localName.equals("Assigned_x0020_To")){
		in_Assigned_x0020_To = true;
	}else if (localName.equals("Contact")){
		in_Contact = true;
	}else if (localName.equals("Created_x0020_On")){
		// The Created_x0020_On element feeds the Date field.
		in_Date = true;
	}
}// end startElement ends Here..
	/**
	 * A parser may split one element's text across calls, so each call appends; chunks "12" and
	 * "34" give "1234". Only the first raised flag in this chain gets text, and text outside
	 * column elements is dropped.
	 */
	public void characters(char[] ch, int start, int length){
	
	if(in_IncidentID){
		IncidentID += new String(ch, start, length);
		Log.v("ID:", ""+IncidentID);
	}else if(in_VOE_x0020_TYPE){
		IncidentType += new String(ch, start, length);
		Log.v("IncidentType:", ""+IncidentType);
	}else if(in_Service){
		Service += new String(ch, start, length);
		Log.v("Service:", ""+Service);
	}else if(in_Summary){
		Summary += new String(ch, start, length);
		Log.v("Summary:", ""+Summary);
	}else if(in_Status){
		Status += new String(ch, start, length);
		Log.v("STATUS:", ""+Status);
	}else if(in_Assigned_x0020_To){
		Assigned += new String(ch, start, length);
		Log.v("ASSIGNED:", ""+Assigned);
	}else if(in_Contact){
		Contact += new String(ch, start, length);
		Log.v("CONTACT:", ""+Contact);
	}else if(in_Date){
		Date += new String(ch, start, length);
		Log.v("Date:", ""+Date);
	}
	
}// end of Characters..


public void endElement(String namespaceURI, String localName, String qName)
     throws SAXException
 {
 
 if (localName.equals("table11"))
 {
	 
	 in_table11 = false; 
	 Log.w("InC_ID::::::::",""+IncidentID);
	 Log.w("Service::::::::",""+Service);
	 Log.w("InC_Summary::::::::",""+Summary);
	 Log.w("InC_Status::::::::",""+Status);
	 Log.w("InC_Assigned::::::::",""+Assigned);
	 Log.w("InC_Contatc::::::::",""+Contact);
	 // Arguments must follow the constructor's order of id, type, service, summary, status,
	 // assigned, contact, date, or columns land in the wrong fields.
	 IncidentsOpenDetails data = new IncidentsOpenDetails( IncidentID, IncidentType, Service, Summary, Status, Assigned,Contact, Date);
	 incidentOpenDetails.add(data);
 }
 else if (localName.equals("IncidentID"))
 {
	 // Lowering each flag at its end tag keeps later text, such as whitespace before the next tag,
	 // out of this field.
	 in_IncidentID = false;
 } 
 else if (localName.equals("VOE_x0020_TYPE"))
 {
	 in_VOE_x0020_TYPE = false;
 } 
 else if (localName.equals("Service"))
 {
	 in_Service = false;
 } 
 else if (localName.equals("Summary"))
 {
	 in_Summary = false;
 }
 else if (localName.equals("Status"))
 {
	 in_Status = false;
 }
 else if (localName.equals("Assigned_x0020_To"))
 {
	 in_Assigned_x0020_To = false;
 }
 else if (localName.equals("Contact"))
 {
	 in_Contact = false;
 }
 else if (localName.equals("Created_x0020_On"))
 {
	 in_Date = false;
 }

 
 
}// end Element ends Here..
}
