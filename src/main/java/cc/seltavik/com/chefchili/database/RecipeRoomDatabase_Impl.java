/*
 * Defines the concrete Room database over fourteen tables. It creates, drops, validates and
 * empties those tables, and lazily builds two DAO objects bound to this instance. RoomDatabase
 * calls createInvalidationTracker and createOpenHelper while it is being set up. After that, the
 * RoomOpenHelper delegate decides what happens when the file is opened: it lays out tables in a
 * new file, rebuilds them during a destructive migration, checks the stored layout, and finally
 * stores the connection and starts change tracking. The same fourteen table names appear in the
 * tracker list, the CREATE, DROP and DELETE statements, and the validation blocks, so adding or
 * renaming a table means editing every one of those lists together.
 */
package cc.seltavik.com.chefchili.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import cc.seltavik.com.chefchili.dao.PantryDatabase;
import cc.seltavik.com.chefchili.dao.RecipeDaoImpl;
import cc.seltavik.com.chefchili.dao.RecipeDatabase;
import cc.seltavik.com.chefchili.dao.ShoppingListDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Final subclass that fills in the schema handling and DAO accessors that RecipeRoomDatabase
 * leaves abstract. Both DAO fields start null and are filled on first request.
 */
public final class RecipeRoomDatabase_Impl extends RecipeRoomDatabase {
  /**
   * Caches the DAO built on the first call to getRecipeDao. It is volatile so that a thread
   * reading it outside the lock sees a fully constructed object, which the double-checked locking
   * in the getter depends on.
   */
  private volatile RecipeDatabase _recipeDatabase;

  /**
   * Same lazy cache for getUserDataDao. It stays null until the first call stores a
   * ShoppingListDaoImpl here.
   */
  private volatile PantryDatabase _pantryDatabase;

