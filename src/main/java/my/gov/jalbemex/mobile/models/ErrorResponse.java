package my.gov.jalbemex.mobile.models;

/**
 * Error body held by LoginErrorResponse: a GlueError (code, message).
 */
public class ErrorResponse extends GlueError {
}
