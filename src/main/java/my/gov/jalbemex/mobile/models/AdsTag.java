/*
 * Mutable record for one ad-tag entry: a numeric id, four URL tag strings and three ad unit
 * strings, each with a getter and setter named after the underscored field. AdsTagUrl keeps lists
 * of these entries.
 */
package my.gov.jalbemex.mobile.models;

public class AdsTag {
    /**
     * Primitive int, so it reads 0 until set; every String field starts null.
     */
    private int id;
    /**
     * The four URL tag strings are independent; setting one leaves the other three untouched.
     */
    private String url_tags;
    private String url_tags_pre;
    private String url_tags_mid;
    private String url_tags_post;
    /**
     * Three ad unit strings, one per slot name, each read and written separately.
     */
    private String ads_unit_top;
    private String ads_unit_middle;
    private String ads_unit_bottom;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl_tags() {
        return url_tags;
    }

    public void setUrl_tags(String url_tags) {
        this.url_tags = url_tags;
    }

    public String getUrl_tags_pre() {
        return url_tags_pre;
    }

    public void setUrl_tags_pre(String url_tags_pre) {
        this.url_tags_pre = url_tags_pre;
    }

    public String getUrl_tags_mid() {
        return url_tags_mid;
    }

    public void setUrl_tags_mid(String url_tags_mid) {
        this.url_tags_mid = url_tags_mid;
    }

    public String getUrl_tags_post() {
        return url_tags_post;
    }

    public void setUrl_tags_post(String url_tags_post) {
        this.url_tags_post = url_tags_post;
    }

    public String getAds_unit_top() {
        return ads_unit_top;
    }

    public void setAds_unit_top(String ads_unit_top) {
        this.ads_unit_top = ads_unit_top;
    }

    public String getAds_unit_middle() {
        return ads_unit_middle;
    }

    public void setAds_unit_middle(String ads_unit_middle) {
        this.ads_unit_middle = ads_unit_middle;
    }

    public String getAds_unit_bottom() {
        return ads_unit_bottom;
    }

    public void setAds_unit_bottom(String ads_unit_bottom) {
        this.ads_unit_bottom = ads_unit_bottom;
    }
}
