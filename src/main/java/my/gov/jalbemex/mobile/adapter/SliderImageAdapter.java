/*
 * Supplies slides for an image slider, one per DataHeader. Each slide shows a title, description,
 * category label and artwork, plus play, favourite and share buttons. addSliderItems() replaces
 * the list and refreshes, and onBindViewHolder() fills a slide from its item and installs its
 * click handlers. Taps on the slide or its play button go to the optional SliderImageInterface.
 * The favourite button sends a request through ServiceCaller for the logged-in user, and the share
 * button builds a link from the item's schema id and slug. Those two handlers cast context, so it
 * must be a BaseActivity.
 */
package my.gov.jalbemex.mobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;
import java.util.List;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.dbhelper.UserController;
import my.gov.jalbemex.mobile.dbhelper.entities.User;
import my.gov.jalbemex.mobile.models.DataHeader;
import my.gov.jalbemex.mobile.services.APIBaseController;
import my.gov.jalbemex.mobile.services.ServiceCaller;
import my.gov.jalbemex.mobile.share.Share;
import my.gov.jalbemex.mobile.v_activities.BaseActivity;

public class SliderImageAdapter extends SliderViewAdapter<SliderImageAdapter.SliderAdapterVH> {
    /**
     * Starts as an empty list, so getCount() returns 0 before any data arrives.
     */
    private List<DataHeader> mSliderItems = new ArrayList<>();
    private Context context;
    private SliderImageInterface sliderImageInterface;
    private String playerFrom = "";

    public SliderImageAdapter(Context context) {
        this.context = context;
    }

    public void setPlayerFrom(String playerFrom) {
        this.playerFrom = playerFrom;
    }

