/*
 * greenDAO session holding the user and alarm DAOs. The constructor clones each DAO's config from
 * the passed map and gives the clone an identity scope of the requested type. It then builds the
 * DAO over that config and registers it under its entity class, so the base session can route
 * generic calls by class.
 */
package fenvelin.data;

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

        // Cloning before initIdentityScope attaches the scope to this session's copy rather than
        // to the map's entry. The map must hold a config for each DAO class, or get() returns null
        // and the clone call throws.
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
     * Empties both identity scopes, so later queries rebuild entities from rows instead of
     * returning instances cached by key.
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
