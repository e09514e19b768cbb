package com.tellevia.advance.complaint.XmlHandler;

import android.util.Log;

import com.tellevia.advance.complaint.utils.VoiceOfEmployeeServiceItems;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that builds one service item per table1 element, from its service_item and
 * service_item_name texts.
 */
public class HanldlerGetServiceItems extends DefaultHandler {
	
	
	public List<VoiceOfEmployeeServiceItems> serviceItems = new ArrayList<VoiceOfEmployeeServiceItems>();
	
	public String  serv_item,serv_item_name;
	
	public List<VoiceOfEmployeeServiceItems> getServiceItems(){
		return serviceItems;
	}
	
	private boolean in_NewDataSet = false;
	private boolean in_table1 = false; 
	private boolean in_service_item = false;
	private boolean in_service_item_name = false;
	
	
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
	serv_item = serv_item_name = "";
//If inside service_item the element starts..
}else if (localName.equals("service_item")){
	in_service_item = true;
	//If inside service_item_name the element starts..
}else if (localName.equals("service_item_name")){
	in_service_item_name = true;
	
}
}// end startElement ends Here..
	/**
	 * Only the flag of the open leaf element is true, so whitespace between tags is ignored.
	 */
	public void characters(char[] ch, int start, int length){
	
	if(in_service_item){
		serv_item += new String(ch, start, length);
		Log.v("SERVICE ITEM:", ""+serv_item);
	}else if(in_service_item_name){
		serv_item_name += new String(ch, start, length);
		Log.v("SERVICE ITEM NAME:", ""+serv_item_name);
	}
}// end of Characters..


public void endElement(String namespaceURI, String localName, String qName)
     throws SAXException
 {
 
 if (localName.equals("table1"))
 {
	 
	 in_table1 = false; 
	 // Fields are cleared when a row starts, so a row missing an element gets "" for it.
	 VoiceOfEmployeeServiceItems data = new VoiceOfEmployeeServiceItems( serv_item, serv_item_name);
	 serviceItems.add(data);
 }
 else if (localName.equals("service_item"))
 {
	 in_service_item = false;
 } 
 else if (localName.equals("service_item_name"))
 {
	 in_service_item_name = false;
 } 
 
}// end Element ends Here..
}
