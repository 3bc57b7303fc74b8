/*
 * Same shape as ErrorResponseGlue: one read-only Error field named error.
 */
package my.gov.jalbemex.mobile.models;

public class ErrorResponseGlue2 {
    private Error error;

    public Error getError(){
        return error;
    }
}
