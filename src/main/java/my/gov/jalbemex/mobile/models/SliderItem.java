/*
 * Holds an image URL and a description, each with a getter and a setter; the fields are
 * capitalized while the accessors use the usual bean names, and both start null.
 */
package my.gov.jalbemex.mobile.models;

public class SliderItem {
    private String ImageURL;
    private String ImageDescription;

    public String getImageURL() {
        return ImageURL;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }

    public String getImageDescription() {
        return ImageDescription;
    }

    public void setImageDescription(String imageDescription) {
        ImageDescription = imageDescription;
    }
}
