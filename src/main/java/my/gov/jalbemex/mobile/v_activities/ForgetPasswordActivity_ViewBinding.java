/*
 * Links the reset screen's email field to its view and sends taps on the send button to
 * onBtnSendClicked. The button has no field on the activity, so its view is held only in
 * btnSendView, where unbind can reach it to detach the listener. unbind nulls the email field,
 * removes the listener and then calls the parent unbind.
 */
package my.gov.jalbemex.mobile.v_activities;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import my.gov.jalbemex.mobile.R;

/**
 * @see ForgetPasswordActivity
 */
public class ForgetPasswordActivity_ViewBinding extends BaseActivity_ViewBinding {

    private ForgetPasswordActivity target;

    private View btnSendView;

    public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target, View source) {
        super(target, source);

        this.target = target;

        target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", EditText.class);

        View view;
        // A missing button throws at bind time, and the description names the method that depends
        // on it.
        view = Utils.findRequiredView(source, R.id.btn_send, "method 'onBtnSendClicked'");
        btnSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onBtnSendClicked();
            }
        });

    }

    @Override
    public void unbind() {
        ForgetPasswordActivity target = this.target;
        // Calling unbind twice throws instead of acting on a binding that is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.et_email = null;

        btnSendView.setOnClickListener(null);
        btnSendView = null;

        super.unbind();
    }
}
