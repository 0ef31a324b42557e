package cc.seltavik.com.chefchili.dto;

/**
 * Plain holder of four strings, all null until set.
 */
public class TextQuad {
    private String first;
    private String second;
    private String third;
    private String fourth;

    public String getThird() {
        return third;
    }

    public String getFourth() {
        return fourth;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public void setThird(String third) {
        this.third = third;
    }

    public void setFourth(String fourth) {
        this.fourth = fourth;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public void setSecond(String second) {
        this.second = second;
    }
}
