/*
 * Maps TableThirdApp objects to the `thirdApp` table, which has three text columns keyed by
 * packageName. The model's fields are public, so binding and loading read and assign them directly
 * rather than through accessors. The bind methods fill the ? slots of the fixed insert, update and
 * delete SQL in the order packageName, versionCode, channelCode. A clause on packageName alone
 * drives exists and identifies rows.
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

public final class TableThirdApp_Table extends ModelAdapter<TableThirdApp> {
  /**
   * Property which references column {@link TableThirdApp#packageName}
   */
  public final static Property<String> packageName = new Property<>(TableThirdApp.class, "packageName")
      ;

  /**
   * Property which references column {@link TableThirdApp#versionCode}
   */
  public final static Property<String> versionCode = new Property<>(TableThirdApp.class, "versionCode")
      ;

  /**
   * Property which references column {@link TableThirdApp#channelCode}
   */
  public final static Property<String> channelCode = new Property<>(TableThirdApp.class, "channelCode")
      ;

  /**
   * IProperty array of all columns
   */
  public final static IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{packageName,versionCode,channelCode};

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @SuppressWarnings("unused")
  public TableThirdApp_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TableThirdApp> getModelClass() {
    return TableThirdApp.class;
  }

  @Override
  public final Property getProperty(String name) {
    // Quoting first makes plain and backtick-quoted names equivalent; for example "versionCode"
    // returns the versionCode property. Any other name throws.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`packageName`": {
        return packageName;
      }
      case "`versionCode`": {
        return versionCode;
      }
      case "`channelCode`": {
        return channelCode;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final String getTableName() {
    return "`thirdApp`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The WHERE slot gets the model's current packageName, so a changed packageName makes the
    // update aim at the row with the new name, if one exists.
    return "UPDATE `thirdApp` SET `packageName`=?,`versionCode`=?,`channelCode`=? WHERE `packageName`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `thirdApp`(`packageName`,`versionCode`,`channelCode`) VALUES (?,?,?)";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TableThirdApp model,
      int start) {
    // Values go to start+1 through start+3, so with start 0 they occupy ?1 to ?3.
    statement.bindStringOrNull(start + 1, model.packageName);
    statement.bindStringOrNull(start + 2, model.versionCode);
    statement.bindStringOrNull(start + 3, model.channelCode);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, TableThirdApp model) {
    // A null field is put as null and becomes SQL NULL; the table declares no NOT NULL, so
    // packageName may also be null.
    values.put("`packageName`", model.packageName != null ? model.packageName : null);
    values.put("`versionCode`", model.versionCode != null ? model.versionCode : null);
    values.put("`channelCode`", model.channelCode != null ? model.channelCode : null);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, TableThirdApp model) {
    // Slots 1 to 3 set the three columns in declaration order.
    statement.bindStringOrNull(1, model.packageName);
    statement.bindStringOrNull(2, model.versionCode);
    statement.bindStringOrNull(3, model.channelCode);
    // Repeats packageName for the WHERE, matching the fourth ? in the update SQL.
    statement.bindStringOrNull(4, model.packageName);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, TableThirdApp model) {
    // The delete SQL has one slot, filled with packageName.
    statement.bindStringOrNull(1, model.packageName);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TableThirdApp model) {
    // Fields are assigned directly. Each falls back to the cursor's default when its column is
    // absent or NULL.
    model.packageName = cursor.getStringOrDefault("packageName");
    model.versionCode = cursor.getStringOrDefault("versionCode");
    model.channelCode = cursor.getStringOrDefault("channelCode");
  }

  @Override
  public final boolean exists(TableThirdApp model, DatabaseWrapper wrapper) {
    // Counts the rows matching the packageName clause and is true when one is found.
    return SQLite.selectCountOf()
    .from(TableThirdApp.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TableThirdApp model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only packageName is compared; versionCode and channelCode do not affect which row matches.
    clause.and(packageName.eq(model.packageName));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // Runs only when the table is missing, and declares packageName as the primary key.
    return "CREATE TABLE IF NOT EXISTS `thirdApp`(`packageName` TEXT, `versionCode` TEXT, `channelCode` TEXT, PRIMARY KEY(`packageName`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Deletes by packageName, which as primary key matches at most one row.
    return "DELETE FROM `thirdApp` WHERE `packageName`=?";
  }

  @Override
  public final TableThirdApp newInstance() {
    return new TableThirdApp();
  }
}
