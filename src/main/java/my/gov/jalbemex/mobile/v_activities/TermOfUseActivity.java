/*
 * Shows the data of a MoreInfo in a vertical list. instance packs the MoreInfo into the intent as
 * a serializable extra under "moreinfo". initViews reads it back, and setupViews passes its data
 * to the adapter, so setupViews relies on initViews having stored moreInfo first.
 */
package my.gov.jalbemex.mobile.v_activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.adapter.MoreInfoAdapter;
import my.gov.jalbemex.mobile.models.MoreInfo;

public class TermOfUseActivity extends BaseActivity {

    @BindView(R.id.rv_term_of_use)
    protected RecyclerView rv_term_of_use;

    private MoreInfo moreInfo;
    private MoreInfoAdapter moreInfoAdapter;

    /**
     * The extra key here must match the one read in initViews.
     */
    public static void instance(Activity activity, MoreInfo moreInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("moreinfo", moreInfo);
        Intent i = new Intent(activity, TermOfUseActivity.class);
        i.putExtras(bundle);
        activity.startActivity(i);
    }

    @Override
    protected void initViews() {
        // The toolbar title is fixed and does not depend on the MoreInfo passed in.
        toolbar.setTitle("Dasar Privasi");
        if (getIntent() != null) {
            moreInfo = (MoreInfo) getIntent().getSerializableExtra("moreinfo");
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_term_of_use;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        enableBackButton();

        moreInfoAdapter = new MoreInfoAdapter(this);
        // Requires the "moreinfo" extra to be present; otherwise moreInfo is null when it is read
        // here.
        moreInfoAdapter.addInfo(moreInfo.getData());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rv_term_of_use.setLayoutManager(linearLayoutManager);
        rv_term_of_use.setAdapter(moreInfoAdapter);
    }
}
