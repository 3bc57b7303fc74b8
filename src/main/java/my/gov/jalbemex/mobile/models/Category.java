/*
 * Serializable, mutable description of a content category: its id and Title, display data (row
 * number, background drawable, position), list membership (idList, isDefault), schema and episode
 * id strings, and two flags. Every field has a plain getter and setter, and the boolean setters
 * drop the "is" prefix.
 */
package my.gov.jalbemex.mobile.models;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class Category implements Serializable {
    /**
     * Boxed, so null until set; the int fields rowNumber, idList and position start at 0.
     */
    private Integer id;
    private Title title;
    private int rowNumber;
    private Drawable background;
    private int idList;
    private int position;
    private boolean isDefault;
    private String idSchemas;
    /**
     * Starts true, so a category counts as shown until setShown(false) is called.
     */
    private boolean isShown = true;
    private String episodeIDs;
    /**
     * Starts false and changes only through setCalledAPI; nothing in this class resets it.
     */
    private boolean isCalledAPI = false;

    public Integer getId() {
        return id;
    }

    public Title getTitle() {
        return title;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setTitle(Title title) {
        this.title = title;
    }

    public int getRowNumber() {
        return rowNumber;
    }

    public void setRowNumber(int rowNumber) {
        this.rowNumber = rowNumber;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getIdList() {
        return idList;
    }

    public void setIdList(int idList) {
        this.idList = idList;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public String getIdSchemas() {
        return idSchemas;
    }

    public void setIdSchemas(String idSchemas) {
        this.idSchemas = idSchemas;
    }

    public boolean isShown() {
        return isShown;
    }

    public void setShown(boolean shown) {
        isShown = shown;
    }

    public String getEpisodeIDs() {
        return episodeIDs;
    }

    public void setEpisodeIDs(String episodeIDs) {
        this.episodeIDs = episodeIDs;
    }

    public boolean isCalledAPI() {
        return isCalledAPI;
    }

    public void setCalledAPI(boolean calledAPI) {
        isCalledAPI = calledAPI;
    }
}
