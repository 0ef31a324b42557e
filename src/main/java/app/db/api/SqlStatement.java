package app.db.api;

/**
 * A compiled statement that changes rows.
 */
public interface SqlStatement extends SqlProgram {
    /**
     * Returns how many rows the statement changed.
     */
    int executeUpdateDelete();

    long executeInsert();
}
