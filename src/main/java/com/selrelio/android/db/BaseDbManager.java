/*
 * Subclasses define how to drop and create every table; callers pass in the open database to use.
 */
package com.selrelio.android.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Database manager base: subclasses drop and create the app's tables.
 */
public abstract class BaseDbManager {

	public abstract void dropAllTables(SQLiteDatabase db);

	public abstract void createAllTables(SQLiteDatabase db);
}
