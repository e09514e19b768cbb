package com.tellevia.advance.complaint.XmlHandler;

import android.util.Log;

import com.tellevia.advance.complaint.utils.VoiceOfEmployeeServiceType;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that builds one service type per table1 element, from its type, description and
 * category_id texts.
 */
public class HanldlerGetServiceType extends DefaultHandler {
	
	public List<VoiceOfEmployeeServiceType> voeServiceType = new ArrayList<VoiceOfEmployeeServiceType>();
	
	public String service_type,service_desc,service_category;
	
	public List<VoiceOfEmployeeServiceType> getVoeServiceType(){
		return voeServiceType;
	}
	
	private boolean in_NewDataSet = false;
	private boolean in_table1 = false; 
	private boolean in_type = false;
	private boolean in_description = false;
	private boolean in_category_id = false;
	
	
	public void startDocument() throws SAXException
	{
	
	}// Start Document ends Here..
	
	public void endDocument() throws SAXException
	{
		
	}// end Document ends Here..
	
	/**
	 * Matches on localName, which SAX fills only when the parser is namespace-aware. The tag names
	 * must match exactly.
	 */
	public void startElement(String namespaceURI, String localName,
            String qName, Attributes atts) throws SAXException
{
// If inside table1 the element starts..
if (localName.equals("table1")){
	in_table1 = true;
	service_type = service_desc = service_category = "";
//If inside type the element starts..
}else if (localName.equals("type")){
	in_type = true;
	//If inside description the element starts..
}else if (localName.equals("description")){
	in_description = true;
	//If inside category_id the element starts..
}else if (localName.equals("category_id")){
	in_category_id = true;
	
}
}// end startElement ends Here..
	/**
	 * Checked in this order, but only one flag is true inside a leaf element. Text between tags is
	 * dropped.
	 */
	public void characters(char[] ch, int start, int length){
	
	if(in_type){
		service_type += new String(ch, start, length);
		Log.v("SERVICE TYPE:", ""+service_type);
	}else if(in_description){
		service_desc += new String(ch, start, length);
		Log.v("SERVICE DESC:", ""+service_desc);
	}else if(in_category_id){
		service_category += new String(ch, start, length);
		Log.v("SERVICE CATEGORY:", ""+service_category);
	}
}// end of Characters..


public void endElement(String namespaceURI, String localName, String qName)
     throws SAXException
 {
 
 if (localName.equals("table1"))
 {
	 
	 in_table1 = false; 
	 
	 // Arguments go in the order type, description, category. Values are reset when a row
	 // starts, so a row missing a tag gets "" for it.
	 VoiceOfEmployeeServiceType data = new VoiceOfEmployeeServiceType( service_type, service_desc, service_category);
	 voeServiceType.add(data);
 }
 else if (localName.equals("type"))
 {
	 in_type = false;
 } 
 else if (localName.equals("description"))
 {
	 in_description = false;
 }else if (localName.equals("category_id"))
 {
	 in_category_id = false;
 } 
 
}// end Element ends Here..
}
