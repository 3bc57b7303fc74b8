/*
 * Serves as the shared base for the app's screens. onCreate inflates the subclass layout, binds
 * views with ButterKnife, starts analytics, ads and the cast context, then calls initViews and
 * setupViews in that order. When the layout has a toolbar, it loads a scrolling ticker text and
 * installs the toolbar as the action bar. For MainActivity it watches the fragment back stack to
 * swap the navigation icon and show or hide the toolbar and rl_container, and onBackPressed picks
 * among popping, going home, leaving player fullscreen or asking to exit. Rx subscriptions
 * registered through addDispose are disposed in onDestroy.
 */
package my.gov.jalbemex.mobile.v_activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.bitmovin.player.casting.BitmovinCastManager;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.RTMKlikApp;
import my.gov.jalbemex.mobile.dbhelper.UserController;
import my.gov.jalbemex.mobile.models.DataHeader;
import my.gov.jalbemex.mobile.models.Response;
import my.gov.jalbemex.mobile.services.APIBaseController;
import my.gov.jalbemex.mobile.services.ServiceCaller;
import my.gov.jalbemex.mobile.utils.TinyDB;
import my.gov.jalbemex.mobile.v_fragments.BeritaFragment;
import my.gov.jalbemex.mobile.v_fragments.HomeFragment;
import my.gov.jalbemex.mobile.v_fragments.LiveTvFragment;
import my.gov.jalbemex.mobile.v_fragments.LiveVideoPlayerFragment;
import my.gov.jalbemex.mobile.v_fragments.PodCastFragmentNew;
import my.gov.jalbemex.mobile.v_fragments.PodcastPlayerFragment;
import my.gov.jalbemex.mobile.v_fragments.RadioFragmentNew;
import my.gov.jalbemex.mobile.v_fragments.VODFragment;
import my.gov.jalbemex.mobile.v_fragments.VideoPlayerFragment;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Holds the dialog from the latest showProgressDialog call so dismissProgressDialog can close
     * it; calling show twice replaces the reference and only the newer dialog can be dismissed
     * here.
     */
    ProgressDialog progressDialog;
    /**
     * Recreated on every onResume, so it always refers to the newest receiver object.
     */
    BroadcastReceiver mBroadcastReceiver;
    /**
     * Every binding in this class is looked up as optional, so any of these view fields can be
     * null when a subclass layout lacks that id; methods that touch them check for null or assume
     * the view exists.
     */
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_marquee)
    public TextView tv_marquee;
    @BindView(R.id.rl_container)
    protected RelativeLayout rl_container;
    @BindView(R.id.ll_error_main_container)
    protected LinearLayout ll_error_main_container;
    @BindView(R.id.iv_error_icon)
    protected ImageView iv_error_icon;
    @BindView(R.id.tv_error_msg)
    protected TextView tv_error_msg;
    @BindView(R.id.btn_refresh_on_error)
    protected TextView tv_btn_refresh_on_error;

    /**
     * Set by the app component inside the constructor, so it is available before onCreate runs.
     */
    @Inject
    TinyDB tinyDB;

    /**
     * Created lazily by the first addDispose call; it stays null if nothing is ever registered.
     */
    private List<Disposable> disposables;

    public Resources resources;
    @BindView(R.id.rl_btn_search)
    protected RelativeLayout rl_btn_search;

    @BindView(R.id.ll_live_tv)
    public LinearLayout ll_live_tv;
    @BindView(R.id.tv_live_tv)
    public TextView tv_live_tv;

    @BindView(R.id.ll_radio)
    public LinearLayout ll_radio;
    @BindView(R.id.tv_radio)
    public TextView tv_radio;

    @BindView(R.id.ll_berita)
    public LinearLayout ll_berita;
    @BindView(R.id.tv_berita)
    public TextView tv_berita;

    private String crawlertext="";

    /**
     * Injection happens at construction time rather than in onCreate, so injected fields are ready
     * for every lifecycle callback, including ones a subclass overrides.
     */
    public BaseActivity() {
        RTMKlikApp.getAppComponent().inject(this);
    }

    /**
     * Requests content with fixed arguments and registers the returned subscription through
     * addDispose, so onDestroy cancels it and the callback cannot update the marquee after the
     * screen is gone.
     */
    private void getCrawlerText(){
        addDispose(ServiceCaller.getInstance(this).getContentField("2015", "group", "773", new APIBaseController.APICallback<Response, String>() {
            @Override
            public void success(Response response) {

                StringBuilder builder = new StringBuilder();
                // Each title is followed by four tabs as spacing, e.g. titles "A" and "B" give
                // "A\t\t\t\tB\t\t\t\t". A null or empty response leaves the builder empty, which
                // clears the marquee.
                if(response!=null && response.getData()!=null && response.getData().size()>0){

                    for(DataHeader data : response.getData()){
                        builder.append(data.getData().getTitle()+"\t\t\t\t");
                    }
                }

                if(tv_marquee!=null){
                    tv_marquee.setText(builder.toString());
                    // A TextView marquee only scrolls while the view is selected or focused, so
                    // selecting it starts the animation without taking focus.
                    tv_marquee.setSelected(true);
                }

            }

            // Failures are ignored, so the marquee keeps whatever text it already had.
            @Override
            public void error(String err) {

            }
        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, because binding searches the
        // inflated view tree for the annotated ids.
        setContentView(getLayoutID());
        ButterKnife.bind(this);
        resources = getResources();
        // trackEvent and trackScreen use this instance, so they can only be called after onCreate
        // has reached this point.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The completion callback only logs each adapter's status; nothing waits for ads
        // initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.d("ADSRES", "onInitializationComplete: "+initializationStatus.getAdapterStatusMap());
            }
        });
        // Points the cast manager at this activity each time a screen is created, so casting uses
        // the screen currently being built.
        BitmovinCastManager.getInstance().updateContext(this);
        // Runs after binding so subclasses can use the bound fields, but before the action bar is
        // set, so action-bar calls belong in setupViews.
        initViews();
        if (toolbar != null) {
            // The ticker request is only made for layouts that contain a toolbar.
            getCrawlerText();
            if (toolbar != null) {
                setSupportActionBar(toolbar);
            }
        }

        // Receives the saved state so subclasses can restore their fragments or views after
        // recreation.
        setupViews(savedInstanceState);

        // Only MainActivity gets this listener. It runs after every back-stack change and reads
        // whichever fragment is then in main_container.
        if (this instanceof MainActivity)
            getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
                @Override
                public void onBackStackChanged() {
                    Fragment mFragment = getSupportFragmentManager().findFragmentById(R.id.main_container);
                    if (mFragment != null) {

                        // Top-level sections and the live player show the hamburger icon; any
                        // other non-null fragment shows the back icon.
                        if (mFragment instanceof HomeFragment
                                || mFragment instanceof LiveTvFragment
                                || mFragment instanceof RadioFragmentNew
                                || mFragment instanceof VODFragment
                                || mFragment instanceof PodCastFragmentNew
                                || mFragment instanceof BeritaFragment
                                || mFragment instanceof LiveVideoPlayerFragment
                        ) {
                            toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_hamburger));
                        } else {
                            toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back));
                        }
                    }
                    // instanceof is false for null, so an empty container leaves rl_container
                    // visible and the toolbar shown.
                    if (mFragment instanceof  ViewAllPlaylistFragment) {
                        rl_container.setVisibility(View.GONE);
                    } else {
                        rl_container.setVisibility(View.VISIBLE);
                    }

                    // The podcast list hides the whole toolbar; every other fragment brings it
                    // back.
                    if (mFragment instanceof PodCastFragmentNew) {
                        toolbar.setVisibility(View.GONE);
                    } else {
                        toolbar.setVisibility(View.VISIBLE);
                    }
                }
            });

    }

    /**
     * Layout resource that onCreate inflates before binding; it decides which optional views
     * exist.
     */
    protected abstract int getLayoutID();

    protected abstract void initViews();

    protected abstract void setupViews(Bundle savedInstanceState);

    /**
     * Does nothing unless both the action bar and toolbar exist. In MainActivity the click
     * listener ignores taps, so that screen's navigation button must be handled elsewhere; other
     * screens go back.
     */
    public void enableBackButton() {
        if (getSupportActionBar() != null && toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!(BaseActivity.this instanceof MainActivity)) {
                        onBackPressed();
                    }
                }
            });
        }
    }

    /**
     * Silently ignored unless rl_container, toolbar and the action bar are all present; the bold
     * font style is reapplied on every call.
     */
    public void setToolbarTitle(String title) {
        if (rl_container != null && toolbar != null) {
            if(getSupportActionBar() != null) {
                toolbar.setTitleTextAppearance(this, R.style.FontBold);
                toolbar.setTitle(title);
            }
        }
    }

    /**
     * Player and playlist fragments get the back icon; everything else, including an empty
     * container, gets the hamburger. The toolbar must be bound, since it is not null-checked.
     */
    public void setNavigationIcon(){
        Fragment mFragment = getSupportFragmentManager().findFragmentById(R.id.main_container);
        if(mFragment instanceof VideoPlayerFragment || mFragment instanceof PodcastPlayerFragment || mFragment instanceof LiveVideoPlayerFragment || mFragment instanceof ViewAllPlaylistFragment ){
            toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back));
        }else{
            toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_hamburger));
        }
    }

    /**
     * Despite its name, this keeps the toolbar, enables the up affordance and routes navigation
     * taps to onBackPressed on every screen, without changing the icon.
     */
    public void disableToolbar() {
        if (getSupportActionBar() != null && toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * The error container and message view must exist in the layout. An icon id of 0 or less keeps
     * the current icon.
     */
    public void showErrorLayout(String errorMsg, int errorIconResId) {
        ll_error_main_container.setVisibility(View.VISIBLE);
        tv_error_msg.setText(errorMsg);
        if (iv_error_icon != null && errorIconResId > 0)
            iv_error_icon.setImageResource(errorIconResId);
    }

    public void hideErrorLayout() {
        ll_error_main_container.setVisibility(View.GONE);
    }

    /**
     * The listed screens get no toolbar menu. All others inflate the search, more and account menu
     * and attach the cast button to media_route_menu_item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if(this instanceof MainActivity
                || this instanceof MoreActivity
                || this instanceof MoreInfoActivity
                || this instanceof TermOfUseActivity
                || this instanceof FAQActivity
                || this instanceof FeedbackActivity
                || this instanceof ProfileActivity
                || this instanceof RegisterActivity
                || this instanceof SearchActivity){
            //do not show search icon, more icon.
        }else {
            getMenuInflater().inflate(R.menu.toolbar_menu, menu);
            CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.media_route_menu_item);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Optional
    @OnClick(R.id.rl_btn_search)
    protected void onSearchClicked(){
        startActivityForResult(new Intent(this, SearchActivity.class), 1111);
    }


    /**
     * The account item opens sign-in when no user is stored and the profile otherwise. Both use
     * request code 8888, so the caller must check state rather than the code to tell them apart.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_search) {
            startActivityForResult(new Intent(this, SearchActivity.class), 1111);
            return true;
        }
        if (item.getItemId() == R.id.menu_more) {
            MoreActivity.instance(this);
            return true;
        }
        if (item.getItemId() == R.id.menu_account) {
            if(UserController.getmInstance(this).getUser()==null) {
                startActivityForResult(new Intent(this, SignInMethodActivity.class), 8888);
            }else{
                startActivityForResult(new Intent(this, ProfileActivity.class), 8888);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Null disposables are dropped, so a call that returns null can be passed straight in.
     */
    public void addDispose(Disposable disposable) {
        if (disposables == null)
            disposables = new ArrayList<>();
        if (disposable != null)
            disposables.add(disposable);
    }

    /**
     * Called from onDestroy; entries that are already disposed are skipped.
     */
    protected void dispose() {
        if (disposables != null) {
            for (Disposable d : disposables) {
                if (!d.isDisposed()) d.dispose();
            }
        }
    }

    /**
     * The dialog cannot be cancelled by the user, so every path that shows it must reach
     * dismissProgressDialog.
     */
    protected void showProgressDialog(Activity context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * Empty hook that subclasses can override; nothing in this class calls it.
     */
    protected void currentFragmentSelected(Fragment fragment) {
    }

    /**
     * Empty by default. onBackPressed calls it after clearing the whole back stack, so
     * MainActivity's override decides what appears next.
     */
    protected void goToHomeFragent(){

    }

    /**
     * Uses the focused view's window token. When nothing has focus, a new detached View is used so
     * the call still has a view to read from.
     */
    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * Receives showAlertBox events. onNegativeBtnClicked fires only when the negative button was
     * enabled, and onCancel fires for back press or an outside tap.
     */
    public interface BaseActivityInterface {
        void onPositiveBtnClicked(DialogInterface dialogInterface);

        void onNegativeBtnClicked(DialogInterface dialogInterface);

        void onCancel(DialogInterface dialogInterface);
    }

    /**
     * callback must be non-null, because every listener calls it without a check. The dialog is
     * cancelable, so dismissing it without a button reaches onCancel.
     */
    public void showAlertBox(String title, String msg, boolean isNegativeBtnEnabled, final BaseActivityInterface callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title)
                .setCancelable(true)
                .setMessage(msg)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        callback.onPositiveBtnClicked(dialog);
                    }
                });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onCancel(dialog);
            }
        });
        if (isNegativeBtnEnabled)
            builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    callback.onNegativeBtnClicked(dialog);
                }
            });
        builder.setIcon(android.R.drawable.ic_dialog_info).show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver object is built on each resume and replaces the previous reference.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // "notification" broadcasts are accepted but not acted on
                String action = intent.getAction();
                switch (action) {
                    case "notification":
                        break;
                }
            }
        };
        IntentFilter iff= new IntentFilter("notification");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here stops pending requests such as the ticker load from calling back into
        // views that are being destroyed.
        dispose();
    }

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Logs a SELECT_CONTENT event with the given id and name; the content type is always "image",
     * whatever the item is.
     */
    public void trackEvent(String eventId, String eventName){
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, eventId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, eventName);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }


    public void trackScreen(String screenName){
        mFirebaseAnalytics.setCurrentScreen(this, screenName, null /* class override */);
    }

    public void changeStatusBarColor(){
        // Lets the layout extend under the status bar while keeping stable insets, so content is
        // drawn behind the bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
// finally change the color
        window.setStatusBarColor(0);
    }


    /**
     * In MainActivity, the home fragment asks to exit. With more than one back-stack entry,
     * section fragments clear the stack and go home, while players leave fullscreen first. For
     * example, a radio fragment with three entries pops all of them and calls goToHomeFragent.
     * With one or zero entries, only the home fragment leads anywhere, so back does nothing
     * elsewhere.
     */
    @Override
    public void onBackPressed() {
        if(this instanceof MainActivity){
            Fragment mFragment = getSupportFragmentManager().findFragmentById(R.id.main_container);
            if(mFragment instanceof HomeFragment){
                exitApp();
            }else{
                if(getSupportFragmentManager().getBackStackEntryCount()>1){
                    if(getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof HomeFragment) {
                        exitApp();
                    }else if(getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof RadioFragmentNew
                            || getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof VODFragment
                            || getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof PodCastFragmentNew
                            || getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof BeritaFragment){
                        // Pops every entry, inclusive of the bottom one, so the section does not
                        // return to an earlier sub-screen; goToHomeFragent then decides what is
                        // shown.
                        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        goToHomeFragent();
                    }else if(getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof VideoPlayerFragment){
                        VideoPlayerFragment videoPlayerFragment = (VideoPlayerFragment) getSupportFragmentManager().findFragmentById(R.id.main_container);
                        if(videoPlayerFragment!=null){
                            //checking the player view is exist or not
                            if(videoPlayerFragment.getPlayerView()!=null){
                                // A fullscreen player consumes the first back press to leave
                                // fullscreen; the second press pops the fragment.
                                if (videoPlayerFragment.getPlayerView().isFullscreen()){
                                    videoPlayerFragment.getPlayerView().exitFullscreen();
                                }else {
                                    getSupportFragmentManager().popBackStack();
                                }
                            }else{
                                //checking the player view when it's not exist. just pop fragment
                                getSupportFragmentManager().popBackStack();
                            }
                        }else{
                            getSupportFragmentManager().popBackStack();
                        }
                    }else if(getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof LiveVideoPlayerFragment){
                        LiveVideoPlayerFragment liveVideoPlayerFragment = (LiveVideoPlayerFragment) getSupportFragmentManager().findFragmentById(R.id.main_container);
                        if(liveVideoPlayerFragment!=null){
                            //checking the player view is exist or not
                            if(liveVideoPlayerFragment.getPlayerView()!=null){
                                if (liveVideoPlayerFragment.getPlayerView().isFullscreen()){
                                    liveVideoPlayerFragment.getPlayerView().exitFullscreen();
                                }else {
                                    // Unlike the on-demand player, leaving the live player clears
                                    // the whole stack and returns home instead of popping one
                                    // entry.
                                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                    goToHomeFragent();
                                }
                            }else{
                                //checking the player view when it's not exist. just pop fragment
                                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                goToHomeFragent();
                            }
                        }else{
                            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            goToHomeFragent();
                        }
                    }else{
                        getSupportFragmentManager().popBackStack();
                    }
                }else{
                    checkIsHomeFragmentBeforeExitApp();
                }
            }
        }else{
            // Other activities pop one fragment while more than one entry remains; with one or
            // none, the default behaviour finishes the activity.
            if(getSupportFragmentManager().getBackStackEntryCount()>1){
                getSupportFragmentManager().popBackStack();
            }else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Reached when the back stack holds one entry or none; any fragment other than home leaves the
     * press unhandled.
     */
    private void checkIsHomeFragmentBeforeExitApp(){
        Fragment mFragment = getSupportFragmentManager().findFragmentById(R.id.main_container);
        if(mFragment instanceof HomeFragment){
            exitApp();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the view-inflation interceptors apply to every view this
        // activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    /**
     * The dialog cannot be cancelled, so the user must pick yes or no.
     */
    public void exitApp(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirmation")
                .setMessage("Are you sure to close this app?")
                .setCancelable(false)
                .setPositiveButton(getResources().getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Finishes every activity in this task, then ends the process, so no
                        // screen survives in memory.
                        finishAffinity();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                })
                .setNegativeButton(getResources().getString(android.R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
