package app.db.api;

/**
 * A query: its SQL text, and the arguments it binds to the compiled program.
 */
public interface SqlQuery {
    String getSql();

    /**
     * Binds this query's arguments to the program compiled from getSql.
     */
    void bindTo(SqlProgram program);
}
