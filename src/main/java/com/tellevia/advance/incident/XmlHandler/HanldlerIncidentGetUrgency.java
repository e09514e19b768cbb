package com.tellevia.advance.incident.XmlHandler;

import com.tellevia.advance.incident.utils.IncidentsGetUrgency;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Collects urgency id and description pairs, one IncidentsGetUrgency per table1 element.
 */
public class HanldlerIncidentGetUrgency extends DefaultHandler {

    /**
     * urgency fills inc_urgency_id and urgency_description fills inc_urgency. Both are static and
     * cleared when a row starts.
     */
    public static String inc_urgency_id;
    public static String inc_urgency;
    public List<IncidentsGetUrgency> incidents_urgency = new ArrayList<IncidentsGetUrgency>();
    private boolean in_NewDataSet = false;
    private boolean in_table1 = false;
    private boolean in_urgency = false;
    private boolean in_urgency_description = false;

    public List<IncidentsGetUrgency> getIncidents_urgency() {
        return incidents_urgency;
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
            inc_urgency_id = inc_urgency = "";
        }else if (localName.equals("urgency")) {
            this.in_urgency = true;
        }else if (localName.equals("urgency_description")) {
            this.in_urgency_description = true;
        }
    }

    /** Gets be called on the following structure:
     * <tag>characters</tag> */
    @Override
    public void characters(char ch[], int start, int length) throws SAXException {
        // Adds each call's chunk, so split text stays whole.
        if(this.in_urgency){
            inc_urgency_id += new String(ch, start, length);
        }else if(this.in_urgency_description){
            inc_urgency += new String(ch, start, length);
        }
    }

    /** Gets be called on closing tags like:
     * </tag> */
    @Override
    public void endElement(String namespaceURI, String localName, String qName)
            throws SAXException {
        if (localName.equals("table1")) {
            this.in_table1 = false;
            // Added when table1 closes, with the id first and then the description. Fields seen
            // after the close belong to the next row.
            IncidentsGetUrgency data = new IncidentsGetUrgency(inc_urgency_id,inc_urgency);
            incidents_urgency.add(data);
        }else if (localName.equals("urgency")) {
            this.in_urgency = false;
        }else if (localName.equals("urgency_description")) {
            this.in_urgency_description = false;
        }
    }
}
