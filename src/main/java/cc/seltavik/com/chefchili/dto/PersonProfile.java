/*
 * Holds a person's profile, which is read-only once constructed.
 */
package cc.seltavik.com.chefchili.dto;

public class PersonProfile {
    private int code;
    private String title;
    private String lastName;
    private int position;
    private String subtitle;
    private String note;
    private boolean switchedOn;

    /**
     * Each argument lands in a differently named field: score in code, firstName in title, city in
     * note, country in subtitle and age in position. Each getter reads its matching field back.
     */
    public PersonProfile(int score, String firstName, String lastName, String city, String country, int age, boolean active) {
        code = score;
        title = firstName;
        this.lastName = lastName;
        position = age;
        subtitle = country;
        note = city;
        switchedOn = active;
    }

    public int getAge() {
        return position;
    }

    public boolean isActive() {
        return switchedOn;
    }

    public String getLastName() {
        return lastName;
    }

    public String getCity() {
        return note;
    }

    public int getScore() {
        return code;
    }

    public String getCountry() {
        return subtitle;
    }

    public String getFirstName() {
        return title;
    }

}
