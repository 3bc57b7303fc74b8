package my.gov.jalbemex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import my.gov.jalbemex.mobile.dbhelper.UserController;
import my.gov.jalbemex.mobile.v_activities.MainActivity;
import my.gov.jalbemex.mobile.v_activities.RegisterActivity;
import my.gov.jalbemex.mobile.v_activities.SignInMethodActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Registering from the sign-in screen's link: RegisterActivity in "register" mode against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRegisterTest {

    private static RegisterActivity openForm() {
        SignInMethodActivity signIn = Robolectric.buildActivity(SignInMethodActivity.class).setup().get();
        AppRun.tap(signIn.findViewById(R.id.tv_btn_register));
        return (RegisterActivity) AppRun.next();
    }

    /** Taps a picker field and chooses the entry with the given title from the list the server sent. */
    static String pick(Activity form, int field, String entry) {
        AppRun.tap(form.findViewById(field));
        AlertDialog list = AppRun.alert();
        String title = ((TextView) list.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
        ListView entries = list.getListView();
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            if (entry.equals(entries.getAdapter().getItem(i))) {
                entries.performItemClick(null, i, i);
            }
        }
        AppRun.idle(0);
        assertEquals(entry, ((EditText) form.findViewById(field)).getText().toString());
        return title;
    }

    private static void type(Activity form, int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }

    private static void fill(RegisterActivity form, String name, String email, String password, String confirm) {
        type(form, R.id.et_first_name, name);
        type(form, R.id.et_email, email);
        type(form, R.id.et_username, email.substring(0, email.indexOf('@')));
        type(form, R.id.et_password, password);
        type(form, R.id.et_confirm_password, confirm);
    }

    /** Taps the form's button and returns the toast it shows. */
    static String submitShowsToast(RegisterActivity form) {
        ShadowToast.reset();
        AppRun.tap(form.findViewById(R.id.btn_register));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void registerWithPickedGenderAndNationalityStoresTheUserAndOpensMain() {
        RegisterActivity form = openForm();
        assertEquals("Gender", pick(form, R.id.et_gender, "Perempuan"));
        assertEquals("Nationality", pick(form, R.id.et_nationality, "Malaysia"));
        fill(form, "Aminah Yusof", "aminah@example.my", "kunci-789", "kunci-789");
        ((CheckBox) form.findViewById(R.id.cb_agree_terms)).setChecked(true);
        AppRun.tap(form.findViewById(R.id.btn_register));

        assertEquals("Continue to homepage?", AppRun.alertMessage());
        AppRun.tap(AppRun.alert().getButton(DialogInterface.BUTTON_POSITIVE));

        Activity next = AppRun.next();
        assertTrue(next instanceof MainActivity);
        assertEquals("Hi! Aminah Yusof",
                ((TextView) next.findViewById(R.id.nav_view).findViewById(R.id.tv_username)).getText().toString());
        assertEquals("aminah@example.my", UserController.getmInstance(next).getUser().getEmail());
    }

    @Test
    public void formChecksEachFieldInTurnBeforeSending() {
        RegisterActivity form = openForm();
        assertEquals("Please insert your full name", submitShowsToast(form));

        fill(form, "Rosli Ahmad", "rosli@", "kunci-789", "kunci-789");
        assertEquals("Please select your gender", submitShowsToast(form));
        pick(form, R.id.et_gender, "Lelaki");
        assertEquals("Please select your nationality", submitShowsToast(form));
        pick(form, R.id.et_nationality, "Brunei Darussalam");
        assertEquals("Please insert valid email", submitShowsToast(form));

        fill(form, "Rosli Ahmad", "rosli@example.my", "kunci-789", "kunci-780");
        assertEquals("The password confirmation does not match", submitShowsToast(form));
        type(form, R.id.et_confirm_password, "kunci-789");
        assertEquals("Please tick agree to terms of use", submitShowsToast(form));

        AppRun.idle(200);
        assertNull(UserController.getmInstance(form).getUser());
        assertNull(shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity());
    }

    @Test
    public void anEmailAlreadyRegisteredShowsTheServersReasonAndStoresNoUser() {
        AppRun.register("Zainal Abidin", "zainal@example.my", "lama-123");
        RegisterActivity form = openForm();
        pick(form, R.id.et_gender, "Lelaki");
        pick(form, R.id.et_nationality, "Singapura");
        fill(form, "Zainal Baru", "zainal@example.my", "baru-456", "baru-456");
        ((CheckBox) form.findViewById(R.id.cb_agree_terms)).setChecked(true);
        AppRun.tap(form.findViewById(R.id.btn_register));

        assertEquals("Emel ini telah didaftarkan.", AppRun.alertMessage());
        assertNull(UserController.getmInstance(form).getUser());
    }
}
