/*
 * Pairs a service item code with its name; the constructor stores both as given, and the public
 * non-final fields stay writable afterwards.
 */
package com.tellevia.advance.complaint.utils;

public class VoiceOfEmployeeServiceItems {
    public String service_item,service_item_name;
    public VoiceOfEmployeeServiceItems(String serv_item,String serv_name) {
        service_item = serv_item;
        service_item_name = serv_name;
    }

    public String getService_item() {
        return service_item;
    }

    public String getService_item_name()
    {
        return service_item_name;
    }
}
