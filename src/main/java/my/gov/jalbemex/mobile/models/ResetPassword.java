package my.gov.jalbemex.mobile.models;

public class ResetPassword {
    private String type;
    private String email;

    public void setType(String type) {
        this.type = type;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
