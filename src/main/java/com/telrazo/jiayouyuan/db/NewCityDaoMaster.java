package com.telrazo.jiayouyuan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of the city databases (main, larger list and history), each holding the table CITY at
 * the version NewCityDBHelper passes in.
 */
public class NewCityDaoMaster extends AbstractDaoMaster {

    public NewCityDaoMaster(SQLiteDatabase db, int version) {
        super(db, version);
        registerDaoClass(NewCityDao.class);
    }

    public NewCityDaoSession newSession() {
        return new NewCityDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public NewCityDaoSession newSession(IdentityScopeType type) {
        return new NewCityDaoSession(db, type, daoConfigMap);
    }

    /** Creates CITY on first open; a new version drops the table and creates it empty. */
    public static class DevOpenHelper extends SQLiteOpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            NewCityDao.createTable(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            NewCityDao.dropTable(db, true);
            onCreate(db);
        }
    }
}
