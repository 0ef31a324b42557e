/*
 * Holds a title and subtitle pair.
 */
package cc.seltavik.com.chefchili.dto;

public class HeadingPair {

    private String title;
    private String subtitle;

    /**
     * Only title and subtitle are kept; the code and position arguments are dropped.
     */
    public HeadingPair(int code, String title, int position, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public HeadingPair() {
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }
}
