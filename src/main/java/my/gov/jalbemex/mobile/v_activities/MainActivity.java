package my.gov.jalbemex.mobile.v_activities;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.bralatro.mcc.api.MccService;

import java.util.List;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.dbhelper.UserController;
import my.gov.jalbemex.mobile.dbhelper.entities.User;
import my.gov.jalbemex.mobile.models.DataHeader;
import my.gov.jalbemex.mobile.models.MoreInfo;
import my.gov.jalbemex.mobile.utils.Utils;
import my.gov.jalbemex.mobile.v_fragments.BeritaFragment;
import my.gov.jalbemex.mobile.v_fragments.EPGFragment;
import my.gov.jalbemex.mobile.v_fragments.HomeFragment;
import my.gov.jalbemex.mobile.v_fragments.LiveVideoPlayerFragment;
import my.gov.jalbemex.mobile.v_fragments.PodCastFragmentNew;
import my.gov.jalbemex.mobile.v_fragments.PodcastPlayerFragment;
import my.gov.jalbemex.mobile.v_fragments.RadioFragmentNew;
import my.gov.jalbemex.mobile.v_fragments.RadioPlayerFragment;
import my.gov.jalbemex.mobile.v_fragments.VODFragment;
import my.gov.jalbemex.mobile.v_fragments.VideoPlayerFragment;

