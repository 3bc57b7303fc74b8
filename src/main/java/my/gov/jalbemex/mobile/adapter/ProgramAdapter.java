/*
 * Shows a list of categories as cards whose background comes from each Category and whose title is
 * its en_US text. Clicking a card stores its position as selectedPosition, redraws the whole list
 * and passes that Category to the PodcastCategoryInterface listener. defaultPrograms and
 * currentCategorySelected send a category to the same listener without a click. The list is kept
 * by reference from addPrograms, so the caller's later changes show after the next notify.
 */
package my.gov.jalbemex.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.models.Category;

public class ProgramAdapter extends RecyclerView.Adapter<ProgramAdapter.ViewHolder> {
    private Context context;
    private List<Category> playerItemList;

    private static final String TAG = "PlayerAdapter";
    /**
     * Starts at 0, so the first card counts as selected until a click or setSelectedPosition
     * changes it.
     */
    protected int selectedPosition = 0;
    private PodcastCategoryInterface podcastCategoryInterface;

    public ProgramAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list, not a copy; passing null makes getItemCount return 0.
     */
    public void addPrograms(List<Category> dataHeaders) {
        this.playerItemList = dataHeaders;
        notifyDataSetChanged();
    }

    public void defaultPrograms(Category category) {
        if (getPodcastCategoryInterface() != null) {
            getPodcastCategoryInterface().onCategoryClicked(category);
        }
    }

    /**
     * Redraws every row because both the old and the new selected rows need rebinding.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public List<Category> getPlayerItemList() {
        return playerItemList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.layout_category, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Throws NullPointerException if a Category has no title, since getEn_US is called on it.
        final Category category = playerItemList.get(position);
        holder.tv_category_title.setText(category.getTitle().getEn_US());

        if (selectedPosition == position) {
            holder.cv_main_container.setBackground(category.getBackground());
            holder.tv_category_title.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.cv_main_container.setBackground(category.getBackground());
            holder.tv_category_title.setTextColor(context.getResources().getColor(R.color.white));
        }

        // The listener captures the bound position; notifyDataSetChanged after each click rebinds
        // all rows, so the captured values are set again.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPosition != position) {
                    selectedPosition = position;
                }
                // Runs even when the same card is clicked again, and the listener is told on every
                // click, including repeats.
                notifyDataSetChanged();

                if (getPodcastCategoryInterface() != null) {
                    getPodcastCategoryInterface().onCategoryClicked(category);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return playerItemList != null ? playerItemList.size() : 0;
    }

    /**
     * Looks up the entry only when a listener is set, so an out-of-range position throws only in
     * that case.
     */
    public void currentCategorySelected(int position) {
        if (getPodcastCategoryInterface() != null) {
            getPodcastCategoryInterface().onCategoryClicked(playerItemList.get(position));
        }
    }

    public PodcastCategoryInterface getPodcastCategoryInterface() {
        return podcastCategoryInterface;
    }

    public void setPodcastCategoryInterface(PodcastCategoryInterface podcastCategoryInterface) {
        this.podcastCategoryInterface = podcastCategoryInterface;
    }

    public interface PodcastCategoryInterface {
        void onCategoryClicked(Category category);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cv_main_container)
        protected CardView cv_main_container;

        @BindView(R.id.tv_category_title)
        protected TextView tv_category_title;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
