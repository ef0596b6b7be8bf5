/*
 * Lazily created singleton that drops and recreates every generated table on a given database;
 * init does nothing.
 */
package com.jalbetec.loseweight.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jalbetec.loseweight.model.DaoMaster;
import com.selrelio.android.db.BaseDbManager;

public class DatabaseManager extends BaseDbManager {
    private static DatabaseManager instance;

    public static DatabaseManager the() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    /**
     * Passes IF EXISTS, so tables that are already missing are skipped instead of causing an
     * error.
     */
    @Override
    public void dropAllTables(SQLiteDatabase db) {
        // may cause data lost
        DaoMaster.dropAllTables(db, true);
    }

    @Override
    public void createAllTables(SQLiteDatabase db) {
        // Creates without IF NOT EXISTS, so this throws if a table still exists; it relies on
        // dropAllTables running first.
        DaoMaster.createAllTables(db, false);
    }

    public void init(Context context) {
    }

}
