/*
 * Mutable holder for a single ad unit string, with plain getter and setter.
 */
package my.gov.jalbemex.mobile.models;

public class AdsMiddleVOD {
    private String adsUnit;

    public String getAdsUnit() {
        return adsUnit;
    }

    public void setAdsUnit(String adsUnit) {
        this.adsUnit = adsUnit;
    }
}
