package com.tellevia.advance.incident.XmlHandler;

import com.tellevia.advance.incident.utils.IncidentsGetBusinessImpact;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Collects id and description pairs, one per table1 element, from business_impact and
 * business_impact_description.
 */
public class HanldlerIncidentGetBusinessImpact extends DefaultHandler {

    /**
     * Static, and cleared when a row starts, so an element absent from a row gives "".
     */
    public static String business_impact_id;
    public static String business_impact_description;
    public List<IncidentsGetBusinessImpact> Incidents_GetBusinessImpact = new ArrayList<IncidentsGetBusinessImpact>();
    private boolean in_NewDataSet = false;
    private boolean in_table1 = false;
    private boolean in_business_impact = false;
    private boolean in_business_impact_description = false;

    public List<IncidentsGetBusinessImpact> getIncidents_GetBusinessImpact() {
        return Incidents_GetBusinessImpact;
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
            business_impact_id = business_impact_description = "";
        }else if (localName.equals("business_impact")) {
            // business_impact fills the id. Its description comes from a separate element.
            this.in_business_impact = true;
        }else if (localName.equals("business_impact_description")) {
            this.in_business_impact_description = true;
        }
    }

    /** Gets be called on the following structure:
     * <tag>characters</tag> */
    @Override
    public void characters(char ch[], int start, int length) throws SAXException {
        // Each call adds its chunk, so text that SAX splits stays whole.
        if(this.in_business_impact){
            business_impact_id += new String(ch, start, length);
        }else if(this.in_business_impact_description){
            business_impact_description += new String(ch, start, length);
        }
    }

    /** Gets be called on closing tags like:
     * </tag> */
    @Override
    public void endElement(String namespaceURI, String localName, String qName)
            throws SAXException {
        if (localName.equals("table1")) {
            this.in_table1 = false;
            // Built when table1 closes, using whatever the static fields hold at that moment.
            IncidentsGetBusinessImpact data = new IncidentsGetBusinessImpact(business_impact_id,business_impact_description);
            Incidents_GetBusinessImpact.add(data);
        }else if (localName.equals("business_impact")) {
            this.in_business_impact = false;
        }else if (localName.equals("business_impact_description")) {
            this.in_business_impact_description = false;
        }
    }
}
