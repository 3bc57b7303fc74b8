/*
 * Offers username/password, Facebook and Google sign-in, and turns any successful sign-in into a
 * locally saved user before opening the main screen. Each sign-in path ends with a Glue user-data
 * result whose token is stored as "temptoken". getUserInfo then fetches the profile by id, clears
 * that entry, records an avatar path if none is stored, and hands off to saveUser. Facebook and
 * Google results both arrive through onActivityResult: the Google request code goes to
 * handleSignInResult, and any other code goes to the Facebook CallbackManager. For that reason,
 * initViews must create both clients before any button is used. The guest and email buttons skip
 * sign-in.
 */
package my.gov.jalbemex.mobile.v_activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Arrays;
import java.util.Iterator;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.dbhelper.UserController;
import my.gov.jalbemex.mobile.dbhelper.entities.User;
import my.gov.jalbemex.mobile.models.GlueUserData;
import my.gov.jalbemex.mobile.models.GlueUserInfo;
import my.gov.jalbemex.mobile.models.OauthGlueFacebookPayload;
import my.gov.jalbemex.mobile.models.OauthGoogleGluePayload;
import my.gov.jalbemex.mobile.models.UserImage;
import my.gov.jalbemex.mobile.models.UserLogin;
import my.gov.jalbemex.mobile.services.APIBaseController;
import my.gov.jalbemex.mobile.services.ServiceCaller;

public class SignInMethodActivity extends BaseActivity {

    @BindView(R.id.rl_btn_fb_login)
    protected RelativeLayout rl_btn_fb_login;
    @BindView(R.id.et_username)
    protected EditText et_username;
    @BindView(R.id.et_password)
    protected EditText et_password;

    /**
     * Request code that lets onActivityResult tell the Google sign-in result apart from the
     * Facebook one.
     */
    private final int RC_SIGN_IN = 1234;
    /**
     * These three type tags pass through getUserInfo to saveUser, where they decide which social
     * token field receives the provider token.
     */
    private final String TYPE_LOGIN = "TYPE_LOGIN";
    private final String TYPE_FB = "TYPE_FB";
    private final String TYPE_GOOGLE = "TYPE_GOOGLE";
    /**
     * Created in initViews; onActivityResult forwards non-Google results to it so that the
     * registered Facebook callback fires.
     */
    private CallbackManager callbackmanager;
    private GoogleSignInClient mGoogleSignInClient;


    @Override
    protected int getLayoutID() {
        return R.layout.activity_sign_in_method;
    }

