/*
 * Holds one open-incident row of eight strings. It adds a type and a service to the six values
 * that the closed and over-due row classes keep. Values are stored exactly as passed, and the
 * public fields stay writable.
 */
package com.tellevia.advance.incident.utils;

/**
 * Getting and storing Open Incident List
 */
public class IncidentsOpenDetails {
	
	public String incident_summary;
	public String incident_id;
	public String incident_type;
	public String incident_service;
	public String incident_status;
	public String incident_assigned;
	public String incident_contact;
	public String incident_date;
	
	/**
	 * Arguments come in the order id, type, service, summary, status, assigned, contact, date;
	 * since all eight are strings, the compiler cannot catch a misordered call.
	 */
	public IncidentsOpenDetails(String inc_inci_id,String inc_type,String inc_service,String inc_summ,String inc_stat,String inc_assi,
			String inc_cont,String inc_date){
	    
		this.incident_id=inc_inci_id;
	    this.incident_type=inc_type;
	    this.incident_service=inc_service;
	    this.incident_summary=inc_summ;
	    this.incident_status=inc_stat;
	    this.incident_assigned=inc_assi;
	    this.incident_contact=inc_cont;
	    this.incident_date=inc_date;
	}
	
	/**
	 * Getters return the current field values, so a later write to a public field shows through
	 * them.
	 */
	public String getIncident_type(){
		return incident_type;
	}
	public String getIncident_service(){
		return incident_service;
	}
	
	public String getIncident_date(){
		return incident_date;
	}
	public String getIncident_id(){
		return incident_id;
	}
	public String getIncident_summary(){
		return incident_summary;
	}
	public String getIncident_status(){
		return incident_status;
	}
	public String getIncident_assigned(){
		return incident_assigned;
	}
	public String getIncident_contact(){
		return incident_contact;
	}

}
