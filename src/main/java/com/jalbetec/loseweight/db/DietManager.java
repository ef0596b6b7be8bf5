/*
 * Singleton manager for diet records that adds paging back through them by creation time.
 */
package com.jalbetec.loseweight.db;

import com.jalbetec.loseweight.model.Diet;
import com.jalbetec.loseweight.model.DietDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

public class DietManager extends BaseManager<Diet> {
    private static DietManager instance;

    public static DietManager the() {
        if (instance == null) {
            synchronized (DietManager.class) {
                if (instance == null) {
                    instance = new DietManager();
                }
            }
        }
        return instance;
    }

    @Override
    public AbstractDao getDao() {
        return daoSession.getDietDao();
    }

    @Override
    public List<Diet> getList(String ctime) {
        // Returns at most 15 diets with CTIME strictly before ctime, newest first. Passing the
        // oldest ctime of one page fetches the next page. listLazy loads entities only when they
        // are read and keeps its cursor open until the list is closed.
        return getDao().queryBuilder().where(new WhereCondition.StringCondition("T.'CTIME' < ?", ctime)).orderDesc(DietDao.Properties.Ctime).limit(15).build().listLazy();
    }
}
