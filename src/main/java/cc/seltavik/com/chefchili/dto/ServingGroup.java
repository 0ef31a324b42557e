/*
 * Groups a list of NamedCount entries with a number, title, summary and notes. A second set of
 * accessors exposes the same fields under search names.
 */
package cc.seltavik.com.chefchili.dto;

import java.util.List;

public class ServingGroup {

    private List<NamedCount> entries;
    private int servings;
    private String title;
    private String summary;
    private String notes;

    public int getServings() {
        return servings;
    }

    public List<NamedCount> getEntries() {
        return entries;
    }

    public String getNotes() {
        return notes;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public void setEntries(List<NamedCount> entries) {
        this.entries = entries;
    }

    /**
     * The argument order differs from the field order: servings comes first, then title, entries,
     * summary and notes.
     */
    public ServingGroup(int servings, String title, List<NamedCount> entries, String summary, String notes) {
        this.title = title;
        this.servings = servings;
        this.entries = entries;
        this.summary = summary;
        this.notes = notes;
    }

    public ServingGroup() {
    }

    // The names the turbo search uses.

    public int getId() {
        // getId returns servings and getImage returns summary, so each of these pairs always
        // agrees.
        return servings;
    }

    public String getName() {
        return title;
    }

    public List<NamedCount> getItems() {
        return entries;
    }

    /**
     * setItems and setEntries write the same list field.
     */
    public void setItems(List<NamedCount> items) {
        this.entries = items;
    }

    public String getImage() {
        return summary;
    }

    /** The tag table the group comes from. */
    public String getType() {
        return notes;
    }
}
