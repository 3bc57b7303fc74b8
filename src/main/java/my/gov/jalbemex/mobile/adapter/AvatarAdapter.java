/*
 * RecyclerView adapter that shows a growing list of DataHeader avatars. addAvatar appends entries,
 * and each bound row loads its image from a fixed image host plus the entry's file path. A tap on
 * a row is passed to an optional AvatarAdapterInterface listener.
 */
package my.gov.jalbemex.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.models.DataHeader;

public class AvatarAdapter extends RecyclerView.Adapter<AvatarAdapter.ViewHolder> {

    protected Context context;
    protected List<DataHeader> dataHeaders;
    protected AvatarAdapterInterface avatarAdapterInterface;

    public AvatarAdapter(Context context) {
        dataHeaders = new ArrayList<>();
        this.context = context;
    }

    /**
     * Appends rather than replaces, so passing the same items twice shows them twice; a null
     * argument makes addAll throw.
     */
    public void addAvatar(List<DataHeader> dataHeaders) {
        this.dataHeaders.addAll(dataHeaders);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AvatarAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_avatar, parent, false);
        return new AvatarAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AvatarAdapter.ViewHolder holder, int position) {
        final DataHeader dataHeader = dataHeaders.get(position);

        // Disk and memory caching are both off, so every bind fetches the image again; the account
        // drawable shows until the load finishes.
        Glide.with(holder.itemView)
                .load("https://images.example/800x0/" + dataHeader.getFileFullPath())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .fitCenter()
                .placeholder(context.getResources().getDrawable(R.drawable.account))
                .into(holder.iv_profile_image);

        // The listener field is read at click time, so a listener set after binding still receives
        // clicks; dataHeader is the item captured for this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (avatarAdapterInterface != null) {
                    avatarAdapterInterface.onClickAvatar(dataHeader);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // dataHeaders is assigned in the constructor, so in practice this returns the list size.
        if (null != dataHeaders) {
            return dataHeaders.size();
        } else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_profile_image)
        protected ImageView iv_profile_image;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface AvatarAdapterInterface {
        void onClickAvatar(DataHeader dataHeader);
    }

    public void setAvatarAdapterInterface(AvatarAdapterInterface avatarAdapterInterface) {
        this.avatarAdapterInterface = avatarAdapterInterface;
    }
}
