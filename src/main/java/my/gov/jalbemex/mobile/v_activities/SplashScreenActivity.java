/*
 * Plays an intro video at launch, and when it ends, decides how to enter the app. If a user is
 * stored locally, it requests that user's info by glue id. A returned token is saved to the stored
 * user before the main screen opens. A null response or token goes straight to the main screen. An
 * error shows a toast, deletes the stored user, and then opens the main screen. With no stored
 * user, the main screen opens at once. Both navigation helpers set the one-time popup flag and
 * finish this activity.
 */
package my.gov.jalbemex.mobile.v_activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import butterknife.BindView;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.dbhelper.UserController;
import my.gov.jalbemex.mobile.dbhelper.entities.User;
import my.gov.jalbemex.mobile.models.GlueUserInfo;
import my.gov.jalbemex.mobile.services.APIBaseController;
import my.gov.jalbemex.mobile.services.CallbackCheckEmail;
import my.gov.jalbemex.mobile.services.ServiceCaller;
import my.gov.jalbemex.mobile.views.PassiveVideoView;

public class SplashScreenActivity extends BaseActivity {

    @BindView(R.id.passiveVideoView)
    protected PassiveVideoView passiveVideoView;

    @Override
    protected void initViews() {

    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_splash_screen;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        changeStatusBarColor();
        // Gives the view its host activity before playback starts.
        passiveVideoView.onCreate(SplashScreenActivity.this);
        passiveVideoView.start();
        passiveVideoView.setPassiveVideoInterface(new PassiveVideoView.PassiveVideoInterface() {
            @Override
            public void onCompletePlay() {
                // Navigation starts only from this callback, so the splash lasts at least as long
                // as the video.
                makeDelayForSecond();
            }
        });
    }


    private void makeDelayForSecond() {
        final User user = UserController.getmInstance(this).getUser();

        if (user != null) {
            Log.d("LOGINLOG", "makeDelayForSecond: " + user.getGlueID());

            addDispose(ServiceCaller.getInstance(this).getUserInfoOnly(user.getGlueID(), new APIBaseController.APICallback<GlueUserInfo, String>() {
                @Override
                public void success(GlueUserInfo responseData) {
                    // A missing response and a missing token are handled alike: the stored user is
                    // kept unchanged.
                    if (responseData == null || responseData.getToken() == null) {
                        goToHomeScreen();
                    } else {
                        updateGlueToken(responseData.getToken());
                    }
                }

                @Override
                public void error(String errorMessage) {
                    // A failed request ends the saved session: the user is deleted, so the next
                    // launch takes the no-user branch.
                    Toast.makeText(SplashScreenActivity.this, "Log masuk tidak berjaya", Toast.LENGTH_SHORT).show();
                    UserController.getmInstance(SplashScreenActivity.this).deleteUser();
                    goToHomeScreen();
                }
            }));
        } else {
            goToHomeScreen();
        }
    }

    /**
     * Maps the service's Boolean to the callback: false calls isRegistered, true calls
     * notRegistered, and a request error goes to onError.
     */
    private void checkEmail(String email, CallbackCheckEmail callback) {
        addDispose(ServiceCaller.getInstance(this).checkUserEmail(email, new APIBaseController.APICallback<Boolean, String>() {
            @Override
            public void success(Boolean response) {
                if (!response) {
                    callback.isRegistered();
                } else {
                    callback.notRegistered();
                }
            }

            @Override
            public void error(String errorMessage) {
                callback.onError(errorMessage);
            }
        }));
    }

    private void updateGlueToken(String token) {
        Log.d("LOGINLOG", "makeDelayForSecond: success login 1");
        // The token is saved before navigating, so the stored user already has it when the next
        // screen opens.
        UserController.getmInstance(this).updateGlueToken(token);
        goToHomeScreen();
    }

    private void goToHomeScreen() {
        // The flag is set to true on this route out of the splash.
        tinyDB.putBoolean("TINY_ONE_TIME_POPUP", true);

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back does not return to it.
        finish();
    }

    private void goToSignInMethodScreen() {
        tinyDB.putBoolean("TINY_ONE_TIME_POPUP", true);

        Intent intent = new Intent(this, SignInMethodActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

}
