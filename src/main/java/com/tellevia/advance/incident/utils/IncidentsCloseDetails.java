/*
 * Holds one closed-incident row as six strings that the constructor stores as given. The public
 * fields can be reassigned later, and each getter returns the current field value.
 */
package com.tellevia.advance.incident.utils;

/**
 * Getting and storing Closed Incidents List
 */
public class IncidentsCloseDetails {
	
	public String incident_summary;
	public String incident_id;
	public String incident_status;
	public String incident_assigned;
	public String incident_contact;
	public String incident_date;
	
	/**
	 * Arguments come in the order id, summary, status, assigned, contact, date, which is not the
	 * field declaration order, where summary comes before id.
	 */
	public IncidentsCloseDetails(String inc_inci_id,String inc_summ,String inc_stat,String inc_assi,
			String inc_cont,String inc_date){
	    
		this.incident_id=inc_inci_id;
	    this.incident_summary=inc_summ;
	    this.incident_status=inc_stat;
	    this.incident_assigned=inc_assi;
	    this.incident_contact=inc_cont;
	    this.incident_date=inc_date;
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
