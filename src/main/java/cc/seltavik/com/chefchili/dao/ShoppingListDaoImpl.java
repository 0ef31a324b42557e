package cc.seltavik.com.chefchili.dao;

import android.database.Cursor;

import androidx.room.d0;
import androidx.room.e0;
import androidx.room.q0;
import androidx.room.t0;
import androidx.room.w0;
import androidx.room.z0.b_2;
import androidx.room.z0.c_2;

import c.i.a.f_2;

import cc.seltavik.com.chefchili.dto.RecipeSummary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the `shopping_list` table. Every write is bound first and then run inside a
 * try/finally, so that g() and f(stmt) still run if the statement throws.
 */
public final class ShoppingListDaoImpl implements ShoppingListDao {
    private final w0 __preparedStmtOfClearCategory;
    private final w0 __preparedStmtOfInsertEntry;
    private final w0 __preparedStmtOfRemoveByName;
    private final w0 __preparedStmtOfRemovePantryItem;
    private final w0 __preparedStmtOfReplaceName;
    private final w0 __preparedStmtOfSetNote;
    private final w0 __preparedStmtOfSetStock;
    private final w0 __preparedStmtOfSetUnit;
    private final w0 __preparedStmtOfSwapPositions;
    private final w0 __preparedStmtOfUpdateEntry;
    private final w0 __preparedStmtOfUpdateQuantity;
    /**
     * Shared by all statements below. Each w0 hands out its statement through a() and takes it
     * back through f(), so one statement must not be used by two calls at once.
     */
    private final q0 __db;
    private final e0<RecipeSummary> __insertAdapterOfRecipeSummary;
    private final d0<RecipeSummary> __updateAdapterOfRecipeSummary;

