/*
 * Pairs a summary string with a resolution string, both stored unchanged by the constructor.
 */
package com.tellevia.advance.incident.utils;

/**
 * Getting and storing Incident Resolution
 */
public class IncidentsEmployeeResolutionDetails {
	
	public String res_incident_summary;
	public String res_incident_resolution;
	
	/**
	 * The second parameter, r_serv, is stored as the resolution, not as a service.
	 */
	public IncidentsEmployeeResolutionDetails(String r_summ,String r_serv){
	    
		this.res_incident_summary=r_summ;
	    this.res_incident_resolution=r_serv;
	}
	
	public String getRes_incident_summary(){
		return res_incident_summary;
	}
	public String getRes_incident_resolution(){
		return res_incident_resolution;
	}
}
