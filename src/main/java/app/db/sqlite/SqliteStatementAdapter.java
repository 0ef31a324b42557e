/*
 * Adds execution to the binder: the same SQLiteStatement feeds the superclass for binding and is
 * kept here for running, so values bound through the inherited methods apply to
 * executeUpdateDelete and executeInsert.
 */
package app.db.sqlite;

import android.database.sqlite.SQLiteStatement;

import app.db.api.SqlStatement;

class SqliteStatementAdapter extends SqliteProgramBinder implements SqlStatement {
    private final SQLiteStatement statement;

    SqliteStatementAdapter(SQLiteStatement statement) {
        super(statement);
        this.statement = statement;
    }

    @Override
    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    @Override
    public long executeInsert() {
        return statement.executeInsert();
    }
}
