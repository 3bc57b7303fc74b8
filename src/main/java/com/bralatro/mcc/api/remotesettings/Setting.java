package com.bralatro.mcc.api.remotesettings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

/**
 * One remote setting ("domain/key" and its text), read as the type its getter asks for. The typed
 * getters give null for text that is not of that type.
 */
public class Setting implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String key;
    private final String value;

    public Setting(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /** "true", "1" and "yes", in any case, are true. */
    public boolean getBooleanValue() {
        return value != null && (value.trim().equalsIgnoreCase("true") || value.trim().equals("1")
                || value.trim().equalsIgnoreCase("yes"));
    }

    public Integer getIntValue() {
        try {
            return Integer.valueOf(value.trim());
        } catch (Exception e) {
            return null;
        }
    }

    public Long getLongValue() {
        try {
            return Long.valueOf(value.trim());
        } catch (Exception e) {
            return null;
        }
    }

    /** The comma separated items, trimmed, empty ones left out. */
    public ArrayList<String> getStringArrayListValue(boolean lowercaseElements) {
        ArrayList<String> list = new ArrayList<>();
        if (value == null) {
            return list;
        }
        for (String item : value.split(",")) {
            String trimmed = item.trim();
            if (!trimmed.isEmpty()) {
                list.add(lowercaseElements ? trimmed.toLowerCase(Locale.ROOT) : trimmed);
            }
        }
        return list;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
