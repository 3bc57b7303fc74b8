/*
 * Holds a list of TermOfUse entries in a capitalized Data field, which is empty but non-null by
 * default.
 */
package my.gov.jalbemex.mobile.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MoreInfo implements Serializable {
    private List<TermOfUse> Data = new ArrayList<>();

    public List<TermOfUse> getData() {
        return Data;
    }
}
