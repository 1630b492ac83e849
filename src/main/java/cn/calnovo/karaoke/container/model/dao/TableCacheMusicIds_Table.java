/*
 * Maps TableCacheMusicIds rows to the DBFlow table music_ids, whose single text column ids is also
 * its primary key. DBFlow reads rows with newInstance and then loadFromCursor. It writes them by
 * calling a bind method to fill the placeholders of the matching insert, update or delete
 * statement returned below, so each bind method must follow its statement's placeholder order.
 * exists builds its key test from getPrimaryConditionClause, and every method here reads or writes
 * the model's public field directly.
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

public final class TableCacheMusicIds_Table extends ModelAdapter<TableCacheMusicIds> {
  /**
   * Typed column handle used to build queries on ids; it is also the entire column list.
   */
  public static final Property<String> ids = new Property<String>(TableCacheMusicIds.class, "ids");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ids};

  public TableCacheMusicIds_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final Class<TableCacheMusicIds> getModelClass() {
    return TableCacheMusicIds.class;
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets both ids and `ids` reach the same case; any other name throws.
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
  public final void bindToDeleteStatement(DatabaseStatement statement,
      TableCacheMusicIds model) {
    statement.bindStringOrNull(1, model.ids);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      TableCacheMusicIds model, int start) {
    // start shifts the placeholder so the value can follow earlier bound values; with start 0 it
    // fills the single ? of the compiled insert.
    statement.bindStringOrNull(1 + start, model.ids);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, TableCacheMusicIds model) {
    values.put("`ids`", model.ids);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      TableCacheMusicIds model) {
    // Placeholder 1 is the SET value and 2 the WHERE key; both take the current ids, so the row is
    // found by its key and keeps that key.
    statement.bindStringOrNull(1, model.ids);
    statement.bindStringOrNull(2, model.ids);
  }

  @Override
  public final boolean exists(TableCacheMusicIds model, DatabaseWrapper wrapper) {
    // Counts rows whose ids equals the model's and reports whether that count is nonzero.
    return SQLite.selectCountOf()
    .from(TableCacheMusicIds.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TableCacheMusicIds model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(ids.eq(model.ids));
    return clause;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TableCacheMusicIds model) {
    model.ids = cursor.getStringOrDefault("ids");
  }

  @Override
  public final TableCacheMusicIds newInstance() {
    return new TableCacheMusicIds();
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `music_ids`(`ids`) VALUES (?)";
  }

  @Override
  public final String getCreationQuery() {
    // Since ids is the primary key, inserting a value already stored makes the plain INSERT fail
    // with a constraint error.
    return "CREATE TABLE IF NOT EXISTS `music_ids`(`ids` TEXT, PRIMARY KEY(`ids`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `music_ids` WHERE `ids`=?";
  }

  @Override
  public final String getTableName() {
    return "`music_ids`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `music_ids` SET `ids`=? WHERE `ids`=?";
  }
}
