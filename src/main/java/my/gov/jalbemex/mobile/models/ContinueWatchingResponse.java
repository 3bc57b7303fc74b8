package my.gov.jalbemex.mobile.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Used for both continue-watching and favourites; each entry wraps its content in a
 * ContinueWatchingHeader.
 */
public class ContinueWatchingResponse {

    private List<ContinueWatchingHeader> data = new ArrayList<>();
    private int count;

    public List<ContinueWatchingHeader> getData() {
        return data;
    }

    public int getCount() {
        return count;
    }
}
