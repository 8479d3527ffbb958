/*
 * greenDAO session that builds the User and Alarm DAOs over one SQLiteDatabase and registers them
 * under their entity classes, so the base session can route generic calls to them.
 */
package com.fenvelin.worker.data;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userDaoConfig;
    private final DaoConfig alarmDaoConfig;

    private final UserDao userDao;
    private final AlarmDao alarmDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Clones the shared config so that the identity scope set up on the next line belongs to
        // this session only.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        alarmDaoConfig = daoConfigMap.get(AlarmDao.class).clone();
        alarmDaoConfig.initIdentityScope(type);

        userDao = new UserDao(userDaoConfig, this);
        alarmDao = new AlarmDao(alarmDaoConfig, this);

        registerDao(User.class, userDao);
        registerDao(Alarm.class, alarmDao);
    }
    
    /**
     * Empties both identity-scope caches, so later loads build fresh entity objects from the
     * database.
     */
    public void clear() {
        userDaoConfig.getIdentityScope().clear();
        alarmDaoConfig.getIdentityScope().clear();
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public AlarmDao getAlarmDao() {
        return alarmDao;
    }

}
