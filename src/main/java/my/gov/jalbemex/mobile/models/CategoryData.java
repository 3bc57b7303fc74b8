package my.gov.jalbemex.mobile.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The data part of CategoryList.
 */
public class CategoryData {
    private List<CategoryList.Entry> entries = new ArrayList<>();

    public List<CategoryList.Entry> getEntries() {
        return entries;
    }
}
