/*
 * Pairs a category ID with its description; the constructor sets both, but the public non-final
 * fields can still be reassigned by any caller.
 */
package com.tellevia.advance.complaint.utils;

public class VoiceOfEmployeeCategoryType {
    public String Category_ID,Category_Description;
    public VoiceOfEmployeeCategoryType(String cat_id,String cat_desc) {
        Category_ID = cat_id;
        Category_Description = cat_desc;
    }

    public String getCategory_ID() {
        return Category_ID;
    }

    public String getCategory_Description()
    {
        return Category_Description;
    }
}
