/*
 * DBFlow model adapter that maps TableSpeedRecord to the speed_record table, keyed by serialNo.
 * The Property constants feed typed queries such as those in SpeedTrack. The bind methods fill
 * prepared-statement parameters for the SQL strings at the bottom, and loadFromCursor reads a row
 * back into a model. Column order must match across ALL_COLUMN_PROPERTIES, the insert and update
 * binders and the query strings, or values land in the wrong columns.
 */
package cn.calnovo.track;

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

public final class TableSpeedRecord_Table extends ModelAdapter<cn.calnovo.track.TableSpeedRecord> {

    /**
     * serialNo is the table's only key column; delete, update, exists and the primary clause all
     * match on it.
     */
    public static final Property<String> serialNo = new Property<String>(cn.calnovo.track.TableSpeedRecord.class, "serialNo");

    public static final Property<Integer> maxSpeed = new Property<Integer>(cn.calnovo.track.TableSpeedRecord.class, "maxSpeed");

    public static final Property<Integer> minSpeed = new Property<Integer>(cn.calnovo.track.TableSpeedRecord.class, "minSpeed");

    public static final Property<Integer> averageSpeed = new Property<Integer>(cn.calnovo.track.TableSpeedRecord.class, "averageSpeed");

    public static final Property<Long> duration = new Property<Long>(cn.calnovo.track.TableSpeedRecord.class, "duration");

    public static final Property<Integer> lagType = new Property<Integer>(cn.calnovo.track.TableSpeedRecord.class, "lagType");

    public static final Property<Long> recorderTime = new Property<Long>(cn.calnovo.track.TableSpeedRecord.class, "recorderTime");

