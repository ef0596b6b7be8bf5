/*
 * Generic base for the greenDAO managers: each subclass supplies its DAO, and every one shares a
 * session. That session is taken from MApp when this class first loads, so no manager should be
 * touched before the application has started.
 */
package com.jalbetec.loseweight.db;

import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.model.DaoSession;
import com.selrelio.android.device.ObjectUtils;

import de.greenrobot.dao.AbstractDao;

import java.util.List;

public abstract class BaseManager<T> {

    protected static DaoSession daoSession;

    static {
        daoSession = MApp.getDaoSession();
    }

    public abstract AbstractDao <T,Long> getDao();

    public int insert(T entity) {
        // Returns the inserted or replaced row id cast to int, or -1 when the entity is empty.
        if (!ObjectUtils.isEmpty(entity)) {
            return (int) getDao().insertOrReplace(entity);
        }
        return -1;
    }

    public void insertAll(List<T> list) {
        if (!ObjectUtils.isEmpty(list)) {
            getDao().insertOrReplaceInTx(list);
        }
    }

    public void delete(T entity){
        getDao().delete(entity);
    }

    public List<T> getAll() {
        return getDao().loadAll();
    }

    public List<T> getList(String ctime) {
        return null;
    }
}
