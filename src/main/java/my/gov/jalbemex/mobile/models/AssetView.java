/*
 * Read-only record of one asset view with position, identifier, view data, site and user fields;
 * it has no setters, and its boxed Integer fields are null until filled.
 */
package my.gov.jalbemex.mobile.models;

public class AssetView {

    private Integer position;
    private String uuidAssetView;
    private String viewData;
    private Integer siteId;
    private String site;
    private Integer idUser;

    public Integer getPosition() {
        return position;
    }

    public String getUuidAssetView() {
        return uuidAssetView;
    }

    public String getViewData() {
        return viewData;
    }

    public Integer getSiteId() {
        return siteId;
    }

    public String getSite() {
        return site;
    }

    public Integer getIdUser() {
        return idUser;
    }
}
