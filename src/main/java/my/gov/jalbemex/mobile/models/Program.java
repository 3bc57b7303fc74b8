package my.gov.jalbemex.mobile.models;

import java.io.Serializable;

/**
 * The parent program of an episode.
 */
public class Program implements Serializable {
    private Integer id;
    private String title;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
