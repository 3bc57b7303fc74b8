/*
 * Holds a user account record: ids, uuid, locale id, names, email, status flags, dates, schema
 * ids, an admin flag, a token and a nested OauthType. Every field has a getter, but only the token
 * has a setter, so the other fields are filled reflectively and the token can be attached
 * afterwards.
 */
package my.gov.jalbemex.mobile.models;

public class GlueUserData {
    private OauthType data;
    private Integer id;
    private String uuid;
    private Integer idLocale;
    private String name;
    private String email;
    private String username;
    private String displayName;
    private String status;
    /**
     * The boxed Booleans here may be null; getEmailConfirmed, getMustChangePassword and getAdmin
     * return them unchanged.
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
    private Integer idUser;

    public OauthType getData() {
        return data;
    }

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

    public Boolean getAdmin() {
        return isAdmin;
    }

    public String getToken() {
        return token;
    }

    /**
     * This getter unboxes the Integer field to int, so it throws a NullPointerException when
     * idUser is null instead of returning null.
     */
    public int getIdUser() {
        return idUser;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
