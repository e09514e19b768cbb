/*
 * Pairs a priority value with its name, both read through getters.
 */
package com.bravevan.reassign.utils;

public class VoiceOfEmployeeReassignPriority {

	public String priority,priority_name;
	
	public VoiceOfEmployeeReassignPriority(String ass_priority,String ass_priority_name){
		// The first argument is the priority, the second its name.
		this.priority=ass_priority;
		this.priority_name=ass_priority_name;
	}
	
	public String getPriority(){
		return priority;
	}
	
	public String getPriority_name(){
		return priority_name;
	}	
}