    public ShoppingListDaoImpl(q0 database) {
        this.__db = database;
        // Insert adapter. Entity getters map to columns by position, not by name: getRecipeId goes
        // to id, getSortOrder to recipeId, getPreparationMinutes to ingredientId, getImageUrl to
        // ingredientName, getVideoUrl to quantity, getDifficultyLevel to purchased, getDescription
        // to ingredientUnit, getLikeCount to baseIngId, getIngredientsText to baseIngType and
        // getCategoryName to baseIngSubType. The read loops below use the same mapping in reverse,
        // so a change here must be matched there.
        this.__insertAdapterOfRecipeSummary = new e0<RecipeSummary>(database) {
            @Override
            public String d() {
                // nullif(?, 0) turns an id of 0 into NULL, so an entity whose id was never set is
                // written without an explicit id. OR ABORT means a conflicting row makes this
                // statement fail and undoes its changes.
                return "INSERT OR ABORT INTO `shopping_list` (`id`,`recipeId`,`ingredientId`,`recipeName`,`ingredientName`,`quantity`,`purchased`,`ingredientUnit`,`baseIngId`,`baseIngType`,`baseIngSubType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void g(f_2 statement, RecipeSummary entity) {
                statement.V(1, entity.getRecipeId());
                statement.V(2, entity.getSortOrder());
                statement.V(3, entity.getPreparationMinutes());
                // String columns are bound as SQL NULL when the getter returns null. Int getters
                // are always bound as numbers, so those columns never receive NULL from here.
                if (entity.getRecipeName() == null) {
                    statement.z0(4);
                } else {
                    statement.x(4, entity.getRecipeName());
                }
                if (entity.getImageUrl() == null) {
                    statement.z0(5);
                } else {
                    statement.x(5, entity.getImageUrl());
                }
                if (entity.getVideoUrl() == null) {
                    statement.z0(6);
                } else {
                    statement.x(6, entity.getVideoUrl());
                }
                statement.V(7, entity.getDifficultyLevel());
                if (entity.getDescription() == null) {
                    statement.z0(8);
                } else {
                    statement.x(8, entity.getDescription());
                }
                statement.V(9, entity.getLikeCount());
                if (entity.getIngredientsText() == null) {
                    statement.z0(10);
                } else {
                    statement.x(10, entity.getIngredientsText());
                }
                if (entity.getCategoryName() == null) {
                    statement.z0(11);
                } else {
                    statement.x(11, entity.getCategoryName());
                }
            }
        };
        // Update adapter. It uses the same position mapping as the insert adapter, plus a twelfth
        // placeholder for the WHERE clause.
        this.__updateAdapterOfRecipeSummary = new d0<RecipeSummary>(database) {
            @Override
            public String d() {
                // OR FAIL stops at the first conflict but keeps any changes the statement already
                // made. The row is matched on id, and id is also rewritten to the same value.
                return "UPDATE OR FAIL `shopping_list` SET `id` = ?,`recipeId` = ?,`ingredientId` = ?,`recipeName` = ?,`ingredientName` = ?,`quantity` = ?,`purchased` = ?,`ingredientUnit` = ?,`baseIngId` = ?,`baseIngType` = ?,`baseIngSubType` = ? WHERE `id` = ?";
            }

            @Override
            public void g(f_2 statement, RecipeSummary entity) {
                statement.V(1, entity.getRecipeId());
                statement.V(2, entity.getSortOrder());
                statement.V(3, entity.getPreparationMinutes());
                if (entity.getRecipeName() == null) {
                    statement.z0(4);
                } else {
                    statement.x(4, entity.getRecipeName());
                }
                if (entity.getImageUrl() == null) {
                    statement.z0(5);
                } else {
                    statement.x(5, entity.getImageUrl());
                }
                if (entity.getVideoUrl() == null) {
                    statement.z0(6);
                } else {
                    statement.x(6, entity.getVideoUrl());
                }
                statement.V(7, entity.getDifficultyLevel());
                if (entity.getDescription() == null) {
                    statement.z0(8);
                } else {
                    statement.x(8, entity.getDescription());
                }
                statement.V(9, entity.getLikeCount());
                if (entity.getIngredientsText() == null) {
                    statement.z0(10);
                } else {
                    statement.x(10, entity.getIngredientsText());
                }
                if (entity.getCategoryName() == null) {
                    statement.z0(11);
                } else {
                    statement.x(11, entity.getCategoryName());
                }
                // The WHERE id is taken from getRecipeId, which is the same value bound to the id
                // column at position 1. An entity whose id is 0 therefore matches no row and
                // nothing changes.
                statement.V(12, entity.getRecipeId());
            }
        };
        // Deletes every row with this recipeId and ingredientId pair. It touches nothing else,
        // despite the field name.
        this.__preparedStmtOfSwapPositions = new w0(database) {
            @Override
            public String d() {
                return "delete from shopping_list where recipeId = ? and ingredientId = ?";
            }
        };
        this.__preparedStmtOfClearCategory = new w0(database) {
            @Override
            public String d() {
                return "delete from shopping_list where recipeId = ?";
            }
        };
        this.__preparedStmtOfRemoveByName = new w0(database) {
            @Override
            public String d() {
                // collate nocase makes the match ignore case, so "Dairy" and "dairy" rows are
                // removed together.
                return "delete from shopping_list where baseIngType = ? collate nocase";
            }
        };
        new w0(database) {
            @Override
            public String d() {
                return "UPDATE shopping_list SET recipeId = ?, ingredientId = ?, recipeName = ?,ingredientName = ?, quantity = ?, purchased = ? WHERE recipeId = ? and ingredientId = ?";
            }
        };
        this.__preparedStmtOfUpdateQuantity = new w0(database) {
            @Override
            public String d() {
                return "UPDATE shopping_list SET purchased = ? where recipeId = ? and ingredientId = ?";
            }
        };
        this.__preparedStmtOfSetStock = new w0(database) {
            @Override
            public String d() {
                return "UPDATE shopping_list SET purchased = ? WHERE ingredientId = ?";
            }
        };
        new w0(database) {
            @Override
            public String d() {
                return "UPDATE shopping_list SET quantity = ? where recipeId = ? and ingredientId = ?";
            }
        };
        this.__preparedStmtOfRemovePantryItem = new w0(database) {
            @Override
            public String d() {
                return "delete from shopping_list where ingredientId = ?";
            }
        };
        this.__preparedStmtOfUpdateEntry = new w0(database) {
            @Override
            public String d() {
                // Matches only on ingredientId, so the change applies across all recipes that use
                // this ingredient.
                return "UPDATE shopping_list SET baseIngType = ?, baseIngSubType = ?, baseIngId = ?  where ingredientId = ? ";
            }
        };
        this.__preparedStmtOfInsertEntry = new w0(database) {
            @Override
            public String d() {
                // Matches on ingredientName, so every row with that exact name is updated,
                // whatever its recipe.
                return "UPDATE shopping_list SET ingredientId = ?, baseIngType = ?, baseIngSubType = ?, baseIngId = ?  where ingredientName = ? ";
            }
        };
        this.__preparedStmtOfReplaceName = new w0(database) {
            @Override
            public String d() {
                // Fills in rows whose baseIngType is missing: NULL, empty or only spaces (for
                // example "  "), or the literal text 'null'. Rows with a real value are left
                // untouched.
                return "UPDATE shopping_list SET baseIngType = ?, baseIngSubType = ? where baseIngType is null or length(trim(baseIngType)) = 0 or baseIngType = 'null'";
            }
        };
        this.__preparedStmtOfSetNote = new w0(database) {
            @Override
            public String d() {
                return "UPDATE shopping_list SET recipeName = ? where recipeId = ?";
            }
        };
        this.__preparedStmtOfSetUnit = new w0(database) {
            @Override
            public String d() {
                return "UPDATE shopping_list SET ingredientName = ? where ingredientId = ?";
            }
        };
        new w0(database) {
            @Override
            public String d() {
                return "UPDATE shopping_list SET baseIngType = ? where ingredientId = ?";
            }
        };
    }

