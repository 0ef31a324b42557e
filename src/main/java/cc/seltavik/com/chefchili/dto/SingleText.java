/*
 * Wraps a single string.
 */
package cc.seltavik.com.chefchili.dto;

public class SingleText {
    private String text;

    public String getText() {
        return text;
    }

    public SingleText() {
    }

    /**
     * The second argument is ignored and only text is kept.
     */
    public SingleText(String text, String secondary) {
        this.text = text;
    }
}
