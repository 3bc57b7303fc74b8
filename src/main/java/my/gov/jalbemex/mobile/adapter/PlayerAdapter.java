/*
 * Shows a growing list of DataHeader items as image cards and reports taps to a PlayerInterface
 * listener. addPlayers appends items, and clearAll or clearAllPlayers empties the list; each is
 * followed by a full refresh. onCreateViewHolder inflates one layout for every row.
 * onBindViewHolder loads the image address from getImageURL through Glide, fills the text and
 * toggles the overlays. The mode strings playerFrom and imageType are read only at bind time, so
 * changing them affects only rows bound afterwards.
 */
package my.gov.jalbemex.mobile.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.dagger.GlideApp;
import my.gov.jalbemex.mobile.dbhelper.UserController;
import my.gov.jalbemex.mobile.models.Category;
import my.gov.jalbemex.mobile.models.DataHeader;
import my.gov.jalbemex.mobile.views.StrokedTextView;

/**
 * Vertical list adapter for DataHeader items. Which optional badges and overlays appear depends on
 * playerFrom, imageType, the favourite flag and whether a user was signed in when the adapter was
 * made, so set these before items are bound.
 */
public class PlayerAdapter extends RecyclerView.Adapter<PlayerAdapter.ViewHolder> {

    private final static int TYPE_PODCAST = 0;
    private final static int TYPE_PLAYER = 1;
    private static final String TAG = "PlayerAdapter";

    /**
     * Mode string that binding compares against fixed values such as "TAG_LIVE_TV", "TAG_POPULAR",
     * "TAG_RADIO" and "1004". The empty default matches none of them.
     */
    private String playerFrom = "";
    private Context context;
    /**
     * Chooses which image kind getImageURL tries first. The empty default goes straight to the
     * fallback order.
     */
    private String imageType = "";
    private List<DataHeader> playerItemList = new ArrayList<>();
    private PlayerAdapter.PlayerInterface playerInterface;
    /**
     * -1 means no layout has been chosen. onCreateViewHolder then stores the default layout here,
     * so a later setLayoutRes changes only holders created after it.
     */
    private int layoutRes = -1;
    private boolean isUserLogged = true;
    private boolean isFavouriteCat = false;

