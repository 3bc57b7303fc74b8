package my.gov.jalbemex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import my.gov.jalbemex.mobile.fcm.FcmTokenRegistrationService;
import my.gov.jalbemex.mobile.fcm.MyFirebaseMessagingService;
import my.gov.jalbemex.mobile.v_activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Push messages as Firebase hands them to the app's messaging service: the notification fields under
 * their wire keys, the payload as data.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoPushTest {

    private static final Application APP = ApplicationProvider.getApplicationContext();

    private static MyFirebaseMessagingService service() {
        return Robolectric.setupService(MyFirebaseMessagingService.class);
    }

    private static RemoteMessage.Builder message(String title, String body) {
        return new RemoteMessage.Builder("1234567890@fcm.googleapis.com")
                .addData("from", "1234567890")
                .addData("gcm.n.e", "1")
                .addData("gcm.n.title", title)
                .addData("gcm.n.body", body);
    }

    private static Notification posted() {
        NotificationManager manager = (NotificationManager) APP.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(0);
    }

    @Test
    public void messageIsBroadcastAndPostedWithItsPictureAndOpensTheApp() throws Exception {
        service().onMessageReceived(message("Berita Terkini", "Siaran langsung bermula")
                .addData("gcm.n.image", "https://images.example/640x360/berita.png")
                .addData("id", "4521").build());

        List<Intent> broadcasts = shadowOf(APP).getBroadcastIntents();
        Intent broadcast = broadcasts.get(broadcasts.size() - 1);
        assertEquals("notification", broadcast.getAction());
        assertEquals(APP.getPackageName(), broadcast.getPackage());
        assertEquals("4521", broadcast.getStringExtra(MyFirebaseMessagingService.FCM_PARAM_ID));

        Notification notification = posted();
        assertEquals("Berita Terkini", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Siaran langsung bermula", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE));

        notification.contentIntent.send();
        MainActivity opened = (MainActivity) AppRun.next();
        assertEquals("4521", opened.getIntent().getStringExtra(MyFirebaseMessagingService.FCM_PARAM_ID));
        assertEquals("FROM_NOTIFICATION", opened.getIntent().getStringExtra("INTENT_KEY_ISFROM"));
    }

    @Test
    public void dataOnlyMessageIsPostedAndItsTapOpensTheAppWithItsOwnId() throws Exception {
        service().onMessageReceived(message("Berita", "Pertama").addData("id", "1").build());
        service().onMessageReceived(new RemoteMessage.Builder("1234567890@fcm.googleapis.com")
                .addData("from", "1234567890").addData("id", "2").build());

        posted().contentIntent.send();
        assertEquals("2", AppRun.next().getIntent().getStringExtra(MyFirebaseMessagingService.FCM_PARAM_ID));
    }

    @Test
    public void newTokenStartsTheTokenRegistrationService() {
        MyFirebaseMessagingService service = service();
        service.onNewToken("token-abc");
        assertEquals(FcmTokenRegistrationService.class.getName(),
                shadowOf(service).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void pictureNamedInTheDataIsFetchedAsSent() {
        service().onMessageReceived(message("Radio", "Dengar sekarang")
                .addData(MyFirebaseMessagingService.FCM_PARAM_IMG, "https://images.example/200x100/radio.png").build());
        assertNotNull(posted().extras.getParcelable(Notification.EXTRA_PICTURE));
    }

    @Test
    public void pictureThatCannotBeFetchedLeavesItOutAndStillPostsTheNotification() {
        service().onMessageReceived(message("Podcast", "Episod baharu")
                .addData("gcm.n.image", "https://news.example/missing.png").build());
        Notification notification = posted();
        assertEquals("Episod baharu", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE));
    }
}
