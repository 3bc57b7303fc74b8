/*
 * Read-only holder of one en_US string, null until filled; no setter exists.
 */
package my.gov.jalbemex.mobile.models;

public class ContentListValue {

    private String en_US;

    public String getEn_US() {
        return en_US;
    }

}
