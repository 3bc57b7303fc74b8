/*
 * Pairs a string id with a Title; both are read-only.
 */
package my.gov.jalbemex.mobile.models;

public class Gender {
    private String id;
    private Title title;

    public String getId() {
        return id;
    }

    public Title getTitle() {
        return title;
    }
}
