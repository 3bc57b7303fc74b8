/*
 * Holds a title and a list of DataHeader items; getData returns the contents field, which starts
 * as an empty list.
 */
package my.gov.jalbemex.mobile.models;

import java.util.ArrayList;
import java.util.List;

public class ResponseRTMKlik {

    private String title;
    private List<DataHeader> contents = new ArrayList<>();

    public List<DataHeader> getData() {
        return contents;
    }

    public String getTitle() {
        return title;
    }
}
