/*
 * Parses priority rows from an XML response with SAX into VoiceOfEmployeeReassignPriority entries,
 * one per table1 element. Element starts set a flag for priority or priority_name and clear both
 * values when a row opens. Character events append to the flagged value, and element ends clear
 * the flag or, on table1, add the entry. Unlike the other handlers here, it writes nothing to the
 * log.
 */
package com.tellevia.advance.reassign.XmlHandler;

import com.bravevan.reassign.utils.VoiceOfEmployeeReassignPriority;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HanldlerReassignGetPriority extends DefaultHandler {

	private boolean in_NewDataSet = false;
	private boolean in_table1 = false;
	private boolean in_priority = false;
	private boolean in_priority_name = false;
	
	/**
	 * Built in the order rows close and returned as is by getReVoeAssignPriority.
	 */
	public List<VoiceOfEmployeeReassignPriority> reVoeAssignPriority = new ArrayList<VoiceOfEmployeeReassignPriority>();
	 
    
	public List<VoiceOfEmployeeReassignPriority> getReVoeAssignPriority() {
		return reVoeAssignPriority;
	}
	
	
    @Override
    public void startDocument() throws SAXException {

    }
    @Override
    public void endDocument() throws SAXException {

    }
	
	@Override

	public void startElement(String uri,String localName, String qName,Attributes attributes) throws SAXException {
				// Both values start each row as "". Before the first table1, they are null.
				if (localName.equals("table1")) {
						in_table1 = true;
						priority = priority_name = "";
				}
				else if (localName.equals("priority")) {
					in_priority = true;
				}else if (localName.equals("priority_name")) {
						in_priority_name= true;
				}
	}

	
	
	public String priority;
	public String priority_name;
	
	
	@Override
	public void characters(char[] ch, int start, int length)throws SAXException {
		// A text node may come in several calls, so pieces are joined: "3" then "5" gives "35".
		// Whitespace between elements falls outside any flag and is skipped.
		if(in_priority){
			priority += new String(ch,start,length);
		}
		else if(in_priority_name){
			priority_name+= new String(ch,start,length);
		}
	}


	@Override
	public void endElement(String uri,String localName, String qName)
			throws SAXException {
		// The entry uses the last values read. They are reset when a row starts, so a row lacking
		// an element gets "" for it.
		if (localName.equals("table1")) {
				in_table1 = false;
				VoiceOfEmployeeReassignPriority data_set = new VoiceOfEmployeeReassignPriority(priority, priority_name);
				reVoeAssignPriority.add(data_set);
					
			} 
			
			else if (localName.equals("priority")) {
						in_priority = false;
			}
			else if (localName.equals("priority_name")) {
				in_priority_name = false;
	}
	}
	
}
