/*
 * Supplies the pages of an intro slideshow from a list of Intro items; each page shows a title, a
 * description, a title icon and a large image. The pager calls instantiateItem for each position.
 * The page view is added to the container and also returned as its key, which isViewFromObject
 * matches by identity.
 */
package my.gov.jalbemex.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.models.Intro;

public class IntroPagerAdapter extends PagerAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    private List<Intro> imagesURL;

    public IntroPagerAdapter(Context context, List<Intro> imageURLs) {
        this.context = context;
        this.imagesURL = imageURLs;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The inflater is fetched again for each page. attachToRoot is false, so the view is added
        // to the container by hand on the next line.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.pager_intro_screen, container, false);

        container.addView(view);

        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        ImageView iv_intro_image = view.findViewById(R.id.iv_intro_image);
        ImageView iv_icon_title = view.findViewById(R.id.iv_icon_title);

        // getIconTitle and getIntroImage are used as drawable resource ids.
        Intro intro = imagesURL.get(position);
        tv_title.setText(intro.getTitle());
        tv_desc.setText(intro.getDescription());
        iv_icon_title.setImageDrawable(context.getResources().getDrawable(intro.getIconTitle()));
        // The drawable is passed to Glide directly with disk caching off, and it is scaled with
        // centerInside to fit the image view.
        Glide.with(context).load(context.getResources().getDrawable(intro.getIntroImage())).diskCacheStrategy(DiskCacheStrategy.NONE).centerInside().into(iv_intro_image);
        return view;
    }

    @Override
    public int getCount() {
        // Page count is the size of the list passed to the constructor.
        return imagesURL.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

    }


}
