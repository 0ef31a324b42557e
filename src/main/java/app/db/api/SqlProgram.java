package app.db.api;

import java.io.Closeable;

/**
 * A compiled SQL program whose positional arguments (1-based) can be bound.
 */
public interface SqlProgram extends Closeable {
    /**
     * Indexes start at 1 for the first placeholder, so 0 is never a valid index.
     */
    void bindNull(int index);

    void bindLong(int index, long value);

    void bindDouble(int index, double value);

    void bindString(int index, String value);

    void bindBlob(int index, byte[] value);

    @Override
    void close();
}
