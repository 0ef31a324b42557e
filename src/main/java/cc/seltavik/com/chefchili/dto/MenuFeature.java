package cc.seltavik.com.chefchili.dto;

/**
 * One remote menu feature as stored in the Room table menu_feature: id, name, status, start and
 * end date, the recipe query it opens and its icon URL.
 */
public class MenuFeature {
    private int id;
    private String name;
    private int status;
    /**
     * Start and end dates are kept as the strings stored in menu_feature. Nothing here parses or
     * checks them, so any date comparison is up to the caller.
     */
    private String startDate;
    private String endDate;
    private String query;
    private String iconUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getQuery() {
        return query;
    }

    /**
     * The recipe query is held as text and passed on unchanged.
     */
    public void setQuery(String query) {
        this.query = query;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
