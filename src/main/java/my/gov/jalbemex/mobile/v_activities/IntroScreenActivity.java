/*
 * Runs an onboarding pager with a row of dot indicators and Skip and Next buttons. init attaches
 * an IntroPagerAdapter over the intros list and redraws the dots through addBottomDots whenever a
 * page is selected. Both buttons can lead to launchHomeScreen, which records in tinyDB that the
 * intro was seen and replaces this screen with MainActivity. The dot count, the page count and
 * Next's last-page test all come from the same intros list.
 */
package my.gov.jalbemex.mobile.v_activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.adapter.IntroPagerAdapter;
import my.gov.jalbemex.mobile.models.Intro;

public class IntroScreenActivity extends BaseActivity {


    @BindView(R.id.view_pager)
    protected ViewPager viewPager;
    @BindView(R.id.layoutDots)
    protected LinearLayout dotsLayout;
    @BindView(R.id.btn_skip)
    protected Button btnSkip;
    @BindView(R.id.btn_next)
    protected Button btnNext;


    private IntroPagerAdapter introPagerAdapter;
    private TextView[] dots;

    private List<Intro> intros = new ArrayList<>();


    @Override
    protected int getLayoutID() {
        return R.layout.activity_intro_screen;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setupViews(@Nullable Bundle savedInstanceState) {
        init();
    }

    private void init() {
        changeStatusBarColor();

        // Draws the dots for the first page before the pager is set up, since the listener added
        // below reacts only to later page changes.
        addBottomDots(0);




        introPagerAdapter = new IntroPagerAdapter(IntroScreenActivity.this, intros);
        viewPager.setAdapter(introPagerAdapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);


        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchHomeScreen();
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, with three pages, being on index 2 makes current 3. That is not
                // below 3, so Next opens the home screen instead of moving.
                int current = getItem(+1);
                if (current < intros.size()) {
                    viewPager.setCurrentItem(current);
                } else {
                    launchHomeScreen();
                }
            }
        });
    }

    /**
     * Rebuilds the whole row on each call. The old dots are removed, one bullet TextView per intro
     * is added in colorsActive, and the dot at currentPage is then recolored to colorsInactive.
     * currentPage must be below intros.size().
     */
    private void addBottomDots(int currentPage) {
        dots = new TextView[intros.size()];

        int colorsActive = getResources().getColor(R.color.dot_light_screen1);
        int colorsInactive = getResources().getColor(R.color.dot_dark_screen1);

        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(45);
            dots[i].setTextColor(colorsActive);
            dotsLayout.addView(dots[i]);
        }

        // The guard stops an empty intros list from indexing into a zero-length array.
        if (dots.length > 0)
            dots[currentPage].setTextColor(colorsInactive);
    }

    private int getItem(int i) {
        return viewPager.getCurrentItem() + i;
    }

    private void launchHomeScreen() {
        // The INTROSKIP flag is saved before leaving. finish removes the intro from the back
        // stack, so Back does not return to it.
        tinyDB.putBoolean("INTROSKIP",true);
        startActivity(new Intent(IntroScreenActivity.this, MainActivity.class));
        finish();
    }


    ////////////////////////////////////////
    /// Listener
    ////////////////////////////////////////

    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            addBottomDots(position);
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };


}
