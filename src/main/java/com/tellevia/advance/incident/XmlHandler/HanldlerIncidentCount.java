package com.tellevia.advance.incident.XmlHandler;

import android.util.Log;

import com.tellevia.advance.incident.utils.MyCaseCount;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the Records text of each table1 into a MyCaseCount. The count stays a string and is not
 * parsed.
 */
public class HanldlerIncidentCount extends DefaultHandler {

    /**
     * Static and reset when a row starts, so a table1 without Records gives "".
     */
    public static String strCount;
    public List<MyCaseCount> mycaseCount = new ArrayList<MyCaseCount>();
    private boolean in_NewDataSet = false;
    private boolean in_table1 = false;
    private boolean in_Records = false;


    public List<MyCaseCount> getMycaseCount() {
        return mycaseCount;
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
            strCount = "";
        }else if (localName.equals("Records")) {
            this.in_Records = true;
        }
    }

    /** Gets be called on the following structure:
     * <tag>characters</tag> */
    @Override
    public void characters(char ch[], int start, int length) throws SAXException {
        // Adds each call's text, so text that the parser splits stays whole.
        if(this.in_Records){
            strCount += new String(ch, start, length);
            Log.v("Count:",strCount+ "");
        }

    }

    /** Gets be called on closing tags like:
     * </tag> */
    @Override
    public void endElement(String namespaceURI, String localName, String qName)
            throws SAXException {
        if (localName.equals("table1")) {
            this.in_table1 = false;
            // One entry is added per table1, even when no Records text was seen.
            MyCaseCount data = new MyCaseCount(strCount);
            mycaseCount.add(data);
        }else if (localName.equals("Records")) {
            this.in_Records = false;
        }
    }

}
