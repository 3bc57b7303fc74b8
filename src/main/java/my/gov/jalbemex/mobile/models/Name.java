/*
 * Holds two strings, my and us, each with a getter and a setter; the class is Serializable, and
 * Title keeps one of these in its name field.
 */
package my.gov.jalbemex.mobile.models;

import java.io.Serializable;

public class Name implements Serializable {
    private String my;
    private String us;

    public String getMy() {
        return my;
    }

    public void setMy(String my) {
        this.my = my;
    }

    public String getUs() {
        return us;
    }

    public void setUs(String us) {
        this.us = us;
    }
}
