package my.gov.jalbemex.mobile.models;

import java.io.Serializable;

/**
 * DataDetail.ClassificationDeserializer sets only the id when the JSON value is not an object.
 */
public class Classification implements Serializable {
    private String id;
    private Title title;

    public void setId(String id) {
        this.id = id;
    }

    public Title getTitle() {
        return title;
    }
}
