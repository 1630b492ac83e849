/*
 * Stand-in for DBFlow 4's SQLite, written for this project: where select, update and delete
 * queries start.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public final class SQLite {
    private SQLite() {
    }

    public static Select select(IProperty... properties) {
        return new Select(properties);
    }

    public static Select selectCountOf() {
        return new Select(Method.count());
    }

    public static <TModel> Update<TModel> update(Class<TModel> table) {
        return new Update<>(table);
    }

    public static <TModel> From<TModel> delete(Class<TModel> table) {
        return new From<>("DELETE", table);
    }
}
