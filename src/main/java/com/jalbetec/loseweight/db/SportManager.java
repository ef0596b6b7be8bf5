/*
 * Singleton manager for sport records that adds paging back through them by creation time.
 */
package com.jalbetec.loseweight.db;

import com.jalbetec.loseweight.model.Sport;
import com.jalbetec.loseweight.model.SportDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

public class SportManager extends BaseManager<Sport> {
    private static SportManager instance;

    public static SportManager the() {
        if (instance == null) {
            synchronized (SportManager.class) {
                if (instance == null) {
                    instance = new SportManager();
                }
            }
        }
        return instance;
    }

    @Override
    public AbstractDao <Sport, Long> getDao() {
        return daoSession.getSportDao();
    }

    @Override
    public List<Sport> getList(String ctime) {
        // Returns at most 15 sports with CTIME strictly before ctime, newest first; the oldest
        // ctime on one page is the key for the next. Unlike the diet query, list() loads every row
        // at once.
        return getDao().queryBuilder().where(new WhereCondition.StringCondition("T.'CTIME' < ?", ctime)).orderDesc(SportDao.Properties.Ctime).limit(15).build().list();
    }
}
