/*
 * Holds one image record, as returned by RTMApi.setUserImage after an upload. There are only
 * getters and no setters or constructor, so the fields are filled from outside the class by
 * deserialization, and both dates stay unparsed strings.
 */
package my.gov.jalbemex.mobile.models;

public class UserImage {

    private Integer id;
    private Integer idUser;
    private String subDirectory;
    private String fileName;

    private String type;

    private String dateCreated;

    private String dateModified;

    public Integer getId() {
        return id;
    }

    public Integer getIdUser() {
        return idUser;
    }

    public String getSubDirectory() {
        return subDirectory;
    }

    public String getFileName() {
        return fileName;
    }

    public String getType() {
        return type;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getDateModified() {
        return dateModified;
    }
}
