/*
 * Turns an XML reply into a list of IncidentsOpenDetails, one per table11 element, using SAX
 * callbacks. startElement sets a flag for the child element being read, characters appends that
 * text to the matching static field, and endElement clears the flag. The end of table11 builds one
 * row from the eight static values. The list lives as long as the handler and is never emptied, so
 * a reused handler keeps the rows of earlier parses.
 */
package com.tellevia.advance.incident.XmlHandler;

import android.util.Log;

import com.tellevia.advance.incident.utils.IncidentsOpenDetails;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Tags are compared by localName only and qName is ignored, so the SAX parser must report local
 * names (namespace-aware) for any branch to match.
 */
public class HanldlerIncident_Open extends DefaultHandler {

    /**
     * Static, so these are shared by all instances, and cleared when a row starts. Any element
     * absent from a row gives "".
     */
    public static String IncidentID;
    public static String Service;
    public static String Summary;
    public static String Status;
    public static String Assigned;
    public static String Contact;
    public static String Date;
    /**
     * Filled from VOE_x0020_TYPE; though declared last, it is passed second to the row
     * constructor.
     */
    public static String IncidentType;


    public List<IncidentsOpenDetails> incidentOpenDetails = new ArrayList<IncidentsOpenDetails>();
    private boolean in_NewDataSet = false;
    private boolean in_table11 = false;
    private boolean in_IncidentID = false;
    private boolean in_VOE_x0020_TYPE = false;
    private boolean in_Service = false;
    private boolean in_Summary = false;
    private boolean in_Status = false;
    private boolean in_Assigned_x0020_To = false;
    private boolean in_Contact = false;
    private boolean in_Date = false;

    /**
     * Returns the live list rather than a copy, so it is complete only after parsing has finished.
     */
    public List<IncidentsOpenDetails> getsDetails() {
        return incidentOpenDetails;
    }

    @Override
    public void startDocument() throws SAXException {
    }

    @Override
    public void endDocument() throws SAXException {
        // Nothing to do
    }

    /**
     * Gets be called on opening tags like:
     * <tag>
     * Can provide attribute(s), when xml was like:
     * <tag attribute="attributeValue">
     */
    @Override
    public void startElement(String namespaceURI, String localName,
                             String qName, Attributes atts) throws SAXException {
        if (localName.equals("table11")) {
            this.in_table11 = true;
            // Only this branch and the Summary branch clear values; the other children append, so
            // a repeated IncidentID in one row joins its texts, e.g. 12 then 34 gives 1234.
            IncidentID = IncidentType = Service = Summary = Status = Assigned = Contact = Date = "";
        } else if (localName.equals("IncidentID")) {
            this.in_IncidentID = true;
        } else if (localName.equals("VOE_x0020_TYPE")) {
            this.in_VOE_x0020_TYPE = true;
        } else if (localName.equals("Service")) {
            this.in_Service = true;
        } else if (localName.equals("Summary")) {
            this.in_Summary = true;
            // Clearing on each Summary start means that if Summary appears twice in one row, only
            // the last one's text is kept.
            Summary = "";
        } else if (localName.equals("Status")) {
            this.in_Status = true;
        } else if (localName.equals("Assigned_x0020_To")) {
            this.in_Assigned_x0020_To = true;
        } else if (localName.equals("Contact")) {
            this.in_Contact = true;
        } else if (localName.equals("Created_x0020_On")) {
            this.in_Date = true;
        }
    }

    /**
     * Gets be called on the following structure:
     * <tag>characters</tag>
     */
    @Override
    public void characters(char ch[], int start, int length) throws SAXException {
        // Flags are checked in this order, so the first set flag wins. Each field adds each chunk, so
        // text split around an escape stays whole.
        if (this.in_IncidentID) {
            // Text is kept as is, spaces and line breaks included; whitespace between child
            // elements is dropped because no flag is set there.
            IncidentID += new String(ch, start, length);
            Log.v("ID:", IncidentID + "");
        } else if (this.in_VOE_x0020_TYPE) {
            IncidentType += new String(ch, start, length);
            Log.v("IncidentType:", IncidentType + "");
        } else if (this.in_Service) {
            Service += new String(ch, start, length);
            Log.v("Service:", Service + "");
        } else if (this.in_Summary) {
            Summary += new String(ch, start, length);
            Log.v("Summary:", Summary + "");
        } else if (this.in_Status) {
            Status += new String(ch, start, length);
            Log.v("STATUS:", Status + "");
        } else if (this.in_Assigned_x0020_To) {
            Assigned += new String(ch, start, length);
            Log.v("ASSIGNED:", Assigned + "");
        } else if (this.in_Contact) {
            Contact += new String(ch, start, length);
            Log.v("CONTACT:", Contact + "");
        }else if (this.in_Date) {
            Date += new String(ch, start, length);
            Log.v("Date:", Date + "");
        }
    }

    /*
     * Gets be called on closing tags like:
     * </tag>
     */
    @Override
    public void endElement(String namespaceURI, String localName, String qName)
            throws SAXException {
        // A row is built only when table11 closes, from whatever the statics hold then; rows are
        // appended in document order.
        if (localName.equals("table11")) {
            this.in_table11 = false;

            Log.w("InC_ID::::::::", IncidentID+"");
            Log.w("Service::::::::",Service+"");
            Log.w("InC_Summary::::::::", Summary+"");
            Log.w("InC_Status::::::::", Status+"");
            Log.w("InC_Assigned::::::::", Assigned+"");
            Log.w("InC_Contatc::::::::", Contact +"");

            // All eight arguments are Strings, so a swapped pair would still compile; this order
            // (ID, type, service, summary, status, assigned, contact, date) must match the
            // IncidentsOpenDetails constructor.
            IncidentsOpenDetails data = new IncidentsOpenDetails(IncidentID,IncidentType,Service,Summary,Status,Assigned,Contact,Date);
            incidentOpenDetails.add(data);

        } else if (localName.equals("IncidentID")) {
            this.in_IncidentID = false;
        } else if (localName.equals("VOE_x0020_TYPE")) {
            this.in_VOE_x0020_TYPE = false;
        } else if (localName.equals("Service")) {
            this.in_Service = false;
        } else if (localName.equals("Summary")) {
            this.in_Summary = false;
        } else if (localName.equals("Status")) {
            this.in_Status = false;
        } else if (localName.equals("Assigned_x0020_To")) {
            this.in_Assigned_x0020_To = false;
        } else if (localName.equals("Contact")) {
            this.in_Contact = false;
        }else if (localName.equals("Created_x0020_On")) {
            this.in_Date = false;
        }
    }

}
