/*
 * Shows one program's title, description and picture, taken from a DataHeader passed in the
 * intent. instance stores the DataHeader as a Serializable extra under "DataHeader", and initViews
 * reads it back under the same key. setupViews then passes it to setInfo, which fills the text
 * views and loads the image with Glide.
 */
package my.gov.jalbemex.mobile.v_activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.dagger.GlideApp;
import my.gov.jalbemex.mobile.models.DataHeader;

public class GoLiveActivity extends BaseActivity {

    @BindView(R.id.iv_tv)
    protected ImageView iv_tv;
    @BindView(R.id.tv_program_title)
    protected TextView tv_program_title;
    @BindView(R.id.tv_program_description)
    protected TextView tv_program_description;

    private DataHeader dataHeader;

    public final String TAG = GoLiveActivity.class.getName();

    /**
     * The bundle key "DataHeader" must match the key used in initViews, or the field stays null.
     */
    public static void instance(Activity activity, DataHeader dataHeader) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("DataHeader", dataHeader);
        Intent intent = new Intent(activity, GoLiveActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_go_live;
    }

    @Override
    protected void initViews() {
        if (getIntent() != null) {
            dataHeader = (DataHeader) getIntent().getSerializableExtra("DataHeader");
        }
    }

    @Override
    protected void setupViews(@Nullable Bundle savedInstanceState) {
        enableBackButton();

        // setInfo reads the field set in initViews, so initViews must have run before this point.
        setInfo(dataHeader);
    }

    private void setInfo(DataHeader dataHeader) {
        tv_program_title.setText(dataHeader.getData().getTitle());
        tv_program_description.setText(dataHeader.getData().getDescription());

        // Stays empty unless the data has images with a title image. Only then is that image's
        // path appended to a fixed image host prefix.
        String imageUrl = "";
        if (dataHeader.getData().getImages() != null) {
            if (dataHeader.getData().getImages().getTitle() != null) {
                imageUrl = "https://cdn-host.example/320x0/" + dataHeader.getData().getImages().getTitle().getPath();
            }
        }

        // centerCrop fills the ImageView and may trim the edges of the image, and the noimage
        // drawable shows while the image loads.
        GlideApp.with(this).load(imageUrl).centerCrop().placeholder(getResources().getDrawable(R.drawable.noimage)).into(iv_tv);
    }
}
