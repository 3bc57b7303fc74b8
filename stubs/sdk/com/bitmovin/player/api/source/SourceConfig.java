// Stand-in for the video player SDK API as this app calls it (the real SDK is served by no registry): a source's URL, type, title, poster, options and labels.
package com.bitmovin.player.api.source;

import com.bitmovin.player.api.media.LabelingConfig;

public class SourceConfig {

    private final String url;
    private final SourceType type;
    private String title;
    private String posterImage;
    private boolean posterPersistent;
    private SourceOptions options = new SourceOptions();
    private LabelingConfig labelingConfig = new LabelingConfig();

    public SourceConfig(String url, SourceType type) {
        this.url = url;
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getPosterImage() {
        return posterImage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPosterImage(String url, boolean keepPersistent) {
        this.posterImage = url;
        this.posterPersistent = keepPersistent;
    }

    public void setOptions(SourceOptions options) {
        this.options = options;
    }

    public SourceOptions getOptions() {
        return options;
    }

    public void setLabelingConfig(LabelingConfig labelingConfig) {
        this.labelingConfig = labelingConfig;
    }
}
