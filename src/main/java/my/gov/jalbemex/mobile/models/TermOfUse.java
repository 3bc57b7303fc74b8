/*
 * Holds read-only Title and Description strings; Title here is a String field, not the Title
 * class.
 */
package my.gov.jalbemex.mobile.models;

import java.io.Serializable;

public class TermOfUse implements Serializable {
    private String Title;
    private String Description;

    public String getTitle() {
        return Title;
    }

    public String getDescription() {
        return Description;
    }
}
