package com.tellevia.advance.complaint.XmlHandler;

import com.tellevia.advance.complaint.utils.VoiceOfEmployeeComplaintType;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that builds one complaint type per table1 element, from the incident_types and
 * description texts inside it.
 */
public class HanldlerComplaintGetComplaintType extends DefaultHandler {
	
	
	public List<VoiceOfEmployeeComplaintType> comp_GetCategory = new ArrayList<VoiceOfEmployeeComplaintType>();
	
	public String  incident_types,description;
	
	public List<VoiceOfEmployeeComplaintType> getComp_GetCategory(){
		return comp_GetCategory;
	}
	
	private boolean in_NewDataSet = false;
	private boolean in_table1 = false; 
	private boolean in_incident_types = false;
	private boolean in_description = false;
	
	
	public void startDocument() throws SAXException
	{
	
	}// Start Document ends Here..
	
	public void endDocument() throws SAXException
	{
		
	}// end Document ends Here..
	
	/**
	 * Matches on localName, which SAX fills only when the parser is namespace-aware.
	 */
	public void startElement(String namespaceURI, String localName,
            String qName, Attributes atts) throws SAXException
{
// If inside table1 the element starts..
if (localName.equals("table1")){
	in_table1 = true;
	incident_types = description = "";
//If inside incident_types the element starts..
}else if (localName.equals("incident_types")){
	in_incident_types = true;
	//If inside description the element starts..
}else if (localName.equals("description")){
	in_description = true;
	
}
}// end startElement ends Here..
	/**
	 * Text outside the two tracked elements, such as whitespace between tags, matches no flag and
	 * is dropped.
	 */
	public void characters(char[] ch, int start, int length){
	
	if(in_incident_types){
		incident_types += new String(ch, start, length);
	}else if(in_description){
		description += new String(ch, start, length);
	}
}// end of Characters..


public void endElement(String namespaceURI, String localName, String qName)
     throws SAXException
 {
 
 if (localName.equals("table1"))
 {
	 
	 in_table1 = false; 
	 // Fields are cleared when a row starts, so a row that lacks one element gets "" for it.
	 VoiceOfEmployeeComplaintType data = new VoiceOfEmployeeComplaintType( incident_types, description);
	 comp_GetCategory.add(data);
 }
 else if (localName.equals("incident_types"))
 {
	 in_incident_types = false;
 } 
 else if (localName.equals("description"))
 {
	 in_description = false;
 } 
 
}// end Element ends Here..
}
