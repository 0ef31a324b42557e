/*
 * Keeps one shared handle to the user.db file in the app's files directory and wraps raw SQLite
 * calls for alarms, favourites, user feedback, ebooks and a cross_promotion table. The static
 * database field is shared by every instance: getInstance opens it and every instance method reads
 * and writes through it. reset only forgets the instance, so the next getInstance opens the file
 * again. getAlarms reads the menu_type column, so addMenuTypeColumn must run first on a table that
 * lacks it. Most public methods print exceptions and carry on instead of throwing.
 */
package cc.seltavik.com.chefchili.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import cc.seltavik.com.chefchili.dto.AlarmNotification;

import java.util.ArrayList;
import java.util.List;

public class UserDatabase {

    private static UserDatabase instance;
    /**
     * Static, so the handle outlives any one instance and is replaced each time openDatabase runs.
     */
    private static SQLiteDatabase database;

    /**
     * Synchronized so concurrent first calls create a single instance. If opening fails the error
     * is only printed and an instance is still returned, with the database field left as before,
     * but it is not kept, so the next call tries to open the database again.
     */
    public static synchronized UserDatabase getInstance(Context context) {
        if (instance == null ) {
            instance = new UserDatabase();
            try {
                openDatabase(context);
            }catch (SQLException ex){
                ex.printStackTrace();
                UserDatabase failed = instance;
                instance = null;
                return failed;
            }
        }
        return instance;
    }

    /**
     * Execute a select query on the database
     */
    private Cursor query(String sqlQuery) {
        return database.rawQuery(sqlQuery, null);
    }

    /**
     * Reads column names from a zero-row query, since a cursor reports its columns even when LIMIT
     * 0 returns no rows; getColumnIndex gives -1 for a name that is not there. Any exception, such
     * as an unknown table, makes the result false.
     */
    private boolean hasColumn(String tableName, String columnName){
        try {
            String query = "SELECT * FROM "+tableName+" LIMIT 0";
            try (Cursor cursor = query(query)) {
                if(cursor.getColumnIndex(columnName) != -1)
                    return true;
                else
                    return false;
            }
        }
        catch (Exception ex) {
            return false;
        }
    }

