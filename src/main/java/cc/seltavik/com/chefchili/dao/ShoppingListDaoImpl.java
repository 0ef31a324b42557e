/*
 * Stores, edits and reads rows of the SQLite table shopping_list through Room, turning each row
 * into a RecipeSummary and back. The constructor builds one insertion adapter, one update adapter
 * and a set of shared single-statement writes, all bound to the RoomDatabase it is given. After
 * that, the public methods only bind arguments and run them. Each write follows the same sequence:
 * guard against a suspending transaction, acquire and bind, begin a transaction, execute, mark
 * success, end the transaction and release the statement. Each read acquires a pooled
 * RoomSQLiteQuery, opens a cursor and copies the rows into new objects or plain ints before
 * closing both.
 */
package cc.seltavik.com.chefchili.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import cc.seltavik.com.chefchili.dto.RecipeSummary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the `shopping_list` table. Every write is bound first and then run inside a
 * try/finally, so that endTransaction() and release(stmt) still run if the statement throws.
 */
public final class ShoppingListDaoImpl implements PantryDatabase {
    /**
     * Each of these fields wraps one UPDATE or DELETE whose SQL is set in the constructor below.
     * Read that SQL to see which rows a method touches. The method that uses a field binds the
     * placeholders in the order the SQL lists them, so SET values come before WHERE keys.
     */
    private final SharedSQLiteStatement __preparedStmtOfClearCategory;
    private final SharedSQLiteStatement __preparedStmtOfInsertEntry;
    private final SharedSQLiteStatement __preparedStmtOfRemoveByName;
    private final SharedSQLiteStatement __preparedStmtOfRemovePantryItem;
    private final SharedSQLiteStatement __preparedStmtOfReplaceName;
    private final SharedSQLiteStatement __preparedStmtOfSetNote;
    private final SharedSQLiteStatement __preparedStmtOfSetStock;
    private final SharedSQLiteStatement __preparedStmtOfSetUnit;
    private final SharedSQLiteStatement __preparedStmtOfSwapPositions;
    private final SharedSQLiteStatement __preparedStmtOfUpdateEntry;
    private final SharedSQLiteStatement __preparedStmtOfUpdateQuantity;
    /**
     * Shared by all statements below. Each SharedSQLiteStatement hands out its statement through
     * acquire() and takes it back through release(), so one statement must not be used by two
     * calls at once.
     */
    private final RoomDatabase __db;
    /**
     * Writes one new row from a RecipeSummary; saveItem uses it for every call.
     */
    private final EntityInsertionAdapter<RecipeSummary> __insertAdapterOfRecipeSummary;
    /**
     * Rewrites every column of the row whose id equals the entity's getRecipeId();
     * insertPantryItem drives it through handle().
     */
    private final EntityDeletionOrUpdateAdapter<RecipeSummary> __updateAdapterOfRecipeSummary;

