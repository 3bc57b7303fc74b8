/*
 * Read-only holder of one title string, with no setter.
 */
package my.gov.jalbemex.mobile.models;

public class Crawler {
    private String title;

    public String getTitle() {
        return title;
    }
}