    @Override
    public void saveItem(final RecipeSummary ingredient) {
        this.__db.b();
        this.__db.c();
        try {
            this.__insertAdapterOfRecipeSummary.i(ingredient);
            this.__db.y();
        } finally {
            this.__db.g();
        }
    }

    @Override
    public void insertPantryItem(final RecipeSummary item) {
        this.__db.b();
        this.__db.c();
        try {
            this.__updateAdapterOfRecipeSummary.h(item);
            this.__db.y();
        } finally {
            this.__db.g();
        }
    }

    @Override
    public void setStock(final int id, final int isAvailable) {
        this.__db.b();
        f_2 stmt = this.__preparedStmtOfSetStock.a();
        stmt.V(1, isAvailable);
        stmt.V(2, id);
        this.__db.c();
        try {
            stmt.C();
            this.__db.y();
        } finally {
            this.__db.g();
            this.__preparedStmtOfSetStock.f(stmt);
        }
    }

    @Override
    public void updateQuantity(final int isAvailable, final int id, final int expiryDuration) {
        this.__db.b();
        f_2 stmt = this.__preparedStmtOfUpdateQuantity.a();
        stmt.V(1, expiryDuration);
        stmt.V(2, isAvailable);
        stmt.V(3, id);
        this.__db.c();
        try {
            stmt.C();
            this.__db.y();
        } finally {
            this.__db.g();
            this.__preparedStmtOfUpdateQuantity.f(stmt);
        }
    }

    @Override
    public void removePantryItem(final int id) {
        this.__db.b();
        f_2 stmt = this.__preparedStmtOfRemovePantryItem.a();
        stmt.V(1, id);
        this.__db.c();
        try {
            stmt.C();
            this.__db.y();
        } finally {
            this.__db.g();
            this.__preparedStmtOfRemovePantryItem.f(stmt);
        }
    }

    @Override
    public void updateEntry(final int id, final int originalName, final String cuisineType, final String mealCategory) {
        this.__db.b();
        f_2 stmt = this.__preparedStmtOfUpdateEntry.a();
        if (cuisineType == null) {
            stmt.z0(1);
        } else {
            stmt.x(1, cuisineType);
        }
        if (mealCategory == null) {
            stmt.z0(2);
        } else {
            stmt.x(2, mealCategory);
        }
        // Positions 3 and 4 must stay in the order of the SQL: baseIngId first, then the
        // ingredientId filter.
        stmt.V(3, originalName);
        stmt.V(4, id);
        this.__db.c();
        try {
            stmt.C();
            this.__db.y();
        } finally {
            this.__db.g();
            this.__preparedStmtOfUpdateEntry.f(stmt);
        }
    }

