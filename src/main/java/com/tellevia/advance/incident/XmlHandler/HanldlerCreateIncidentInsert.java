package com.tellevia.advance.incident.XmlHandler;

import android.util.Log;

import com.tellevia.advance.incident.utils.CreateIncidentInsertDetails;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds one CreateIncidentInsertDetails per table1 element, carrying only the incid_no text.
 */
public class HanldlerCreateIncidentInsert extends DefaultHandler {

    /**
     * Static, so it is shared across instances. Reset to "" when each table1 opens, so a table1
     * without incid_no gives "", not the previous ID.
     */
    public static String IncidentID;
    public List<CreateIncidentInsertDetails> createIncidentDetails = new ArrayList<CreateIncidentInsertDetails>();
    private boolean in_NewDataSet = false;
    private boolean in_table1 = false;
    private boolean in_incid_no = false;

    public List<CreateIncidentInsertDetails> getIncidentCreateDetails() {
        return createIncidentDetails;
    }

    @Override
    public void startDocument() throws SAXException {
    }

    @Override
    public void endDocument() throws SAXException {
        // Nothing to do
    }

    /** Gets be called on opening tags like:
     * <tag>
     * Can provide attribute(s), when xml was like:
     * <tag attribute="attributeValue">*/
    @Override
    public void startElement(String namespaceURI, String localName,
                             String qName, Attributes atts) throws SAXException {
        if (localName.equals("table1")) {
            this.in_table1 = true;
            IncidentID = "";
        }else if (localName.equals("incid_no")) {
            this.in_incid_no = true;
            IncidentID = "";
        }
    }

    /** Gets be called on the following structure:
     * <tag>characters</tag> */
    @Override
    public void characters(char ch[], int start, int length) throws SAXException {
        // Text split into several characters calls is appended, chunk by chunk.
        if(this.in_incid_no){
            IncidentID += new String(ch, start, length);
            Log.v("ID:",IncidentID+ "");
        }
    }

    /** Gets be called on closing tags like:
     * </tag> */
    @Override
    public void endElement(String namespaceURI, String localName, String qName)
            throws SAXException {
        if (localName.equals("table1")) {
            this.in_table1 = false;
            // The row is created when table1 closes, so incid_no must come before that close.
            CreateIncidentInsertDetails data=new CreateIncidentInsertDetails(IncidentID);
            createIncidentDetails.add(data);
        }else if (localName.equals("incid_no")) {
            this.in_incid_no = false;
        }
    }
}
