/*
 * Holds one greenDAO session over a SQLiteDatabase with a single NewCityDao; the constructor
 * builds and registers that DAO, and clear() empties the identity-scope cache the DAO reads
 * through.
 */
package com.telrazo.jiayouyuan.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class NewCityDaoSession extends AbstractDaoSession {

    private final DaoConfig cityDaoConfig;
    private final NewCityDao cityDao;

    public NewCityDaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning gives this session its own config and identity scope rather than sharing the
        // map's instance; the map must contain a NewCityDao entry.
        cityDaoConfig = daoConfigMap.get(NewCityDao.class).clone();
        cityDaoConfig.initIdentityScope(type);

        cityDao = new NewCityDao(cityDaoConfig, this);

        registerDao(NewCity.class, cityDao);
    }
    
    /** Call this to explicitly release resources. */
    public void clear() {
        cityDaoConfig.getIdentityScope().clear();
    }

    public NewCityDao getCityDao() {
        return cityDao;
    }

}
