/*
 * Pairs an associate group id with its support group name, held in public fields and read through
 * getters.
 */
package com.bravevan.reassign.utils;

public class VoiceOfEmployeeEmployeeReassignAssociateGroups {

	public String associate_group,support_group_name;
	
	public VoiceOfEmployeeEmployeeReassignAssociateGroups(String ass_group_id,String ass_support_group_name){
		// The id argument is stored as associate_group.
		this.associate_group=ass_group_id;
		this.support_group_name=ass_support_group_name;
	}
	
	public String getAssociate_group(){
		return associate_group;
	}
	
	public String getSupport_group_name(){
		return support_group_name;
	}	
}
