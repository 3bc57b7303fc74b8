/*
 * Reports the result of an email registration check: registered, not registered, or an error with
 * a message.
 */
package my.gov.jalbemex.mobile.services;

public interface CallbackCheckEmail {
    void isRegistered();
    void notRegistered();
    void onError(String message);
}
