/*
 * Maps TrackEvent to the track_event table for DBFlow: column properties, SQL for create, insert,
 * update and delete, binding model fields to statement positions, and reading rows back. Inserts
 * leave id out so that SQLite assigns it, and the saver writes it back into the model. Each save,
 * insert, update and delete of an event is followed by the same operation on its TrackValue list,
 * and loading a row also loads that list, so an event and its values are handled together. A null
 * terminalType is written and read as "1".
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

/**
 * This is generated code. Please do not modify
 */
public final class TrackEvent_Table extends ModelAdapter<TrackEvent> {
/**
 * Typed column references used to build queries, such as COUNT(id) in Track.
 */
public static final Property<Long> id = new Property<>(TrackEvent.class, "id");

public static final Property<Long> time = new Property<>(TrackEvent.class, "time");

public static final Property<String> device_id = new Property<>(TrackEvent.class, "device_id");

public static final Property<String> event = new Property<>(TrackEvent.class, "event");

public static final Property<String> location = new Property<>(TrackEvent.class, "location");

public static final Property<String> locale = new Property<>(TrackEvent.class, "locale");

public static final Property<Integer> mediaLicense = new Property<>(TrackEvent.class, "mediaLicense");

public static final Property<String> traceId = new Property<>(TrackEvent.class, "traceId");

public static final Property<String> terminalType = new Property<>(TrackEvent.class, "terminalType");

public static final Property<String> versionCode = new Property<>(TrackEvent.class, "versionCode");

/**
 * Same column order as the CREATE TABLE statement.
 */
public static final IProperty[] ALL_COLUMN_PROPERTIES = {id,time,device_id,event,location,locale,mediaLicense,traceId,terminalType,versionCode};

public TrackEvent_Table(DatabaseDefinition databaseDefinition) {
super(databaseDefinition);
}

@Override
public final Class<TrackEvent> getModelClass() {
return TrackEvent.class;
}

@Override
public final String getTableName() {
return "`track_event`";
}

@Override
public final Property getProperty(String name) {
// Quoting first lets both id and `id` resolve to the same property; any other name throws.
final String quoted = QueryBuilder.quoteIfNeeded(name);
switch (quoted) {
case "`id`":
return id;
case "`time`":
return time;
case "`device_id`":
return device_id;
case "`event`":
return event;
case "`location`":
return location;
case "`locale`":
return locale;
case "`mediaLicense`":
return mediaLicense;
case "`traceId`":
return traceId;
case "`terminalType`":
return terminalType;
case "`versionCode`":
return versionCode;
default:
throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
}
}

/**
 * Called after an insert to store the row id that SQLite generated back into the model.
 */
@Override
public final void updateAutoIncrement(TrackEvent model, Number number) {
model.id = number.longValue();
}

@Override
public final Number getAutoIncrementingId(TrackEvent model) {
return model.id;
}

@Override
public final String getAutoIncrementingColumnName() {
return "id";
}

@Override
public final String getCreationQuery() {
// id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite does not reuse ids of deleted rows.
return "CREATE TABLE IF NOT EXISTS `track_event`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `time` INTEGER, `device_id` TEXT, `event` TEXT, `location` TEXT, `locale` TEXT, `mediaLicense` INTEGER, `traceId` TEXT, `terminalType` TEXT, `versionCode` TEXT)";
}

/**
 * Binds the nine insert columns at start+1 through start+9: start 0 fits getInsertStatementQuery,
 * and start 1 shifts them past id for the compiled statement.
 */
@Override
public final void bindToInsertStatement(DatabaseStatement databaseStatement, TrackEvent model, int start) {
databaseStatement.bindLong(1 + start, model.time);
databaseStatement.bindStringOrNull(2 + start, model.device_id);
databaseStatement.bindStringOrNull(3 + start, model.event);
databaseStatement.bindStringOrNull(4 + start, model.location);
databaseStatement.bindStringOrNull(5 + start, model.locale);
databaseStatement.bindLong(6 + start, model.mediaLicense);
databaseStatement.bindStringOrNull(7 + start, model.traceId);
// A null terminalType is stored as "1", the same default loadFromCursor uses when reading.
if (model.terminalType != null) {
databaseStatement.bindString(8 + start, model.terminalType);
} else {
databaseStatement.bindString(8 + start, "1");
}
databaseStatement.bindStringOrNull(9 + start, model.versionCode);
}

@Override
public final void bindToInsertValues(ContentValues contentValues, TrackEvent model) {
contentValues.put("`time`", model.time);
contentValues.put("`device_id`", model.device_id);
contentValues.put("`event`", model.event);
contentValues.put("`location`", model.location);
contentValues.put("`locale`", model.locale);
contentValues.put("`mediaLicense`", model.mediaLicense);
contentValues.put("`traceId`", model.traceId);
if (model.terminalType != null) {
contentValues.put("`terminalType`", model.terminalType);
} else {
contentValues.put("`terminalType`", "1");
}
contentValues.put("`versionCode`", model.versionCode);
}

/**
 * Fills the ten placeholders of getCompiledStatementQuery: id at 1 and the other columns at 2 to
 * 10.
 */
@Override
public final void bindToStatement(DatabaseStatement databaseStatement, TrackEvent model) {
databaseStatement.bindLong(1, model.id);
bindToInsertStatement(databaseStatement, model, 1);
}

@Override
public final void bindToDeleteStatement(DatabaseStatement databaseStatement, TrackEvent model) {
databaseStatement.bindLong(1, model.id);
}

/**
 * Eleven parameters: the ten SET values, starting with id, then id again for the WHERE clause.
 */
@Override
public final void bindToUpdateStatement(DatabaseStatement databaseStatement, TrackEvent model) {
databaseStatement.bindLong(1, model.id);
databaseStatement.bindLong(2, model.time);
databaseStatement.bindStringOrNull(3, model.device_id);
databaseStatement.bindStringOrNull(4, model.event);
databaseStatement.bindStringOrNull(5, model.location);
databaseStatement.bindStringOrNull(6, model.locale);
databaseStatement.bindLong(7, model.mediaLicense);
databaseStatement.bindStringOrNull(8, model.traceId);
if (model.terminalType != null) {
databaseStatement.bindString(9, model.terminalType);
} else {
databaseStatement.bindString(9, "1");
}
databaseStatement.bindStringOrNull(10, model.versionCode);
databaseStatement.bindLong(11, model.id);
}

@Override
public final boolean exists(TrackEvent trackEvent, DatabaseWrapper wrapper) {
// An id of 0 or less marks an unsaved model and returns false without querying.
return trackEvent.id > 0 && SQLite.selectCountOf().from(TrackEvent.class).where(getPrimaryConditionClause(trackEvent)).hasData(wrapper);
}

@Override
public final OperatorGroup getPrimaryConditionClause(TrackEvent model) {
OperatorGroup clause = OperatorGroup.clause();
clause.and(id.eq(model.id));
return clause;
}

@Override
public final String getInsertStatementQuery() {
// Leaves out id so that SQLite assigns it; bound by bindToInsertStatement with start 0.
return "INSERT INTO `track_event`(`time`,`device_id`,`event`,`location`,`locale`,`mediaLicense`,`traceId`,`terminalType`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?)";
}

@Override
public final void loadFromCursor(FlowCursor flowCursor, TrackEvent model) {
// NULL numeric columns read as 0, so a missing mediaLicense loads as 0 while new objects start at
// 1.
model.id = flowCursor.getLongOrDefault("id");
model.time = flowCursor.getLongOrDefault("time");
model.device_id = flowCursor.getStringOrDefault("device_id");
model.event = flowCursor.getStringOrDefault("event");
model.location = flowCursor.getStringOrDefault("location");
model.locale = flowCursor.getStringOrDefault("locale");
model.mediaLicense = flowCursor.getIntOrDefault("mediaLicense", 0);
model.traceId = flowCursor.getStringOrDefault("traceId");
model.terminalType = flowCursor.getStringOrDefault("terminalType", "1");
model.versionCode = flowCursor.getStringOrDefault("versionCode");
// Fetches the event's TrackValue rows right away, one extra query per loaded event, so the batch
// Track hands to the intercept already carries its values.
model.getTrackValues();
}

@Override
public final boolean delete(TrackEvent model) {
// The event row is deleted first; its values are then fetched if not loaded and deleted, and the
// list is cleared so that a later getTrackValues reads from the table again.
boolean retValue = super.delete(model);
if (model.getTrackValues() != null) {
FlowManager.getModelAdapter(TrackValue.class).deleteAll(model.getTrackValues());
}
model.trackValues = null;
return retValue;
}

@Override
public final boolean delete(TrackEvent model, DatabaseWrapper wrapper) {
boolean retValue = super.delete(model, wrapper);
if (model.getTrackValues() != null) {
FlowManager.getModelAdapter(TrackValue.class).deleteAll(model.getTrackValues(), wrapper);
}
model.trackValues = null;
return retValue;
}

@Override
public final boolean save(TrackEvent model) {
// The event row is written first, then every value in its list through the TrackValue adapter.
boolean retValue = super.save(model);
if (model.getTrackValues() != null) {
FlowManager.getModelAdapter(TrackValue.class).saveAll(model.getTrackValues());
}
return retValue;
}

@Override
public final boolean save(TrackEvent model, DatabaseWrapper wrapper) {
boolean retValue = super.save(model, wrapper);
if (model.getTrackValues() != null) {
FlowManager.getModelAdapter(TrackValue.class).saveAll(model.getTrackValues(), wrapper);
}
return retValue;
}

@Override
public final boolean update(TrackEvent model) {
boolean retValue = super.update(model);
if (model.getTrackValues() != null) {
FlowManager.getModelAdapter(TrackValue.class).updateAll(model.getTrackValues());
}
return retValue;
}

@Override
public final boolean update(TrackEvent model, DatabaseWrapper wrapper) {
boolean retValue = super.update(model, wrapper);
if (model.getTrackValues() != null) {
FlowManager.getModelAdapter(TrackValue.class).updateAll(model.getTrackValues(), wrapper);
}
return retValue;
}

@Override
public final long insert(TrackEvent model) {
long retValue = super.insert(model);
if (model.getTrackValues() != null) {
FlowManager.getModelAdapter(TrackValue.class).insertAll(model.getTrackValues());
}
return retValue;
}

@Override
public final long insert(TrackEvent model, DatabaseWrapper wrapper) {
long retValue = super.insert(model, wrapper);
if (model.getTrackValues() != null) {
FlowManager.getModelAdapter(TrackValue.class).insertAll(model.getTrackValues(), wrapper);
}
return retValue;
}

@Override
public final void bindToContentValues(ContentValues contentValues, TrackEvent model) {
contentValues.put("`id`", model.id);
bindToInsertValues(contentValues, model);
}

@Override
public final String getCompiledStatementQuery() {
// The same insert with id supplied explicitly; bound by bindToStatement.
return "INSERT INTO `track_event`(`id`,`time`,`device_id`,`event`,`location`,`locale`,`mediaLicense`,`traceId`,`terminalType`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?)";
}

@Override
public final TrackEvent newInstance() {
return new TrackEvent();
}

@Override
public final String getUpdateStatementQuery() {
return "UPDATE `track_event` SET `id`=?,`time`=?,`device_id`=?,`event`=?,`location`=?,`locale`=?,`mediaLicense`=?,`traceId`=?,`terminalType`=?,`versionCode`=? WHERE `id`=?";
}

@Override
public final String getDeleteStatementQuery() {
return "DELETE FROM `track_event` WHERE `id`=?";
}

@Override
public final ModelSaver<TrackEvent> createSingleModelSaver() {
// Uses the saver that inserts without id and stores the generated key through updateAutoIncrement.
return new AutoIncrementModelSaver<TrackEvent>();
}

@Override
public final IProperty[] getAllColumnProperties() {
return ALL_COLUMN_PROPERTIES;
}
}
