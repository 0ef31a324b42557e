package cc.seltavik.com.chefchili.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import androidx.room.Room;
import androidx.work.Configuration;

import cc.seltavik.com.chefchili.dao.PantryDatabase;
import cc.seltavik.com.chefchili.dao.RecipeDatabase;
import cc.seltavik.com.chefchili.database.DatabaseManager;
import cc.seltavik.com.chefchili.database.RecipeRoomDatabase;
import cc.seltavik.com.chefchili.database.RoomMigrations;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;

/**
 * The app's Application: it starts the three Firebase projects (default, contribution and
 * cross-app) and the Room database, and holds the preferences-backed flags (premium, diet, keto)
 * and the in-memory refresh/sync flags the screens share.
 */
public class GlobalApplication extends Application implements Configuration.Provider {

    private static final String PREFS_NAME = "chefchili_preferences";
    private static final String ROOM_DB_NAME = "chefchili_room.db";

    private static GlobalApplication instance;
    private static RecipeRoomDatabase recipeRoomDatabase;
    private static Boolean ketoPhaseData;

    public static boolean IS_DEBUGGABLE = false;

    // In-memory flags, reset by resetStaticKeys.
    public static boolean needsHomeRefresh = false;
    public static boolean needsSearchRefresh = false;
    public static boolean needsFavoritesRefresh = false;
    public static boolean needsMenuRefresh = false;
    public static boolean needsPlannerRefresh = false;
    public static boolean needsProfileRefresh = false;
    public static boolean needsSettingsRefresh = false;
    public static boolean needsShoppingRefresh = false;
    public static boolean needsListRefresh = false;
    public static boolean nonSyncFavouritesUpdated = false;
    public static boolean reviewSyncComplete = false;
    public static boolean dietPrefSyncComplete = false;
    public static boolean isVideoCompressing = false;

