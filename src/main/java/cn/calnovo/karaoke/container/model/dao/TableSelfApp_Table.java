/*
 * Maps TableSelfApp objects to the `selfApp` table of three text columns: appID, packageName and
 * appName, with appID as the primary key. Values move between the model's getters and setters and
 * the statement or cursor as plain strings. Each bind method fills the ? slots of its fixed SQL in
 * the order appID, packageName, appName. The appID clause identifies a row for exists.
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

public final class TableSelfApp_Table extends ModelAdapter<TableSelfApp> {
  /**
   * Property which references column appID of {@link TableSelfApp}
   */
  public final static Property<String> appID = new Property<>(TableSelfApp.class, "appID")
      ;

  /**
   * Property which references column packageName of {@link TableSelfApp}
   */
  public final static Property<String> packageName = new Property<>(TableSelfApp.class, "packageName")
      ;

  /**
   * Property which references column appName of {@link TableSelfApp}
   */
  public final static Property<String> appName = new Property<>(TableSelfApp.class, "appName")
      ;

  /**
   * IProperty array of all columns
   */
  public final static IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{appID,packageName,appName};

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @SuppressWarnings("unused")
  public TableSelfApp_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TableSelfApp> getModelClass() {
    return TableSelfApp.class;
  }

  @Override
  public final Property getProperty(String name) {
    // Backticks are added when missing, so "appName" and "`appName`" match the same case. Unknown
    // names throw IllegalArgumentException.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`appID`": {
        return appID;
      }
      case "`packageName`": {
        return packageName;
      }
      case "`appName`": {
        return appName;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final String getTableName() {
    return "`selfApp`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The final slot is the model's current appID, so the update finds its row by the ID the model
    // holds now and leaves other rows untouched.
    return "UPDATE `selfApp` SET `appID`=?,`packageName`=?,`appName`=? WHERE `appID`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `selfApp`(`appID`,`packageName`,`appName`) VALUES (?,?,?)";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TableSelfApp model,
      int start) {
    // Offsetting by start lets these three values sit after other bound parameters; start 0 maps
    // them to ?1 to ?3.
    statement.bindStringOrNull(start + 1, model.getAppID());
    statement.bindStringOrNull(start + 2, model.getPackageName());
    statement.bindStringOrNull(start + 3, model.getAppName());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, TableSelfApp model) {
    // A null getter result is stored as NULL. The creation SQL puts no NOT NULL on any column, so
    // this is accepted even for appID.
    values.put("`appID`", model.getAppID() != null ? model.getAppID() : null);
    values.put("`packageName`", model.getPackageName() != null ? model.getPackageName() : null);
    values.put("`appName`", model.getAppName() != null ? model.getAppName() : null);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, TableSelfApp model) {
    // Slots 1 to 3 set the columns; slot 4 repeats appID for the WHERE.
    statement.bindStringOrNull(1, model.getAppID());
    statement.bindStringOrNull(2, model.getPackageName());
    statement.bindStringOrNull(3, model.getAppName());
    statement.bindStringOrNull(4, model.getAppID());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, TableSelfApp model) {
    // Binds appID into the single delete slot.
    statement.bindStringOrNull(1, model.getAppID());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TableSelfApp model) {
    // Each column falls back to the cursor's default when it is absent or NULL, so the setters can
    // receive null.
    model.setAppID(cursor.getStringOrDefault("appID"));
    model.setPackageName(cursor.getStringOrDefault("packageName"));
    model.setAppName(cursor.getStringOrDefault("appName"));
  }

  @Override
  public final boolean exists(TableSelfApp model, DatabaseWrapper wrapper) {
    // True when the count query on the appID clause finds a matching row.
    return SQLite.selectCountOf()
    .from(TableSelfApp.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TableSelfApp model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Rows are identified by appID alone; packageName and appName are not compared.
    clause.and(appID.eq(model.getAppID()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // Created only when missing, with appID as primary key and no other constraints.
    return "CREATE TABLE IF NOT EXISTS `selfApp`(`appID` TEXT, `packageName` TEXT, `appName` TEXT, PRIMARY KEY(`appID`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Deletes the row whose appID equals the bound value.
    return "DELETE FROM `selfApp` WHERE `appID`=?";
  }

  @Override
  public final TableSelfApp newInstance() {
    return new TableSelfApp();
  }
}
