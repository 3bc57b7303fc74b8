/*
 * Switches the player's screen between a normal and a fullscreen layout when the player asks for
 * it. A request stores the new state, posts the system UI flags to the decor view, then runs
 * UpdateLayoutRunnable on the main thread to hide or show the action bar, bottom navigation, top
 * menu and the player's siblings, set the orientation and resize the player. The isFullscreen
 * field is shared with the root view's insets listener, which drops system-bar padding while it is
 * true. The DataHeader given through setDataHeader decides whether schema 2020 content stays in
 * portrait.
 */
package my.gov.jalbemex.mobile.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.bitmovin.player.PlayerView;
import com.bitmovin.player.api.ui.FullscreenHandler;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import my.gov.jalbemex.mobile.R;
import my.gov.jalbemex.mobile.models.DataHeader;
import my.gov.jalbemex.mobile.views.RatioFrameLayout;

public class CustomFullscreenHandler implements FullscreenHandler {
    private Activity activity;
    private PlayerView playerView;
    private ActionBar actionBar;
    private AHBottomNavigation ahBottomNavigation;
    private LinearLayout ll_top_menu;
    private RatioFrameLayout fl_player_container;
    private View decorView;
    private boolean isFullscreen;
    private PlayerOrientationListener playerOrientationListener;
    private DataHeader dataHeader;

    public CustomFullscreenHandler(Activity activity, PlayerView playerView, ActionBar actionBar, AHBottomNavigation ahBottomNavigation,
                             LinearLayout ll_top_menu, RatioFrameLayout fl_player_container) {
        this.activity = activity;
        this.playerView = playerView;
        this.actionBar = actionBar;
        this.ahBottomNavigation = ahBottomNavigation;
        this.ll_top_menu = ll_top_menu;
        this.fl_player_container = fl_player_container;

        // The orientation listener is created disabled; onDestroy disables it again.
        this.decorView = activity.getWindow().getDecorView();
        this.playerOrientationListener = new PlayerOrientationListener(activity);
        playerOrientationListener.disable();

        View rootView = activity.findViewById(R.id.root);
        // While fullscreen the root gets no padding so content can reach under the bars; otherwise
        // it is padded by the system-bar insets. Returning CONSUMED stops the insets from reaching
        // child views.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            if (isFullscreen) {
                v.setPadding(0, 0, 0, 0);
            } else {
                Insets sysWindowInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(sysWindowInsets.left, sysWindowInsets.top, sysWindowInsets.right, sysWindowInsets.bottom);
            }

            return WindowInsetsCompat.CONSUMED;
        });
    }

    public void setDataHeader(DataHeader dataHeader) {
        this.dataHeader = dataHeader;
    }

    private void handleFullscreen(boolean fullscreen) {
        // The state is set before the UI changes so that any insets pass they cause already sees
        // the new value.
        this.isFullscreen = fullscreen;

        doSystemUiVisibility(fullscreen);
        doLayoutChanges(fullscreen);
    }

    private void doSystemUiVisibility(boolean fullscreen) {
        // Posting runs the flag change on the decor view's thread after its pending work,
        // whichever thread made the request.
        decorView.post(() -> {
            int flags = getSystemUiVisibilityFlags(fullscreen);
            decorView.setSystemUiVisibility(flags);
        });
    }

    private void doLayoutChanges(boolean fullscreen) {
        Looper mainLooper = Looper.getMainLooper();
        boolean isOnMainThread = Looper.myLooper() == mainLooper;
        // The cast needs the activity to be an AppCompatActivity; any other Activity throws
        // ClassCastException here.
        UpdateLayoutRunnable updateLayoutRunnable = new UpdateLayoutRunnable((AppCompatActivity) activity, fullscreen);

        // On the main thread the layout changes happen at once; from any other thread they are
        // posted to the main looper.
        if (isOnMainThread) {
            updateLayoutRunnable.run();
        } else {
            new Handler(mainLooper).post(updateLayoutRunnable);
        }
    }

    @Override
    public void onFullscreenRequested() {
        handleFullscreen(true);
    }

    @Override
    public void onFullscreenExitRequested() {
        handleFullscreen(false);
    }

    @Override
    public boolean isFullscreen() {
        return isFullscreen;
    }

    @Override
    public void onResume() {
        // Only the fullscreen flags are applied again on resume; in normal mode nothing is reset.
        if (isFullscreen) {
            doSystemUiVisibility(isFullscreen);
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        playerOrientationListener.disable();
    }

    /**
     * Fullscreen gives the five layout, hide and sticky-immersive flags ORed together. Otherwise
     * the result is 0, which clears every flag set earlier and brings the bars back.
     */
    public int getSystemUiVisibilityFlags(boolean fullscreen) {
        int flags = 0;
        if (fullscreen) {
            flags = FrameLayout.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | FrameLayout.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | FrameLayout.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | FrameLayout.SYSTEM_UI_FLAG_FULLSCREEN
                    | FrameLayout.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        return flags;
    }

    /**
     * Carries the activity and the target state. The views it changes come from the outer
     * handler's fields.
     */
    private class UpdateLayoutRunnable implements Runnable {
        private AppCompatActivity activity;
        private boolean fullscreen;

        private UpdateLayoutRunnable(AppCompatActivity activity, boolean fullscreen) {
            this.activity = activity;
            this.fullscreen = fullscreen;
        }

        @Override
        public void run() {
            // Each bar is null-checked, so a handler built without one of them skips it.
            if (actionBar != null) {
                if (fullscreen) {
                    actionBar.hide();
                } else {
                    actionBar.show();
                }
            }

            if (ahBottomNavigation != null) {
                if (fullscreen) {
                    ahBottomNavigation.setVisibility(View.GONE);
                } else {
                    ahBottomNavigation.setVisibility(View.VISIBLE);
                }
            }

            if (ll_top_menu != null) {
                if (fullscreen) {
                    ll_top_menu.setVisibility(View.GONE);
                } else {
                    ll_top_menu.setVisibility(View.VISIBLE);
                }
            }

            int playerHeight;
            if (fullscreen) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

                // Schema 2020 stays in portrait when going fullscreen
                if(dataHeader != null && dataHeader.getIdSchema().intValue() == 2020) {
                    playerHeight = Utils.getInstance().getVideoHeight(activity, true, fullscreen);
                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    playerHeight = Utils.getInstance().getVideoHeight(activity, false, fullscreen);
                }

                // The width always matches the parent and only the height comes from
                // getVideoHeight.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, playerHeight));
                playerView.setLayoutParams(params);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                // Leaving fullscreen always requests portrait, whatever the schema.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                if(dataHeader != null && dataHeader.getIdSchema().intValue() == 2020) {
                    playerHeight = Utils.getInstance().getVideoHeight(activity, true, fullscreen);
                } else {
                    playerHeight = Utils.getInstance().getVideoHeight(activity, false, fullscreen);
                }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, playerHeight));
                playerView.setLayoutParams(params);

            }

            if (playerView.getParent() instanceof ViewGroup) {
                ViewGroup playerViewParent = (ViewGroup) playerView.getParent();
                for (int viewIndex = 0; viewIndex < playerViewParent.getChildCount(); viewIndex++) {
                    View v = playerViewParent.getChildAt(viewIndex);

                    // With no container given, a new FrameLayout is built on each pass; it never
                    // equals a child, so then only the player itself stays visible while every
                    // sibling is hidden.
                    FrameLayout playerContainer = fl_player_container != null ? fl_player_container : new FrameLayout(activity);
                    if (v != playerView && v != playerContainer) {
                        v.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
                    }
                }
            }

        }
    }
}
