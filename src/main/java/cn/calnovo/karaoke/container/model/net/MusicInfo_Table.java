/*
 * Stores song records (MusicInfo) in a SQLite table named musicInfo and reads them back, following
 * DBFlow's ModelAdapter contract. The static Property fields name the 26 columns for use in
 * queries. The bind methods copy model values into insert, update and delete statements in the
 * same column order as the SQL strings returned at the bottom, and loadFromCursor copies one
 * result row back into a model. serial_no is the primary key and the only column used to find a
 * row for exists, delete and update. The Date download time is stored as a Long through a
 * DateConverter that the constructor takes from the DatabaseHolder.
 */
package cn.calnovo.karaoke.container.model.net;

import android.content.ContentValues;

import cn.calnovo.karaoke.container.model.net.BeanMusicList.MusicInfo;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.DateConverter;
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

import java.util.Date;

/**
 * Only one instance is expected per database, because FlowManager.getInstanceAdapter returns the
 * registered adapter, and the down_time property reads its converter from that instance.
 */
public final class MusicInfo_Table extends ModelAdapter<MusicInfo> {
  /**
   * db 编码格式
   */
  public static final Property<Integer> cryptType = new Property<>(MusicInfo.class, "cryptType");

  /**
   * 歌曲来源
   */
  public static final Property<Integer> mediaSrc = new Property<>(MusicInfo.class, "mediaSrc");

  /**
   * 标示歌曲是否收藏
   */
  public static final Property<Integer> mediaIsFavorite = new Property<>(MusicInfo.class, "mediaIsFavorite");

  public static final Property<Integer> anchorFavorite = new Property<>(MusicInfo.class, "anchorFavorite");

  /**
   * ottPic
   */
  public static final Property<String> ottPic = new Property<>(MusicInfo.class, "ottPic");

  public static final Property<String> types = new Property<>(MusicInfo.class, "types");

  /**
   * 是否 hd 源
   */
  public static final Property<Integer> hd = new Property<>(MusicInfo.class, "hd");

  /**
   * 是否是原唱
   */
  public static final Property<Integer> org = new Property<>(MusicInfo.class, "org");

  /**
   * 是否是伴唱
   */
  public static final Property<Integer> acc = new Property<>(MusicInfo.class, "acc");

  /**
   * 歌曲编号
   */
  public static final Property<String> serial_no = new Property<>(MusicInfo.class, "serial_no");

  /**
   * 歌曲下载状态
   */
  public static final Property<Integer> down_state = new Property<>(MusicInfo.class, "down_state");

