package my.gov.jalbemex.mobile.models;

/**
 * Response wrapper typed by its payload, as in ResponseDynamic&lt;GlueImage&gt;. No caller reads
 * it yet, so it declares no members.
 */
public class ResponseDynamic<T> {
}
