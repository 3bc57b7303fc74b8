/*
 * Background IntentService that MyFirebaseMessagingService starts when the messaging token
 * changes; each intent is handled off the main thread and opens a TinyDB on this context.
 */
package my.gov.jalbemex.mobile.fcm;

import android.app.IntentService;
import android.content.Intent;
import android.provider.Settings;

import my.gov.jalbemex.mobile.utils.TinyDB;

public class FcmTokenRegistrationService extends IntentService {
    public FcmTokenRegistrationService() {
        super("FcmTokenRegistrationService");
    }
    @Override
    protected void onHandleIntent(Intent intent) {
        TinyDB tinyDB = new TinyDB(this);
    }

    private void sendRegistrationToServer(String token) {

        // Reads the device's Settings.Secure.ANDROID_ID through the content resolver.
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

    }
}
