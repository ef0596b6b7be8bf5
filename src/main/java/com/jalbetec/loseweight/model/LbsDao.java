/*
 * Maps Lbs objects to the LBS SQLite table for greenDAO. Properties names each column with an
 * ordinal, and createTable and dropTable manage the schema. bindValues writes an entity into a
 * prepared statement, and readKey and the readEntity pair turn a cursor row back into an Lbs. The
 * ordinal order in Properties, the column order in createTable, the bind indexes and the cursor
 * offsets must all stay aligned.
 */
package com.jalbetec.loseweight.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table LBS, in the form greenDAO generates.
 */
public class LbsDao extends AbstractDao<Lbs, Long> {

    public static final String TABLENAME = "LBS";

    /**
     * A property with ordinal n sits at cursor offset + n and bind index n + 1: Rid is ordinal 10,
     * read at offset + 10 and bound at 11.
     */
    public static class Properties {
        /**
         * Id maps to _id and is the only property marked as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Latitude = new Property(1, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(2, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Altitude = new Property(3, Double.class, "altitude", false, "ALTITUDE");
        public final static Property HorizontalAccuracy = new Property(4, Double.class, "horizontalAccuracy", false, "HORIZONTAL_ACCURACY");
        public final static Property VerticalAccuracy = new Property(5, Double.class, "verticalAccuracy", false, "VERTICAL_ACCURACY");
        public final static Property Speed = new Property(6, Float.class, "speed", false, "SPEED");
        public final static Property Date = new Property(7, String.class, "date", false, "DATE");
        public final static Property Addr = new Property(8, String.class, "addr", false, "ADDR");
        public final static Property Name = new Property(9, String.class, "name", false, "NAME");
        public final static Property Rid = new Property(10, Long.class, "rid", false, "RID");
    }

    public LbsDao(DaoConfig config) {
        super(config);
    }

    public LbsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'LBS' and does
        // nothing when the table is already there; with false it fails on an existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps _id values growing and never reused, which the id ordering in
        // _querySport_Point relies on.
        db.execSQL("CREATE TABLE " + constraint + "'LBS' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," +
                "'LATITUDE' REAL," +
                "'LONGITUDE' REAL," +
                "'ALTITUDE' REAL," +
                "'HORIZONTAL_ACCURACY' REAL," +
                "'VERTICAL_ACCURACY' REAL," +
                "'SPEED' REAL," +
                "'DATE' TEXT," +
                "'ADDR' TEXT," +
                "'NAME' TEXT," +
                "'RID' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LBS'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Lbs entity) {
        // Clears the bindings left from the last entity on this reused statement, so a null field
        // writes NULL and not an earlier row's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so SQLite assigns the next AUTOINCREMENT key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(2, latitude);
        }
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(3, longitude);
        }
        Double altitude = entity.getAltitude();
        if (altitude != null) {
            stmt.bindDouble(4, altitude);
        }
        Double horizontalAccuracy = entity.getHorizontalAccuracy();
        if (horizontalAccuracy != null) {
            stmt.bindDouble(5, horizontalAccuracy);
        }
        Double verticalAccuracy = entity.getVerticalAccuracy();
        if (verticalAccuracy != null) {
            stmt.bindDouble(6, verticalAccuracy);
        }
        Float speed = entity.getSpeed();
        if (speed != null) {
            // speed is widened from float to double for bindDouble.
            stmt.bindDouble(7, speed);
        }
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(8, date);
        }
        String addr = entity.getAddr();
        if (addr != null) {
            stmt.bindString(9, addr);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(10, name);
        }
        Long rid = entity.getRid();
        if (rid != null) {
            stmt.bindLong(11, rid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's slice, at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Lbs readEntity(Cursor cursor, int offset) {
        // Builds an empty Lbs and fills it through the three-argument readEntity, so both paths
        // share one column mapping.
        Lbs entity = new Lbs();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Lbs entity, int offset) {
        // Each column is checked with isNull first, since getLong, getDouble and getFloat return
        // primitives and cannot report NULL as null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLatitude(cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1));
        entity.setLongitude(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setAltitude(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setHorizontalAccuracy(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setVerticalAccuracy(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setSpeed(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAddr(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRid(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
    }

    @Override
    protected Long updateKeyAfterInsert(Lbs entity, long rowId) {
        // Copies the new row id into the entity, so later updates and deletes on the same object
        // find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Lbs entity) {
        // Null-safe: a null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** The points of the sport whose id is given, in the order they were stored. */
    public List<Lbs> _querySport_Point(Long rid) {
        // Filters on the RID column; ascending _id matches insertion order only because _id is
        // AUTOINCREMENT and never reused.
        return queryBuilder().where(Properties.Rid.eq(rid)).orderAsc(Properties.Id).list();
    }

}
