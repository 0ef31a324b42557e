package cc.seltavik.com.chefchili.dao;

import cc.seltavik.com.chefchili.dto.RecipeSummary;

import java.util.List;

/**
 * Items are addressed both by a String key and by an int id with a type.
 */
public interface PantryDatabase {

    List<RecipeSummary> getItemsByKey(String key);

    void insertItem(RecipeSummary item);

    List<RecipeSummary> getAllItems();

    List<Integer> getItemIds();

    void setValues(int id, int value, int type);

    List<RecipeSummary> getSortedItems();

    void updateValue(int id, int value);

    void removeItem(int id);

    int getValue(int id);

    void setText(int id, String text);

    List<Integer> getSelectedIds();

    void deleteByKey(String key);

    int getCount(int id, int type);

    void updateText(int id, String text);

    List<RecipeSummary> getRemainingItems();

    int countItems(int id, int type);

    void clearItem(int id);

    /**
     * The old key comes first; both parameters are Strings, so reversing them compiles silently.
     */
    void updateKey(String oldKey, String newKey);

    /**
     * The title comes before the value, and both are Strings; the same order applies in
     * updateEntry.
     */
    void addEntry(String key, int id, int type, String title, String value);

    void setFlag(int id, int flag);

    void updateEntry(int id, int type, String title, String value);

    List<RecipeSummary> getItems(int id);

    void deleteItem(RecipeSummary item);
}
