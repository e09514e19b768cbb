/*
 * Carries one search result row as eight strings, set once by the constructor and read back
 * through plain getters. The fields are public, so callers can also read or overwrite them
 * directly.
 */
package com.tellevia.advance.search.utils;

/**
 * Getting and storing one search result
 */
public class GetSerchDataToDisplay {

	public String incident_x0020_ID;
	public String type_notes;
	public String created_x0020_By;
	public String assigned_x0020_To;
	public String service_x0020_Type;
	public String summary;
	public String status;
	public String rec_Created;

	/**
	 * Arguments in the handler's order: id, notes, creator, assignee, service type, summary,
	 * status, record creation.
	 */
	public GetSerchDataToDisplay(String s_id, String s_notes, String s_created_by,
			String s_assigned_to, String s_service_type, String s_summary, String s_status,
			String s_rec_created) {
		// Assignment is purely positional, and all eight parameters are Strings, so two swapped
		// arguments at a call site compile but land in each other's fields.
		this.incident_x0020_ID = s_id;
		this.type_notes = s_notes;
		this.created_x0020_By = s_created_by;
		this.assigned_x0020_To = s_assigned_to;
		this.service_x0020_Type = s_service_type;
		this.summary = s_summary;
		this.status = s_status;
		this.rec_Created = s_rec_created;
	}

	/**
	 * Each getter returns its field as stored, null included; nothing is trimmed or converted.
	 */
	public String getIncident_x0020_ID() {
		return incident_x0020_ID;
	}

	public String getType_notes() {
		return type_notes;
	}

	public String getCreated_x0020_By() {
		return created_x0020_By;
	}

	public String getAssigned_x0020_To() {
		return assigned_x0020_To;
	}

	public String getService_x0020_Type() {
		return service_x0020_Type;
	}

	public String getSummary() {
		return summary;
	}

	public String getStatus() {
		return status;
	}

	public String getRec_Created() {
		return rec_Created;
	}
}
