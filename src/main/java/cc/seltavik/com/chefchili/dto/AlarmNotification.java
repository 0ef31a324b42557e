/*
 * Holds one planned alarm. The constructor sets every field and only getters follow, so an
 * instance does not change after creation.
 */
package cc.seltavik.com.chefchili.dto;

/**
 * One planned meal of user.db's tablealarmnotifier: the alarm request code, title, description,
 * the recipe ids ("12|40"), the date and time (month zero-based) and the meal type (0 unknown,
 * 1 breakfast, 2 lunch, 3 dinner).
 */
public class AlarmNotification {
    private int id;
    private String title;
    private String description;
    private String recipeIds;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private String timeSet;
    private int mealType;

    /**
     * Values are stored as given, with no range checks, so month 0 means January and an
     * out-of-range hour is kept as it is.
     */
    public AlarmNotification(int id, String title, String description, String recipeIds, int year, int month,
                             int day, int hour, int minute, String timeSet, int mealType) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.recipeIds = recipeIds;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.timeSet = timeSet;
        this.mealType = mealType;
    }

    /** The alarm's request code. */
    public int getId() {
        return id;
    }

    /**
     * Returns the same id as getId, the alarm's request code.
     */
    public int getAlarmId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getRecipeIds() {
        return recipeIds;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /**
     * Same value as getDay; both names read the one day field.
     */
    public int getDayOfMonth() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    /**
     * Falls in 0 to 3 only if the caller passed such a value, because it is not checked.
     */
    public int getMealType() {
        return mealType;
    }
}
