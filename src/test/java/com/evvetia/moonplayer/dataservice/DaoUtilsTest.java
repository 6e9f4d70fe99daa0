/*
 * Robolectric tests of the database that DaoUtils opens. The first test round-trips rows through
 * the AirPlayConfig, Link and LocalVideoMedia DAOs. The second writes a version-1 database file by
 * hand, drops DaoUtils' cached instance and reopens it so the upgrade path runs. It then checks
 * that old rows survive, that new columns read as 0 or null, and that a missing table comes back
 * empty.
 */
package com.evvetia.moonplayer.dataservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evvetia.moonplayer.dataservice.model.AirPlayConfig;
import com.evvetia.moonplayer.dataservice.model.AirPlayConfigDao;
import com.evvetia.moonplayer.dataservice.model.DaoMaster;
import com.evvetia.moonplayer.dataservice.model.Link;
import com.evvetia.moonplayer.dataservice.model.LinkDao;
import com.evvetia.moonplayer.dataservice.model.LocalVideoMedia;
import com.evvetia.moonplayer.dataservice.model.LocalVideoMediaDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DaoUtilsTest {

    @Test
    public void storesAndLoadsConfigsLinksAndVideos() {
        DaoUtils.createInstance(RuntimeEnvironment.getApplication());
        AirPlayConfigDao configs = DaoUtils.getInstance().getAirPlayConfigDao();
        configs.deleteAll();
        // Both configs share the key uuid-1, so the second insertOrReplace replaces the first row:
        // count is 1 and version is 6.
        configs.insertOrReplace(new AirPlayConfig(5, "Living room", "uuid-1", "http://localhost:7000", "/list"));
        configs.insertOrReplace(new AirPlayConfig(6, "Renamed", "uuid-1", "http://localhost:7001", "/list"));
        // Detaching empties the identity scope, so load below reads the row back from SQLite
        // instead of returning the object just inserted.
        configs.detachAll();
        assertEquals(1, configs.count());
        AirPlayConfig config = configs.load("uuid-1");
        assertEquals(6, config.getVersion());
        assertEquals("Renamed", config.getServerName());
        // getConfig does not return the fifth constructor argument; the test expects the second
        // address followed by /config/.
        assertEquals("http://localhost:7001/config/", config.getConfig());

        LinkDao links = DaoUtils.getInstance().getLinkDao();
        links.deleteAll();
        links.insertOrReplace(new Link("http://localhost/a.mp4"));
        links.detachAll();
        assertEquals("http://localhost/a.mp4", links.load("http://localhost/a.mp4").getUrl());

        LocalVideoMediaDao videos = DaoUtils.getInstance().getLocalVideoDao();
        videos.deleteAll();
        videos.insert(new LocalVideoMedia("7", "a.mp4", "/t/h.jpg", 1000, "/v", "h", 10));
        videos.detachAll();
        // The two where conditions are combined with AND, and unique returns the single match; the
        // table was emptied above, so there is at most one.
        LocalVideoMedia video = videos.queryBuilder().where(LocalVideoMediaDao.Properties.Name.eq("a.mp4"))
                .where(LocalVideoMediaDao.Properties.ParentPath.eq("/v")).build().unique();
        assertEquals("7", video.getId());
        assertEquals("/t/h.jpg", video.getThumbnailPath());
        assertEquals(1000, video.getDuration());
        assertEquals("h", video.getHashValue());
        assertEquals(10, video.getFileSize());
    }

    @Test
    public void upgradeFromVersion1KeepsRowsAndGivesNewColumnsZeroValues() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File file = app.getDatabasePath("dataservice-db");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The version-1 LOCAL_VIDEO_MEDIA table has five columns and lacks HASH_VALUE and
        // FILE_SIZE, and no LINK table is created at all.
        db.execSQL("CREATE TABLE \"LOCAL_VIDEO_MEDIA\" (\"ID\" TEXT PRIMARY KEY NOT NULL, \"NAME\" TEXT,"
                + " \"THUMBNAIL_PATH\" TEXT, \"DURATION\" INTEGER NOT NULL, \"PARENT_PATH\" TEXT)");
        db.execSQL("INSERT INTO LOCAL_VIDEO_MEDIA VALUES (?, ?, ?, ?, ?)", new Object[] { "1", "a.mp4", "/t/a.jpg", 1000, "/v" });
        db.execSQL("CREATE TABLE \"AIR_PLAY_CONFIG\" (\"SERVER_NAME\" TEXT, \"SERVER_UUID\" TEXT PRIMARY KEY NOT NULL)");
        db.execSQL("INSERT INTO AIR_PLAY_CONFIG VALUES (?, ?)", new Object[] { "Living room", "uuid-1" });
        // Version 1 is below DaoMaster.SCHEMA_VERSION (2), so the next open goes through the
        // helper's onUpgrade.
        db.setVersion(1);
        db.close();

        // DaoUtils keeps one instance for the process: drop it so that this database is opened.
        Field instance = DaoUtils.class.getDeclaredField("Instance");
        instance.setAccessible(true);
        instance.set(null, null);
        DaoUtils.createInstance(app);

        LocalVideoMedia video = DaoUtils.getInstance().getLocalVideoDao().load("1");
        assertEquals("a.mp4", video.getName());
        assertEquals("/t/a.jpg", video.getThumbnailPath());
        assertEquals(1000, video.getDuration());
        assertEquals("/v", video.getParentPath());
        // HASH_VALUE is a String property and is left NULL, while FILE_SIZE is a primitive long
        // and gets 0.
        assertNull(video.getHashValue());
        assertEquals(0, video.getFileSize());
        AirPlayConfig config = DaoUtils.getInstance().getAirPlayConfigDao().load("uuid-1");
        assertEquals("Living room", config.getServerName());
        assertEquals(0, config.getVersion());
        assertNull(config.getAddress());
        // LINK did not exist in the old file, so the upgrade creates it empty.
        assertEquals(0, DaoUtils.getInstance().getLinkDao().count());
        // A separate read-only connection confirms that the file was stamped with the new version.
        assertEquals(DaoMaster.SCHEMA_VERSION,
                SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY).getVersion());
    }
}
