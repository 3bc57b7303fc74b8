package my.gov.jalbemex.mobile.models;

public class ContentListEntry {
    private int id;
    private ContentListValue value;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ContentListValue getValue() {
        return value;
    }
}
