/*
 * Stand-in for DBFlow 4's IProperty, written for this project: a column or expression as it is
 * written in a query.
 */
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty<P> {
    String getQuery();
}
