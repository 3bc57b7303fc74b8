/*
 * Wires the feedback screen's three text fields and its submit button to views from the layout,
 * and routes taps on the button to onSubmitClicked. The button view is kept in btnSubmitView so
 * that unbind can detach its listener. unbind then nulls the activity's fields and hands over to
 * the parent binding.
 */
package my.gov.jalbemex.mobile.v_activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import my.gov.jalbemex.mobile.R;

/**
 * @see FeedbackActivity
 */
public class FeedbackActivity_ViewBinding extends BaseActivity_ViewBinding {

    private FeedbackActivity target;

    private View btnSubmitView;

    public FeedbackActivity_ViewBinding(FeedbackActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
        super(target, source);

        this.target = target;

        target.et_name = Utils.findRequiredViewAsType(source, R.id.et_first_name, "field 'et_name'", EditText.class);
        target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", EditText.class);
        target.et_comments = Utils.findRequiredViewAsType(source, R.id.et_comments, "field 'et_comments'", EditText.class);

        View view;
        // The button is looked up once and serves both as the btn_submit field and as the click
        // source. The description names both users of the button, so a missing view is reported
        // clearly.
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onSubmitClicked'");
        target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", Button.class);
        btnSubmitView = view;
        // DebouncingOnClickListener drops repeat taps that arrive in quick succession, so a fast
        // double tap calls onSubmitClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onSubmitClicked();
            }
        });

    }

    @Override
    public void unbind() {
        FeedbackActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.et_name = null;
        target.et_email = null;
        target.et_comments = null;
        target.btn_submit = null;

        // Removing the listener stops it from keeping a reference to the activity after unbinding.
        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;

        super.unbind();
    }
}
