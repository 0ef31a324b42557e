/*
 * Holds one catalog row as a set of generic fields and also exposes those same fields under recipe
 * names, so one object serves both views: getRecipeId and getId both read code, getName reads
 * label and isFavourite reads active. Equality and hashing look only at code and active, so two
 * entries with the same code but a different favourite state are unequal. Setters write straight
 * through with no checks. The recipe-named setters change the shared fields, so setFavourite also
 * changes isActive and the hash.
 */
package cc.seltavik.com.chefchili.dto;

public class CatalogEntry {
    private String message;
    private String label;
    private int code;
    private int minimum;
    private int maximum;
    private int total;
    private String locale;
    private String token;
    private boolean active;
    /**
     * Starts false, and isFree reports this field, so a new entry counts as not free.
     */
    private boolean dirty = false;
    private String headline;
    private String summary;
    private String brand;
    private String model;
    private boolean hidden;
    private String region;
    private int level;
    private int rank;
    private int priority;
    private String path;
    private boolean verified;
    private int count;
    private float weight;
    private String reason;
    private int sequence;
    private int offset;

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setMinimum(int minimum) {
        this.minimum = minimum;
    }

    public void setMaximum(int maximum) {
        this.maximum = maximum;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getHeadline() {
        return headline;
    }

    public String getSummary() {
        return summary;
    }

    public int getCount() {
        return count;
    }

    public float getWeight() {
        return weight;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Two entries are equal only when both code and active match; every other field, including
     * label and weight, is ignored.
     */
    @Override
    public boolean equals(Object obj) {

        if (obj == this) return true;

        // Null or any object that is not a CatalogEntry is never equal.
        if (!(obj instanceof CatalogEntry)) return false;
        CatalogEntry otherObject = (CatalogEntry) obj;

        if ((this.getCode() == otherObject.getCode())
                && this.isActive() == otherObject.isActive())
            return (this.getCode() == otherObject.getCode());
        else return false;

    }

    @Override
    public int hashCode() {
        // Mixes the same two fields that equals compares, so equal entries hash alike; for
        // example, code 7 with active true gives 31*7+1 = 218. Because setActive and setFavourite
        // change the hash, don't change them while the entry is stored in a hash set or used as a
        // map key.
        return 31 * code + (active ? 1 : 0);
    }

    public String getReason() {
        return reason;
    }

    public int getOffset() {
        return offset;
    }

    public int getSequence() {
        return sequence;
    }

    public String getRegion() {
        return region;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public int getLevel() {
        return level;
    }

    public int getRank() {
        return rank;
    }

    public int getPriority() {
        return priority;
    }

    public String getPath() {
        return path;
    }

    public int getMinimum() {
        return minimum;
    }

    public int getMaximum() {
        return maximum;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    public int getTotal() {
        return total;
    }

    public String getLocale() {
        return locale;
    }

    public String getToken() {
        return token;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isDirty() {
        return dirty;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    // The names the screens use for the recipe fields (see DatabaseManager.loadRecipes).

    public int getId() {
        // Both getId and getRecipeId return code, which is the value equals compares.
        return code;
    }

    public int getRecipeId() {
        return code;
    }

    public String getName() {
        // Label serves as both the recipe name and the recipe position, so getName and
        // getRecipePosition return the same string.
        return label;
    }

    public String getRecipePosition() {
        return label;
    }

    public String getImage() {
        // Model holds the image, and both getImage and getImageName read it.
        return model;
    }

    public String getImageName() {
        return model;
    }

    public String getRating() {
        // The rating is kept as text in brand.
        return brand;
    }

    public int getServings() {
        return total;
    }

    public String getCookingTime() {
        // The cooking time is kept as text in message.
        return message;
    }

    /** Calories, shown in the recipe's description line. */
    public String getDescription() {
        // Rounds weight half up to a whole number before turning it into text: 249.5 becomes
        // "250", 249.4 becomes "249", and an unset weight of 0 gives "0".
        return String.valueOf(Math.round(weight));
    }

    public boolean isFree() {
        return dirty;
    }

    public boolean hasAlcohol() {
        // The alcohol flag is stored in hidden, so setHidden also changes hasAlcohol.
        return hidden;
    }

    public boolean isFavourite() {
        return active;
    }

    public void setFavourite(boolean favourite) {
        // Writes active, the field that equals and hashCode read, so toggling the favourite
        // changes both equality and the hash.
        this.active = favourite;
    }

    public boolean isCloudFavourite() {
        return verified;
    }

    public void setCloudFavourite(boolean cloudFavourite) {
        // setCloudFavourite and setFavouriteSynced both write verified, so isCloudFavourite
        // reports whichever of them was called last.
        this.verified = cloudFavourite;
    }

    public void setFavouriteSynced(boolean synced) {
        this.verified = synced;
    }

    public int getFavouriteCount() {
        // The favourite count lives in sequence, which getSequence and setSequence share.
        return sequence;
    }

    public void setFavouriteCount(int favouriteCount) {
        this.sequence = favouriteCount;
    }
}
