/*
 * Groups a service type with its description and category as three strings; the constructor stores
 * them in parameter order, and the public fields remain writable by callers.
 */
package com.tellevia.advance.complaint.utils;

public class VoiceOfEmployeeServiceType {
    public String service_type,service_desc,service_category;
    public VoiceOfEmployeeServiceType(String s_type,String s_desc,String s_category) {
        service_type = s_type;
        service_desc = s_desc;
        service_category = s_category;
    }

    public String getService_type() {
        return service_type;
    }

    public String getService_desc()
    {
        return service_desc;
    }

    public String getService_category()
    {
        return service_category;
    }
}
