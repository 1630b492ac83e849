/*
 * Copies rows from a table in another SQLite database file into a table of the DbContainerDb
 * database by attaching the file under an alias, running one INSERT OR REPLACE ... SELECT built
 * from a Predicate class's @Col fields, and detaching again. The public transferCache and
 * transferOffline overloads differ only in the alias they pass on, and a missing condition becomes
 * null. Every public method is synchronized on the single INSTANCE, so one transfer runs at a time
 * and the two fixed aliases are never attached twice at once.
 */
package cn.calnovo.karaoke.container.migrations.tool;

import android.text.TextUtils;

import cn.calnovo.karaoke.container.migrations.predicate.Col;
import cn.calnovo.karaoke.container.migrations.predicate.Predicate;
import cn.calnovo.karaoke.container.model.dao.DbContainerDb;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import com.pelmezo.android.stb.util.log.Logger;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

/**
 * 数据库迁移工具
 */
public enum DbMigrations {
    INSTANCE;
    /**
     * Schema names that the other database file is attached under for the duration of one
     * transfer.
     */
    private static final String DB_ALIAS_CACHE = "db_cache_info_alias";
    private static final String DB_ALIAS_OFFLINE = "db_offline_info_alias";

    // 根据 @Col 注解拼接迁移 SQL,没有可迁移的列时返回 null
    private String sqlBuilder(Class<? extends Predicate> clazz, String oldDbName, String oldTableName, String newDbName, String conn) {

        StringBuilder result = new StringBuilder();
        StringBuilder newCol = new StringBuilder(), oldCol = new StringBuilder();

        for (Field field : clazz.getDeclaredFields()) {
            Annotation[] anns = field.getAnnotations();

            String newColumn = null;
            String oldColumn = null;
            for (Annotation ann : anns) {
                if (ann.annotationType().isAssignableFrom(Col.class)) {
                    newColumn = field.getName();
                    Col col = field.getAnnotation(Col.class);
                    oldColumn = col.name();
                    String trans = col.translate();
                    oldColumn = TextUtils.isEmpty(trans) ? oldColumn : trans;
                }
            }
            if (!TextUtils.isEmpty(newColumn) && !TextUtils.isEmpty(oldColumn)) {
                newCol.append(newColumn).append(",");
                oldCol.append(oldColumn).append(",");
            }
        }
        // Fields without @Col are skipped entirely, so a class with none of them leaves both lists
        // empty.
        if (newCol.length() == 0 || oldCol.length() == 0) return null;
        // Drops the trailing comma left by the loop, for example "id,title," becomes "id,title".
        newCol.deleteCharAt(newCol.length() - 1);
        oldCol.deleteCharAt(oldCol.length() - 1);

        result.append("INSERT OR REPLACE INTO ")
            .append(newDbName)
            .append(" (").append(newCol).append(")")
            .append(" SELECT ").append(oldCol)
            .append(" FROM ").append(oldDbName).append(".").append(oldTableName);

        // The condition text is appended unchanged after WHERE, so it must be valid SQL against
        // the source table.
        if (!TextUtils.isEmpty(conn)) {
            result.append(" WHERE ").append(conn);
        }
        return result.toString();
    }

    /**
     * The attach runs before the transaction begins and the detach after it ends, because SQLite
     * does not allow attaching or detaching inside a transaction. If the insert throws, the
     * exception is only logged and endTransaction runs without the success mark, so the insert is
     * rolled back and the detach still runs.
     */
    public synchronized void transfer(String attachSql, String detachSql, String insertSql) {
        DatabaseWrapper wrapper = FlowManager.getWritableDatabase(DbContainerDb.class);
        wrapper.execSQL(attachSql);
        wrapper.beginTransaction();
        try {
            wrapper.execSQL(insertSql);
            wrapper.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.d(e.toString());

        }
        wrapper.endTransaction();
        wrapper.execSQL(detachSql);
    }

    /**
     * @param dstPath     db 的全路径
     * @param tbMapping   需要被转换的表
     * @param oldTable    旧表名
     * @param newTableStr 新表名
     * @param conn        WHERE 的条件
     */
    public synchronized <T extends Predicate> void transferCache(String dstPath, Class<T> tbMapping, String oldTable, String newTableStr, String conn) {
        // Overload that attaches under the cache alias; conn is the optional WHERE condition.
        transfer(dstPath, DB_ALIAS_CACHE, tbMapping, oldTable, newTableStr, conn);
    }

    public synchronized <T extends Predicate> void transferOffline(String dstPath, Class<T> tbMapping, String oldTable, String newTableStr, String conn) {
        transfer(dstPath, DB_ALIAS_OFFLINE, tbMapping, oldTable, newTableStr, conn);
    }

    /**
     * Copies every row, because a null condition adds no WHERE clause.
     */
    public synchronized <T extends Predicate> void transferCache(String dstPath, Class<T> tbMapping, String oldTable, String newTableStr) {
        transferCache(dstPath, tbMapping, oldTable, newTableStr, null);
    }

    public synchronized <T extends Predicate> void transferOffline(String dstPath, Class<T> tbMapping, String oldTable, String newTableStr) {
        transferOffline(dstPath, tbMapping, oldTable, newTableStr, null);
    }

    /**
     * Builds all three statements from the same alias, so the detach always matches the attach and
     * the SELECT reads through that alias.
     */
    public synchronized <T extends Predicate> void transfer(String dstPath, String dbAlias, Class<T> tbMapping, String oldTable, String newTableStr, String conn) {
        transfer(Utils.sqlAttach(dstPath, dbAlias), Utils.sqlDetach(dbAlias), sqlBuilder(tbMapping, dbAlias, oldTable, newTableStr, conn));
    }

}
