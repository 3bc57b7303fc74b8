/*
 * Holds a read-only Integer id and a title string.
 */
package my.gov.jalbemex.mobile.models;

public class Podcast {
    private Integer id;
    private String title;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
