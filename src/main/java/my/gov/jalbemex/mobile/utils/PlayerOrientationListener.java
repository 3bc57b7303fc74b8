package my.gov.jalbemex.mobile.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * While enabled, turns the activity between landscape and reverse landscape to follow which way
 * up the device is held, so a landscape player is never upside down. It never asks for portrait;
 * that is left to whoever enabled it. Like any OrientationEventListener it does nothing until
 * enable() is called.
 */
public class PlayerOrientationListener extends OrientationEventListener {

    private final Activity activity;
    /**
     * The orientation last asked for, so the activity is only told when it changes.
     */
    private int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    public PlayerOrientationListener(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Degrees are clockwise from the device's natural position. Only readings within 30 degrees
     * of a landscape position count, so a device held flat or mid-turn changes nothing.
     */
    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }

        int newOrientation;
        if (orientation >= 60 && orientation <= 120) {
            newOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (orientation >= 240 && orientation <= 300) {
            newOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            return;
        }

        if (newOrientation != requestedOrientation) {
            requestedOrientation = newOrientation;
            activity.setRequestedOrientation(newOrientation);
        }
    }
}
