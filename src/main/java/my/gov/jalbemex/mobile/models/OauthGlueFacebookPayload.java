/*
 * Carries a settable access token and a final expiresIn field initialized inline, so every
 * instance holds the same expiry value.
 */
package my.gov.jalbemex.mobile.models;

public class OauthGlueFacebookPayload {
    private String accessToken;
    private final Integer expiresIn = 5441;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
