/*
 * Holds one business-impact entry as an id string and a description string.
 */
package com.tellevia.advance.incident.utils;

/**
 * Getting and storing Business Impact List
 */
public class IncidentsGetBusinessImpact {
	
	public String incident_business_impact_id;
	public String incident_business_impact;

	/**
	 * The description argument goes into incident_business_impact; both values are kept as given,
	 * with no check for null or empty.
	 */
	public IncidentsGetBusinessImpact(String business_impact_id, String business_impact_description) {

		this.incident_business_impact_id = business_impact_id;
		this.incident_business_impact = business_impact_description;

	}

	public String getIncident_business_impact_id() {
		return incident_business_impact_id;
	}

	public String getIncident_business_impact() {
		return incident_business_impact;
	}
}