  /**
   * Builds the tracker that tells observers when rows in the listed tables change. RoomDatabase
   * calls this during initialization, before any connection is opened.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Empty because none of the tables is backed by a full-text shadow table, so no table has to
    // be redirected to another for tracking.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // No database views are declared, so no view needs mapping to the tables it reads from.
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These fourteen names must match the tables created below exactly. Registering an observer
    // for a table that is not listed here is rejected by the tracker, and a listed table that is
    // never written still costs a tracking trigger once it is observed.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "recipe","recent_recipes","contributed_recipe","reviews","cross_app","cross_app_used","shopping_list","menu_feature","reviews_relation","media_relation","media_vote_count","blocked_user","blocked_device","type_of_diet");
  }

  /**
   * Wraps the schema callbacks in a RoomOpenHelper and hands that to the configured
   * SupportSQLiteOpenHelper factory, which owns the actual file. The helper returned here is what
   * getOpenHelper yields later.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(15) declares schema version 15. If a stored file has a lower version,
    // RoomOpenHelper looks for migrations; if none cover the gap and destructive fallback is
    // enabled, it calls dropAllTables and then createAllTables.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(15) {
      // Runs on a brand-new file and again after a destructive reset to lay out every table. IF
      // NOT EXISTS keeps a rerun from failing on a table that already exists.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // recipe_id is the only key column and is supplied by the caller rather than
        // autoincremented, so inserting a recipe whose id is already stored conflicts with that
        // row. Every INTEGER NOT NULL flag or count must be given a value, while the TEXT columns
        // may hold null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `recipe` (`recipe_id` INTEGER NOT NULL, `recipe_name` TEXT, `globalRate` TEXT, `image` TEXT, `favorite` INTEGER NOT NULL, `syncedWithFirebase` INTEGER NOT NULL, `free` INTEGER NOT NULL, `Liqueur` INTEGER NOT NULL, `type_of_diet` TEXT, `beef_flag` INTEGER NOT NULL, `pork_flag` INTEGER NOT NULL, `rank` INTEGER NOT NULL, `servings` INTEGER NOT NULL, `cookingTime` TEXT, `course` TEXT, `food_type` TEXT, `taste_bud` TEXT, `base_ing` TEXT, `action` TEXT, `is_vegan` INTEGER NOT NULL, `is_veg` INTEGER NOT NULL, `is_nonveg` INTEGER NOT NULL, `calories` REAL NOT NULL, `keto_phases` TEXT, `favorite_count` INTEGER NOT NULL, `current_view_count` INTEGER NOT NULL, PRIMARY KEY(`recipe_id`))");
        // Rows are keyed by their own AUTOINCREMENT id, so the same recipe_id can appear in many
        // rows. AUTOINCREMENT also stops SQLite from reusing the id of a deleted row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `recent_recipes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recipe_id` INTEGER NOT NULL)");
        // Here cookingTime is INTEGER NOT NULL, unlike the TEXT column of the same name in recipe.
        // fromDB is the only INTEGER column left nullable in this table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `contributed_recipe` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `userName` TEXT, `recipeName` TEXT, `recipeImageName` TEXT, `servings` INTEGER NOT NULL, `cookingTime` INTEGER NOT NULL, `ingredients` TEXT, `preparationSteps` TEXT, `fromDB` INTEGER, `imagePath` TEXT, `videoPath` TEXT, `contributeTime` TEXT, `language` TEXT)");
        // The composite key (recipeId, userId) allows one review row per user per recipe, and
        // inserting a pair that is already present conflicts. userId is NOT NULL because it is
        // part of the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `reviews` (`recipeId` INTEGER NOT NULL, `userId` TEXT NOT NULL, `recipeName` TEXT, `rate` REAL NOT NULL, `review` TEXT, `userPhoto` TEXT, `userVideo` TEXT, `timeStamp` INTEGER NOT NULL, `userName` TEXT, `userImageUrl` TEXT, `recipeImage` TEXT, `tableName` TEXT, `appId` TEXT, `appName` TEXT, `free` INTEGER NOT NULL, `isAnonymous` INTEGER NOT NULL, `reviewVoteUp` INTEGER NOT NULL, `reviewVoteDown` INTEGER NOT NULL, `isReviewVoted` INTEGER NOT NULL, `baseUserId` TEXT, `baseTimeStamp` INTEGER NOT NULL, PRIMARY KEY(`recipeId`, `userId`))");
        // appId is a caller-supplied key. The three is* flags and the three interval columns are
        // NOT NULL integers, so every row must carry all six.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cross_app` (`appId` INTEGER NOT NULL, `appName` TEXT, `appLogoUrl` TEXT, `factfileUrl` TEXT, `featuredUrl` TEXT, `flyerUrl` TEXT, `appStoreUrl` TEXT, `isFactfile` INTEGER NOT NULL, `isFeatured` INTEGER NOT NULL, `isFlyer` INTEGER NOT NULL, `factfileInverval` INTEGER NOT NULL, `featuredInterval` INTEGER NOT NULL, `flyerInterval` INTEGER NOT NULL, PRIMARY KEY(`appId`))");
        // Shares appId as its key with cross_app but keeps only the name and store link. No
        // foreign key ties the two tables together, so deleting from one leaves the other
        // untouched.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cross_app_used` (`appId` INTEGER NOT NULL, `appName` TEXT, `appStoreUrl` TEXT, PRIMARY KEY(`appId`))");
        // Each row gets its own AUTOINCREMENT id, so the same recipeId and ingredientId pair can
        // be stored more than once; nothing in this schema rejects such duplicates.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `shopping_list` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recipeId` INTEGER NOT NULL, `ingredientId` INTEGER NOT NULL, `recipeName` TEXT, `ingredientName` TEXT, `quantity` TEXT, `purchased` INTEGER NOT NULL, `ingredientUnit` TEXT, `baseIngId` INTEGER NOT NULL, `baseIngType` TEXT, `baseIngSubType` TEXT)");
        // startDate and endDate are plain TEXT, so SQLite applies no date checking or ordering
        // rules to them beyond string comparison.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `menu_feature` (`id` INTEGER NOT NULL, `name` TEXT, `status` INTEGER NOT NULL, `startDate` TEXT, `endDate` TEXT, `query` TEXT, `iconUrl` TEXT, PRIMARY KEY(`id`))");
        // Keyed by (recipeId, userId) like reviews, which gives one likeStatus per user per
        // recipe. Here timestamp is ordinary data and not part of the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `reviews_relation` (`recipeId` INTEGER NOT NULL, `userId` TEXT NOT NULL, `likeStatus` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`recipeId`, `userId`))");
        // Unlike reviews_relation, timestamp is part of the key here. One user may therefore hold
        // several rows for the same recipe, as long as their timestamps differ.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `media_relation` (`recipeId` INTEGER NOT NULL, `userId` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `likeStatus` INTEGER NOT NULL, PRIMARY KEY(`recipeId`, `userId`, `timestamp`))");
        // Uses the same three-part key as media_relation. A second vote row for the same user and
        // recipe is accepted whenever its timestamp is new.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `media_vote_count` (`recipeId` INTEGER NOT NULL, `userId` TEXT NOT NULL, `voteUp` INTEGER NOT NULL, `voteDown` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`recipeId`, `userId`, `timestamp`))");
        // The TEXT key here, and deviceId in blocked_device, is NOT NULL, so each row needs a
        // non-null identifier.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `blocked_user` (`userId` TEXT NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `blocked_device` (`deviceId` TEXT NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`deviceId`))");
        // Shares its name with the type_of_diet TEXT column of recipe, but no foreign key links
        // the two.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `type_of_diet` (`id` INTEGER NOT NULL, `name` TEXT, `selection` INTEGER NOT NULL, `count` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table keeps Room's stored identity string. It is missing from the tracker
        // list above, so writes to it notify no observers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writing under the fixed key 42 with OR REPLACE keeps exactly one row, however often this
        // runs. The string must equal the first hash passed to RoomOpenHelper below, which
        // compares the two on every open; changing one without the other makes opening fail.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e2b13a5b8ba747c0c3fee7b66c677a14')");
      }

      // Used for destructive migration. It removes every entity table and its data, then notifies
      // each registered callback. room_master_table is not dropped here; createAllTables
      // overwrites its row afterward.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `recipe`");
        _db.execSQL("DROP TABLE IF EXISTS `recent_recipes`");
        _db.execSQL("DROP TABLE IF EXISTS `contributed_recipe`");
        _db.execSQL("DROP TABLE IF EXISTS `reviews`");
        _db.execSQL("DROP TABLE IF EXISTS `cross_app`");
        _db.execSQL("DROP TABLE IF EXISTS `cross_app_used`");
        _db.execSQL("DROP TABLE IF EXISTS `shopping_list`");
        _db.execSQL("DROP TABLE IF EXISTS `menu_feature`");
        _db.execSQL("DROP TABLE IF EXISTS `reviews_relation`");
        _db.execSQL("DROP TABLE IF EXISTS `media_relation`");
        _db.execSQL("DROP TABLE IF EXISTS `media_vote_count`");
        _db.execSQL("DROP TABLE IF EXISTS `blocked_user`");
        _db.execSQL("DROP TABLE IF EXISTS `blocked_device`");
        _db.execSQL("DROP TABLE IF EXISTS `type_of_diet`");
        // mCallbacks is null when no callback was added while the database was being built, and in
        // that case the loop is skipped.
        if (mCallbacks != null) {
          // The size is read once before looping. Callbacks run in list order, each one only after
          // all fourteen tables are gone.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs only when the file is first created, right after createAllTables. It forwards the
      // event so callbacks can act on the fresh, empty tables.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Called on every open, after any creation or migration has finished. The three steps below
      // must stay in this order.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the connection in RoomDatabase's field first, so anything reached from tracker
        // setup or from the callbacks sees an open database.
        mDatabase = _db;
        // Installs Room's change-tracking table and triggers on this connection. Without this
        // step, observers registered on the tracker would never hear of writes.
        internalInitInvalidationTracker(_db);
        // User onOpen callbacks run last, once the connection and change tracking are both ready.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before migration SQL is applied. It removes any Room-managed FTS sync triggers;
      // onPostMigrate below does nothing, so none are put back afterward.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Checks the live file against the expected layout one table at a time, in the same order as
      // createAllTables. It returns at the first mismatch with a message giving the table, its
      // entity class, and the expected and found descriptions. Only when all fourteen tables match
      // does it return a valid result; RoomOpenHelper treats an invalid one as a failed open.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column takes a name, declared SQL type, NOT NULL flag, position in the primary key
        // (0 when outside it), default value (none here) and 1, Room's marker for a column defined
        // by an entity. The capacity of 26 equals the column count.
        final HashMap<String, TableInfo.Column> _columnsRecipe = new HashMap<String, TableInfo.Column>(26);
        // Position 1 marks recipe_id as the only key column, matching PRIMARY KEY(`recipe_id`) in
        // the CREATE statement.
        _columnsRecipe.put("recipe_id", new TableInfo.Column("recipe_id", "INTEGER", true, 1, null, 1));
        _columnsRecipe.put("recipe_name", new TableInfo.Column("recipe_name", "TEXT", false, 0, null, 1));
        _columnsRecipe.put("globalRate", new TableInfo.Column("globalRate", "TEXT", false, 0, null, 1));
        _columnsRecipe.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, 1));
        _columnsRecipe.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, 1));
        _columnsRecipe.put("syncedWithFirebase", new TableInfo.Column("syncedWithFirebase", "INTEGER", true, 0, null, 1));
        _columnsRecipe.put("free", new TableInfo.Column("free", "INTEGER", true, 0, null, 1));
        _columnsRecipe.put("Liqueur", new TableInfo.Column("Liqueur", "INTEGER", true, 0, null, 1));
        _columnsRecipe.put("type_of_diet", new TableInfo.Column("type_of_diet", "TEXT", false, 0, null, 1));
        _columnsRecipe.put("beef_flag", new TableInfo.Column("beef_flag", "INTEGER", true, 0, null, 1));
        _columnsRecipe.put("pork_flag", new TableInfo.Column("pork_flag", "INTEGER", true, 0, null, 1));
        _columnsRecipe.put("rank", new TableInfo.Column("rank", "INTEGER", true, 0, null, 1));
        _columnsRecipe.put("servings", new TableInfo.Column("servings", "INTEGER", true, 0, null, 1));
        _columnsRecipe.put("cookingTime", new TableInfo.Column("cookingTime", "TEXT", false, 0, null, 1));
        _columnsRecipe.put("course", new TableInfo.Column("course", "TEXT", false, 0, null, 1));
        _columnsRecipe.put("food_type", new TableInfo.Column("food_type", "TEXT", false, 0, null, 1));
        _columnsRecipe.put("taste_bud", new TableInfo.Column("taste_bud", "TEXT", false, 0, null, 1));
        _columnsRecipe.put("base_ing", new TableInfo.Column("base_ing", "TEXT", false, 0, null, 1));
        _columnsRecipe.put("action", new TableInfo.Column("action", "TEXT", false, 0, null, 1));
        _columnsRecipe.put("is_vegan", new TableInfo.Column("is_vegan", "INTEGER", true, 0, null, 1));
        _columnsRecipe.put("is_veg", new TableInfo.Column("is_veg", "INTEGER", true, 0, null, 1));
        _columnsRecipe.put("is_nonveg", new TableInfo.Column("is_nonveg", "INTEGER", true, 0, null, 1));
        // calories is expected to be NOT NULL, so a stored file in which this column allows nulls
        // fails the comparison below.
        _columnsRecipe.put("calories", new TableInfo.Column("calories", "REAL", true, 0, null, 1));
        _columnsRecipe.put("keto_phases", new TableInfo.Column("keto_phases", "TEXT", false, 0, null, 1));
        _columnsRecipe.put("favorite_count", new TableInfo.Column("favorite_count", "INTEGER", true, 0, null, 1));
        _columnsRecipe.put("current_view_count", new TableInfo.Column("current_view_count", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecipe = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecipe = new HashSet<TableInfo.Index>(0);
        // The foreign key and index sets are empty, so the stored table must also report none for
        // the two descriptions to be equal.
        final TableInfo _infoRecipe = new TableInfo("recipe", _columnsRecipe, _foreignKeysRecipe, _indicesRecipe);
        // TableInfo.read inspects the table as it actually exists in the file. If the table is
        // missing, the result has no columns and cannot equal the expected description.
        final TableInfo _existingRecipe = TableInfo.read(_db, "recipe");
        // Equality covers the name, columns, foreign keys and indices. A difference in any of them
        // returns here without checking the later tables.
        if (! _infoRecipe.equals(_existingRecipe)) {
          // The class name in the message is only diagnostic text; nothing here loads that class.
          return new RoomOpenHelper.ValidationResult(false, "recipe(cc.seltavik.com.chefchili.dto.RecipeListPojo).\n"
                  + " Expected:\n" + _infoRecipe + "\n"
                  + " Found:\n" + _existingRecipe);
        }
        // id at position 1 matches the AUTOINCREMENT key, and recipe_id is an ordinary NOT NULL
        // column.
        final HashMap<String, TableInfo.Column> _columnsRecentRecipes = new HashMap<String, TableInfo.Column>(2);
        _columnsRecentRecipes.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsRecentRecipes.put("recipe_id", new TableInfo.Column("recipe_id", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecentRecipes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecentRecipes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecentRecipes = new TableInfo("recent_recipes", _columnsRecentRecipes, _foreignKeysRecentRecipes, _indicesRecentRecipes);
        final TableInfo _existingRecentRecipes = TableInfo.read(_db, "recent_recipes");
        if (! _infoRecentRecipes.equals(_existingRecentRecipes)) {
          return new RoomOpenHelper.ValidationResult(false, "recent_recipes(cc.seltavik.com.chefchili.dto.RecentRecipesEntity).\n"
                  + " Expected:\n" + _infoRecentRecipes + "\n"
                  + " Found:\n" + _existingRecentRecipes);
        }
        // Expects fourteen columns with fromDB nullable, so a file in which fromDB is NOT NULL is
        // rejected.
        final HashMap<String, TableInfo.Column> _columnsContributedRecipe = new HashMap<String, TableInfo.Column>(14);
        _columnsContributedRecipe.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsContributedRecipe.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, 1));
        _columnsContributedRecipe.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, 1));
        _columnsContributedRecipe.put("recipeName", new TableInfo.Column("recipeName", "TEXT", false, 0, null, 1));
        _columnsContributedRecipe.put("recipeImageName", new TableInfo.Column("recipeImageName", "TEXT", false, 0, null, 1));
        _columnsContributedRecipe.put("servings", new TableInfo.Column("servings", "INTEGER", true, 0, null, 1));
        _columnsContributedRecipe.put("cookingTime", new TableInfo.Column("cookingTime", "INTEGER", true, 0, null, 1));
        _columnsContributedRecipe.put("ingredients", new TableInfo.Column("ingredients", "TEXT", false, 0, null, 1));
        _columnsContributedRecipe.put("preparationSteps", new TableInfo.Column("preparationSteps", "TEXT", false, 0, null, 1));
        _columnsContributedRecipe.put("fromDB", new TableInfo.Column("fromDB", "INTEGER", false, 0, null, 1));
        _columnsContributedRecipe.put("imagePath", new TableInfo.Column("imagePath", "TEXT", false, 0, null, 1));
        _columnsContributedRecipe.put("videoPath", new TableInfo.Column("videoPath", "TEXT", false, 0, null, 1));
        _columnsContributedRecipe.put("contributeTime", new TableInfo.Column("contributeTime", "TEXT", false, 0, null, 1));
        _columnsContributedRecipe.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContributedRecipe = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContributedRecipe = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContributedRecipe = new TableInfo("contributed_recipe", _columnsContributedRecipe, _foreignKeysContributedRecipe, _indicesContributedRecipe);
        final TableInfo _existingContributedRecipe = TableInfo.read(_db, "contributed_recipe");
        if (! _infoContributedRecipe.equals(_existingContributedRecipe)) {
          return new RoomOpenHelper.ValidationResult(false, "contributed_recipe(cc.seltavik.com.chefchili.dto.ContributedRecipe).\n"
                  + " Expected:\n" + _infoContributedRecipe + "\n"
                  + " Found:\n" + _existingContributedRecipe);
        }
        // Positions 1 for recipeId and 2 for userId fix the order of the composite key. Swapping
        // them would describe PRIMARY KEY(userId, recipeId), which does not match the created
        // table.
        final HashMap<String, TableInfo.Column> _columnsReviews = new HashMap<String, TableInfo.Column>(21);
        _columnsReviews.put("recipeId", new TableInfo.Column("recipeId", "INTEGER", true, 1, null, 1));
        _columnsReviews.put("userId", new TableInfo.Column("userId", "TEXT", true, 2, null, 1));
        _columnsReviews.put("recipeName", new TableInfo.Column("recipeName", "TEXT", false, 0, null, 1));
        _columnsReviews.put("rate", new TableInfo.Column("rate", "REAL", true, 0, null, 1));
        _columnsReviews.put("review", new TableInfo.Column("review", "TEXT", false, 0, null, 1));
        _columnsReviews.put("userPhoto", new TableInfo.Column("userPhoto", "TEXT", false, 0, null, 1));
        _columnsReviews.put("userVideo", new TableInfo.Column("userVideo", "TEXT", false, 0, null, 1));
        _columnsReviews.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, 1));
        _columnsReviews.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, 1));
        _columnsReviews.put("userImageUrl", new TableInfo.Column("userImageUrl", "TEXT", false, 0, null, 1));
        _columnsReviews.put("recipeImage", new TableInfo.Column("recipeImage", "TEXT", false, 0, null, 1));
        _columnsReviews.put("tableName", new TableInfo.Column("tableName", "TEXT", false, 0, null, 1));
        _columnsReviews.put("appId", new TableInfo.Column("appId", "TEXT", false, 0, null, 1));
        _columnsReviews.put("appName", new TableInfo.Column("appName", "TEXT", false, 0, null, 1));
        _columnsReviews.put("free", new TableInfo.Column("free", "INTEGER", true, 0, null, 1));
        _columnsReviews.put("isAnonymous", new TableInfo.Column("isAnonymous", "INTEGER", true, 0, null, 1));
        _columnsReviews.put("reviewVoteUp", new TableInfo.Column("reviewVoteUp", "INTEGER", true, 0, null, 1));
        _columnsReviews.put("reviewVoteDown", new TableInfo.Column("reviewVoteDown", "INTEGER", true, 0, null, 1));
        _columnsReviews.put("isReviewVoted", new TableInfo.Column("isReviewVoted", "INTEGER", true, 0, null, 1));
        _columnsReviews.put("baseUserId", new TableInfo.Column("baseUserId", "TEXT", false, 0, null, 1));
        _columnsReviews.put("baseTimeStamp", new TableInfo.Column("baseTimeStamp", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReviews = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReviews = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReviews = new TableInfo("reviews", _columnsReviews, _foreignKeysReviews, _indicesReviews);
        final TableInfo _existingReviews = TableInfo.read(_db, "reviews");
        if (! _infoReviews.equals(_existingReviews)) {
          return new RoomOpenHelper.ValidationResult(false, "reviews(cc.seltavik.com.chefchili.dto.FirebaseReviewsDto).\n"
                  + " Expected:\n" + _infoReviews + "\n"
                  + " Found:\n" + _existingReviews);
        }
        // Expects thirteen columns. Each expected name, including factfileInverval, has to be
        // spelled exactly as in the CREATE statement for the columns to match.
        final HashMap<String, TableInfo.Column> _columnsCrossApp = new HashMap<String, TableInfo.Column>(13);
        _columnsCrossApp.put("appId", new TableInfo.Column("appId", "INTEGER", true, 1, null, 1));
        _columnsCrossApp.put("appName", new TableInfo.Column("appName", "TEXT", false, 0, null, 1));
        _columnsCrossApp.put("appLogoUrl", new TableInfo.Column("appLogoUrl", "TEXT", false, 0, null, 1));
        _columnsCrossApp.put("factfileUrl", new TableInfo.Column("factfileUrl", "TEXT", false, 0, null, 1));
        _columnsCrossApp.put("featuredUrl", new TableInfo.Column("featuredUrl", "TEXT", false, 0, null, 1));
        _columnsCrossApp.put("flyerUrl", new TableInfo.Column("flyerUrl", "TEXT", false, 0, null, 1));
        _columnsCrossApp.put("appStoreUrl", new TableInfo.Column("appStoreUrl", "TEXT", false, 0, null, 1));
        _columnsCrossApp.put("isFactfile", new TableInfo.Column("isFactfile", "INTEGER", true, 0, null, 1));
        _columnsCrossApp.put("isFeatured", new TableInfo.Column("isFeatured", "INTEGER", true, 0, null, 1));
        _columnsCrossApp.put("isFlyer", new TableInfo.Column("isFlyer", "INTEGER", true, 0, null, 1));
        _columnsCrossApp.put("factfileInverval", new TableInfo.Column("factfileInverval", "INTEGER", true, 0, null, 1));
        _columnsCrossApp.put("featuredInterval", new TableInfo.Column("featuredInterval", "INTEGER", true, 0, null, 1));
        _columnsCrossApp.put("flyerInterval", new TableInfo.Column("flyerInterval", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCrossApp = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCrossApp = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCrossApp = new TableInfo("cross_app", _columnsCrossApp, _foreignKeysCrossApp, _indicesCrossApp);
        final TableInfo _existingCrossApp = TableInfo.read(_db, "cross_app");
        if (! _infoCrossApp.equals(_existingCrossApp)) {
          return new RoomOpenHelper.ValidationResult(false, "cross_app(cc.seltavik.com.chefchili.dto.FirebaseCrossAppDto).\n"
                  + " Expected:\n" + _infoCrossApp + "\n"
                  + " Found:\n" + _existingCrossApp);
        }
        // Three columns, with only appId in the key; both TEXT columns are expected to be
        // nullable.
        final HashMap<String, TableInfo.Column> _columnsCrossAppUsed = new HashMap<String, TableInfo.Column>(3);
        _columnsCrossAppUsed.put("appId", new TableInfo.Column("appId", "INTEGER", true, 1, null, 1));
        _columnsCrossAppUsed.put("appName", new TableInfo.Column("appName", "TEXT", false, 0, null, 1));
        _columnsCrossAppUsed.put("appStoreUrl", new TableInfo.Column("appStoreUrl", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCrossAppUsed = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCrossAppUsed = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCrossAppUsed = new TableInfo("cross_app_used", _columnsCrossAppUsed, _foreignKeysCrossAppUsed, _indicesCrossAppUsed);
        final TableInfo _existingCrossAppUsed = TableInfo.read(_db, "cross_app_used");
        if (! _infoCrossAppUsed.equals(_existingCrossAppUsed)) {
          return new RoomOpenHelper.ValidationResult(false, "cross_app_used(cc.seltavik.com.chefchili.dto.FirebaseCrossAppUsedDto).\n"
                  + " Expected:\n" + _infoCrossAppUsed + "\n"
                  + " Found:\n" + _existingCrossAppUsed);
        }
        // Eleven columns: baseIngId is NOT NULL, while baseIngType and baseIngSubType are nullable
        // TEXT.
        final HashMap<String, TableInfo.Column> _columnsShoppingList = new HashMap<String, TableInfo.Column>(11);
        _columnsShoppingList.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsShoppingList.put("recipeId", new TableInfo.Column("recipeId", "INTEGER", true, 0, null, 1));
        _columnsShoppingList.put("ingredientId", new TableInfo.Column("ingredientId", "INTEGER", true, 0, null, 1));
        _columnsShoppingList.put("recipeName", new TableInfo.Column("recipeName", "TEXT", false, 0, null, 1));
        _columnsShoppingList.put("ingredientName", new TableInfo.Column("ingredientName", "TEXT", false, 0, null, 1));
        _columnsShoppingList.put("quantity", new TableInfo.Column("quantity", "TEXT", false, 0, null, 1));
        _columnsShoppingList.put("purchased", new TableInfo.Column("purchased", "INTEGER", true, 0, null, 1));
        _columnsShoppingList.put("ingredientUnit", new TableInfo.Column("ingredientUnit", "TEXT", false, 0, null, 1));
        _columnsShoppingList.put("baseIngId", new TableInfo.Column("baseIngId", "INTEGER", true, 0, null, 1));
        _columnsShoppingList.put("baseIngType", new TableInfo.Column("baseIngType", "TEXT", false, 0, null, 1));
        _columnsShoppingList.put("baseIngSubType", new TableInfo.Column("baseIngSubType", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysShoppingList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesShoppingList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoShoppingList = new TableInfo("shopping_list", _columnsShoppingList, _foreignKeysShoppingList, _indicesShoppingList);
        final TableInfo _existingShoppingList = TableInfo.read(_db, "shopping_list");
        if (! _infoShoppingList.equals(_existingShoppingList)) {
          return new RoomOpenHelper.ValidationResult(false, "shopping_list(cc.seltavik.com.chefchili.dto.ShoppingListDto).\n"
                  + " Expected:\n" + _infoShoppingList + "\n"
                  + " Found:\n" + _existingShoppingList);
        }
        // Seven columns with id as the single key; status is the only other NOT NULL column.
        final HashMap<String, TableInfo.Column> _columnsMenuFeature = new HashMap<String, TableInfo.Column>(7);
        _columnsMenuFeature.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsMenuFeature.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsMenuFeature.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsMenuFeature.put("startDate", new TableInfo.Column("startDate", "TEXT", false, 0, null, 1));
        _columnsMenuFeature.put("endDate", new TableInfo.Column("endDate", "TEXT", false, 0, null, 1));
        _columnsMenuFeature.put("query", new TableInfo.Column("query", "TEXT", false, 0, null, 1));
        _columnsMenuFeature.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMenuFeature = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMenuFeature = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMenuFeature = new TableInfo("menu_feature", _columnsMenuFeature, _foreignKeysMenuFeature, _indicesMenuFeature);
        final TableInfo _existingMenuFeature = TableInfo.read(_db, "menu_feature");
        if (! _infoMenuFeature.equals(_existingMenuFeature)) {
          return new RoomOpenHelper.ValidationResult(false, "menu_feature(cc.seltavik.com.chefchili.dto.FirebaseMenuFeatureDto).\n"
                  + " Expected:\n" + _infoMenuFeature + "\n"
                  + " Found:\n" + _existingMenuFeature);
        }
        // Only recipeId and userId carry key positions. timestamp has 0 because it sits outside
        // the key.
        final HashMap<String, TableInfo.Column> _columnsReviewsRelation = new HashMap<String, TableInfo.Column>(4);
        _columnsReviewsRelation.put("recipeId", new TableInfo.Column("recipeId", "INTEGER", true, 1, null, 1));
        _columnsReviewsRelation.put("userId", new TableInfo.Column("userId", "TEXT", true, 2, null, 1));
        _columnsReviewsRelation.put("likeStatus", new TableInfo.Column("likeStatus", "INTEGER", true, 0, null, 1));
        _columnsReviewsRelation.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReviewsRelation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReviewsRelation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReviewsRelation = new TableInfo("reviews_relation", _columnsReviewsRelation, _foreignKeysReviewsRelation, _indicesReviewsRelation);
        final TableInfo _existingReviewsRelation = TableInfo.read(_db, "reviews_relation");
        if (! _infoReviewsRelation.equals(_existingReviewsRelation)) {
          return new RoomOpenHelper.ValidationResult(false, "reviews_relation(cc.seltavik.com.chefchili.dto.FirebaseReviewsRelationDto).\n"
                  + " Expected:\n" + _infoReviewsRelation + "\n"
                  + " Found:\n" + _existingReviewsRelation);
        }
        // Positions 1, 2 and 3 describe the three-part key recipeId, userId, timestamp. likeStatus
        // has 0.
        final HashMap<String, TableInfo.Column> _columnsMediaRelation = new HashMap<String, TableInfo.Column>(4);
        _columnsMediaRelation.put("recipeId", new TableInfo.Column("recipeId", "INTEGER", true, 1, null, 1));
        _columnsMediaRelation.put("userId", new TableInfo.Column("userId", "TEXT", true, 2, null, 1));
        _columnsMediaRelation.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 3, null, 1));
        _columnsMediaRelation.put("likeStatus", new TableInfo.Column("likeStatus", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMediaRelation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMediaRelation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMediaRelation = new TableInfo("media_relation", _columnsMediaRelation, _foreignKeysMediaRelation, _indicesMediaRelation);
        final TableInfo _existingMediaRelation = TableInfo.read(_db, "media_relation");
        if (! _infoMediaRelation.equals(_existingMediaRelation)) {
          return new RoomOpenHelper.ValidationResult(false, "media_relation(cc.seltavik.com.chefchili.dto.FirebaseMediaRelationDto).\n"
                  + " Expected:\n" + _infoMediaRelation + "\n"
                  + " Found:\n" + _existingMediaRelation);
        }
        // Insertion order into the map does not matter. Here timestamp is put last, after voteUp
        // and voteDown, yet its position 3 still places it third in PRIMARY KEY(recipeId, userId,
        // timestamp).
        final HashMap<String, TableInfo.Column> _columnsMediaVoteCount = new HashMap<String, TableInfo.Column>(5);
        _columnsMediaVoteCount.put("recipeId", new TableInfo.Column("recipeId", "INTEGER", true, 1, null, 1));
        _columnsMediaVoteCount.put("userId", new TableInfo.Column("userId", "TEXT", true, 2, null, 1));
        _columnsMediaVoteCount.put("voteUp", new TableInfo.Column("voteUp", "INTEGER", true, 0, null, 1));
        _columnsMediaVoteCount.put("voteDown", new TableInfo.Column("voteDown", "INTEGER", true, 0, null, 1));
        _columnsMediaVoteCount.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 3, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMediaVoteCount = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMediaVoteCount = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMediaVoteCount = new TableInfo("media_vote_count", _columnsMediaVoteCount, _foreignKeysMediaVoteCount, _indicesMediaVoteCount);
        final TableInfo _existingMediaVoteCount = TableInfo.read(_db, "media_vote_count");
        if (! _infoMediaVoteCount.equals(_existingMediaVoteCount)) {
          return new RoomOpenHelper.ValidationResult(false, "media_vote_count(cc.seltavik.com.chefchili.dto.FirebaseMediaVoteCountDto).\n"
                  + " Expected:\n" + _infoMediaVoteCount + "\n"
                  + " Found:\n" + _existingMediaVoteCount);
        }
        // Two columns, with the TEXT userId as both the key and NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsBlockedUser = new HashMap<String, TableInfo.Column>(2);
        _columnsBlockedUser.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, 1));
        _columnsBlockedUser.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBlockedUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBlockedUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBlockedUser = new TableInfo("blocked_user", _columnsBlockedUser, _foreignKeysBlockedUser, _indicesBlockedUser);
        final TableInfo _existingBlockedUser = TableInfo.read(_db, "blocked_user");
        if (! _infoBlockedUser.equals(_existingBlockedUser)) {
          return new RoomOpenHelper.ValidationResult(false, "blocked_user(cc.seltavik.com.chefchili.dto.FirebaseBlockedUserList).\n"
                  + " Expected:\n" + _infoBlockedUser + "\n"
                  + " Found:\n" + _existingBlockedUser);
        }
        // Same shape as blocked_user, keyed by a NOT NULL TEXT deviceId.
        final HashMap<String, TableInfo.Column> _columnsBlockedDevice = new HashMap<String, TableInfo.Column>(2);
        _columnsBlockedDevice.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 1, null, 1));
        _columnsBlockedDevice.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBlockedDevice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBlockedDevice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBlockedDevice = new TableInfo("blocked_device", _columnsBlockedDevice, _foreignKeysBlockedDevice, _indicesBlockedDevice);
        final TableInfo _existingBlockedDevice = TableInfo.read(_db, "blocked_device");
        if (! _infoBlockedDevice.equals(_existingBlockedDevice)) {
          return new RoomOpenHelper.ValidationResult(false, "blocked_device(cc.seltavik.com.chefchili.dto.FirebaseBlockedDeviceList).\n"
                  + " Expected:\n" + _infoBlockedDevice + "\n"
                  + " Found:\n" + _existingBlockedDevice);
        }
        // Four columns; selection and count are NOT NULL integers alongside the nullable name.
        final HashMap<String, TableInfo.Column> _columnsTypeOfDiet = new HashMap<String, TableInfo.Column>(4);
        _columnsTypeOfDiet.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsTypeOfDiet.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsTypeOfDiet.put("selection", new TableInfo.Column("selection", "INTEGER", true, 0, null, 1));
        _columnsTypeOfDiet.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTypeOfDiet = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTypeOfDiet = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTypeOfDiet = new TableInfo("type_of_diet", _columnsTypeOfDiet, _foreignKeysTypeOfDiet, _indicesTypeOfDiet);
        final TableInfo _existingTypeOfDiet = TableInfo.read(_db, "type_of_diet");
        if (! _infoTypeOfDiet.equals(_existingTypeOfDiet)) {
          return new RoomOpenHelper.ValidationResult(false, "type_of_diet(cc.seltavik.com.chefchili.dto.TypeOfDiet).\n"
                  + " Expected:\n" + _infoTypeOfDiet + "\n"
                  + " Found:\n" + _existingTypeOfDiet);
        }
        // Reached only when all fourteen tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Left empty, so nothing removed in onPreMigrate is recreated after migrations finish.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "e2b13a5b8ba747c0c3fee7b66c677a14", "c6409786628fff35436e1a0eb31ab9f3");
    // Builds the low-level helper configuration from Room's own: the same context and file name,
    // with the RoomOpenHelper as the callback that receives create, upgrade and open events.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    // A null name is treated by SupportSQLiteOpenHelper as an in-memory database with no file.
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    // The factory comes from Room's configuration, so whatever SQLite backend was set up there
    // will open the file. At this point the helper is only created, not opened.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Deletes every row from all fourteen entity tables while keeping the tables themselves.
   * assertNotMainThread throws on the main thread unless main-thread queries were allowed when the
   * database was built.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    // Getting the writable database opens the file if it is not already open, which runs the
    // delegate callbacks above first.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Uses RoomDatabase's transaction methods rather than calling _db directly, so Room can
      // refresh the invalidation tracker when the outermost transaction ends and observers of
      // these tables are notified.
      super.beginTransaction();
      // The fourteen DELETEs are all-or-nothing. If any of them throws, setTransactionSuccessful
      // is skipped and endTransaction rolls them all back.
      _db.execSQL("DELETE FROM `recipe`");
      _db.execSQL("DELETE FROM `recent_recipes`");
      _db.execSQL("DELETE FROM `contributed_recipe`");
      _db.execSQL("DELETE FROM `reviews`");
      _db.execSQL("DELETE FROM `cross_app`");
      _db.execSQL("DELETE FROM `cross_app_used`");
      _db.execSQL("DELETE FROM `shopping_list`");
      _db.execSQL("DELETE FROM `menu_feature`");
      _db.execSQL("DELETE FROM `reviews_relation`");
      _db.execSQL("DELETE FROM `media_relation`");
      _db.execSQL("DELETE FROM `media_vote_count`");
      _db.execSQL("DELETE FROM `blocked_user`");
      _db.execSQL("DELETE FROM `blocked_device`");
      _db.execSQL("DELETE FROM `type_of_diet`");
      // Marks success only after the last DELETE, so endTransaction in finally commits.
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even when a DELETE fails, so this method never leaves its own
      // transaction open.
      super.endTransaction();
      // A FULL WAL checkpoint writes logged changes into the main database file. The cursor is
      // closed at once because no rows are read. These steps sit in finally, so they also run
      // after a failed DELETE, before its exception propagates.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when a caller's outer transaction
      // is still open after endTransaction. Otherwise it rebuilds the file and releases the space
      // freed by the deletes.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Reports to Room, for each DAO interface, which type converter classes it needs. The map is
   * keyed by the interfaces that getRecipeDao and getUserDataDao return, and the lists come from
   * static methods on the two implementation classes.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(RecipeDatabase.class, RecipeDaoImpl.emptyClassList());
    _typeConvertersMap.put(PantryDatabase.class, ShoppingListDaoImpl.getEmptyClassList());
    return _typeConvertersMap;
  }

  /**
   * Uses double-checked locking. The unsynchronized read serves every call after the first, and
   * the second check inside the lock stops two threads racing on the first call from building two
   * RecipeDaoImpl objects.
   */
  @Override
  public RecipeDatabase getRecipeDao() {
    if (_recipeDatabase != null) {
      return _recipeDatabase;
    } else {
      // Locks on the database instance itself, the same monitor that getUserDataDao uses, so the
      // two first-time builds never run at the same time.
      synchronized(this) {
        if(_recipeDatabase == null) {
          // The object is written to the volatile field only after its constructor returns, so
          // readers outside the lock never see it partly built.
          _recipeDatabase = new RecipeDaoImpl(this);
        }
        return _recipeDatabase;
      }
    }
  }

  /**
   * Follows the same lazy, double-checked pattern as getRecipeDao. The PantryDatabase it returns
   * is a ShoppingListDaoImpl, and every later call returns that same object.
   */
  @Override
  public PantryDatabase getUserDataDao() {
    if (_pantryDatabase != null) {
      return _pantryDatabase;
    } else {
      synchronized(this) {
        if(_pantryDatabase == null) {
          // Constructed with this database as its argument and stored before the lock is released,
          // so no second instance can be created afterward.
          _pantryDatabase = new ShoppingListDaoImpl(this);
        }
        return _pantryDatabase;
      }
    }
  }
}
