/*
 * Holds one row that the open-resolution SAX handler builds when a table1 element ends. Each
 * argument is the text gathered from that row's child tags, which is reset to an empty string when
 * the row starts, so a tag absent from the row gives an empty string.
 */
package com.tellevia.advance.incident.utils;

/**
 * Getting and storing Open Incident Resolution List
 */
public class IncidentsOpenResolutionDetails {
	
	public String res_incident_id;
	public String res_incident_service;
	public String res_incident_summary;
	public String res_incident_status;
	public String res_incident_user;
	public String res_incident_priority;
	public String res_Attachments;
	
	/**
	 * r_user receives the text of the Assigned_x0020_To tag, and text split across several
	 * character callbacks arrives here already joined.
	 */
	public IncidentsOpenResolutionDetails(String r_id,String r_serv,String r_summ,String r_status,
			 String r_user, String r_prio, String r_Attachments){
	    
		this.res_incident_id=r_id;
	    this.res_incident_service=r_serv;
	    this.res_incident_summary=r_summ;
	    this.res_incident_status=r_status;
	    this.res_incident_user=r_user;
	    this.res_incident_priority=r_prio;
	    this.res_Attachments=r_Attachments;
	}
	public String getRes_Attachments(){
		return res_Attachments;
	}
	public String getRes_incident_id(){
		return res_incident_id;
	}
	
	public String getRes_incident_service(){
		return res_incident_service;
	}
	public String getRes_incident_summary(){
		return res_incident_summary;
	}
	
	public String getRes_incident_status(){
		return res_incident_status;
	}
	public String getRes_incident_user(){
		return res_incident_user;
	}
	public String getRes_incident_priority(){
		return res_incident_priority;
	}

}
