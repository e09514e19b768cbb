package com.tellevia.advance.complaint.XmlHandler;

import android.util.Log;

import com.tellevia.advance.complaint.utils.VoiceOfEmployeeCategoryType;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that builds one category per table1 element, from its Category_ID and
 * Category_Description texts.
 */
public class HanldlerGetCategoryType extends DefaultHandler {
	
	
	public List<VoiceOfEmployeeCategoryType> cat_GetCategory = new ArrayList<VoiceOfEmployeeCategoryType>();
	
	public String  cat_Description,cat_id;
	
	public List<VoiceOfEmployeeCategoryType> getCat_GetCategory(){
		return cat_GetCategory;
	}
	
	private boolean in_NewDataSet = false;
	private boolean in_table1 = false; 
	private boolean in_Category_ID = false;
	private boolean in_Category_Description = false;
	
	
	public void startDocument() throws SAXException
	{
	
	}// Start Document ends Here..
	
	public void endDocument() throws SAXException
	{
		
	}// end Document ends Here..
	
	/**
	 * Matches on localName, which SAX fills only when the parser is namespace-aware.
	 */
	public void startElement(String namespaceURI, String localName,
            String qName, Attributes atts) throws SAXException
{
// If inside table1 the element starts..
if (localName.equals("table1")){
	in_table1 = true;
	cat_id = cat_Description = "";
//If inside Category_ID the element starts..
}else if (localName.equals("Category_ID")){
	in_Category_ID = true;
	//If inside Category_Description the element starts..
}else if (localName.equals("Category_Description")){
	in_Category_Description = true;
	
}
}// end startElement ends Here..
	/**
	 * Only the flag of the open leaf element is true, so text between tags is ignored.
	 */
	public void characters(char[] ch, int start, int length){
	
	if(in_Category_ID){
		cat_id += new String(ch, start, length);
		Log.v("CATEGORY ID:", ""+cat_id);
	}else if(in_Category_Description){
		cat_Description += new String(ch, start, length);
		Log.v("DESC:", ""+cat_Description);
	}
}// end of Characters..


public void endElement(String namespaceURI, String localName, String qName)
     throws SAXException
 {
 
 if (localName.equals("table1"))
 {
	 
	 in_table1 = false; 
	 // The id goes first here, though the fields are declared with the description first. A row
	 // lacking an element gets "" for it.
	 VoiceOfEmployeeCategoryType data = new VoiceOfEmployeeCategoryType( cat_id, cat_Description);
	 cat_GetCategory.add(data);
 }
 else if (localName.equals("Category_ID"))
 {
	 in_Category_ID = false;
 } 
 else if (localName.equals("Category_Description"))
 {
	 in_Category_Description = false;
 } 
 
}// end Element ends Here..
}
