/*
 * Pairs a Gender and a Nationality; both are read-only and null until filled.
 */
package my.gov.jalbemex.mobile.models;

public class UserExtraInfo {
    private Gender gender;
    private Nationality nationality;

    public Gender getGender() {
        return gender;
    }

    public Nationality getNationality() {
        return nationality;
    }
}
