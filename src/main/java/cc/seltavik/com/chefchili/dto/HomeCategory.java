package cc.seltavik.com.chefchili.dto;

/**
 * One row of chefchili.db's home_category: id, localized name, the tag table it opens and the
 * English name, which also serves as the tile type.
 */
public class HomeCategory {
    private int id;
    private String name;
    private String tableName;
    private String englishName;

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

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Kept untranslated alongside name. getType relies on this value being identical in every
     * language.
     */
    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    /** The tile type is the English name ("All Recipes", "Courses", ...), the same in every language. */
    public String getType() {
        return englishName;
    }
}
