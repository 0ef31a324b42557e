/*
 * Declares a closeable database that compiles statements, runs raw SQL or SqlQuery objects that
 * bind their own arguments, and exposes explicit transaction calls and file details.
 */
package app.db.api;

import android.database.Cursor;
import android.database.SQLException;
import android.os.CancellationSignal;
import android.util.Pair;

import java.io.Closeable;
import java.util.List;

/**
 * A database that runs queries and statements, with transactions.
 */
public interface SqlDatabase extends Closeable {
    /**
     * Returns an SqlStatement, whose 1-based positional arguments are bound before executeInsert
     * or executeUpdateDelete runs it.
     */
    SqlStatement compileStatement(String sql);

    void beginTransaction();

    void beginTransactionNonExclusive();

    void setTransactionSuccessful();

    void endTransaction();

    boolean isInTransaction();

    Cursor query(String sql);

    /**
     * StringQuery fits here when the SQL has no arguments, since its bindTo binds nothing.
     */
    Cursor query(SqlQuery query);

    Cursor query(SqlQuery query, CancellationSignal cancellationSignal);

    void execSql(String sql) throws SQLException;

    void execWithArgs(String sql, Object[] bindArgs) throws SQLException;

    boolean isOpen();

    String getPath();

    boolean isWriteAheadLogging();

    List<Pair<String, String>> getAttachedDbs();
}
