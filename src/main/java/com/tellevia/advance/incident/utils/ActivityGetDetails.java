/*
 * Holds one activity record as four strings that are set once through the constructor and read
 * back through the getters or the public fields.
 */
package com.tellevia.advance.incident.utils;

/**
 * Getting and Storing Assigned Activity Details
 */
public class ActivityGetDetails {
	public String activity_summary;
	public String activity_solution;
	public String activity_ic_id;
	public String activity_addedby;
	
	/**
	 * Parameters come in the order id, summary, solution, added-by, which differs from the field
	 * declaration order, so callers must follow the parameter order.
	 */
	public ActivityGetDetails(String act_inc_id,String act_summary,String act_solu,String act_add) { 
       this.activity_ic_id=act_inc_id;   
       this.activity_summary=act_summary;
       this.activity_solution=act_solu;
       this.activity_addedby=act_add;
	}
	
	public String getActivity_addedby(){
		return activity_addedby;
	}
	public String getActivity_ic_id(){
		return activity_ic_id;
	}
	public String getActivity_summary(){
		return activity_summary;
	}
	public String getActivity_solution(){
		return activity_solution;
	}
	
}
