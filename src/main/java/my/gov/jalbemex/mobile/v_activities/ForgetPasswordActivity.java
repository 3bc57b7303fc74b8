/*
 * Sends a password reset request for the email the user types. onBtnSendClicked rejects an empty
 * field, builds a ResetPassword with type "reset-password" and the email, and passes it to
 * ServiceCaller.resetPassword. A true result shows a confirmation alert whose positive button
 * clears the field. A service error appears as a toast. The caller's "from" string travels in the
 * intent and is read in initViews.
 */
package my.gov.jalbemex.mobile.v_activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.models.ResetPassword;
import my.gov.jalbemex.mobile.services.APIBaseController;
import my.gov.jalbemex.mobile.services.ServiceCaller;

public class ForgetPasswordActivity extends BaseActivity {

    @BindView(R.id.et_email)
    protected EditText et_email;

    /**
     * Starts empty. initViews replaces it with the intent's "from" extra, which is null if that
     * extra is absent.
     */
    private String from = "";


    /**
     * The "from" key written here must match the key initViews reads.
     */
    public static void instance(Activity activity, String from){
        Intent intent = new Intent(activity, ForgetPasswordActivity.class);
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutID() { return R.layout.activity_forget_password; }

    @Override
    protected void initViews() {
        if(getIntent() != null){
            from = getIntent().getStringExtra("from");
        }

        toolbar.setTitle("Terlupa Kata Laluan");
    }

    @Override
    protected void setupViews(@Nullable Bundle savedInstanceState) {
        enableBackButton();

    }

    @OnClick({R.id.btn_send})
    protected void onBtnSendClicked(){
        // Only a field that is exactly empty is stopped here. Spaces pass, and the address goes
        // out as typed, with no trimming or format check.
        if(et_email.getText().toString().equals("")){
            Toast.makeText(this, "Email is required", Toast.LENGTH_SHORT).show();
            return;
        }
        String email = et_email.getText().toString();
        ResetPassword resetPassword = new ResetPassword();
        resetPassword.setType("reset-password");
        resetPassword.setEmail(email);
        addDispose(ServiceCaller.getInstance(this).resetPassword(resetPassword, new APIBaseController.APICallback<Boolean, String>() {
            @Override
            public void success(@NonNull Boolean aBoolean) {
                Log.d("RESETPASSWORD", "success: " +aBoolean);
              // A false result is only logged, so the user sees no message in that case.
              if(aBoolean){
                  showAlertBox("Success", "Kami telah menghantar e-mel kepada anda untuk pengesahan.Sila semak e-mel anda.", false, new BaseActivityInterface() {
                      @Override
                      public void onPositiveBtnClicked(DialogInterface dialog) {
                          dialog.dismiss();
                          et_email.setText("");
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
            public void error(@NonNull String error) {
                Log.d("RESETPASSWORD", "error: "+ error);
                   // Shows the service's error text to the user as a toast.
                   Toast.makeText(ForgetPasswordActivity.this, "" + error, Toast.LENGTH_SHORT).show();
            }
        }));
    }

}
