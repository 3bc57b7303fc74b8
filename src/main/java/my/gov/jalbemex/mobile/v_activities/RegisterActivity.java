/*
 * Runs one screen in two modes chosen by the "from" extra. When the extra is "register", it
 * collects name, gender, nationality, email, username, password and terms consent and sends a
 * registration. Any other value edits the stored user's name, gender, nationality and avatar, and
 * offers account deletion. Gender and nationality come from server content lists fetched on tap,
 * and the picked ContentListEntry objects are kept in fields so that their ids, not the displayed
 * text, are submitted. Submission runs validation, then registerUser or updateUser; after an
 * update, saveUser stores the returned user locally and isAvatarSet may upload the avatar before
 * closing. Deletion chains deleteAccNow, deleteUserAuthenticate and socMedLogout through success
 * callbacks, and logoutGlue removes the local user and restarts at SignInMethodActivity.
 */
package my.gov.jalbemex.mobile.v_activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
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
import com.google.common.io.BaseEncoding;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.util.Base64;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.dbhelper.UserController;
import my.gov.jalbemex.mobile.dbhelper.entities.User;
import my.gov.jalbemex.mobile.models.AvatarRequestBody;
import my.gov.jalbemex.mobile.models.ContentList;
import my.gov.jalbemex.mobile.models.ContentListEntry;
import my.gov.jalbemex.mobile.models.GlueUserData;
import my.gov.jalbemex.mobile.models.GlueUserInfo;
import my.gov.jalbemex.mobile.models.MoreInfo;
import my.gov.jalbemex.mobile.models.RegisterData;
import my.gov.jalbemex.mobile.models.Response;
import my.gov.jalbemex.mobile.models.UserImage;
import my.gov.jalbemex.mobile.models.UserUpdate;
import my.gov.jalbemex.mobile.services.APIBaseController;
import my.gov.jalbemex.mobile.services.ServiceCaller;
import my.gov.jalbemex.mobile.utils.Utils;

public class RegisterActivity extends BaseActivity{

    @BindView(R.id.iv_profile_image)
    protected ImageView iv_profile_image;

    @BindView(R.id.btn_delete_acc)
    protected Button btn_delete_acc;

    @BindView(R.id.ll_avatar_container)
    protected LinearLayout ll_avatar_container;

    @BindView(R.id.et_gender)
    protected EditText et_gender;

    @BindView(R.id.et_nationality)
    protected EditText et_nationality;

    /**
     * Bound to the et_first_name view, but validation, registerUser, updateUser and
     * setUpdateUserInfo all treat it as the full name.
     */
    @BindView(R.id.et_first_name)
    protected EditText et_full_name;

    @BindView(R.id.et_email)
    protected EditText et_email;

    @BindView(R.id.et_username)
    protected EditText et_username;

    @BindView(R.id.et_password)
    protected EditText et_password;

    @BindView(R.id.et_confirm_password)
    protected EditText et_confirm_password;

    @BindView(R.id.btn_register)
    protected Button btn_register;

    @BindView(R.id.cb_agree_terms)
    protected CheckBox cb_agree_terms;

    @BindView(R.id.cb_agree_marketing)
    protected CheckBox cb_agree_marketing;

    @BindView(R.id.tv_title)
    protected TextView tv_title;

    @BindView(R.id.iv_logo_top)
    protected ImageView iv_logo_top;

    /**
     * Stored user loaded in initViews; the update, profile-fetch and delete paths read its GlueID
     * and tokens, so those paths need a stored user.
     */
    private User currUser;

    /**
     * Set by showDialogList or rebuilt from the fetched profile in setUpdateUserInfo; they stay
     * null until one of those runs, and only their ids are read when submitting.
     */
    private ContentListEntry genderSelected = null;
    private ContentListEntry nationalitySelected = null;

