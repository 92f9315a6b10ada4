package org.litepal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.DataHandler;
import org.litepal.crud.async.FindMultiExecutor;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for LitePal's FluentQuery (not served): a query built by where/order/limit and run by find. */
public class FluentQuery {
    String[] conditions;
    String orderBy;
    String limit;

    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public FluentQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public FluentQuery limit(int value) {
        this.limit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        // Makes the model's table on its first query; LitePal itself builds tables from the
        // mapping list in litepal.xml.
        DataHandler.ensureTable(db, modelClass);
        String selection = conditions == null || conditions.length == 0 ? null : conditions[0];
        List<T> result = new ArrayList<>();
        try (Cursor c = db.query(DataHandler.table(modelClass), null, selection, DataHandler.args(conditions),
                null, null, orderBy, limit)) {
            while (c.moveToNext()) {
                result.add(DataHandler.fromCursor(c, modelClass));
            }
        }
        return result;
    }

    public <T> FindMultiExecutor<T> findAsync(final Class<T> modelClass) {
        return new FindMultiExecutor<>(() -> find(modelClass));
    }
}