    /**
     * Only builds objects and runs no SQL. Every adapter and statement keeps a reference to the
     * same database, so they share its connection and transaction state.
     */
    public ShoppingListDaoImpl(RoomDatabase database) {
        this.__db = database;
        this.__insertAdapterOfRecipeSummary = new EntityInsertionAdapter<RecipeSummary>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a bound 0 into NULL before it reaches the id column, so an
                // entity whose getRecipeId() is 0 is inserted with id NULL, while any other value
                // is written as given. OR ABORT makes a constraint clash throw and undo only this
                // statement, and saveItem then never reaches setTransactionSuccessful.
                return "INSERT OR ABORT INTO `shopping_list` (`id`,`recipeId`,`ingredientId`,`recipeName`,`ingredientName`,`quantity`,`purchased`,`ingredientUnit`,`baseIngId`,`baseIngType`,`baseIngSubType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, RecipeSummary entity) {
                // Placeholders follow the column list in createQuery: 1 id from getRecipeId(), 2
                // recipeId from getSortOrder(), 3 ingredientId from getPreparationMinutes(), 7
                // purchased from getDifficultyLevel() and 9 baseIngId from getLikeCount(). The
                // read methods below map the same columns back to the matching setters, so the
                // mapping is the same in both directions.
                statement.bindLong(1, entity.getRecipeId());
                statement.bindLong(2, entity.getSortOrder());
                statement.bindLong(3, entity.getPreparationMinutes());
                // Each nullable String gets an explicit bindNull because bindString rejects null.
                // Positions 4, 5, 6, 8, 10 and 11 follow this pattern for recipeName
                // (getRecipeName), ingredientName (getImageUrl), quantity (getVideoUrl),
                // ingredientUnit (getDescription), baseIngType (getIngredientsText) and
                // baseIngSubType (getCategoryName).
                if (entity.getRecipeName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getRecipeName());
                }
                if (entity.getImageUrl() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getImageUrl());
                }
                if (entity.getVideoUrl() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getVideoUrl());
                }
                statement.bindLong(7, entity.getDifficultyLevel());
                if (entity.getDescription() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getDescription());
                }
                statement.bindLong(9, entity.getLikeCount());
                if (entity.getIngredientsText() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getIngredientsText());
                }
                if (entity.getCategoryName() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getCategoryName());
                }
            }
        };
        this.__updateAdapterOfRecipeSummary = new EntityDeletionOrUpdateAdapter<RecipeSummary>(database) {
            @Override
            public String createQuery() {
                // OR FAIL stops at the first constraint clash and throws. Unlike ABORT, it keeps
                // any change this statement had already made before the clash.
                return "UPDATE OR FAIL `shopping_list` SET `id` = ?,`recipeId` = ?,`ingredientId` = ?,`recipeName` = ?,`ingredientName` = ?,`quantity` = ?,`purchased` = ?,`ingredientUnit` = ?,`baseIngId` = ?,`baseIngType` = ?,`baseIngSubType` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, RecipeSummary entity) {
                // Positions 1 to 11 are bound exactly as in the insert adapter, with the same
                // getter feeding each column.
                statement.bindLong(1, entity.getRecipeId());
                statement.bindLong(2, entity.getSortOrder());
                statement.bindLong(3, entity.getPreparationMinutes());
                if (entity.getRecipeName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getRecipeName());
                }
                if (entity.getImageUrl() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getImageUrl());
                }
                if (entity.getVideoUrl() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getVideoUrl());
                }
                statement.bindLong(7, entity.getDifficultyLevel());
                if (entity.getDescription() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getDescription());
                }
                statement.bindLong(9, entity.getLikeCount());
                if (entity.getIngredientsText() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getIngredientsText());
                }
                if (entity.getCategoryName() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getCategoryName());
                }
                // The WHERE key reuses getRecipeId(), the same value written to id at position 1,
                // so the row keeps its id. An entity whose value matches no row updates nothing
                // and raises no error.
                statement.bindLong(12, entity.getRecipeId());
            }
        };
        // Deletes the rows for one recipeId and ingredientId pair; swapPositions uses it.
        this.__preparedStmtOfSwapPositions = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "delete from shopping_list where recipeId = ? and ingredientId = ?";
            }
        };
        // Deletes every row of one recipeId; clearCategory uses it.
        this.__preparedStmtOfClearCategory = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "delete from shopping_list where recipeId = ?";
            }
        };
        // Deletes rows by baseIngType, comparing with NOCASE so that ASCII letter case is ignored;
        // removeByName uses it.
        this.__preparedStmtOfRemoveByName = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "delete from shopping_list where baseIngType = ? collate nocase";
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE shopping_list SET recipeId = ?, ingredientId = ?, recipeName = ?,ingredientName = ?, quantity = ?, purchased = ? WHERE recipeId = ? and ingredientId = ?";
            }
        };
        // Sets purchased for a single recipeId and ingredientId pair; updateQuantity uses it.
        this.__preparedStmtOfUpdateQuantity = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE shopping_list SET purchased = ? where recipeId = ? and ingredientId = ?";
            }
        };
        // Sets purchased on every row of an ingredientId, whatever its recipeId; setStock uses it.
        this.__preparedStmtOfSetStock = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE shopping_list SET purchased = ? WHERE ingredientId = ?";
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE shopping_list SET quantity = ? where recipeId = ? and ingredientId = ?";
            }
        };
        // Deletes every row of one ingredientId across all recipes; removePantryItem uses it.
        this.__preparedStmtOfRemovePantryItem = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "delete from shopping_list where ingredientId = ?";
            }
        };
        // Rewrites baseIngType, baseIngSubType and baseIngId for all rows of one ingredientId;
        // updateEntry uses it. The extra spaces in the SQL text have no effect.
        this.__preparedStmtOfUpdateEntry = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE shopping_list SET baseIngType = ?, baseIngSubType = ?, baseIngId = ?  where ingredientId = ? ";
            }
        };
        // Picks rows by their ingredientName text rather than by an id, and overwrites
        // ingredientId plus the three baseIng columns; insertEntry uses it.
        this.__preparedStmtOfInsertEntry = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE shopping_list SET ingredientId = ?, baseIngType = ?, baseIngSubType = ?, baseIngId = ?  where ingredientName = ? ";
            }
        };
        this.__preparedStmtOfReplaceName = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Targets rows whose baseIngType counts as unset: NULL, empty, only spaces (trim
                // removes them, leaving length 0), or the literal text null. For example, a value
                // of three spaces is matched, while ' x ' is not. Rows that already hold a
                // non-blank baseIngType are left alone. replaceName uses it.
                return "UPDATE shopping_list SET baseIngType = ?, baseIngSubType = ? where baseIngType is null or length(trim(baseIngType)) = 0 or baseIngType = 'null'";
            }
        };
        this.__preparedStmtOfSetNote = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Overwrites recipeName on all rows of one recipeId; setNote uses it.
                return "UPDATE shopping_list SET recipeName = ? where recipeId = ?";
            }
        };
        this.__preparedStmtOfSetUnit = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Overwrites ingredientName on all rows of one ingredientId; setUnit uses it.
                return "UPDATE shopping_list SET ingredientName = ? where ingredientId = ?";
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE shopping_list SET baseIngType = ? where ingredientId = ?";
            }
        };
    }

    /**
     * Inserts one new row in its own transaction. If the insert throws, setTransactionSuccessful
     * is skipped and endTransaction rolls the insert back, so the exception reaches the caller
     * with the table unchanged.
     */
    @Override
    public void saveItem(final RecipeSummary ingredient) {
        // This check comes before beginTransaction, so a call made inside a suspending Room
        // transaction fails before anything is opened or acquired. Every method below repeats it
        // for the same reason.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertAdapterOfRecipeSummary.insert(ingredient);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Runs the update adapter, not an insert. It overwrites the existing row whose id equals
     * item.getRecipeId(). A non-matching id leaves the table unchanged without an error, and the
     * row count that handle() returns is dropped.
     */
    @Override
    public void insertPantryItem(final RecipeSummary item) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__updateAdapterOfRecipeSummary.handle(item);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Sets purchased to isAvailable on every row with ingredientId id, across all recipes.
     * Example: setStock(7, 1) sets purchased to 1 for ingredient 7 in each recipe that lists it.
     * An id with no rows changes nothing.
     */
    @Override
    public void setStock(final int id, final int isAvailable) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.__preparedStmtOfSetStock.acquire();
        // The new purchased value fills placeholder 1 and the ingredientId fills placeholder 2.
        // Binding needs no transaction, so it happens before beginTransaction.
        stmt.bindLong(1, isAvailable);
        stmt.bindLong(2, id);
        this.__db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of affected rows, but the count is discarded,
            // so callers cannot tell whether any row matched. The same holds for every write
            // method below.
            stmt.executeUpdateDelete();
            // Reached only when the statement did not throw. Without this call, endTransaction
            // would roll the change back.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfSetStock.release(stmt);
        }
    }

    /**
     * Writes expiryDuration into purchased for one recipeId and ingredientId pair; isAvailable
     * supplies the recipeId and id supplies the ingredientId. Example: updateQuantity(3, 12, 2)
     * runs SET purchased = 2 WHERE recipeId = 3 AND ingredientId = 12.
     */
    @Override
    public void updateQuantity(final int isAvailable, final int id, final int expiryDuration) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.__preparedStmtOfUpdateQuantity.acquire();
        // The third argument fills placeholder 1 because SET comes before WHERE in the SQL.
        // Reordering these binds would write the recipeId into purchased.
        stmt.bindLong(1, expiryDuration);
        stmt.bindLong(2, isAvailable);
        stmt.bindLong(3, id);
        this.__db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateQuantity.release(stmt);
        }
    }

    /**
     * Deletes every row for ingredientId id, whichever recipe it belongs to. Matching no row is
     * not an error.
     */
    @Override
    public void removePantryItem(final int id) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.__preparedStmtOfRemovePantryItem.acquire();
        stmt.bindLong(1, id);
        this.__db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfRemovePantryItem.release(stmt);
        }
    }

    /**
     * Sets baseIngType to cuisineType, baseIngSubType to mealCategory and baseIngId to
     * originalName on all rows whose ingredientId equals id. A null String argument stores SQL
     * NULL in its column.
     */
    @Override
    public void updateEntry(final int id, final int originalName, final String cuisineType, final String mealCategory) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.__preparedStmtOfUpdateEntry.acquire();
        if (cuisineType == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, cuisineType);
        }
        if (mealCategory == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, mealCategory);
        }
        // originalName is an int and fills baseIngId. id is bound last because it belongs to the
        // WHERE clause.
        stmt.bindLong(3, originalName);
        stmt.bindLong(4, id);
        this.__db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateEntry.release(stmt);
        }
    }

    /**
     * Changes existing rows rather than adding any. Every row whose ingredientName equals the
     * given text gets ingredientId = itemId, baseIngType = mealCategory, baseIngSubType = title
     * and baseIngId = originalName.
     */
    @Override
    public void insertEntry(final String ingredientName, final int itemId, final int originalName, final String mealCategory, final String title) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.__preparedStmtOfInsertEntry.acquire();
        stmt.bindLong(1, itemId);
        if (mealCategory == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, mealCategory);
        }
        if (title == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, title);
        }
        stmt.bindLong(4, originalName);
        // A null ingredientName binds NULL into the WHERE clause. In SQL, ingredientName = NULL is
        // never true, so such a call changes no row.
        if (ingredientName == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, ingredientName);
        }
        this.__db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfInsertEntry.release(stmt);
        }
    }

    /**
     * Bulk backfill with no id filter: it writes cuisineType and mealCategory into every row whose
     * baseIngType is unset by the SQL's test. Passing null for cuisineType writes NULL again, so
     * those rows still match on the next call.
     */
    @Override
    public void replaceName(final String cuisineType, final String mealCategory) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.__preparedStmtOfReplaceName.acquire();
        if (cuisineType == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, cuisineType);
        }
        if (mealCategory == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, mealCategory);
        }
        this.__db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfReplaceName.release(stmt);
        }
    }

    /**
     * Writes label into recipeName on all rows with recipeId itemId; a null label clears it to SQL
     * NULL.
     */
    @Override
    public void setNote(final int itemId, final String label) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.__preparedStmtOfSetNote.acquire();
        if (label == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, label);
        }
        stmt.bindLong(2, itemId);
        this.__db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfSetNote.release(stmt);
        }
    }

    /**
     * Writes unit into ingredientName on all rows with ingredientId key. Because insertEntry
     * selects rows by ingredientName, a later insertEntry must pass this new text to reach those
     * rows.
     */
    @Override
    public void setUnit(final int key, final String unit) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.__preparedStmtOfSetUnit.acquire();
        if (unit == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, unit);
        }
        stmt.bindLong(2, key);
        this.__db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfSetUnit.release(stmt);
        }
    }

    /**
     * Deletes rows and moves nothing: it removes every row with recipeId itemId and ingredientId
     * scaleFactor. Example: after swapPositions(4, 9), getDifference(4, 9) returns 0.
     */
    @Override
    public void swapPositions(final int itemId, final int scaleFactor) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.__preparedStmtOfSwapPositions.acquire();
        stmt.bindLong(1, itemId);
        stmt.bindLong(2, scaleFactor);
        this.__db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfSwapPositions.release(stmt);
        }
    }

    /**
     * Deletes all rows whose recipeId equals menuDuration. Afterwards getByCategory returns an
     * empty list and getStock returns 0 for that value.
     */
    @Override
    public void clearCategory(final int menuDuration) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.__preparedStmtOfClearCategory.acquire();
        stmt.bindLong(1, menuDuration);
        this.__db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfClearCategory.release(stmt);
        }
    }

    /**
     * Deletes rows whose baseIngType equals rank, ignoring ASCII letter case, so 'Salt' also
     * removes 'salt' and 'SALT'. A null rank matches nothing, since = NULL is never true.
     */
    @Override
    public void removeByName(final String rank) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.__preparedStmtOfRemoveByName.acquire();
        if (rank == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, rank);
        }
        this.__db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfRemoveByName.release(stmt);
        }
    }

    /**
     * Returns every row with recipeId menuDuration, highest id first. An unknown value gives an
     * empty list, never null.
     */
    @Override
    public List<RecipeSummary> getByCategory(final int menuDuration) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from shopping_list where recipeId = ? order by id desc", 1);
        // The single placeholder takes the recipeId filter. The query object comes from Room's
        // pool and must be bound before DBUtil.query runs it.
        _statement.bindLong(1, menuDuration);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column indices are looked up by name once, before the loop. The lookup throws if the
            // table lacks any of these columns, so a schema mismatch fails here rather than
            // partway through the list.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfRecipeId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipeId");
            int _cursorIndexOfIngredientId = CursorUtil.getColumnIndexOrThrow(_cursor, "ingredientId");
            int _cursorIndexOfRecipeName = CursorUtil.getColumnIndexOrThrow(_cursor, "recipeName");
            int _cursorIndexOfIngredientName = CursorUtil.getColumnIndexOrThrow(_cursor, "ingredientName");
            int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
            int _cursorIndexOfPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "purchased");
            int _cursorIndexOfIngredientUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "ingredientUnit");
            int _cursorIndexOfBaseIngId = CursorUtil.getColumnIndexOrThrow(_cursor, "baseIngId");
            int _cursorIndexOfBaseIngType = CursorUtil.getColumnIndexOrThrow(_cursor, "baseIngType");
            int _cursorIndexOfBaseIngSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "baseIngSubType");
            // getCount() sizes the list to the exact number of rows up front.
            List<RecipeSummary> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                RecipeSummary _item = new RecipeSummary();
                // Each column goes back to the setter paired with the getter the insert adapter
                // bound it from, e.g. id into setRecipeId and recipeId into setSortOrder.
                _item.setRecipeId(_cursor.getInt(_cursorIndexOfId));
                _item.setSortOrder(_cursor.getInt(_cursorIndexOfRecipeId));
                _item.setPreparationMinutes(_cursor.getInt(_cursorIndexOfIngredientId));
                // Text columns check isNull first and pass null through as null; int columns are
                // read with getInt directly.
                _item.setRecipeName(_cursor.isNull(_cursorIndexOfRecipeName) ? null : _cursor.getString(_cursorIndexOfRecipeName));
                _item.setImageUrl(_cursor.isNull(_cursorIndexOfIngredientName) ? null : _cursor.getString(_cursorIndexOfIngredientName));
                _item.setVideoUrl(_cursor.isNull(_cursorIndexOfQuantity) ? null : _cursor.getString(_cursorIndexOfQuantity));
                _item.setDifficultyLevel(_cursor.getInt(_cursorIndexOfPurchased));
                _item.setDescription(_cursor.isNull(_cursorIndexOfIngredientUnit) ? null : _cursor.getString(_cursorIndexOfIngredientUnit));
                _item.setLikeCount(_cursor.getInt(_cursorIndexOfBaseIngId));
                _item.setIngredientsText(_cursor.isNull(_cursorIndexOfBaseIngType) ? null : _cursor.getString(_cursorIndexOfBaseIngType));
                _item.setCategoryName(_cursor.isNull(_cursorIndexOfBaseIngSubType) ? null : _cursor.getString(_cursorIndexOfBaseIngSubType));
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query returned to Room's pool even when mapping throws.
            // _statement must not be touched after release().
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns one row per distinct recipeId. SQLite fills the non-grouped columns of each result
     * from one row of that group, so the ingredient fields describe just one ingredient of the
     * recipe. order by id desc then sorts the groups by that chosen row's id.
     */
    @Override
    public List<RecipeSummary> getAllItems() {
        // No placeholders, so nothing is bound before the query runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from shopping_list group by recipeId order by id desc", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfRecipeId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipeId");
            int _cursorIndexOfIngredientId = CursorUtil.getColumnIndexOrThrow(_cursor, "ingredientId");
            int _cursorIndexOfRecipeName = CursorUtil.getColumnIndexOrThrow(_cursor, "recipeName");
            int _cursorIndexOfIngredientName = CursorUtil.getColumnIndexOrThrow(_cursor, "ingredientName");
            int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
            int _cursorIndexOfPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "purchased");
            int _cursorIndexOfIngredientUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "ingredientUnit");
            int _cursorIndexOfBaseIngId = CursorUtil.getColumnIndexOrThrow(_cursor, "baseIngId");
            int _cursorIndexOfBaseIngType = CursorUtil.getColumnIndexOrThrow(_cursor, "baseIngType");
            int _cursorIndexOfBaseIngSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "baseIngSubType");
            List<RecipeSummary> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                RecipeSummary _item = new RecipeSummary();
                // Same column-to-setter mapping as getByCategory.
                _item.setRecipeId(_cursor.getInt(_cursorIndexOfId));
                _item.setSortOrder(_cursor.getInt(_cursorIndexOfRecipeId));
                _item.setPreparationMinutes(_cursor.getInt(_cursorIndexOfIngredientId));
                _item.setRecipeName(_cursor.isNull(_cursorIndexOfRecipeName) ? null : _cursor.getString(_cursorIndexOfRecipeName));
                _item.setImageUrl(_cursor.isNull(_cursorIndexOfIngredientName) ? null : _cursor.getString(_cursorIndexOfIngredientName));
                _item.setVideoUrl(_cursor.isNull(_cursorIndexOfQuantity) ? null : _cursor.getString(_cursorIndexOfQuantity));
                _item.setDifficultyLevel(_cursor.getInt(_cursorIndexOfPurchased));
                _item.setDescription(_cursor.isNull(_cursorIndexOfIngredientUnit) ? null : _cursor.getString(_cursorIndexOfIngredientUnit));
                _item.setLikeCount(_cursor.getInt(_cursorIndexOfBaseIngId));
                _item.setIngredientsText(_cursor.isNull(_cursorIndexOfBaseIngType) ? null : _cursor.getString(_cursorIndexOfBaseIngType));
                _item.setCategoryName(_cursor.isNull(_cursorIndexOfBaseIngSubType) ? null : _cursor.getString(_cursorIndexOfBaseIngSubType));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Collapses the table to one row per baseIngType, compared without ASCII case, so 'Rice' and
     * 'rice' come back as a single entry. All rows with NULL baseIngType form one group of their
     * own. The other columns come from one row of each group, as in getAllItems.
     */
    @Override
    public List<RecipeSummary> getAllPantry() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from shopping_list group by baseIngType collate nocase order by id desc", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfRecipeId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipeId");
            int _cursorIndexOfIngredientId = CursorUtil.getColumnIndexOrThrow(_cursor, "ingredientId");
            int _cursorIndexOfRecipeName = CursorUtil.getColumnIndexOrThrow(_cursor, "recipeName");
            int _cursorIndexOfIngredientName = CursorUtil.getColumnIndexOrThrow(_cursor, "ingredientName");
            int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
            int _cursorIndexOfPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "purchased");
            int _cursorIndexOfIngredientUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "ingredientUnit");
            int _cursorIndexOfBaseIngId = CursorUtil.getColumnIndexOrThrow(_cursor, "baseIngId");
            int _cursorIndexOfBaseIngType = CursorUtil.getColumnIndexOrThrow(_cursor, "baseIngType");
            int _cursorIndexOfBaseIngSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "baseIngSubType");
            List<RecipeSummary> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                RecipeSummary _item = new RecipeSummary();
                // Same column-to-setter mapping as getByCategory.
                _item.setRecipeId(_cursor.getInt(_cursorIndexOfId));
                _item.setSortOrder(_cursor.getInt(_cursorIndexOfRecipeId));
                _item.setPreparationMinutes(_cursor.getInt(_cursorIndexOfIngredientId));
                _item.setRecipeName(_cursor.isNull(_cursorIndexOfRecipeName) ? null : _cursor.getString(_cursorIndexOfRecipeName));
                _item.setImageUrl(_cursor.isNull(_cursorIndexOfIngredientName) ? null : _cursor.getString(_cursorIndexOfIngredientName));
                _item.setVideoUrl(_cursor.isNull(_cursorIndexOfQuantity) ? null : _cursor.getString(_cursorIndexOfQuantity));
                _item.setDifficultyLevel(_cursor.getInt(_cursorIndexOfPurchased));
                _item.setDescription(_cursor.isNull(_cursorIndexOfIngredientUnit) ? null : _cursor.getString(_cursorIndexOfIngredientUnit));
                _item.setLikeCount(_cursor.getInt(_cursorIndexOfBaseIngId));
                _item.setIngredientsText(_cursor.isNull(_cursorIndexOfBaseIngType) ? null : _cursor.getString(_cursorIndexOfBaseIngType));
                _item.setCategoryName(_cursor.isNull(_cursorIndexOfBaseIngSubType) ? null : _cursor.getString(_cursorIndexOfBaseIngSubType));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns all rows whose baseIngType equals key, ignoring ASCII case, newest id first. A null
     * key is bound as NULL, which = never matches, so the list is empty.
     */
    @Override
    public List<RecipeSummary> getByKey(final String key) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from shopping_list where baseIngType = ? collate nocase order by id desc", 1);
        if (key == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, key);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfRecipeId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipeId");
            int _cursorIndexOfIngredientId = CursorUtil.getColumnIndexOrThrow(_cursor, "ingredientId");
            int _cursorIndexOfRecipeName = CursorUtil.getColumnIndexOrThrow(_cursor, "recipeName");
            int _cursorIndexOfIngredientName = CursorUtil.getColumnIndexOrThrow(_cursor, "ingredientName");
            int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
            int _cursorIndexOfPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "purchased");
            int _cursorIndexOfIngredientUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "ingredientUnit");
            int _cursorIndexOfBaseIngId = CursorUtil.getColumnIndexOrThrow(_cursor, "baseIngId");
            int _cursorIndexOfBaseIngType = CursorUtil.getColumnIndexOrThrow(_cursor, "baseIngType");
            int _cursorIndexOfBaseIngSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "baseIngSubType");
            List<RecipeSummary> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                RecipeSummary _item = new RecipeSummary();
                // Same column-to-setter mapping as getByCategory.
                _item.setRecipeId(_cursor.getInt(_cursorIndexOfId));
                _item.setSortOrder(_cursor.getInt(_cursorIndexOfRecipeId));
                _item.setPreparationMinutes(_cursor.getInt(_cursorIndexOfIngredientId));
                _item.setRecipeName(_cursor.isNull(_cursorIndexOfRecipeName) ? null : _cursor.getString(_cursorIndexOfRecipeName));
                _item.setImageUrl(_cursor.isNull(_cursorIndexOfIngredientName) ? null : _cursor.getString(_cursorIndexOfIngredientName));
                _item.setVideoUrl(_cursor.isNull(_cursorIndexOfQuantity) ? null : _cursor.getString(_cursorIndexOfQuantity));
                _item.setDifficultyLevel(_cursor.getInt(_cursorIndexOfPurchased));
                _item.setDescription(_cursor.isNull(_cursorIndexOfIngredientUnit) ? null : _cursor.getString(_cursorIndexOfIngredientUnit));
                _item.setLikeCount(_cursor.getInt(_cursorIndexOfBaseIngId));
                _item.setIngredientsText(_cursor.isNull(_cursorIndexOfBaseIngType) ? null : _cursor.getString(_cursorIndexOfBaseIngType));
                _item.setCategoryName(_cursor.isNull(_cursorIndexOfBaseIngSubType) ? null : _cursor.getString(_cursorIndexOfBaseIngSubType));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every row of the table with no filter and no ORDER BY, so callers must not rely on
     * the order of the list.
     */
    @Override
    public List<RecipeSummary> getExpiringItems() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from shopping_list ", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfRecipeId = CursorUtil.getColumnIndexOrThrow(_cursor, "recipeId");
            int _cursorIndexOfIngredientId = CursorUtil.getColumnIndexOrThrow(_cursor, "ingredientId");
            int _cursorIndexOfRecipeName = CursorUtil.getColumnIndexOrThrow(_cursor, "recipeName");
            int _cursorIndexOfIngredientName = CursorUtil.getColumnIndexOrThrow(_cursor, "ingredientName");
            int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
            int _cursorIndexOfPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "purchased");
            int _cursorIndexOfIngredientUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "ingredientUnit");
            int _cursorIndexOfBaseIngId = CursorUtil.getColumnIndexOrThrow(_cursor, "baseIngId");
            int _cursorIndexOfBaseIngType = CursorUtil.getColumnIndexOrThrow(_cursor, "baseIngType");
            int _cursorIndexOfBaseIngSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "baseIngSubType");
            List<RecipeSummary> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                RecipeSummary _item = new RecipeSummary();
                // Same column-to-setter mapping as getByCategory.
                _item.setRecipeId(_cursor.getInt(_cursorIndexOfId));
                _item.setSortOrder(_cursor.getInt(_cursorIndexOfRecipeId));
                _item.setPreparationMinutes(_cursor.getInt(_cursorIndexOfIngredientId));
                _item.setRecipeName(_cursor.isNull(_cursorIndexOfRecipeName) ? null : _cursor.getString(_cursorIndexOfRecipeName));
                _item.setImageUrl(_cursor.isNull(_cursorIndexOfIngredientName) ? null : _cursor.getString(_cursorIndexOfIngredientName));
                _item.setVideoUrl(_cursor.isNull(_cursorIndexOfQuantity) ? null : _cursor.getString(_cursorIndexOfQuantity));
                _item.setDifficultyLevel(_cursor.getInt(_cursorIndexOfPurchased));
                _item.setDescription(_cursor.isNull(_cursorIndexOfIngredientUnit) ? null : _cursor.getString(_cursorIndexOfIngredientUnit));
                _item.setLikeCount(_cursor.getInt(_cursorIndexOfBaseIngId));
                _item.setIngredientsText(_cursor.isNull(_cursorIndexOfBaseIngType) ? null : _cursor.getString(_cursorIndexOfBaseIngType));
                _item.setCategoryName(_cursor.isNull(_cursorIndexOfBaseIngSubType) ? null : _cursor.getString(_cursorIndexOfBaseIngSubType));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts the rows for one recipeId and ingredientId pair; getDifference(4, 9) counts rows
     * where recipeId = 4 and ingredientId = 9. A result above 1 means the pair is stored more than
     * once.
     */
    @Override
    public int getDifference(final int id, final int quantity) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT count(*) from shopping_list where recipeId = ? and ingredientId = ?", 2);
        _statement.bindLong(1, id);
        _statement.bindLong(2, quantity);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _result = 0;
            // count(*) always yields exactly one row, so moveToFirst succeeds and the 0 default is
            // only a fallback.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Lists each recipeId found in the table once, in no guaranteed order; an empty table gives an
     * empty list.
     */
    @Override
    public List<Integer> getLowStockIds() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT distinct(recipeId) from shopping_list", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            List<Integer> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Boxing each element lets a NULL recipeId appear as a null entry instead of 0, so
                // callers that unbox to int must handle it.
                Integer _item = _cursor.isNull(0) ? null : Integer.valueOf(_cursor.getInt(0));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Lists each ingredientId found in the table once, in no guaranteed order. A NULL ingredientId
     * appears as a null element, as in getLowStockIds.
     */
    @Override
    public List<Integer> getPantryIds() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT distinct(ingredientId) from shopping_list", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            List<Integer> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                Integer _item = _cursor.isNull(0) ? null : Integer.valueOf(_cursor.getInt(0));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * The WHERE clause fixes recipeId to one value, so count(distinct recipeId) can only be 1 when
     * at least one row has that recipeId and 0 when none does. Example: three rows with recipeId 5
     * give getStock(5) = 1.
     */
    @Override
    public int getStock(final int id) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT count(distinct(recipeId)) from shopping_list where recipeId = ?", 1);
        _statement.bindLong(1, id);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _result = 0;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the purchased value of a single row for the recipeId and ingredientId pair. The
     * query has no aggregate, and only the first row the cursor yields is read. With no match it
     * returns 0, which callers cannot tell apart from a stored purchased of 0.
     */
    @Override
    public int sumQuantities(final int id, final int quantity) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT purchased from shopping_list where recipeId = ? and ingredientId = ?", 2);
        _statement.bindLong(1, id);
        _statement.bindLong(2, quantity);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _result = 0;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the shared immutable empty list, so a caller that tries to add to it gets
     * UnsupportedOperationException.
     */
    public static List<Class<?>> getEmptyClassList() {
        return Collections.emptyList();
    }
}
