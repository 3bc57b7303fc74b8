/*
 * Generic wrapper holding one data value of type T; because of type erasure, the concrete type of
 * data is fixed by whoever fills it.
 */
package my.gov.jalbemex.mobile.models;

public class GlueResult<T> {
    private T data;

    public T getData() {
        return data;
    }
}