    @Override
    protected void initViews() {

        // The SDK is initialized before the CallbackManager is created from it.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackmanager = CallbackManager.Factory.create();


        // The server client id is what requestIdToken needs so that the signed-in Google account
        // carries an ID token that oauthGlue can send on.
        String clientid = getResources().getString(R.string.google_server_client_id);


        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(clientid)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);


    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

    }

    @OnClick(R.id.btn_login)
    protected void onClickBtnLogin() {


        hideKeyboard(SignInMethodActivity.this);
        String username_et = et_username.getText().toString();
        String pass_et = et_password.getText().toString();
        // Both fields must be non-empty; otherwise no request is sent and a toast asks for them.
        // For example, username "ali" with an empty password goes to the else branch.
        if (!username_et.equals("") && !pass_et.equals("")) {


            UserLogin user_login = new UserLogin();
            user_login.setUsername(username_et);
            user_login.setPassword(pass_et);

            showProgressDialog(SignInMethodActivity.this);
            // Any token left over from an earlier attempt is cleared before the login request is
            // made.
            tinyDB.remove("temptoken");

            addDispose(ServiceCaller.getInstance(SignInMethodActivity.this).login(user_login, new APIBaseController.APICallback<GlueUserData, String>() {
                @Override
                public void success(GlueUserData result) {


                    // The dialog is dismissed here and shown again at the start of getUserInfo, so
                    // it covers both requests with only a brief gap.
                    dismissProgressDialog();


                    // The Glue token is stored before the user-info request and is removed once
                    // that request succeeds; on failure it stays stored.
                    tinyDB.putString("temptoken", result.getToken());


                    // For a password login, the Glue token itself is passed as the oauth token,
                    // but saveUser stores empty social tokens for TYPE_LOGIN.
                    getUserInfo(result, TYPE_LOGIN, result.getToken());


                }

                @Override
                public void error(String error) {
                    dismissProgressDialog();
                    Toast.makeText(SignInMethodActivity.this, "" + error, Toast.LENGTH_SHORT).show();


                }
            }));


        } else {
            Toast.makeText(this, "Please fill required field", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * oauthtoken is only forwarded unchanged to saveUser, where it becomes the Facebook or Google
     * token depending on type.
     */
    private void getUserInfo(GlueUserData result, String type, String oauthtoken) {


        showProgressDialog(SignInMethodActivity.this);

        int userid = 0;
        // The id is read with getIdUser; if that call throws, getId is used instead.
        try {
            userid = result.getIdUser();
        } catch (Exception e) {

            userid = result.getId();
        }
        Log.d("LOGINLOG", "getUserInfo: " + userid);

        addDispose(ServiceCaller.getInstance(SignInMethodActivity.this)
                .getUserInfoOnly(userid, new APIBaseController.APICallback<GlueUserInfo, String>() {
                    @Override
                    public void success(GlueUserInfo userInfo) {


                        tinyDB.remove("temptoken");


                        // The avatar is searched for only when no path is stored yet and the info
                        // has at least one image; an already stored path is never overwritten.
                        if (tinyDB.getString("TINY_USER_AVATAR_PATH").equals("") && userInfo.getUserImage() != null && userInfo.getUserImage().size() > 0) {

                            for (UserImage ui : userInfo.getUserImage()) {


                                // The first image typed "avatar" wins. Its path joins the sub
                                // directory and file name with "/", so "users/12" and "a.png"
                                // become "users/12/a.png".
                                if (ui.getType().equals("avatar")) {


                                    String fullpath = ui.getSubDirectory() + "/" + ui.getFileName();
                                    tinyDB.putString("TINY_USER_AVATAR_PATH", fullpath);
                                    break;
                                }
                            }


                            // Both branches copy the token from the Glue result onto the user info
                            // before saving, because saveUser reads the token from that object.
                            userInfo.setToken(result.getToken());
                            saveUser(userInfo, type, oauthtoken);
                            dismissProgressDialog();
                        } else {

                            userInfo.setToken(result.getToken());
                            saveUser(userInfo, type, oauthtoken);
                            dismissProgressDialog();

                        }


                    }

                    @Override
                    public void error(String error) {
                        // On failure no user is saved and this screen stays open, so the user can
                        // retry.
                        Toast.makeText(SignInMethodActivity.this, "" + error, Toast.LENGTH_SHORT).show();
                        dismissProgressDialog();
                    }
                }));


    }

    @OnClick(R.id.rl_btn_cont_as_guest)
    protected void onClickBtnContAsGuest() {
        // Guests reach the main screen without any user being saved.
        goToHomePage();
    }

    @OnClick(R.id.rl_btn_email)
    protected void onClickEmailLogin() {

        // The email button also goes straight to the main screen, the same as the guest button.
        goToHomePage();

    }


    @OnClick(R.id.tv_btn_register)
    protected void onClickRegister() {

        RegisterActivity.instance(this, "register");
    }

    @OnClick(R.id.tv_btn_forget_pass)
    protected void onClickForgetPass() {

        ForgetPasswordActivity.instance(this, "forgetpassword");
    }


    private void emailLogin() {
        RegisterActivity.instance(this, "register");
    }

    @OnClick(R.id.rl_btn_google_login)
    protected void onClickGoogleLogin() {
        GOOGLElogin();
    }

    @OnClick(R.id.rl_btn_fb_login)
    protected void onClickFbLogin() {
        Fblogin();
    }


    private void GOOGLElogin() {

        // The account picker's result returns to onActivityResult under RC_SIGN_IN.
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void Fblogin() {


        // Any existing Facebook session is logged out first, so each attempt starts a fresh login.
        if (AccessToken.getCurrentAccessToken() != null) {

            LoginManager.getInstance().logOut();

        }


        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
        // All three outcomes unregister this callback, so the next call to Fblogin registers a
        // fresh one rather than stacking callbacks.
        LoginManager.getInstance().registerCallback(callbackmanager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                LoginManager.getInstance().unregisterCallback(callbackmanager);

                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                // Only a current, unexpired access token proceeds; the token sent on is the one
                // carried by loginResult.
                if (accessToken != null && !accessToken.isExpired()) {

                    String access_token = loginResult.getAccessToken().getToken();

                    oauthGlue(access_token, "oauthfacebook");


                } else {
                    Toast.makeText(SignInMethodActivity.this, "Facebook login failed", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onCancel() {
                Log.d("FBERROR", "On cancel");
                LoginManager.getInstance().unregisterCallback(callbackmanager);

            }

            @Override
            public void onError(FacebookException error) {
                Log.d("FBERROR", error.toString());
                LoginManager.getInstance().unregisterCallback(callbackmanager);
                Toast.makeText(SignInMethodActivity.this, "Facebook login failed. " + error.toString(), Toast.LENGTH_SHORT).show();

            }
        });


    }


    /**
     * URL selects the branch and is also passed to the service with the payload. Any value other
     * than "oauthfacebook" or "oauthgoogle" only shows a "Login failed" toast.
     */
    private void oauthGlue(String accesstoken, String URL) {

        if (URL.equals("oauthfacebook")) {
            OauthGlueFacebookPayload oauth = new OauthGlueFacebookPayload();
            oauth.setAccessToken(accesstoken);


            showProgressDialog(SignInMethodActivity.this);
            addDispose(ServiceCaller.getInstance(SignInMethodActivity.this).oauthGlueFacebook(URL, oauth, new APIBaseController.APICallback<GlueUserData, String>() {
                @Override
                public void success(GlueUserData result) {


                    Log.d("OAUTHFB", "success: " + result);


                    dismissProgressDialog();
                    // Stored in the same way as the password path, so getUserInfo behaves
                    // identically for all three sign-in types.
                    tinyDB.putString("temptoken", result.getToken());

                    // For Facebook, the provider access token is passed on and saved as the user's
                    // Facebook token.
                    getUserInfo(result, TYPE_FB, accesstoken);


                }

                @Override
                public void error(String error) {
                    Log.d("OAUTHFB", "error: " + error);
                    dismissProgressDialog();


                    // The dialog stays up while the app's Facebook permissions are revoked, and is
                    // only dismissed when the Graph request completes.
                    showProgressDialog(SignInMethodActivity.this);


                    // revoke the app's Facebook permissions before reporting the failure
                    new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE,
                            new GraphRequest.Callback() {

                                // Runs whatever the response is: it logs out of Facebook and then
                                // reports the Glue error in an alert.
                                public void onCompleted(GraphResponse response) {


                                    dismissProgressDialog();
                                    LoginManager.getInstance().logOut();
                                    // Only the positive button acts, and it just closes the
                                    // dialog.
                                    showAlertBox("Authentication Failed", error + "", false, new BaseActivityInterface() {
                                        @Override
                                        public void onPositiveBtnClicked(DialogInterface dialog) {

                                            dialog.dismiss();

                                        }

                                        @Override
                                        public void onNegativeBtnClicked(DialogInterface dialog) {

                                        }

                                        @Override
                                        public void onCancel(DialogInterface dialog) {

                                        }
                                    });

                                }
                            }).executeAsync();


                }
            }));
        } else if (URL.equals("oauthgoogle")) {


            OauthGoogleGluePayload oauth = new OauthGoogleGluePayload();
            // The Google ID token is sent as the payload's id_token.
            oauth.setId_token(accesstoken);


            showProgressDialog(SignInMethodActivity.this);
            addDispose(ServiceCaller.getInstance(SignInMethodActivity.this).oauthGlueGoogle(URL, oauth, new APIBaseController.APICallback<GlueUserData, String>() {
                @Override
                public void success(GlueUserData result) {


                    Log.d("OAUTHFB", "success: " + result);


                    dismissProgressDialog();
                    tinyDB.putString("temptoken", result.getToken());

                    // For Google, the ID token is passed on and saved as the user's Google token.
                    getUserInfo(result, TYPE_GOOGLE, accesstoken);


                }

                @Override
                public void error(String error) {
                    Log.d("OAUTHFB", "error: " + error);
                    dismissProgressDialog();
                    // As in the Facebook branch, a failure first undoes the provider sign-in, and
                    // the alert appears only after Google sign-out completes.
                    showProgressDialog(SignInMethodActivity.this);


                    String clientid = getResources().getString(R.string.google_server_client_id);

                    GoogleSignInOptions gso = new GoogleSignInOptions
                            .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestIdToken(clientid)
                            .requestEmail()
                            .build();

                    // This local client is built from the same options as the field and shadows it
                    // inside this callback.
                    GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(SignInMethodActivity.this, gso);
                    mGoogleSignInClient.signOut()
                            .addOnCompleteListener(SignInMethodActivity.this, new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(Task<Void> task) {

                                    dismissProgressDialog();


                                    showAlertBox("Authentication Failed", error + "", false, new BaseActivityInterface() {
                                        @Override
                                        public void onPositiveBtnClicked(DialogInterface dialog) {

                                            dialog.dismiss();

                                        }

                                        @Override
                                        public void onNegativeBtnClicked(DialogInterface dialog) {

                                        }

                                        @Override
                                        public void onCancel(DialogInterface dialog) {

                                        }
                                    });


                                }
                            });

                }
            }));


        } else {

            Toast.makeText(this, "Login failed", Toast.LENGTH_SHORT).show();

        }


    }

    /**
     * Copies every profile field onto a new User, sets the token fields according to type, saves
     * it with addOrUpdateUser, and then leaves for the main screen.
     */
    private void saveUser(GlueUserInfo glueuserinfo, String type, String oauthtype) {
        // save user locally



        User user = new User();

        user.setGlueID(glueuserinfo.getId());
        user.setUUID(glueuserinfo.getUuid());
        user.setIDLocale(glueuserinfo.getIdLocale());
        user.setName(glueuserinfo.getName());
        user.setEmail(glueuserinfo.getEmail());
        user.setUsername(glueuserinfo.getUsername());
        user.setDisplayName(glueuserinfo.getDisplayName());
        user.setStatus(glueuserinfo.getStatus());
        user.setIsEmailConfirmed(glueuserinfo.getEmailConfirmed());
        user.setDateCreated(glueuserinfo.getDateCreated());
        user.setDateModified(glueuserinfo.getDateModified());
        user.setDateInActive(glueuserinfo.getDateInActive());
        user.setIdSchema(glueuserinfo.getIdSchema());
        user.setIdSchemaRevision(glueuserinfo.getIdSchemaRevision());
        user.setIsAdmin(glueuserinfo.getAdmin());
        user.setGlueToken(glueuserinfo.getToken());

        // type decides which social token holds oauthtype, and the other is set to "". For an
        // unrecognized type, neither token is set.
        if(type.equals(TYPE_FB)){
            user.setFBToken(oauthtype);
            user.setGoogleToken("");
        }else if(type.equals(TYPE_GOOGLE)){
            user.setFBToken("");
            user.setGoogleToken(oauthtype);
        }else if(type.equals(TYPE_LOGIN)){

            user.setFBToken("");
            user.setGoogleToken("");
        }


        // The oauth type is stored empty on every sign-in path.
        user.setOauthType("");



        // The user is saved before goToHomePage finishes this activity.
        UserController.getmInstance(this).addOrUpdateUser(user);


        goToHomePage();


    }

    //...............................................................ACTIVITY ON RESULT

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {

            // Only results carrying the Google request code are parsed as a Google account.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);

        } else {
            // Guarded because callbackmanager is set only in initViews.
            if (callbackmanager != null) {
                callbackmanager.onActivityResult(requestCode, resultCode, data);
            }
        }

        // The superclass receives every result, whichever branch handled it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    //..............................GET GOOGLE ACCOUNT OBJECT

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when the sign-in did not succeed, which sends control
            // to the catch block instead of oauthGlue.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            // An ID token is present because the sign-in options requested one with the server
            // client id.
            oauthGlue(account.getIdToken(), "oauthgoogle");

        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            int errorcode = e.getStatusCode();
            String message = "Authentication failed.";
            // Only three status codes get a specific text, and every other code gets the generic
            // one. For example, 10 yields "Authentication failed.The application is
            // misconfigured."
            switch (errorcode) {
                case 17:
                    message += "The client attempted to call a method from an API that failed to connect.";
                    break;
                case 10:
                    message += "The application is misconfigured.";
                    break;
                case 13:
                    message += "The operation failed with no more detailed information.";
                    break;
                default:
                    message += "An internal error occurred.";
                    break;
            }
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    //............................GO TO OTHER ACTIVITY

    private void goToHomePage() {


        Intent mainActivity = new Intent(SignInMethodActivity.this, MainActivity.class);
        // Finishing afterwards removes the sign-in screen from the back stack, so pressing back
        // from the main screen does not return here.
        mainActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(mainActivity);
        finish();


    }



}
