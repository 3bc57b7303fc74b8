/*
 * Wraps one ErrorResponse in a read-only error field.
 */
package my.gov.jalbemex.mobile.models;

public class LoginErrorResponse {
    private ErrorResponse error;

    public ErrorResponse getError() {
        return error;
    }
}
