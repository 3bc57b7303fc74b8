package my.gov.jalbemex.mobile.models;

/**
 * Request body of reportViewed and reportContentView.
 */
public class ReportContentView {
    private Integer idContent;
    private String contentTitle;
    private String site;

    public void setIdContent(Integer idContent) {
        this.idContent = idContent;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public void setSite(String site) {
        this.site = site;
    }
}
