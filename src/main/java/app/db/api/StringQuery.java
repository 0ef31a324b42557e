package app.db.api;

/**
 * A query given as plain SQL with no arguments to bind.
 */
public final class StringQuery implements SqlQuery {
    private final String sql;

    public StringQuery(String sql) {
        this.sql = sql;
    }

    @Override
    public String getSql() {
        return sql;
    }

    /**
     * Binds nothing, so the SQL must hold no placeholders.
     */
    @Override
    public void bindTo(SqlProgram program) {
    }
}
