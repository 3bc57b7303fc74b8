/*
 * Feeds a RecyclerView with episode rows built from DataHeader items; each row shows an image, a
 * long title, a collapsible description and a play or lock icon. Callers set playerFrom, which
 * decides how getImageURL picks the image path, and may also set the layout, the lock flag and a
 * current player id. Items are then added with addPlayers. While rows are bound, the row whose id
 * matches the current player id asks the PlayerHorizontalInterface listener to scroll to it, and a
 * row tap clears that id and reports the item as a non-default play.
 */
package my.gov.jalbemex.mobile.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.dagger.GlideApp;
import my.gov.jalbemex.mobile.models.DataHeader;

public class MoreEpisodeAdapter extends RecyclerView.Adapter<MoreEpisodeAdapter.ViewHolder> {
    private List<DataHeader> playerItemList = new ArrayList<>();
    /**
     * Defaults to 0 until setCurrentPlayerID is called, and is reset to -1 whenever a row is
     * tapped.
     */
    private int currentPlayerID;
    private String playerFrom;
    private PlayerHorizontalInterface playerHorizontalInterface;
    protected int selectedPosition = -1;
    private int reslayout = -1;
    /**
     * Only changes which icon iv_play shows; setContentLock triggers no redraw, so the new icon
     * appears as rows are bound again.
     */
    private boolean isContentLock = false;
    private Context context;
    private static final String TAG = "PlayerAdapter";

    public MoreEpisodeAdapter(Context context) {
        this.context = context;
    }

    public void setPlayerFrom(String playerFrom) {
        this.playerFrom = playerFrom;
    }

    /**
     * Appends rather than replaces and then redraws every row, so passing the same items twice
     * shows each item twice.
     */
    public void addPlayers(List<DataHeader> items) {
        playerItemList.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Redraws all rows so the matching row can ask the listener to scroll to it while it is bound.
     */
    public void setCurrentPlayerID(int currentPlayerID) {
        this.currentPlayerID = currentPlayerID;
        notifyDataSetChanged();
    }

    public boolean isContentLock() {
        return isContentLock;
    }

    public void setContentLock(boolean contentLock) {
        isContentLock = contentLock;
    }

    public void setReslayout(int reslayout) {
        this.reslayout = reslayout;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (reslayout == -1) {
            reslayout = R.layout.layout_image_with_text_horizontal_episode;
        }

        View v = LayoutInflater.from(parent.getContext()).inflate(reslayout, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        DataHeader playerItem = playerItemList.get(position);
        // playerFrom must be set before any row is bound, because a switch on a null String throws
        // NullPointerException.
        String URL = getImageURL(playerFrom, playerItem);

        GlideApp.with(context)
                .load(URL)
                .centerCrop()
                .placeholder(context.getResources().getDrawable(R.drawable.noimage))
                .into(holder.iv_img_card);

        holder.tv_title.setText(playerItem.getLongTitle());
        // Every bind starts collapsed with the down arrow, because a recycled holder may still
        // show the expanded state of a previous item.
        holder.tv_img_desc.setVisibility(View.GONE);
        holder.iv_sinopsis_arrow.setImageDrawable(context.getDrawable(R.drawable.icon_arrow_down));
        holder.tv_img_desc.setText(playerItem.getData().getDescription());


        if (isContentLock()) {
            holder.iv_play.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_content_lock));
        } else {
            holder.iv_play.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_playbtn_hover));
        }

        // Fires on every bind of the matching row, including rebinds caused by
        // notifyDataSetChanged, so the listener may be called more than once for one item.
        if (currentPlayerID == playerItem.getId() && getPlayerHorizontalInterface() != null)
            getPlayerHorizontalInterface().onScrollToPostion(playerItem, position);

        // Toggles only this holder's description and arrow; the expanded state is not stored, so
        // it is lost when the row is rebound.
        holder.ll_sinopsis_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.tv_img_desc.getVisibility() == View.VISIBLE) {
                    holder.tv_img_desc.setVisibility(View.GONE);
                    holder.iv_sinopsis_arrow.setImageDrawable(context.getDrawable(R.drawable.icon_arrow_down));
                } else {
                    holder.tv_img_desc.setVisibility(View.VISIBLE);
                    holder.iv_sinopsis_arrow.setImageDrawable(context.getDrawable(R.drawable.icon_arrow_up));
                }
            }
        });


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the id stops the bind-time scroll callback from firing again for the
                // old current item once the rows redraw.
                currentPlayerID = -1;
                if (selectedPosition != position) {
                    selectedPosition = position;
                }
                notifyDataSetChanged();
                if (getPlayerHorizontalInterface() != null)
                    getPlayerHorizontalInterface().onPlayerClicked(playerItem, false);
            }
        });


    }

    public void defaultPlay(DataHeader playerItem) {
        if (getPlayerHorizontalInterface() != null)
            getPlayerHorizontalInterface().onPlayerClicked(playerItem, true);
    }

    @Override
    public int getItemCount() {
        if (playerItemList != null)
            return playerItemList.size();

        return 0;
    }

    /**
     * Appends one of the item's image paths to a fixed base address. Live TV and radio items use
     * the title image, and VOD items prefer the feature image and fall back to the thumbnail. Any
     * other tag, a missing images object or a missing image leaves the empty string, so a VOD item
     * with only a thumbnail gets the base plus the thumbnail path. getData must be non-null for
     * the known tags.
     */
    public String getImageURL(String ReferenceTag, DataHeader playerItem) {
        String url = "";
        switch (ReferenceTag) {
            case "TAG_LIVE_TV":
            case "TAG_RADIO":
                if (playerItem.getData().getImages() != null && playerItem.getData().getImages().getTitle() != null)
                    url = "https://media-images.example/320x0/" + playerItem.getData().getImages().getTitle().getPath();
                break;
            case "TAG_VOD":
                if (playerItem.getData().getImages() != null && playerItem.getData().getImages().getFeature() != null)
                    url = "https://media-images.example/320x0/" + playerItem.getData().getImages().getFeature().getPath();
                else if (playerItem.getData().getImages() != null && playerItem.getData().getImages().getThumbnail() != null)
                    url = "https://media-images.example/320x0/" + playerItem.getData().getImages().getThumbnail().getPath();
                break;
        }

        Log.d(TAG, "getImageURL: " + url);
        return url;
    }

    public PlayerHorizontalInterface getPlayerHorizontalInterface() {
        return playerHorizontalInterface;
    }

    public void setPlayerHorizontalInterface(PlayerHorizontalInterface playerHorizontalInterface) {
        this.playerHorizontalInterface = playerHorizontalInterface;
    }

    /**
     * Callbacks to the hosting screen: onPlayerClicked reports a tapped or default-played item,
     * and onScrollToPostion reports the bound row that matches the current player id.
     */
    public interface PlayerHorizontalInterface {
        void onPlayerClicked(DataHeader playerItem, boolean isDefaultPlay);

        void onScrollToPostion(DataHeader playerItem, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_img_card)
        protected ImageView iv_img_card;

        @BindView(R.id.tv_title)
        protected TextView tv_title;

        @BindView(R.id.tv_img_desc)
        protected TextView tv_img_desc;

        @BindView(R.id.cv_main_container)
        protected CardView cv_main_container;

        @BindView(R.id.ll_sinopsis_header)
        protected LinearLayout ll_sinopsis_header;

        @BindView(R.id.iv_sinopsis_arrow)
        protected ImageView iv_sinopsis_arrow;

        @BindView(R.id.iv_play)
        protected ImageView iv_play;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
