/*
 * Turns master group rows in an XML response into VoiceOfEmployeeReassignAssociateMasterGroups
 * entries, one per table1 element, as SAX events arrive. Opening master_group or master_group_name
 * sets its flag, and character data goes to the field whose flag is set. Closing the element
 * clears the flag. Closing table1 wraps the pair built so far into an entry. Both text fields are
 * emptied each time a row opens, so each entry holds only its own row's text.
 */
package com.tellevia.advance.reassign.XmlHandler;

import android.util.Log;

import com.bravevan.reassign.utils.VoiceOfEmployeeReassignAssociateMasterGroups;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HanldlerReassignGetAssociatesMasterGroups extends DefaultHandler {

	private boolean in_NewDataSet = false;
	private boolean in_table1 = false;
	private boolean in_master_group = false;
	private boolean in_master_group_name = false;
	
	/**
	 * Grows by one entry per closed table1, in document order. The getter exposes this list
	 * directly, not a copy.
	 */
	public List<VoiceOfEmployeeReassignAssociateMasterGroups> reVoeAssignAssociateMasterGroup = new ArrayList<VoiceOfEmployeeReassignAssociateMasterGroups>();
	 
    
	public List<VoiceOfEmployeeReassignAssociateMasterGroups> getReVoeAssignAssociateMasterGroup() {
		return reVoeAssignAssociateMasterGroup;
	}
	
	
    @Override
    public void startDocument() throws SAXException {

    }
    @Override
    public void endDocument() throws SAXException {

    }
	
	@Override

	public void startElement(String uri,String localName, String qName,Attributes attributes) throws SAXException {
				// Matching uses localName only, so the parser has to be namespace aware for these
				// names to be seen.
				if (localName.equals("table1")) {
						in_table1 = true;
						master_group = master_group_name = "";
				}
				else if (localName.equals("master_group")) {
					in_master_group = true;
				}else if (localName.equals("master_group_name")) {
						in_master_group_name= true;
				}
	}

	
	
	public String master_group;
	public String master_group_name;
	
	
	@Override
	public void characters(char[] ch, int start, int length)throws SAXException {
		// Pieces of text are appended, since one element's content may arrive over several calls:
		// "1" then "0" gives "10". Text outside the two elements is ignored, because no flag is
		// set then.
		if(in_master_group){
			master_group += new String(ch,start,length);
			// The log tags are the same ones the group handler uses, so output from both reads
			// alike.
			Log.v("Associate groupID:", ""+master_group);
		}
		else if(in_master_group_name){
			master_group_name+= new String(ch,start,length);
			Log.v("Associate group NAME:", ""+master_group_name);
		}
	}


	@Override
	public void endElement(String uri,String localName, String qName)
			throws SAXException {
		// The entry uses the last values read. They are reset when a row starts, so a missing
		// element gives "".
		if (localName.equals("table1")) {
				in_table1 = false;
				VoiceOfEmployeeReassignAssociateMasterGroups data_set = new VoiceOfEmployeeReassignAssociateMasterGroups(master_group, master_group_name);
				reVoeAssignAssociateMasterGroup.add(data_set);
					
			} 
			
			else if (localName.equals("master_group")) {
						in_master_group = false;
			}
			else if (localName.equals("master_group_name")) {
				in_master_group_name = false;
	}	}
	}
