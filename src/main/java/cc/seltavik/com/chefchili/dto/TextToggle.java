/*
 * Pairs a text with an on/off flag that can be toggled later; the text is fixed at construction.
 */
package cc.seltavik.com.chefchili.dto;

public class TextToggle {
    String text;
    boolean enabled;

    public String getText() {
        return text;
    }


    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The first argument is not stored.
     */
    public TextToggle(
            int unused,
            String title,
            boolean switchedOn) {
        this.text = title;
        this.enabled = switchedOn;
    }

    /**
     * isChecked and isEnabled read the same flag, and setChecked and setEnabled both write it.
     */
    public boolean isChecked() {
        return enabled;
    }

    public void setChecked(boolean checked) {
        this.enabled = checked;
    }
}
