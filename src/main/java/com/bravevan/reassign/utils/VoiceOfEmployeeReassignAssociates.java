/*
 * Pairs an associate id with the associate's name, both read through getters.
 */
package com.bravevan.reassign.utils;

public class VoiceOfEmployeeReassignAssociates {

	public String associate_id,associate_name;
	
	public VoiceOfEmployeeReassignAssociates(String ass_id,String ass_name){
		// Arguments map in order: id first, then name.
		this.associate_id=ass_id;
		this.associate_name=ass_name;
	}
	
	public String getAssociate_id(){
		return associate_id;
	}
	
	public String getAssociate_name(){
		return associate_name;
	}	
}
