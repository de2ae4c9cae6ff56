/*
 * Builds the UserInfoDao for one session from the master's config map, and registers it under
 * UserInfo so that the session's generic entity calls reach it.
 */
package com.telrazo.jiayouyuan.db;

import android.database.sqlite.SQLiteDatabase;

import com.telrazo.jiayouyuan.bean.UserInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class UserInfoDaoSession extends AbstractDaoSession {

    private final DaoConfig userInfoDaoConfig;
    private final UserInfoDao userInfoDao;

    public UserInfoDaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The clone gives this session its own identity scope instead of sharing one through the
        // master's map.
        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);

        registerDao(UserInfo.class, userInfoDao);
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }
}
