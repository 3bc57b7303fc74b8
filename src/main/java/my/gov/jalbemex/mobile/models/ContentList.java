package my.gov.jalbemex.mobile.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A content list such as gender (id 4) or nationality (id 2) as picked in RegisterActivity.
 */
public class ContentList {
    private int id;
    private List<ContentListEntry> entries = new ArrayList<>();

    public int getId() {
        return id;
    }

    public List<ContentListEntry> getEntries() {
        return entries;
    }
}
