package my.gov.jalbemex.mobile.dbhelper.entities;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * The signed-in user as stored on the device: table USER, one row while someone is signed in.
 */
@Entity
public class User {

    @Id(autoincrement = true)
    private Long id;
    private Integer GlueID;
    private String UUID;
    private Integer IDLocale;
    private String Name;
    private String Email;
    private String Username;
    private String DisplayName;
    private String Status;
    private Boolean IsEmailConfirmed;
    private String DateCreated;
    private String DateModified;
    private String DateInActive;
    private Integer IdSchema;
    private Integer IdSchemaRevision;
    private Boolean IsAdmin;
    private String GlueToken;
    private String FBToken;
    private String GoogleToken;
    private String GMailToken;
    private String OauthType;

    @Generated
    public User(Long id, Integer GlueID, String UUID, Integer IDLocale, String Name, String Email, String Username, String DisplayName, String Status, Boolean IsEmailConfirmed, String DateCreated, String DateModified, String DateInActive, Integer IdSchema, Integer IdSchemaRevision, Boolean IsAdmin, String GlueToken, String FBToken, String GoogleToken, String GMailToken, String OauthType) {
        this.id = id;
        this.GlueID = GlueID;
        this.UUID = UUID;
        this.IDLocale = IDLocale;
        this.Name = Name;
        this.Email = Email;
        this.Username = Username;
        this.DisplayName = DisplayName;
        this.Status = Status;
        this.IsEmailConfirmed = IsEmailConfirmed;
        this.DateCreated = DateCreated;
        this.DateModified = DateModified;
        this.DateInActive = DateInActive;
        this.IdSchema = IdSchema;
        this.IdSchemaRevision = IdSchemaRevision;
        this.IsAdmin = IsAdmin;
        this.GlueToken = GlueToken;
        this.FBToken = FBToken;
        this.GoogleToken = GoogleToken;
        this.GMailToken = GMailToken;
        this.OauthType = OauthType;
    }

    @Generated
    public User() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getGlueID() {
        return this.GlueID;
    }

    public void setGlueID(Integer GlueID) {
        this.GlueID = GlueID;
    }

    public String getUUID() {
        return this.UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public Integer getIDLocale() {
        return this.IDLocale;
    }

    public void setIDLocale(Integer IDLocale) {
        this.IDLocale = IDLocale;
    }

    public String getName() {
        return this.Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getEmail() {
        return this.Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getUsername() {
        return this.Username;
    }

    public void setUsername(String Username) {
        this.Username = Username;
    }

    public String getDisplayName() {
        return this.DisplayName;
    }

    public void setDisplayName(String DisplayName) {
        this.DisplayName = DisplayName;
    }

    public String getStatus() {
        return this.Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public Boolean getIsEmailConfirmed() {
        return this.IsEmailConfirmed;
    }

    public void setIsEmailConfirmed(Boolean IsEmailConfirmed) {
        this.IsEmailConfirmed = IsEmailConfirmed;
    }

    public String getDateCreated() {
        return this.DateCreated;
    }

    public void setDateCreated(String DateCreated) {
        this.DateCreated = DateCreated;
    }

    public String getDateModified() {
        return this.DateModified;
    }

    public void setDateModified(String DateModified) {
        this.DateModified = DateModified;
    }

    public String getDateInActive() {
        return this.DateInActive;
    }

    public void setDateInActive(String DateInActive) {
        this.DateInActive = DateInActive;
    }

    public Integer getIdSchema() {
        return this.IdSchema;
    }

    public void setIdSchema(Integer IdSchema) {
        this.IdSchema = IdSchema;
    }

    public Integer getIdSchemaRevision() {
        return this.IdSchemaRevision;
    }

    public void setIdSchemaRevision(Integer IdSchemaRevision) {
        this.IdSchemaRevision = IdSchemaRevision;
    }

    public Boolean getIsAdmin() {
        return this.IsAdmin;
    }

    public void setIsAdmin(Boolean IsAdmin) {
        this.IsAdmin = IsAdmin;
    }

    public String getGlueToken() {
        return this.GlueToken;
    }

    public void setGlueToken(String GlueToken) {
        this.GlueToken = GlueToken;
    }

    public String getFBToken() {
        return this.FBToken;
    }

    public void setFBToken(String FBToken) {
        this.FBToken = FBToken;
    }

    public String getGoogleToken() {
        return this.GoogleToken;
    }

    public void setGoogleToken(String GoogleToken) {
        this.GoogleToken = GoogleToken;
    }

    public String getGMailToken() {
        return this.GMailToken;
    }

    public void setGMailToken(String GMailToken) {
        this.GMailToken = GMailToken;
    }

    public String getOauthType() {
        return this.OauthType;
    }

    public void setOauthType(String OauthType) {
        this.OauthType = OauthType;
    }
}
