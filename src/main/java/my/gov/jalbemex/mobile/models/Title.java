/*
 * Holds two distinct string fields, en_US and enUS, plus a path, a Name and a label, each with a
 * getter and a setter; the class is Serializable.
 */
package my.gov.jalbemex.mobile.models;

import java.io.Serializable;

public class Title implements Serializable {

    /**
     * en_US and enUS are separate fields, so setting one leaves the other unchanged, and readers
     * must use the getter that matches how the value was filled.
     */
    private String en_US;
    private String enUS;
    private String path;
    private Name name;
    private String label;

    public String getEnUS() {
        return enUS;
    }

    public String getEn_US() {
        return en_US;
    }

    public String getPath() {
        return path;
    }

    public void setEn_US(String en_US) {
        this.en_US = en_US;
    }

    public void setEnUS(String enUS) {
        this.enUS = enUS;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Name getName() {
        return name;
    }

    public void setName(Name name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
