/*
 * Adapter that lists Category entries by their en_US title and highlights the row at
 * selectedPosition. Rows whose id is 1111 or 2222 show the video or podcast count set by
 * setResultCount and use line-style backgrounds, while other rows use rounded ones. A tap moves
 * the selection, redraws every row and reports the category to an optional
 * PodcastCategoryInterface. The row layout can be swapped with setLayoutRes before view holders
 * are created.
 */
package my.gov.jalbemex.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.models.Category;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    private PodcastCategoryInterface podcastCategoryInterface;
    /**
     * Starts at 0, so the first row is highlighted before any tap; it is not checked against the
     * list size.
     */
    protected int selectedPosition=0;
    /**
     * -1 means no layout was chosen, and onCreateViewHolder then uses layout_category.
     */
    private int layoutRes = -1;
    private static final String TAG = "PlayerAdapter" ;
    private List<Category> playerItemList;
    private int videoCount = 0;
    private int podcastCount = 0;
    private Context context;

    public CategoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list appear
     * on the next redraw.
     */
    public void addCategories(List<Category> playerItemList){
        this.playerItemList = playerItemList;
        notifyDataSetChanged();
    }
    /**
     * Reports the category to the listener but leaves selectedPosition unchanged; nothing happens
     * when no listener is set.
     */
    public void defaultCategory(Category category){
        if(getPodcastCategoryInterface() != null)
        {
            getPodcastCategoryInterface().onCategoryClicked(category);
            notifyDataSetChanged();

        }
    }


    public void setSelectedPosition(int position){
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public List<Category> getPlayerItemList() {
        return playerItemList;
    }

    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    @NonNull
    @Override
    public CategoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Once the default is filled in, layoutRes is no longer -1; a later setLayoutRes still
        // affects holders created afterwards.
        if(layoutRes == -1){
            layoutRes = R.layout.layout_category;
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutRes, parent, false);
        return new CategoryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryAdapter.ViewHolder holder, final int position) {
        final Category dataHeader = playerItemList.get(position);
        // Only the en_US title is shown; a null title would throw here.
        holder.tv_category_title.setText(dataHeader.getTitle().getEn_US());
        if(holder.tv_count != null) {
            // Example: after setResultCount(12, 5), the row with id 1111 shows "12", the row with
            // id 2222 shows "5" and all other rows are cleared, so a recycled holder does not keep
            // an old count.
            if(dataHeader.getId() == 1111) {
                holder.tv_count.setText(""+videoCount);
            }else if(dataHeader.getId() == 2222) {
                holder.tv_count.setText(""+podcastCount);
            }else {
                holder.tv_count.setText("");
            }
        }
        // Each branch sets both the background and the text colour, so a recycled view never keeps
        // the previous row's style; only a selected row with an id other than 1111 or 2222 gets
        // black text.
        if (selectedPosition == position ) {
            if(dataHeader.getId() == 1111 || dataHeader.getId() == 2222) {
                holder.rl_cat_container.setBackground(context.getResources().getDrawable(R.drawable.bg_line_bottom_active));
                holder.tv_category_title.setTextColor(context.getResources().getColor(R.color.white));
            }else {
                holder.rl_cat_container.setBackground(context.getResources().getDrawable(R.drawable.bg_corner_accent));
                holder.tv_category_title.setTextColor(context.getResources().getColor(R.color.black));
            }
        }else {
            if (dataHeader.getId() == 1111 || dataHeader.getId() == 2222) {
                holder.rl_cat_container.setBackground(context.getResources().getDrawable(R.drawable.bg_line_bottom_inactive));
                holder.tv_category_title.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.rl_cat_container.setBackground(context.getResources().getDrawable(R.drawable.bg_rounded_border_gray));
                holder.tv_category_title.setTextColor(context.getResources().getColor(R.color.white));
            }
        }

        // position is captured at bind time; notifyDataSetChanged rebinds every row, so the
        // previously selected row loses its highlight before the listener is called.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedPosition != position) {
                    selectedPosition = position;
                }
                notifyDataSetChanged();
                if (getPodcastCategoryInterface() != null) {
                    getPodcastCategoryInterface().onCategoryClicked(dataHeader);
                }
            }
        });
    }

    /**
     * The counts persist across rebinds and apply only to the rows with ids 1111 and 2222.
     */
    public void setResultCount(int videoCount,int podcastCount){
        this.videoCount = videoCount;
        this.podcastCount = podcastCount;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (null != playerItemList) {
            return playerItemList.size();
        } else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cv_main_container)
        protected CardView cv_main_container;

        @BindView(R.id.rl_cat_container)
        protected RelativeLayout rl_cat_container;

        @BindView(R.id.tv_category_title)
        protected TextView tv_category_title;

        /**
         * Nullable because the binding looks this view up as optional.
         */
        @BindView(R.id.tv_count)
        @Nullable
        protected TextView tv_count;

        @BindView(R.id.ll_container)
        @Nullable
        protected LinearLayout ll_container;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Reports the item at position without moving the highlight; it throws if the list was never
     * set or if position is out of range.
     */
    public void currentCategorySelected(int position){
        if(getPodcastCategoryInterface() != null) {
            getPodcastCategoryInterface().onCategoryClicked(playerItemList.get(position));
        }
    }

    public PodcastCategoryInterface getPodcastCategoryInterface() {
        return podcastCategoryInterface;
    }

    public void setPodcastCategoryInterface(PodcastCategoryInterface podcastCategoryInterface) {
        this.podcastCategoryInterface = podcastCategoryInterface;
    }


    public interface PodcastCategoryInterface{
        void onCategoryClicked(Category category);
    }

}
