/*
 * Single shared store of Lbs rows, built like DaoManager but handing BaseManager the LbsDao from
 * the inherited daoSession.
 */
package com.jalbetec.loseweight.db;

import com.jalbetec.loseweight.model.Lbs;

import de.greenrobot.dao.AbstractDao;

/**
 * Local store of the LBS table.
 */
public class DatabaseHelper extends BaseManager<Lbs> {
    private static DatabaseHelper instance;

    /**
     * Created on first call, with the same locked second check as DaoManager.the.
     */
    public static DatabaseHelper the() {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper();
                }
            }
        }
        return instance;
    }

    @Override
    public AbstractDao<Lbs, Long> getDao() {
        return daoSession.getLbsDao();
    }
}
