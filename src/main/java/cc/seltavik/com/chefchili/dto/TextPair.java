/*
 * Holds two strings, primary and secondary, and each stays null until its setter is called.
 */
package cc.seltavik.com.chefchili.dto;

public class TextPair {
    private String primary = null;
    private String secondary = null;

    public String getSecondary() {
        return secondary;
    }

    public String getPrimary() {
        return primary;
    }

    public void setSecondary(String secondary) {
        this.secondary = secondary;
    }

    public void setPrimary(String primary) {
        this.primary = primary;
    }
}
