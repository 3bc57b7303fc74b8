/*
 * Serializable, mutable content-type record with a boxed Integer id, a Title, a row number and a
 * background Drawable, each with a getter and setter. It has the same first four fields and
 * accessors as Category, without Category's list and flag fields.
 */
package my.gov.jalbemex.mobile.models;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class ContentType implements Serializable {
    private Integer id;
    private Title title;
    private int rowNumber;
    private Drawable background;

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
}
