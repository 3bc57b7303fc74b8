/*
 * Lists live TV channels as poster images in a RecyclerView and reports taps to a listener.
 * addPlayerImage stores the list, reorders it so id 2 leads, and redraws. Each bound row loads its
 * title image with Glide and, when clicked, forwards its DataHeader and position to
 * LiveTvInterface. The listener is optional and read at tap time, so it can be set before or after
 * data arrives.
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

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.dagger.GlideApp;
import my.gov.jalbemex.mobile.models.DataHeader;

public class LiveTvPlayerAdapter extends RecyclerView.Adapter<LiveTvPlayerAdapter.ViewHolder> {
    private static final String TAG = "PlayerAdapter";
    private Context context;
    private List<DataHeader> playerItemList;
    private LiveTvInterface liveTvInterface;

    public LiveTvPlayerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Sorts the caller's list in place and keeps it by reference, so the caller sees the new order
     * too.
     */
    public void addPlayerImage(List<DataHeader> playerItemList) {

        this.playerItemList = playerItemList;

        // Moves the item with id 2 to the front
        Collections.sort(playerItemList, new Comparator<DataHeader>() {
            @Override
            public int compare(DataHeader o1, DataHeader o2) {
                // Items with id 2 come first; all others keep their relative order.
                boolean first1 = o1.getId() == 2;
                boolean first2 = o2.getId() == 2;
                // Collections.sort is stable, so returning 0 keeps the original order. For
                // example, ids 5, 2, 7, 2 become 2, 2, 5, 7.
                if (first1 == first2)
                    return 0;
                else
                    return first1 ? -1 : 1;

            }
        });

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final DataHeader dataHeader = playerItemList.get(position);

        // The image URL is a fixed prefix plus the title image path. The noimage drawable shows
        // while loading.
        GlideApp.with(context)
                .load("https://media-images.example/300x0/" + dataHeader.getData().getImages().getTitle().getPath())
                .fitCenter()
                .placeholder(context.getResources().getDrawable(R.drawable.noimage))
                .into(holder.iv_img_card);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while no listener is set.
                if (getLiveTvInterface() != null) {
                    getLiveTvInterface().onLiveTvClicked(dataHeader, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 until addPlayerImage is called, so binding never reads a null list.
        if (playerItemList != null) {
            return playerItemList.size();
        } else {
            return 0;
        }

    }

    public LiveTvInterface getLiveTvInterface() {
        return liveTvInterface;
    }

    public void setLiveTvInterface(LiveTvInterface liveTvInterface) {
        this.liveTvInterface = liveTvInterface;
    }

    /**
     * Receives the tapped channel and the position it had when its row was bound.
     */
    public interface LiveTvInterface {
        public void onLiveTvClicked(DataHeader dataHeader, int currentSelectedPosition);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_img_card)
        protected ImageView iv_img_card;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // Fills iv_img_card through the generated LiveTvPlayerAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}