    private static void openDatabase(Context context) throws SQLException {
        // OPEN_READWRITE without CREATE_IF_NECESSARY needs the file to exist already; a missing
        // file raises SQLiteCantOpenDatabaseException, an SQLException, which the catch in
        // getInstance handles.
        database = SQLiteDatabase.openDatabase(context.getFilesDir() + "/user.db", null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Clears only the instance; the shared handle stays as it is until the next getInstance
     * replaces it.
     */
    public static void reset() {
        instance = null;
    }

    private long deleteRows(String tableName, String whereClause) {
        return delete(tableName,whereClause,null);
    }

    private long delete(String tableName, String whereClause, String[] whereArgs) {
        return database.delete(tableName,whereClause,whereArgs);
    }

    /**
     * Insert a row in the database
     *
     * @return the inserted row id
     */
    private long insert(String tableName, ContentValues values) {
        return database.insert(tableName, null, values);
    }

    private void execute(String SQLQuery) {
        database.execSQL(SQLQuery);
    }

    public void addMenuTypeColumn(){
        // Checked first because SQLite rejects ADD COLUMN for a column that already exists;
        // existing alarms get 0 as their menu type.
        if(!hasColumn("tablealarmnotifier","menu_type")) {
            //alter table query to add column
            try{
                String qry = "ALTER TABLE tablealarmnotifier ADD COLUMN menu_type INTEGER DEFAULT 0 ";
                execute(qry);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    public void createUserFeedbackTable(){
        try{
            // IF NOT EXISTS makes repeat calls do nothing and leaves an existing table and its
            // rows as they are.
            String qry = "CREATE TABLE if not exists [user_feedback] (recipe_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [entity_id] INTEGER,  [user_id] INTEGER, [user_name] varchar(250), [rating] varchar(10), [feedback] text, [time] varchar(20), [status] INTEGER);";
            execute(qry);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public void clearFavourites() {
        try {
            deleteRows("user_favourite_recipes", "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void removeFavourite(String id) {
        try {
            // The id is written into the condition as given, so "42" gives recipeid = 42; a value
            // that SQL cannot parse as written causes an exception that is only printed.
            deleteRows("user_favourite_recipes", "recipeid = " + id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public List<AlarmNotification> getAlarms() {
        List<AlarmNotification> notifications = new ArrayList<>();
        Cursor queryCursor = null;
        try {
            // Sorted by year, then month, day, hour and minute, so the list runs from the earliest
            // time to the latest.
            queryCursor = query("SELECT * FROM tablealarmnotifier order by [YEAR], [MONTH], [DAY], [HOUR], [MINUTES]");
            if (queryCursor != null) {
                // On an empty result moveToFirst fails and isAfterLast is already true, so the
                // loop is skipped and the list stays empty.
                queryCursor.moveToFirst();
                while (!queryCursor.isAfterLast()) {

                    // getColumnIndex returns -1 for a missing column, such as menu_type before
                    // addMenuTypeColumn has run, and reading index -1 throws; the catch then
                    // returns only the alarms added so far.
                    AlarmNotification notification = new AlarmNotification(
                            queryCursor.getInt(queryCursor.getColumnIndex("REQUESTCODE")),
                            queryCursor.getString(queryCursor.getColumnIndex("TITLE")),
                            queryCursor.getString(queryCursor.getColumnIndex("DESCRIPTION")),
                            queryCursor.getString(queryCursor.getColumnIndex("RECIPEIDS")),
                            queryCursor.getInt(queryCursor.getColumnIndex("YEAR")),
                            queryCursor.getInt(queryCursor.getColumnIndex("MONTH")),
                            queryCursor.getInt(queryCursor.getColumnIndex("DAY")),
                            queryCursor.getInt(queryCursor.getColumnIndex("HOUR")),
                            queryCursor.getInt(queryCursor.getColumnIndex("MINUTES")),
                            queryCursor.getString(queryCursor.getColumnIndex("TIMESET")),
                            queryCursor.getInt(queryCursor.getColumnIndex("menu_type")));
                    notifications.add(notification);

                    queryCursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (queryCursor != null) {
                queryCursor.close();
            }
        }
        return notifications;
    }

    /**
     * Insert notification along with its menu type
     */
    public void insertAlarm(String title, String description, String recipeId, int requestCode, int year, int month, int date, int hour, int minute, String timeSet, int menuType) {
        ContentValues values = new ContentValues();
        values.put("TITLE", title);
        values.put("DESCRIPTION", description);
        values.put("RECIPEIDS", recipeId);
        values.put("REQUESTCODE", requestCode);
        values.put("YEAR", year);
        values.put("MONTH", month);
        values.put("DAY", date);
        values.put("HOUR", hour);
        values.put("MINUTES", minute);
        values.put("TIMESET", timeSet);
        values.put("menu_type", menuType);
        // SQLiteDatabase.insert returns -1 on a failed insert instead of throwing, and that value
        // is not passed on to the caller.
        insert("tablealarmnotifier", values);
    }

    public void deleteAlarm(int requestCode) {
        try {
            // The request code is quoted as text, e.g. requestcode = '5'; SQL names ignore case,
            // so requestcode matches the REQUESTCODE column that insertAlarm writes.
            deleteRows("tablealarmnotifier", "requestcode = '" + requestCode + "'");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void updateEbookVersion(int versionOnServer, String deviceVersion) {
        // Only deviceVersion is bound as a parameter; the row is chosen by id equal to
        // versionOnServer, and download_status becomes 1 in the same statement. There is no try
        // block, so SQL errors reach the caller.
        database.execSQL("update user_ebooks set version_on_device=?, download_status=1 where id=" + versionOnServer + ";", new Object[]{deviceVersion});
    }

    public void recreateCrossPromotionTable() {
        try{
            // Dropping first discards all rows so the table is rebuilt with the columns below; the
            // separate try blocks let the create still run if the drop fails.
            String qry = "DROP TABLE if exists cross_promotion";
            execute(qry);
        } catch (SQLException ex ) {
            ex.printStackTrace();
        }
        try{
            String qry = "CREATE TABLE if not exists cross_promotion (recipe_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,[appName] varchar(255),[imageUrl] VARCHAR(255),[storeUrl] VARCHAR(255),[description] VARCHAR(255),[featuredApp] INTEGER,[downloads] VARCHAR(255),[ratings] VARCHAR(255), [productLine] VARCHAR(255), [status] INTEGER,[appCategory] VARCHAR(255), [kidsFlag] INTEGER)";
            execute(qry);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

}
