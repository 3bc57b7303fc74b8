package my.gov.jalbemex.mobile.models;

/**
 * Error body held by ErrorResponseGlue and ErrorResponseGlue2. The name shadows java.lang.Error
 * inside this package.
 */
public class Error {
    private String displayMessage;

    public String getDisplayMessage() {
        return displayMessage;
    }
}
