/*
 * Maps AirPlayConfig onto the AIR_PLAY_CONFIG SQLite table through greenDAO, with the server uuid
 * as the String primary key. Column positions are fixed in places that must agree: the Properties
 * ordinals, the 1-based indexes in both bindValues overloads (ordinal plus one), and the cursor
 * offsets in readKey and readEntity. createTable builds the schema, DaoSession creates the
 * instance, and the inherited insert, load and update methods call back into the binders and
 * readers here.
 */
package com.evvetia.moonplayer.dataservice.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AirPlayConfigDao extends AbstractDao<AirPlayConfig, String> {

    public static final String TABLENAME = "AIR_PLAY_CONFIG";

    /**
     * Properties of entity AirPlayConfig.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals fix each column's place. ServerUuid is 2, so readKey reads offset + 2 and
         * bindValues binds index 3; its true flag marks it as the primary key.
         */
        public final static Property Version = new Property(0, int.class, "version", false, "VERSION");
        public final static Property ServerName = new Property(1, String.class, "serverName", false, "SERVER_NAME");
        public final static Property ServerUuid = new Property(2, String.class, "serverUuid", true, "SERVER_UUID");
        public final static Property Address = new Property(3, String.class, "address", false, "ADDRESS");
        public final static Property ListEndpoint = new Property(4, String.class, "listEndpoint", false, "LIST_ENDPOINT");
    }


    public AirPlayConfigDao(DaoConfig config) {
        super(config);
    }
    
    public AirPlayConfigDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement can run against a database that already has the
        // table without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"AIR_PLAY_CONFIG\" (" + //
                "\"VERSION\" INTEGER NOT NULL ," + // 0: version
                "\"SERVER_NAME\" TEXT," + // 1: serverName
                "\"SERVER_UUID\" TEXT PRIMARY KEY NOT NULL ," + // 2: serverUuid
                "\"ADDRESS\" TEXT," + // 3: address
                "\"LIST_ENDPOINT\" TEXT);"); // 4: listEndpoint
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AIR_PLAY_CONFIG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AirPlayConfig entity) {
        // Clearing first means a null field leaves its slot unbound, which SQLite stores as NULL,
        // instead of keeping the previous entity's value bound to the reused statement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getVersion());
 
        String serverName = entity.getServerName();
        if (serverName != null) {
            stmt.bindString(2, serverName);
        }
 
        // A null uuid is left unbound, and the NOT NULL primary key then makes the database reject
        // that row.
        String serverUuid = entity.getServerUuid();
        if (serverUuid != null) {
            stmt.bindString(3, serverUuid);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(4, address);
        }
 
        String listEndpoint = entity.getListEndpoint();
        if (listEndpoint != null) {
            stmt.bindString(5, listEndpoint);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AirPlayConfig entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getVersion());
 
        String serverName = entity.getServerName();
        if (serverName != null) {
            stmt.bindString(2, serverName);
        }
 
        String serverUuid = entity.getServerUuid();
        if (serverUuid != null) {
            stmt.bindString(3, serverUuid);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(4, address);
        }
 
        String listEndpoint = entity.getListEndpoint();
        if (listEndpoint != null) {
            stmt.bindString(5, listEndpoint);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the same reader works
        // when other columns come first.
        return cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }    

    /** @inheritdoc */
    @Override
    public AirPlayConfig readEntity(Cursor cursor, int offset) {
        AirPlayConfig entity = new AirPlayConfig( //
            cursor.getInt(offset + 0), // version
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // serverUuid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // address
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // listEndpoint
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AirPlayConfig entity, int offset) {
        // Fills an existing instance field by field instead of building a new one, using the same
        // offsets as the constructor-based reader above.
        entity.setVersion(cursor.getInt(offset + 0));
        entity.setServerName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setServerUuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setListEndpoint(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(AirPlayConfig entity, long rowId) {
        // the key is the serverUuid, not the row id
        return entity.getServerUuid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(AirPlayConfig entity) {
        // A null entity yields a null key rather than throwing.
        if(entity != null) {
            return entity.getServerUuid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(AirPlayConfig entity) {
        // Only a non-null uuid counts as having a key; no other field is checked.
        return entity.getServerUuid() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the inherited update methods write changed entities back, matched by their uuid.
        return true;
    }
    
}
