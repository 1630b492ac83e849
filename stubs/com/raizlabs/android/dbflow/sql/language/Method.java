/*
 * Stand-in for DBFlow 4's Method, written for this project: an SQL function over properties, here
 * COUNT (of * when no property is given).
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.ArrayList;
import java.util.List;

public class Method implements IProperty<Method> {
    private final String query;

    private Method(String function, IProperty... properties) {
        List<String> arguments = new ArrayList<>();
        for (IProperty property : properties) {
            arguments.add(property.getQuery());
        }
        query = function + "(" + (arguments.isEmpty() ? "*" : String.join(", ", arguments)) + ")";
    }

    public static Method count(IProperty... properties) {
        return new Method("COUNT", properties);
    }

    @Override
    public String getQuery() {
        return query;
    }
}
