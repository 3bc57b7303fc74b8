package my.gov.jalbemex.mobile.models;

/**
 * Error body held by LoginErrorResponse.
 */
public class ErrorResponse {
    private String message;

    public String getMessage() {
        return message;
    }
}
