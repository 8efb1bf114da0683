/*
 * Holds the DAOs of one greenDAO session over the statistics database. Here that is only
 * AnalyticsInfoDao, built from a copy of the config that DaoMaster registered, so each session
 * keeps its own identity scope.
 */
package com.torvivik.stats.analytics.bean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * greenDAO session of the statistics store.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig analyticsInfoDaoConfig;
    private final AnalyticsInfoDao analyticsInfoDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloned so that the scope set up next belongs to this session only; sessions from one
        // DaoMaster then share no cached entities.
        analyticsInfoDaoConfig = daoConfigMap.get(AnalyticsInfoDao.class).clone();
        analyticsInfoDaoConfig.initIdentityScope(type);
        analyticsInfoDao = new AnalyticsInfoDao(analyticsInfoDaoConfig, this);
        registerDao(AnalyticsInfo.class, analyticsInfoDao);
    }

    public void clear() {
        // Empties this session's entity cache, so the next load reads the row from the database
        // again.
        analyticsInfoDaoConfig.clearIdentityScope();
    }

    public AnalyticsInfoDao getAnalyticsInfoDao() {
        return analyticsInfoDao;
    }
}
