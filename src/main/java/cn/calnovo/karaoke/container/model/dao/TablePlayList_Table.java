/*
 * Maps TablePlayList objects to rows of the `playList` table. The table's text serialNo is the
 * primary key, and addTime and topTime hold java.sql.Date values stored as INTEGER through one
 * shared SqlDateConverter. The constructor fetches that converter from the database holder, and
 * the bind and load methods use it to turn dates into numbers and back. The fixed insert, update
 * and delete SQL strings here have ? slots that the matching bind methods fill in the same column
 * order. The static properties let queries name columns, and the two date properties find the
 * converter through the registered adapter instance.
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

public final class TablePlayList_Table extends ModelAdapter<TablePlayList> {
  /**
   * The database conversion reference.
   */
  private final SqlDateConverter global_typeConverterSqlDateConverter;

  /**
   * Property which references column {@link TablePlayList#serialNo}
   */
  public final static Property<String> serialNo = new Property<>(TablePlayList.class, "serialNo")
      ;

  /**
   * Property which references column addTime of {@link TablePlayList}
   */
  public final static TypeConvertedProperty<Long, Date> addTime = new TypeConvertedProperty<>(TablePlayList.class, "addTime", true,
      new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      // Looks up the registered adapter for the model class and returns its converter, so queries
      // and binding share the same SqlDateConverter.
      return (((TablePlayList_Table) FlowManager.getInstanceAdapter(modelClass)).global_typeConverterSqlDateConverter);
    }
  });

  /**
   * Property which references column topTime of {@link TablePlayList}
   */
  public final static TypeConvertedProperty<Long, Date> topTime = new TypeConvertedProperty<>(TablePlayList.class, "topTime", true,
      new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      // Same lookup as for addTime, returning the same shared converter.
      return (((TablePlayList_Table) FlowManager.getInstanceAdapter(modelClass)).global_typeConverterSqlDateConverter);
    }
  });

  /**
   * IProperty array of all columns
   */
  public final static IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{serialNo,addTime,topTime};

  /**
   * Non-unique index named index_play_sort over addTime and then topTime, in that column order.
   */
  public final static IndexProperty<TablePlayList> index_index_play_sort = new IndexProperty<>("index_play_sort", false, TablePlayList.class, addTime, topTime);

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @SuppressWarnings("unused")
  public TablePlayList_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The cast requires the holder's converter for java.sql.Date to be a SqlDateConverter; any
    // other type makes construction fail with a ClassCastException.
    global_typeConverterSqlDateConverter = (SqlDateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<TablePlayList> getModelClass() {
    return TablePlayList.class;
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded adds backticks when they are absent, so "addTime" and "`addTime`" reach the
    // same case. Any other name, including a column of another table, throws.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`serialNo`": {
        return serialNo;
      }
      case "`addTime`": {
        return addTime;
      }
      case "`topTime`": {
        return topTime;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final String getTableName() {
    return "`playList`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The fourth slot takes the model's current serialNo, so the row is found by whatever key the
    // model holds now. Changing serialNo on the model makes the update target a different row, or
    // none.
    return "UPDATE `playList` SET `serialNo`=?,`addTime`=?,`topTime`=? WHERE `serialNo`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `playList`(`serialNo`,`addTime`,`topTime`) VALUES (?,?,?)";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TablePlayList model,
      int start) {
    // Slots are offset by start. With start 0 the values fill ?1 to ?3, and a caller can place
    // other parameters before them.
    statement.bindStringOrNull(start + 1, model.serialNo);
    Long l;
    // A Date whose getTime() is 1500 is bound as 1500, while a null addTime is bound as SQL NULL.
    l = model.getAddTime() != null ? global_typeConverterSqlDateConverter.getDBValue(model.getAddTime()) : null;
    statement.bindNumberOrNull(start + 2, l);
    Long l1;
    l1 = model.getTopTime() != null ? global_typeConverterSqlDateConverter.getDBValue(model.getTopTime()) : null;
    // Unlike addTime, a null topTime is never stored as NULL; it is written as 0 instead.
    if (l1 != null) {
      statement.bindNumber(start + 3, l1);
    } else {
      statement.bindLong(start + 3, 0);
    }
  }

  @Override
  public final void bindToInsertValues(ContentValues values, TablePlayList model) {
    // The ContentValues keys carry backticks to match the quoted column names used in the SQL
    // strings.
    values.put("`serialNo`", model.serialNo != null ? model.serialNo : null);
    Long l;
    l = model.getAddTime() != null ? global_typeConverterSqlDateConverter.getDBValue(model.getAddTime()) : null;
    values.put("`addTime`", l);
    Long l1;
    l1 = model.getTopTime() != null ? global_typeConverterSqlDateConverter.getDBValue(model.getTopTime()) : null;
    // Same rule as the insert statement: a missing topTime is stored as 0L.
    if (l1 != null) {
      values.put("`topTime`", l1);
    } else {
      values.put("`topTime`", 0L);
    }
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, TablePlayList model) {
    statement.bindStringOrNull(1, model.serialNo);
    Long l;
    l = model.getAddTime() != null ? global_typeConverterSqlDateConverter.getDBValue(model.getAddTime()) : null;
    // Slots 1 to 3 are the SET values, in the same order and with the same null handling as the
    // insert.
    statement.bindNumberOrNull(2, l);
    Long l1;
    l1 = model.getTopTime() != null ? global_typeConverterSqlDateConverter.getDBValue(model.getTopTime()) : null;
    if (l1 != null) {
      statement.bindNumber(3, l1);
    } else {
      statement.bindLong(3, 0);
    }
    // Fills the WHERE slot. The key also appears in slot 1, so the SET rewrites it with the same
    // value.
    statement.bindStringOrNull(4, model.serialNo);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, TablePlayList model) {
    // Only the key is bound, matching the single slot in the delete SQL.
    statement.bindStringOrNull(1, model.serialNo);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TablePlayList model) {
    model.serialNo = cursor.getStringOrDefault("serialNo");
    int index_addTime = cursor.getColumnIndex("addTime");
    // An index of -1 means the cursor's projection lacks the column. Either that or a NULL value
    // leaves addTime null through the converter's null case.
    if (index_addTime != -1 && !cursor.isNull(index_addTime)) {
      model.setAddTime(global_typeConverterSqlDateConverter.getModelValue(cursor.getLong(index_addTime)));
    } else {
      model.setAddTime(global_typeConverterSqlDateConverter.getModelValue(null));
    }
    int index_topTime = cursor.getColumnIndex("topTime");
    // An absent or NULL topTime reads back as the date for 0 rather than null. This matches the 0
    // written on insert, so a loaded model always has a non-null topTime.
    if (index_topTime != -1 && !cursor.isNull(index_topTime)) {
      model.setTopTime(global_typeConverterSqlDateConverter.getModelValue(cursor.getLong(index_topTime)));
    } else {
      model.setTopTime(global_typeConverterSqlDateConverter.getModelValue(0L));
    }
  }

  @Override
  public final boolean exists(TablePlayList model, DatabaseWrapper wrapper) {
    // Runs a count query filtered by the primary key clause and reports whether a row with this
    // serialNo was found.
    return SQLite.selectCountOf()
    .from(TablePlayList.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TablePlayList model) {
    // Only serialNo goes into the clause, so exists and any lookup built on this clause identify
    // rows by it alone.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(serialNo.eq(model.serialNo));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes this a no-op when the table is already present, so column changes are
    // not applied to an existing table by this statement.
    return "CREATE TABLE IF NOT EXISTS `playList`(`serialNo` TEXT, `addTime` INTEGER, `topTime` INTEGER, PRIMARY KEY(`serialNo`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `playList` WHERE `serialNo`=?";
  }

  @Override
  public final TablePlayList newInstance() {
    return new TablePlayList();
  }
}
