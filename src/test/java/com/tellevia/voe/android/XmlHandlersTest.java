/*
 * Runs each of the app's SAX reply handlers over a small NewDataSet built from that handler's row
 * and element names. It then uses reflection to find the handler's row list and each row's String
 * getters, and checks every value: the whole text in the first row, empty text in the second.
 */
package com.tellevia.voe.android;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import com.tellevia.advance.complaint.XmlHandler.*;
import com.tellevia.advance.incident.XmlHandler.*;
import com.tellevia.advance.reassign.XmlHandler.*;
import com.tellevia.advance.search.XmlHandler.*;

/**
 * The replies' SAX handlers, parsed as the screens parse them: an escaped "&" makes the parser hand
 * the text over in several chunks, and a row lacking its elements follows a full one.
 */
@RunWith(RobolectricTestRunner.class)
public class XmlHandlersTest {

	@Test
	public void eachRowKeepsItsWholeTextAndNoneOfTheRowBefore() throws Exception {
		// Each call names the handler's row element and the elements it reads; a getter whose
		// element is not listed here finds nothing in row 0 and fails the R & D check.
		check(new HanldlerComplaintGetComplaintType(), "table1", "incident_types", "description");
		check(new HanldlerGetCategoryType(), "table1", "Category_ID", "Category_Description");
		check(new HanldlerGetServiceItems(), "table1", "service_item", "service_item_name");
		check(new HanldlerGetServiceType(), "table1", "type", "description", "category_id");
		check(new HanldlerVOEIncident_Open(), "table11", "IncidentID", "VOE_x0020_TYPE", "Service",
				"Summary", "Status", "Assigned_x0020_To", "Contact", "Created_x0020_On");
		check(new HanldlerActivityGetDetails(), "table1", "incid_no", "Summary", "details",
				"activity_added_by");
		check(new HanldlerCreateIncidentInsert(), "table1", "incid_no");
		check(new HanldlerIncidentCount(), "table1", "Records");
		check(new HanldlerIncidentGetBusinessImpact(), "table1", "business_impact",
				"business_impact_description");
		check(new HanldlerIncidentGetUrgency(), "table1", "urgency", "urgency_description");
		check(new HanldlerIncident_Close(), "table11", "IncidentID", "Summary", "Status",
				"Assigned_x0020_To", "Contact", "Created_x0020_On");
		check(new HanldlerIncident_EmployeeResolution(), "table1", "summary", "solution");
		check(new HanldlerIncident_Open(), "table11", "IncidentID", "VOE_x0020_TYPE", "Service",
				"Summary", "Status", "Assigned_x0020_To", "Contact", "Created_x0020_On");
		check(new HanldlerIncident_OpenResolution(), "table1", "IncidentID", "Service", "Summary",
				"Status", "Assigned_x0020_To", "Priority", "Attachments");
		check(new HanldlerIncident_OverDue(), "table11", "IncidentID", "Summary", "Status",
				"Assigned_x0020_To", "Contact", "Created_x0020_On");
		check(new HanldlerReassignGetAssociates(), "table1", "associate_id", "associate_name");
		check(new HanldlerReassignGetAssociatesGroups(), "table1", "associate_group",
				"support_group_name");
		check(new HanldlerReassignGetAssociatesMasterGroups(), "table1", "master_group",
				"master_group_name");
		check(new HanldlerReassignGetPriority(), "table1", "priority", "priority_name");
		check(new HanldlerGetSearchDataToDisplay(), "table1", "Incident_x0020_ID", "Notes",
				"Created_x0020_By", "Assigned_x0020_To", "Service_x0020_Type", "Summary", "Status",
				"Rec_Created");
		check(new HanldlerGetSearchOptions(), "table1", "optionid", "option_name");
	}

	/** Parses a full row, then an empty one; every text getter of each row gives its own text. */
	private static void check(DefaultHandler handler, String row, String... elements)
			throws Exception {
		// For check(h, "table1", "Records") this builds <NewDataSet><table1><Records>R &amp;
		// D</Records></table1><table1/></NewDataSet>.
		StringBuilder xml = new StringBuilder("<NewDataSet><" + row + ">");
		for (String element : elements) {
			xml.append('<').append(element).append(">R &amp; D</").append(element).append('>');
		}
		xml.append("</" + row + "><" + row + "/></NewDataSet>");
		// newInstance() goes through the service lookup, so it yields
		// NamespaceAwareSAXParserFactory and the handlers see local names as they do on Android.
		XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		reader.setContentHandler(handler);
		reader.parse(new InputSource(new StringReader(xml.toString())));
		List<?> rows = null;
		// Any declared method returning List is invoked with no arguments and the last one found
		// is kept; with none, rows stays null and rows.size() throws NullPointerException.
		for (Method method : handler.getClass().getDeclaredMethods()) {
			if (method.getReturnType() == List.class) {
				rows = (List<?>) method.invoke(handler);
			}
		}
		assertEquals(handler.getClass().getSimpleName(), 2, rows.size());
		for (int i = 0; i < 2; i++) {
			// getMethods includes inherited methods, so getClass appears here but is skipped
			// because it returns Class, not String.
			for (Method getter : rows.get(i).getClass().getMethods()) {
				if (getter.getName().startsWith("get") && getter.getReturnType() == String.class) {
					// Row 0 must give the unescaped R & D and row 1 the empty string, so a null, a
					// partial chunk or text carried over from row 0 all fail.
					assertEquals(handler.getClass().getSimpleName() + " row " + i + " " + getter.getName(),
							i == 0 ? "R & D" : "", getter.invoke(rows.get(i)));
				}
			}
		}
	}
}
