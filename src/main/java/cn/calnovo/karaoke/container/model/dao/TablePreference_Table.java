/*
 * Maps TablePreference objects to the `preference` table, which has three text columns and is
 * keyed by key. All values are strings, so binding and loading pass them through the model's
 * getters and setters without conversion. The bind methods fill the ? slots of the fixed insert,
 * update and delete SQL in the column order key, value, desc. A clause on key alone drives exists.
 */
package cn.calnovo.karaoke.container.model.dao;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class TablePreference_Table extends ModelAdapter<TablePreference> {
  /**
   * Property which references column key of {@link TablePreference}
   */
  public final static Property<String> key = new Property<>(TablePreference.class, "key")
      ;

  /**
   * Property which references column value of {@link TablePreference}
   */
  public final static Property<String> value = new Property<>(TablePreference.class, "value")
      ;

  /**
   * Property which references column desc of {@link TablePreference}
   */
  public final static Property<String> desc = new Property<>(TablePreference.class, "desc")
      ;

  /**
   * IProperty array of all columns
   */
  public final static IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{key,value,desc};

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @SuppressWarnings("unused")
  public TablePreference_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TablePreference> getModelClass() {
    return TablePreference.class;
  }

  @Override
  public final Property getProperty(String name) {
    // Names are backtick-quoted before matching, so "value" and "`value`" both return the value
    // property. Anything else throws IllegalArgumentException.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`key`": {
        return key;
      }
      case "`value`": {
        return value;
      }
      case "`desc`": {
        return desc;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final String getTableName() {
    return "`preference`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The WHERE slot receives the model's current key, so a row is matched by the key the model
    // holds at update time.
    return "UPDATE `preference` SET `key`=?,`value`=?,`desc`=? WHERE `key`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `preference`(`key`,`value`,`desc`) VALUES (?,?,?)";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TablePreference model,
      int start) {
    // Positions are start+1 to start+3; with start 0 they fill ?1, ?2 and ?3 of the insert SQL.
    statement.bindStringOrNull(start + 1, model.getKey());
    statement.bindStringOrNull(start + 2, model.getValue());
    statement.bindStringOrNull(start + 3, model.getDesc());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, TablePreference model) {
    // Null fields are put as null, so the column receives SQL NULL. For key, the NOT NULL
    // constraint makes that insert fail.
    values.put("`key`", model.getKey() != null ? model.getKey() : null);
    values.put("`value`", model.getValue() != null ? model.getValue() : null);
    values.put("`desc`", model.getDesc() != null ? model.getDesc() : null);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, TablePreference model) {
    statement.bindStringOrNull(1, model.getKey());
    statement.bindStringOrNull(2, model.getValue());
    statement.bindStringOrNull(3, model.getDesc());
    // Slot 4 is the WHERE key. Slot 1 sets the same value, so the key column is rewritten
    // unchanged.
    statement.bindStringOrNull(4, model.getKey());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, TablePreference model) {
    // Binds the lone key slot of the delete SQL.
    statement.bindStringOrNull(1, model.getKey());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TablePreference model) {
    // getStringOrDefault falls back to a default when the column is absent from the cursor or
    // holds NULL, so a partial projection does not throw here.
    model.setKey(cursor.getStringOrDefault("key"));
    model.setValue(cursor.getStringOrDefault("value"));
    model.setDesc(cursor.getStringOrDefault("desc"));
  }

  @Override
  public final boolean exists(TablePreference model, DatabaseWrapper wrapper) {
    // Counts the rows matching the key clause and is true when a row with this key exists.
    return SQLite.selectCountOf()
    .from(TablePreference.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TablePreference model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The clause compares key only; value and desc play no part in finding a row.
    clause.and(key.eq(model.getKey()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // key is NOT NULL and UNIQUE, each with ON CONFLICT FAIL. Inserting a null key, or a key
    // already present, therefore fails that statement rather than replacing the stored row.
    return "CREATE TABLE IF NOT EXISTS `preference`(`key` TEXT UNIQUE ON CONFLICT FAIL NOT NULL ON CONFLICT FAIL, `value` TEXT, `desc` TEXT, PRIMARY KEY(`key`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Removes at most one row, since key is the primary key.
    return "DELETE FROM `preference` WHERE `key`=?";
  }

  @Override
  public final TablePreference newInstance() {
    return new TablePreference();
  }
}
