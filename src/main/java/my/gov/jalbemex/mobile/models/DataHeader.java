/*
 * Holds one content entry as a plain mutable bean: identity and schema ids, titles, date strings,
 * audit fields, a nested DataDetail, file attributes and per-user state such as last-watched date,
 * position and favourite flag. Most fields have both a getter and a setter. The five file fields
 * have only getters, so code outside the class can fill them only through reflection-based
 * population such as deserialization. Because the class is Serializable, an instance can be passed
 * whole through Java serialization, provided each object it references is serializable too.
 */
package my.gov.jalbemex.mobile.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DataHeader implements Serializable {

    private Integer id;
    private Integer idAuthor;
    private Integer idSchema;
    private Integer idSchemaStatus;
    /**
     * This flag is boxed, so it may be null; getRestrictedEdit returns it unchanged, and a caller
     * that unboxes it while it is unset gets a NullPointerException.
     */
    private Boolean isRestrictedEdit;
    private DataDetail data;
    private String slug;
    private String title;
    private String longTitle;
    /**
     * All dates here are kept as raw strings, with no parsing or format check in this class.
     */
    private String dateCreated;
    private String dateModified;
    private String dateAvailability;
    private Integer auditIdUser;
    private String auditReason;
    private String auditDateCreated;
    private Integer availabilityContentParentId;
    /**
     * This starts as an empty string rather than null, so callers can call string methods on it
     * before setDateLastWatched runs; passing null to the setter removes that guarantee.
     */
    private String dateLastWatched = "";
    /**
     * Defaults to 0 and changes only through setPosition; rowNumber is also an int and likewise
     * starts at 0.
     */
    private int position = 0;
    private int rowNumber;
    private String fileType;
    private String fileName;
    private String filePath;
    private String fileFullPath;
    private String size;
    /**
     * Plain boolean defaulting to false, read and written directly by isFavourite and
     * setFavourite.
     */
    private boolean isFavourite = false;

    /**
     * Starts as a non-null empty list; getAvailabilityContent returns the live list, so adding to
     * the result changes this object, and setAvailabilityContent replaces the reference without
     * copying.
     */
    private List<Object> availabilityContent = new ArrayList<>();

    public Integer getId() {
        return id;
    }

    public Integer getIdAuthor() {
        return idAuthor;
    }

    public Integer getIdSchema() {
        return idSchema;
    }

    public Integer getIdSchemaStatus() {
        return idSchemaStatus;
    }

    public Boolean getRestrictedEdit() {
        return isRestrictedEdit;
    }

    public DataDetail getData() {
        return data;
    }

    public String getSlug() {
        return slug;
    }

    public String getTitle() {
        return title;
    }

    public String getLongTitle() {
        return longTitle;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getDateModified() {
        return dateModified;
    }

    public String getDateAvailability() {
        return dateAvailability;
    }

    public Integer getAuditIdUser() {
        return auditIdUser;
    }

    public String getAuditReason() {
        return auditReason;
    }

    public String getAuditDateCreated() {
        return auditDateCreated;
    }

    public List<Object> getAvailabilityContent() {
        return availabilityContent;
    }

    public Integer getAvailabilityContentParentId() {
        return availabilityContentParentId;
    }

    public int getRowNumber() {
        return rowNumber;
    }

    public void setRowNumber(int rowNumber) {
        this.rowNumber = rowNumber;
    }

    public String getDateLastWatched() {
        return dateLastWatched;
    }

    public void setDateLastWatched(String dateLastWatched) {
        this.dateLastWatched = dateLastWatched;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIdAuthor(Integer idAuthor) {
        this.idAuthor = idAuthor;
    }

    public void setIdSchema(Integer idSchema) {
        this.idSchema = idSchema;
    }

    public void setIdSchemaStatus(Integer idSchemaStatus) {
        this.idSchemaStatus = idSchemaStatus;
    }

    public void setRestrictedEdit(Boolean isRestrictedEdit) {
        this.isRestrictedEdit = isRestrictedEdit;
    }

    public void setData(DataDetail data) {
        this.data = data;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLongTitle(String longTitle) {
        this.longTitle = longTitle;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    public void setDateAvailability(String dateAvailability) {
        this.dateAvailability = dateAvailability;
    }

    public void setAuditIdUser(Integer auditIdUser) {
        this.auditIdUser = auditIdUser;
    }

    public void setAuditReason(String auditReason) {
        this.auditReason = auditReason;
    }

    public void setAuditDateCreated(String auditDateCreated) {
        this.auditDateCreated = auditDateCreated;
    }

    public void setAvailabilityContent(List<Object> availabilityContent) {
        this.availabilityContent = availabilityContent;
    }

    public void setAvailabilityContentParentId(Integer availabilityContentParentId) {
        this.availabilityContentParentId = availabilityContentParentId;
    }

    /**
     * fileType, fileName, filePath, fileFullPath and size have no setters, so they stay null
     * unless populated reflectively.
     */
    public String getFileType() {
        return fileType;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileFullPath() {
        return fileFullPath;
    }

    public String getSize() {
        return size;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }
}
