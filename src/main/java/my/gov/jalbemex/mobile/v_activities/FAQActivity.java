/*
 * Shows FAQ entries in vertical lists, each filled from a JSON file bundled in the app's assets.
 * setupViews builds one MoreInfoAdapter per list, hands it the entries that getFAQData parsed with
 * Gson from an asset file, and attaches it to its RecyclerView. instance is the entry point other
 * screens use to open it.
 */
package my.gov.jalbemex.mobile.v_activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;

import java.util.List;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.adapter.MoreInfoAdapter;
import my.gov.jalbemex.mobile.models.MoreInfo;
import my.gov.jalbemex.mobile.models.TermOfUse;
import my.gov.jalbemex.mobile.utils.Utils;

public class FAQActivity extends BaseActivity {

    @BindView(R.id.rv_getting_started)
    protected RecyclerView rv_getting_started;
    @BindView(R.id.rv_using_rtbgo)
    protected RecyclerView rv_using_rtbgo;
    @BindView(R.id.rv_general)
    protected RecyclerView rv_general;


    /**
     * Starts this screen from the given activity with no extras, since nothing here reads intent
     * data.
     */
    public static void instance(Activity activity) {
        activity.startActivity(new Intent(activity, FAQActivity.class));
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_faq;
    }

    @Override
    protected void initViews() {
        toolbar.setTitle("FAQ");

    }

    @Override
    protected void setupViews(@Nullable Bundle savedInstanceState) {
        enableBackButton();

        MoreInfoAdapter gettingStartedAdapter = new MoreInfoAdapter(this);
        gettingStartedAdapter.addInfo(getFAQData("data/faq_getting_started_malay.json"));
        // A RecyclerView needs a layout manager before it can lay out rows, and
        // LinearLayoutManager stacks them vertically.
        rv_getting_started.setLayoutManager(new LinearLayoutManager(this));
        rv_getting_started.setAdapter(gettingStartedAdapter);

        MoreInfoAdapter usingRtbgoAdapter = new MoreInfoAdapter(this);
        usingRtbgoAdapter.addInfo(getFAQData("data/faq_getting_started.json"));
        rv_using_rtbgo.setLayoutManager(new LinearLayoutManager(this));
        rv_using_rtbgo.setAdapter(usingRtbgoAdapter);

    }

    /**
     * Reads the asset at filePath into a string, maps it onto MoreInfo and returns its data list.
     * The path is relative to the assets folder, as in data/faq_getting_started.json.
     */
    private List<TermOfUse> getFAQData(String filePath) {
        String json = Utils.getInstance().loadJSONFromAsset(this, filePath);
        MoreInfo moreInfo = new Gson().fromJson(json, MoreInfo.class);

        return moreInfo.getData();
    }

}
