/*
 * Collects a name, an email and a comment, checks them in order, and sends them through
 * ServiceCaller.sendFeedback. onSubmitClicked runs validation first, and only when it passes does
 * it hide the keyboard, show a progress dialog and send the trimmed values. Both callbacks close
 * the dialog before showing an alert. Only the success alert's positive button clears the form,
 * through resetForm. The request is registered with addDispose on the base activity.
 */
package my.gov.jalbemex.mobile.v_activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.services.APIBaseController;
import my.gov.jalbemex.mobile.services.ServiceCaller;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.et_first_name)
    protected EditText et_name;
    @BindView(R.id.et_email)
    protected EditText et_email;
    @BindView(R.id.et_comments)
    protected EditText et_comments;
    @BindView(R.id.btn_submit)
    protected Button btn_submit;


    public static void instance(Activity activity) {
        activity.startActivity(new Intent(activity, FeedbackActivity.class));
    }

    @Override
    protected int getLayoutID() { return R.layout.activity_feedback; }

    @Override
    protected void initViews() {
        toolbar.setTitle("Feedback");

        // While the comment field has focus, the parent is told not to intercept touches, so drags
        // scroll the text inside the field rather than the surrounding layout.
        et_comments.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (et_comments.hasFocus()) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK){
                        // On an ACTION_SCROLL event the parent may intercept again, and the event
                        // is consumed here.
                        case MotionEvent.ACTION_SCROLL:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                    }
                }
                // Returning false leaves the EditText's normal touch handling, such as cursor and
                // selection, in place.
                return false;
            }
        });
    }

    @Override
    protected void setupViews(@Nullable Bundle savedInstanceState) {
        enableBackButton();
    }

    public static boolean isValidEmail(CharSequence target) {
        return (!TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }

    ////////////////////////////////////////
    /// Listener
    ////////////////////////////////////////
    @OnClick({R.id.btn_submit})
    protected void onSubmitClicked() {

        // A failed check has already shown its own toast, so nothing more happens here.
        if (validation() == true) {
            hideKeyboard(this);
            // The progress dialog opens before the call and is closed in both callbacks below.
            showProgressDialog(this);

            // Values are trimmed the same way validation trimmed them, so the text that passed the
            // checks is the text that gets sent.
            String name = et_name.getText().toString().trim();
            String email = et_email.getText().toString().trim();
            String comments = et_comments.getText().toString().trim();

            // ServiceCaller's parameters are (feedback, name, email), as the form fields they fill.
            addDispose(ServiceCaller.getInstance(this).sendFeedback(comments, name, email, new APIBaseController.APICallback<Integer, String>() {
                @Override
                public void success(@NonNull Integer result) {
                    dismissProgressDialog();
                    // The form keeps its contents until the user confirms this alert, and is then
                    // cleared for a new entry.
                    showAlertBox("Success", "Your feedback has successfully been sent!", false, new BaseActivity.BaseActivityInterface() {
                        @Override
                        public void onPositiveBtnClicked(DialogInterface dialog) {
                            resetForm();
                        }

                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }

                        @Override
                        public void onNegativeBtnClicked(DialogInterface dialog) {

                        }
                    });
                }

                @Override
                public void error(@NonNull String error) {
                    dismissProgressDialog();
                    // The error text from the service is not shown, so the user sees the same
                    // message for every failure.
                    showAlertBox("Alert", "Oops! Please try again later", false, new BaseActivityInterface() {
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

    }

    private void resetForm() {
        et_name.setText("");
        et_email.setText("");
        et_comments.setText("");
    }

    // ------------------------------------------------------------------------------ Validate Input

    private boolean validation() {
        // Checks run in this order: name, email present, email format, then comment. They stop at
        // the first failure, so only one toast appears. For example, an empty name together with a
        // bad email shows only the name message. Because of trim, a field holding only spaces
        // counts as empty.
        if (et_name.getText().toString().trim().equals("")) {
            Toast.makeText(this, "Please insert your name", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (et_email.getText().toString().trim().equals("")) {
            Toast.makeText(this, "Please insert your email", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The format check runs only after the empty check, so an empty email gets the "insert
        // your email" message rather than the format one.
        if (isValidEmail(et_email.getText().toString().trim()) == false) {
            Toast.makeText(this, "Please insert valid email", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (et_comments.getText().toString().trim().equals("")) {
            Toast.makeText(this, "Please insert your comment", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

}
