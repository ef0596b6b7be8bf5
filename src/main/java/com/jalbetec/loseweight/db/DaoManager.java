/*
 * Single shared store of Weight rows; it only supplies BaseManager with the WeightDao taken from
 * the inherited daoSession.
 */
package com.jalbetec.loseweight.db;

import com.jalbetec.loseweight.model.Weight;

import de.greenrobot.dao.AbstractDao;

/**
 * Local store of the WEIGHT table.
 */
public class DaoManager extends BaseManager<Weight> {
    private static DaoManager instance;

    /**
     * Creates the instance on first use; the second null check under the lock stops two threads
     * from each creating one.
     */
    public static DaoManager the() {
        if (instance == null) {
            synchronized (DaoManager.class) {
                if (instance == null) {
                    instance = new DaoManager();
                }
            }
        }
        return instance;
    }

    @Override
    public AbstractDao<Weight, Long> getDao() {
        return daoSession.getWeightDao();
    }
}
