package my.gov.jalbemex.mobile.models;

public class UserUpdate {
    private String name;
    private RegisterData data;

    public void setName(String name) {
        this.name = name;
    }

    public void setData(RegisterData data) {
        this.data = data;
    }
}
