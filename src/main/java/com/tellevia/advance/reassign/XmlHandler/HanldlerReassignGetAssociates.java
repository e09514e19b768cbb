/*
 * Builds a list of associate rows from an XML response, one VoiceOfEmployeeReassignAssociates per
 * table1 element, through SAX callbacks. startElement sets a flag for the child being read and
 * clears both text fields when a row opens. characters appends text to whichever field's flag is
 * set. endElement clears the flag or, on table1, turns the collected id and name into a list
 * entry. The list only grows as rows close, so read getReVoeAssignAssociate after the parse ends.
 */
package com.tellevia.advance.reassign.XmlHandler;

import android.util.Log;

import com.bravevan.reassign.utils.VoiceOfEmployeeReassignAssociates;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HanldlerReassignGetAssociates extends DefaultHandler {

	private boolean in_NewDataSet = false;
	private boolean in_table1 = false;
	private boolean in_associate_id = false;
	private boolean in_associate_name = false;
	
	/**
	 * Entries follow the order in which their table1 elements close, and the getter returns this
	 * same list rather than a copy.
	 */
	public List<VoiceOfEmployeeReassignAssociates> reVoeAssignAssociate = new ArrayList<VoiceOfEmployeeReassignAssociates>();
	 
    
	public List<VoiceOfEmployeeReassignAssociates> getReVoeAssignAssociate() {
		return reVoeAssignAssociate;
	}
	
	
    @Override
    public void startDocument() throws SAXException {

    }
    @Override
    public void endDocument() throws SAXException {

    }
	
	@Override

	public void startElement(String uri,String localName, String qName,Attributes attributes) throws SAXException {
				// Elements are matched on localName, which SAX leaves empty when namespace
				// processing is off, so the parser must report local names for any branch here to
				// fire.
				if (localName.equals("table1")) {
						in_table1 = true;
						associate_id = associate_name = "";
				}
				else if (localName.equals("associate_id")) {
					in_associate_id = true;
				}else if (localName.equals("associate_name")) {
						in_associate_name= true;
				}
	}

	
	
	public String associate_id;
	public String associate_name;
	
	
	@Override
	public void characters(char[] ch, int start, int length)throws SAXException {
		// A parser may split one text node across several calls, so text is appended: "4" then "2"
		// gives "42". Whitespace between elements arrives while no flag is set and is dropped.
		if(in_associate_id){
			associate_id += new String(ch,start,length);
			Log.v("Associate ID:", ""+associate_id);
		}
		else if(in_associate_name){
			associate_name+= new String(ch,start,length);
			Log.v("Associate NAME:", ""+associate_name);
		}
	}


	@Override
	public void endElement(String uri,String localName, String qName)
			throws SAXException {
		// A row is added when table1 closes, using the id and name read last. The fields are
		// reset when a row starts, so a row lacking an element gets "" for it.
		if (localName.equals("table1")) {
				in_table1 = false;
				VoiceOfEmployeeReassignAssociates data_set = new VoiceOfEmployeeReassignAssociates(associate_id, associate_name);
				reVoeAssignAssociate.add(data_set);
					
			} 
			
			else if (localName.equals("associate_id")) {
						in_associate_id = false;
			}
			else if (localName.equals("associate_name")) {
				in_associate_name = false;
	}
	}
	
}
