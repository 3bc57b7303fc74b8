package my.gov.jalbemex.mobile.models;

/**
 * Request body of reportAssetViewJournal.
 */
public class ReportAssetViewJournal {
    private Integer id;
    private Integer idContent;
    private String schemaName;
    private Integer idSchema;
    private Integer idUser;
    private String uuidAssetView;
    private String playToken;
    private String title;
    private int current;
    private int previous;
    private String event;
    private int durationSeconds;
    private int bitrate;
    private String bitrateMode;
    private String manifestType;
    private String audio;
    private String subtitle;
    private String dbLogging;
    private String site;
    private int isLiveAsset;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIdContent(Integer idContent) {
        this.idContent = idContent;
    }

    public void setSchemaName(String schemaName) {
        this.schemaName = schemaName;
    }

    public void setIdSchema(Integer idSchema) {
        this.idSchema = idSchema;
    }

    public void setIdUser(Integer idUser) {
        this.idUser = idUser;
    }

    public void setUuidAssetView(String uuidAssetView) {
        this.uuidAssetView = uuidAssetView;
    }

    public void setPlayToken(String playToken) {
        this.playToken = playToken;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setPrevious(int previous) {
        this.previous = previous;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setDurationSeconds(int durationSeconds) {
        this.durationSeconds = durationSeconds;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setBitrateMode(String bitrateMode) {
        this.bitrateMode = bitrateMode;
    }

    public void setManifestType(String manifestType) {
        this.manifestType = manifestType;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setDbLogging(String dbLogging) {
        this.dbLogging = dbLogging;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setIsLiveAsset(int isLiveAsset) {
        this.isLiveAsset = isLiveAsset;
    }
}
