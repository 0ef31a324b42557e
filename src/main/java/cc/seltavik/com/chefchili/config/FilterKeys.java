package cc.seltavik.com.chefchili.config;

/**
 * Holds the five filter category keys in a fixed order; the array field is final, but its elements
 * can still be reassigned.
 */
public interface FilterKeys {

    /**
     * Keys for all filter categories
     */

    String[] filterKeys = {"course", "taste_bud", "action", "type_of_diet", "food_type"};
}
