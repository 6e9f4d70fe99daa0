/*
 * Maps Link entities to the LINK table, whose one TEXT column URL is the primary key. greenDAO's
 * AbstractDao calls bindValues to fill insert and update statements, and calls readKey and
 * readEntity to turn cursor rows back into Links. It keys its identity scope by the url that
 * getKey and updateKeyAfterInsert return, not by SQLite's row id.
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
 * greenDAO DAO for Link. The entity key is the String url, not a row id.
 */
public class LinkDao extends AbstractDao<Link, String> {

    /**
     * DaoConfig reads this name by reflection, and it must match the table named in createTable's
     * SQL.
     */
    public static final String TABLENAME = "LINK";

    /**
     * Properties of entity Link.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the cursor offset read below, and ordinal plus one is the statement
         * parameter that bindValues fills.
         */
        public final static Property Url = new Property(0, String.class, "url", true, "URL");
    }


    public LinkDao(DaoConfig config) {
        super(config);
    }

    public LinkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LINK\" (" + //
                "\"URL\" TEXT PRIMARY KEY NOT NULL );"); // 0: url
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Link entity) {
        // Clearing first leaves parameter 1 NULL when the url is null, rather than holding a url
        // bound for an earlier entity; SQLite then rejects that row through the column's NOT NULL
        // constraint.
        stmt.clearBindings();

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(1, url);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Link entity) {
        stmt.clearBindings();

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(1, url);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, and a NULL url reads as a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Link readEntity(Cursor cursor, int offset) {
        return new Link(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0)); // url
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Link entity, int offset) {
        entity.setUrl(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
    }

    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(Link entity, long rowId) {
        // the key is the url, not the row id
        return entity.getUrl();
    }

    /** @inheritdoc */
    @Override
    public String getKey(Link entity) {
        if(entity != null) {
            return entity.getUrl();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Link entity) {
        return entity.getUrl() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
