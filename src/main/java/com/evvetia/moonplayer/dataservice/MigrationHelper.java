package com.evvetia.moonplayer.dataservice;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Rebuilds tables to the current schema on a database upgrade, keeping their rows: the columns
 * that the old table and the new schema share are copied, and a new NOT NULL column (a primitive
 * property) gets 0. A table the old database lacks is created empty.
 */
public class MigrationHelper {

    /**
     * Runs each DAO class in turn. Each class must have a static createTable(Database, boolean),
     * or this throws IllegalStateException. An old table's columns that the new schema lacks are
     * lost when the temporary copy is dropped.
     */
    @SafeVarargs
    public static void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig daoConfig = new DaoConfig(db, daoClass);
            String table = "\"" + daoConfig.tablename + "\"";
            String tempTable = "\"" + daoConfig.tablename + "_TEMP\"";
            // An empty list means the old database has no such table, so it is only created below.
            List<String> oldColumns = getColumns(db, daoConfig.tablename);
            if (!oldColumns.isEmpty()) {
                // Drops a temporary table left over from an earlier run that stopped halfway.
                // Otherwise the rename would fail because the name is taken.
                db.execSQL("DROP TABLE IF EXISTS " + tempTable);
                db.execSQL("ALTER TABLE " + table + " RENAME TO " + tempTable);
            }
            try {
                // Called with ifNotExists false, so this plain CREATE TABLE needs the old name to
                // be free, which the rename above ensures.
                daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, false);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create table " + table, e);
            }
            if (oldColumns.isEmpty()) {
                continue;
            }
            List<String> columns = new ArrayList<>();
            List<String> values = new ArrayList<>();
            for (Property property : daoConfig.properties) {
                String column = "\"" + property.columnName + "\"";
                if (oldColumns.contains(property.columnName)) {
                    columns.add(column);
                    values.add(column);
                } else if (property.type.isPrimitive()) {
                    columns.add(column);
                    values.add("0");
                }
            }
            // Example: a version-1 LOCAL_VIDEO_MEDIA copies ID, NAME, THUMBNAIL_PATH, DURATION and
            // PARENT_PATH, sets FILE_SIZE to 0 and leaves HASH_VALUE NULL.
            db.execSQL("INSERT INTO " + table + " (" + String.join(",", columns) + ") SELECT "
                    + String.join(",", values) + " FROM " + tempTable);
            db.execSQL("DROP TABLE " + tempTable);
        }
    }

    /** The table's column names, or none when the table does not exist. */
    private static List<String> getColumns(Database db, String tablename) {
        List<String> columns = new ArrayList<>();
        // Gives one row per column with the name at index 1. A missing table gives no rows.
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + tablename + "\")", null);
        try {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }
}