    /**
     * Mirrors of the two checkboxes, kept by the OnCheckedChanged handlers; validation reads
     * checkTerms, and registerUser sends both flags.
     */
    private boolean checkTerms = false;
    private boolean checkMarketing = false;
    /**
     * Mode key taken from the intent extra: "register" selects registration, and any other value
     * selects profile update.
     */
    private String from="";

    /**
     * Avatar path relative to the image host, taken from ProfileImageActivity or restored from
     * tinyDB; empty means there is no avatar, which isAvatarSet checks before uploading.
     */
    private String imagePath = "";

    /**
     * Starts this screen with the mode in the "from" extra. Registration uses a plain start, while
     * any other mode uses startActivityForResult with request code 9999, so the caller can react
     * to the RESULT_OK set after a successful update. from must be non-null, since equals is
     * called on it.
     */
    public static void instance(Activity activity,String from){

        Intent intent = new Intent(activity,RegisterActivity.class);
        intent.putExtra("from",from);
        if(from.equals("register")){
            activity.startActivity(intent);
        }else{
            activity.startActivityForResult(intent,9999);
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_register;
    }

    @Override
    protected void initViews() {
        // Read before the mode is known, because the update, profile-fetch and delete callbacks
        // later use it.
        currUser = UserController.getmInstance(this).getUser();

        if(getIntent()!=null){
            // Replaces the empty default; isRegister and every mode switch depend on this value.
            from = getIntent().getStringExtra("from");
        }

        // Link behaviour for the privacy text: a tap loads data/terms.json from assets, parses it
        // with Gson into MoreInfo and opens TermOfUseActivity with it.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                // Cancels the input events still pending on the checkbox view, so the tap on the
                // link is not also delivered as a click that toggles the checkbox.
                textView.cancelPendingInputEvents();
                String str = Utils.getInstance().loadJSONFromAsset(RegisterActivity.this,"data/terms.json");
                MoreInfo moreInfo = new Gson().fromJson(str,MoreInfo.class);
                TermOfUseActivity.instance(RegisterActivity.this,moreInfo);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };

        // The span covers the whole string, from 0 to its length; expandTemplate then puts it in
        // place of the ^1 placeholder, and the substituted text keeps its span inside the
        // sentence.
        SpannableString ss = new SpannableString("Dasar Privasi");
        ss.setSpan(clickableSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        CharSequence cs = TextUtils.expandTemplate(
                "Dengan mengklik daftar, anda telah membaca dan bersetuju menerima syarat ^1 kami."
                , ss);
        cb_agree_terms.setText(cs);
        // LinkMovementMethod makes the ClickableSpan respond to taps; without it the text would
        // render as a link but do nothing.
        cb_agree_terms.setMovementMethod(LinkMovementMethod.getInstance());

        // Register mode shows the credential fields and terms checkbox and hides the avatar and
        // delete controls; update mode does the reverse. The marketing checkbox is hidden in both
        // modes.
        if(isRegister()){
            toolbar.setTitle("");
            tv_title.setText("Daftar Masuk");
            iv_logo_top.setVisibility(View.VISIBLE);
            et_email.setVisibility(View.VISIBLE);
            et_password.setVisibility(View.VISIBLE);
            et_confirm_password.setVisibility(View.VISIBLE);
            et_username.setVisibility(View.VISIBLE);
            cb_agree_terms.setVisibility(View.VISIBLE);
            cb_agree_marketing.setVisibility(View.GONE);
            ll_avatar_container.setVisibility(View.GONE);
            btn_delete_acc.setVisibility(View.GONE);
            btn_register.setText("Register");
        }else{
            toolbar.setTitle("Kemaskini Profail");
            tv_title.setText("");
            iv_logo_top.setVisibility(View.GONE);
            et_email.setVisibility(View.GONE);
            et_password.setVisibility(View.GONE);
            et_confirm_password.setVisibility(View.GONE);
            et_username.setVisibility(View.GONE);
            cb_agree_terms.setVisibility(View.GONE);
            cb_agree_marketing.setVisibility(View.GONE);

            btn_register.setText("Update");
            ll_avatar_container.setVisibility(View.VISIBLE);
            btn_delete_acc.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True only when from is exactly "register".
     */
    private boolean isRegister(){
        return from.equals("register")?true:false;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        enableBackButton();
        // The gender and nationality fields are not focusable, so no keyboard opens. A tap fetches
        // a content list instead: id 4 for gender and id 2 for nationality, the same ids
        // showDialogList checks.
        et_gender.setFocusable(false);
        et_gender.setClickable(true);
        et_gender.setOnClickListener(view -> getContentList(4));

        et_nationality.setFocusable(false);
        et_nationality.setClickable(true);
        et_nationality.setOnClickListener(view -> getContentList(2));

        // In update mode the current profile is fetched to prefill the form.
        if(!isRegister())
            getUserInfo();
    }

    @OnClick(R.id.rl_btn_change_avatar)
    protected void onBtnChangeAvatar(){
        // The chosen avatar path comes back in ProfileImageActivityLauncher's callback, not here.
        Intent intent = new Intent(this, ProfileImageActivity.class);
        ProfileImageActivityLauncher.launch(intent);
    }


    @OnClick(R.id.btn_delete_acc)
    protected void onBtnDeleteAccClicked(){
        // Asks for confirmation; only the positive button starts deletion, and the other two
        // callbacks do nothing.
        showAlertBox("Padam Akaun", "Adakah anda pasti untuk memadam akaun ini?", true, new BaseActivityInterface() {
            @Override
            public void onPositiveBtnClicked(DialogInterface dialog) {
                deleteAccNow();
            }

            @Override
            public void onNegativeBtnClicked(DialogInterface dialog) {

            }

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
    }

    /**
     * First deletion step: deletes the user record by GlueID. On success the progress dialog stays
     * open and deleteUserAuthenticate continues the chain. On error the dialog is dismissed and
     * the message shown, and no local data is removed.
     */
    private void deleteAccNow(){
        showProgressDialog(RegisterActivity.this);
        addDispose(ServiceCaller.getInstance(RegisterActivity.this).deleteAccUserDetails(currUser.getGlueID().toString(), new APIBaseController.APICallback<Response, String>() {
            @Override
            public void success(Response response) {
                deleteUserAuthenticate();
            }

            @Override
            public void error(String error) {
                Log.d("DELETEACC", "error: "+error);
                dismissProgressDialog();
                showAlertBox("", error, false, new BaseActivityInterface() {
                    @Override
                    public void onPositiveBtnClicked(DialogInterface dialog) {

                    }

                    @Override
                    public void onNegativeBtnClicked(DialogInterface dialog) {

                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
            }
        }));
    }

    /**
     * Second deletion step, using the stored token. Success dismisses the dialog left open by
     * deleteAccNow and moves on to provider sign-out; an error shows an alert and ends the chain.
     */
    private void deleteUserAuthenticate(){
        addDispose(ServiceCaller.getInstance(RegisterActivity.this).deleteAccAuthenticate(currUser.getGlueToken(), new APIBaseController.APICallback<Response, String>() {
            @Override
            public void success(Response response) {
                dismissProgressDialog();
                socMedLogout();
            }

            @Override
            public void error(String error) {
                Log.d("DELETEACC", "error: "+error);
                dismissProgressDialog();
                showAlertBox("", error, false, new BaseActivityInterface() {
                    @Override
                    public void onPositiveBtnClicked(DialogInterface dialog) {

                    }

                    @Override
                    public void onNegativeBtnClicked(DialogInterface dialog) {

                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
            }
        }));
    }

    /**
     * Signs out of the provider chosen by which stored token is non-empty, checking Google first.
     * Every branch, the catch included, ends in logoutGlue, so the local user is removed even if a
     * provider step throws. A null token makes equals throw, which also lands in the catch.
     */
    private void socMedLogout(){
        try{
            if(!currUser.getGoogleToken().equals("")){//google logout
                showProgressDialog(RegisterActivity.this);
                String serverClientID = getResources().getString(R.string.google_server_client_id);

                // Builds a GoogleSignInClient with the server client id and an email request just
                // to call signOut; the completion listener is bound to this activity.
                GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(serverClientID)
                        .requestEmail()
                        .build());

                mGoogleSignInClient.signOut().addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // Runs whether sign-out succeeded or failed, since the task result is not
                        // checked.
                        dismissProgressDialog();
                        logoutGlue();
                    }
                });
            }else if(!currUser.getFBToken().equals("")){//facebook logout
                // With no current access token there is nothing to revoke, so the flow goes
                // straight to logoutGlue.
                if(AccessToken.getCurrentAccessToken() !=null){
                    showProgressDialog(RegisterActivity.this);
                    // A DELETE on /me/permissions revokes the app's granted permissions before
                    // LoginManager clears the local session; the response itself is not inspected.
                    new GraphRequest(
                            AccessToken.getCurrentAccessToken(),
                            "/me/permissions/",
                            null,
                            HttpMethod.DELETE,
                            new GraphRequest.Callback() {
                                public void onCompleted(GraphResponse response) {
                                    dismissProgressDialog();
                                    LoginManager.getInstance().logOut();
                                    logoutGlue();
                                }
                            }).executeAsync();
                }else{
                    logoutGlue();
                }
            }else{
                logoutGlue();
            }
        }catch (Exception e){
            Log.d("DELETEACC", "error: "+e.getMessage());
            logoutGlue();
        }
    }

    /**
     * Final deletion step: removes the stored user first, then on confirmation restarts at
     * SignInMethodActivity with NEW_TASK, CLEAR_TOP and CLEAR_TASK so earlier screens leave the
     * back stack. Cancelling the alert keeps this screen open, with the local user already gone.
     */
    private void logoutGlue(){
        UserController.getmInstance(RegisterActivity.this).deleteUser();
        showAlertBox("", "Akaun anda telah berjaya dipadamkan", false, new BaseActivityInterface() {
            @Override
            public void onPositiveBtnClicked(DialogInterface dialog) {
                Intent intent = new Intent(RegisterActivity.this, SignInMethodActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }

            @Override
            public void onNegativeBtnClicked(DialogInterface dialog) {

            }

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
    }

    /**
     * Created as a field initializer, so it is registered before the activity starts, as
     * registerForActivityResult requires. Only RESULT_OK is handled: the path comes from the
     * avatarfullpath extra and the image is reloaded.
     */
    ActivityResultLauncher<Intent> ProfileImageActivityLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        imagePath = data.getStringExtra("avatarfullpath");
                        setProfileImage();
                    }
                }
            });

    /**
     * Loads imagePath under a fixed host with a 320x0 size prefix. Both the disk and memory caches
     * are skipped, so a replaced avatar at the same path is fetched again, and the account
     * drawable shows while loading. setUserImage later encodes what this ImageView displays.
     */
    private void setProfileImage(){
        Glide.with(RegisterActivity.this)
                .load("https://rtm-images.glueapi.io/"+"320x0/"+imagePath)
                .centerCrop()
                .placeholder(getResources().getDrawable(R.drawable.account))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache( true)
                .into(iv_profile_image);
    }

    /**
     * Fetches the profile by GlueID and fills the form through setUpdateUserInfo; on error only
     * the dialog is dismissed, and the fields stay as they were.
     */
    private void getUserInfo(){
        showProgressDialog(RegisterActivity.this);
        addDispose(ServiceCaller.getInstance(RegisterActivity.this).getUserInfoOnly(currUser.getGlueID(), new APIBaseController.APICallback<GlueUserInfo, String>() {
            @Override
            public void success(GlueUserInfo glueUserData) {
                dismissProgressDialog();
                setUpdateUserInfo(glueUserData);
            }

            @Override
            public void error(String error) {
                dismissProgressDialog();
            }
        }));
    }

    /**
     * Rebuilds gender and nationality as ContentListEntry objects holding only the id, so
     * updateUser can submit them without the user reopening the pickers. The id is parsed from
     * text, for example "12" becomes 12. Each is skipped when data or that field is null, and the
     * en_US title is displayed.
     */
    private void setUpdateUserInfo(GlueUserInfo glueUserData){
        et_full_name.setText(glueUserData.getName());
        if(glueUserData.getData()!=null && glueUserData.getData().getGender()!=null){
            et_gender.setText(glueUserData.getData().getGender().getTitle().getEn_US());
            ContentListEntry contentListEntry = new ContentListEntry();
            contentListEntry.setId(Integer.parseInt(glueUserData.getData().getGender().getId()));
            genderSelected = contentListEntry;
        }

        if(glueUserData.getData()!=null && glueUserData.getData().getNationality()!=null){
            et_nationality.setText(glueUserData.getData().getNationality().getTitle().getEn_US());
            ContentListEntry nationalityEntry = new ContentListEntry();
            nationalityEntry.setId(Integer.parseInt(glueUserData.getData().getNationality().getId()));
            nationalitySelected = nationalityEntry;
        }

        // Shows the avatar path that setUserImage saved in tinyDB, if one exists. Setting
        // imagePath here also makes isAvatarSet upload the avatar again after the next successful
        // update.
        String profilePath = tinyDB.getString("TINY_USER_AVATAR_PATH");
        if(!profilePath.equals("")){
            imagePath = profilePath;
            setProfileImage();
        }
    }

    /**
     * Fetches the list with the given id and opens the picker; the picker is shown before the
     * progress dialog is dismissed.
     */
    private void getContentList(int id){
        showProgressDialog(RegisterActivity.this);
        addDispose(ServiceCaller.getInstance(RegisterActivity.this).getContentList(id, new APIBaseController.APICallback<ContentList,String>() {

            @Override
            public void success(ContentList contentList) {
                showDialogList(contentList);
                dismissProgressDialog();
            }

            @Override
            public void error(String message) {
                dismissProgressDialog();
            }
        }));
    }

    /**
     * The title and the field that receives the choice both follow the list's own id: 4 for gender
     * and 2 for nationality. Any other id shows an untitled list whose choice is ignored.
     */
    private void showDialogList(ContentList result){
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        if(result.getId()==4){
            builderSingle.setTitle("Gender");
        }else if(result.getId()==2){
            builderSingle.setTitle("Nationality");
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item);

        // getEntries must be non-null; an empty list shows only the Cancel button.
        if(result.getEntries().size()>0){
            // Items are added in entry order, so an adapter position is also the index of its
            // entry.
            for(ContentListEntry str:result.getEntries()){
                arrayAdapter.add(str.getValue().getEn_US());
            }
        }

        builderSingle.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Picking the second item gives which = 1: the field shows adapter item 1, and the
                // stored entry is getEntries().get(1), the matching entry.
                String strName = arrayAdapter.getItem(which);
                if(result.getId()==4){
                    et_gender.setText(strName);
                    ContentListEntry val = result.getEntries().get(which);
                    genderSelected = val;
                }else if(result.getId()==2){
                    et_nationality.setText(strName);
                    ContentListEntry val = result.getEntries().get(which);
                    nationalitySelected = val;
                }
            }
        });
        builderSingle.show();
    }

    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    @OnCheckedChanged(R.id.cb_agree_terms)
    protected void onCheckedAgreeTerms(boolean check){
        checkTerms = check;
    }

    @OnCheckedChanged(R.id.cb_agree_marketing)
    protected void onCheckedMarketing(boolean check){
        checkMarketing = check;
    }

    @OnClick(R.id.btn_register)
    protected void onSubmitClicked(){
        // Hides the keyboard, then sends a request only if validation passes, choosing it by mode.
        hideKeyboard(RegisterActivity.this);
        if(validation()){
            if(isRegister()){
                registerUser();
            }else{
                updateUser();
            }
        }
    }

    /**
     * Sends the trimmed name and the picked ids as strings, for example id 7 becomes "7"; both
     * picked entries must be set, by the picker or by setUpdateUserInfo. On success the form is
     * cleared, the returned user is saved, and isAvatarSet decides whether to upload before
     * closing.
     */
    private void updateUser(){
        String name_str = et_full_name.getText().toString().trim();
        int gender = genderSelected.getId();
        int nationality = nationalitySelected.getId();

        UserUpdate userUpdate = new UserUpdate();
        userUpdate.setName(name_str);
        RegisterData registerData = new RegisterData();
        registerData.setGender(String.valueOf(gender));
        registerData.setNationality(String.valueOf(nationality));
        userUpdate.setData(registerData);

        showProgressDialog(RegisterActivity.this);
        addDispose(ServiceCaller.getInstance(RegisterActivity.this).updateUser(currUser.getGlueID(), userUpdate, new APIBaseController.APICallback<GlueUserData, String>() {
            @Override
            public void success(GlueUserData glueUserData) {
                dismissProgressDialog();
                resetForm();
                saveUser(glueUserData);
                isAvatarSet();
            }

            @Override
            public void error(String error) {
                dismissProgressDialog();
                showAlertBox("Failed","" + error,false,new BaseActivityInterface() {
                    @Override
                    public void onPositiveBtnClicked(DialogInterface dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeBtnClicked(DialogInterface dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
            }
        }));
    }

    /**
     * Uploads the displayed avatar as base64 with type and sub directory "avatar". On success it
     * stores subDirectory/fileName in tinyDB, for example "avatar" and "x.png" give
     * "avatar/x.png", then goes home in register mode or returns RESULT_OK in update mode. On
     * error it only shows a toast, and the screen stays open.
     */
    private void setUserImage(){
        AvatarRequestBody arb = new AvatarRequestBody();
        arb.setType("avatar");

        // buildDrawingCache runs first so that getDrawingCache has a bitmap of the view to return.
        iv_profile_image.buildDrawingCache();
        Bitmap bitmap = iv_profile_image.getDrawingCache();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        // PNG is lossless, so the quality value of 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();

        // java.util.Base64 is available only from API 26 (O); older devices use Guava's
        // BaseEncoding, which produces the same standard padded base64.
        arb.setImagebase64(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O? Base64.getEncoder().encodeToString(byteArray) :  BaseEncoding.base64().encode(byteArray));
        arb.setSubDirectory("avatar");

        showProgressDialog(RegisterActivity.this);
        addDispose(ServiceCaller.getInstance(RegisterActivity.this).setUserImage(arb, new APIBaseController.APICallback<UserImage, String>() {
            @Override
            public void success(UserImage userImage) {
                dismissProgressDialog();
                // This local variable shadows the imagePath field, so the field is left unchanged.
                String imagePath = userImage.getSubDirectory()+"/"+userImage.getFileName();
                tinyDB.putString("TINY_USER_AVATAR_PATH",imagePath);
                if(isRegister()){
                    goToHomePage();
                }else{
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void error(String error) {
                dismissProgressDialog();
                Toast.makeText(RegisterActivity.this, ""+error, Toast.LENGTH_SHORT).show();
            }
        }));
    }

    /**
     * Sends a new user with status "active", the credentials, the picked ids and both consent
     * flags; the password is trimmed like the other fields. Both picked entries must be set here.
     */
    private void registerUser(){
        String name_str = et_full_name.getText().toString().trim();
        int gender = genderSelected.getId();
        int nationality = nationalitySelected.getId();
        String username = et_username.getText().toString().trim();
        String email = et_email.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        boolean agree_terms_check = checkTerms;
        boolean agree_marketing_check = checkMarketing;

        my.gov.jalbemex.mobile.models.User user = new my.gov.jalbemex.mobile.models.User();
        user.setStatus("active");
        user.setName(name_str);
        user.setUsername(username);
        user.setEmail(email);
        user.setPassword(password);
        RegisterData rd = new RegisterData();
        rd.setGender(String.valueOf(gender));
        rd.setNationality(String.valueOf(nationality));
        user.setData(rd);
        user.setAgreedToTerms(agree_terms_check);
        user.setAgreedToMarketing(agree_marketing_check);

        showProgressDialog(RegisterActivity.this);
        addDispose(ServiceCaller.getInstance(RegisterActivity.this).register(user, new APIBaseController.APICallback<GlueUserData, String>() {
            @Override
            public void success(GlueUserData glueUserData) {
                dismissProgressDialog();
                resetForm();
                // The form is cleared on any success, but the user is saved and sent home only if
                // the status is "active", the email is confirmed and the dialog is accepted. For
                // example, an unconfirmed email shows no dialog and keeps this screen open.
                if(glueUserData.getStatus().equals("active") && glueUserData.getEmailConfirmed()){
                    showAlertBox("Registered Successfully", "Continue to homepage?", true, new BaseActivityInterface() {
                        @Override
                        public void onPositiveBtnClicked(DialogInterface dialog) {
                            saveUser(glueUserData);
                            goToHomePage();
                        }

                        @Override
                        public void onNegativeBtnClicked(DialogInterface dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void error(String error) {
                dismissProgressDialog();
                showAlertBox("Failed","" + error,false,new BaseActivityInterface() {
                    @Override
                    public void onPositiveBtnClicked(DialogInterface dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeBtnClicked(DialogInterface dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
            }
        }));
    }

    /**
     * Runs after a successful update. With a non-empty imagePath, setUserImage decides the next
     * screen; otherwise it goes home in register mode or finishes with RESULT_OK for a caller that
     * used request code 9999.
     */
    private void isAvatarSet(){
        if(!imagePath.equals("")){
            setUserImage();
        }else{
            if(isRegister()){
                goToHomePage();
            }else{

                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Clears only these four text fields; gender, nationality, the confirmation field and the
     * picked entries keep their values.
     */
    private void resetForm(){
        et_full_name.setText("");
        et_username.setText("");
        et_email.setText("");
        et_password.setText("");
    }

    /**
     * Copies the server user into the local User entity and stores it with addOrUpdateUser. A
     * registration takes its token from the response, while an update keeps currUser's token. The
     * social tokens are set empty, so a later socMedLogout takes the plain logoutGlue path, and
     * the oauth type is copied only when data is present.
     */
    private void saveUser(GlueUserData glueUserData){
        User user = new User();
        user.setGlueID(glueUserData.getId());
        user.setUUID(glueUserData.getUuid());

        user.setIDLocale(glueUserData.getIdLocale());
        user.setName(glueUserData.getName());
        user.setEmail(glueUserData.getEmail());
        user.setUsername(glueUserData.getUsername());
        user.setDisplayName(glueUserData.getDisplayName());
        user.setStatus(glueUserData.getStatus());
        user.setIsEmailConfirmed(glueUserData.getEmailConfirmed());
        user.setDateCreated(glueUserData.getDateCreated());
        user.setDateModified(glueUserData.getDateModified());
        user.setDateInActive(glueUserData.getDateInActive());
        user.setIdSchema(glueUserData.getIdSchema());
        user.setIdSchemaRevision(glueUserData.getIdSchemaRevision());
        user.setIsAdmin(glueUserData.getAdmin());
        if(isRegister()){
            user.setGlueToken(glueUserData.getToken());
        }else{
            user.setGlueToken(currUser.getGlueToken());
        }

        user.setFBToken("");
        user.setGoogleToken("");
        user.setGMailToken("");
        if(glueUserData.getData()!=null){
            user.setOauthType(glueUserData.getData().getType());
        }

        UserController.getmInstance(RegisterActivity.this).addOrUpdateUser(user);
    }

    /**
     * Opens MainActivity without a transition and finishes this screen, so Back does not return
     * here.
     */
    private void goToHomePage(){
        Intent intent = new Intent(RegisterActivity.this,MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    /**
     * Checks fields in order and stops at the first failure with a toast. Register mode checks
     * name, gender, nationality, email presence and then format, username, password, matching
     * confirmation and terms; update mode checks only name, gender and nationality. After
     * trimming, a picker field counts as unset when it is empty or reads "please select" in any
     * case.
     */
    private boolean validation(){
        if(isRegister()){
            if(et_full_name.getText().toString().trim().equals("")){
                Toast.makeText(RegisterActivity.this, "Please insert your full name", Toast.LENGTH_SHORT).show();
                return false;
            }else if(et_gender.getText().toString().trim().toLowerCase().equals("please select")){
                Toast.makeText(RegisterActivity.this, "Please select your gender", Toast.LENGTH_SHORT).show();
                return false;
            }else if(et_gender.getText().toString().trim().equals("")){
                Toast.makeText(RegisterActivity.this, "Please select your gender", Toast.LENGTH_SHORT).show();
                return false;
            }else if(et_nationality.getText().toString().trim().toLowerCase().equals("please select")){
                Toast.makeText(RegisterActivity.this, "Please select your nationality", Toast.LENGTH_SHORT).show();
                return false;
            }else if(et_nationality.getText().toString().trim().equals("")){
                Toast.makeText(RegisterActivity.this, "Please select your nationality", Toast.LENGTH_SHORT).show();
                return false;
            }else if(et_email.getText().toString().trim().equals("")){
                Toast.makeText(RegisterActivity.this, "Please insert your email", Toast.LENGTH_SHORT).show();
                return false;
            }else if(!isValidEmail(et_email.getText().toString().trim())){
                Toast.makeText(RegisterActivity.this, "Please insert valid email", Toast.LENGTH_SHORT).show();
                return false;
            }else if(et_username.getText().toString().trim().equals("")){
                Toast.makeText(RegisterActivity.this, "Please insert your username", Toast.LENGTH_SHORT).show();
                return false;
            }else if(et_password.getText().toString().trim().equals("")){
                Toast.makeText(RegisterActivity.this, "Please insert your password", Toast.LENGTH_SHORT).show();
                return false;
            }else if(!et_password.getText().toString().trim().equals(et_confirm_password.getText().toString().trim())){
                Toast.makeText(RegisterActivity.this, "The password confirmation does not match", Toast.LENGTH_SHORT).show();
                return false;
            }else if(!checkTerms){
                Toast.makeText(RegisterActivity.this, "Please tick agree to terms of use", Toast.LENGTH_SHORT).show();
                return false;
            }else{
                return true;
            }
        }else{
            if(et_full_name.getText().toString().trim().equals("")){
                Toast.makeText(RegisterActivity.this, "Please insert your full name", Toast.LENGTH_SHORT).show();
                return false;
            }else if(et_gender.getText().toString().trim().toLowerCase().equals("please select")){
                Toast.makeText(RegisterActivity.this, "Please select your gender", Toast.LENGTH_SHORT).show();
                return false;
            }else if(et_gender.getText().toString().trim().equals("")){
                Toast.makeText(RegisterActivity.this, "Please select your gender", Toast.LENGTH_SHORT).show();
                return false;
            }else if(et_nationality.getText().toString().trim().toLowerCase().equals("please select")){
                Toast.makeText(RegisterActivity.this, "Please select your nationality", Toast.LENGTH_SHORT).show();
                return false;
            }else if(et_nationality.getText().toString().trim().equals("")){
                Toast.makeText(RegisterActivity.this, "Please select your nationality", Toast.LENGTH_SHORT).show();
                return false;
            }else{
                return true;
            }
        }
    }
}