    @Override
    public void insertEntry(final String ingredientName, final int itemId, final int originalName, final String mealCategory, final String title) {
        this.__db.b();
        f_2 stmt = this.__preparedStmtOfInsertEntry.a();
        stmt.V(1, itemId);
        if (mealCategory == null) {
            stmt.z0(2);
        } else {
            stmt.x(2, mealCategory);
        }
        if (title == null) {
            stmt.z0(3);
        } else {
            stmt.x(3, title);
        }
        stmt.V(4, originalName);
        // A null ingredientName binds NULL, and "= NULL" is never true in SQL, so the update then
        // changes no rows.
        if (ingredientName == null) {
            stmt.z0(5);
        } else {
            stmt.x(5, ingredientName);
        }
        this.__db.c();
        try {
            stmt.C();
            this.__db.y();
        } finally {
            this.__db.g();
            this.__preparedStmtOfInsertEntry.f(stmt);
        }
    }

    @Override
    public void replaceName(final String cuisineType, final String mealCategory) {
        this.__db.b();
        f_2 stmt = this.__preparedStmtOfReplaceName.a();
        if (cuisineType == null) {
            stmt.z0(1);
        } else {
            stmt.x(1, cuisineType);
        }
        if (mealCategory == null) {
            stmt.z0(2);
        } else {
            stmt.x(2, mealCategory);
        }
        this.__db.c();
        try {
            stmt.C();
            this.__db.y();
        } finally {
            this.__db.g();
            this.__preparedStmtOfReplaceName.f(stmt);
        }
    }

    @Override
    public void setNote(final int itemId, final String label) {
        this.__db.b();
        f_2 stmt = this.__preparedStmtOfSetNote.a();
        if (label == null) {
            stmt.z0(1);
        } else {
            stmt.x(1, label);
        }
        stmt.V(2, itemId);
        this.__db.c();
        try {
            stmt.C();
            this.__db.y();
        } finally {
            this.__db.g();
            this.__preparedStmtOfSetNote.f(stmt);
        }
    }

    @Override
    public void setUnit(final int key, final String unit) {
        this.__db.b();
        f_2 stmt = this.__preparedStmtOfSetUnit.a();
        if (unit == null) {
            stmt.z0(1);
        } else {
            stmt.x(1, unit);
        }
        stmt.V(2, key);
        this.__db.c();
        try {
            stmt.C();
            this.__db.y();
        } finally {
            this.__db.g();
            this.__preparedStmtOfSetUnit.f(stmt);
        }
    }

    @Override
    public void swapPositions(final int itemId, final int scaleFactor) {
        this.__db.b();
        f_2 stmt = this.__preparedStmtOfSwapPositions.a();
        stmt.V(1, itemId);
        stmt.V(2, scaleFactor);
        this.__db.c();
        try {
            stmt.C();
            this.__db.y();
        } finally {
            this.__db.g();
            this.__preparedStmtOfSwapPositions.f(stmt);
        }
    }

    @Override
    public void clearCategory(final int menuDuration) {
        this.__db.b();
        f_2 stmt = this.__preparedStmtOfClearCategory.a();
        stmt.V(1, menuDuration);
        this.__db.c();
        try {
            stmt.C();
            this.__db.y();
        } finally {
            this.__db.g();
            this.__preparedStmtOfClearCategory.f(stmt);
        }
    }

    @Override
    public void removeByName(final String rank) {
        this.__db.b();
        f_2 stmt = this.__preparedStmtOfRemoveByName.a();
        if (rank == null) {
            stmt.z0(1);
        } else {
            stmt.x(1, rank);
        }
        this.__db.c();
        try {
            stmt.C();
            this.__db.y();
        } finally {
            this.__db.g();
            this.__preparedStmtOfRemoveByName.f(stmt);
        }
    }

