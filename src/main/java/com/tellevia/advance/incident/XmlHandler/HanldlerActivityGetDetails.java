package com.tellevia.advance.incident.XmlHandler;

import android.util.Log;

import com.tellevia.advance.incident.utils.ActivityGetDetails;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Collects one ActivityGetDetails per table1 element. Each row is built when table1 closes, from
 * the latest field values.
 */
public class HanldlerActivityGetDetails extends DefaultHandler {

    /**
     * These are static, so they are shared by every instance and cleared when a row starts. A row
     * missing a field gets "" for it.
     */
    public static String Activity_Inc_id;
    public static String ActivitySummary;
    public static String ActivitySolution;
    public static String Activity_added_by;

    public List<ActivityGetDetails> activityGetDetails = new ArrayList<ActivityGetDetails>();
    private boolean in_NewDataSet = false;
    private boolean in_table1 = false;
    private boolean in_incid_no = false;
    private boolean in_summary = false;
    private boolean in_solution = false;
    private boolean in_activity_added_by = false;

    public List<ActivityGetDetails> getActivityGetDetails() {
        return activityGetDetails;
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
        if (localName.equals("table1")) {
            this.in_table1 = true;
            Activity_Inc_id = ActivitySummary = ActivitySolution = Activity_added_by = "";
        } else if (localName.equals("incid_no")) {
            this.in_incid_no = true;
        } else if (localName.equals("Summary")) {
            this.in_summary = true;
            ActivitySummary = "";
        } else if (localName.equals("details")) {
            // The details element fills ActivitySolution.
            this.in_solution = true;
            ActivitySolution = "";
        } else if (localName.equals("activity_added_by")) {
            this.in_activity_added_by = true;
        }
    }

    /**
     * Gets be called on the following structure:
     * <tag>characters</tag>
     */
    @Override
    public void characters(char ch[], int start, int length) throws SAXException {
        // SAX may split one element's text across several calls. Each field adds each chunk.
        if (this.in_incid_no) {
            Activity_Inc_id += new String(ch, start, length);
            Log.v("ID:", Activity_Inc_id + "");
        } else if (this.in_summary) {
            ActivitySummary += new String(ch, start, length);
            Log.v("Summary:", ActivitySummary + "");
        } else if (this.in_solution) {
            ActivitySolution += new String(ch, start, length);
            Log.v("Solution:", ActivitySolution + "");
        } else if (this.in_activity_added_by) {
            Activity_added_by += new String(ch, start, length);
            Log.v("Added by:", Activity_added_by + "");
        }
    }

    /*
     * Gets be called on closing tags like:
     * </tag>
     */
    @Override
    public void endElement(String namespaceURI, String localName, String qName)
            throws SAXException {
        if (localName.equals("table1")) {
            this.in_table1 = false;
            // Field values are read here, when the row closes, so every field must appear inside
            // table1 before it ends.
            ActivityGetDetails data = new ActivityGetDetails(Activity_Inc_id, ActivitySummary, ActivitySolution, Activity_added_by);
            activityGetDetails.add(data);
        } else if (localName.equals("incid_no")) {
            this.in_incid_no = false;
        } else if (localName.equals("Summary")) {
            this.in_summary = false;
        } else if (localName.equals("details")) {
            this.in_solution = false;
        } else if (localName.equals("activity_added_by")) {
            this.in_activity_added_by = false;
        }
    }

}
