package my.gov.jalbemex.mobile.models;

/**
 * Payload type of getGlueImage. No caller reads it yet, so it declares no members.
 */
public class GlueImage {
}
