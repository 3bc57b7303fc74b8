/*
 * Wraps one DataHeader in a read-only data field.
 */
package my.gov.jalbemex.mobile.models;

public class ResponseDetail {
    private DataHeader data;

    public DataHeader getData() {
        return data;
    }
}
