/*
 * Maps TableMusicStar rows to the table musicStar, a set of serialNo text values in which each
 * value is its own primary key. Reading runs newInstance and then loadFromCursor, which stores the
 * value through setSerialNo. Writing reads getSerialNo and binds it by position into the insert,
 * update or delete statement defined at the end. exists and getPrimaryConditionClause give the key
 * test that tells whether a model is already stored.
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

public final class TableMusicStar_Table extends ModelAdapter<TableMusicStar> {
  /**
   * The only column; ALL_COLUMN_PROPERTIES and getProperty both hand out this same object.
   */
  public static final Property<String> serialNo = new Property<String>(TableMusicStar.class, "serialNo");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{serialNo};

  public TableMusicStar_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final Class<TableMusicStar> getModelClass() {
    return TableMusicStar.class;
  }

  @Override
  public final Property getProperty(String columnName) {
    // Example: serialNo becomes `serialNo` and matches the case, while `serialno` differs in
    // letter case and throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`serialNo`": {
        return serialNo;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, TableMusicStar model) {
    statement.bindStringOrNull(1, model.getSerialNo());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TableMusicStar model,
      int start) {
    // Placeholder 1 + start: with start 0 this is the single ? in getCompiledStatementQuery.
    statement.bindStringOrNull(1 + start, model.getSerialNo());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, TableMusicStar model) {
    // The ContentValues key uses the quoted column name, the same form getProperty matches
    // against.
    values.put("`serialNo`", model.getSerialNo());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, TableMusicStar model) {
    statement.bindStringOrNull(1, model.getSerialNo());
    statement.bindStringOrNull(2, model.getSerialNo());
  }

  @Override
  public final boolean exists(TableMusicStar model, DatabaseWrapper wrapper) {
    // Builds SELECT COUNT over musicStar filtered by the primary clause and tests whether the
    // result is nonzero.
    return SQLite.selectCountOf()
    .from(TableMusicStar.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TableMusicStar model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(serialNo.eq(model.getSerialNo()));
    return clause;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TableMusicStar model) {
    // Looks the column up by name, so a query with extra or reordered columns still loads
    // serialNo.
    model.setSerialNo(cursor.getStringOrDefault("serialNo"));
  }

  @Override
  public final TableMusicStar newInstance() {
    return new TableMusicStar();
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `musicStar`(`serialNo`) VALUES (?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `musicStar`(`serialNo` TEXT, PRIMARY KEY(`serialNo`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // A row is removed by matching serialNo only, which bindToDeleteStatement binds.
    return "DELETE FROM `musicStar` WHERE `serialNo`=?";
  }

  @Override
  public final String getTableName() {
    return "`musicStar`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `musicStar` SET `serialNo`=? WHERE `serialNo`=?";
  }
}
