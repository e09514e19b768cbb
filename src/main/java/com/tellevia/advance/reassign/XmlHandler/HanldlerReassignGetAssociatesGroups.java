/*
 * Reads associate group rows from an XML response with SAX and turns each table1 element into a
 * VoiceOfEmployeeEmployeeReassignAssociateGroups holding the associate_group and
 * support_group_name texts. Element starts set a per-field flag, character events append to the
 * field whose flag is set, and element ends clear it. Closing table1 adds the entry. Nothing
 * clears the list, so parsing a second document with the same handler appends to the first one's
 * rows.
 */
package com.tellevia.advance.reassign.XmlHandler;

import android.util.Log;

import com.bravevan.reassign.utils.VoiceOfEmployeeEmployeeReassignAssociateGroups;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HanldlerReassignGetAssociatesGroups extends DefaultHandler {

	private boolean in_NewDataSet = false;
	private boolean in_table1 = false;
	private boolean in_associate_group = false;
	private boolean in_support_group_name = false;
	
	/**
	 * Filled one entry per closed table1, in document order. getReVoeAssignAssociateGroup returns
	 * this list itself.
	 */
	public List<VoiceOfEmployeeEmployeeReassignAssociateGroups> reVoeAssignAssociateGroup = new ArrayList<VoiceOfEmployeeEmployeeReassignAssociateGroups>();
	 
    
	public List<VoiceOfEmployeeEmployeeReassignAssociateGroups> getReVoeAssignAssociateGroup() {
		return reVoeAssignAssociateGroup;
	}
	
	
    @Override
    public void startDocument() throws SAXException {

    }
    @Override
    public void endDocument() throws SAXException {

    }
	
	@Override

	public void startElement(String uri,String localName, String qName,Attributes attributes) throws SAXException {
				if (localName.equals("table1")) {
						in_table1 = true;
						// Clearing here keeps one row's text out of the next. Before the first
						// table1 opens, both fields are still null.
						associate_group = support_group_name = "";
				}
				else if (localName.equals("associate_group")) {
					in_associate_group = true;
				}else if (localName.equals("support_group_name")) {
						in_support_group_name= true;
				}
	}

	
	
	public String associate_group;
	public String support_group_name;
	
	
	@Override
	public void characters(char[] ch, int start, int length)throws SAXException {
		// Text is concatenated because a parser may deliver it in pieces. An element repeated
		// inside one row adds to the same value, so "7" and "8" give "78".
		if(in_associate_group){
			associate_group += new String(ch,start,length);
			// Logs the running value after each piece, so one element can log several partial
			// values.
			Log.v("Associate groupID:", ""+associate_group);
		}
		else if(in_support_group_name){
			support_group_name+= new String(ch,start,length);
			Log.v("Associate group NAME:", ""+support_group_name);
		}
	}


	@Override
	public void endElement(String uri,String localName, String qName)
			throws SAXException {
		// The entry takes the last values read. They are reset when a row starts, so a row missing
		// one element gets "" for it.
		if (localName.equals("table1")) {
				in_table1 = false;
				VoiceOfEmployeeEmployeeReassignAssociateGroups data_set = new VoiceOfEmployeeEmployeeReassignAssociateGroups(associate_group, support_group_name);
				reVoeAssignAssociateGroup.add(data_set);
					
			} 
			
			else if (localName.equals("associate_group")) {
						in_associate_group = false;
			}
			else if (localName.equals("support_group_name")) {
				in_support_group_name = false;
	}	}
	}
