/*
 * Holds one urgency entry as an id string plus the urgency text, both set by the constructor.
 */
package com.tellevia.advance.incident.utils;

/**
 * Getting and storing Urgency List
 */
public class IncidentsGetUrgency {

	public String incident_urgency_id;
	public String incident_urgency;

	/**
	 * Both arguments are strings, so swapping them would store the text as the id without any
	 * error.
	 */
	public IncidentsGetUrgency(String i_urgency_id, String i_urgency) {

		this.incident_urgency_id = i_urgency_id;
		this.incident_urgency = i_urgency;
	}

	public String getIncident_urgency_id() {
		return incident_urgency_id;
	}

	public String getIncident_urgency() {
		return incident_urgency;
	}
}
