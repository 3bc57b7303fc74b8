/*
 * Groups AdsTag entries into three lists, LiveTV, VOD and BeritaVOD, each starting empty. Getters
 * return the stored lists themselves, so changes made by callers alter this object.
 */
package my.gov.jalbemex.mobile.models;

import java.util.ArrayList;
import java.util.List;

public class AdsTagUrl {

    private List<AdsTag> LiveTV = new ArrayList<>();

    private List<AdsTag> VOD = new ArrayList<>();

    private List<AdsTag> BeritaVOD = new ArrayList<>();

    public List<AdsTag> getLiveTV() {
        return LiveTV;
    }

    public List<AdsTag> getVOD() {
        return VOD;
    }

    public List<AdsTag> getBeritaVOD() {
        return BeritaVOD;
    }
}
