/*
 * Opens the user database at SCHEMA_VERSION and registers UserInfoDao, so sessions built from this
 * master can hand out that DAO. The master and DevOpenHelper share the same version, so raising
 * SCHEMA_VERSION makes onUpgrade drop USER_INFO and recreate it empty, and the stored user is
 * lost.
 */
package com.telrazo.jiayouyuan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of the user database (schema version 1, one table USER_INFO).
 */
public class UserInfoDaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public UserInfoDaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserInfoDao.class);
    }

    public UserInfoDaoSession newSession() {
        // With the Session scope, one session returns the same UserInfo object each time the same
        // key is loaded.
        return new UserInfoDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public UserInfoDaoSession newSession(IdentityScopeType type) {
        return new UserInfoDaoSession(db, type, daoConfigMap);
    }

    /** Creates the table on first open; an upgrade drops and recreates it. */
    public static class DevOpenHelper extends SQLiteOpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            UserInfoDao.createTable(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            UserInfoDao.dropTable(db, true);
            onCreate(db);
        }
    }
}
