package my.gov.jalbemex.mobile.models;

import java.io.Serializable;

/**
 * Used for both cast actors and production_year entries. The deserializers in Cast and DataDetail
 * build one from a bare string, setting only the title or only the id.
 */
public class Actor implements Serializable {
    private String id;
    private Title title;

    public void setId(String id) {
        this.id = id;
    }

    public Title getTitle() {
        return title;
    }

    public void setTitle(Title title) {
        this.title = title;
    }
}