/**
 * Hosts the main screen: a drawer menu, a four-tab bottom bar and one fragment container. Every
 * screen change goes through openFragment, so each one adds a back-stack entry.
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.drawer_layout)
    public DrawerLayout drawer;
    @BindView(R.id.bnv_main)
    public AHBottomNavigation bnv_main;
    @BindView(R.id.ll_tab_bar_container)
    public LinearLayout ll_tab_bar_container;
    @BindView(R.id.tv_version)
    protected TextView tv_version;
    @BindView(R.id.iv_rtm_logo)
    protected ImageView iv_rtm_logo;
    private AppBarConfiguration mAppBarConfiguration;

    @Override
    protected void initViews() {
        setTopBarListener();
        // POST_NOTIFICATIONS exists only from API 33, so older devices are asked for location
        // alone.
        if (Build.VERSION.SDK_INT >= 33) {
            Dexter.withContext(MainActivity.this)
                    .withPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {

                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {

                        }
                    }).check();
        } else {
            Dexter.withContext(MainActivity.this)
                    .withPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {

                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {

                        }
                    }).check();
        }

        // check() does not wait for the user's answer, so the service starts whatever the
        // permission result turns out to be.
        startService(new Intent(this, MccService.class));
    }

    /**
     * Top-bar shortcuts. They use the same openFragment path as the tabs, so Back returns to the
     * previous screen.
     */
    private void setTopBarListener() {
        ll_live_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFragment(LiveVideoPlayerFragment.instance(MainActivity.this, null), "livevideoplayer");
            }
        });

        ll_radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFragment(RadioFragmentNew.newInstance(null), "radio");
            }
        });

        ll_berita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFragment(BeritaFragment.instance(MainActivity.this, null), "berita");
            }
        });
    }

    /**
     * Set in setupViews and read by the toolbar click handler. It stays null until setupViews
     * runs, which is why that handler checks it.
     */
    ImageView iv_avatar = null;

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        NavigationView navigationView = findViewById(R.id.nav_view);
        View headerLayout = navigationView.getHeaderView(0);
        TextView tv_username = headerLayout.findViewById(R.id.tv_username);
        TextView tv_login = headerLayout.findViewById(R.id.tv_sub);
        iv_avatar = headerLayout.findViewById(R.id.iv_avatar);

        RelativeLayout rl_container = headerLayout.findViewById(R.id.rl_container);

        // The user is read once, here. Sign-in state shown in the drawer header is not read again
        // anywhere in this class.
        User user = UserController.getmInstance(this).getUser();


        tv_version.setText("Version 3.0.81");

        iv_rtm_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.jalbemex.gov.my/"));
                startActivity(i);
            }
        });

        // Both ad requests are asynchronous. Each is shown as soon as it loads, so they can appear
        // on top of the screen built below.
        showInterstitialAds();
        showPopup();

        if (user != null) {
            tv_username.setText("Hi! " + user.getDisplayName());
            rl_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawer.close();
                    Intent profileIntent = new Intent(MainActivity.this, ProfileActivity.class);
                    startActivity(profileIntent);
                }
            });
            tv_login.setText("Selamat datang ke RTMKlik");
        } else {
            tv_username.setText("RTMKlik");
            tv_login.setText("Tekan sini untuk log masuk");
            // With no user, the avatar starts hidden. The toolbar handler shows it again only when
            // a stored avatar path exists.
            iv_avatar.setVisibility(View.GONE);
            tv_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawer.close();

                    Intent i = new Intent(MainActivity.this, SignInMethodActivity.class);
                    // Only request code 1111 is handled in this class's onActivityResult, so the
                    // result for 8888 goes only to the superclass.
                    startActivityForResult(i, 8888);
                }
            });
        }


        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        mAppBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_corporate_information, R.id.nav_privacy_policy,
                R.id.nav_disclaimer, R.id.nav_terms, R.id.nav_feedback, R.id.nav_faq)
                .setDrawerLayout(drawer)
                .build();
        // The drawer menu IDs are also top-level destinations of this NavController, so they show
        // the drawer icon rather than an Up arrow.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);

        // This replaces the item listener that setupWithNavController installed. Menu items
        // therefore open activities or browser links instead of navigating inside
        // nav_host_fragment.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Handle navigation view item clicks here.
                if (item.getItemId() == R.id.nav_corporate_information) {
                    Intent i = new Intent(MainActivity.this, MoreInfoActivity.class);
                    i.putExtra("fromLatarBelakang", true);
                    startActivity(i);
                } else if (item.getItemId() == R.id.nav_privacy_policy) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://rtmklik.jalbemex.gov.my/Polisi-Keselamatan-Maklumat-dan-Privasi.pdf"));
                    startActivity(i);
                    // Browser links return true before reaching drawer.close(), so the drawer
                    // stays open and the item is marked selected. Every other item closes the
                    // drawer and returns false.
                    return true;
                } else if (item.getItemId() == R.id.nav_disclaimer) {
                    Intent i = new Intent(MainActivity.this, MoreInfoActivity.class);
                    i.putExtra("fromDisclaimer", true);
                    startActivity(i);
                } else if (item.getItemId() == R.id.nav_terms) {
                    // The terms are read from the bundled asset and parsed again on every tap.
                    String json = Utils.getInstance().loadJSONFromAsset(MainActivity.this, "data/terms.json");
                    MoreInfo terms = new Gson().fromJson(json, MoreInfo.class);
                    TermOfUseActivity.instance(MainActivity.this, terms);
                } else if (item.getItemId() == R.id.nav_feedback) {
                    FeedbackActivity.instance(MainActivity.this);
                } else if (item.getItemId() == R.id.nav_faq) {
                    FAQActivity.instance(MainActivity.this);
                } else if (item.getItemId() == R.id.nav_jabatan_agensi) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.jalbemex.gov.my/index.php/jabatan-agensi"));
                    startActivity(i);
                    return true;
                } else if (item.getItemId() == R.id.nav_komenwel_2022) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://komanwel2022.jalbemex.gov.my/"));
                    startActivity(i);
                    return true;
                }

                drawer.close();

                return false;
            }
        });

        // Item order fixes the positions used in onTabSelected and selectFragment: 0 home, 1 VOD,
        // 2 podcast, 3 EPG.
        AHBottomNavigationItem home = new AHBottomNavigationItem("HOME", R.drawable.icon_home_v2, R.color.white);
        AHBottomNavigationItem vod = new AHBottomNavigationItem("VOD", R.drawable.icon_vod_v2, R.color.white);
        AHBottomNavigationItem podcast = new AHBottomNavigationItem("PODCAST", R.drawable.icon_podcast_v2, R.color.white);
        AHBottomNavigationItem epg = new AHBottomNavigationItem("EPG", R.drawable.icon_epg_v2, R.color.white);

        bnv_main.addItem(home);
        bnv_main.addItem(vod);
        bnv_main.addItem(podcast);
        bnv_main.addItem(epg);
        bnv_main.setTitleState(AHBottomNavigation.TitleState.ALWAYS_HIDE);
        // Called before the tab listener is set, so it opens the home fragment directly rather
        // than through onTabSelected.
        goToHomeFragent();

        bnv_main.setDefaultBackgroundColor(getResources().getColor(R.color.colorPrimary));
        bnv_main.setAccentColor(getResources().getColor(R.color.colorAccent2));
        bnv_main.setInactiveColor(getResources().getColor(R.color.white));

        bnv_main.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                // A re-tap on the current tab (wasSelected) still builds a new fragment and adds
                // another back-stack entry.
                switch (position) {
                    case 0:
                        openFragment(HomeFragment.newInstance("", ""), "HOME");
                        return true;

                    case 1: // VOD
                        openFragment(VODFragment.newInstance(null), "VOD");
                        return true;

                    case 2: //Podcast
                        openFragment(PodCastFragmentNew.newInstance(null), "PODCAST");
                        return true;

                    case 3:
                        openFragment(EPGFragment.newInstance(null), "EPG");
                        return true;

                    // Positions outside 0..3 fall back to home but return false.
                    default:
                        openFragment(HomeFragment.newInstance("", ""), "HOME");
                        return false;
                }
            }
        });

        // Runs last, after iv_avatar and the drawer are set, because the toolbar handler uses
        // both.
        enableBackButton1();
    }

    public InterstitialAd mInterstitialAd;

    /**
     * The loaded ad is shown at once from onAdLoaded; it is not kept for later.
     */
    private void showInterstitialAds() {
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();

        InterstitialAd.load(
                this,
                getResources().getString(R.string.adsUnitId_interstitial),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.i("AdMob", "onAdLoaded");
                        // The reference is cleared once the ad is dismissed or fails to show, so
                        // showInterstitial cannot show the same instance twice.
                        mInterstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when fullscreen content is dismissed.
                                        // Make sure to set your reference to null so you don't
                                        // show it a second time.
                                        mInterstitialAd = null;
                                        Log.d("TAG", "The ad was dismissed.");
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Called when fullscreen content failed to show.
                                        // Make sure to set your reference to null so you don't
                                        // show it a second time.
                                        mInterstitialAd = null;
                                        Log.d("TAG", "The ad failed to show.");
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when fullscreen content is shown.
                                        Log.d("TAG", "The ad was shown.");
                                    }
                                });

                        showInterstitial();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.d("AdMob", loadAdError.toString());
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * This is a no-op until a load has succeeded.
     */
    private void showInterstitial() {
        // Show the ad if it's ready.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        }
    }

    private void showPopup() {
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();

        // Create an ad.
        AdManagerAdView adView = new AdManagerAdView(this);
        // The AdSize is a fixed 320 x 250.
        adView.setAdSizes(new AdSize(320, 250));

        adView.setAdUnitId(getResources().getString(R.string.adsUnitId_interstitial));

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The dialog is built only after a successful load, so a failed request shows no
                // popup at all.
                final Dialog builder = new Dialog(MainActivity.this);
                builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
                builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                    }
                });

                builder.setContentView(R.layout.layout_ads_popup);

                ImageView iv = builder.findViewById(R.id.iv_ads);
                iv.setVisibility(View.GONE);
                ImageButton ib_dismiss = builder.findViewById(R.id.ib_dismiss);
                RelativeLayout rl_ads_container = builder.findViewById(R.id.rl_ads_container);
                // The loaded view is placed in the dialog container; the static image in that
                // layout stays hidden.
                rl_ads_container.addView(adView);

                ib_dismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                    }
                });

                builder.show();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                // Code to be executed when an ad request fails.
                super.onAdFailedToLoad(errorCode);
                Log.d("ADMOB", "onAdFailedToLoad: " + errorCode.getMessage());
            }
        });

        adView.loadAd(adRequest);
    }

    /**
     * Does nothing if there is no action bar or toolbar.
     */
    public void enableBackButton1() {
        if (getSupportActionBar() == null || toolbar == null)
            return;

        // Enable the Up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the player and playlist fragments the toolbar button acts as Back. On every
                // other fragment it toggles the drawer.
                if (!(getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof VideoPlayerFragment)
                        && !(getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof PodcastPlayerFragment)
                        && !(getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof ViewAllPlaylistFragment)
                        && !(getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof RadioPlayerFragment)) {
                    if (drawer.isDrawerOpen(GravityCompat.START)) {
                        drawer.close();
                    } else {
                        drawer.open();

                        if (iv_avatar != null) {
                            // The avatar is reloaded each time the drawer opens, so a new avatar
                            // chosen elsewhere appears without rebuilding the header. An empty
                            // path hides the avatar.
                            String userimgpath = tinyDB.getString("TINY_USER_AVATAR_PATH");

                            Log.d("userimgpath", "setupViews: " + userimgpath);

                            if (!userimgpath.equals("")) {
                                iv_avatar.setVisibility(View.VISIBLE);
                                // Both disk and memory caching are skipped, so a new image stored
                                // under the same path is always fetched again.
                                Glide.with(MainActivity.this)
                                        .load("https://rtm-images.glueapi.io/320x0/" + userimgpath)
                                        .circleCrop()
                                        .placeholder(getResources().getDrawable(R.drawable.account))
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .skipMemoryCache(true)
                                        .into(iv_avatar);
                            } else {
                                iv_avatar.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    onBackPressed();
                }
            }
        });
    }

    /**
     * type is 1 live, 2 radio, 3 VOD or 4 podcast; any other value opens home. Only types 3 and 4
     * and the default move the bottom-bar selection; live and radio leave it unchanged.
     */
    public void selectFragment(int type, int menuID, DataHeader dataHeader, String filterValue) {
        switch (type) {
            case 1: // Live
                openFragment(LiveVideoPlayerFragment.instance(this, dataHeader), "livevideoplayer");
                break;
            case 2: // radio
                openFragment(RadioPlayerFragment.instance(this, dataHeader), "radio");
                break;
            case 3: // vod
                bnv_main.setCurrentItem(1);
                openFragment(VODFragment.newInstance(dataHeader), "VOD");
                break;
            case 4: // PODCAST
                bnv_main.setCurrentItem(2);
                openFragment(PodCastFragmentNew.newInstance(dataHeader), "PODCAST");
                break;
            default:
                bnv_main.setCurrentItem(0);
                openFragment(HomeFragment.newInstance("", ""), "HOME");
                break;
        }
    }

    @Override
    protected void goToHomeFragent() {
        bnv_main.setCurrentItem(0);
        openFragment(HomeFragment.newInstance("", ""), "HOME");
    }

    /**
     * replace() drops whatever the container held, and addToBackStack lets Back restore it. A new
     * entry is pushed even when the same screen is opened again.
     */
    public void openFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_container, fragment, tag);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1111) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The extra "data" must hold a serializable DataHeader. A missing extra, a
                    // null value or a result other than RESULT_OK is ignored.
                    DataHeader dataHeader = (DataHeader) data.getSerializableExtra("data");
                    if (dataHeader != null) {
                        // Schema 2001 opens the live player. Every other schema value goes to the
                        // VOD tab.
                        if (dataHeader.getIdSchema() == 2001) { // Live
                            selectFragment(1, 0, dataHeader, "");
                        } else { // VOD
                            selectFragment(3, 0, dataHeader, "");
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // If the NavController cannot go up, for example at a top-level destination, the
        // superclass handles the event.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        return NavigationUI.navigateUp(navController, mAppBarConfiguration)
                || super.onSupportNavigateUp();
    }
}
