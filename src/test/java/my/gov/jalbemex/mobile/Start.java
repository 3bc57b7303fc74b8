package my.gov.jalbemex.mobile;

import android.app.Activity;
import android.app.Service;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.bralatro.mcc.api.MccServiceSettings;
import com.bralatro.mcc.api.workers.WorkScheduler;

import java.io.File;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the app in Robolectric from its manifest's Application and
 * launcher, plays the intro to its end, then prints the screen it leads to and saves a picture of it
 * as target/start.png, and starts the services the app asked for (the network-measurement service)
 * and prints the work they scheduled.
 */
public class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Phone.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Phone {
        @Test
        public void start() throws Exception {
            Activity screen = AppRun.launch();
            AppRun.idle(1000);
            System.out.print(AppRun.describe(screen));
            for (Service service : AppRun.startServices()) {
                System.out.println("service: " + service.getClass().getName() + " running");
            }
            for (WorkInfo work : WorkManager.getInstance(screen).getWorkInfosByTag(WorkScheduler.TAG).get()) {
                System.out.println("  scheduled work: " + work.getTags() + " " + work.getState());
            }
            System.out.println("  remote settings from " + MccServiceSettings.getRemoteSettingsUrl()
                    + ", events to " + MccServiceSettings.INSTANCE.getCollectionUrl());
            File picture = new File("target/start.png");
            AppRun.savePicture(screen, picture);
            System.out.println("picture: " + picture.getAbsolutePath());
        }
    }
}
