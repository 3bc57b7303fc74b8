/*
 * Lets the user pick an avatar from a three-column grid. setupViews builds the adapter, registers
 * this activity as its click callback and then requests the avatar list, which the adapter
 * receives on success; a failure shows an alert. Tapping an item returns its full file path to the
 * caller as the avatarfullpath extra with RESULT_OK and closes the screen.
 */
package my.gov.jalbemex.mobile.v_activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.adapter.AvatarAdapter;
import my.gov.jalbemex.mobile.models.DataHeader;
import my.gov.jalbemex.mobile.models.Response;
import my.gov.jalbemex.mobile.services.APIBaseController;
import my.gov.jalbemex.mobile.services.ServiceCaller;

public class ProfileImageActivity extends BaseActivity implements AvatarAdapter.AvatarAdapterInterface {

    @BindView(R.id.rv_avatar)
    protected RecyclerView rv_avatar;

    protected AvatarAdapter adapter;

    @Override
    protected int getLayoutID() {
        return R.layout.layout_profile_image;
    }

    @Override
    protected void initViews() {
        toolbar.setTitle("Choose Avatar");
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        enableBackButton();
        adapter = new AvatarAdapter(this);
        adapter.setAvatarAdapterInterface(this);
        rv_avatar.setLayoutManager(new GridLayoutManager(ProfileImageActivity.this, 3));
        rv_avatar.setAdapter(adapter);
        // The request starts only after the adapter is attached, since success hands the data
        // straight to adapter.
        getAvatars();
    }

    private void getAvatars() {
        addDispose(ServiceCaller.getInstance(ProfileImageActivity.this).getAvatar("avatar", new APIBaseController.APICallback<Response, String>() {
            @Override
            public void success(Response object) {
                adapter.addAvatar(object.getData());
            }

            @Override
            public void error(String message) {
                // Every button, and cancelling, only dismisses the dialog; the screen stays open
                // with no avatars added.
                showAlertBox("Failed", message, false, new BaseActivityInterface() {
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

    @Override
    public void onClickAvatar(DataHeader item) {
        Intent returnIntent = new Intent();
        // The caller reads the chosen path from this extra; nothing else is returned.
        returnIntent.putExtra("avatarfullpath", item.getFileFullPath());
        setResult(RESULT_OK, returnIntent);
        finish();
    }

}
