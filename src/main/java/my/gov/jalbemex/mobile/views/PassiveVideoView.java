package my.gov.jalbemex.mobile.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import my.gov.jalbemex.mobile.R;

/**
 * Plays one raw video once, with no controls, and reports when it is over. The video is the
 * "video" attribute, raw/rtmklikintro by default. "loadingImage" covers the view until the video
 * is ready and "fallbackImage" replaces it when it cannot be played. A failed playback is reported
 * as finished too, so the screen showing it always moves on.
 */
public class PassiveVideoView extends FrameLayout {
    private static final String TAG = "PassiveVideoView";

    private final VideoView videoView;
    private final ImageView imageView;

    private int videoResId;
    private Drawable loadingImage;
    private Drawable fallbackImage;

    private PassiveVideoInterface passiveVideoInterface;
    /**
     * Set once playback has ended or failed. It is kept so an interface set afterwards still
     * hears about it.
     */
    private boolean finished = false;
    private boolean finishReported = false;

    /**
     * Told once, when the video has played to its end or could not be played.
     */
    public interface PassiveVideoInterface {
        void onCompletePlay();
    }

    public PassiveVideoView(Context context) {
        this(context, null);
    }

    public PassiveVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PassiveVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PassiveVideoView, defStyleAttr, 0);
        videoResId = typedArray.getResourceId(R.styleable.PassiveVideoView_video, R.raw.rtmklikintro);
        loadingImage = typedArray.getDrawable(R.styleable.PassiveVideoView_loadingImage);
        fallbackImage = typedArray.getDrawable(R.styleable.PassiveVideoView_fallbackImage);
        typedArray.recycle();

        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        // Drawn over the video, so it hides the empty surface until the first frame is ready.
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showImage(loadingImage);
    }

    /**
     * Points the view at its video inside the activity's package and hooks up the player's
     * callbacks. Call it before start().
     */
    public void onCreate(Activity activity) {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                showImage(null);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                finish();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                Log.w(TAG, "onError: what=" + what + " extra=" + extra);
                showImage(fallbackImage);
                finish();
                // Handled here, so VideoView shows no dialog of its own.
                return true;
            }
        });
        videoView.setVideoURI(Uri.parse("android.resource://" + activity.getPackageName() + "/" + videoResId));
    }

    /**
     * Starts playback. VideoView begins as soon as its surface and the video are ready.
     */
    public void start() {
        videoView.start();
    }

    /**
     * When playback has already ended, the interface is told at once.
     */
    public void setPassiveVideoInterface(PassiveVideoInterface passiveVideoInterface) {
        this.passiveVideoInterface = passiveVideoInterface;
        if (finished) {
            reportFinished();
        }
    }

    private void finish() {
        finished = true;
        reportFinished();
    }

    private void reportFinished() {
        if (finishReported || passiveVideoInterface == null) {
            return;
        }
        finishReported = true;
        passiveVideoInterface.onCompletePlay();
    }

    /**
     * Shows the drawable over the video, or hides the cover when it is null.
     */
    private void showImage(Drawable drawable) {
        if (drawable == null) {
            imageView.setImageDrawable(null);
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setImageDrawable(drawable);
            imageView.setVisibility(View.VISIBLE);
        }
    }
}