    @Override
    public List<RecipeSummary> getByCategory(final int menuDuration) {
        final t0 _statement = t0.y("SELECT * from shopping_list where recipeId = ? order by id desc", 1);
        _statement.V(1, menuDuration);
        this.__db.b();
        // The cursor and statement are closed in finally, so both are released even if a getter
        // throws mid-loop.
        Cursor _cursor = c_2.b(this.__db, _statement, false, null);
        try {
            // Column indexes are looked up by name once before the loop, so the read does not
            // depend on the table's column order.
            int _cursorIndexOfId = b_2.e(_cursor, "id");
            int _cursorIndexOfRecipeId = b_2.e(_cursor, "recipeId");
            int _cursorIndexOfIngredientId = b_2.e(_cursor, "ingredientId");
            int _cursorIndexOfRecipeName = b_2.e(_cursor, "recipeName");
            int _cursorIndexOfIngredientName = b_2.e(_cursor, "ingredientName");
            int _cursorIndexOfQuantity = b_2.e(_cursor, "quantity");
            int _cursorIndexOfPurchased = b_2.e(_cursor, "purchased");
            int _cursorIndexOfIngredientUnit = b_2.e(_cursor, "ingredientUnit");
            int _cursorIndexOfBaseIngId = b_2.e(_cursor, "baseIngId");
            int _cursorIndexOfBaseIngType = b_2.e(_cursor, "baseIngType");
            int _cursorIndexOfBaseIngSubType = b_2.e(_cursor, "baseIngSubType");
            List<RecipeSummary> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                RecipeSummary _item = new RecipeSummary();
                // Reads use the same column-to-property mapping as the adapters: the id column
                // goes into setRecipeId, recipeId into setSortOrder, and so on.
                _item.setRecipeId(_cursor.getInt(_cursorIndexOfId));
                _item.setSortOrder(_cursor.getInt(_cursorIndexOfRecipeId));
                _item.setPreparationMinutes(_cursor.getInt(_cursorIndexOfIngredientId));
                _item.setRecipeName(_cursor.isNull(_cursorIndexOfRecipeName) ? null : _cursor.getString(_cursorIndexOfRecipeName));
                _item.setImageUrl(_cursor.isNull(_cursorIndexOfIngredientName) ? null : _cursor.getString(_cursorIndexOfIngredientName));
                _item.setVideoUrl(_cursor.isNull(_cursorIndexOfQuantity) ? null : _cursor.getString(_cursorIndexOfQuantity));
                // getInt is used without an isNull check on the int columns, unlike the string
                // columns, which keep NULL as null.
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

    @Override
    public List<RecipeSummary> getAllItems() {
        final t0 _statement = t0.y("SELECT * from shopping_list group by recipeId order by id desc", 0);
        this.__db.b();
        Cursor _cursor = c_2.b(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = b_2.e(_cursor, "id");
            int _cursorIndexOfRecipeId = b_2.e(_cursor, "recipeId");
            int _cursorIndexOfIngredientId = b_2.e(_cursor, "ingredientId");
            int _cursorIndexOfRecipeName = b_2.e(_cursor, "recipeName");
            int _cursorIndexOfIngredientName = b_2.e(_cursor, "ingredientName");
            int _cursorIndexOfQuantity = b_2.e(_cursor, "quantity");
            int _cursorIndexOfPurchased = b_2.e(_cursor, "purchased");
            int _cursorIndexOfIngredientUnit = b_2.e(_cursor, "ingredientUnit");
            int _cursorIndexOfBaseIngId = b_2.e(_cursor, "baseIngId");
            int _cursorIndexOfBaseIngType = b_2.e(_cursor, "baseIngType");
            int _cursorIndexOfBaseIngSubType = b_2.e(_cursor, "baseIngSubType");
            List<RecipeSummary> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                RecipeSummary _item = new RecipeSummary();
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

    @Override
    public List<RecipeSummary> getAllPantry() {
        final t0 _statement = t0.y("SELECT * from shopping_list group by baseIngType collate nocase order by id desc", 0);
        this.__db.b();
        Cursor _cursor = c_2.b(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = b_2.e(_cursor, "id");
            int _cursorIndexOfRecipeId = b_2.e(_cursor, "recipeId");
            int _cursorIndexOfIngredientId = b_2.e(_cursor, "ingredientId");
            int _cursorIndexOfRecipeName = b_2.e(_cursor, "recipeName");
            int _cursorIndexOfIngredientName = b_2.e(_cursor, "ingredientName");
            int _cursorIndexOfQuantity = b_2.e(_cursor, "quantity");
            int _cursorIndexOfPurchased = b_2.e(_cursor, "purchased");
            int _cursorIndexOfIngredientUnit = b_2.e(_cursor, "ingredientUnit");
            int _cursorIndexOfBaseIngId = b_2.e(_cursor, "baseIngId");
            int _cursorIndexOfBaseIngType = b_2.e(_cursor, "baseIngType");
            int _cursorIndexOfBaseIngSubType = b_2.e(_cursor, "baseIngSubType");
            List<RecipeSummary> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                RecipeSummary _item = new RecipeSummary();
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

    @Override
    public List<RecipeSummary> getByKey(final String key) {
        final t0 _statement = t0.y("SELECT * from shopping_list where baseIngType = ? collate nocase order by id desc", 1);
        if (key == null) {
            _statement.z0(1);
        } else {
            _statement.x(1, key);
        }
        this.__db.b();
        Cursor _cursor = c_2.b(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = b_2.e(_cursor, "id");
            int _cursorIndexOfRecipeId = b_2.e(_cursor, "recipeId");
            int _cursorIndexOfIngredientId = b_2.e(_cursor, "ingredientId");
            int _cursorIndexOfRecipeName = b_2.e(_cursor, "recipeName");
            int _cursorIndexOfIngredientName = b_2.e(_cursor, "ingredientName");
            int _cursorIndexOfQuantity = b_2.e(_cursor, "quantity");
            int _cursorIndexOfPurchased = b_2.e(_cursor, "purchased");
            int _cursorIndexOfIngredientUnit = b_2.e(_cursor, "ingredientUnit");
            int _cursorIndexOfBaseIngId = b_2.e(_cursor, "baseIngId");
            int _cursorIndexOfBaseIngType = b_2.e(_cursor, "baseIngType");
            int _cursorIndexOfBaseIngSubType = b_2.e(_cursor, "baseIngSubType");
            List<RecipeSummary> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                RecipeSummary _item = new RecipeSummary();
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

    @Override
    public List<RecipeSummary> getExpiringItems() {
        final t0 _statement = t0.y("SELECT * from shopping_list ", 0);
        this.__db.b();
        Cursor _cursor = c_2.b(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = b_2.e(_cursor, "id");
            int _cursorIndexOfRecipeId = b_2.e(_cursor, "recipeId");
            int _cursorIndexOfIngredientId = b_2.e(_cursor, "ingredientId");
            int _cursorIndexOfRecipeName = b_2.e(_cursor, "recipeName");
            int _cursorIndexOfIngredientName = b_2.e(_cursor, "ingredientName");
            int _cursorIndexOfQuantity = b_2.e(_cursor, "quantity");
            int _cursorIndexOfPurchased = b_2.e(_cursor, "purchased");
            int _cursorIndexOfIngredientUnit = b_2.e(_cursor, "ingredientUnit");
            int _cursorIndexOfBaseIngId = b_2.e(_cursor, "baseIngId");
            int _cursorIndexOfBaseIngType = b_2.e(_cursor, "baseIngType");
            int _cursorIndexOfBaseIngSubType = b_2.e(_cursor, "baseIngSubType");
            List<RecipeSummary> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                RecipeSummary _item = new RecipeSummary();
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

    @Override
    public int getDifference(final int id, final int quantity) {
        final t0 _statement = t0.y("SELECT count(*) from shopping_list where recipeId = ? and ingredientId = ?", 2);
        _statement.V(1, id);
        _statement.V(2, quantity);
        this.__db.b();
        Cursor _cursor = c_2.b(this.__db, _statement, false, null);
        try {
            int _result = 0;
            // count(*) always yields one row, so the 0 default only covers an unexpected empty
            // cursor.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Integer> getLowStockIds() {
        final t0 _statement = t0.y("SELECT distinct(recipeId) from shopping_list", 0);
        this.__db.b();
        Cursor _cursor = c_2.b(this.__db, _statement, false, null);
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

    @Override
    public List<Integer> getPantryIds() {
        final t0 _statement = t0.y("SELECT distinct(ingredientId) from shopping_list", 0);
        this.__db.b();
        Cursor _cursor = c_2.b(this.__db, _statement, false, null);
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

    @Override
    public int getStock(final int id) {
        final t0 _statement = t0.y("SELECT count(distinct(recipeId)) from shopping_list where recipeId = ?", 1);
        _statement.V(1, id);
        this.__db.b();
        Cursor _cursor = c_2.b(this.__db, _statement, false, null);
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

    @Override
    public int sumQuantities(final int id, final int quantity) {
        final t0 _statement = t0.y("SELECT purchased from shopping_list where recipeId = ? and ingredientId = ?", 2);
        _statement.V(1, id);
        _statement.V(2, quantity);
        this.__db.b();
        Cursor _cursor = c_2.b(this.__db, _statement, false, null);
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
     * Always returns an empty, immutable list of classes.
     */
    public static List<Class<?>> getEmptyClassList() {
        return Collections.emptyList();
    }
}
