/*
 * Groups the track database's name, schema version and table names; Track passes this class to
 * FlowManager to reach the database.
 */
package cn.calnovo.track;

public class TrackDB {

    static final String NAME = "track_db";

    static final int VERSION = 5;

    public static final String SPEED_RECORD = "speed_record";
    static final String TRACK_EVENT = "track_event";
    static final String TRACK_VALUE = "track_value";

}
