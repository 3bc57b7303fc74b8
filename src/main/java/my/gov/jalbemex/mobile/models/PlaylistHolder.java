package my.gov.jalbemex.mobile.models;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.util.Assertions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlaylistHolder {

    /**
     * Name of the playlist.
     */
    public final String title;

    /**
     * Immutable list of {@link MediaItem}s forming the playlist.
     */
    public final List<MediaItem> mediaItems;

    /**
     * Creates an instance.
     *
     * @param title Name of the playlist.
     * @param mediaItems Non-empty list of {@link MediaItem}s forming the playlist.
     */
    public PlaylistHolder(String title, List<MediaItem> mediaItems) {
        // Rejects an empty list with IllegalArgumentException; a null list throws
        // NullPointerException from isEmpty.
        Assertions.checkArgument(!mediaItems.isEmpty());
        this.title = title;
        // Copies first, so later changes to the caller's list do not reach this playlist.
        this.mediaItems = Collections.unmodifiableList(new ArrayList<>(mediaItems));
    }
}
