/*
 * Maps TrackValue objects to rows of the `track_value` SQLite table for the DBFlow library. It
 * supplies the SQL text for create, insert, update and delete, binds model fields to statement
 * placeholders in the order those queries expect, and fills a model from a cursor row. The `id`
 * column autoincrements, and the auto-increment saver works with the id getter and setter here.
 * The trackEvent reference is stored only as its id in `trackEvent_id`, and loading rebuilds a
 * TrackEvent holding just that id.
 */
package cn.calnovo.track;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class TrackValue_Table extends ModelAdapter<TrackValue> {

    public static final Property<Long> id = new Property<>(TrackValue.class, "id");

    public static final Property<String> key = new Property<>(TrackValue.class, "key");

    public static final Property<String> value = new Property<>(TrackValue.class, "value");

    public static final Property<Long> trackEvent_id = new Property<>(TrackValue.class, "trackEvent_id");

    public TrackValue_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<TrackValue> getModelClass() {
        return TrackValue.class;
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * Column order is id, key, value, trackEvent_id, the same order as the placeholders in
     * getCompiledStatementQuery.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[] { id,key,value,trackEvent_id};

    @Override
    public final ModelSaver<TrackValue> createSingleModelSaver() {
        // Pairs with getAutoIncrementingColumnName, getAutoIncrementingId and updateAutoIncrement
        // below, which name the generated `id` column and read or write it on the model.
        return new AutoIncrementModelSaver<TrackValue>();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final Number getAutoIncrementingId(TrackValue model) {
        return model.id;
    }

    @Override
    public final void updateAutoIncrement(TrackValue model, Number id) {
        // Any Number the saver passes is narrowed to a long before it is stored.
        model.id = id.longValue();
    }

    @Override
    public final String getTableName() {
        return "`track_value`";
    }

    @Override
    public final Property getProperty(String name) {
        // Quoting first lets both "id" and "`id`" match the backticked cases; any other name
        // throws.
        final String nameOnly = QueryBuilder.quoteIfNeeded(name);
        switch (nameOnly) {
            case "`id`":
                return id;
            case "`key`":
                return key;
            case "`value`":
                return value;
            case "`trackEvent_id`":
                return trackEvent_id;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void bindToContentValues(ContentValues values, TrackValue model) {
        // The full row includes `id`, and the remaining columns come from bindToInsertValues.
        values.put("`id`", model.id);
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, TrackValue model) {
        // The delete query has a single placeholder, the `id` in its WHERE clause.
        statement.bindLong(1, model.id);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, TrackValue model, int start) {
        // The start offset lets one binding serve two queries: start 0 fills placeholders 1 to 3
        // of getInsertStatementQuery, and start 1 fills 2 to 4 of getCompiledStatementQuery after
        // `id` at 1.
        statement.bindStringOrNull(1 + start, model.key);
        statement.bindStringOrNull(2 + start, model.value);
        // A missing trackEvent becomes a NULL foreign key; otherwise only its id is written.
        if (model.trackEvent != null) {
            statement.bindLong(3 + start, model.trackEvent.id);
        } else {
            statement.bindNull(3 + start);
        }
    }

    @Override
    public final void bindToInsertValues(ContentValues values, TrackValue model) {
        values.put("`key`", model.key);
        values.put("`value`", model.value);
        if (model.trackEvent != null) {
            values.put("`trackEvent_id`", model.trackEvent.id);
        } else {
            values.putNull("`trackEvent_id`");
        }
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, TrackValue model) {
        // Binds `id` at 1 for getCompiledStatementQuery, then shifts the other columns up by one.
        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, TrackValue model) {
        // The update query has five placeholders: four SET values and then `id` again for the
        // WHERE clause, so `id` is bound at 1 and at 5.
        statement.bindLong(1, model.id);
        statement.bindStringOrNull(2, model.key);
        statement.bindStringOrNull(3, model.value);
        if (model.trackEvent != null) {
            statement.bindLong(4, model.trackEvent.id);
        } else {
            statement.bindNull(4);
        }
        statement.bindLong(5, model.id);
    }

    @Override
    public final boolean exists(TrackValue model, DatabaseWrapper wrapper) {
        // An id of zero or below is reported as absent without running the count query.
        return model.id > 0 && SQLite.selectCountOf()
                .from(TrackValue.class).where(getPrimaryConditionClause(model))
                .hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(TrackValue model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.id));
        return clause;
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `track_value`(`key`,`value`,`trackEvent_id`) VALUES (?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `track_value`(`id`,`key`,`value`,`trackEvent_id`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `track_value` SET `id`=?,`key`=?,`value`=?,`trackEvent_id`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `track_value` WHERE `id`=?";
    }

    @Override
    public final String getCreationQuery() {
        // The referenced table name is looked up at runtime from TrackEvent's adapter; NO ACTION
        // sets no cascade on update or delete of the parent row.
        return "CREATE TABLE IF NOT EXISTS `track_value`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `key` TEXT, `value` TEXT, `trackEvent_id` INTEGER, FOREIGN KEY(`trackEvent_id`) REFERENCES " + FlowManager.getTableName(TrackEvent.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, TrackValue model) {
        // Missing or NULL columns fall back to the cursor's default values.
        model.id = cursor.getLongOrDefault("id");
        model.key = cursor.getStringOrDefault("key");
        model.value = cursor.getStringOrDefault("value");
        // The index is -1 when the query did not select this column.
        final int colIndex = cursor.getColumnIndex("trackEvent_id");
        if (colIndex != -1 && !cursor.isNull(colIndex)) {
            // Only a stub TrackEvent carrying the id is built; its other fields are not loaded
            // from the row.
            model.trackEvent = new TrackEvent();
            model.trackEvent.id = cursor.getLong(colIndex);
        }else {
            model.trackEvent = null;
        }
    }

    @Override
    public final TrackValue newInstance() {
        return new TrackValue();
    }
}
