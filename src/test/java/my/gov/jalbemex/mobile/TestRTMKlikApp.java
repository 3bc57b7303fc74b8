package my.gov.jalbemex.mobile;

import com.google.firebase.FirebaseApp;

/**
 * The Application as Robolectric starts it (it takes a Test-prefixed subclass from the test classpath):
 * first what the platform's content providers would have done, which Robolectric does not start.
 */
public class TestRTMKlikApp extends RTMKlikApp {
    @Override
    public void onCreate() {
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}
