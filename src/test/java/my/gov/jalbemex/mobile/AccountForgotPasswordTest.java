package my.gov.jalbemex.mobile;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.EditText;

import my.gov.jalbemex.mobile.v_activities.ForgetPasswordActivity;
import my.gov.jalbemex.mobile.v_activities.SignInMethodActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Forgot password, from the sign-in screen's link: the reset request for an e-mail against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountForgotPasswordTest {

    private static ForgetPasswordActivity open() {
        SignInMethodActivity signIn = Robolectric.buildActivity(SignInMethodActivity.class).setup().get();
        AppRun.tap(signIn.findViewById(R.id.tv_btn_forget_pass));
        return (ForgetPasswordActivity) AppRun.next();
    }

    private static void send(ForgetPasswordActivity screen, String email) {
        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.et_email)).setText(email);
        AppRun.tap(screen.findViewById(R.id.btn_send));
    }

    @Test
    public void resetRequestForARegisteredEmailIsAcceptedAndTheFormClears() {
        AppRun.register("Ismail Daud", "ismail@example.my", "lupa-321");
        ForgetPasswordActivity screen = open();
        send(screen, "ismail@example.my");

        assertEquals("Kami telah menghantar e-mel kepada anda untuk pengesahan.Sila semak e-mel anda.", AppRun.alertMessage());
        AppRun.tap(AppRun.alert().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("", ((EditText) screen.findViewById(R.id.et_email)).getText().toString());
    }

    @Test
    public void emptyEmailIsRefusedOnTheScreenAndAMalformedOneGetsTheServersReason() {
        ForgetPasswordActivity screen = open();
        send(screen, "");
        assertEquals("Email is required", ShadowToast.getTextOfLatestToast());

        send(screen, "ismail@");
        AppRun.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Emel ini tidak berdaftar.", ShadowToast.getTextOfLatestToast());
    }
}
