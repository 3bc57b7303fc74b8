/*
 * Collects the fields of one asset-view record: content, asset and schema ids, schema and site
 * names, a title, a dbLogging string, an isLiveAsset marker and a user id. Each field has a getter
 * and a setter, so callers build an instance step by step.
 */
package my.gov.jalbemex.mobile.models;

public class ReportAssetView {
    private Integer idContent;
    private Integer idAsset;
    private Integer idSchema;
    private String schema;
    private String site;
    private String title;
    private String dbLogging;
    /**
     * isLiveAsset is an int, not a boolean, so callers pass a number. It and idUser default to 0,
     * while the boxed ids above default to null.
     */
    private int isLiveAsset;
    private int idUser;

    public Integer getIdContent() {
        return idContent;
    }

    public void setIdContent(Integer idContent) {
        this.idContent = idContent;
    }

    public Integer getIdAsset() {
        return idAsset;
    }

    public void setIdAsset(Integer idAsset) {
        this.idAsset = idAsset;
    }

    public Integer getIdSchema() {
        return idSchema;
    }

    public void setIdSchema(Integer idSchema) {
        this.idSchema = idSchema;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDbLogging() {
        return dbLogging;
    }

    public void setDbLogging(String dbLogging) {
        this.dbLogging = dbLogging;
    }

    public int getIsLiveAsset() {
        return isLiveAsset;
    }

    public void setIsLiveAsset(int isLiveAsset) {
        this.isLiveAsset = isLiveAsset;
    }

    public int getIdUser() {
        return idUser;
    }

    public void setIdUser(int idUser) {
        this.idUser = idUser;
    }
}
