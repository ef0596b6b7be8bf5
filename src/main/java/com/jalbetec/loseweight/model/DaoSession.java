/*
 * Builds one set of the six entity DAOs over a database and keeps them for the life of the
 * session. Each DAO gets its own clone of the config from DaoMaster, so the identity scope set up
 * here belongs to this session alone, and other sessions keep separate caches. registerDao then
 * ties each entity class to its DAO, letting the base class route its generic calls by entity
 * class.
 */
package com.jalbetec.loseweight.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds the DAOs of one session.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userDaoConfig;
    private final DaoConfig weightDaoConfig;
    private final DaoConfig dietDaoConfig;
    private final DaoConfig lbsDaoConfig;
    private final DaoConfig photoDaoConfig;
    private final DaoConfig sportDaoConfig;
    private final UserDao userDao;
    private final WeightDao weightDao;
    private final DietDao dietDao;
    private final LbsDao lbsDao;
    private final PhotoDao photoDao;
    private final SportDao sportDao;
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // The map must hold each of the six DAO classes, or get returns null and clone throws; the
        // scope is then set on this session's copy.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        weightDaoConfig = daoConfigMap.get(WeightDao.class).clone();
        weightDaoConfig.initIdentityScope(type);

        dietDaoConfig = daoConfigMap.get(DietDao.class).clone();
        dietDaoConfig.initIdentityScope(type);

        lbsDaoConfig = daoConfigMap.get(LbsDao.class).clone();
        lbsDaoConfig.initIdentityScope(type);

        photoDaoConfig = daoConfigMap.get(PhotoDao.class).clone();
        photoDaoConfig.initIdentityScope(type);
        
        sportDaoConfig = daoConfigMap.get(SportDao.class).clone();
        sportDaoConfig.initIdentityScope(type);

        // All configs are ready before the DAOs are built, since each DAO takes its config and
        // this session when constructed.
        userDao = new UserDao(userDaoConfig, this);
        weightDao = new WeightDao(weightDaoConfig, this);
        dietDao = new DietDao(dietDaoConfig, this);
        lbsDao = new LbsDao(lbsDaoConfig, this);
        photoDao = new PhotoDao(photoDaoConfig, this);
        sportDao = new SportDao(sportDaoConfig, this);
        registerDao(User.class, userDao);
        registerDao(Weight.class, weightDao);
        registerDao(Diet.class, dietDao);
        registerDao(Lbs.class, lbsDao);
        registerDao(Photo.class, photoDao);
        registerDao(Sport.class, sportDao);
    }
    
    /**
     * Empties each DAO's entity cache so later loads read from the database again; entities
     * callers already hold stay as they are.
     */
    public void clear() {
        userDaoConfig.getIdentityScope().clear();
        weightDaoConfig.getIdentityScope().clear();
        dietDaoConfig.getIdentityScope().clear();
        lbsDaoConfig.getIdentityScope().clear();
        photoDaoConfig.getIdentityScope().clear();
        sportDaoConfig.getIdentityScope().clear();
    }

    public DietDao getDietDao() {
        return dietDao;
    }

    public LbsDao getLbsDao() {
        return lbsDao;
    }

    public PhotoDao getPhotoDao() {
        return photoDao;
    }

    public SportDao getSportDao() {
        return sportDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public WeightDao getWeightDao() {
        return weightDao;
    }
}
