package my.gov.jalbemex.mobile.models;

/**
 * One onboarding page. iconTitle and introImage are drawable resource ids.
 */
public class Intro {
    private String title;
    private String description;
    private int iconTitle;
    private int introImage;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getIconTitle() {
        return iconTitle;
    }

    public int getIntroImage() {
        return introImage;
    }
}
