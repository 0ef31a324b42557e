/*
 * Holds four strings under generic names. A second set of accessors reads and writes the same four
 * fields under patch names.
 */
package cc.seltavik.com.chefchili.dto;

public class TextQuad {
    private String first;
    private String second;
    private String third;
    private String fourth;

    public String getThird() {
        return third;
    }

    public String getFourth() {
        return fourth;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public void setThird(String third) {
        this.third = third;
    }

    public void setFourth(String fourth) {
        this.fourth = fourth;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    // The names of an FCM data patch: entity id, table, column and value.

    public String getEntityId() {
        return first;
    }

    /**
     * Each patch setter overwrites its generic counterpart: setEntityId changes getFirst,
     * setTableName changes getSecond, setColumnName changes getThird and setValue changes
     * getFourth.
     */
    public void setEntityId(String entityId) {
        this.first = entityId;
    }

    public String getTableName() {
        return second;
    }

    public void setTableName(String tableName) {
        this.second = tableName;
    }

    public String getColumnName() {
        return third;
    }

    public void setColumnName(String columnName) {
        this.third = columnName;
    }

    /**
     * All four values are strings, so a numeric column value arrives as text, and the caller must
     * do any conversion.
     */
    public String getValue() {
        return fourth;
    }

    public void setValue(String value) {
        this.fourth = value;
    }
}
