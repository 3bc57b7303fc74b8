/*
 * Wraps one GlueUserData object in a read-only data field.
 */
package my.gov.jalbemex.mobile.models;

public class GlueRegisterResult {
    private GlueUserData data;

    public GlueUserData getData() {
        return data;
    }
}
