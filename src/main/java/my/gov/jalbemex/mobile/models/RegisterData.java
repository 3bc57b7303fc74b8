package my.gov.jalbemex.mobile.models;

/**
 * The data part of User and UserUpdate. gender and nationality are ContentListEntry ids sent as
 * strings.
 */
public class RegisterData {
    private String gender;
    private String nationality;

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }
}
