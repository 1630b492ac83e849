package com.raizlabs.android.dbflow.config;

import cn.calnovo.track.TableSpeedRecord_Table;
import cn.calnovo.track.TrackDB;
import cn.calnovo.track.TrackEvent;
import cn.calnovo.track.TrackEvent_Table;
import cn.calnovo.track.TrackValue_Table;

/**
 * The tracking database (TrackDB: track_db, version 5) with its event, value and speed tables.
 */
public final class TrackGeneratedDatabaseHolder extends DatabaseHolder {
    public TrackGeneratedDatabaseHolder() {
        DatabaseDefinition track = new DatabaseDefinition(this, TrackDB.class, "track_db", 5);
        track.addModelAdapter(new TrackEvent_Table(track));
        track.addModelAdapter(new TrackValue_Table(track));
        track.addModelAdapter(new TableSpeedRecord_Table(track));
        // Both migrations add only the track_event columns a file still lacks, so an upgrade from
        // any earlier version runs them.
        track.addMigration(5, new TrackEvent.MigrationLicense(TrackEvent.class));
        track.addMigration(5, new TrackEvent.MigrationEncryptType(TrackEvent.class));
    }
}
