/*
 * Holds one greenDAO session over the SQLite database named "dataservice-db" and hands out its
 * three DAOs. createInstance must run before getInstance returns anything but null, and later
 * calls keep the first instance. On a schema upgrade the helper passes the three DAO classes to
 * MigrationHelper.
 */
package com.evvetia.moonplayer.dataservice;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evvetia.moonplayer.dataservice.model.AirPlayConfigDao;
import com.evvetia.moonplayer.dataservice.model.DaoMaster;
import com.evvetia.moonplayer.dataservice.model.DaoSession;
import com.evvetia.moonplayer.dataservice.model.LinkDao;
import com.evvetia.moonplayer.dataservice.model.LocalVideoMediaDao;

import org.greenrobot.greendao.database.StandardDatabase;

public class DaoUtils {

    private static DaoUtils Instance;

    private final DaoSession mDaoSession;

    private DaoUtils(Context context) {
        // getWritableDatabase opens or creates the database file here in the constructor, so the
        // first createInstance call does that disk work on its caller's thread.
        DaoMaster.OpenHelper helper = new MyOpenHelper(context, "dataservice-db");
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        mDaoSession = daoMaster.newSession();
    }

    /**
     * Only the first call builds the instance; later calls keep it, whatever context they pass.
     */
    public static void createInstance(Context context) {
        if (Instance == null) {
            Instance = new DaoUtils(context);
        }
    }

    /**
     * Returns null until createInstance has run.
     */
    public static DaoUtils getInstance() {
        return Instance;
    }

    public LocalVideoMediaDao getLocalVideoDao() {
        return mDaoSession.getLocalVideoMediaDao();
    }

    public LinkDao getLinkDao(){ return mDaoSession.getLinkDao();}

    public AirPlayConfigDao getAirPlayConfigDao(){ return mDaoSession.getAirPlayConfigDao();}

    //数据库更新辅助类
    private static class MyOpenHelper extends DaoMaster.OpenHelper {
        /**
         * This two-argument form is the one used above; the factory form is not called in this
         * class.
         */
        MyOpenHelper(Context context, String name) {
            super(context, name);
        }

        public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            //传入指定的dao类
            MigrationHelper.migrate(new StandardDatabase(db),
                    AirPlayConfigDao.class,LinkDao.class,
                    LocalVideoMediaDao.class);
        }
    }
}
