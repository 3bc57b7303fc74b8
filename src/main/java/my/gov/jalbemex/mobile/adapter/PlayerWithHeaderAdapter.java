/*
 * Builds a vertical feed from one mixed list: Category entries become header rows, GroupItem
 * entries become rows holding their own horizontal RecyclerView fed by a new PlayerAdapter, and
 * AdsTopVOD, AdsMiddleVOD and AdsBottomVOD entries become Ad Manager banner rows. The row type at
 * each position comes from the runtime class of the entry, and playerFrom chooses between two sets
 * of ad layouts. Clicks from inner adapters return through PlayerAdapter.PlayerInterface and go on
 * to the PlayerWithHeaderInterface listener. That listener is also asked once per category to load
 * data into the inner adapter.
 */
package my.gov.jalbemex.mobile.adapter;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.util.List;
import java.util.Objects;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.models.AdsBottomVOD;
import my.gov.jalbemex.mobile.models.AdsMiddleVOD;
import my.gov.jalbemex.mobile.models.AdsTopVOD;
import my.gov.jalbemex.mobile.models.Category;
import my.gov.jalbemex.mobile.models.DataHeader;
import my.gov.jalbemex.mobile.models.GroupItem;
import my.gov.jalbemex.mobile.v_activities.ViewAllPlaylistFragment;

