/*
 * Reads search result rows from an XML response with SAX and builds a GetSerchDataToDisplay for
 * each table1 element, with eight text values per row. startElement sets the flag of the child
 * element being entered, and characters appends text to the first flagged field in its if chain.
 * endElement clears flags and, when table1 closes, passes the eight values to the constructor and
 * stores the result. All values are cleared when a row opens, and Summary is also cleared when its
 * own element opens. Rows appear in the list in document order.
 */
package com.tellevia.advance.search.XmlHandler;

import android.util.Log;

import com.tellevia.advance.search.utils.GetSerchDataToDisplay;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HanldlerGetSearchDataToDisplay extends DefaultHandler {

	private boolean in_NewDataSet = false;
	private boolean in_table1 = false;
	private boolean in_Incident_x0020_ID = false;
	private boolean in_Notes = false;
	private boolean in_Created_x0020_By = false;
	private boolean in_Assigned_x0020_To = false;
	private boolean in_Assigned_x0020_Group = false;
	private boolean in_Service_x0020_Type = false;
	private boolean in_Summary = false;
	private boolean in_Status = false;
	private boolean in_Rec_Created = false;
	
	/**
	 * The getter returns this list itself, so the caller sees every row added during the parse.
	 */
	public List<GetSerchDataToDisplay> getSearchDataToDisply = new ArrayList<GetSerchDataToDisplay>();
	 
    
	public List<GetSerchDataToDisplay> getGetSearchDataToDisply() {
		return getSearchDataToDisply;
	}
	
	
    @Override
    public void startDocument() throws SAXException {

    }
    @Override
    public void endDocument() throws SAXException {

    }
	
	@Override

	public void startElement(String uri,String localName, String qName,Attributes attributes) throws SAXException {
		// Elements are matched by localName, which a SAX parser fills only with namespace
		// processing on.
		if (localName.equals("table1")) {
			in_table1 = true;
			// Clears every value so no text carries over from the previous row. Before the first
			// row, these fields are null.
			Incident_x0020_ID = Type_Notes = Created_x0020_By = Assigned_x0020_To = Service_x0020_Type = Summary = Status = Rec_Created = "";
		}
		else if (localName.equals("Incident_x0020_ID")) {
			in_Incident_x0020_ID = true;
		}else if (localName.equals("Notes")) {
			in_Notes= true;
		}else if (localName.equals("Created_x0020_By")) {
			in_Created_x0020_By= true;
		}else if (localName.equals("Assigned_x0020_To")) {
			in_Assigned_x0020_To= true;
		}
		else if (localName.equals("Service_x0020_Type")) {
			in_Service_x0020_Type= true;
		}else if (localName.equals("Summary")) {
			in_Summary= true;
			// Resetting Summary here means a row with two Summary elements keeps only the last
			// one's text. The other fields would join both texts instead, e.g. Status "A" and "B"
			// give "AB".
			Summary = "";
		}else if (localName.equals("Status")) {
			in_Status= true;
		}   else if (localName.equals("Rec_Created")) {
			in_Rec_Created= true;
		}
	}

	/**
	 * Package-private fields hold the current row's text until table1 closes. Type_Notes collects
	 * the Notes element.
	 */
	String Incident_x0020_ID;
	String Created_x0020_By;
	String Assigned_x0020_To;
	String Service_x0020_Type;
	String Summary;
	String Status;
	String Rec_Created;
	String Type_Notes;
	 
	
	@Override
	public void characters(char[] ch, int start, int length)throws SAXException {
		// Text is appended because a parser may split one node across calls, e.g. "10" then "5"
		// gives "105". Only one field receives each piece: the first flag found set in this chain.
		if(in_Incident_x0020_ID){
			Incident_x0020_ID += new String(ch,start,length);
			// Each piece logs the value built so far, so long text can log several partial values.
			Log.v("Incident_x0020_ID :", ""+Incident_x0020_ID);
		}else if(in_Notes){
			Type_Notes+= new String(ch,start,length);
			Log.v("Type_Notes:", ""+Type_Notes);
		}else if(in_Created_x0020_By){
			Created_x0020_By+= new String(ch,start,length);
			Log.v("Created_x0020_By:", ""+Created_x0020_By);
		}else if(in_Assigned_x0020_To){
			Assigned_x0020_To+= new String(ch,start,length);
			Log.v("Assigned_x0020_To:", ""+Assigned_x0020_To);
		}
		else if(in_Service_x0020_Type){
			Service_x0020_Type+= new String(ch,start,length);
			Log.v("Service_x0020_Type:", ""+Service_x0020_Type);
		}else if(in_Summary){
			Summary+= new String(ch,start,length);
			Log.v("Summary:", ""+Summary);
		}else if(in_Status){
			Status+= new String(ch,start,length);
			Log.v("Status:", ""+Status);
		}else if(in_Rec_Created){
			Rec_Created+= new String(ch,start,length);
			Log.v("Rec_Created:", ""+Rec_Created);
		}
		
	}


	@Override
	public void endElement(String uri,String localName, String qName)
			throws SAXException {
		// Arguments follow the constructor's order: id, notes, creator, assignee, service type,
		// summary, status, record creation. Values are reset when a row starts, so an element
		// absent from a row gives "".
		if (localName.equals("table1")) {
				in_table1 = false;
				GetSerchDataToDisplay data_set = new GetSerchDataToDisplay(Incident_x0020_ID, Type_Notes, Created_x0020_By, Assigned_x0020_To, Service_x0020_Type, Summary, Status, Rec_Created);
				getSearchDataToDisply.add(data_set);
					
			} 
			
			else if (localName.equals("Incident_x0020_ID")) {
						in_Incident_x0020_ID = false;
			}
			else if (localName.equals("Notes")) {
				in_Notes = false;
			}
			else if (localName.equals("Created_x0020_By")) {
				in_Created_x0020_By = false;
			}
			else if (localName.equals("Assigned_x0020_To")) {
				in_Assigned_x0020_To = false;
			}
			else if (localName.equals("Service_x0020_Type")) {
				in_Service_x0020_Type = false;
			}
			else if (localName.equals("Summary")) {
				in_Summary = false;
			}
			else if (localName.equals("Status")) {
				in_Status = false;
			}
			else if (localName.equals("Rec_Created")) {
				in_Rec_Created = false;
	}
	}
	
}
