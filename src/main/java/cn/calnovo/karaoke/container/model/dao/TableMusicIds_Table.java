/*
 * Maps TableMusicIds rows to the table musicIds, which holds one text column ids that is also the
 * primary key. Unlike the cache adapter, it reaches the value only through getIds and setIds, so
 * each bind, clause and load goes through those accessors. DBFlow pairs the bind methods with the
 * statement strings below by placeholder position. exists and the delete statement both identify a
 * row by ids alone.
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

public final class TableMusicIds_Table extends ModelAdapter<TableMusicIds> {
  public static final Property<String> ids = new Property<String>(TableMusicIds.class, "ids");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ids};

  public TableMusicIds_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final Class<TableMusicIds> getModelClass() {
    return TableMusicIds.class;
  }

  @Override
  public final Property getProperty(String columnName) {
    // Column names are matched after backtick quoting, so callers may pass them either way; an
    // unknown name throws IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`ids`": {
        return ids;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, TableMusicIds model) {
    // The delete statement's only placeholder is the key in its WHERE clause.
    statement.bindStringOrNull(1, model.getIds());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TableMusicIds model,
      int start) {
    statement.bindStringOrNull(1 + start, model.getIds());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, TableMusicIds model) {
    values.put("`ids`", model.getIds());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, TableMusicIds model) {
    // The same value is bound twice: first for SET, then for the WHERE key, matching
    // getUpdateStatementQuery.
    statement.bindStringOrNull(1, model.getIds());
    statement.bindStringOrNull(2, model.getIds());
  }

  @Override
  public final boolean exists(TableMusicIds model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(TableMusicIds.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TableMusicIds model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Equality on ids is the whole key condition, since the table has no other column.
    clause.and(ids.eq(model.getIds()));
    return clause;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TableMusicIds model) {
    // Reads the column by name, so the cursor's column order does not matter.
    model.setIds(cursor.getStringOrDefault("ids"));
  }

  @Override
  public final TableMusicIds newInstance() {
    return new TableMusicIds();
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `musicIds`(`ids`) VALUES (?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS keeps repeated creation from failing once the table is present.
    return "CREATE TABLE IF NOT EXISTS `musicIds`(`ids` TEXT, PRIMARY KEY(`ids`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `musicIds` WHERE `ids`=?";
  }

  @Override
  public final String getTableName() {
    return "`musicIds`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `musicIds` SET `ids`=? WHERE `ids`=?";
  }
}
