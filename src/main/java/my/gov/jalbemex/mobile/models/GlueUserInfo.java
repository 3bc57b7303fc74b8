/*
 * Holds a user profile much like GlueUserData, but with a UserExtraInfo in place of the OauthType,
 * plus consent flags and a list of UserImage entries, and without the idUser field. Only the token
 * has a setter; every other field is read-only from outside.
 */
package my.gov.jalbemex.mobile.models;

import java.util.ArrayList;
import java.util.List;

public class GlueUserInfo {

    private UserExtraInfo data;
    private Integer id;
    private String uuid;
    private Integer idLocale;
    private String name;
    private String email;
    private String username;
    private String displayName;
    private String status;
    /**
     * This flag is boxed, so getEmailConfirmed can return null, and unboxing the result without a
     * check throws.
     */
    private Boolean isEmailConfirmed;
    private Boolean mustChangePassword;
    private String dateCreated;
    private String dateModified;
    private String dateInActive;
    private Integer idSchema;
    private Integer idSchemaRevision;
    private Boolean isAdmin;
    private String token;
    /**
     * These are primitive booleans, so an absent value reads as false rather than null, unlike the
     * boxed flags above.
     */
    private boolean agreedToTerms;
    private boolean agreedToMarketing;
    /**
     * Starts as an empty list, so getUserImage returns non-null unless reflection replaces it with
     * null; the getter returns the live list, not a copy.
     */
    private List<UserImage> userImage = new ArrayList<>();

    public Integer getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    public Integer getIdLocale() {
        return idLocale;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getUsername() {
        return username;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getStatus() {
        return status;
    }

    public Boolean getEmailConfirmed() {
        return isEmailConfirmed;
    }

    public Boolean getMustChangePassword() {
        return mustChangePassword;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getDateModified() {
        return dateModified;
    }

    public String getDateInActive() {
        return dateInActive;
    }

    public Integer getIdSchema() {
        return idSchema;
    }

    public Integer getIdSchemaRevision() {
        return idSchemaRevision;
    }

    public UserExtraInfo getData() {
        return data;
    }

    public Boolean getAdmin() {
        return isAdmin;
    }

    public boolean isAgreedToTerms() {
        return agreedToTerms;
    }

    public boolean isAgreedToMarketing() {
        return agreedToMarketing;
    }

    public List<UserImage> getUserImage() {
        return userImage;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
