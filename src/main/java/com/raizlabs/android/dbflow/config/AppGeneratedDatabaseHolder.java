/*
 * Builds DBFlow's registry when constructed. Converters go in first, then each database definition
 * gets its table adapters and, for the container database, its migration.
 */
package com.raizlabs.android.dbflow.config;

import cn.calnovo.karaoke.container.model.dao.DbCache;
import cn.calnovo.karaoke.container.model.dao.DbContainerDb;
import cn.calnovo.karaoke.container.model.dao.TableCacheMusicIds_Table;
import cn.calnovo.karaoke.container.model.dao.TableMusicIds_Table;
import cn.calnovo.karaoke.container.model.dao.TableMusicStar_Table;
import cn.calnovo.karaoke.container.model.dao.TableOfflineVersion_Table;
import cn.calnovo.karaoke.container.model.dao.TablePlayHistory_Table;
import cn.calnovo.karaoke.container.model.dao.TablePlayList_Table;
import cn.calnovo.karaoke.container.model.dao.TablePreference_Table;
import cn.calnovo.karaoke.container.model.dao.TableSelfApp_Table;
import cn.calnovo.karaoke.container.model.dao.TableThirdApp_Table;
import cn.calnovo.karaoke.container.model.net.BeanMusicList;
import cn.calnovo.karaoke.container.model.net.MusicInfo_Table;

import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.SqlDateConverter;

/**
 * The app's databases, as App registers them: ContainerDb (DbContainerDb) with the song, play list,
 * history, favourite, app, preference and offline-version tables, and cache_db (DbCache) with the
 * scanned music ids. The Date converters are the ones the *_Table adapters take from here.
 */
public final class AppGeneratedDatabaseHolder extends DatabaseHolder {
    public AppGeneratedDatabaseHolder() {
        // The adapters that are handed this holder look converters up in this map, so both
        // converters are registered before any adapter is built.
        typeConverters.put(java.sql.Date.class, new SqlDateConverter());
        typeConverters.put(java.util.Date.class, new DateConverter());

        // The name and version come from DbContainerDb's constants. Raising the version makes
        // DBFlow run, on upgrade, every migration registered above the file's old version up to
        // the new one.
        DatabaseDefinition container = new DatabaseDefinition(this, DbContainerDb.class, DbContainerDb.NAME, DbContainerDb.VERSION);
        // Three adapters take the holder as well as the definition, while the rest take only the
        // definition.
        container.addModelAdapter(new MusicInfo_Table(this, container));
        container.addModelAdapter(new TableMusicIds_Table(container));
        container.addModelAdapter(new TableMusicStar_Table(container));
        container.addModelAdapter(new TablePlayList_Table(this, container));
        container.addModelAdapter(new TablePlayHistory_Table(this, container));
        container.addModelAdapter(new TableSelfApp_Table(container));
        container.addModelAdapter(new TableThirdApp_Table(container));
        container.addModelAdapter(new TablePreference_Table(container));
        container.addModelAdapter(new TableOfflineVersion_Table(container));
        // Version 2 added anchorFavorite to musicInfo.
        container.addMigration(2, new BeanMusicList.MusicInfo.MigrationMediaSrc(BeanMusicList.MusicInfo.class));

        // A separate database file with a single table and no migration registered here.
        DatabaseDefinition cache = new DatabaseDefinition(this, DbCache.class, DbCache.NAME, DbCache.VERSION);
        cache.addModelAdapter(new TableCacheMusicIds_Table(cache));
    }
}
