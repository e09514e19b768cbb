/*
 * Holds one service entry, an id and its service text, stored as passed in.
 */
package com.tellevia.advance.incident.utils;

/**
 * Getting and storing Services list
 */
public class IncidentsGetServices {
	
	public String incident_id;
	public String incident_services;
	
	/**
	 * The id comes first, then the service text.
	 */
	public IncidentsGetServices(String i_id,String i_services){
	    
		this.incident_id=i_id;
	    this.incident_services=i_services;
	}
	
	public String getIncident_id(){
		return incident_id;
	}
	public String getIncident_services(){
		return incident_services;
	}
}
