/*
 * greenDAO session for the Talk entity alone. It builds one TalkDao from its own copy of the
 * config and registers it, so session-level calls made with Talk objects go to that DAO.
 */
package com.telrazo.ixlebex.push.db;

import android.database.sqlite.SQLiteDatabase;

import com.telrazo.ixlebex.bean.Talk;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class TalkDaoSession extends AbstractDaoSession {

    private final DaoConfig talkDaoConfig;
    private final TalkDao talkDao;

    public TalkDaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloned so this session's identity scope does not change the shared map entry; a map
        // without TalkDao.class throws NullPointerException here.
        talkDaoConfig = daoConfigMap.get(TalkDao.class).clone();
        talkDaoConfig.initIdentityScope(type);

        talkDao = new TalkDao(talkDaoConfig, this);

        registerDao(Talk.class, talkDao);
    }

    public TalkDao getTalkDao() {
        return talkDao;
    }

}
