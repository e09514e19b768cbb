/*
 * Wraps a single incident id string; the constructor only assigns it, so a null argument stays
 * null.
 */
package com.tellevia.advance.incident.utils;

/**
 * Getting Created Incident ID
 */
public class CreateIncidentInsertDetails {
	
	public String incident_id;
	
	public CreateIncidentInsertDetails(String inc_inci_id){
	    
	    this.incident_id=inc_inci_id;
	   
	}
	
	public String getIncident_id(){
		return incident_id;
	}
}
