/*
 * Groups a list of DataHeader entries under an integer id and a Category, with a layoutres value
 * and a playerFrom string as extra settings. Every field is mutable through setters, and the class
 * is Serializable.
 */
package my.gov.jalbemex.mobile.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupItem implements Serializable  {

    private int GroupID;
    /**
     * Non-null empty list by default; setDataHeaders replaces the reference without copying, and
     * getDataHeaders exposes the live list.
     */
    private List<DataHeader> dataHeaders = new ArrayList<>();
    private Category category;
    /**
     * Defaults to -1, not 0, until setLayoutres is called; playerFrom likewise starts as an empty
     * string instead of null.
     */
    private int layoutres = -1;
    private String playerFrom = "";

    public int getGroupID() {
        return GroupID;
    }

    public void setGroupID(int groupID) {
        GroupID = groupID;
    }

    public List<DataHeader> getDataHeaders() {
        return dataHeaders;
    }

    public void setDataHeaders(List<DataHeader> dataHeaders) {
        this.dataHeaders = dataHeaders;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public int getLayoutres() {
        return layoutres;
    }

    public void setLayoutres(int layoutres) {
        this.layoutres = layoutres;
    }

    public String getPlayerFrom() {
        return playerFrom;
    }

    public void setPlayerFrom(String playerFrom) {
        this.playerFrom = playerFrom;
    }
}
