package my.gov.jalbemex.mobile.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Content listing: one page of headers plus the server's total count.
 */
public class Response {

    private List<DataHeader> data = new ArrayList<>();
    private int count;

    public List<DataHeader> getData() {
        return data;
    }

    public int getCount() {
        return count;
    }
}
