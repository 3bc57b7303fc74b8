/*
 * Carries one read-only status string, which has no setter and so can only be filled reflectively.
 */
package my.gov.jalbemex.mobile.models;

public class FeedbackResponse {
    private String status;

    public String getStatus() {
        return status;
    }
}
