package my.gov.jalbemex.mobile.utils;

import android.content.Intent;
import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.util.Assertions;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries a playlist of MediaItems in an Intent's extras and reads it back. Each item keeps its
 * uri, mime type and title; anything else on an item (ads, DRM, clipping) is not carried.
 */
public class IntentUtil {

    /**
     * Set by addToIntent for a single item; its extras have no index suffix.
     */
    private static final String ACTION_VIEW = "com.google.android.exoplayer.demo.action.VIEW";
    /**
     * Set by addToIntent for two or more items; item i's extras end in "_" + i.
     */
    private static final String ACTION_VIEW_LIST = "com.google.android.exoplayer.demo.action.VIEW_LIST";

    private static final String URI_EXTRA = "uri";
    private static final String MIME_TYPE_EXTRA = "mime_type";
    private static final String TITLE_EXTRA = "title";

    private IntentUtil() {
    }

    /**
     * Sets the intent's action from the number of items, VIEW for one and VIEW_LIST for more, and
     * writes every item's extras. The list must not be empty and every item must have a uri.
     */
    public static void addToIntent(List<MediaItem> mediaItems, Intent intent) {
        Assertions.checkArgument(!mediaItems.isEmpty());
        if (mediaItems.size() == 1) {
            intent.setAction(ACTION_VIEW);
            addItemToIntent(mediaItems.get(0), intent, /* extrasKeySuffix= */ "");
        } else {
            intent.setAction(ACTION_VIEW_LIST);
            for (int i = 0; i < mediaItems.size(); i++) {
                addItemToIntent(mediaItems.get(i), intent, /* extrasKeySuffix= */ "_" + i);
            }
        }
    }

    /**
     * The items written by addToIntent, in the same order. A VIEW_LIST intent is read from index
     * 0 up to the first index without a uri; any other intent is read as one item, and throws
     * when it has no uri.
     */
    public static List<MediaItem> createMediaItemsFromIntent(Intent intent) {
        List<MediaItem> mediaItems = new ArrayList<>();
        if (ACTION_VIEW_LIST.equals(intent.getAction())) {
            int index = 0;
            while (intent.hasExtra(URI_EXTRA + "_" + index)) {
                mediaItems.add(createMediaItemFromIntent(intent, /* extrasKeySuffix= */ "_" + index));
                index++;
            }
        } else {
            mediaItems.add(createMediaItemFromIntent(intent, /* extrasKeySuffix= */ ""));
        }
        return mediaItems;
    }

    private static void addItemToIntent(MediaItem mediaItem, Intent intent, String extrasKeySuffix) {
        MediaItem.PlaybackProperties playbackProperties =
                Assertions.checkNotNull(mediaItem.playbackProperties);
        intent.putExtra(URI_EXTRA + extrasKeySuffix, playbackProperties.uri.toString());
        if (playbackProperties.mimeType != null) {
            intent.putExtra(MIME_TYPE_EXTRA + extrasKeySuffix, playbackProperties.mimeType);
        }
        if (mediaItem.mediaMetadata.title != null) {
            intent.putExtra(TITLE_EXTRA + extrasKeySuffix, mediaItem.mediaMetadata.title.toString());
        }
    }

    private static MediaItem createMediaItemFromIntent(Intent intent, String extrasKeySuffix) {
        String uri = Assertions.checkNotNull(intent.getStringExtra(URI_EXTRA + extrasKeySuffix));
        MediaItem.Builder builder = new MediaItem.Builder()
                .setUri(Uri.parse(uri))
                // A missing mime type stays null, and the player infers the type from the uri.
                .setMimeType(intent.getStringExtra(MIME_TYPE_EXTRA + extrasKeySuffix));

        String title = intent.getStringExtra(TITLE_EXTRA + extrasKeySuffix);
        if (title != null) {
            builder.setMediaMetadata(new MediaMetadata.Builder().setTitle(title).build());
        }
        return builder.build();
    }
}
