package my.gov.jalbemex.mobile.models;

import java.io.Serializable;

/**
 * Serializable because Images, which is Serializable, holds a Feature.
 */
public class Feature implements Serializable {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
