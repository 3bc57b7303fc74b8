package my.gov.jalbemex.mobile;

import com.google.firebase.FirebaseApp;

import replacement.ReplacementServers;

/**
 * The Application as Robolectric starts it (it takes a Test-prefixed subclass from the test classpath):
 * first the replacement servers, started and pointed at before anything touches TLS, then what the
 * platform's content providers would have done, which Robolectric does not start.
 */
public class TestRTMKlikApp extends RTMKlikApp {
    @Override
    public void onCreate() {
        ReplacementServers.start();
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}
