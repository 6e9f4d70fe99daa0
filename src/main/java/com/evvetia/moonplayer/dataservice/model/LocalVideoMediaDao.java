/*
 * Maps LocalVideoMedia entities to the seven-column LOCAL_VIDEO_MEDIA table, keyed by the TEXT id.
 * The ordinals in Properties set one column order, and createTable, both bindValues methods
 * (parameter = ordinal + 1) and both readEntity methods (cursor offset + ordinal) all follow it. A
 * column that is added or moved must therefore change in every one of them. duration and fileSize
 * are primitive longs stored NOT NULL, and the other text columns may be NULL, except the key.
 */
package com.evvetia.moonplayer.dataservice.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO DAO for LocalVideoMedia. The entity key is the String id, not a row id.
 */
public class LocalVideoMediaDao extends AbstractDao<LocalVideoMedia, String> {

    /**
     * MigrationHelper gets this name through DaoConfig and quotes it when it renames the old table
     * on upgrade.
     */
    public static final String TABLENAME = "LOCAL_VIDEO_MEDIA";

    /**
     * Properties of entity LocalVideoMedia.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property ThumbnailPath = new Property(2, String.class, "thumbnailPath", false, "THUMBNAIL_PATH");
        /**
         * long.class is primitive, so MigrationHelper fills this column, like FILE_SIZE, with 0
         * when an older table lacks it.
         */
        public final static Property Duration = new Property(3, long.class, "duration", false, "DURATION");
        public final static Property ParentPath = new Property(4, String.class, "parentPath", false, "PARENT_PATH");
        /**
         * This is a String property, so when an older table lacks HASH_VALUE, MigrationHelper
         * leaves it NULL and getHashValue returns null for upgraded rows.
         */
        public final static Property HashValue = new Property(5, String.class, "hashValue", false, "HASH_VALUE");
        public final static Property FileSize = new Property(6, long.class, "fileSize", false, "FILE_SIZE");
    }


    public LocalVideoMediaDao(DaoConfig config) {
        super(config);
    }

    public LocalVideoMediaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must follow the ordinals in Properties, because reads go by
        // position. For example, DURATION is ordinal 3, so readEntity reads it at offset + 3 and
        // bindValues binds it as parameter 4.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_VIDEO_MEDIA\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"THUMBNAIL_PATH\" TEXT," + // 2: thumbnailPath
                "\"DURATION\" INTEGER NOT NULL ," + // 3: duration
                "\"PARENT_PATH\" TEXT," + // 4: parentPath
                "\"HASH_VALUE\" TEXT," + // 5: hashValue
                "\"FILE_SIZE\" INTEGER NOT NULL );"); // 6: fileSize
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalVideoMedia entity) {
        // Clearing first makes any string field left unbound below NULL, instead of a value bound
        // for an earlier entity.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String thumbnailPath = entity.getThumbnailPath();
        if (thumbnailPath != null) {
            stmt.bindString(3, thumbnailPath);
        }
        // Longs are bound without a check because a primitive cannot be null, so a duration that
        // was never set is stored as 0.
        stmt.bindLong(4, entity.getDuration());

        String parentPath = entity.getParentPath();
        if (parentPath != null) {
            stmt.bindString(5, parentPath);
        }

        String hashValue = entity.getHashValue();
        if (hashValue != null) {
            stmt.bindString(6, hashValue);
        }
        stmt.bindLong(7, entity.getFileSize());
    }

    /**
     * This is the same binding for a raw SQLiteStatement; keep it in step with the
     * DatabaseStatement version above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalVideoMedia entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String thumbnailPath = entity.getThumbnailPath();
        if (thumbnailPath != null) {
            stmt.bindString(3, thumbnailPath);
        }
        stmt.bindLong(4, entity.getDuration());

        String parentPath = entity.getParentPath();
        if (parentPath != null) {
            stmt.bindString(5, parentPath);
        }

        String hashValue = entity.getHashValue();
        if (hashValue != null) {
            stmt.bindString(6, hashValue);
        }
        stmt.bindLong(7, entity.getFileSize());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public LocalVideoMedia readEntity(Cursor cursor, int offset) {
        // Columns are read at offset + ordinal, and the two NOT NULL long columns go straight to
        // getLong with no isNull check.
        LocalVideoMedia entity = new LocalVideoMedia( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // thumbnailPath
            cursor.getLong(offset + 3), // duration
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // parentPath
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // hashValue
            cursor.getLong(offset + 6) // fileSize
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LocalVideoMedia entity, int offset) {
        // Overwrites every field of an existing entity from the row, in the same column order as
        // the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setThumbnailPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDuration(cursor.getLong(offset + 3));
        entity.setParentPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHashValue(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFileSize(cursor.getLong(offset + 6));
     }

    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(LocalVideoMedia entity, long rowId) {
        // the key is the id, not the row id
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(LocalVideoMedia entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(LocalVideoMedia entity) {
        // An entity with a null id counts as having no key; binding it would leave ID NULL, which
        // the NOT NULL key column rejects.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
