/*
 * Turns an XML reply into a list of IncidentsCloseDetails, one per table11 element, as SAX events
 * stream through this handler. startElement raises a flag for the child being read, characters
 * appends text to the static field that flag selects, and endElement lowers the flag. The closing
 * table11 copies the six static values into a new row object. Values stay raw text, never trimmed
 * or converted, and the list is created once per instance and never cleared, so a second parse
 * with the same instance appends to the earlier rows.
 */
package com.tellevia.advance.incident.XmlHandler;

import android.util.Log;

import com.tellevia.advance.incident.utils.IncidentsCloseDetails;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Tags are compared by localName only and qName is ignored, so the SAX parser must report local
 * names (namespace-aware) for any branch to match.
 */
public class HanldlerIncident_Close extends DefaultHandler {

    /**
     * Static, so these are shared by all instances, and reset at row start. A missing element in
     * a row gives "".
     */
    public static String IncidentID;
    public static String Summary;
    public static String Status;
    public static String Assigned;
    public static String Contact;
    /**
     * Filled from the Created_x0020_On element, not from an element called Date.
     */
    public static String Date;

    public List<IncidentsCloseDetails> incidentCloseDetails = new ArrayList<IncidentsCloseDetails>();
    private boolean in_NewDataSet = false;
    private boolean in_table11 = false;
    private boolean in_IncidentID = false;
    private boolean in_Summary = false;
    private boolean in_Status = false;
    private boolean in_Assigned_x0020_To = false;
    private boolean in_Contact = false;
    private boolean in_Date = false;

    /**
     * Returns the handler's own list, so rows added by a later parse on this instance also appear
     * in a list a caller already holds.
     */
    public List<IncidentsCloseDetails> getIncidentCloseDetails() {
        return incidentCloseDetails;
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
        // Only table11 clears values; the child branches below do not, so an element repeated
        // within one row joins its texts, e.g. two IncidentID elements holding 12 and 34 give
        // 1234.
        if (localName.equals("table11")) {
            this.in_table11 = true;
            IncidentID = Summary = Status = Assigned = Contact = Date = "";
        } else if (localName.equals("IncidentID")) {
            this.in_IncidentID = true;
        } else if (localName.equals("Summary")) {
            this.in_Summary = true;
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
        // Flags are tested in this order, so if two are set at once the earlier one wins. Each
        // call adds its chunk, so split text stays whole.
        if (this.in_IncidentID) {
            // Text is kept exactly, spaces and line breaks included: <Status> Open </Status> gives
            // " Open ". Whitespace between child elements is dropped, since no flag is set there.
            IncidentID += new String(ch, start, length);
            Log.v("ID:", IncidentID + "");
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
        // The row is built from whatever the statics hold when table11 closes, and rows are
        // appended in document order.
        if (localName.equals("table11")) {
            this.in_table11 = false;

            Log.w("InC_ID::::::::", IncidentID+"");
            Log.w("InC_Summary::::::::", Summary+"");
            Log.w("InC_Status::::::::", Status+"");
            Log.w("InC_Assigned::::::::", Assigned+"");
            Log.w("InC_Contatc::::::::", Contact +"");

            // All six arguments are Strings, so swapping two would still compile; this order must
            // match the IncidentsCloseDetails constructor.
            IncidentsCloseDetails data = new IncidentsCloseDetails(IncidentID,Summary,Status,Assigned,Contact,Date);
            incidentCloseDetails.add(data);

        } else if (localName.equals("IncidentID")) {
            this.in_IncidentID = false;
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
