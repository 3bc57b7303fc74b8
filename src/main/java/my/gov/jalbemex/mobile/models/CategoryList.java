/*
 * Read-only wrapper around a CategoryData payload, with two inner types for list entries: Value
 * holds an en_US string, and Entry holds a Value plus id, idList, position and isDefault.
 */
package my.gov.jalbemex.mobile.models;

public class CategoryList {

    private CategoryData data;

    public CategoryData getData() {
        return data;
    }

    /**
     * Value and Entry are non-static inner classes, so constructing one with new requires an
     * enclosing CategoryList instance.
     */
    public class Value {
        private String en_US;

        public String getEn_US() {
            return en_US;
        }
    }

    public class Entry {
        private Value value;
        private int id;
        private int idList;
        private int position;
        private boolean isDefault;

        public int getId() {
            return id;
        }

        public int getIdList() {
            return idList;
        }

        public Value getValue() {
            return value;
        }

        public int getPosition() {
            return position;
        }

        public boolean isDefault() {
            return isDefault;
        }
    }

}
