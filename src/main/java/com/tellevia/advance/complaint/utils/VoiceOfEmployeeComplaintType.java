package com.tellevia.advance.complaint.utils;

public class VoiceOfEmployeeComplaintType {
    public String incident_types,description;

    /**
     * The id is stored in incident_types and the description in description.
     */
    public VoiceOfEmployeeComplaintType(String comp_id,String comp_desc) {
        this.incident_types = comp_id;
        this.description = comp_desc;
    }

    public String getIncident_types() {
        return incident_types;
    }

    public String getDescription() {
        return description;
    }
}
