package com.jalbetec.loseweight.db;

import com.jalbetec.loseweight.model.Diet;
import com.jalbetec.loseweight.model.DietDao;

import de.greenrobot.a.a_2;
import de.greenrobot.a.d.k;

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
    public a_2 getDao() {
        return daoSession.getDietDao();
    }

    @Override
    public List<Diet> getList(String ctime) {
        // Returns up to 15 diets with CTIME strictly before ctime, newest first. The lazy list
        // loads rows on access and keeps its cursor open until it is closed.
        return getDao().queryBuilder().where(new k.c("T.'CTIME' < ?", ctime)).orderDesc(DietDao.Properties.Ctime).limit(15).build().listLazy();
    }
}