    /**
     * Listed in the same order as the INSERT column list.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{serialNo, maxSpeed, minSpeed, averageSpeed, duration, lagType, recorderTime};

    public TableSpeedRecord_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Class<cn.calnovo.track.TableSpeedRecord> getModelClass() {
        return cn.calnovo.track.TableSpeedRecord.class;
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded adds backticks, so both serialNo and `serialNo` match; any other name
        // throws.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`serialNo`":
                return serialNo;
            case "`maxSpeed`":
                return maxSpeed;
            case "`minSpeed`":
                return minSpeed;
            case "`averageSpeed`":
                return averageSpeed;
            case "`duration`":
                return duration;
            case "`lagType`":
                return lagType;
            case "`recorderTime`":
                return recorderTime;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement,
                                            cn.calnovo.track.TableSpeedRecord tableSpeedRecord) {
        // Binds only the key, matching the single placeholder in getDeleteStatementQuery.
        databaseStatement.bindStringOrNull(1, tableSpeedRecord.serialNo);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement,
                                            cn.calnovo.track.TableSpeedRecord tableSpeedRecord, int start) {
        // start shifts every position, so the seven values fill placeholders 1+start through
        // 7+start in the INSERT column order.
        databaseStatement.bindStringOrNull(1 + start, tableSpeedRecord.serialNo);
        databaseStatement.bindLong(2 + start, tableSpeedRecord.maxSpeed);
        databaseStatement.bindLong(3 + start, tableSpeedRecord.minSpeed);
        databaseStatement.bindLong(4 + start, tableSpeedRecord.averageSpeed);
        databaseStatement.bindLong(5 + start, tableSpeedRecord.duration);
        databaseStatement.bindLong(6 + start, tableSpeedRecord.lagType);
        databaseStatement.bindLong(7 + start, tableSpeedRecord.recorderTime);
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, cn.calnovo.track.TableSpeedRecord tableSpeedRecord) {
        // Keys carry backticks like the column names in the SQL strings.
        contentValues.put("`serialNo`", tableSpeedRecord.serialNo);
        contentValues.put("`maxSpeed`", tableSpeedRecord.maxSpeed);
        contentValues.put("`minSpeed`", tableSpeedRecord.minSpeed);
        contentValues.put("`averageSpeed`", tableSpeedRecord.averageSpeed);
        contentValues.put("`duration`", tableSpeedRecord.duration);
        contentValues.put("`lagType`", tableSpeedRecord.lagType);
        contentValues.put("`recorderTime`", tableSpeedRecord.recorderTime);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement,
                                            cn.calnovo.track.TableSpeedRecord tableSpeedRecord) {
        // Eight parameters: positions 1 to 7 fill the SET list, and position 8 binds serialNo
        // again for the WHERE clause, so the key is rewritten with the same value.
        databaseStatement.bindStringOrNull(1, tableSpeedRecord.serialNo);
        databaseStatement.bindLong(2, tableSpeedRecord.maxSpeed);
        databaseStatement.bindLong(3, tableSpeedRecord.minSpeed);
        databaseStatement.bindLong(4, tableSpeedRecord.averageSpeed);
        databaseStatement.bindLong(5, tableSpeedRecord.duration);
        databaseStatement.bindLong(6, tableSpeedRecord.lagType);
        databaseStatement.bindLong(7, tableSpeedRecord.recorderTime);
        databaseStatement.bindStringOrNull(8, tableSpeedRecord.serialNo);
    }

    @Override
    public final boolean exists(cn.calnovo.track.TableSpeedRecord tableSpeedRecord,
                                DatabaseWrapper databaseWrapper) {
        // Counts rows matching the key clause; save uses this to choose between update and insert.
        return SQLite.selectCountOf().from(cn.calnovo.track.TableSpeedRecord.class).where(getPrimaryConditionClause(tableSpeedRecord)).hasData(databaseWrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(
            cn.calnovo.track.TableSpeedRecord tableSpeedRecord) {
        OperatorGroup clause = OperatorGroup.clause();
        // Single-column key, so the clause is just serialNo equal to the model's value.
        clause.and(serialNo.eq(tableSpeedRecord.serialNo));
        return clause;
    }

    @Override
    public final void loadFromCursor(FlowCursor flowCursor,
                                     cn.calnovo.track.TableSpeedRecord tableSpeedRecord) {
        // Null or missing numeric columns read as 0 and a null serialNo reads as null.
        tableSpeedRecord.serialNo = flowCursor.getStringOrDefault("serialNo");
        tableSpeedRecord.maxSpeed = flowCursor.getIntOrDefault("maxSpeed", 0);
        tableSpeedRecord.minSpeed = flowCursor.getIntOrDefault("minSpeed", 0);
        tableSpeedRecord.averageSpeed = flowCursor.getIntOrDefault("averageSpeed", 0);
        tableSpeedRecord.duration = flowCursor.getLongOrDefault("duration", 0);
        tableSpeedRecord.lagType = flowCursor.getIntOrDefault("lagType", 0);
        tableSpeedRecord.recorderTime = flowCursor.getLongOrDefault("recorderTime", 0);
    }

    @Override
    public final cn.calnovo.track.TableSpeedRecord newInstance() {
        return new cn.calnovo.track.TableSpeedRecord();
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Placeholder order must match bindToInsertStatement.
        return "INSERT INTO `speed_record`(`serialNo`,`maxSpeed`,`minSpeed`,`averageSpeed`,`duration`,`lagType`,`recorderTime`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // PRIMARY KEY(serialNo) keeps at most one row per serial, which is the row flushSpeedTrack
        // merges into.
        return "CREATE TABLE IF NOT EXISTS `speed_record`(`serialNo` TEXT, `maxSpeed` INTEGER, `minSpeed` INTEGER, `averageSpeed` INTEGER, `duration` INTEGER, `lagType` INTEGER, `recorderTime` INTEGER, PRIMARY KEY(`serialNo`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // Deletes the single row whose key bindToDeleteStatement binds.
        return "DELETE FROM `speed_record` WHERE `serialNo`=?";
    }

    @Override
    public final String getTableName() {
        return "`speed_record`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // SET order and the trailing WHERE key match bindToUpdateStatement's positions 1 to 8.
        return "UPDATE `speed_record` SET `serialNo`=?,`maxSpeed`=?,`minSpeed`=?,`averageSpeed`=?,`duration`=?,`lagType`=?,`recorderTime`=? WHERE `serialNo`=?";
    }
}
