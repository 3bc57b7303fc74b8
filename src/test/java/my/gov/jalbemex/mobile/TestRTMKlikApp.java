package my.gov.jalbemex.mobile;

import androidx.work.Configuration;

import com.google.firebase.FirebaseApp;

import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

import replacement.ReplacementServers;

/**
 * The Application as Robolectric starts it (it takes a Test-prefixed subclass from the test classpath):
 * first the replacement servers, started and pointed at before anything touches TLS, then what the
 * platform's content providers would have done, which Robolectric does not start: Firebase's start, and
 * WorkManager's configuration, with which WorkManager starts when first asked for. After each test,
 * the activities it left open are closed, so that nothing of theirs runs on into the next test.
 */
public class TestRTMKlikApp extends RTMKlikApp implements Configuration.Provider, TestLifecycleApplication {
    @Override
    public void onCreate() {
        ReplacementServers.start();
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        AppRun.closeAll();
    }
}
