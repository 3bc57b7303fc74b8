/*
 * Holds a code string and a message string, both exposed only through getters.
 */
package my.gov.jalbemex.mobile.models;

public class GlueError {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
