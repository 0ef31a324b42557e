/*
 * Exposes an SQLiteProgram, a query or a compiled statement, through the SqlProgram interface by
 * forwarding each bind and close call unchanged. Indexes follow SQLiteProgram and count from 1.
 */
package app.db.sqlite;

import android.database.sqlite.SQLiteProgram;

import app.db.api.SqlProgram;

class SqliteProgramBinder implements SqlProgram {
    private final SQLiteProgram program;

    SqliteProgramBinder(SQLiteProgram program) {
        this.program = program;
    }

    @Override
    public void bindDouble(int index, double value) {
        program.bindDouble(index, value);
    }

    @Override
    public void bindLong(int index, long value) {
        program.bindLong(index, value);
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        program.bindBlob(index, value);
    }

    @Override
    public void close() {
        program.close();
    }

    @Override
    public void bindString(int index, String value) {
        // A null value goes through bindNull instead; SQLiteProgram.bindString rejects a null
        // string.
        program.bindString(index, value);
    }

    @Override
    public void bindNull(int index) {
        program.bindNull(index);
    }
}
