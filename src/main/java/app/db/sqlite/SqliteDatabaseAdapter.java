/*
 * Adapts an Android SQLiteDatabase to the SqlDatabase interface by forwarding each call to the one
 * wrapped instance, which is fixed at construction. Compiled statements come back wrapped in
 * SqliteStatementAdapter. Queries run through rawQueryWithFactory with a cursor factory in which
 * the SqlQuery binds its own values through a SqliteProgramBinder over the SQLiteQuery, before the
 * cursor is built. Transaction calls pass straight through, so the begin,
 * setTransactionSuccessful, endTransaction order that SQLiteDatabase requires applies unchanged.
 */
package app.db.sqlite;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;
import android.os.CancellationSignal;
import android.util.Pair;

import app.db.api.SqlDatabase;
import app.db.api.SqlQuery;
import app.db.api.SqlStatement;
import app.db.api.StringQuery;

import java.io.IOException;
import java.util.List;

class SqliteDatabaseAdapter implements SqlDatabase {
    /**
     * Passed as the selection arguments of every query, because values are bound by the SqlQuery
     * inside the cursor factory instead; one shared empty array serves every call.
     */
    private static final String[] NO_ARGS = new String[0];

    private final SQLiteDatabase database;

    SqliteDatabaseAdapter(SQLiteDatabase database) {
        this.database = database;
    }

    @Override
    public SqlStatement compileStatement(String sql) {
        // Invalid SQL fails here with SQLException, at compile time, before any value can be
        // bound.
        SQLiteStatement stmt = database.compileStatement(sql);
        return new SqliteStatementAdapter(stmt);
    }

    @Override
    public String getPath() {
        return database.getPath();
    }

    @Override
    public boolean isInTransaction() {
        return database.inTransaction();
    }

    /**
     * Forwards the cancellation signal, so cancelling it aborts the query; the null argument is
     * the edit table, which the factory hands on to SQLiteCursor.
     */
    @Override
    public Cursor query(final SqlQuery sqlQuery, CancellationSignal cancellationSignal) {
        // The query binds its own arguments once the cursor's program exists.
        return database.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override public Cursor newCursor(SQLiteDatabase sqLiteDatabase,
                    SQLiteCursorDriver cursorDriver, String editTable, SQLiteQuery query) {
                sqlQuery.bindTo(new SqliteProgramBinder(query));
                return new SQLiteCursor(cursorDriver, editTable, query);
            }
        }, sqlQuery.getSql(), NO_ARGS, null, cancellationSignal);
    }

    @Override
    public boolean isWriteAheadLogging() {
        return database.isWriteAheadLoggingEnabled();
    }

    @Override
    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    @Override
    public void execWithArgs(String sql, Object[] bindArgs) throws SQLException {
        database.execSQL(sql, bindArgs);
    }

    @Override
    public void beginTransactionNonExclusive() {
        database.beginTransactionNonExclusive();
    }

    // True if this adapter wraps the given database instance.
    boolean wraps(SQLiteDatabase other) {
        // Identity comparison: a different SQLiteDatabase object opened on the same file gives
        // false.
        return database == other;
    }

    @Override
    public void close() throws IOException {
        database.close();
    }

    @Override
    public Cursor query(String sql) {
        // Wraps the raw SQL in a StringQuery and runs it through the one-argument query(SqlQuery)
        // overload, with no cancellation signal.
        return query(new StringQuery(sql));
    }

    @Override
    public void endTransaction() {
        database.endTransaction();
    }

    @Override
    public void beginTransaction() {
        database.beginTransaction();
    }

    @Override
    public boolean isOpen() {
        return database.isOpen();
    }

    @Override
    public List<Pair<String, String>> getAttachedDbs() {
        return database.getAttachedDbs();
    }

    @Override
    public void execSql(String sql) throws SQLException {
        database.execSQL(sql);
    }

    @Override
    public Cursor query(final SqlQuery sqlQuery) {
        // Same flow as the cancellable overload, with the factory binding values before it creates
        // the cursor, but no cancellation signal is passed.
        return database.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override public Cursor newCursor(SQLiteDatabase sqLiteDatabase,
                    SQLiteCursorDriver cursorDriver, String editTable, SQLiteQuery query) {
                sqlQuery.bindTo(new SqliteProgramBinder(query));
                return new SQLiteCursor(cursorDriver, editTable, query);
            }
        }, sqlQuery.getSql(), NO_ARGS, null);
    }
}
