/*
 * Shows DataHeader items as round-image cards, replaces its items on each addPlayers call, and
 * reports taps to a PlayerHorizontalInterface listener. In radio mode it also keeps one
 * highlighted row in selectedPosition, changed by a tap or by defaultSelectedPosition. Each change
 * repaints every row, so the old and new highlight update together. playerFrom has no default and
 * is read by addPlayers, binding, clicks and image lookup, so setPlayerFrom must come first.
 */
package my.gov.jalbemex.mobile.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.dagger.GlideApp;
import my.gov.jalbemex.mobile.models.DataHeader;
import my.gov.jalbemex.mobile.utils.Utils;

public class PlayerHorizontalAdapter extends RecyclerView.Adapter<PlayerHorizontalAdapter.ViewHolder> {

    private static final String TAG = "PlayerAdapter";
    /**
     * Row drawn highlighted in radio mode. At 0, the first row is highlighted until this changes.
     */
    protected int selectedPosition = 0;
    private String playerFrom;
    private Context context;
    private List<DataHeader> playerItemList;
    private PlayerHorizontalAdapter.PlayerHorizontalInterface playerHorizontalInterface;

    public PlayerHorizontalAdapter(Context context) {
        this.context = context;
    }

    public void setPlayerFrom(String playerFrom) {
        this.playerFrom = playerFrom;
    }

    /**
     * Replaces the items rather than appending, keeping the caller's list itself, which the live
     * TV sort may reorder in place.
     */
    public void addPlayers(List<DataHeader> playerItemList) {

        if (playerFrom.equals("TAG_LIVE_TV")) {
            Collections.sort(playerItemList, new Comparator<DataHeader>() {
                @Override
                public int compare(DataHeader player, DataHeader t1) {
                    boolean first = player.getId() == 2;
                    boolean second = t1.getId() == 2;
                    // Returns a negative value when only the first item has id 2, so those items
                    // sort earlier. Collections.sort is stable, so ids [5, 2, 7, 2] become [2, 2,
                    // 5, 7].
                    return Boolean.compare(second, first);
                }
            });
        }
        this.playerItemList = playerItemList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PlayerHorizontalAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutRes = R.layout.layout_image_with_text_horizontal_circle;
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        PlayerHorizontalAdapter.ViewHolder viewHolder = new PlayerHorizontalAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PlayerHorizontalAdapter.ViewHolder holder, int position) {
        DataHeader player = this.playerItemList.get(position);
        String url = getImageURL(playerFrom, player);
        // Circle-cropped image. The address is empty outside live TV and radio modes.
        GlideApp.with(context)
                .load(url)
                .circleCrop()
                .fitCenter()
                .placeholder(context.getResources().getDrawable(R.drawable.noimage))
                .into(holder.iv_img_card);
        holder.tv_img_title.setText(player.getData().getTitle());
        // The description passes through the app's display helper and is then rendered as HTML, so
        // markup in it shows as formatting.
        holder.tv_img_desc.setText(Html.fromHtml(Utils.getInstance().getDisplayedDescription(player.getData().getDescription())));

        // In radio mode the selected row gets the accent card with black text. Other rows
        // alternate between two dark grays by even and odd position, with accent titles and white
        // descriptions. For example, with row 1 selected, rows 0 and 2 use bg_dark_gray and row 3
        // uses bg_dark_gray_2.
        if (playerFrom.equals("TAG_RADIO")) {
            if (selectedPosition == position) {
                holder.cv_main_container.setCardBackgroundColor(context.getResources().getColor(R.color.colorAccent));
                holder.tv_img_title.setTextColor(context.getResources().getColor(R.color.black));
                holder.tv_img_desc.setTextColor(context.getResources().getColor(R.color.black));
            } else {
                if (position % 2 == 0) {
                    holder.cv_main_container.setCardBackgroundColor(context.getResources().getColor(R.color.bg_dark_gray));
                    holder.tv_img_title.setTextColor(context.getResources().getColor(R.color.colorAccent));
                    holder.tv_img_desc.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    holder.cv_main_container.setCardBackgroundColor(context.getResources().getColor(R.color.bg_dark_gray_2));
                    holder.tv_img_title.setTextColor(context.getResources().getColor(R.color.colorAccent));
                    holder.tv_img_desc.setTextColor(context.getResources().getColor(R.color.white));
                }
            }

        } else {
            // Other modes alternate only the card colour. Text colours are left as the layout or
            // an earlier bind set them.
            if (position % 2 == 0) {
                holder.cv_main_container.setCardBackgroundColor(context.getResources().getColor(R.color.bg_dark_gray));
            } else {
                holder.cv_main_container.setCardBackgroundColor(context.getResources().getColor(R.color.bg_dark_gray_2));
            }
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full refresh redraws both the previously selected row and the new one.
                // position is the value captured at bind time.
                if (playerFrom.equals("TAG_RADIO")) {
                    if (selectedPosition != position) {
                        selectedPosition = position;
                    }
                    notifyDataSetChanged();
                }
                if (getPlayerHorizontalInterface() != null) {
                    // false marks a real tap, as opposed to a call through defaultPlay.
                    getPlayerHorizontalInterface().onPlayerClicked(player, false);
                }
            }
        });
    }

    /**
     * Reports an item to the listener with the flag true, without a tap and without changing the
     * highlight.
     */
    public void defaultPlay(DataHeader player) {
        if (getPlayerHorizontalInterface() != null) {
            getPlayerHorizontalInterface().onPlayerClicked(player, true);
        }
    }

    /**
     * Moves the radio highlight without notifying the listener.
     */
    public void defaultSelectedPosition(int selectedPosition){
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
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
     * Only live TV and radio modes produce an address, built from the title image. Other modes, or
     * items without a title image, give an empty string.
     */
    public String getImageURL(String playerFrom, DataHeader player) {
        String url = "";
        switch (playerFrom) {
            case "TAG_LIVE_TV":
            case "TAG_RADIO":
                if (player.getData().getImages() != null && player.getData().getImages().getTitle() != null) {
                    url = "https://images.example/320x0/" + player.getData().getImages().getTitle().getPath();
                }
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
     * isDefaultPlayer is true only for calls from defaultPlay.
     */
    public interface PlayerHorizontalInterface {
        void onPlayerClicked(DataHeader player, boolean isDefaultPlayer);

    }

    /**
     * The binding requires all four views, so none is null after the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_img_card)
        protected ImageView iv_img_card;
        @BindView(R.id.tv_img_title)
        protected TextView tv_img_title;
        @BindView(R.id.tv_img_desc)
        protected TextView tv_img_desc;
        @BindView(R.id.cv_main_container)
        protected CardView cv_main_container;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
