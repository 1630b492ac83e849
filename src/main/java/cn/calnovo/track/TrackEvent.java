/*
 * Holds one tracking event as a DBFlow row in track_event, with device, locale and terminal fields
 * and a list of numbered string values kept in track_value. Two migrations add columns to an
 * existing table with ALTER TABLE, and getTrackValues loads the value list on demand.
 */
package cn.calnovo.track;

import com.alibaba.fastjson.annotation.JSONField;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

/**
 * 埋点数据类
 */
@SuppressWarnings("unused")
public class TrackEvent extends BaseModel {

    /**
     * Auto-increment primary key, set on insert and left out of fastjson output.
     */
    @JSONField(serialize = false)
    public long id;

    public long time;

    public String device_id;

    public String event;

    public String location;

    public String locale;

    /**
     * Starts at 1 for newly built events; a row whose column is NULL loads as 0 instead.
     */
    public int mediaLicense = 1;

    public String traceId;

    public String terminalType;

    public String versionCode;

    /**
     * Not a column of track_event; filled by Track.insert or lazily from track_value by
     * getTrackValues.
     */
    public List<TrackValue> trackValues;

    // 数据库升级：增加 mediaLicense 字段
    public static class MigrationLicense extends AlterTableMigration<TrackEvent> {

        public MigrationLicense(Class<TrackEvent> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            // Existing rows get NULL in the new INTEGER column.
            addColumn(SQLiteType.INTEGER, "mediaLicense");
        }

    }

    // 数据库升级：增加 locale、traceId、terminalType、versionCode 字段
    public static class MigrationEncryptType extends AlterTableMigration<TrackEvent> {

        public MigrationEncryptType(Class<TrackEvent> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            // All four columns are TEXT, and existing rows get NULL in each.
            addColumn(SQLiteType.TEXT, "locale");
            addColumn(SQLiteType.TEXT, "traceId");
            addColumn(SQLiteType.TEXT, "terminalType");
            addColumn(SQLiteType.TEXT, "versionCode");
        }

    }

    /**
     * Queries track_value by this event's id whenever the list is null or empty, so an event
     * without values hits the database on every call.
     */
    public List<TrackValue> getTrackValues() {
        if (trackValues == null || trackValues.isEmpty()) {
            trackValues = SQLite.select()
                    .from(TrackValue.class)
                    .where(TrackValue_Table.trackEvent_id.eq(id))
                    .queryList();
        }
        return trackValues;
    }

    @Override
    public String toString() {
        return "TrackEvent{" +
                "id=" + id +
                ", time=" + time +
                ", device_id='" + device_id + '\'' +
                ", event='" + event + '\'' +
                ", location='" + location + '\'' +
                ", locale='" + locale + '\'' +
                ", traceId='" + traceId + '\'' +
                ", terminalType='" + terminalType + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", trackValues=" + trackValues +
                '}';
    }

}
