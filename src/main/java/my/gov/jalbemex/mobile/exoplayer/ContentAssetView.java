package my.gov.jalbemex.mobile.exoplayer;

/**
 * The content-asset-view response: the content picked, the asset to play for it, the saved
 * position and the play token the journal reports carry. Filled only by Gson, so every field is
 * null (or 0) until a response is parsed, as in the empty instance the players start with.
 */
public class ContentAssetView {
    private Asset asset;
    private Content content;
    /**
     * Saved playback position in whole seconds.
     */
    private Integer position;
    private String playToken;

    public Asset getAsset() {
        return asset;
    }

    public Content getContent() {
        return content;
    }

    public Integer getPosition() {
        return position;
    }

    public String getPlayToken() {
        return playToken;
    }

    /**
     * The playable file. hlsManifestPath is the URL handed to the player, and fileType is the
     * extension hint ExoPlayer uses to infer the stream type.
     */
    public static class Asset {
        private Integer id;
        private String uuid;
        private String hlsManifestPath;
        private String fileType;
        /**
         * Length in seconds. A Double, so fractional durations parse as well as whole ones.
         */
        private Double duration;

        public Integer getId() {
            return id;
        }

        public String getUuid() {
            return uuid;
        }

        public String getHlsManifestPath() {
            return hlsManifestPath;
        }

        public String getFileType() {
            return fileType;
        }

        public Double getDuration() {
            return duration;
        }
    }

    /**
     * The content entry the asset belongs to. isLiveAsset is an int, not a boolean, and reads 0
     * when absent.
     */
    public static class Content {
        private Integer id;
        private String title;
        private String longtitle;
        private String schemaName;
        private Integer idSchema;
        private int isLiveAsset;

        public Integer getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getLongtitle() {
            return longtitle;
        }

        public String getSchemaName() {
            return schemaName;
        }

        public Integer getIdSchema() {
            return idSchema;
        }

        public int getIsLiveAsset() {
            return isLiveAsset;
        }
    }
}
