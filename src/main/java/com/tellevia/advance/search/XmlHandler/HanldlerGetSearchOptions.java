/*
 * Builds search option entries from an XML response with SAX, one GetSearchOptions per table1
 * element, made from its optionid and option_name text. A start tag sets the matching flag,
 * character data is appended to the flagged field, and an end tag clears it. The end of table1
 * creates and stores the entry. Both fields are emptied when a row opens, so each option holds
 * only its own row's text.
 */
package com.tellevia.advance.search.XmlHandler;

import android.util.Log;

import com.tellevia.advance.search.utils.GetSearchOptions;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HanldlerGetSearchOptions extends DefaultHandler {

	private boolean in_NewDataSet = false;
	private boolean in_table1 = false;
	private boolean in_optionid = false;
	private boolean in_option_name = false;
	
	/**
	 * Options are added in the order their rows close. getGetSearchOptions returns this same list.
	 */
	public List<GetSearchOptions> getSearchOptions = new ArrayList<GetSearchOptions>();
	 
    
	public List<GetSearchOptions> getGetSearchOptions() {
		return getSearchOptions;
	}
	
	
    @Override
    public void startDocument() throws SAXException {

    }
    @Override
    public void endDocument() throws SAXException {

    }
	
	@Override

	public void startElement(String uri,String localName, String qName,Attributes attributes) throws SAXException {
				// Before the first table1 opens, both fields are null. From then on, each row
				// starts from "".
				if (localName.equals("table1")) {
						in_table1 = true;
						optionid = option_name = "";
				}
				else if (localName.equals("optionid")) {
					in_optionid = true;
				}else if (localName.equals("option_name")) {
						in_option_name= true;
				}
	}

	
	
	public String optionid;
	public String option_name;
	
	
	@Override
	public void characters(char[] ch, int start, int length)throws SAXException {
		// Joined piece by piece, since a parser may split the text: "2" then "1" gives "21". Text
		// between elements arrives with no flag set and is dropped.
		if(in_optionid){
			optionid += new String(ch,start,length);
			Log.v("optionid ID:", ""+optionid);
		}
		else if(in_option_name){
			option_name+= new String(ch,start,length);
			Log.v("option_name:", ""+option_name);
		}
	}


	@Override
	public void endElement(String uri,String localName, String qName)
			throws SAXException {
		// The option takes the last id and name read. These are reset when a row starts, so a
		// missing element gives "".
		if (localName.equals("table1")) {
				in_table1 = false;
				GetSearchOptions data_set = new GetSearchOptions(optionid, option_name);
				getSearchOptions.add(data_set);
					
			} 
			
			else if (localName.equals("optionid")) {
						in_optionid = false;
			}
			else if (localName.equals("option_name")) {
				in_option_name = false;
	}
	}
	
}
