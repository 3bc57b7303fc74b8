/*
 * Wraps a single Error object in a read-only error field.
 */
package my.gov.jalbemex.mobile.models;

public class ErrorResponseGlue {
    private Error error;

    public Error getError(){
        return error;
    }
}
