/*
 * Bundles five image references (thumbnail, feature, title, header, poster); each is null until
 * set and each has a getter and a setter.
 */
package my.gov.jalbemex.mobile.models;

import java.io.Serializable;

public class Images implements Serializable {
    private Thumbnail thumbnail;
    private Feature feature;
    /**
     * This is the top-level Title class, not the nested ResponseEPG.Title that carries only a
     * path.
     */
    private Title title;
    private Header header;
    private Poster poster;

    public Thumbnail getThumbnail() {
        return thumbnail;
    }

    public Feature getFeature() {
        return feature;
    }

    public Title getTitle() {
        return title;
    }

    public Header getHeader() {
        return header;
    }

    public Poster getPoster() {
        return poster;
    }

    public void setThumbnail(Thumbnail thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setFeature(Feature feature) {
        this.feature = feature;
    }

    public void setTitle(Title title) {
        this.title = title;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public void setPoster(Poster poster) {
        this.poster = poster;
    }
}
