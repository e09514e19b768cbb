package com.tellevia.advance.incident.XmlHandler;

import android.util.Log;

import com.tellevia.advance.incident.utils.IncidentsEmployeeResolutionDetails;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Collects summary and solution pairs, one IncidentsEmployeeResolutionDetails per table1 element.
 */
public class HanldlerIncident_EmployeeResolution extends DefaultHandler {

    /**
     * Static and reset per row, so a row lacking summary or solution gets "" for it.
     */
    public static String res_summary;
    public static String res_solution;

    public List<IncidentsEmployeeResolutionDetails> incidentEmpResolution = new ArrayList<IncidentsEmployeeResolutionDetails>();
    private boolean in_NewDataSet = false;
    private boolean in_table1 = false;
    private boolean in_summary = false;
    private boolean in_solution = false;

    public List<IncidentsEmployeeResolutionDetails> getIncidentEmpResolution() {
        return incidentEmpResolution;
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
            res_summary = res_solution = "";
        }else if (localName.equals("summary")) {
            this.in_summary = true;
            res_summary = "";
        } else if (localName.equals("solution")) {
            this.in_solution = true;
            res_solution = "";
        }
    }

    /** Gets be called on the following structure:
     * <tag>characters</tag> */
    @Override
    public void characters(char ch[], int start, int length) throws SAXException {
         // Adds each chunk, so text that SAX splits stays whole.
         if(this.in_summary){
            res_summary += new String(ch, start, length);
            Log.v("Summary:",res_summary+ "");
        }else if (this.in_solution){
            res_solution += new String(ch, start, length);
            Log.v("Solution:",res_solution+ "");
        }
    }

    /** Gets be called on closing tags like:
     * </tag> */
    @Override
    public void endElement(String namespaceURI, String localName, String qName)
            throws SAXException {
       if (localName.equals("table1")) {
            this.in_table1 = false;
            // Created when table1 closes, with summary first and then solution.
            IncidentsEmployeeResolutionDetails data=new IncidentsEmployeeResolutionDetails(res_summary,res_solution);
            incidentEmpResolution.add(data);
        }else if (localName.equals("summary")) {
            this.in_summary = false;
        }else if (localName.equals("solution")) {
            this.in_solution = false;
        }
    }

}
