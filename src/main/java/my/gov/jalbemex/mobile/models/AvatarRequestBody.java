package my.gov.jalbemex.mobile.models;

/**
 * Request body of setUserImage. imagebase64 holds the PNG bytes as standard base64 text.
 */
public class AvatarRequestBody {
    private String type;
    private String imagebase64;
    private String subDirectory;

    public void setType(String type) {
        this.type = type;
    }

    public void setImagebase64(String imagebase64) {
        this.imagebase64 = imagebase64;
    }

    public void setSubDirectory(String subDirectory) {
        this.subDirectory = subDirectory;
    }
}
