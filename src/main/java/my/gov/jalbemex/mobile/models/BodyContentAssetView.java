/*
 * Mutable record of a content id, video quality, source and manifest marker. idContent is a boxed
 * Integer and may be null; isManifest is a String rather than a boolean and has a setter but no
 * getter.
 */
package my.gov.jalbemex.mobile.models;

public class BodyContentAssetView {
    private Integer idContent;
    private String videoQuality;
    private String source;
    private String isManifest;

    public Integer getIdContent() {
        return idContent;
    }

    public void setIdContent(Integer idContent) {
        this.idContent = idContent;
    }

    public String getVideoQuality() {
        return videoQuality;
    }

    public void setVideoQuality(String videoQuality) {
        this.videoQuality = videoQuality;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setIsManifest(String isManifest) {
        this.isManifest = isManifest;
    }
}
