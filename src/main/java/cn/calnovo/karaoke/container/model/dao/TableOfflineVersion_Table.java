/*
 * Maps TableOfflineVersion rows to the table offline_version, which pairs a text key db_unicode
 * with an integer db_version. The bind methods and the statement strings below must agree on
 * placeholder order. The key comes first, db_version second, and the update repeats the key last
 * for its WHERE clause. Row identity, used by exists and delete, rests on db_unicode alone, so two
 * models with the same key and different versions address the same row.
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

public final class TableOfflineVersion_Table extends ModelAdapter<TableOfflineVersion> {
  public static final Property<String> db_unicode = new Property<String>(TableOfflineVersion.class, "db_unicode");

  /**
   * Integer column, read with getIntOrDefault and bound with bindLong.
   */
  public static final Property<Integer> db_version = new Property<Integer>(TableOfflineVersion.class, "db_version");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{db_unicode,db_version};

  public TableOfflineVersion_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final Class<TableOfflineVersion> getModelClass() {
    return TableOfflineVersion.class;
  }

  @Override
  public final Property getProperty(String columnName) {
    // After quoting, two names resolve here; anything else throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`db_unicode`": {
        return db_unicode;
      }
      case "`db_version`": {
        return db_version;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, TableOfflineVersion model) {
    // Only the key is bound, because the delete statement's WHERE clause uses db_unicode alone.
    statement.bindStringOrNull(1, model.getDb_unicode());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TableOfflineVersion model,
      int start) {
    statement.bindStringOrNull(1 + start, model.getDb_unicode());
    // db_version is written as a long into the INTEGER column; with start 0 the two values fill
    // placeholders 1 and 2.
    statement.bindLong(2 + start, model.getDb_version());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, TableOfflineVersion model) {
    values.put("`db_unicode`", model.getDb_unicode());
    values.put("`db_version`", model.getDb_version());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      TableOfflineVersion model) {
    // Example: key a and version 5 bind as SET db_unicode=a, db_version=5 WHERE db_unicode=a, so
    // the version changes and the key stays.
    statement.bindStringOrNull(1, model.getDb_unicode());
    statement.bindLong(2, model.getDb_version());
    statement.bindStringOrNull(3, model.getDb_unicode());
  }

  @Override
  public final boolean exists(TableOfflineVersion model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(TableOfflineVersion.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TableOfflineVersion model) {
    OperatorGroup clause = OperatorGroup.clause();
    // db_version is left out, so the condition matches a row whatever version it holds.
    clause.and(db_unicode.eq(model.getDb_unicode()));
    return clause;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TableOfflineVersion model) {
    model.setDb_unicode(cursor.getStringOrDefault("db_unicode"));
    // Each column is read by name and falls back to the cursor's default when it is absent or
    // null.
    model.setDb_version(cursor.getIntOrDefault("db_version"));
  }

  @Override
  public final TableOfflineVersion newInstance() {
    return new TableOfflineVersion();
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `offline_version`(`db_unicode`,`db_version`) VALUES (?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // db_unicode is the primary key, so at most one version is stored per key.
    return "CREATE TABLE IF NOT EXISTS `offline_version`(`db_unicode` TEXT, `db_version` INTEGER, PRIMARY KEY(`db_unicode`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `offline_version` WHERE `db_unicode`=?";
  }

  @Override
  public final String getTableName() {
    return "`offline_version`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `offline_version` SET `db_unicode`=?,`db_version`=? WHERE `db_unicode`=?";
  }
}
