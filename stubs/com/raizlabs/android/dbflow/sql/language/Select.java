/*
 * Stand-in for DBFlow 4's Select, written for this project: SELECT of the given properties, or of
 * every column when none is given.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.ArrayList;
import java.util.List;

public class Select {
    private final IProperty[] properties;

    public Select(IProperty... properties) {
        this.properties = properties;
    }

    public <TModel> From<TModel> from(Class<TModel> table) {
        return new From<>(this, table);
    }

    String getQuery() {
        List<String> columns = new ArrayList<>();
        for (IProperty property : properties) {
            columns.add(property.getQuery());
        }
        return "SELECT " + (columns.isEmpty() ? "*" : String.join(", ", columns));
    }
}
