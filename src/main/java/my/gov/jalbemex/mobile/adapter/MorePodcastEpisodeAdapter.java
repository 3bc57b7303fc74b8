/*
 * Feeds a RecyclerView with podcast episode cards built from DataHeader items, highlighting cards
 * and reporting taps to a PlayerHorizontalInterface listener. A card is drawn highlighted when its
 * id equals currentPlayerID or its position equals selectedPosition, and in the normal colours
 * otherwise. Its image is a fixed podcast drawable chosen by that state, not the item's own
 * artwork. A tap moves the highlight to the tapped position, clears the current id, redraws all
 * cards and then notifies the listener. setPlayerFrom must be called before rows are bound.
 */
package my.gov.jalbemex.mobile.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.dagger.GlideApp;
import my.gov.jalbemex.mobile.models.DataHeader;

public class MorePodcastEpisodeAdapter extends RecyclerView.Adapter<MorePodcastEpisodeAdapter.ViewHolder> {
    /**
     * Null until addPlayers is called; getItemCount reports 0 in that state, so no row is bound.
     */
    private List<DataHeader> playerItemList;
    private int currentPlayerID;
    private String playerFrom;
    private PlayerHorizontalInterface playerHorizontalInterface;
    protected int selectedPosition = -1;
    private int reslayout = -1;
    private static final String TAG = "PlayerAdapter";
    private Context context;


    public MorePodcastEpisodeAdapter(Context context) {
        this.context = context;
    }

    public void setPlayerFrom(String playerFrom) {
        this.playerFrom = playerFrom;
    }

    /**
     * Unlike MoreEpisodeAdapter, this replaces the list with the caller's object instead of
     * appending to it, then redraws all cards.
     */
    public void addPlayers(List<DataHeader> items) {
        this.playerItemList = items;
        notifyDataSetChanged();
    }

    public void setCurrentPlayerID(int currentPlayerID) {
        this.currentPlayerID = currentPlayerID;
        notifyDataSetChanged();
    }

    public void setReslayout(int reslayout) {
        this.reslayout = reslayout;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Falls back to the rectangle card layout and stores it, so the field holds that layout id
        // from then on.
        if (reslayout == -1) {
            reslayout = R.layout.layout_image_with_text_horizontal_rectangle;
        }

        View v = LayoutInflater.from(parent.getContext()).inflate(reslayout, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        DataHeader playerItem = playerItemList.get(position);
        // playerFrom must be non-null here, because switching on a null String throws
        // NullPointerException.
        getImageURL(playerFrom, playerItem);


        holder.tv_img_title.setText(playerItem.getData().getTitle());
        holder.tv_img_desc.setVisibility(View.GONE);
        holder.tv_img_desc.setText(playerItem.getData().getDescription());

        // Two cards can be highlighted at once: with currentPlayerID 42 and selectedPosition 3,
        // the card whose item id is 42 takes this branch and the card at position 3 takes the next
        // one. Only this branch asks the listener to scroll.
        if (currentPlayerID == playerItem.getId()) {
            holder.cv_main_container.setCardBackgroundColor(context.getResources().getColor(R.color.colorAccent));
            holder.tv_img_title.setTextColor(context.getResources().getColor(R.color.black));
            holder.tv_img_desc.setTextColor(context.getResources().getColor(R.color.black));
            // Called on every bind of the playing card, including each redraw from
            // notifyDataSetChanged.
            if (getPlayerHorizontalInterface() != null)
                getPlayerHorizontalInterface().onScrollToPostion(playerItem, position);
            // Disk caching is skipped for these local drawables; the highlighted state pairs
            // menu_podcast with the accent background.
            GlideApp.with(context)
                    .load(R.drawable.menu_podcast)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .fitCenter()
                    .placeholder(context.getResources().getDrawable(R.drawable.noimage))
                    .into(holder.iv_img_card);

        } else if (selectedPosition == position) {
            holder.cv_main_container.setCardBackgroundColor(context.getResources().getColor(R.color.colorAccent));
            holder.tv_img_title.setTextColor(context.getResources().getColor(R.color.black));
            holder.tv_img_desc.setTextColor(context.getResources().getColor(R.color.black));
            GlideApp.with(context)
                    .load(R.drawable.menu_podcast)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .fitCenter()
                    .placeholder(context.getResources().getDrawable(R.drawable.noimage))
                    .into(holder.iv_img_card);
        } else {
            // Every colour and image is set in each branch, because a recycled holder may carry
            // the highlight of another item.
            holder.cv_main_container.setCardBackgroundColor(context.getResources().getColor(R.color.bg_card));
            holder.tv_img_title.setTextColor(context.getResources().getColor(R.color.colorAccent));
            holder.tv_img_desc.setTextColor(context.getResources().getColor(R.color.white));
            GlideApp.with(context)
                    .load(R.drawable.menu_podcast_active)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .fitCenter()
                    .placeholder(context.getResources().getDrawable(R.drawable.noimage))
                    .into(holder.iv_img_card);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the id to -1 ends the id-based highlight, so after the redraw only the
                // tapped position stays highlighted, unless an item has id -1.
                currentPlayerID = -1;
                if (selectedPosition != position) {
                    selectedPosition = position;
                }
                // Redraws every card so the previous highlight is removed and the new one is
                // drawn.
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
     * Live TV and radio use the title image, as in MoreEpisodeAdapter, but VOD prefers the
     * thumbnail, then the feature image, then the title image. For example, a VOD item with only a
     * title image gets that title path appended to the fixed base. An unknown tag or a missing
     * images object gives the empty string.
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
                if (playerItem.getData().getImages() != null && playerItem.getData().getImages().getThumbnail() != null)
                    url = "https://media-images.example/320x0/" + playerItem.getData().getImages().getThumbnail().getPath();
                else if (playerItem.getData().getImages() != null && playerItem.getData().getImages().getFeature() != null)
                    url = "https://media-images.example/320x0/" + playerItem.getData().getImages().getFeature().getPath();
                else if (playerItem.getData().getImages() != null && playerItem.getData().getImages().getTitle() != null)
                    url = "https://media-images.example/320x0/" + playerItem.getData().getImages().getTitle().getPath();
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
     * Has the same two callbacks as MoreEpisodeAdapter's interface but is declared separately, so
     * a listener must implement this type to be set here.
     */
    public interface PlayerHorizontalInterface {
        void onPlayerClicked(DataHeader playerItem, boolean isDefaultPlay);

        void onScrollToPostion(DataHeader playerItem, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_img_card)
        protected ImageView iv_img_card;

        @BindView(R.id.tv_img_title)
        protected TextView tv_img_title;

        @BindView(R.id.tv_img_desc)
        protected TextView tv_img_desc;

        @BindView(R.id.cv_main_container)
        protected CardView cv_main_container;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
