/*
 * Pairs a master group id with its name, held in public fields and read through getters.
 */
package com.bravevan.reassign.utils;

public class VoiceOfEmployeeReassignAssociateMasterGroups {

	public String master_group,master_group_name;
	
	public VoiceOfEmployeeReassignAssociateMasterGroups(String ass_group_id,String ass_group_name){
		// The id argument is stored as master_group.
		this.master_group=ass_group_id;
		this.master_group_name=ass_group_name;
	
	}
	
	public String getMaster_group(){
		return master_group;
	}
	
	public String getMaster_group_name(){
		return master_group_name;
	}	
}
