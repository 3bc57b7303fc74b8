// Stand-in for the video player SDK API as this app calls it (the real SDK is served by no registry): the view that shows a Player (a black frame: nothing is rendered).
package com.bitmovin.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bitmovin.player.api.Player;
import com.bitmovin.player.api.PlayerBuilder;
import com.bitmovin.player.api.ui.FullscreenHandler;
import com.bitmovin.player.api.ui.PlayerViewConfig;
import com.bitmovin.player.ui.CustomMessageHandler;

/**
 * Holds a {@link Player}, forwards its lifecycle to the {@link FullscreenHandler} and asks the
 * handler to leave fullscreen. The video area is a plain black frame.
 */
public class PlayerView extends FrameLayout {

    private final Player player;
    private final PlayerViewConfig config;
    private CustomMessageHandler customMessageHandler;
    private FullscreenHandler fullscreenHandler;
    private boolean fullscreen;

    /** Inflated from XML: the view makes its own player. */
    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.player = new PlayerBuilder(context).build();
        this.config = new PlayerViewConfig.Builder().build();
        setBackgroundColor(Color.BLACK);
    }

    public PlayerView(Context context, Player player, PlayerViewConfig config) {
        super(context);
        this.player = player;
        this.config = config;
        setBackgroundColor(Color.BLACK);
    }

    public Player getPlayer() {
        return player;
    }

    public void setCustomMessageHandler(CustomMessageHandler customMessageHandler) {
        this.customMessageHandler = customMessageHandler;
    }

    public void setFullscreenHandler(FullscreenHandler fullscreenHandler) {
        this.fullscreenHandler = fullscreenHandler;
    }

    public boolean isFullscreen() {
        return fullscreenHandler != null ? fullscreenHandler.isFullscreen() : fullscreen;
    }

    /** Enters fullscreen (the handler does the work), as the player's fullscreen button does. */
    public void enterFullscreen() {
        if (isFullscreen()) {
            return;
        }
        fullscreen = true;
        if (fullscreenHandler != null) {
            fullscreenHandler.onFullscreenRequested();
        }
    }

    /** Leaves fullscreen (the handler does the work); nothing happens when not fullscreen. */
    public void exitFullscreen() {
        if (!isFullscreen()) {
            return;
        }
        fullscreen = false;
        if (fullscreenHandler != null) {
            fullscreenHandler.onFullscreenExitRequested();
        }
    }

    public void onStart() {
    }

    public void onResume() {
        if (fullscreenHandler != null) {
            fullscreenHandler.onResume();
        }
    }

    public void onPause() {
        if (fullscreenHandler != null) {
            fullscreenHandler.onPause();
        }
    }

    public void onStop() {
    }

    public void onDestroy() {
        if (fullscreenHandler != null) {
            fullscreenHandler.onDestroy();
        }
    }
}
