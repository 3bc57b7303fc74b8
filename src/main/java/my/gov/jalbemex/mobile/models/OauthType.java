/*
 * Holds a single read-only type string.
 */
package my.gov.jalbemex.mobile.models;

public class OauthType {
    private String type;

    public String getType() {
        return type;
    }
}
