/*
 * Shows the "More" screen: a toolbar title, a back button, a fixed version label, and rows that
 * each open another screen when tapped. It plugs into BaseActivity by overriding the initViews,
 * setupViews and getLayoutID hooks. Click handlers are attached by view id through annotations, so
 * each handler needs a view with that id in activity_more. Privacy policy and disclaimer both open
 * MoreInfoActivity. Terms of use are parsed from a bundled JSON asset before their screen opens.
 */
package my.gov.jalbemex.mobile.v_activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.models.MoreInfo;
import my.gov.jalbemex.mobile.utils.Utils;

public class MoreActivity extends BaseActivity {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.rl_btn_privacy_policy)
    protected RelativeLayout rl_btn_privacy_policy;

    @BindView(R.id.rl_btn_disclaimer)
    protected RelativeLayout rl_btn_disclaimer;

    @BindView(R.id.rl_btn_faq)
    protected RelativeLayout rl_btn_faq;

    @BindView(R.id.tv_version)
    protected TextView tv_version;

    /**
     * Starts this screen from the given activity with a plain intent that carries no extras.
     */
    public static void instance(Activity a) {
        a.startActivity(new Intent(a, MoreActivity.class));
    }

    @Override
    protected void initViews() {
        toolbar.setTitle("More");
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        enableBackButton();

        // The version text is a fixed literal, not read from the installed package.
        tv_version.setText("Version 3.0.81");
    }

    @OnClick(R.id.rl_btn_corporate_info)
    protected void onCorporateInfoClicked() {
        // Hands the address to whatever app handles ACTION_VIEW, usually a browser outside this
        // app.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.rtb.gov.bn/Theme/Home.aspx")));
    }

    @OnClick(R.id.rl_btn_privacy_policy)
    protected void onPrivacyPolicyClicked() {
        Intent i = new Intent(this, MoreInfoActivity.class);
        // Only this extra key sets the privacy row apart from the disclaimer row, which opens the
        // same activity.
        i.putExtra("fromPrivacyPolicy", true);
        startActivity(i);
    }

    @OnClick(R.id.rl_btn_disclaimer)
    protected void onDisclaimerClicked() {
        Intent i = new Intent(MoreActivity.this, MoreInfoActivity.class);
        i.putExtra("fromDisclaimer", true);
        startActivity(i);
    }

    @OnClick(R.id.rl_btn_term_of_use)
    protected void onTermOUseClicked() {
        // The asset is read again on every tap and mapped onto MoreInfo with Gson, and the parsed
        // object is passed on to TermOfUseActivity.
        String json = Utils.getInstance().loadJSONFromAsset(this, "data/terms.json");
        MoreInfo terms = new Gson().fromJson(json, MoreInfo.class);
        TermOfUseActivity.instance(MoreActivity.this, terms);
    }

    @OnClick(R.id.rl_btn_faq)
    protected void onFAQClicked() {
        FAQActivity.instance(this);
    }

    @OnClick(R.id.rl_btn_feedback)
    protected void onFeedbackClicked() {
        FeedbackActivity.instance(this);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_more;
    }
}
