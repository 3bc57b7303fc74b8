/*
 * Feeds a RecyclerView with one image card per DataHeader and reports taps to an optional
 * listener. addPlayerImage() swaps in a list and refreshes every row. onCreateViewHolder()
 * inflates the card layout, and ButterKnife binds its ImageView inside the holder.
 * onBindViewHolder() loads the item's title image with Glide. It also sets a click handler that
 * passes the item and its position through RadioInterface.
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

import java.util.List;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.dagger.GlideApp;
import my.gov.jalbemex.mobile.models.DataHeader;

public class RadioPlayerAdapter extends RecyclerView.Adapter<RadioPlayerAdapter.ViewHolder> {
    private static final String TAG = "PlayerAdapter";
    private Context context;
    private RadioInterface radioInterface;
    private List<DataHeader> playerItemList;

    public RadioPlayerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to it show only after
     * another notify call. Null is accepted, and getItemCount() then reports 0.
     */
    public void addPlayerImage(List<DataHeader> playerItemList) {
        this.playerItemList = playerItemList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_image ,parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RadioPlayerAdapter.ViewHolder holder, final int position) {

        final DataHeader dataHeader = playerItemList.get(position);
        // The image address is a fixed prefix plus the title image path. A null anywhere in that
        // getter chain makes binding throw. The noimage drawable shows until Glide finishes
        // loading.
        GlideApp.with(context).load("https://images.example/300x0/" + dataHeader.getData().getImages().getTitle().getPath())
                .fitCenter()
                .placeholder(context.getResources().getDrawable(R.drawable.noimage))
                .into(holder.iv_img_card);



        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, so setRadioInterface() may be called
                // after rows are bound. With no listener set, taps are ignored.
                if (getRadioInterface() != null){
                    getRadioInterface().onRadioClicked(dataHeader,position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return playerItemList!=null? playerItemList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_img_card)
        protected ImageView iv_img_card;




        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // ButterKnife.bind fills iv_img_card from itemView while the holder is being built, so
            // the field is ready before onBindViewHolder uses it.
            ButterKnife.bind(this,itemView);
        }
    }

    public RadioInterface getRadioInterface() {
        return radioInterface;
    }

    public void setRadioInterface(RadioInterface radioInterface) {
        this.radioInterface = radioInterface;
    }

    /**
     * Callback that receives the tapped item and the adapter position it had when it was bound.
     */
    public interface RadioInterface {
        public void onRadioClicked(DataHeader dataHeader, int position);
    }
}
