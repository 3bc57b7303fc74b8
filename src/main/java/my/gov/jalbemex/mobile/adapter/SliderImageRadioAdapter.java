/*
 * Supplies radio station slides for an image slider, one per DataHeader. Each slide has a title,
 * an HTML-rendered description and a station logo. addSliderItems() replaces the list and
 * refreshes. onBindViewHolder() fills the slide and sets a tap handler that passes the item to the
 * optional SliderImageInterface. getCount() sizes the slider from the current list.
 */
package my.gov.jalbemex.mobile.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;
import java.util.List;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.models.DataHeader;
import my.gov.jalbemex.mobile.utils.Utils;

public class SliderImageRadioAdapter extends SliderViewAdapter<SliderImageRadioAdapter.SliderAdapterRadio> {
    /**
     * Empty until addSliderItems() is called, so the slider starts with no slides.
     */
    private List<DataHeader> mSliderItems = new ArrayList<>();
    private Context context;
    private SliderImageInterface sliderImageInterface;
    private String playerFrom = "";

    public SliderImageRadioAdapter(Context context) {
        this.context = context;
    }

    public void setPlayerFrom(String playerFrom) {
        this.playerFrom = playerFrom;
    }

    /**
     * Holds the caller's list itself. Null is not handled and would make getCount() throw.
     */
    public void addSliderItems(List<DataHeader> sliderItems) {
        this.mSliderItems = sliderItems;
        notifyDataSetChanged();
    }

    @Override
    public SliderAdapterRadio onCreateViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_image_with_text_radio, null);
        return new SliderAdapterRadio(inflate);
    }

    @Override
    public void onBindViewHolder(final SliderAdapterRadio viewHolder, int position) {

        final DataHeader sliderItem = mSliderItems.get(position);
        viewHolder.tv_img_desc.setVisibility(View.VISIBLE);
        viewHolder.tv_img_title.setText(sliderItem.getData().getTitle());
        // The description passes through Utils.getDisplayedDescription and then Html.fromHtml, so
        // markup in the text is rendered rather than shown as tags.
        viewHolder.tv_img_desc.setText(Html.fromHtml(Utils.getInstance().getDisplayedDescription(sliderItem.getData().getDescription())));

        String imagePath = "";
        if (sliderItem.getData().getImages() != null && sliderItem.getData().getImages().getFeature() != null) {
            imagePath = "https://images.example/500x0/" + sliderItem.getData().getImages().getFeature().getPath();
        } else if (sliderItem.getData().getImages() != null && sliderItem.getData().getImages().getThumbnail() != null) {
            imagePath = "https://images.example/500x0/" + sliderItem.getData().getImages().getThumbnail().getPath();
        } else if (sliderItem.getData().getImages() != null && sliderItem.getData().getImages().getTitle() != null) {
            imagePath = "https://images.example/500x0/" + sliderItem.getData().getImages().getTitle().getPath();
        } else if (sliderItem.getData().getImages() != null && sliderItem.getData().getImages().getHeader() != null) {
            imagePath = "https://images.example/500x0/" + sliderItem.getData().getImages().getHeader().getPath();
        }

        // The shown artwork is the station logo picked by radio id
        String stationImage = "";
        // Ids 3 to 7 each map to one file name; for example, id 4 gives Nasional.png. Any other id
        // leaves stationImage empty, so the request is for the folder address alone.
        if (sliderItem.getId() == 4) {
            stationImage = "Nasional.png";
        } else if (sliderItem.getId() == 3) {
            stationImage = "Harmoni.png";
        } else if (sliderItem.getId() == 6) {
            stationImage = "Pelangi.png";
        } else if (sliderItem.getId() == 7) {
            stationImage = "Pilihan.png";
        } else if (sliderItem.getId() == 5) {
            stationImage = "NurIslam.png";
        }


        // No placeholder is set and disk caching is off, so the view shows nothing new until each
        // load completes.
        Glide.with(viewHolder.itemView)
                .load("https://radio.example/assets/radio/".concat(stationImage))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerCrop()
                .into(viewHolder.iv_img_slider);


        // The listener is read on each tap, so it can be set after binding. With none set, taps do
        // nothing.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getSliderImageInterface() != null) {
                    getSliderImageInterface().onClickSliderImage(sliderItem);
                }
            }
        });
    }

    @Override
    public int getCount() {
        return mSliderItems.size();
    }

    /**
     * Holder whose three view fields ButterKnife fills from the radio slide layout in its
     * constructor.
     */
    class SliderAdapterRadio extends SliderViewAdapter.ViewHolder {

        @BindView(R.id.iv_img_slider)
        protected ImageView iv_img_slider;
        @BindView(R.id.tv_img_title)
        protected TextView tv_img_title;
        @BindView(R.id.tv_img_desc)
        protected TextView tv_img_desc;

        public SliderAdapterRadio(View itemView) {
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
     * Callback for a tap on a radio slide, given its item. It is a separate type from
     * SliderImageAdapter's interface of the same name.
     */
    public interface SliderImageInterface {
        public void onClickSliderImage(DataHeader dataHeader);
    }
}
