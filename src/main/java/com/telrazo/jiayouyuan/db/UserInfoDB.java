/*
 * Lazily creates one UserInfoDaoMaster over the USERINFO_DB database and one session from it, both
 * kept in static fields and reused on every later call.
 */
package com.telrazo.jiayouyuan.db;

import android.content.Context;

public class UserInfoDB {

    public static final String DataBase_NAME = "USERINFO_DB";
    private static UserInfoDaoSession daoSession;
    private static UserInfoDaoMaster daoMaster;

    public static UserInfoDaoMaster getDaoMaster(Context context) {
        if (daoMaster == null) {
            UserInfoDaoMaster.DevOpenHelper helper = new UserInfoDaoMaster.DevOpenHelper(context, DataBase_NAME, null);
            // The database is opened writable once; the context is used only on this first call.
            daoMaster = new UserInfoDaoMaster(helper.getWritableDatabase());
        }

        return daoMaster;
    }


    public static UserInfoDaoSession getDaoSession(Context context) {
        if (daoSession == null) {

            if (daoMaster == null) {
                daoMaster = getDaoMaster(context);
            }

            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }
}
