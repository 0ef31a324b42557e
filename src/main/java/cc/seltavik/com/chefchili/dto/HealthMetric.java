package cc.seltavik.com.chefchili.dto;

/**
 * One home-screen tile: title, detail and value texts, an icon and a colour drawable, and whether
 * the feature is available yet (else a "coming soon" overlay is shown).
 */
public class HealthMetric {
    private final String title;
    private final String detail;
    private final String value;
    private final int iconRes;
    private final int colorRes;
    private final boolean available;

    public HealthMetric(String title, String detail, String value, int iconRes, int colorRes, boolean available) {
        this.title = title;
        this.detail = detail;
        this.value = value;
        this.iconRes = iconRes;
        this.colorRes = colorRes;
        this.available = available;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public String getValue() {
        return value;
    }

    public int getIconRes() {
        return iconRes;
    }

    /**
     * Returns the same drawable as getIconRes.
     */
    public int getIconResId() {
        return iconRes;
    }

    public int getColorRes() {
        return colorRes;
    }

    /**
     * Returns colorRes; no separate background resource is stored.
     */
    public int getBackgroundResId() {
        return colorRes;
    }

    /**
     * When false, the tile shows the "coming soon" overlay.
     */
    public boolean isAvailable() {
        return available;
    }
}
