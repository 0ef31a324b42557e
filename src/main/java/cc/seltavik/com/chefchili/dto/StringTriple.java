/*
 * Holds three independent strings with plain getters and setters. Every field starts null, and no
 * method checks or combines them.
 */
package cc.seltavik.com.chefchili.dto;

public class StringTriple {
    private String first;
    private String second;
    private String third;

    public String getThird() {
        return third;
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }

    public void setThird(String third) {
        this.third = third;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public void setFirst(String first) {
        this.first = first;
    }
}
