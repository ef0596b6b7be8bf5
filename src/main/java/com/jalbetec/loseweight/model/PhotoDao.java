/*
 * Maps Photo objects to rows of a four-column SQLite table through greenDAO's AbstractDao, which
 * calls these hooks when it inserts, loads and updates. Column order is the contract here: the
 * Properties ordinals, the CREATE TABLE list, the bind indexes (ordinal plus one) and the cursor
 * offsets must all agree. Null fields are left unbound, so they are stored as SQL NULL and read
 * back as null.
 */
package com.jalbetec.loseweight.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;


import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table PHOTO, in the form greenDAO generates.
 */
public class PhotoDao extends AbstractDao<Photo, Long> {

    public static final String TABLENAME = "PHOTO";

    public static class Properties {
        /**
         * Ordinal 0 is the key column, named _id rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property Height = new Property(2, Integer.class, "height", false, "HEIGHT");
        public final static Property Width = new Property(3, Integer.class, "width", false, "WIDTH");
    }

    public PhotoDao(DaoConfig config) {
        super(config);
    }

    public PhotoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, the statement adds IF NOT EXISTS, so a call on an existing table does
     * nothing instead of raising an error.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'PHOTO' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," +
                "'URL' TEXT," +
                "'HEIGHT' INTEGER," +
                "'WIDTH' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PHOTO'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Photo entity) {
        // The statement is reused, so without this step a value bound for an earlier entity would
        // stay in a slot whose field is now null.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
        Integer height = entity.getHeight();
        if (height != null) {
            stmt.bindLong(3, height);
        }
        Integer width = entity.getWidth();
        if (width != null) {
            stmt.bindLong(4, width);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Photo readEntity(Cursor cursor, int offset) {
        Photo entity = new Photo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Photo entity, int offset) {
        // offset lets the columns start partway through a row; for example, offset 4 reads id from
        // column 4 and width from column 7.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHeight(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setWidth(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(Photo entity, long rowId) {
        // Copies the AUTOINCREMENT row id into the entity, so later updates and deletes can find
        // the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Photo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }


}
