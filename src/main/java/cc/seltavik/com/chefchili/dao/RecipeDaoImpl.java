package cc.seltavik.com.chefchili.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import cc.seltavik.com.chefchili.dto.AppListItem;
import cc.seltavik.com.chefchili.dto.BlockedUser;
import cc.seltavik.com.chefchili.dto.CatalogEntry;
import cc.seltavik.com.chefchili.dto.ContributedRecipe;
import cc.seltavik.com.chefchili.dto.CountResult;
import cc.seltavik.com.chefchili.dto.EntityLikeRecord;
import cc.seltavik.com.chefchili.dto.LikeRecord;
import cc.seltavik.com.chefchili.dto.MediaDetails;
import cc.seltavik.com.chefchili.dto.MenuFeature;
import cc.seltavik.com.chefchili.dto.RecentRecipe;
import cc.seltavik.com.chefchili.dto.ReviewDetails;
import cc.seltavik.com.chefchili.dto.ReviewFields;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the recipe, recent, review, relation, cross-app, menu-feature, blocked-user, diet
 * and contribution tables, written like ShoppingListDaoImpl: entities map to columns by position
 * (recipe rows are CatalogEntry, cross_app rows are read as MediaDetails and menu_feature rows as
 * ReviewFields), every write runs in a transaction and every read closes its cursor and statement.
 */
public final class RecipeDaoImpl implements RecipeDatabase {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<CatalogEntry> __insertionAdapterOfCatalogEntry;
    private final EntityDeletionOrUpdateAdapter<CatalogEntry> __updateAdapterOfCatalogEntry;
    private final EntityInsertionAdapter<RecentRecipe> __insertionAdapterOfRecentRecipe;
    private final EntityInsertionAdapter<ReviewDetails> __insertionAdapterOfReviewDetails;
    private final EntityInsertionAdapter<AppListItem> __insertionAdapterOfCrossApp;
    private final EntityInsertionAdapter<AppListItem> __insertionAdapterOfCrossAppUsed;
    private final EntityInsertionAdapter<MenuFeature> __insertionAdapterOfMenuFeature;
    private final EntityInsertionAdapter<LikeRecord> __insertionAdapterOfLikeRecord;
    private final EntityInsertionAdapter<EntityLikeRecord> __insertionAdapterOfEntityLikeRecord;
    private final EntityInsertionAdapter<BlockedUser> __insertionAdapterOfBlockedUser;
    private final EntityInsertionAdapter<CountResult> __insertionAdapterOfCountResult;
    private final EntityInsertionAdapter<ContributedRecipe> __insertionAdapterOfContributedRecipe;
    private final SharedSQLiteStatement __preparedStmtOfClearAll;
    private final SharedSQLiteStatement __preparedStmtOfRemoveRecipe;
    private final SharedSQLiteStatement __preparedStmtOfUpdateFavourite;
    private final SharedSQLiteStatement __preparedStmtOfClearReviews;
    private final SharedSQLiteStatement __preparedStmtOfDeleteMeal;
    private final SharedSQLiteStatement __preparedStmtOfRenameItem;
    private final SharedSQLiteStatement __preparedStmtOfSetRecipeName;
    private final SharedSQLiteStatement __preparedStmtOfCountItems;
    private final SharedSQLiteStatement __preparedStmtOfGetCurrentIndex;
    private final SharedSQLiteStatement __preparedStmtOfClearReviewRelations;
    private final SharedSQLiteStatement __preparedStmtOfClearMediaRelations;
    private final SharedSQLiteStatement __preparedStmtOfClearCrossApps;
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;
    private final SharedSQLiteStatement __preparedStmtOfClearMenuFeatures;
    private final SharedSQLiteStatement __preparedStmtOfClearBlockedUsers;
    private final SharedSQLiteStatement __preparedStmtOfClearContributedRecipes;
    private final SharedSQLiteStatement __preparedStmtOfResetRecipes;

