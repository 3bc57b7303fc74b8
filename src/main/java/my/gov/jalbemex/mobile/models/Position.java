/*
 * Serializable pair of an Integer id and a Title; both are read-only.
 */
package my.gov.jalbemex.mobile.models;

import java.io.Serializable;

public class Position implements Serializable {
    private Integer id;
    private Title title;

    public Integer getId() {
        return id;
    }

    public Title getTitle() {
        return title;
    }
}
