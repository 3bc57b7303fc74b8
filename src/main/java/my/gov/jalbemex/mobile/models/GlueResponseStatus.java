/*
 * Holds an error code, a message and a stack trace as strings; the field names start with
 * capitals, while the getters follow the usual bean naming.
 */
package my.gov.jalbemex.mobile.models;

public class GlueResponseStatus {
    private String ErrorCode;
    private String Message;
    private String StackTrace;

    public String getErrorCode() {
        return ErrorCode;
    }

    public String getMessage() {
        return Message;
    }

    public String getStackTrace() {
        return StackTrace;
    }
}
