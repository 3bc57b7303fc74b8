package my.gov.jalbemex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import my.gov.jalbemex.mobile.dbhelper.UserController;
import my.gov.jalbemex.mobile.utils.TinyDB;
import my.gov.jalbemex.mobile.v_activities.MainActivity;
import my.gov.jalbemex.mobile.v_activities.ProfileActivity;
import my.gov.jalbemex.mobile.v_activities.ProfileImageActivity;
import my.gov.jalbemex.mobile.v_activities.RegisterActivity;
import my.gov.jalbemex.mobile.v_activities.SignInMethodActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The profile of a user signed in by email, opened from the drawer's header as the user does: what it shows,
 * update, change avatar, log out and delete account, against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountProfileTest {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Registers the account, signs in on the sign-in screen and opens the profile from the drawer. */
    private static ProfileActivity signedInProfile(String name, String email) {
        AppRun.register(name, email, "rahsia-123");
        SignInTest.signIn(email, "rahsia-123");
        MainActivity main = (MainActivity) AppRun.next();
        AppRun.tap(main.findViewById(R.id.nav_view).findViewById(R.id.rl_container));
        ProfileActivity profile = (ProfileActivity) AppRun.next();
        AppRun.until(() -> text(profile, R.id.tv_email).equals(email));
        return profile;
    }

    /** Opens the next screen that the caller started for a result. */
    private static Activity openForResult(Activity caller) {
        Activity next = AppRun.next();
        assertEquals(next.getIntent().getComponent(), shadowOf(caller).peekNextStartedActivityForResult().intent.getComponent());
        return next;
    }

    /** Hands the finished screen's result back to the screen that started it, as the system does. */
    private static void returnResult(Activity caller, Activity finished) {
        AppRun.until(finished::isFinishing);
        ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        shadowOf(caller).receiveResult(asked.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        AppRun.idle(0);
    }

    private static RegisterActivity openUpdate(ProfileActivity profile) {
        AppRun.tap(profile.findViewById(R.id.btn_update));
        RegisterActivity update = (RegisterActivity) openForResult(profile);
        AppRun.until(() -> text(update, R.id.et_first_name).length() > 0);
        return update;
    }

    @Test
    public void profileShowsTheSignedInUsersInfoFromTheServer() {
        ProfileActivity profile = signedInProfile("Farah Nadia", "farah@example.my");

        assertEquals("farah@example.my", text(profile, R.id.tv_username));
        assertEquals("Farah Nadia", text(profile, R.id.tv_name));
        assertEquals("None", text(profile, R.id.tv_gender));
        assertEquals("None", text(profile, R.id.tv_nationality));
    }

    @Test
    public void updateSendsTheNewValuesAndTheProfileShowsThem() {
        ProfileActivity profile = signedInProfile("Kamal Ariff", "kamal@example.my");
        RegisterActivity update = openUpdate(profile);
        assertEquals("Kamal Ariff", text(update, R.id.et_first_name));
        ((EditText) update.findViewById(R.id.et_first_name)).setText("Kamal Ariffin");
        AccountRegisterTest.pick(update, R.id.et_gender, "Lelaki");
        AccountRegisterTest.pick(update, R.id.et_nationality, "Indonesia");
        AppRun.tap(update.findViewById(R.id.btn_register));

        returnResult(profile, update);
        AppRun.until(() -> text(profile, R.id.tv_name).equals("Kamal Ariffin"));
        assertEquals("Lelaki", text(profile, R.id.tv_gender));
        assertEquals("Indonesia", text(profile, R.id.tv_nationality));
        assertEquals("Kamal Ariffin", UserController.getmInstance(profile).getUser().getName());
    }

    @Test
    public void updateFormNeedsANameAGenderAndANationality() {
        ProfileActivity profile = signedInProfile("Azman Shah", "azman@example.my");
        RegisterActivity update = openUpdate(profile);
        ((EditText) update.findViewById(R.id.et_first_name)).setText(" ");
        assertEquals("Please insert your full name", AccountRegisterTest.submitShowsToast(update));
        ((EditText) update.findViewById(R.id.et_first_name)).setText("Azman Shah Ali");
        assertEquals("Please select your gender", AccountRegisterTest.submitShowsToast(update));
        AccountRegisterTest.pick(update, R.id.et_gender, "Lelaki");
        assertEquals("Please select your nationality", AccountRegisterTest.submitShowsToast(update));

        AppRun.idle(200);
        assertTrue(!update.isFinishing());
        assertEquals("Azman Shah", UserController.getmInstance(update).getUser().getName());
    }

    @Test
    public void changedAvatarIsUploadedAndShownOnTheProfile() {
        ProfileActivity profile = signedInProfile("Lina Hassan", "lina@example.my");
        RegisterActivity update = openUpdate(profile);
        AppRun.tap(update.findViewById(R.id.rl_btn_change_avatar));
        ProfileImageActivity avatars = (ProfileImageActivity) openForResult(update);
        RecyclerView grid = avatars.findViewById(R.id.rv_avatar);
        AppRun.until(() -> grid.getChildCount() > 0);
        AppRun.tap(grid.getChildAt(1));
        returnResult(update, avatars);

        ImageView chosen = update.findViewById(R.id.iv_profile_image);
        AppRun.until(() -> chosen.getDrawable() instanceof BitmapDrawable);
        // The form sends only with a gender and a nationality, which this account has yet to give.
        AccountRegisterTest.pick(update, R.id.et_gender, "Perempuan");
        AccountRegisterTest.pick(update, R.id.et_nationality, "Thailand");
        AppRun.tap(update.findViewById(R.id.btn_register));
        returnResult(profile, update);

        String uploaded = new TinyDB(profile).getString("TINY_USER_AVATAR_PATH");
        assertTrue(uploaded, uploaded.matches("avatar/RTMKLIK-u\\d+-\\d+\\.png"));
        ImageView shown = profile.findViewById(R.id.iv_profile_image);
        AppRun.until(() -> shown.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void logOutForgetsTheUserAndGuestEntryShowsTheGuestMainScreen() {
        ProfileActivity profile = signedInProfile("Hakim Rahman", "hakim@example.my");
        AppRun.tap(profile.findViewById(R.id.btn_logout));

        SignInMethodActivity signIn = (SignInMethodActivity) AppRun.next();
        assertNull(UserController.getmInstance(signIn).getUser());
        AppRun.tap(signIn.findViewById(R.id.rl_btn_cont_as_guest));
        Activity main = AppRun.next();
        assertEquals("RTMKlik", ((TextView) main.findViewById(R.id.nav_view).findViewById(R.id.tv_username)).getText().toString());
    }

    @Test
    public void deletedAccountIsGoneFromTheServerAndCannotSignInAgain() {
        ProfileActivity profile = signedInProfile("Suria Mohd", "suria@example.my");
        RegisterActivity update = openUpdate(profile);
        AppRun.tap(update.findViewById(R.id.btn_delete_acc));
        assertEquals("Adakah anda pasti untuk memadam akaun ini?", AppRun.alertMessage());
        AppRun.tap(AppRun.alert().getButton(DialogInterface.BUTTON_POSITIVE));

        assertEquals("Akaun anda telah berjaya dipadamkan", AppRun.alertMessage());
        assertNull(UserController.getmInstance(update).getUser());
        AppRun.tap(AppRun.alert().getButton(DialogInterface.BUTTON_POSITIVE));
        AppRun.next();

        ShadowToast.reset();
        SignInTest.signIn("suria@example.my", "rahsia-123");
        AppRun.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Akaun tidak dijumpai.", ShadowToast.getTextOfLatestToast());
    }
}
