/*
 * Declares pantry operations, with no bodies here: reads and writes of RecipeSummary items looked
 * up by int id, by String key or by category id, plus per-id stock, note and unit fields.
 */
package cc.seltavik.com.chefchili.dao;

import cc.seltavik.com.chefchili.dto.RecipeSummary;

import java.util.List;

public interface PantryDatabase {

    List<RecipeSummary> getByKey(String key);

    void saveItem(RecipeSummary item);

    List<RecipeSummary> getAllItems();

    List<Integer> getLowStockIds();

    /**
     * updateQuantity, getDifference and sumQuantities each take an id plus an int type, and
     * nothing here limits which type values are valid.
     */
    void updateQuantity(int id, int value, int type);

    List<RecipeSummary> getAllPantry();

    void setStock(int id, int value);

    void removePantryItem(int id);

    int getStock(int id);

    void setNote(int id, String text);

    List<Integer> getPantryIds();

    void removeByName(String key);

    int getDifference(int id, int type);

    void setUnit(int id, String text);

    List<RecipeSummary> getExpiringItems();

    int sumQuantities(int id, int type);

    void clearCategory(int id);

    void replaceName(String oldKey, String newKey);

    void insertEntry(String key, int id, int type, String title, String value);

    void swapPositions(int id, int flag);

    void updateEntry(int id, int type, String title, String value);

    List<RecipeSummary> getByCategory(int id);

    void insertPantryItem(RecipeSummary item);
}
