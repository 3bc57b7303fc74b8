package my.gov.jalbemex.mobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.PackageManager;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.mediarouter.app.MediaRouteActionProvider;
import androidx.test.core.app.ApplicationProvider;

import com.bitmovin.player.casting.BitmovinCastManager;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.media.MediaIntentReceiver;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import java.util.Arrays;

import my.gov.jalbemex.mobile.v_activities.BaseActivity;
import my.gov.jalbemex.mobile.v_activities.ForgetPasswordActivity;
import my.gov.jalbemex.mobile.v_activities.MoreActivity;
import my.gov.jalbemex.mobile.v_activities.SignInMethodActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Casting: the options provider the manifest names, as the cast framework loads it, and the cast
 * button in the toolbars of the screens that add it.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoCastTest {

    @Test
    public void manifestsOptionsProviderGivesTheAppsReceiverAndControls() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        String name = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME");
        OptionsProvider provider = (OptionsProvider) Class.forName(name).getDeclaredConstructor().newInstance();
        CastOptions options = provider.getCastOptions(app);

        assertEquals(BitmovinCastManager.getInstance().getApplicationId(), options.getReceiverApplicationId());
        assertTrue(options.getLaunchOptions().getRelaunchIfRunning());
        NotificationOptions notification = options.getCastMediaOptions().getNotificationOptions();
        assertEquals(Arrays.asList(MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK, MediaIntentReceiver.ACTION_STOP_CASTING),
                notification.getActions());
        assertArrayEquals(new int[] {0, 1}, notification.getCompatActionIndices());
        assertNull(provider.getAdditionalSessionProviders(app));
    }

    private static MenuItem castItem(BaseActivity screen) {
        return screen.toolbar.getMenu().findItem(R.id.media_route_menu_item);
    }

    @Test
    public void forgetPasswordScreenFromSignInCarriesTheCastButton() {
        SignInMethodActivity signIn = Robolectric.buildActivity(SignInMethodActivity.class).setup().get();
        signIn.findViewById(R.id.tv_btn_forget_pass).performClick();
        ForgetPasswordActivity screen = (ForgetPasswordActivity) AppRun.next();

        // The button itself shows only while a cast device is around (none is here).
        assertTrue(MenuItemCompat.getActionProvider(castItem(screen)) instanceof MediaRouteActionProvider);
    }

    @Test
    public void screensTheBaseActivityListsGetNoToolbarMenu() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        assertNull(castItem(more));
    }
}