public class PlayerWithHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PlayerAdapter.PlayerInterface {
    /**
     * These five codes are what getItemViewType returns and what onCreateViewHolder dispatches on;
     * any other value makes onCreateViewHolder throw.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_ADS_TOP = 2;
    private static final int TYPE_ADS_MIDDLE = 3;
    private static final int TYPE_ADS_BOTTOM = 4;
    private static final String TAG = "PlayerAdapter";
    private Context context;
    /**
     * Holds Category, GroupItem and the three ad entry types; any entry that is not a Category or
     * ad type is cast to GroupItem when bound, so another class would throw ClassCastException.
     */
    private List<Object> playerItemList;
    private PlayerAdapter vodPlayerAdapter;
    private PlayerWithHeaderInterface playerInterface;
    /**
     * Passed to inner adapters as their image type for categories that setupItemHolder does not
     * force to posters.
     */
    private String imageType = "";
    /**
     * -1 means unset; onCreateViewHolder replaces it with layout_image_with_text on its first
     * call.
     */
    private int layoutRes = -1;
    /**
     * Compared with "TAG_BERITA" when ad rows are created, so it must be set before any ad row
     * appears; it is also handed to the view-all fragment.
     */
    private String playerFrom;
    /**
     * Position of the most recently bound header row, passed to setupItemHolder for item rows
     * bound after it.
     */
    private int posCat = -1;
    /**
     * Read at each header bind, so a change shows only once header rows are rebound.
     */
    private boolean hideViewAll = false;

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String type) {
        this.imageType = type;
    }

    public void setPlayerFrom(String playerFrom) {
        this.playerFrom = playerFrom;
    }

    public boolean isHideViewAll() {
        return hideViewAll;
    }

    public void setHideViewAll(boolean hideViewAll) {
        this.hideViewAll = hideViewAll;
    }

    public PlayerWithHeaderAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself; clearAll, removeHeaderByPosition and the shown flags later
     * change that same list and its entries.
     */
    public void addPlayers(List<Object> results) {
        this.playerItemList = results;
        notifyDataSetChanged();
    }

    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    /**
     * Sends a header to the listener as if it had been clicked, so a screen can start with an item
     * selected without user input.
     */
    public void defaultPlayer(DataHeader dataHeader) {
        if (getPlayerWithHeaderInterface() != null) {
            getPlayerWithHeaderInterface().onPlayerClicked(dataHeader);
        }
    }

    /**
     * Empties the caller's list in place; calling this before addPlayers throws
     * NullPointerException because the list is still null.
     */
    public void clearAll() {
        playerItemList.clear();
        notifyDataSetChanged();
    }

    /**
     * Finds the first Category entry whose id matches any id in the argument, marks it shown,
     * refreshes only that row and stops; later matches stay unchanged. Example: entries
     * [AdsTopVOD, Category 5, GroupItem, Category 7] with argument [7] give x = 3, so
     * notifyItemChanged(3).
     */
    public void showHeaderCategory(List<Category> playerItemList) {
        int x = 0;
        for (Object object : this.playerItemList) {
            if (object instanceof Category) {
                Category header = (Category) object;
                for (Category category : playerItemList) {
                    if (Objects.equals(header.getId(), category.getId())) {
                        header.setShown(true);
                        this.notifyItemChanged(x);
                        return;
                    }
                }
            }
            // Counts entries of every type so that x stays equal to the adapter position.
            x++;
        }
    }

    /**
     * Hides only the first header whose id equals categoryId and rebinds that row; if no header
     * matches, nothing changes.
     */
    public void hideHeaderCategory(int categoryId) {
        int x = 0;
        for (Object object : this.playerItemList) {
            if (object instanceof Category) {
                Category category1 = (Category) object;
                if (Objects.equals(category1.getId(), categoryId)) {
                    category1.setShown(false);
                    this.notifyItemChanged(x);
                    return;
                }
            }
            x++;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Done lazily here so a value set through setLayoutRes before the first row is created is
        // kept.
        if (layoutRes == -1) {
            layoutRes = R.layout.layout_image_with_text;
        }

        // Item rows always use layout_details; setupItemHolder fills its nested list.
        if (viewType == TYPE_ITEM) {
            return new ItemHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.layout_details, parent, false));
        } else if (viewType == TYPE_HEADER) {
            return new HeaderHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_header, parent, false));
        } else if (viewType == TYPE_ADS_TOP) {
            // Throws NullPointerException if setPlayerFrom was never called; "TAG_BERITA" selects
            // the news variants of each ad layout.
            if (playerFrom.equals("TAG_BERITA")) {
                return new AdsTopHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_ads_news_top, parent, false));
            } else {
                return new AdsTopHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_ads_top, parent, false));
            }
        } else if (viewType == TYPE_ADS_MIDDLE) {
            if (playerFrom.equals("TAG_BERITA")) {
                return new AdsMiddleHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_ads_news_middle, parent, false));
            } else {
                return new AdsMiddleHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_ads_middle, parent, false));
            }
        } else if (viewType == TYPE_ADS_BOTTOM) {
            if (playerFrom.equals("TAG_BERITA")) {
                return new AdsBottomHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_ads_news_bottom, parent, false));
            } else {
                return new AdsBottomHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_ads_bottom, parent, false));
            }
        } else {
            // Reached only if getItemViewType returns a code that is not handled here.
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemHolder) {
            // Safe only because getItemViewType gives TYPE_ITEM to any entry that is not a
            // Category or ad type.
            GroupItem dataDetail = (GroupItem) playerItemList.get(position);
            ItemHolder mHolder = (ItemHolder) holder;

            holder.itemView.setVisibility(View.VISIBLE);
            // Params are reset on every bind so a recycled row always gets full width and wraps
            // its height.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT));

            setupItemHolder(mHolder, dataDetail, position, posCat);
        } else if (holder instanceof HeaderHolder) {
            // Must be set before setupHeaderHolder so item rows bound afterwards receive this
            // header's position.
            posCat = position;
            Category dataCat = (Category) playerItemList.get(position);
            HeaderHolder mHolder = (HeaderHolder) holder;

            holder.itemView.setVisibility(View.VISIBLE);
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT));

            setupHeaderHolder(mHolder, dataCat);
        } else if (holder instanceof AdsTopHolder) {
            final AdsTopHolder mHolder = (AdsTopHolder) holder;
            // If the inflated layout has no adView, the row is left as it is and no request is
            // made.
            if (mHolder.adView != null) {
                AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
                AdsTopVOD adsTop = (AdsTopVOD) playerItemList.get(position);
                // Kept hidden until onAdLoaded fires, so a pending or failed request shows no
                // empty banner.
                mHolder.adView.setVisibility(View.GONE);
                mHolder.adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                        mHolder.adView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // Only logged; the banner stays GONE.
                        Log.d("ADMOB", "onAdFailedToLoad: " + loadAdError.getMessage());
                    }
                });
                // A new request goes out each time the row is bound, including when a recycled row
                // is bound again.
                mHolder.adView.loadAd(adRequest);
            }
        } else if (holder instanceof AdsMiddleHolder) {
            final AdsMiddleHolder mHolder = (AdsMiddleHolder) holder;
            // Same load-then-show flow as the top banner, using the middle layout's adView3.
            if (mHolder.adView3 != null) {
                AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
                AdsMiddleVOD adsMiddle = (AdsMiddleVOD) playerItemList.get(position);
                // Hidden until onAdLoaded makes it visible again.
                mHolder.adView3.setVisibility(View.GONE);
                mHolder.adView3.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                        mHolder.adView3.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.d("ADMOB", "onAdFailedToLoad: " + loadAdError.getMessage());
                    }
                });
                // Requested again on every bind of this row.
                mHolder.adView3.loadAd(adRequest);
            }
        } else if (holder instanceof AdsBottomHolder) {
            final AdsBottomHolder mHolder = (AdsBottomHolder) holder;
            // Same load-then-show flow, using the bottom layout's adView2.
            if (mHolder.adView2 != null) {
                AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
                AdsBottomVOD adsBottom = (AdsBottomVOD) playerItemList.get(position);
                // Hidden until onAdLoaded makes it visible again.
                mHolder.adView2.setVisibility(View.GONE);
                mHolder.adView2.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                        mHolder.adView2.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.d("ADMOB", "onAdFailedToLoad: " + loadAdError.getMessage());
                    }
                });
                // Requested again on every bind of this row.
                mHolder.adView2.loadAd(adRequest);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void setupHeaderHolder(final HeaderHolder holder, final Category category) {
        // Follows the category's shown flag, which showHeaderCategory and hideHeaderCategory
        // change.
        holder.rl_header_container.setVisibility(category.isShown() ? View.VISIBLE : View.GONE);

        // StringBuilder throws NullPointerException on a null en_US title, so every Category shown
        // as a header needs one.
        StringBuilder builder = new StringBuilder(category.getTitle().getEn_US());
        holder.tv_category_title.setText(builder.toString());

        // Category id 1020 gets the accent colour; every other id uses the normal title colour.
        if (category.getId() == 1020) {
            holder.tv_category_title.setTextColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            holder.tv_category_title.setTextColor(context.getResources().getColor(R.color.text_title_color));
        }

        if (isHideViewAll()) {
            //not show view all button
            holder.tv_btn_view_all.setVisibility(View.GONE);
        } else {
            //show view all button
            holder.tv_btn_view_all.setVisibility(View.VISIBLE);
        }

        // The button label is set on every bind, whether or not the button is visible.
        holder.tv_btn_view_all.setText("Lihat Semua >>");

        holder.tv_btn_view_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //open the view all fragment for this category
                Log.d(">>>>>>>>>>>>>>>", "instance: " + category.getId());
                // Passes the fixed type "categories", a fixed id list, playerFrom and the clicked
                // category's id and title to the fragment.
                openFragment(ViewAllPlaylistFragment.instance("categories", "2003,2004,2005,2007,2009,2018,2020", playerFrom, category.getId(), category.getTitle().getEn_US()), "viewall");
            }
        });
    }

    /**
     * Requires context to be an AppCompatActivity, otherwise ClassCastException; the fragment is
     * added over main_container, not swapped in, and the back stack entry lets Back remove it.
     */
    public void openFragment(Fragment fragment, String label) {
        FragmentTransaction transaction = ((AppCompatActivity) context)
                .getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.main_container, fragment, label);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void setupItemHolder(ItemHolder holder, GroupItem dataItem, int position, int posCat) {
        // A new inner adapter is made on every bind, so the settings below apply fresh each time.
        vodPlayerAdapter = new PlayerAdapter(context);
        // -1 from the GroupItem keeps the inner adapter's own default layout.
        if (dataItem.getLayoutres() != -1) {
            vodPlayerAdapter.setLayoutRes(dataItem.getLayoutres());
        }

        // Ids 1001, 1002 and 1003 force poster images; 1020 also forces posters and turns off the
        // favourite category flag; all other ids use this adapter's imageType.
        if (dataItem.getCategory().getId() == 1001 || dataItem.getCategory().getId() == 1002 || dataItem.getCategory().getId() == 1003) {
            vodPlayerAdapter.setImageType("TAG_IMAGE_POSTER");
        } else if (dataItem.getCategory().getId() == 1020) {
            vodPlayerAdapter.setImageType("TAG_IMAGE_POSTER");
            vodPlayerAdapter.setFavouriteCat(false);
        } else {
            vodPlayerAdapter.setImageType(getImageType());
        }

        // Clicks inside the inner list come back through onPlayerClicked below.
        vodPlayerAdapter.setPlayerInterface(this);
        vodPlayerAdapter.setPlayerFrom(dataItem.getPlayerFrom());

        // Each item row scrolls horizontally inside the vertical feed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        holder.rv_details.setLayoutManager(layoutManager);
        holder.rv_details.setAdapter(vodPlayerAdapter);

        // The flag is set before the call, so getDataHeaders runs once per Category object even if
        // its row is bound again; the listener gets the inner adapter and holder to fill.
        if (playerInterface != null) {
            if (dataItem.getCategory().isCalledAPI() == false) {
                dataItem.getCategory().setCalledAPI(true);
                playerInterface.getDataHeaders(dataItem.getCategory(), vodPlayerAdapter, position, holder);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 until addPlayers supplies a list, so no row is bound before then.
        return playerItemList != null ? playerItemList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Category is checked first, then the three ad types; anything else counts as an item row.
        if (isPositionHeader(position))
            return TYPE_HEADER;
        else if (playerItemList.get(position) instanceof AdsTopVOD)
            return TYPE_ADS_TOP;
        else if (playerItemList.get(position) instanceof AdsMiddleVOD)
            return TYPE_ADS_MIDDLE;
        else if (playerItemList.get(position) instanceof AdsBottomVOD)
            return TYPE_ADS_BOTTOM;
        else
            return TYPE_ITEM;
    }

    /**
     * Throws for a position outside the list and NullPointerException if no list has been set.
     */
    public boolean isPositionHeader(int position) {
        return playerItemList.get(position) instanceof Category;
    }

    /**
     * Removes the first entry equal to object and redraws every row; if none matches, the list
     * stays the same but the rows are still redrawn.
     */
    public void removeHeaderByPosition(Category object) {
        playerItemList.remove(object);
        notifyDataSetChanged();
    }

    @Override
    public void onPlayerClicked(DataHeader dataHeader) {
        if (getPlayerWithHeaderInterface() != null) {
            getPlayerWithHeaderInterface().onPlayerClicked(dataHeader);
        }
    }

    /**
     * Picks the feature image path, then the thumbnail, then the title image, each under the same
     * fixed size prefix, and returns "" when getImages is null or has none of the three. Example:
     * no feature but thumbnail path "a.jpg" gives the prefix followed by "a.jpg". getData must not
     * be null.
     */
    public String getImageURL(String imageType, DataHeader dataHeader) {
        if (dataHeader.getData().getImages() != null
                && dataHeader.getData().getImages().getFeature() != null) {
            return "https://images.example/320x0/" + dataHeader.getData().getImages().getFeature().getPath();
        }

        if (dataHeader.getData().getImages() != null
                && dataHeader.getData().getImages().getThumbnail() != null) {
            return "https://images.example/320x0/" + dataHeader.getData().getImages().getThumbnail().getPath();
        }

        if (dataHeader.getData().getImages() != null
                && dataHeader.getData().getImages().getTitle() != null) {
            return "https://images.example/320x0/" + dataHeader.getData().getImages().getTitle().getPath();
        }

        return "";
    }

    public PlayerWithHeaderInterface getPlayerWithHeaderInterface() {
        return playerInterface;
    }

    public void setPlayerWithHeaderInterface(PlayerWithHeaderInterface playerInterface) {
        this.playerInterface = playerInterface;
    }

    /**
     * onPlayerClicked gets item clicks from every inner list; getDataHeaders is asked to load a
     * category's items into the given inner adapter and holder.
     */
    public interface PlayerWithHeaderInterface {
        void onPlayerClicked(DataHeader dataHeader);

        void getDataHeaders(Category category, PlayerAdapter playerAdapter, int position, ItemHolder holder);
    }

    /**
     * Its nested RecyclerView is bound by ButterKnife when the holder is built.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rv_details)
        public RecyclerView rv_details;

        public ItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Views are found by id; if the layout lacks one, that field is null and setupHeaderHolder
     * will throw.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {
        TextView tv_category_title;
        TextView tv_btn_view_all;
        RelativeLayout rl_header_container;

        public HeaderHolder(View view) {
            super(view);
            tv_category_title = view.findViewById(R.id.tv_category_title);
            tv_btn_view_all = view.findViewById(R.id.tv_btn_view_all);
            rl_header_container = view.findViewById(R.id.rl_header_container);
        }
    }

    /**
     * Ad holders keep only the banner view, which may be null if the layout lacks it;
     * onBindViewHolder checks for that.
     */
    public class AdsTopHolder extends RecyclerView.ViewHolder {
        protected AdManagerAdView adView;

        public AdsTopHolder(View view) {
            super(view);
            adView = view.findViewById(R.id.adView);
        }
    }

    public class AdsMiddleHolder extends RecyclerView.ViewHolder {
        protected AdManagerAdView adView3;

        public AdsMiddleHolder(View view) {
            super(view);
            adView3 = view.findViewById(R.id.adView3);
        }
    }

    public class AdsBottomHolder extends RecyclerView.ViewHolder {
        protected AdManagerAdView adView2;

        public AdsBottomHolder(View view) {
            super(view);
            adView2 = view.findViewById(R.id.adView2);
        }
    }
}