    public RecipeDaoImpl(RoomDatabase database) {
        this.__db = database;
        // recipe: getCode to recipe_id, getLabel to recipe_name, getBrand to globalRate, getModel
        // to image, isActive to favorite, isVerified to syncedWithFirebase, isDirty to free,
        // isHidden to Liqueur, getToken to type_of_diet, getCount to beef_flag, getMinimum to
        // pork_flag, getMaximum to rank, getTotal to servings, getMessage to cookingTime, getReason
        // to course, getRegion to food_type, getLocale to taste_bud, getSummary to base_ing,
        // getHeadline to action, getPriority to is_vegan, getRank to is_veg, getLevel to is_nonveg,
        // getWeight to calories, getPath to keto_phases, getSequence to favorite_count and
        // getOffset to current_view_count, as DatabaseManager.loadRecipes fills them.
        this.__insertionAdapterOfCatalogEntry = new EntityInsertionAdapter<CatalogEntry>(database) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE deletes any existing row that conflicts on a unique key and
                // inserts this one, so a re-sent recipe overwrites all 26 columns. It does not
                // merge with the old values.
                return "INSERT OR REPLACE INTO `recipe` (`recipe_id`,`recipe_name`,`globalRate`,`image`,`favorite`,`syncedWithFirebase`,`free`,`Liqueur`,`type_of_diet`,`beef_flag`,`pork_flag`,`rank`,`servings`,`cookingTime`,`course`,`food_type`,`taste_bud`,`base_ing`,`action`,`is_vegan`,`is_veg`,`is_nonveg`,`calories`,`keto_phases`,`favorite_count`,`current_view_count`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CatalogEntry entity) {
                bindCatalogEntry(statement, entity);
            }
        };
        this.__updateAdapterOfCatalogEntry = new EntityDeletionOrUpdateAdapter<CatalogEntry>(database) {
            @Override
            public String createQuery() {
                // UPDATE OR ABORT makes a constraint conflict fail the statement rather than
                // replace another row. When no row has that recipe_id, nothing changes and no
                // error is raised.
                return "UPDATE OR ABORT `recipe` SET `recipe_id` = ?,`recipe_name` = ?,`globalRate` = ?,`image` = ?,`favorite` = ?,`syncedWithFirebase` = ?,`free` = ?,`Liqueur` = ?,`type_of_diet` = ?,`beef_flag` = ?,`pork_flag` = ?,`rank` = ?,`servings` = ?,`cookingTime` = ?,`course` = ?,`food_type` = ?,`taste_bud` = ?,`base_ing` = ?,`action` = ?,`is_vegan` = ?,`is_veg` = ?,`is_nonveg` = ?,`calories` = ?,`keto_phases` = ?,`favorite_count` = ?,`current_view_count` = ? WHERE `recipe_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CatalogEntry entity) {
                bindCatalogEntry(statement, entity);
                // Parameters 1 to 26 are the SET values bound by bindCatalogEntry; 27 is the WHERE
                // key. A column added to bindCatalogEntry shifts this index, and it must stay one
                // past the last SET value. The row is found by getCode, which is also written back
                // to recipe_id.
                statement.bindLong(27, entity.getCode());
            }
        };
        this.__insertionAdapterOfRecentRecipe = new EntityInsertionAdapter<RecentRecipe>(database) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so a new RecentRecipe with the default id 0
                // gets a fresh rowid from SQLite. A non-zero id is stored as given. Because this
                // is INSERT OR ABORT, an id that already exists fails the insert, and the
                // surrounding transaction in insert() then rolls back.
                return "INSERT OR ABORT INTO `recent_recipes` (`id`,`recipe_id`) VALUES (nullif(?, 0),?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, RecentRecipe entity) {
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getRecipeId());
            }
        };
        // reviews: getEntityId to recipeId, getEntityName to recipeName, getUserRate to rate,
        // getUserReview to review, getEntityImage to recipeImage, isApproved to free, getAnonymous
        // to isAnonymous and getReviewStatus to isReviewVoted; the other columns match by name.
        this.__insertionAdapterOfReviewDetails = new EntityInsertionAdapter<ReviewDetails>(database) {
            @Override
            public String createQuery() {
                // REPLACE means a second review with the same key replaces the stored one
                // wholesale, including vote counts and timestamps.
                return "INSERT OR REPLACE INTO `reviews` (`recipeId`,`userId`,`recipeName`,`rate`,`review`,`userPhoto`,`userVideo`,`timeStamp`,`userName`,`userImageUrl`,`recipeImage`,`tableName`,`appId`,`appName`,`free`,`isAnonymous`,`reviewVoteUp`,`reviewVoteDown`,`isReviewVoted`,`baseUserId`,`baseTimeStamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ReviewDetails entity) {
                statement.bindLong(1, entity.getEntityId());
                bindString(statement, 2, entity.getUserId());
                bindString(statement, 3, entity.getEntityName());
                // rate is bound as a double and read back with getFloat in queryReviews.
                statement.bindDouble(4, entity.getUserRate());
                bindString(statement, 5, entity.getUserReview());
                bindString(statement, 6, entity.getUserPhoto());
                bindString(statement, 7, entity.getUserVideo());
                statement.bindLong(8, entity.getTimeStamp());
                bindString(statement, 9, entity.getUserName());
                bindString(statement, 10, entity.getUserImageUrl());
                bindString(statement, 11, entity.getEntityImage());
                bindString(statement, 12, entity.getTableName());
                bindString(statement, 13, entity.getAppId());
                bindString(statement, 14, entity.getAppName());
                statement.bindLong(15, entity.isApproved() ? 1 : 0);
                statement.bindLong(16, entity.getAnonymous());
                statement.bindLong(17, entity.getUserReviewVoteUp());
                statement.bindLong(18, entity.getUserReviewVoteDown());
                statement.bindLong(19, entity.getReviewStatus());
                bindString(statement, 20, entity.getBaseUserId());
                statement.bindLong(21, entity.getBaseTimeStamp());
            }
        };
        this.__insertionAdapterOfCrossApp = new EntityInsertionAdapter<AppListItem>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `cross_app` (`appId`,`appName`,`appLogoUrl`,`factfileUrl`,`featuredUrl`,`flyerUrl`,`appStoreUrl`,`isFactfile`,`isFeatured`,`isFlyer`,`factfileInverval`,`featuredInterval`,`flyerInterval`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, AppListItem entity) {
                statement.bindLong(1, entity.getAppId());
                bindString(statement, 2, entity.getAppName());
                bindString(statement, 3, entity.getLogoUrl());
                bindString(statement, 4, entity.getFactfile());
                bindString(statement, 5, entity.getFeatured());
                bindString(statement, 6, entity.getFlyer());
                bindString(statement, 7, entity.getPlayStoreUrl());
                statement.bindLong(8, entity.isFactfileApp() ? 1 : 0);
                statement.bindLong(9, entity.isFeaturedApp() ? 1 : 0);
                statement.bindLong(10, entity.isFlyerApp() ? 1 : 0);
                statement.bindLong(11, entity.getFactfileInterval());
                statement.bindLong(12, entity.getFeaturedInterval());
                statement.bindLong(13, entity.getFlyerInterval());
            }
        };
        this.__insertionAdapterOfCrossAppUsed = new EntityInsertionAdapter<AppListItem>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `cross_app_used` (`appId`,`appName`,`appStoreUrl`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, AppListItem entity) {
                statement.bindLong(1, entity.getAppId());
                bindString(statement, 2, entity.getAppName());
                bindString(statement, 3, entity.getPlayStoreUrl());
            }
        };
        this.__insertionAdapterOfMenuFeature = new EntityInsertionAdapter<MenuFeature>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `menu_feature` (`id`,`name`,`status`,`startDate`,`endDate`,`query`,`iconUrl`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, MenuFeature entity) {
                statement.bindLong(1, entity.getId());
                bindString(statement, 2, entity.getName());
                statement.bindLong(3, entity.getStatus());
                bindString(statement, 4, entity.getStartDate());
                bindString(statement, 5, entity.getEndDate());
                bindString(statement, 6, entity.getQuery());
                bindString(statement, 7, entity.getIconUrl());
            }
        };
        this.__insertionAdapterOfLikeRecord = new EntityInsertionAdapter<LikeRecord>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `reviews_relation` (`recipeId`,`userId`,`likeStatus`,`timestamp`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, LikeRecord entity) {
                statement.bindLong(1, entity.getEntityId());
                bindString(statement, 2, entity.getUserId());
                statement.bindLong(3, entity.getLikeStatus());
                statement.bindLong(4, entity.getTimeStamp());
            }
        };
        this.__insertionAdapterOfEntityLikeRecord = new EntityInsertionAdapter<EntityLikeRecord>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `media_relation` (`recipeId`,`userId`,`timestamp`,`likeStatus`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, EntityLikeRecord entity) {
                statement.bindLong(1, entity.getEntityId());
                bindString(statement, 2, entity.getUserId());
                statement.bindLong(3, entity.getTimeStamp());
                statement.bindLong(4, entity.getLikeStatus());
            }
        };
        this.__insertionAdapterOfBlockedUser = new EntityInsertionAdapter<BlockedUser>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `blocked_user` (`userId`,`status`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, BlockedUser entity) {
                bindString(statement, 1, entity.getUserId());
                statement.bindLong(2, entity.getStatus());
            }
        };
        // type_of_diet: getId to id, getLabel to name, getPosition to selection, getCount to count.
        this.__insertionAdapterOfCountResult = new EntityInsertionAdapter<CountResult>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `type_of_diet` (`id`,`name`,`selection`,`count`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CountResult entity) {
                statement.bindLong(1, entity.getId());
                bindString(statement, 2, entity.getLabel());
                statement.bindLong(3, entity.getPosition());
                statement.bindLong(4, entity.getCount());
            }
        };
        // contributed_recipe, as UploadContributionToFirebaseService fills it: getContributorName
        // to userId, getContributorEmail to userName, getSourceUrl to recipeName, getImageUrl to
        // recipeImageName, getPrepMinutes to servings, getCookMinutes to cookingTime, getCategory
        // to ingredients, getCuisine to preparationSteps, getApproved to fromDB, getDescription to
        // imagePath, getNotes to videoPath, getTitle to contributeTime and getInstructions to
        // language; getServings is the row id.
        this.__insertionAdapterOfContributedRecipe = new EntityInsertionAdapter<ContributedRecipe>(database) {
            @Override
            public String createQuery() {
                // As in recent_recipes, nullif makes an id of 0 (from getServings) a NULL, so
                // SQLite assigns the row id. A non-zero id that is already taken aborts the insert
                // instead of replacing the row.
                return "INSERT OR ABORT INTO `contributed_recipe` (`id`,`userId`,`userName`,`recipeName`,`recipeImageName`,`servings`,`cookingTime`,`ingredients`,`preparationSteps`,`fromDB`,`imagePath`,`videoPath`,`contributeTime`,`language`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ContributedRecipe entity) {
                statement.bindLong(1, entity.getServings());
                bindString(statement, 2, entity.getContributorName());
                bindString(statement, 3, entity.getContributorEmail());
                bindString(statement, 4, entity.getSourceUrl());
                bindString(statement, 5, entity.getImageUrl());
                statement.bindLong(6, entity.getPrepMinutes());
                statement.bindLong(7, entity.getCookMinutes());
                bindString(statement, 8, entity.getCategory());
                bindString(statement, 9, entity.getCuisine());
                // fromDB is nullable. A null Boolean is stored as NULL instead of false, and
                // getContributedRecipes reads NULL back as null.
                if (entity.getApproved() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, entity.getApproved() ? 1 : 0);
                }
                bindString(statement, 11, entity.getDescription());
                bindString(statement, 12, entity.getNotes());
                bindString(statement, 13, entity.getTitle());
                bindString(statement, 14, entity.getInstructions());
            }
        };
        this.__preparedStmtOfClearAll = statement(database, "DELETE FROM recipe");
        this.__preparedStmtOfRemoveRecipe = statement(database, "DELETE FROM recipe WHERE recipe_id = ?");
        this.__preparedStmtOfUpdateFavourite = statement(database, "UPDATE recipe SET favorite = ?, syncedWithFirebase = ? WHERE recipe_id = ?");
        this.__preparedStmtOfClearReviews = statement(database, "DELETE FROM reviews WHERE userId = ?");
        this.__preparedStmtOfDeleteMeal = statement(database, "DELETE FROM reviews WHERE recipeId = ?");
        this.__preparedStmtOfRenameItem = statement(database, "UPDATE reviews SET recipeName = ? WHERE recipeId = ?");
        // Copies the recipe's name from the Room recipe table into the user's review of it.
        this.__preparedStmtOfSetRecipeName = statement(database, "UPDATE reviews SET recipeName = (SELECT recipe_name FROM recipe WHERE recipe_id = ?1) WHERE recipeId = ?1 AND userId = ?2");
        // This statement deletes rather than counts; countItems returns how many relation rows it
        // removed.
        this.__preparedStmtOfCountItems = statement(database, "DELETE FROM reviews_relation WHERE userId = ? AND recipeId = ?");
        // Removes every row in reviews, regardless of user or recipe.
        this.__preparedStmtOfGetCurrentIndex = statement(database, "DELETE FROM reviews");
        this.__preparedStmtOfClearReviewRelations = statement(database, "DELETE FROM reviews_relation");
        this.__preparedStmtOfClearMediaRelations = statement(database, "DELETE FROM media_relation");
        this.__preparedStmtOfClearCrossApps = statement(database, "DELETE FROM cross_app");
        this.__preparedStmtOfDeleteById = statement(database, "DELETE FROM cross_app_used WHERE appId = ?");
        this.__preparedStmtOfClearMenuFeatures = statement(database, "DELETE FROM menu_feature");
        this.__preparedStmtOfClearBlockedUsers = statement(database, "DELETE FROM blocked_user");
        this.__preparedStmtOfClearContributedRecipes = statement(database, "DELETE FROM contributed_recipe");
        // Clears type_of_diet; the recipe table is left untouched.
        this.__preparedStmtOfResetRecipes = statement(database, "DELETE FROM type_of_diet");
    }

    /**
     * The SQL string is fixed per instance. SharedSQLiteStatement compiles it once and hands the
     * same statement back while no other call holds it, which is why execute must release it.
     */
    private static SharedSQLiteStatement statement(RoomDatabase database, final String sql) {
        return new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return sql;
            }
        };
    }

    /**
     * Null strings are bound as NULL explicitly, because SupportSQLiteStatement.bindString rejects
     * a null value.
     */
    private static void bindString(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    /**
     * Indexes 1 to 26 follow the column order of both the INSERT and the UPDATE SET list, so the
     * two adapters share this binder. Reordering a column here means reordering it in both SQL
     * strings.
     */
    private static void bindCatalogEntry(SupportSQLiteStatement statement, CatalogEntry entity) {
        statement.bindLong(1, entity.getCode());
        bindString(statement, 2, entity.getLabel());
        bindString(statement, 3, entity.getBrand());
        bindString(statement, 4, entity.getModel());
        statement.bindLong(5, entity.isActive() ? 1 : 0);
        statement.bindLong(6, entity.isVerified() ? 1 : 0);
        statement.bindLong(7, entity.isDirty() ? 1 : 0);
        statement.bindLong(8, entity.isHidden() ? 1 : 0);
        bindString(statement, 9, entity.getToken());
        statement.bindLong(10, entity.getCount());
        statement.bindLong(11, entity.getMinimum());
        statement.bindLong(12, entity.getMaximum());
        statement.bindLong(13, entity.getTotal());
        bindString(statement, 14, entity.getMessage());
        bindString(statement, 15, entity.getReason());
        bindString(statement, 16, entity.getRegion());
        bindString(statement, 17, entity.getLocale());
        bindString(statement, 18, entity.getSummary());
        bindString(statement, 19, entity.getHeadline());
        statement.bindLong(20, entity.getPriority());
        statement.bindLong(21, entity.getRank());
        statement.bindLong(22, entity.getLevel());
        // calories is the only REAL column in recipe; getWeight is widened to double for binding.
        statement.bindDouble(23, entity.getWeight());
        bindString(statement, 24, entity.getPath());
        statement.bindLong(25, entity.getSequence());
        statement.bindLong(26, entity.getOffset());
    }

    /** Binds each argument by its type: null, Integer/Long, or String. */
    private static void bindArgs(SupportSQLiteProgram statement, Object... args) {
        // Placeholders are 1-based, so args[0] binds to index 1. Every Number is bound through
        // longValue, so callers pass booleans as 1 or 0 beforehand; a Boolean would otherwise fall
        // to the toString branch and bind the text "true" or "false". A null argument binds SQL
        // NULL, and `col = NULL` matches no row.
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) {
                statement.bindNull(i + 1);
            } else if (args[i] instanceof Number) {
                statement.bindLong(i + 1, ((Number) args[i]).longValue());
            } else {
                statement.bindString(i + 1, args[i].toString());
            }
        }
    }

    private static RoomSQLiteQuery query(String sql, Object... args) {
        // The argument count sizes the pooled query's bind slots and should equal the number of
        // placeholders in sql. Every caller must release the returned query in a finally, as the
        // query helpers below do.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, args.length);
        bindArgs(_statement, args);
        return _statement;
    }

    private int execute(SharedSQLiteStatement preparedStatement, Object... args) {
        this.__db.assertNotSuspendingTransaction();
        // The statement is acquired and bound before the transaction begins, and is released in
        // finally after endTransaction. This returns it to the shared pool even when
        // executeUpdateDelete throws. On a throw, setTransactionSuccessful is skipped, so
        // endTransaction rolls the change back.
        SupportSQLiteStatement stmt = preparedStatement.acquire();
        bindArgs(stmt, args);
        this.__db.beginTransaction();
        try {
            // This is the number of rows changed or deleted. Callers such as countItems return it.
            // It is 0 when the WHERE matched nothing.
            int _result = stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
            preparedStatement.release(stmt);
        }
    }

    /**
     * Single-entity inserts share this wrapper. If adapter.insert throws, success is never set and
     * endTransaction rolls the insert back. Called while a transaction is already open, it joins
     * that outer transaction.
     */
    private <T> void insert(EntityInsertionAdapter<T> adapter, T entity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            adapter.insert(entity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    private List<Integer> queryIds(SupportSQLiteQuery _statement) {
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            List<Integer> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // A NULL id becomes a null list element instead of 0, so callers that unbox the
                // Integer must expect null.
                _result.add(_cursor.isNull(0) ? null : Integer.valueOf(_cursor.getInt(0)));
            }
            return _result;
        } finally {
            _cursor.close();
            // Filter queries from getRecipesByFilter and getIdsByFilter may be built by the caller
            // as another SupportSQLiteQuery. Only pooled RoomSQLiteQuery objects are released
            // here; other kinds stay with their owner.
            if (_statement instanceof RoomSQLiteQuery) {
                ((RoomSQLiteQuery) _statement).release();
            }
        }
    }

    private int queryInt(RoomSQLiteQuery _statement) {
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // With no row this returns 0. So getDietCount, countSince and getMediaReviewStatus
            // give 0 both for a missing row and for a stored 0.
            return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    private String queryString(RoomSQLiteQuery _statement) {
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Returns null both when no row matched and when the first row's value is NULL.
            return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getString(0) : null;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    private static String getString(Cursor cursor, int index) {
        // An index of -1 means the column is not in the result set; it reads as null, the same as
        // a NULL value.
        return index == -1 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    private static int getInt(Cursor cursor, int index) {
        // A missing column reads as 0. A NULL in a present column also reads as 0 through
        // Cursor.getInt.
        return index == -1 ? 0 : cursor.getInt(index);
    }

    /** Reads recipe rows; columns missing from a raw query's result keep their defaults. */
    private List<CatalogEntry> queryRecipes(SupportSQLiteQuery _statement) {
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // getColumnIndex, not getColumnIndexOrThrow, because raw filter queries may select
            // only some columns. Absent ones get -1, and the helpers then leave null, 0 or false
            // on the CatalogEntry.
            int _cursorIndexOfRecipeId = CursorUtil.getColumnIndex(_cursor, "recipe_id");
            int _cursorIndexOfRecipeName = CursorUtil.getColumnIndex(_cursor, "recipe_name");
            int _cursorIndexOfGlobalRate = CursorUtil.getColumnIndex(_cursor, "globalRate");
            int _cursorIndexOfImage = CursorUtil.getColumnIndex(_cursor, "image");
            int _cursorIndexOfFavorite = CursorUtil.getColumnIndex(_cursor, "favorite");
            int _cursorIndexOfSyncedWithFirebase = CursorUtil.getColumnIndex(_cursor, "syncedWithFirebase");
            int _cursorIndexOfFree = CursorUtil.getColumnIndex(_cursor, "free");
            int _cursorIndexOfLiqueur = CursorUtil.getColumnIndex(_cursor, "Liqueur");
            int _cursorIndexOfTypeOfDiet = CursorUtil.getColumnIndex(_cursor, "type_of_diet");
            int _cursorIndexOfBeefFlag = CursorUtil.getColumnIndex(_cursor, "beef_flag");
            int _cursorIndexOfPorkFlag = CursorUtil.getColumnIndex(_cursor, "pork_flag");
            int _cursorIndexOfRank = CursorUtil.getColumnIndex(_cursor, "rank");
            int _cursorIndexOfServings = CursorUtil.getColumnIndex(_cursor, "servings");
            int _cursorIndexOfCookingTime = CursorUtil.getColumnIndex(_cursor, "cookingTime");
            int _cursorIndexOfCourse = CursorUtil.getColumnIndex(_cursor, "course");
            int _cursorIndexOfFoodType = CursorUtil.getColumnIndex(_cursor, "food_type");
            int _cursorIndexOfTasteBud = CursorUtil.getColumnIndex(_cursor, "taste_bud");
            int _cursorIndexOfBaseIng = CursorUtil.getColumnIndex(_cursor, "base_ing");
            int _cursorIndexOfAction = CursorUtil.getColumnIndex(_cursor, "action");
            int _cursorIndexOfIsVegan = CursorUtil.getColumnIndex(_cursor, "is_vegan");
            int _cursorIndexOfIsVeg = CursorUtil.getColumnIndex(_cursor, "is_veg");
            int _cursorIndexOfIsNonveg = CursorUtil.getColumnIndex(_cursor, "is_nonveg");
            int _cursorIndexOfCalories = CursorUtil.getColumnIndex(_cursor, "calories");
            int _cursorIndexOfKetoPhases = CursorUtil.getColumnIndex(_cursor, "keto_phases");
            int _cursorIndexOfFavoriteCount = CursorUtil.getColumnIndex(_cursor, "favorite_count");
            int _cursorIndexOfCurrentViewCount = CursorUtil.getColumnIndex(_cursor, "current_view_count");
            List<CatalogEntry> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                CatalogEntry _item = new CatalogEntry();
                _item.setCode(getInt(_cursor, _cursorIndexOfRecipeId));
                _item.setLabel(getString(_cursor, _cursorIndexOfRecipeName));
                _item.setBrand(getString(_cursor, _cursorIndexOfGlobalRate));
                _item.setModel(getString(_cursor, _cursorIndexOfImage));
                // Flags are stored as 1 or 0 and read back as non-zero; any other non-zero value
                // also reads as true.
                _item.setActive(getInt(_cursor, _cursorIndexOfFavorite) != 0);
                _item.setVerified(getInt(_cursor, _cursorIndexOfSyncedWithFirebase) != 0);
                _item.setDirty(getInt(_cursor, _cursorIndexOfFree) != 0);
                _item.setHidden(getInt(_cursor, _cursorIndexOfLiqueur) != 0);
                _item.setToken(getString(_cursor, _cursorIndexOfTypeOfDiet));
                _item.setCount(getInt(_cursor, _cursorIndexOfBeefFlag));
                _item.setMinimum(getInt(_cursor, _cursorIndexOfPorkFlag));
                _item.setMaximum(getInt(_cursor, _cursorIndexOfRank));
                _item.setTotal(getInt(_cursor, _cursorIndexOfServings));
                _item.setMessage(getString(_cursor, _cursorIndexOfCookingTime));
                _item.setReason(getString(_cursor, _cursorIndexOfCourse));
                _item.setRegion(getString(_cursor, _cursorIndexOfFoodType));
                _item.setLocale(getString(_cursor, _cursorIndexOfTasteBud));
                _item.setSummary(getString(_cursor, _cursorIndexOfBaseIng));
                _item.setHeadline(getString(_cursor, _cursorIndexOfAction));
                _item.setPriority(getInt(_cursor, _cursorIndexOfIsVegan));
                _item.setRank(getInt(_cursor, _cursorIndexOfIsVeg));
                _item.setLevel(getInt(_cursor, _cursorIndexOfIsNonveg));
                // calories is written with bindDouble and read back as a float, so values beyond
                // float precision are rounded on read. A missing column gives 0f.
                _item.setWeight(_cursorIndexOfCalories == -1 ? 0f : _cursor.getFloat(_cursorIndexOfCalories));
                _item.setPath(getString(_cursor, _cursorIndexOfKetoPhases));
                _item.setSequence(getInt(_cursor, _cursorIndexOfFavoriteCount));
                _item.setOffset(getInt(_cursor, _cursorIndexOfCurrentViewCount));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            if (_statement instanceof RoomSQLiteQuery) {
                ((RoomSQLiteQuery) _statement).release();
            }
        }
    }

    private List<ReviewDetails> queryReviews(RoomSQLiteQuery _statement) {
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            List<ReviewDetails> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                ReviewDetails _item = new ReviewDetails();
                // Each column is looked up with getColumnIndexOrThrow on every row. A query whose
                // result lacks one of these columns throws instead of leaving a default. Every
                // caller here selects *.
                _item.setEntityId(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "recipeId")));
                _item.setUserId(getString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "userId")));
                _item.setEntityName(getString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "recipeName")));
                _item.setUserRate(_cursor.getFloat(CursorUtil.getColumnIndexOrThrow(_cursor, "rate")));
                _item.setUserReview(getString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "review")));
                _item.setUserPhoto(getString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "userPhoto")));
                _item.setUserVideo(getString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "userVideo")));
                _item.setTimeStamp(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp")));
                _item.setUserName(getString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "userName")));
                _item.setUserImageUrl(getString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "userImageUrl")));
                _item.setEntityImage(getString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "recipeImage")));
                _item.setTableName(getString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "tableName")));
                _item.setAppId(getString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "appId")));
                _item.setAppName(getString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "appName")));
                _item.setApproved(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "free")) != 0);
                _item.setAnonymous(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isAnonymous")));
                _item.setUserReviewVoteUp(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "reviewVoteUp")));
                _item.setUserReviewVoteDown(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "reviewVoteDown")));
                _item.setReviewStatus(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isReviewVoted")));
                _item.setBaseUserId(getString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "baseUserId")));
                _item.setBaseTimeStamp(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "baseTimeStamp")));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // -- recipe -- //

    @Override
    public void insertRecipes(final ArrayList<CatalogEntry> recipes) {
        // The whole list is written in one transaction. If any row fails, endTransaction rolls
        // back every row of the call. An empty list commits nothing.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfCatalogEntry.insert(recipes);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void insertRecipe(final CatalogEntry entry) {
        insert(this.__insertionAdapterOfCatalogEntry, entry);
    }

    @Override
    public void updateRecipe(final CatalogEntry recipe) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handle runs the UPDATE for the one entity. A recipe with no matching row is a silent
            // no-op, not an insert.
            this.__updateAdapterOfCatalogEntry.handle(recipe);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void clearAll() {
        execute(this.__preparedStmtOfClearAll);
    }

    @Override
    public void removeRecipe(final int id) {
        execute(this.__preparedStmtOfRemoveRecipe, id);
    }

    @Override
    public void updateFavourite(final int id, final boolean first, final boolean second) {
        // The arguments follow the placeholder order: favorite, then syncedWithFirebase, then
        // recipe_id last.
        execute(this.__preparedStmtOfUpdateFavourite, first ? 1 : 0, second ? 1 : 0, id);
    }

    @Override
    public void updateFavouriteStatus(final int id, final boolean first, final boolean second) {
        updateFavourite(id, first, second);
    }

    @Override
    public CatalogEntry getRecipe(final int id) {
        // Only the first matching row is returned, or null when there is none.
        List<CatalogEntry> _result = queryRecipes(query("SELECT * FROM recipe WHERE recipe_id = ?", id));
        return _result.isEmpty() ? null : _result.get(0);
    }

    @Override
    public CatalogEntry getRecipeAt(final int id) {
        return getRecipe(id);
    }

    @Override
    public List<CatalogEntry> getRecipesByFilter(final SupportSQLiteQuery query) {
        return queryRecipes(query);
    }

    @Override
    public List<Integer> getIdsByFilter(final SupportSQLiteQuery query) {
        return queryIds(query);
    }

    @Override
    public List<CatalogEntry> getFavouriteRecipes() {
        return queryRecipes(query("SELECT * FROM recipe WHERE favorite = 1"));
    }

    @Override
    public List<CatalogEntry> getRecentRecipes() {
        return getFavouriteRecipes();
    }

    /** Favourites not yet synced with the cloud. */
    @Override
    public List<CatalogEntry> getRecipeList() {
        // favorite = 1 AND syncedWithFirebase = 0 selects favourites still to be uploaded; after
        // an upload, updateFavourite sets the second flag to 1.
        return queryRecipes(query("SELECT * FROM recipe WHERE favorite = 1 AND syncedWithFirebase = 0"));
    }

    @Override
    public List<Integer> getFavoriteIds() {
        return queryIds(query("SELECT recipe_id FROM recipe WHERE favorite = 1"));
    }

    @Override
    public List<Integer> getAllRecipeIds() {
        // Only rows whose syncedWithFirebase flag is 1 are returned; unsynced recipes are left
        // out.
        return queryIds(query("SELECT recipe_id FROM recipe WHERE syncedWithFirebase = 1"));
    }

    @Override
    public List<Integer> getAllIds() {
        return queryIds(query("SELECT recipe_id FROM recipe"));
    }

    @Override
    public String getNameById(final int id) {
        return queryString(query("SELECT recipe_name FROM recipe WHERE recipe_id = ?", id));
    }

    @Override
    public String getRecipeName(final int id) {
        return getNameById(id);
    }

    @Override
    public int getRecipeCount(final int id) {
        return queryInt(query("SELECT count(*) FROM recipe WHERE recipe_id = ?", id));
    }

    @Override
    public boolean isFavourite(final int id) {
        // True when at least one row with this id has favorite = 1.
        return queryInt(query("SELECT count(*) FROM recipe WHERE recipe_id = ? AND favorite = 1", id)) > 0;
    }

    @Override
    public boolean isRecipeSaved(final int id) {
        return isFavourite(id);
    }

    // -- recent_recipes -- //

    @Override
    public void insertRecentRecipe(final RecentRecipe recipe) {
        insert(this.__insertionAdapterOfRecentRecipe, recipe);
    }

    @Override
    public int getRecentRecipeCount() {
        return queryInt(query("SELECT count(*) FROM recent_recipes"));
    }

    /** Recipe ids opened after the given recent_recipes id, newest first. */
    @Override
    public List<Integer> getRecentRecipeIds(final int id) {
        // Passing 0 returns every recent recipe, assuming ids are the positive rowids assigned
        // through nullif. Ordering by id DESC puts the most recently inserted rows first.
        return queryIds(query("SELECT recipe_id FROM recent_recipes WHERE id > ? ORDER BY id DESC", id));
    }

    /** Runs a statement such as DatabaseManager's recent-recipe trim; true when it returned a row. */
    @Override
    public boolean rawQuery(final SupportSQLiteQuery query) {
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, query, false, null);
        try {
            // moveToFirst steps the statement. The cursor runs its SQL only when first moved or
            // counted, so a trim or DELETE passed here takes effect at this call. A statement that
            // yields no rows, such as a DELETE, returns false. The query object belongs to the
            // caller and is not released here.
            return _cursor.moveToFirst();
        } finally {
            _cursor.close();
        }
    }

    // -- reviews -- //

    @Override
    public void insertReview(final ReviewDetails details) {
        insert(this.__insertionAdapterOfReviewDetails, details);
    }

    @Override
    public void insertNote(final ReviewDetails review) {
        insertReview(review);
    }

    @Override
    public void clearReviews(final String key) {
        // A null key binds NULL and deletes nothing.
        execute(this.__preparedStmtOfClearReviews, key);
    }

    @Override
    public void deleteMeal(final int id) {
        execute(this.__preparedStmtOfDeleteMeal, id);
    }

    @Override
    public void renameItem(final int id, final String value) {
        // The value goes first and the id second, matching the `recipeName = ?` and `recipeId = ?`
        // placeholders.
        execute(this.__preparedStmtOfRenameItem, value, id);
    }

    @Override
    public void setRecipeName(final int id, final String value) {
        // The statement uses ?1 twice (the recipe id, in the subquery and in the WHERE) and ?2
        // once (the user id), so bindArgs binds id at 1 and value at 2. When the recipe table has
        // no row for the id, the subquery yields NULL and recipeName is set to NULL.
        execute(this.__preparedStmtOfSetRecipeName, id, value);
    }

    @Override
    public List<Integer> findRecipeIdsByName(final String key) {
        return queryIds(query("SELECT recipeId FROM reviews WHERE userId = ?", key));
    }

    @Override
    public ReviewDetails getItem(final int id, final String key) {
        List<ReviewDetails> _result = queryReviews(query("SELECT * FROM reviews WHERE recipeId = ? AND userId = ?", id, key));
        return _result.isEmpty() ? null : _result.get(0);
    }

    @Override
    public List<ReviewDetails> getByName(final String key) {
        return queryReviews(query("SELECT * FROM reviews WHERE userId = ? ORDER BY timeStamp DESC", key));
    }

    /** Removes the user's votes on a recipe's reviews; returns the rows removed. */
    @Override
    public int countItems(final String key, final int value) {
        // key binds to userId and value to recipeId, in that order. The rows-deleted count from
        // execute is the return value.
        return execute(this.__preparedStmtOfCountItems, key, value);
    }

    @Override
    public void getCurrentIndex() {
        // Deletes all reviews through the statement prepared as __preparedStmtOfGetCurrentIndex.
        execute(this.__preparedStmtOfGetCurrentIndex);
    }

    // -- reviews_relation, media_relation -- //

    @Override
    public void insertLikeRecord(final LikeRecord record) {
        insert(this.__insertionAdapterOfLikeRecord, record);
    }

    @Override
    public void insertReviewRelation(final LikeRecord relation) {
        insertLikeRecord(relation);
    }

    @Override
    public void insertEntityLike(final EntityLikeRecord record) {
        insert(this.__insertionAdapterOfEntityLikeRecord, record);
    }

    @Override
    public void insertMediaRelation(final EntityLikeRecord relation) {
        insertEntityLike(relation);
    }

    @Override
    public int countSince(final String key, final int value, final long time) {
        // Matching needs the exact timestamp as well as user and recipe. A differing timestamp, or
        // no row, yields 0.
        return queryInt(query("SELECT likeStatus FROM reviews_relation WHERE userId = ? AND recipeId = ? AND timestamp = ?", key, value, time));
    }

    @Override
    public int getMediaReviewStatus(final String key, final int value, final long time) {
        return queryInt(query("SELECT likeStatus FROM media_relation WHERE userId = ? AND recipeId = ? AND timestamp = ?", key, value, time));
    }

    @Override
    public void clearReviewRelations() {
        execute(this.__preparedStmtOfClearReviewRelations);
    }

    @Override
    public void getVersion() {
        // Same as clearReviewRelations: every reviews_relation row is deleted.
        clearReviewRelations();
    }

    @Override
    public void clearMediaRelations() {
        execute(this.__preparedStmtOfClearMediaRelations);
    }

    @Override
    public void clearCache() {
        // Same as clearMediaRelations: every media_relation row is deleted.
        clearMediaRelations();
    }

    // -- cross_app, cross_app_used, menu_feature -- //

    @Override
    public void insertCrossApp(final AppListItem item) {
        insert(this.__insertionAdapterOfCrossApp, item);
    }

    @Override
    public void clearCrossApps() {
        execute(this.__preparedStmtOfClearCrossApps);
    }

    @Override
    public void deleteRecipeCredentials() {
        // Same as clearCrossApps: every cross_app row is deleted.
        clearCrossApps();
    }

    /** cross_app rows: appId, appName, appLogoUrl, factfileUrl, featuredUrl, flyerUrl, appStoreUrl, the three flags and the three intervals. */
    @Override
    public List<MediaDetails> getZipSize() {
        // The query is acquired before assertNotSuspendingTransaction. If that assertion throws,
        // this statement is not released.
        RoomSQLiteQuery _statement = query("SELECT * FROM cross_app");
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            List<MediaDetails> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                MediaDetails _item = new MediaDetails();
                _item.setMediaId(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "appId")));
                _item.setTitle(getString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "appName")));
                _item.setSummary(getString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "appLogoUrl")));
                _item.setImageUrl(getString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "factfileUrl")));
                _item.setVideoUrl(getString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "featuredUrl")));
                _item.setThumbnailUrl(getString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "flyerUrl")));
                _item.setAudioUrl(getString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "appStoreUrl")));
                _item.setPublished(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isFactfile")) != 0);
                _item.setFeatured(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isFeatured")) != 0);
                _item.setHidden(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isFlyer")) != 0);
                // The column name is spelled factfileInverval in the table. The insert and this
                // read must use the same spelling, or getColumnIndexOrThrow fails.
                _item.setRating(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "factfileInverval")));
                _item.setViewCount(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "featuredInterval")));
                _item.setDuration(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "flyerInterval")));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insertCategory(final AppListItem item) {
        insert(this.__insertionAdapterOfCrossAppUsed, item);
    }

    @Override
    public void deleteById(final int id) {
        execute(this.__preparedStmtOfDeleteById, id);
    }

    @Override
    public List<AppListItem> getCrossAppList() {
        // cross_app_used holds only id, name and store URL. The other AppListItem fields keep the
        // defaults of a new instance.
        RoomSQLiteQuery _statement = query("SELECT * FROM cross_app_used");
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            List<AppListItem> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                AppListItem _item = new AppListItem();
                _item.setAppId(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "appId")));
                _item.setAppName(getString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "appName")));
                _item.setPlayStoreUrl(getString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "appStoreUrl")));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insertMenuFeature(final MenuFeature feature) {
        insert(this.__insertionAdapterOfMenuFeature, feature);
    }

    @Override
    public void clearMenuFeatures() {
        execute(this.__preparedStmtOfClearMenuFeatures);
    }

    @Override
    public void deleteRecipeIngredients() {
        // Same as clearMenuFeatures: every menu_feature row is deleted.
        clearMenuFeatures();
    }

    /** menu_feature rows by position: id, name, status, startDate, endDate, query, iconUrl. */
    @Override
    public List<ReviewFields> getAllNotes() {
        // Only rows with status 1 are read, in ascending id order; any other status is left out.
        RoomSQLiteQuery _statement = query("SELECT * FROM menu_feature WHERE status = 1 ORDER BY id");
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            List<ReviewFields> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                ReviewFields _item = new ReviewFields();
                _item.setReviewId(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "id")));
                _item.setUserId(getString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "name")));
                _item.setRating(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "status")));
                _item.setUserName(getString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "startDate")));
                _item.setReviewText(getString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "endDate")));
                _item.setPhotoUrl(getString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "query")));
                _item.setVideoUrl(getString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl")));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // -- blocked_user -- //

    @Override
    public void insertBlockedUser(final BlockedUser user) {
        insert(this.__insertionAdapterOfBlockedUser, user);
    }

    @Override
    public void clearBlockedUsers() {
        execute(this.__preparedStmtOfClearBlockedUsers);
    }

    /** The user id when it is in the blocked list, else null. */
    @Override
    public String normalizeName(final String key) {
        // A null key never matches, because `userId = NULL` is not true in SQL, so the result is
        // null.
        return queryString(query("SELECT userId FROM blocked_user WHERE userId = ?", key));
    }

    @Override
    public String findUser(final String userId) {
        return normalizeName(userId);
    }

    // -- type_of_diet -- //

    @Override
    public void saveDietCount(final CountResult result) {
        insert(this.__insertionAdapterOfCountResult, result);
    }

    @Override
    public void insertDietPreference(final CountResult preference) {
        saveDietCount(preference);
    }

    @Override
    public int getDietCount(final int id) {
        // A missing id and a stored count of 0 both return 0.
        return queryInt(query("SELECT count FROM type_of_diet WHERE id = ?", id));
    }

    @Override
    public List<CountResult> getCountResults() {
        RoomSQLiteQuery _statement = query("SELECT * FROM type_of_diet");
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            List<CountResult> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                CountResult _item = new CountResult();
                _item.setId(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "id")));
                _item.setLabel(getString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "name")));
                _item.setPosition(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "selection")));
                _item.setCount(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "count")));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void resetRecipes() {
        execute(this.__preparedStmtOfResetRecipes);
    }

    // -- contributed_recipe -- //

    @Override
    public void insert(final ContributedRecipe recipe) {
        insert(this.__insertionAdapterOfContributedRecipe, recipe);
    }

    /** The saved rows, read back with the same column mapping as the insert. */
    @Override
    public List<ContributedRecipe> getContributedRecipes() {
        // Rows come back in id order, which is insertion order when ids were assigned through
        // nullif.
        RoomSQLiteQuery _statement = query("SELECT * FROM contributed_recipe ORDER BY id");
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            List<ContributedRecipe> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                ContributedRecipe _item = new ContributedRecipe();
                // The id column goes back into servings, mirroring the insert, which binds
                // getServings as the id.
                _item.setServings(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "id")));
                _item.setContributorName(getString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "userId")));
                _item.setContributorEmail(getString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "userName")));
                _item.setSourceUrl(getString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "recipeName")));
                _item.setImageUrl(getString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "recipeImageName")));
                _item.setPrepMinutes(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "servings")));
                _item.setCookMinutes(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "cookingTime")));
                _item.setCategory(getString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "ingredients")));
                _item.setCuisine(getString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "preparationSteps")));
                int _fromDb = CursorUtil.getColumnIndexOrThrow(_cursor, "fromDB");
                // NULL is kept as a null Boolean so a round trip through the table keeps the three
                // states: null, true and false.
                _item.setApproved(_cursor.isNull(_fromDb) ? null : _cursor.getInt(_fromDb) != 0);
                _item.setDescription(getString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "imagePath")));
                _item.setNotes(getString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "videoPath")));
                _item.setTitle(getString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "contributeTime")));
                _item.setInstructions(getString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "language")));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void clearContributedRecipes() {
        execute(this.__preparedStmtOfClearContributedRecipes);
    }

    /**
     * Always returns an empty, immutable list of classes.
     */
    public static List<Class<?>> emptyClassList() {
        return Collections.emptyList();
    }
}