    public void setPlayerFrom(String playerFrom) {
        this.playerFrom = playerFrom;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public boolean isFavouriteCat() {
        return isFavouriteCat;
    }

    public void setFavouriteCat(boolean favouriteCat) {
        isFavouriteCat = favouriteCat;
    }

    public PlayerAdapter(Context context) {
        this.context = context;
        this.isUserLogged = UserController.getmInstance(context).getUser() != null;
    }

    public void clearAllPlayers() {
        playerItemList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to the current items rather than replacing them. Call clearAll first to show a fresh
     * list.
     */
    public void addPlayers(List<DataHeader> playerItemList) {
        this.playerItemList.addAll(playerItemList);
        notifyDataSetChanged();
    }

    /**
     * The layout must hold views with ids iv_img_card and tv_img_desc, which the holder binding
     * requires. All other views in it are optional.
     */
    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    /**
     * Sends the given item to the listener as if it had been tapped, without touching any row.
     * Nothing happens when no listener is set.
     */
    public void defaultPlayer(DataHeader player) {
        if (getPlayerInterface() != null) {
            getPlayerInterface().onPlayerClicked(player);
        }
    }

    public void clearAll() {
        this.playerItemList.clear();
        notifyDataSetChanged();

    }

    @NonNull
    @Override
    public PlayerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (this.layoutRes == -1) {
            this.layoutRes = R.layout.layout_image_with_text;
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(this.layoutRes, parent, false);
        PlayerAdapter.ViewHolder viewHolder = new PlayerAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PlayerAdapter.ViewHolder holder, int position) {
        DataHeader player = this.playerItemList.get(position);
        String url = getImageURL(player);
        Log.d(TAG, "onBindViewHolder: " + url);
        // Each bind starts a new Glide load into the same ImageView, so Glide replaces any earlier
        // request left on a recycled row.
        GlideApp.with(context)
                .load(url)
                .centerCrop()
                .placeholder(context.getResources().getDrawable(R.drawable.noimage))
                .into(holder.iv_img_card);

        // In mode "1004" the favourite container is shown, so the layout used in that mode must
        // contain it.
        if (playerFrom.equals("1004")) {
            holder.ll_favorite_container.setVisibility(View.VISIBLE);
        }

        // A layout with a title view shows the item's data title and hides the description. A
        // layout without one uses the description view for the long title instead. In live TV mode
        // the text is hidden in both cases.
        if (holder.tv_img_title != null) {
            if (playerFrom.equals("TAG_LIVE_TV")) {
                holder.tv_img_title.setVisibility(View.GONE);
                holder.tv_img_desc.setVisibility(View.GONE);
            } else {
                holder.tv_img_title.setVisibility(View.VISIBLE);
                holder.tv_img_title.setText(player.getData().getTitle());
                holder.tv_img_desc.setVisibility(View.GONE);
            }
        } else {
            if (playerFrom.equals("TAG_LIVE_TV")) {
                holder.tv_img_desc.setVisibility(View.GONE);
            } else {
                holder.tv_img_desc.setText(player.getLongTitle());
            }
        }


        // Shown only in live TV mode, and only when the layout has the tag.
        if (holder.fl_live_tag != null) {
            if (playerFrom.equals("TAG_LIVE_TV")) {
                holder.fl_live_tag.setVisibility(View.VISIBLE);
            }
        }

        // Content in category 1020 is shown locked to users who are not logged in
        if (holder.ll_lock_container != null && !isUserLogged) {

            // Without sign-in, the favourite marker gives way to the lock check.
            if (holder.ll_favourite_br_container != null)
                holder.ll_favourite_br_container.setVisibility(View.GONE);
            // One matching category is enough to show the lock, so the loop stops at the first
            // match. A recycled holder starts without it.
            holder.ll_lock_container.setVisibility(View.GONE);
            if (player.getData().getCategories().size() > 0)
                for (Category category : player.getData().getCategories()) {
                    if (category.getId() == 1020) {
                        holder.ll_lock_container.setVisibility(View.VISIBLE);
                        break;
                    }
                }

        } else if (holder.ll_favourite_br_container != null) {
            // Reached when the user is signed in or the layout has no lock view. The favourite
            // marker then follows isFavouriteCat.
            if (isFavouriteCat())
                holder.ll_favourite_br_container.setVisibility(View.VISIBLE);
        }


        // Popular mode numbers rows from 1: position 0 shows "1" and position 4 shows "5".
        if (holder.tv_number != null) {
            if (playerFrom.equals("TAG_POPULAR")) {
                holder.tv_number.setVisibility(View.VISIBLE);
                holder.tv_number.setText(String.valueOf(position + 1));
            }
        }

        // The stored position is split as seconds into hours, minutes and seconds. For 3725,
        // 3725/3600 = 1, (3725%3600)/60 = 2 and 3725%60 = 5, shown as "01:02:05". Zero or a
        // negative value hides the label.
        if (player.getPosition() > 0) {
            if (holder.tv_last_watched != null) {
                holder.tv_last_watched.setVisibility(View.VISIBLE);
                String formattedTime = String.format("%02d:%02d:%02d", player.getPosition() / 3600,
                        (player.getPosition() % 3600) / 60, (player.getPosition() % 60));
                holder.tv_last_watched.setText(formattedTime);
            }
        } else {
            if (holder.tv_last_watched != null)
                holder.tv_last_watched.setVisibility(View.GONE);
        }

        if (holder.tv_new != null) {
            try {
                // The availability string must match yyyy-MM-dd'T'HH:mm:ss and is read in the
                // device's default time zone. Any exception while parsing, such as from a
                // differently shaped value, lands in the catch and hides the badge.
                Date tempDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(player.getDateAvailability());

                Calendar aboutFiveDaysAfterDateAvailability = Calendar.getInstance();
                aboutFiveDaysAfterDateAvailability.setTime(tempDate);
                // The badge window runs for 14 calendar days after availability. An item available
                // 3 days ago shows the badge; one available 15 days ago, or not yet available,
                // does not.
                aboutFiveDaysAfterDateAvailability.add(Calendar.DATE, 14);

                Date fiveDaysAfterDateAvailability = aboutFiveDaysAfterDateAvailability.getTime();

                Calendar now = Calendar.getInstance();
                Log.d(TAG, "onBindViewHolder: " + tempDate);
                Log.d(TAG, "onBindViewHolder: " + now.getTime());
                // Both ends are strict, so the exact availability instant and the exact end
                // instant fall outside the window.
                if (now.getTime().before(fiveDaysAfterDateAvailability) && now.getTime().after(tempDate)) {
                    holder.tv_new.setVisibility(View.VISIBLE);
                } else holder.tv_new.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                holder.tv_new.setVisibility(View.GONE);
            }
        }

        // The listener captures the item bound now, so a tap reports that item. It does nothing
        // when no listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPlayerInterface() != null) {
                    getPlayerInterface().onPlayerClicked(player);
                }
            }
        });

        isFavouriteContent(player);
    }

    private void isFavouriteContent(DataHeader player) {
    }


    @Override
    public int getItemCount() {
        if (playerItemList != null) {
            return playerItemList.size();
        } else {
            return 0;
        }
    }

    /**
     * Returns the adapter's own list, not a copy. Changing it directly skips the refresh that
     * addPlayers and clearAll trigger.
     */
    public List<DataHeader> getPlayers() {
        return this.playerItemList;
    }

    /**
     * Radio mode ignores imageType and builds the address from the player id. Otherwise the image
     * kind named by imageType is tried first, then title, poster, thumbnail and feature in that
     * order, and the first present path wins. With none present the result is empty. For example,
     * "TAG_IMAGE_POSTER" with no poster but a title gives the title address.
     */
    public String getImageURL(DataHeader player) {
        String url = "";
        if ("TAG_RADIO".equals(playerFrom)) {
            return "https://images.example/320x0/radio-asset/" + player.getData().getPlayer_id() + ".png";
        }

        if (getImageType().equals("TAG_IMAGE_THUMBNAIL") && player.getData().getImages() != null && player.getData().getImages().getThumbnail() != null) {
            url = "https://images.example/320x0/" + player.getData().getImages().getThumbnail().getPath();
        }

        if (getImageType().equals("TAG_IMAGE_FEATURED") && player.getData().getImages() != null && player.getData().getImages().getFeature() != null) {
            url = "https://images.example/320x0/" + player.getData().getImages().getFeature().getPath();
        }

        if (getImageType().equals("TAG_IMAGE_POSTER") && player.getData().getImages() != null && player.getData().getImages().getPoster() != null) {
            url = "https://images.example/320x0/" + player.getData().getImages().getPoster().getPath();
        }

        if (getImageType().equals("TAG_IMAGE_TITLE") && url.equals("")) {
            if (player.getData().getImages() != null && player.getData().getImages().getTitle() != null) {
                url = "https://images.example/320x0/" + player.getData().getImages().getTitle().getPath();
            }
        }

        if (url.equals("")) {
            if (player.getData().getImages() != null && player.getData().getImages().getTitle() != null) {
                return "https://images.example/320x0/" + player.getData().getImages().getTitle().getPath();
            } else if (player.getData().getImages() != null && player.getData().getImages().getPoster() != null) {
                return "https://images.example/320x0/" + player.getData().getImages().getPoster().getPath();
            } else if (player.getData().getImages() != null && player.getData().getImages().getThumbnail() != null) {
                return "https://images.example/320x0/" + player.getData().getImages().getThumbnail().getPath();
            } else if (player.getData().getImages() != null && player.getData().getImages().getFeature() != null) {
                return "https://images.example/320x0/" + player.getData().getImages().getFeature().getPath();
            }
        }

        return url;
    }

    public PlayerInterface getPlayerInterface() {
        return playerInterface;
    }

    public void setPlayerInterface(PlayerInterface playerInterface) {
        this.playerInterface = playerInterface;
    }

    /**
     * Receives the item a row stands for when that row is tapped or when defaultPlayer is called.
     */
    public interface PlayerInterface {
        void onPlayerClicked(DataHeader player);
    }

    /**
     * ButterKnife.bind fills these fields through the matching view binding. All but iv_img_card
     * and tv_img_desc may stay null when the layout lacks them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_img_card)
        protected ImageView iv_img_card;
        @BindView(R.id.tv_img_title)
        protected TextView tv_img_title;
        @BindView(R.id.tv_img_desc)
        protected TextView tv_img_desc;
        @BindView(R.id.tv_last_watched)
        protected TextView tv_last_watched;
        @BindView(R.id.fl_live_tag)
        protected FrameLayout fl_live_tag;
        @BindView(R.id.tv_number)
        protected StrokedTextView tv_number;
        @BindView(R.id.tv_new)
        protected TextView tv_new;
        @BindView(R.id.ll_favorite_container)
        protected LinearLayout ll_favorite_container;
        @BindView(R.id.ll_lock_container)
        protected LinearLayout ll_lock_container;
        @BindView(R.id.ll_favourite_br_container)
        protected LinearLayout ll_favourite_br_container;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
