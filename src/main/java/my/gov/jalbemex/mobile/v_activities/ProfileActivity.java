/*
 * Shows the signed-in user's profile and handles logout. setupViews asks the service for the
 * stored user's details by ID and, on success, copies them into the labels and loads the avatar
 * with Glide. Logout first signs out of whichever external provider the stored user has a token
 * for, then logoutGlue deletes the local user and restarts at the sign-in method screen with a
 * cleared task. A result with request code 9999 and RESULT_OK triggers a fresh load of the
 * details.
 */
package my.gov.jalbemex.mobile.v_activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.dbhelper.UserController;
import my.gov.jalbemex.mobile.dbhelper.entities.User;
import my.gov.jalbemex.mobile.models.GlueUserInfo;
import my.gov.jalbemex.mobile.models.UserImage;
import my.gov.jalbemex.mobile.services.APIBaseController;
import my.gov.jalbemex.mobile.services.ServiceCaller;

public class ProfileActivity extends BaseActivity {

    @BindView(R.id.tv_username)
    protected TextView tv_username;
    @BindView(R.id.tv_email)
    protected TextView tv_email;
    @BindView(R.id.tv_name)
    protected TextView tv_name;
    @BindView(R.id.tv_gender)
    protected TextView tv_gender;
    @BindView(R.id.tv_nationality)
    protected TextView tv_nationality;
    @BindView(R.id.iv_profile_image)
    protected ImageView iv_profile_image;


    @Override
    protected void initViews() {
        toolbar.setTitle("Profile");
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        enableBackButton();
        getUserInfo();
    }

    private void setProfileImage(String path) {
        // The image URL is built from the avatar path saved in tinyDB under TINY_USER_AVATAR_PATH,
        // not from the path argument, which only reaches the debug log.
        String baseurl = "https://media-images.example/320x0/"+tinyDB.getString("TINY_USER_AVATAR_PATH");
        Log.d("userimgpath", "setProfileImage:https://media-images.example/320x0/");
        Log.d("userimgpath", "setProfileImage: "+path);
        // Disk and memory caching are both off, so a changed avatar at the same URL is fetched
        // again rather than shown from cache; the account drawable shows while it loads.
        Glide.with(ProfileActivity.this)
                .load(baseurl)
                .centerCrop()
                .placeholder(getResources().getDrawable(R.drawable.account))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(iv_profile_image);
    }

    private void getUserInfo() {
        User user = UserController.getmInstance(this).getUser();
        // With no stored user nothing is requested and the labels keep their layout text.
        if (user != null) {
            showProgressDialog(this);
            addDispose(ServiceCaller.getInstance(this).getUserInfoOnly(user.getGlueID(), new APIBaseController.APICallback<GlueUserInfo, String>() {
                @Override
                public void success(GlueUserInfo object) {
                    dismissProgressDialog();
                    setUserInfo(object);
                }

                @Override
                public void error(String message) {
                    dismissProgressDialog();
                    // Concatenating with an empty string shows a null message as the text null.
                    Toast.makeText(ProfileActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                }
            }));
        }

    }

    private void setUserInfo(GlueUserInfo glueUserInfo) {
        // Each missing field shows None; gender and nationality need both the data block and the
        // entry itself to be present before their en_US title is read.
        tv_username.setText(glueUserInfo.getUsername() != null ? glueUserInfo.getUsername() : "None");
        tv_name.setText(glueUserInfo.getName() != null ? glueUserInfo.getName() : "None");
        tv_gender.setText(glueUserInfo.getData() != null ? (glueUserInfo.getData().getGender() != null ? glueUserInfo.getData().getGender().getTitle().getEn_US() : "None") : "None");
        tv_nationality.setText(glueUserInfo.getData() != null ? (glueUserInfo.getData().getNationality() != null ? glueUserInfo.getData().getNationality().getTitle().getEn_US() : "None") : "None");
        tv_email.setText(glueUserInfo.getEmail() != null ? glueUserInfo.getEmail() : "None");
        // Only the first image whose type is avatar is used; the break stops later matches from
        // replacing it.
        if (glueUserInfo.getUserImage() != null && glueUserInfo.getUserImage().size() > 0) {
            for (UserImage i : glueUserInfo.getUserImage()) {
                if (i.getType().equals("avatar")) {
                    setProfileImage(i.getSubDirectory() + "/" + i.getFileName());
                    break;
                }
            }
        }
    }

    @OnClick(R.id.btn_update)
    protected void onBtnUpdateClicked() {
        RegisterActivity.instance(ProfileActivity.this, "update");
    }

    @OnClick(R.id.btn_logout)
    protected void onBtnLogoutClicked() {
        User user = UserController.getmInstance(this).getUser();
        try {
            // Only one provider is signed out: a non-empty Google token is checked first, so a
            // user holding both tokens never reaches the Facebook branch.
            if (!user.getGoogleToken().equals("")) {
                showProgressDialog(this);
                String idToken = getResources().getString(R.string.google_server_client_id);
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(idToken)
                        .requestEmail()
                        .build();
                GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(this, gso);
                // logoutGlue runs in onComplete whether the sign-out succeeded or not, so local
                // logout follows even a failed Google sign-out.
                googleSignInClient.signOut().addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        dismissProgressDialog();
                        logoutGlue();
                    }
                });
            } else if (!user.getFBToken().equals("")) {
                if (AccessToken.getCurrentAccessToken() != null) {
                    showProgressDialog(this);
                    // Deleting /me/permissions revokes the app's Facebook grants before the SDK's
                    // local logout; the callback goes on whatever the response.
                    new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse graphResponse) {
                            dismissProgressDialog();
                            LoginManager.getInstance().logOut();
                            logoutGlue();
                        }
                    }).executeAsync();
                } else {
                    logoutGlue();
                }
            } else {
                logoutGlue();
            }
        } catch (Exception ex) {
            logoutGlue();
        }
    }

    private void logoutGlue() {
        UserController.getmInstance(this).deleteUser();
        Intent intent = new Intent(ProfileActivity.this, SignInMethodActivity.class);
        // Clearing the task leaves the sign-in method screen as the only activity, so Back cannot
        // return to the profile.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9999 && resultCode == RESULT_OK) {
            getUserInfo();
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_profile;
    }
}
