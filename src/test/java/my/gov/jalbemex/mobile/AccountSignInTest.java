package my.gov.jalbemex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Date;
import java.util.function.Function;

import my.gov.jalbemex.mobile.dbhelper.UserController;
import my.gov.jalbemex.mobile.dbhelper.entities.User;
import my.gov.jalbemex.mobile.v_activities.MainActivity;
import my.gov.jalbemex.mobile.v_activities.SignInMethodActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The sign-in screen's other ways in: guest entry, the email form's own checks, and Google and Facebook sign-in.
 * The providers are not rebuilt: the test hands the screen the result each provider's SDK would deliver, and
 * the app's own call to the replacement server does the rest.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSignInTest {

    private static SignInMethodActivity open() {
        return Robolectric.buildActivity(SignInMethodActivity.class).setup().get();
    }

    private static String greeting(Activity main) {
        return ((TextView) main.findViewById(R.id.nav_view).findViewById(R.id.tv_username)).getText().toString();
    }

    private static Application app() {
        return ApplicationProvider.getApplicationContext();
    }

    /** A Google ID token as the provider signs it: a JWT whose payload carries the account's claims. */
    private static String idToken(String email, String name) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String claims = "{\"sub\":\"" + email.hashCode() + "\",\"email\":\"" + email + "\",\"name\":\"" + name + "\"}";
        return b64.encodeToString("{\"alg\":\"RS256\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".c2ln";
    }

    /** The provider's activity that the screen started for its result (taken off the app's list too). */
    private static ShadowActivity.IntentForResult askedFor(Activity screen) {
        shadowOf(app()).getNextStartedActivity();
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    /** Taps the Google button and answers the sign-in activity it starts, as Play services would. */
    private static void googleAnswers(SignInMethodActivity screen, GoogleSignInAccount account, Status status) {
        AppRun.tap(screen.findViewById(R.id.rl_btn_google_login));
        ShadowActivity.IntentForResult asked = askedFor(screen);
        Intent result = new Intent().putExtra("googleSignInStatus", status);
        if (account != null) {
            result.putExtra("googleSignInAccount", account);
        }
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, result);
    }

    /** Taps the Facebook button and answers FacebookActivity with the result made from its own request. */
    private static void facebookAnswers(SignInMethodActivity screen, Function<LoginClient.Request, LoginClient.Result> result) {
        AppRun.tap(screen.findViewById(R.id.rl_btn_fb_login));
        ShadowActivity.IntentForResult asked = askedFor(screen);
        LoginClient.Request request = asked.intent.getBundleExtra(LoginFragment.REQUEST_KEY)
                .getParcelable(LoginFragment.EXTRA_REQUEST);
        LoginClient.Result answer = result.apply(request);
        shadowOf(screen).receiveResult(asked.intent, answer.code == LoginClient.Result.Code.CANCEL
                ? Activity.RESULT_CANCELED : Activity.RESULT_OK, new Intent().putExtra(LoginFragment.RESULT_KEY, answer));
    }

    private static LoginClient.Result token(LoginClient.Request request, String token) {
        return LoginClient.Result.createTokenResult(request, new AccessToken(token, request.getApplicationId(),
                "10203040", request.getPermissions(), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                new Date(System.currentTimeMillis() + 3_600_000), new Date(), null));
    }

    @Test
    public void guestEntryOpensMainWithNoStoredUser() {
        AppRun.tap(open().findViewById(R.id.rl_btn_cont_as_guest));

        Activity next = AppRun.next();
        assertTrue(next instanceof MainActivity);
        assertEquals("RTMKlik", greeting(next));
        assertNull(UserController.getmInstance(next).getUser());
    }

    @Test
    public void emailFormAsksForBothFieldsBeforeCallingTheServer() {
        SignInMethodActivity screen = open();
        ((EditText) screen.findViewById(R.id.et_username)).setText("siti@example.my");
        AppRun.tap(screen.findViewById(R.id.btn_login));
        assertEquals("Please fill required field", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.et_username)).setText("");
        ((EditText) screen.findViewById(R.id.et_password)).setText("rahsia-123");
        AppRun.tap(screen.findViewById(R.id.btn_login));
        assertEquals("Please fill required field", ShadowToast.getTextOfLatestToast());

        AppRun.idle(200);
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertNull(UserController.getmInstance(screen).getUser());
    }

    @Test
    public void googleSignInCreatesTheAccountStoresTheUserAndGreetsThem() throws Exception {
        String token = idToken("aisyah@example.my", "Nur Aisyah");
        // The SDK's own form of a signed-in account (what it keeps between runs), with the ID token that
        // requestIdToken asks for.
        GoogleSignInAccount account = GoogleSignInAccount.zab("{\"id\":\"1234\",\"tokenId\":\"" + token
                + "\",\"email\":\"aisyah@example.my\",\"displayName\":\"Nur Aisyah\",\"expirationTime\":\"4102444800\","
                + "\"obfuscatedIdentifier\":\"1234\",\"grantedScopes\":[\"email\",\"profile\",\"openid\"]}");
        googleAnswers(open(), account, Status.RESULT_SUCCESS);

        Activity next = AppRun.next();
        assertTrue(next instanceof MainActivity);
        assertEquals("Hi! Nur Aisyah", greeting(next));
        User user = UserController.getmInstance(next).getUser();
        assertEquals("aisyah@example.my", user.getEmail());
        assertEquals(token, user.getGoogleToken());
        assertEquals("", user.getFBToken());
    }

    @Test
    public void facebookSignInCreatesTheAccountStoresTheUserAndGreetsThem() {
        facebookAnswers(open(), request -> token(request, "EAAFbTokenOfHafiz"));

        Activity next = AppRun.next();
        assertTrue(next instanceof MainActivity);
        User user = UserController.getmInstance(next).getUser();
        assertEquals("EAAFbTokenOfHafiz", user.getFBToken());
        assertEquals("", user.getGoogleToken());
        assertEquals("Hi! " + user.getDisplayName(), greeting(next));
        assertTrue(user.getGlueToken().length() > 0);
    }

    @Test
    public void cancelledOrFailedProviderResultsStoreNoUser() {
        SignInMethodActivity screen = open();
        googleAnswers(screen, null, new Status(12501));
        assertEquals("Authentication failed.An internal error occurred.", ShadowToast.getTextOfLatestToast());

        facebookAnswers(screen, request -> LoginClient.Result.createErrorResult(request, "Login failed", "Error validating access token"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Facebook login failed. "));
        facebookAnswers(screen, request -> LoginClient.Result.createCancelResult(request, "User canceled log in."));
        AppRun.idle(200);
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertNull(UserController.getmInstance(screen).getUser());
    }
}
