/*
 * Pairs a Category with a GroupItem through plain getters and setters; both start null, and the
 * class is Serializable like GroupItem.
 */
package my.gov.jalbemex.mobile.models;

import java.io.Serializable;

public class GroupCategory implements Serializable {

    private Category category;
    private GroupItem groupItem;

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public GroupItem getGroupItem() {
        return groupItem;
    }

    public void setGroupItem(GroupItem groupItem) {
        this.groupItem = groupItem;
    }
}
