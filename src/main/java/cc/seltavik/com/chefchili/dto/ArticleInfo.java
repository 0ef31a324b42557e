/*
 * Holds a plain article description (title, note, author, category, language and an integer size)
 * as fields that are set and read one at a time through matching setters and getters, with no
 * checks or derived values.
 */
package cc.seltavik.com.chefchili.dto;

public class ArticleInfo {
    private String title;
    private String note;
    private String author;
    private String category;
    private String language;
    private int size;

    public String getCategory() {
        return category;
    }

    public String getNote() {
        return note;
    }

    public String getAuthor() {
        return author;
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return size;
    }

    public String getLanguage() {
        return language;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Accepts a subtitle but keeps nothing, because the class has no field for it, so callers get
     * no subtitle back.
     */
    public void setSubtitle(String newSubtitle) {
    }
}
