/*
 * Mutable bean for one cross-promoted app, filled through setters. Several setters share a field:
 * setAppId and setId both write appId, setAppName and setTitle both write appName, and
 * setPlayStoreUrl and setUrl both write playStoreUrl, so the last call wins. Fields that are never
 * set keep Java defaults (null, false or 0), as happens for rows of cross_app_used, which fill
 * only the id, name and store URL.
 */
package cc.seltavik.com.chefchili.dto;

/**
 * One cross-promoted app, as stored in the Room tables cross_app (all fields) and cross_app_used
 * (app id, name and store URL of apps whose flyer was opened).
 */
public class AppListItem {
    private int appId;
    private String appName;
    private String logoUrl;
    private String factfile;
    private String featured;
    private String flyer;
    private String playStoreUrl;
    /**
     * There is one flag per promotion kind, each paired with an interval below. The flags start
     * false and the intervals start at 0 until they are set.
     */
    private boolean factfileApp;
    private boolean featuredApp;
    private boolean flyerApp;
    private int factfileInterval;
    private int featuredInterval;
    private int flyerInterval;

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    /** The app id, as cross_app_used names it. */
    public int getId() {
        return appId;
    }

    /**
     * Writes appId, so getId and getAppId both see the new value.
     */
    public void setId(int id) {
        this.appId = id;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Stores the title as appName and replaces any name set before.
     */
    public void setTitle(String title) {
        this.appName = title;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getFactfile() {
        return factfile;
    }

    public void setFactfile(String factfile) {
        this.factfile = factfile;
    }

    public String getFeatured() {
        return featured;
    }

    public void setFeatured(String featured) {
        this.featured = featured;
    }

    public String getFlyer() {
        return flyer;
    }

    public void setFlyer(String flyer) {
        this.flyer = flyer;
    }

    public String getPlayStoreUrl() {
        return playStoreUrl;
    }

    public void setPlayStoreUrl(String playStoreUrl) {
        this.playStoreUrl = playStoreUrl;
    }

    /**
     * Alias of setPlayStoreUrl; both overwrite the same field.
     */
    public void setUrl(String url) {
        this.playStoreUrl = url;
    }

    public boolean isFactfileApp() {
        return factfileApp;
    }

    public void setFactfileApp(boolean factfileApp) {
        this.factfileApp = factfileApp;
    }

    public boolean isFeaturedApp() {
        return featuredApp;
    }

    public void setFeaturedApp(boolean featuredApp) {
        this.featuredApp = featuredApp;
    }

    public boolean isFlyerApp() {
        return flyerApp;
    }

    public void setFlyerApp(boolean flyerApp) {
        this.flyerApp = flyerApp;
    }

    public int getFactfileInterval() {
        return factfileInterval;
    }

    public void setFactfileInterval(int factfileInterval) {
        this.factfileInterval = factfileInterval;
    }

    public int getFeaturedInterval() {
        return featuredInterval;
    }

    public void setFeaturedInterval(int featuredInterval) {
        this.featuredInterval = featuredInterval;
    }

    public int getFlyerInterval() {
        return flyerInterval;
    }

    public void setFlyerInterval(int flyerInterval) {
        this.flyerInterval = flyerInterval;
    }
}
