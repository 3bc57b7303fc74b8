/*
 * Serializable, read-only record of a banner's path, title, caption and link; all four strings
 * start null and there are no setters.
 */
package my.gov.jalbemex.mobile.models;

import java.io.Serializable;

public class Banner implements Serializable {
    private String path;
    private String title;
    private String caption;
    private String link;

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public String getCaption() {
        return caption;
    }

    public String getLink() {
        return link;
    }
}
