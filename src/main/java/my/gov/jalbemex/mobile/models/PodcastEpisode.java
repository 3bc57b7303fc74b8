package my.gov.jalbemex.mobile.models;

import java.io.Serializable;

public class PodcastEpisode implements Serializable {
    private Integer id;

    public Integer getId() {
        return id;
    }
}
