package com.tellevia.advance.complaint.utils;

public class VoiceOfEmployeeComplaintType {
    public String incident_types,description_3;

    /**
     * The id is stored in incident_types and the description in description_3.
     */
    public VoiceOfEmployeeComplaintType(String comp_id,String comp_desc) {
        this.incident_types = comp_id;
        this.description_3 = comp_desc;
    }

    public String getIncident_types() {
        return incident_types;
    }

    public String getDescription_3() {
        return description_3;
    }
}
