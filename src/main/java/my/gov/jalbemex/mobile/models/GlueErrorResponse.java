/*
 * Wraps one GlueResponseStatus; the field is named with a capital, ResponseStatus, while the
 * getter follows the usual bean naming.
 */
package my.gov.jalbemex.mobile.models;

public class GlueErrorResponse {
    private GlueResponseStatus ResponseStatus;

    public GlueResponseStatus getResponseStatus() {
        return ResponseStatus;
    }
}
