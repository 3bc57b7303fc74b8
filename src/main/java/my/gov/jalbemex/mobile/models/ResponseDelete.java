package my.gov.jalbemex.mobile.models;

/**
 * data is a plain string; ServiceCaller compares it with "Success".
 */
public class ResponseDelete {
    private String data;

    public String getData() {
        return data;
    }
}