    /**
     * Stores the caller's list itself, not a copy. Passing null would make getCount() throw.
     */
    public void addSliderItems(List<DataHeader> sliderItems) {
        this.mSliderItems = sliderItems;
        notifyDataSetChanged();
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_image_with_text, null);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(final SliderAdapterVH viewHolder, int position) {

        final DataHeader sliderItem = mSliderItems.get(position);
        viewHolder.tv_img_desc.setVisibility(View.VISIBLE);
        viewHolder.tv_img_title.setText(sliderItem.getData().getTitle());
        viewHolder.tv_img_desc.setText(sliderItem.getData().getDescription());
        // The category label comes from the first content type's en_US title, else the first
        // category's en_US title, else the fixed text "No category". An empty list falls through
        // the same way as null.
        if (sliderItem.getData().getContentType() != null && sliderItem.getData().getContentType().size() > 0){
            viewHolder.tv_category_title.setText(sliderItem.getData().getContentType().get(0).getTitle().getEn_US());
        }else if(sliderItem.getData().getCategory() != null && sliderItem.getData().getCategory().size() > 0){
            viewHolder.tv_category_title.setText(sliderItem.getData().getCategory().get(0).getTitle().getEn_US());
        }else {
            viewHolder.tv_category_title.setText("No category");
        }

        String imagePath = "";
        // Tries poster, thumbnail, feature, title and header in that order and uses the first one
        // present. With no images object, or none of these set, imagePath stays empty.
        if (sliderItem.getData().getImages() != null && sliderItem.getData().getImages().getPoster() != null) {
            imagePath = "https://images.example/800x0/" + sliderItem.getData().getImages().getPoster().getPath();
        } else if (sliderItem.getData().getImages() != null && sliderItem.getData().getImages().getThumbnail() != null) {
            imagePath = "https://images.example/800x0/" + sliderItem.getData().getImages().getThumbnail().getPath();
        } else if (sliderItem.getData().getImages() != null && sliderItem.getData().getImages().getFeature() != null) {
            imagePath = "https://images.example/800x0/" + sliderItem.getData().getImages().getFeature().getPath();
        } else if (sliderItem.getData().getImages() != null && sliderItem.getData().getImages().getTitle() != null) {
            imagePath = "https://images.example/800x0/" + sliderItem.getData().getImages().getTitle().getPath();
        } else if (sliderItem.getData().getImages() != null && sliderItem.getData().getImages().getHeader() != null) {
            imagePath = "https://images.example/800x0/" + sliderItem.getData().getImages().getHeader().getPath();
        }

        // Disk caching is off, so each bind fetches the image again unless Glide's memory cache
        // still holds it. The noimage drawable fills the view meanwhile.
        Glide.with(viewHolder.itemView)
                .load(imagePath)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerCrop()
                .placeholder(context.getResources().getDrawable(R.drawable.noimage))
                .into(viewHolder.iv_img_slider);

        // The play button hides only when a banner exists and its link is null or empty. A missing
        // banner, or one with a non-empty link, leaves the button visible.
        if (sliderItem.getData().getBanner() != null){
            if (sliderItem.getData().getBanner().getLink() != null && !sliderItem.getData().getBanner().getLink().equals("")){
                viewHolder.iv_btn_play.setVisibility(View.VISIBLE);
            }else {
                viewHolder.iv_btn_play.setVisibility(View.GONE);
            }
        }else {
            viewHolder.iv_btn_play.setVisibility(View.VISIBLE);
        }

        // The slide and the play button both call onClickSliderImage() with the same item. The
        // listener is looked up at tap time, so it can be set after binding.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getSliderImageInterface() != null) {
                    getSliderImageInterface().onClickSliderImage(sliderItem);
                }
            }
        });

        viewHolder.iv_btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (getSliderImageInterface() != null) {
                    getSliderImageInterface().onClickSliderImage(sliderItem);
                }
            }
        });

        viewHolder.iv_btn_favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a user returned by UserController can add a favourite. Otherwise a sign-in
                // message is shown and no request is made.
                User user = UserController.getmInstance(context).getUser();
                // Sends the user's glue id and the item id as strings, and passes the call's
                // return value to addDispose on the context cast to BaseActivity. success() shows
                // a fixed confirmation toast, and error() shows the text it receives.
                if (user != null) {
                    ((BaseActivity) context).addDispose(
                            ServiceCaller.getInstance(context).putFavouritePlayerUser(String.valueOf(user.getGlueID()), String.valueOf(sliderItem.getId()),
                                    new APIBaseController.APICallback<my.gov.jalbemex.mobile.models.Response, String>() {
                                        @Override
                                        public void success(my.gov.jalbemex.mobile.models.Response response) {
                                            Toast.makeText(context, "Telah berjaya tambah didalam rancangan kegemaran anda", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void error(String s) {
                                            Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
                                        }
                                    })
                    );
                } else {
                    Toast.makeText(context, "Sila log masuk untuk suka rancangan ini", Toast.LENGTH_SHORT).show();
                }
            }
        });

        viewHolder.iv_btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Defaults to the site root. Schema ids 2003 and 2004 add the movie or sport path
                // plus the slug. Ids 2005, 2007 and 2009 add the program, news or periodic path
                // and repeat the slug; for example, slug x under 2007 ends in play/news/x/x/. Any
                // other id shares only the root.
                String url = "https://watch.example/";
                if (sliderItem.getIdSchema() == 2003) {
                    url = "https://watch.example/play/movie/" + sliderItem.getSlug() + "/";
                } else if (sliderItem.getIdSchema() == 2004) {
                    url = "https://watch.example/play/sport/" + sliderItem.getSlug() + "/";
                } else if (sliderItem.getIdSchema() == 2005) {
                    url = "https://watch.example/play/program/" + sliderItem.getSlug() + "/" + sliderItem.getSlug() + "/";
                } else if (sliderItem.getIdSchema() == 2007) {
                    url = "https://watch.example/play/news/" + sliderItem.getSlug() + "/" + sliderItem.getSlug() + "/";
                } else if (sliderItem.getIdSchema() == 2009) {
                    url = "https://watch.example/play/periodic/" + sliderItem.getSlug() + "/" + sliderItem.getSlug() + "/";
                }
                // Share is given the context cast to Activity, so context must be one. The item's
                // title is sent along with the link.
                new Share()
                        .setLink(url)
                        .setShare_title(sliderItem.getData().getTitle())
                        .shareNow((Activity) context)
                ;
            }
        });

    }

    @Override
    public int getCount() {
        // Counts the current list; this is 0 until data is set.
        return mSliderItems.size();
    }

    /**
     * Holder whose fields ButterKnife fills from the slide layout during construction;
     * onBindViewHolder() reads them directly.
     */
    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        @BindView(R.id.iv_img_slider)
        protected ImageView iv_img_slider;
        @BindView(R.id.tv_img_title)
        protected TextView tv_img_title;
        @BindView(R.id.tv_img_desc)
        protected TextView tv_img_desc;
        @BindView(R.id.tv_category_title)
        protected TextView tv_category_title;

        @BindView(R.id.iv_btn_play)
        protected ImageView iv_btn_play;
        @BindView(R.id.iv_btn_favourite)
        protected ImageView iv_btn_favourite;
        @BindView(R.id.iv_btn_share)
        protected ImageView iv_btn_share;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public SliderImageInterface getSliderImageInterface() {
        return sliderImageInterface;
    }

    public void setSliderImageInterface(SliderImageInterface sliderImageInterface) {
        this.sliderImageInterface = sliderImageInterface;
    }

    /**
     * Callback for a tap on a slide or its play button, given that slide's item.
     */
    public interface SliderImageInterface {
        public void onClickSliderImage(DataHeader dataHeader);
    }
}