  /**
   * 歌曲下载时间
   */
  public static final TypeConvertedProperty<Long, Date> down_time = new TypeConvertedProperty<>(MusicInfo.class, "down_time", true, new TypeConvertedProperty.TypeConverterGetter() {
    // Resolves the converter when it is first needed, because this static field is built before
    // any adapter instance exists and dateConverter is an instance field.
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      // The cast assumes modelClass is MusicInfo, so that FlowManager hands back this adapter
      // type.
      MusicInfo_Table adapter = ((MusicInfo_Table) FlowManager.getInstanceAdapter(modelClass));
      return adapter.dateConverter;
    }
  });

  /**
   * 歌曲名称首字母合并全拼字母
   */
  public static final Property<String> name_norm = new Property<>(MusicInfo.class, "name_norm");

  /**
   * 歌曲格式标志
   */
  public static final Property<String> file_mark = new Property<>(MusicInfo.class, "file_mark");

  public static final Property<String> language_norm = new Property<>(MusicInfo.class, "language_norm");

  public static final Property<Integer> volume = new Property<>(MusicInfo.class, "volume");

  /**
   * Declared as Float but stored in a REAL column and bound with bindDouble, so values are widened
   * to double on write and narrowed back to float on read.
   */
  public static final Property<Float> hot = new Property<>(MusicInfo.class, "hot");

  public static final Property<Integer> version = new Property<>(MusicInfo.class, "version");

  /**
   * 歌曲歌手
   */
  public static final Property<String> actors_name = new Property<>(MusicInfo.class, "actors_name");

  /**
   * 歌手名称首字母合并全拼字母
   */
  public static final Property<String> actors_abbr = new Property<>(MusicInfo.class, "actors_abbr");

  /**
   * 歌曲类别信息
   */
  public static final Property<String> actors_type = new Property<>(MusicInfo.class, "actors_type");

  /**
   * 歌曲版权编号
   */
  public static final Property<String> actors_no = new Property<>(MusicInfo.class, "actors_no");

  /**
   * 名称首字母合并拼音首字母合并
   */
  public static final Property<String> abbr_norm = new Property<>(MusicInfo.class, "abbr_norm");

  /**
   * 收费类型
   */
  public static final Property<Integer> charge = new Property<>(MusicInfo.class, "charge");

  public static final Property<Integer> is_hot = new Property<>(MusicInfo.class, "is_hot");

  /**
   * 歌曲播放次数
   */
  public static final Property<Integer> play_times = new Property<>(MusicInfo.class, "play_times");

  /**
   * Returned by getAllColumnProperties; keep it in step with the column lists in the SQL strings
   * below whenever a column is added or removed.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{cryptType, mediaSrc, mediaIsFavorite, anchorFavorite, ottPic, types, hd, org, acc, serial_no, down_state, down_time, name_norm, file_mark, language_norm, volume, hot, version, actors_name, actors_abbr, actors_type, actors_no, abbr_norm, charge, is_hot, play_times};

  /**
   * Builds a non-unique index named index_serial_no on serial_no alone.
   */
  public static final IndexProperty<MusicInfo> index_index_serial_no = new IndexProperty<>("index_serial_no", false, MusicInfo.class, serial_no);

  /**
   * Builds a composite non-unique index in the order down_state, abbr_norm, charge, so SQLite can
   * use it for filters that start with down_state, for example down_state alone or down_state plus
   * abbr_norm.
   */
  public static final IndexProperty<MusicInfo> index_index_local = new IndexProperty<>("index_local", false, MusicInfo.class, down_state, abbr_norm, charge);

  /**
   * Shared by every path that reads or writes down_time: the three bind methods, loadFromCursor
   * and the down_time property's getter.
   */
  private final DateConverter dateConverter;

  @SuppressWarnings("unchecked")
  public MusicInfo_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The holder returns whatever converter is registered for Date, and the cast below requires it
    // to be a DateConverter.
    TypeConverter dateConverter = holder.getTypeConverterForClass(Date.class);
    this.dateConverter = (DateConverter) dateConverter;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final Class<MusicInfo> getModelClass() {
    return MusicInfo.class;
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so "hot" and "`hot`" both reach the "`hot`"
    // case below.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`actors_no`": {
        return actors_no;
      }
      case "`actors_abbr`": {
        return actors_abbr;
      }
      case "`actors_name`": {
        return actors_name;
      }
      case "`actors_type`": {
        return actors_type;
      }
      case "`types`": {
        return types;
      }
      case "`ottPic`": {
        return ottPic;
      }
      case "`serial_no`": {
        return serial_no;
      }
      case "`language_norm`": {
        return language_norm;
      }
      case "`name_norm`": {
        return name_norm;
      }
      case "`play_times`": {
        return play_times;
      }
      case "`down_state`": {
        return down_state;
      }
      case "`mediaIsFavorite`": {
        return mediaIsFavorite;
      }
      case "`hd`": {
        return hd;
      }
      case "`acc`": {
        return acc;
      }
      case "`hot`": {
        return hot;
      }
      case "`org`": {
        return org;
      }
      case "`volume`": {
        return volume;
      }
      case "`mediaSrc`": {
        return mediaSrc;
      }
      case "`charge`": {
        return charge;
      }
      case "`abbr_norm`": {
        return abbr_norm;
      }
      case "`version`": {
        return version;
      }
      case "`down_time`": {
        return down_time;
      }
      case "`file_mark`": {
        return file_mark;
      }
      case "`cryptType`": {
        return cryptType;
      }
      case "`is_hot`": {
        return is_hot;
      }
      case "`anchorFavorite`": {
        return anchorFavorite;
      }
      // Any name that is not one of the 26 columns falls through to this branch, including a name
      // that differs only in letter case.
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  /**
   * Fills the single placeholder in getDeleteStatementQuery with the key. A null serial number is
   * bound as SQL NULL.
   */
  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, MusicInfo model) {
    statement.bindStringOrNull(1, model.getSerialNo());
  }

  /**
   * start shifts every index so that the values can follow placeholders the caller has already
   * used. With start 0, cryptType goes to 1 and play_times goes to 26, matching the order in
   * getCompiledStatementQuery.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, MusicInfo model,
                                          int start) {
    // cryptType, mediaSrc and is_hot are read directly from fields. All other columns are read
    // through getters.
    statement.bindLong(1 + start, model.cryptType);
    statement.bindLong(2 + start, model.mediaSrc);
    statement.bindLong(3 + start, model.getMediaIsFavorite());
    statement.bindLong(4 + start, model.getAnchorFavorite());
    statement.bindStringOrNull(5 + start, model.getOttPic());
    statement.bindStringOrNull(6 + start, model.getTypes());
    statement.bindLong(7 + start, model.getHd());
    statement.bindLong(8 + start, model.getOrg());
    statement.bindLong(9 + start, model.getAcc());
    statement.bindStringOrNull(10 + start, model.getSerialNo());
    statement.bindLong(11 + start, model.getMDownState());
    // A missing download time skips the converter and is bound as SQL NULL through
    // bindNumberOrNull.
    Long downTime = model.getMDownloadTime() != null ? dateConverter.getDBValue(model.getMDownloadTime()) : null;
    statement.bindNumberOrNull(12 + start, downTime);
    statement.bindStringOrNull(13 + start, model.getNameNorm());
    statement.bindStringOrNull(14 + start, model.getFileMark());
    statement.bindStringOrNull(15 + start, model.getLanguageNorm());
    statement.bindLong(16 + start, model.getVolume());
    statement.bindDouble(17 + start, model.getHot());
    statement.bindLong(18 + start, model.getVersion());
    statement.bindStringOrNull(19 + start, model.getActorsName());
    statement.bindStringOrNull(20 + start, model.getActorsAbbr());
    statement.bindStringOrNull(21 + start, model.getActorsType());
    statement.bindStringOrNull(22 + start, model.getActorsNo());
    statement.bindStringOrNull(23 + start, model.getAbbrNorm());
    statement.bindLong(24 + start, model.getCharge());
    statement.bindLong(25 + start, model.is_hot);
    statement.bindLong(26 + start, model.getPlayTimes());
  }

  /**
   * Keys are the backtick-quoted column names and there is no index offset, because ContentValues
   * matches values by name rather than by position.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, MusicInfo model) {
    values.put("`cryptType`", model.cryptType);
    values.put("`mediaSrc`", model.mediaSrc);
    values.put("`mediaIsFavorite`", model.getMediaIsFavorite());
    values.put("`anchorFavorite`", model.getAnchorFavorite());
    values.put("`ottPic`", model.getOttPic());
    values.put("`types`", model.getTypes());
    values.put("`hd`", model.getHd());
    values.put("`org`", model.getOrg());
    values.put("`acc`", model.getAcc());
    values.put("`serial_no`", model.getSerialNo());
    values.put("`down_state`", model.getMDownState());
    // Same null handling as the insert statement: a missing Date is stored as NULL.
    Long downTime = model.getMDownloadTime() != null ? dateConverter.getDBValue(model.getMDownloadTime()) : null;
    values.put("`down_time`", downTime);
    values.put("`name_norm`", model.getNameNorm());
    values.put("`file_mark`", model.getFileMark());
    values.put("`language_norm`", model.getLanguageNorm());
    values.put("`volume`", model.getVolume());
    values.put("`hot`", model.getHot());
    values.put("`version`", model.getVersion());
    values.put("`actors_name`", model.getActorsName());
    values.put("`actors_abbr`", model.getActorsAbbr());
    values.put("`actors_type`", model.getActorsType());
    values.put("`actors_no`", model.getActorsNo());
    values.put("`abbr_norm`", model.getAbbrNorm());
    values.put("`charge`", model.getCharge());
    values.put("`is_hot`", model.is_hot);
    values.put("`play_times`", model.getPlayTimes());
  }

  /**
   * Indexes 1 to 26 set every column, including serial_no itself. Index 27 fills the WHERE clause
   * of getUpdateStatementQuery. Both take the same getSerialNo value, so an update through this
   * method rewrites the key to its current value and cannot move a row to a new key.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, MusicInfo model) {
    statement.bindLong(1, model.cryptType);
    statement.bindLong(2, model.mediaSrc);
    statement.bindLong(3, model.getMediaIsFavorite());
    statement.bindLong(4, model.getAnchorFavorite());
    statement.bindStringOrNull(5, model.getOttPic());
    statement.bindStringOrNull(6, model.getTypes());
    statement.bindLong(7, model.getHd());
    statement.bindLong(8, model.getOrg());
    statement.bindLong(9, model.getAcc());
    statement.bindStringOrNull(10, model.getSerialNo());
    statement.bindLong(11, model.getMDownState());
    Long downTime = model.getMDownloadTime() != null ? dateConverter.getDBValue(model.getMDownloadTime()) : null;
    statement.bindNumberOrNull(12, downTime);
    statement.bindStringOrNull(13, model.getNameNorm());
    statement.bindStringOrNull(14, model.getFileMark());
    statement.bindStringOrNull(15, model.getLanguageNorm());
    statement.bindLong(16, model.getVolume());
    statement.bindDouble(17, model.getHot());
    statement.bindLong(18, model.getVersion());
    statement.bindStringOrNull(19, model.getActorsName());
    statement.bindStringOrNull(20, model.getActorsAbbr());
    statement.bindStringOrNull(21, model.getActorsType());
    statement.bindStringOrNull(22, model.getActorsNo());
    statement.bindStringOrNull(23, model.getAbbrNorm());
    statement.bindLong(24, model.getCharge());
    statement.bindLong(25, model.is_hot);
    statement.bindLong(26, model.getPlayTimes());
    statement.bindStringOrNull(27, model.getSerialNo());
  }

  /**
   * Runs a count query restricted by getPrimaryConditionClause, so whether a row exists is decided
   * by serial_no alone.
   */
  @Override
  public final boolean exists(MusicInfo model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
      .from(MusicInfo.class).where(getPrimaryConditionClause(model))
      .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(MusicInfo model) {
    // The clause holds a single equality test on serial_no, matching the primary key in
    // getCreationQuery.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(serial_no.eq(model.getSerialNo()));
    return clause;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, MusicInfo model) {
    // Each getter falls back to a default when the column is absent from the cursor or holds NULL,
    // so a query that selects only some columns still loads without throwing.
    model.cryptType = cursor.getIntOrDefault("cryptType", 0);
    model.mediaSrc = cursor.getIntOrDefault("mediaSrc", 0);
    model.setMediaIsFavorite(cursor.getIntOrDefault("mediaIsFavorite", 0));
    model.setAnchorFavorite(cursor.getIntOrDefault("anchorFavorite", 0));
    model.setOttPic(cursor.getStringOrDefault("ottPic"));
    model.setTypes(cursor.getStringOrDefault("types"));
    model.setHd(cursor.getIntOrDefault("hd"));
    model.setOrg(cursor.getIntOrDefault("org"));
    model.setAcc(cursor.getIntOrDefault("acc"));
    model.setSerialNo(cursor.getStringOrDefault("serial_no"));
    model.setMDownState(cursor.getIntOrDefault("down_state"));
    // getColumnIndex returns -1 when the query did not select down_time. That case and a NULL
    // value both take the else branch.
    int index_down_time = cursor.getColumnIndex("down_time");
    if (index_down_time != -1 && !cursor.isNull(index_down_time)) {
      model.setMDownloadTime(dateConverter.getModelValue(cursor.getLong(index_down_time)));
    } else {
      // The converter is called with null instead of skipping the setter, so a download time left
      // on a reused model is always overwritten.
      model.setMDownloadTime(dateConverter.getModelValue((Long) null));
    }
    model.setNameNorm(cursor.getStringOrDefault("name_norm"));
    model.setFileMark(cursor.getStringOrDefault("file_mark"));
    model.setLanguageNorm(cursor.getStringOrDefault("language_norm"));
    model.setVolume(cursor.getIntOrDefault("volume"));
    model.setHot(cursor.getFloatOrDefault("hot"));
    model.setVersion(cursor.getIntOrDefault("version"));
    model.setActorsName(cursor.getStringOrDefault("actors_name"));
    model.setActorsAbbr(cursor.getStringOrDefault("actors_abbr"));
    model.setActorsType(cursor.getStringOrDefault("actors_type"));
    model.setActorsNo(cursor.getStringOrDefault("actors_no"));
    model.setAbbrNorm(cursor.getStringOrDefault("abbr_norm"));
    model.setCharge(cursor.getIntOrDefault("charge"));
    model.is_hot = cursor.getIntOrDefault("is_hot");
    // play_times passes an explicit default of 0, while the neighbouring int columns use the
    // one-argument overload.
    model.setPlayTimes(cursor.getIntOrDefault("play_times", 0));
  }

  /**
   * Gives the loading code a blank model, which loadFromCursor then fills from the current row.
   */
  @Override
  public final MusicInfo newInstance() {
    return new MusicInfo();
  }

  /**
   * Lists 26 columns and 26 placeholders in the same order as the indexes in
   * bindToInsertStatement, offset by start.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `musicInfo`(`cryptType`,`mediaSrc`,`mediaIsFavorite`,`anchorFavorite`,`ottPic`,`types`,`hd`,`org`,`acc`,`serial_no`,`down_state`,`down_time`,`name_norm`,`file_mark`,`language_norm`,`volume`,`hot`,`version`,`actors_name`,`actors_abbr`,`actors_type`,`actors_no`,`abbr_norm`,`charge`,`is_hot`,`play_times`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * IF NOT EXISTS leaves an existing table untouched, so a column added here does not reach
   * devices that already have the table unless a migration adds it. The schema puts no NOT NULL
   * constraint on any column, including the serial_no key.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `musicInfo`(`cryptType` INTEGER, `mediaSrc` INTEGER, `mediaIsFavorite` INTEGER, `anchorFavorite` INTEGER, `ottPic` TEXT, `types` TEXT, `hd` INTEGER, `org` INTEGER, `acc` INTEGER, `serial_no` TEXT, `down_state` INTEGER, `down_time` INTEGER, `name_norm` TEXT, `file_mark` TEXT, `language_norm` TEXT, `volume` INTEGER, `hot` REAL, `version` INTEGER, `actors_name` TEXT, `actors_abbr` TEXT, `actors_type` TEXT, `actors_no` TEXT, `abbr_norm` TEXT, `charge` INTEGER, `is_hot` INTEGER, `play_times` INTEGER, PRIMARY KEY(`serial_no`))";
  }

  /**
   * Its single placeholder is filled by bindToDeleteStatement.
   */
  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `musicInfo` WHERE `serial_no`=?";
  }

  /**
   * Returned already quoted with backticks, like the column names used throughout this adapter.
   */
  @Override
  public final String getTableName() {
    return "`musicInfo`";
  }

  /**
   * Has 27 placeholders: 26 in the SET list and one in the WHERE clause, bound in that order by
   * bindToUpdateStatement.
   */
  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `musicInfo` SET `cryptType`=?,`mediaSrc`=?,`mediaIsFavorite`=?,`anchorFavorite`=?,`ottPic`=?,`types`=?,`hd`=?,`org`=?,`acc`=?,`serial_no`=?,`down_state`=?,`down_time`=?,`name_norm`=?,`file_mark`=?,`language_norm`=?,`volume`=?,`hot`=?,`version`=?,`actors_name`=?,`actors_abbr`=?,`actors_type`=?,`actors_no`=?,`abbr_norm`=?,`charge`=?,`is_hot`=?,`play_times`=? WHERE `serial_no`=?";
  }
}