    /**
     * WorkManager (the recipe-of-the-day schedule) initialises itself on first use from this
     * configuration, also where the manifest's startup provider has not run.
     */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        IS_DEBUGGABLE = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this, firebaseOptions("chefchili"));
            FirebaseApp.initializeApp(this, firebaseOptions("chefchili-contribution"), "contribution");
            FirebaseApp.initializeApp(this, firebaseOptions("chefchili-cross-app"), "cross_app");
        }
        recipeRoomDatabase = Room.databaseBuilder(this, RecipeRoomDatabase.class, ROOM_DB_NAME)
                .addMigrations(RoomMigrations.getMigrations())
                .allowMainThreadQueries()
                .build();
    }

    private static FirebaseOptions firebaseOptions(String projectId) {
        return new FirebaseOptions.Builder()
                .setApplicationId("1:979:android:" + projectId)
                .setApiKey(projectId + "-api-key")
                .setProjectId(projectId)
                .setStorageBucket(projectId + ".appspot.com")
                .build();
    }

    public static GlobalApplication getInstance() {
        return instance;
    }

    public boolean isDarkMode() {
        return getPrefs(this).getBoolean("is_dark_mode_enabled", false);
    }

    public boolean isNightModeEnabled() {
        return isDarkMode();
    }

    public void setDarkMode(boolean enabled) {
        getPrefs(this).edit().putBoolean("is_dark_mode_enabled", enabled).apply();
    }

    // Preferences: one file under three names.

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPreferences(Context context) {
        return getPrefs(context);
    }

    public static SharedPreferences getAppPreferences(Context context) {
        return getPrefs(context);
    }

    // Paths

    public static String getDbPath(Context context) {
        return getPrefs(context).getString("sp_db_path", context.getFilesDir().getAbsolutePath() + "/");
    }

    public static void setDbPath(Context context, String path) {
        getPrefs(context).edit().putString("sp_db_path", path).apply();
    }

    public static String getImagesPath(Context context) {
        return getDbPath(context) + "images/";
    }

    // Room: one database, one DAO object under each of its names.

    public static RecipeDatabase getRecipeDao() {
        return recipeRoomDatabase.getRecipeDao();
    }

    public static RecipeDatabase getRecipeDatabase() {
        return getRecipeDao();
    }

    public static RecipeDatabase getDatabase() {
        return getRecipeDao();
    }

    public static PantryDatabase getCategoryDao() {
        return recipeRoomDatabase.getUserDataDao();
    }

    public static PantryDatabase getShoppingListDao() {
        return getCategoryDao();
    }

    // Firebase

    public static FirebaseFirestore getDefaultFirestore() {
        return FirebaseFirestore.getInstance();
    }

    public static FirebaseFirestore getFirestore() {
        return getDefaultFirestore();
    }

    public static FirebaseFirestore getContributionFirestore() {
        return FirebaseFirestore.getInstance(FirebaseApp.getInstance("contribution"));
    }

    public static FirebaseFirestore getCrossAppFirestore() {
        return FirebaseFirestore.getInstance(FirebaseApp.getInstance("cross_app"));
    }

    public static FirebaseStorage getDefaultStorage() {
        return FirebaseStorage.getInstance();
    }

    public static FirebaseStorage getStorage() {
        return getDefaultStorage();
    }

    public static FirebaseStorage getContributionStorage() {
        return FirebaseStorage.getInstance(FirebaseApp.getInstance("contribution"));
    }

    // Purchases: only PremiumActivity sets these, after a purchase.

    public static boolean isPremium(SharedPreferences prefs) {
        return prefs.getBoolean("sp_is_premium", false);
    }

    public static void setPremium(SharedPreferences.Editor editor, boolean premium) {
        editor.putBoolean("sp_is_premium", premium).apply();
    }

    public static boolean isNoDailyLimitPremium(SharedPreferences prefs) {
        return prefs.getBoolean("sp_is_no_daily_limit_premium", false);
    }

    public static void setNoDailyLimitPremium(SharedPreferences.Editor editor, boolean premium) {
        editor.putBoolean("sp_is_no_daily_limit_premium", premium).apply();
    }

    /** Both SKUs remove the ads, so the ad checks read the premium flag. */
    public static boolean isAdFree(SharedPreferences prefs) {
        return isPremium(prefs);
    }

    public static boolean isAdsRemoved(SharedPreferences prefs) {
        return isPremium(prefs);
    }

    public static void resetStaticKeys() {
        needsHomeRefresh = false;
        needsSearchRefresh = false;
        needsFavoritesRefresh = false;
        needsMenuRefresh = false;
        needsPlannerRefresh = false;
        needsProfileRefresh = false;
        needsSettingsRefresh = false;
        needsShoppingRefresh = false;
        needsListRefresh = false;
        nonSyncFavouritesUpdated = false;
        reviewSyncComplete = false;
        dietPrefSyncComplete = false;
        clearKetoCache();
    }

    // Diet preferences

    public static String getFoodPreference(SharedPreferences prefs) {
        return prefs.getString("User_Pref_Food", "foodPrefAll");
    }

    public static void setFoodPreference(SharedPreferences prefs, String foodPreference) {
        prefs.edit().putString("User_Pref_Food", foodPreference).apply();
    }

    public static boolean isBeefExcluded(SharedPreferences prefs) {
        return prefs.getBoolean("sp_is_beef_excluded", false);
    }

    public static void setBeefExcluded(SharedPreferences prefs, boolean excluded) {
        prefs.edit().putBoolean("sp_is_beef_excluded", excluded).apply();
    }

    public static boolean isPorkExcluded(SharedPreferences prefs) {
        return prefs.getBoolean("sp_is_pork_excluded", false);
    }

    public static void setPorkExcluded(SharedPreferences prefs, boolean excluded) {
        prefs.edit().putBoolean("sp_is_pork_excluded", excluded).apply();
    }

    /** The filter screen adds beef to the excluded diets when the user left it out. */
    public static boolean hasBeefPreference(SharedPreferences prefs) {
        return isBeefExcluded(prefs);
    }

    public static boolean hasPorkPreference(SharedPreferences prefs) {
        return isPorkExcluded(prefs);
    }

    // Keto: phase 1..3, 4 for all phases, -1 when none was chosen yet.

    public static int getKetoPhase(SharedPreferences prefs) {
        return prefs.getInt("sp_keto_phase", -1);
    }

    public static void setKetoPhase(SharedPreferences prefs, int phase) {
        prefs.edit().putInt("sp_keto_phase", phase).apply();
    }

    /** Whether the recipe data carries keto phases; read once from chefchili.db and cached. */
    public static boolean hasKetoPhaseData(Context context) {
        if (ketoPhaseData == null) {
            ketoPhaseData = DatabaseManager.getInstance(context).hasKetoRecipes();
        }
        return ketoPhaseData;
    }

    public static void clearKetoCache() {
        ketoPhaseData = null;
    }

    public static boolean isKetoEnabled(Context context) {
        return hasKetoPhaseData(context) && getKetoPhase(getPrefs(context)) > 0;
    }
}
