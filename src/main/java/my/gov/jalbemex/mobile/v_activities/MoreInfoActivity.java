/*
 * Shows one of three text pages in a single screen, chosen by boolean extras on the launching
 * intent. initViews reads the flags and sets the toolbar title; setupViews then fills the texts
 * from string resources, so the flags must be read before it runs.
 */
package my.gov.jalbemex.mobile.v_activities;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import my.gov.jalbemex.mobile.R;

public class MoreInfoActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    protected TextView tv_title;
    @BindView(R.id.tv_desc)
    protected TextView tv_desc;

    private boolean isFromLatarBelakang = false;
    private boolean isFromPrivacyPolicy = false;
    private boolean isFromDisclaimer = false;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_more_privacy_policy;
    }

    @Override
    protected void initViews() {
        if (getIntent() != null) {
            isFromLatarBelakang = getIntent().getBooleanExtra("fromLatarBelakang", false);
            isFromPrivacyPolicy = getIntent().getBooleanExtra("fromPrivacyPolicy", false);
            isFromDisclaimer = getIntent().getBooleanExtra("fromDisclaimer", false);
        }
        // The title is chosen by priority: with fromLatarBelakang and fromPrivacyPolicy both set,
        // the first wins, and with no flag at all the chain falls through to the last title.
        if (isFromLatarBelakang) {
            toolbar.setTitle("Latar Belakang");
        } else if (isFromPrivacyPolicy) {
            toolbar.setTitle("Dasar Keselamatan");
        } else {
            toolbar.setTitle("Penafian");
        }
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        enableBackButton();
        // Lets a long description scroll inside its own TextView.
        tv_desc.setMovementMethod(new ScrollingMovementMethod());
        // Unlike the title chain, these checks are independent, so if several flags are set the
        // later block's text replaces the earlier one; with none set, the layout's own text is
        // left in place.
        if (isFromLatarBelakang) {
            tv_title.setVisibility(View.GONE);
            tv_title.setText(resources.getString(R.string.latar_belakang_title));
            tv_desc.setText(resources.getString(R.string.latar_belakang_desc));
        }
        if (isFromPrivacyPolicy) {
            tv_title.setVisibility(View.GONE);
            tv_title.setText(resources.getString(R.string.privacy_policy_title));
            tv_desc.setText(resources.getString(R.string.privacy_policy_desc));
        }
        if (isFromDisclaimer) {
            tv_title.setVisibility(View.GONE);
            tv_desc.setText(resources.getString(R.string.disclaimer_desc));
        }
    }

}
