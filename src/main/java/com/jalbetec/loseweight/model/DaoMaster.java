/*
 * Sets up the SQLite schema at version 3 for six entity DAOs and hands out sessions over one
 * database. The constructor registers each DAO class, so the base class builds the config map that
 * every new DaoSession copies. createAllTables and dropAllTables walk the same six tables.
 * OpenHelper creates the tables when the database is first made, and DevOpenHelper answers a
 * version change by dropping every table and creating them again, losing all stored rows.
 */
package com.jalbetec.loseweight.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 3): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both SQLiteOpenHelper and the base class; raising it makes DevOpenHelper wipe and
     * rebuild the tables on the next open.
     */
    public static final int SCHEMA_VERSION = 3;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        UserDao.createTable(db, ifNotExists);
        WeightDao.createTable(db, ifNotExists);
        DietDao.createTable(db, ifNotExists);
        LbsDao.createTable(db, ifNotExists);
        PhotoDao.createTable(db, ifNotExists);
        SportDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        UserDao.dropTable(db, ifExists);
        WeightDao.dropTable(db, ifExists);
        DietDao.dropTable(db, ifExists);
        LbsDao.dropTable(db,ifExists);
        PhotoDao.dropTable(db,ifExists);
       
        SportDao.dropTable(db,ifExists);
    }

    /**
     * WARNING: Drops all tables on upgrade!
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true so a table absent from the old schema does not stop the drop before
            // onCreate rebuilds everything.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Runs only when SQLite reports a new database, so the tables are not expected to
            // exist yet.
            createAllTables(db, false);
        }
    }

    /** Used with raw SQLiteDatabase from the standard Android SDK. */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserDao.class);
        registerDaoClass(WeightDao.class);
        registerDaoClass(DietDao.class);
        registerDaoClass(LbsDao.class);
        registerDaoClass(PhotoDao.class);
        
        registerDaoClass(SportDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The default scope is Session, so each session caches the entities it loads by key.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
