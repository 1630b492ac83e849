/*
 * Maps TablePlayHistory rows to the table playHistory, keyed by serialNo and also holding a sing
 * count and an update time. The time is a java.sql.Date in the model and an INTEGER in the table.
 * A SqlDateConverter taken from the DatabaseHolder at construction converts in both directions:
 * the bind methods convert before binding, and loadFromCursor converts back. The static updateTime
 * property reaches that converter through the adapter registered with FlowManager, so it works
 * only after this adapter is built and registered.
 */
package cn.calnovo.karaoke.container.model.dao;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.SqlDateConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IndexProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.sql.Date;

public final class TablePlayHistory_Table extends ModelAdapter<TablePlayHistory> {
  public static final Property<String> serialNo = new Property<String>(TablePlayHistory.class, "serialNo");

  public static final Property<Integer> singTimes = new Property<Integer>(TablePlayHistory.class, "singTimes");

  public static final TypeConvertedProperty<Long, Date> updateTime = new TypeConvertedProperty<Long, Date>(TablePlayHistory.class, "updateTime",true, new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter<?, ?> getTypeConverter(Class<?> modelClass) {
      // Casting FlowManager's adapter for the model class to this type reaches the private
      // converter field; this assumes this class is that adapter.
      TablePlayHistory_Table adapter = (TablePlayHistory_Table)FlowManager.getInstanceAdapter(modelClass);
      return adapter.global_typeConverterSqlDateConverter;
    }
  });

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{serialNo,singTimes,updateTime};

  /**
   * Describes a non-unique index named index_history_sort over singTimes and then updateTime, in
   * that order.
   */
  public static final IndexProperty<TablePlayHistory> index_index_history_sort = new IndexProperty<TablePlayHistory>("index_history_sort", false, TablePlayHistory.class, singTimes, updateTime);

  private final SqlDateConverter global_typeConverterSqlDateConverter;

  public TablePlayHistory_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The holder's converter for java.sql.Date is cast to SqlDateConverter and used by each
    // conversion below.
    global_typeConverterSqlDateConverter = (SqlDateConverter)holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final Class<TablePlayHistory> getModelClass() {
    return TablePlayHistory.class;
  }

  @Override
  public final Property getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`serialNo`": {
        return serialNo;
      }
      case "`singTimes`": {
        return singTimes;
      }
      case "`updateTime`": {
        return updateTime;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, TablePlayHistory model) {
    statement.bindStringOrNull(1, model.getSerialNo());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TablePlayHistory model,
      int start) {
    statement.bindStringOrNull(1 + start, model.getSerialNo());
    statement.bindLong(2 + start, model.getSingTimes());
    // A null update time binds SQL NULL; otherwise the converter's Long value is bound as a
    // number.
    statement.bindNumberOrNull(3 + start, model.getUpdateTime() != null ? global_typeConverterSqlDateConverter.getDBValue(model.getUpdateTime()) : null);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, TablePlayHistory model) {
    values.put("`serialNo`", model.getSerialNo());
    values.put("`singTimes`", model.getSingTimes());
    // Same null check as the statement path, so ContentValues receives NULL rather than a
    // converted value.
    values.put("`updateTime`", model.getUpdateTime() != null ? global_typeConverterSqlDateConverter.getDBValue(model.getUpdateTime()) : null);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, TablePlayHistory model) {
    // Placeholders 1 to 3 are the SET values and 4 is the WHERE key; for serialNo s1 sung 3 times,
    // this writes singTimes=3 to the row whose serialNo is s1.
    statement.bindStringOrNull(1, model.getSerialNo());
    statement.bindLong(2, model.getSingTimes());
    statement.bindNumberOrNull(3, model.getUpdateTime() != null ? global_typeConverterSqlDateConverter.getDBValue(model.getUpdateTime()) : null);
    statement.bindStringOrNull(4, model.getSerialNo());
  }

  @Override
  public final boolean exists(TablePlayHistory model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(TablePlayHistory.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TablePlayHistory model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only serialNo is compared; singTimes and updateTime play no part in finding a row.
    clause.and(serialNo.eq(model.getSerialNo()));
    return clause;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TablePlayHistory model) {
    model.setSerialNo(cursor.getStringOrDefault("serialNo"));
    model.setSingTimes(cursor.getIntOrDefault("singTimes"));
    // getColumnIndex returns -1 when the cursor lacks the column, so an absent column and an SQL
    // NULL both take the else branch.
    final int index_updateTime = cursor.getColumnIndex("updateTime");
    if(index_updateTime != -1 && !cursor.isNull(index_updateTime)) {
      model.setUpdateTime(global_typeConverterSqlDateConverter.getModelValue(cursor.getLong(index_updateTime)));
    } else {
      // The converter is still called with null, which leaves the value for a missing time up to
      // it.
      model.setUpdateTime(global_typeConverterSqlDateConverter.getModelValue(null));
    }
  }

  @Override
  public final TablePlayHistory newInstance() {
    return new TablePlayHistory();
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `playHistory`(`serialNo`,`singTimes`,`updateTime`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // updateTime is stored as INTEGER, the converter's numeric form.
    return "CREATE TABLE IF NOT EXISTS `playHistory`(`serialNo` TEXT, `singTimes` INTEGER, `updateTime` INTEGER, PRIMARY KEY(`serialNo`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `playHistory` WHERE `serialNo`=?";
  }

  @Override
  public final String getTableName() {
    return "`playHistory`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `playHistory` SET `serialNo`=?,`singTimes`=?,`updateTime`=? WHERE `serialNo`=?";
  }
}
