/*
 * Wraps one string field, data, which is exposed read-only with no setter.
 */
package my.gov.jalbemex.mobile.models;

public class ErrorData {
    private String data;

    public String getData(){
        return data;
    }

}
