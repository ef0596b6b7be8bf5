/*
 * Singleton manager for users that adds a lookup of one user by account.
 */
package com.jalbetec.loseweight.db;

import com.jalbetec.loseweight.model.User;
import com.jalbetec.loseweight.util.CommonUtils;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

public class UserManager extends BaseManager<User> {
    private static UserManager instance;

    /**
     * Double-checked creation takes the class lock only while the instance is still null.
     */
    public static UserManager the() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    @Override
    public AbstractDao <User, Long> getDao() {
        return daoSession.getUserDao();
    }

    /**
     * Returns the first user whose ACCOUNT column equals phone. It gives null when phone is empty
     * or no row matches. With no ordering, limit(1) picks any one of several matching rows.
     */
    public User getMainUser(String phone){
        User item = null;
        if (!CommonUtils.isEmpty(phone)){
            List<User> list = getDao().queryBuilder().where(new WhereCondition.StringCondition("T.'ACCOUNT' = ?", phone)).limit(1).build().list();
            if(!CommonUtils.isEmpty(list)){
                item = list.get(0);
            }
        }
        return item;
    }
}
