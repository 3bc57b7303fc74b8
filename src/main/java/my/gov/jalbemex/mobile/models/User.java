package my.gov.jalbemex.mobile.models;

/**
 * Request body of register. Not the stored user, which is dbhelper.entities.User.
 */
public class User {
    private String status;
    private String name;
    private String username;
    private String email;
    private String password;
    private RegisterData data;
    private boolean agreedToTerms;
    private boolean agreedToMarketing;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setData(RegisterData data) {
        this.data = data;
    }

    public void setAgreedToTerms(boolean agreedToTerms) {
        this.agreedToTerms = agreedToTerms;
    }

    public void setAgreedToMarketing(boolean agreedToMarketing) {
        this.agreedToMarketing = agreedToMarketing;
    }
}
