/*
 * Pairs a string id with a Title, both read-only, in the same shape as Gender.
 */
package my.gov.jalbemex.mobile.models;

public class Nationality {
    private String id;
    private Title title;

    public String getId() {
        return id;
    }

    public Title getTitle() {
        return title;
    }
}
