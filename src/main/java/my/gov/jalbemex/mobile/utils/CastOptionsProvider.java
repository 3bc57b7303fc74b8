/*
 * Supplies the Cast framework with options taken from BitmovinCastManager: its receiver
 * application id and cast controller activity, a media notification with a play/pause toggle and a
 * stop-casting button, and launch options that relaunch the receiver when it is already running.
 */
package my.gov.jalbemex.mobile.utils;

import android.content.Context;

import com.bitmovin.player.casting.BitmovinCastManager;
import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.MediaIntentReceiver;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import java.util.Arrays;
import java.util.List;

/**
 *   Implementation for the OptionsProvider
 */
public class CastOptionsProvider implements OptionsProvider{
    @Override
    public CastOptions getCastOptions(Context context) {
        // The controller class can be null, in which case its name stays null and that null is
        // passed to both the notification target and the expanded controller below.
        Class castControllerActivityClass = BitmovinCastManager.getInstance().getCastControllerActivityClass();
        String castControllerActivityClassName = null;
        if (castControllerActivityClass != null) {
            castControllerActivityClassName = castControllerActivityClass.getName();
        }

        List<String> buttonActions = Arrays.asList(
                MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK,
                MediaIntentReceiver.ACTION_STOP_CASTING
        );
        // Indices into buttonActions for the compact notification layout: 0 is the playback toggle
        // and 1 is stop casting, so both buttons also appear there.
        int[] compatButtonActionsIndices = {
                0,
                1
        };
        NotificationOptions notificationOptions = new NotificationOptions.Builder()
                .setActions(buttonActions, compatButtonActionsIndices)
                .setTargetActivityClassName(castControllerActivityClassName)
                .build();
        // The same controller activity serves as the notification's tap target and as the expanded
        // controller.
        CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
                .setNotificationOptions(notificationOptions)
                .setExpandedControllerActivityClassName(castControllerActivityClassName)
                .build();
        return new CastOptions.Builder()
                .setReceiverApplicationId(BitmovinCastManager.getInstance().getApplicationId())
                .setCastMediaOptions(mediaOptions)
                .setLaunchOptions(new LaunchOptions.Builder()
                        .setRelaunchIfRunning(true)
                        .build())
                .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // No session providers are added beyond the Cast one.
        return null;
    }
}
