/*
 * Holds an item's position, title, subtitle, description and image url, all set once by the
 * constructor and read through getters. With no setters, the values can't change afterwards.
 */
package cc.seltavik.com.chefchili.dto;

public class TitledItem {
    private int position;
    private String title;
    private String subtitle;
    private String description;
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * The imgurl argument is stored as imageUrl.
     */
    public TitledItem(int position, String title, String subtitle, String description, String imgurl) {
        this.position = position;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.imageUrl = imgurl;

    }

    public int getPosition() {
        return position;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
