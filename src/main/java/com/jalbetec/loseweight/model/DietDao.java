/*
 * Maps Diet entities to and from the 35-column SQLite table DIET through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, bindValues writes an entity into a prepared
 * statement by 1-based parameter position, and the two readEntity methods read the same columns
 * back by 0-based cursor offset. The Properties ordinals, the CREATE TABLE column order, the bind
 * positions (ordinal plus one) and the cursor offsets must all stay in step, or values land in the
 * wrong fields. The deep methods join LBS on a matching _id, read the Diet columns first and the
 * Lbs columns after them, and attach the Lbs to its Diet. The session given to the two-argument
 * constructor is kept and handed to every attached entity, and the deep queries reach the Lbs DAO
 * through it.
 */
package com.jalbetec.loseweight.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.Property;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table "DIET".
*/
public class DietDao extends AbstractDao<Diet, Long> {

    /**
     * Table name also written literally as 'DIET' in createTable, dropTable and getSelectDeep, so
     * a rename must change all of them.
     */
    public static final String TABLENAME = "DIET";

    /**
     * Set only by the two-argument constructor and null with the other one; attachEntity and every
     * deep query read it.
     */
    private DaoSession daoSession;

    /**
     * Deep SELECT prefix, built on the first call to getSelectDeep and reused after that.
     */
    private String selectDeep;

    /**
     * Properties of entity Diet.<br/>
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal is the column's cursor offset, so Id at ordinal 0 is read at offset+0 and
         * bound at position 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");        
        public final static Property Year = new Property(1, Integer.class, "year", false, "YEAR");        
        public final static Property Month = new Property(2, Integer.class, "month", false, "MONTH");        
        public final static Property HourOfDay = new Property(3, Integer.class, "hourOfDay", false, "HOUR_OF_DAY");        
        public final static Property WeekOfYear = new Property(4, Integer.class, "weekOfYear", false, "WEEK_OF_YEAR");        
        public final static Property WeekOfMonth = new Property(5, Integer.class, "weekOfMonth", false, "WEEK_OF_MONTH");        
        public final static Property DayOfWeek = new Property(6, Integer.class, "dayOfWeek", false, "DAY_OF_WEEK");        
        public final static Property DayOfMonth = new Property(7, Integer.class, "dayOfMonth", false, "DAY_OF_MONTH");        
        public final static Property DayOfYear = new Property(8, Integer.class, "dayOfYear", false, "DAY_OF_YEAR");        
        public final static Property Type = new Property(9, Integer.class, "type", false, "TYPE");        
        /**
         * State is the one field that bindValues binds without a null check.
         */
        public final static Property State = new Property(10, Integer.class, "state", false, "STATE");        
        public final static Property DayOfWeekStr = new Property(11, String.class, "dayOfWeekStr", false, "DAY_OF_WEEK_STR");        
        public final static Property Ctime = new Property(12, String.class, "ctime", false, "CTIME");        
        public final static Property Date = new Property(13, String.class, "date", false, "DATE");        
        public final static Property Time = new Property(14, String.class, "time", false, "TIME");        
        public final static Property YearMonth = new Property(15, String.class, "yearMonth", false, "YEAR_MONTH");        
        public final static Property YearWeek = new Property(16, String.class, "yearWeek", false, "YEAR_WEEK");        
        public final static Property MonthWeek = new Property(17, String.class, "monthWeek", false, "MONTH_WEEK");        
        public final static Property Location = new Property(18, String.class, "location", false, "LOCATION");        
        public final static Property Url = new Property(19, String.class, "url", false, "URL");        
        public final static Property Memberid = new Property(20, String.class, "memberid", false, "MEMBERID");        
        public final static Property Mainid = new Property(21, String.class, "mainid", false, "MAINID");        
        public final static Property Name = new Property(22, String.class, "name", false, "NAME");        
        public final static Property Postid = new Property(23, String.class, "postid", false, "POSTID");        
        public final static Property Nickname = new Property(24, String.class, "nickname", false, "NICKNAME");        
        public final static Property Head_url = new Property(25, String.class, "head_url", false, "HEAD_URL");        
        public final static Property Userid = new Property(26, String.class, "userid", false, "USERID");        
        public final static Property Title = new Property(27, String.class, "title", false, "TITLE");        
        public final static Property Save_count = new Property(28, Integer.class, "save_count", false, "SAVE_COUNT");        
        public final static Property Like_count = new Property(29, Integer.class, "like_count", false, "LIKE_COUNT");        
        public final static Property Comment_count = new Property(30, Integer.class, "comment_count", false, "COMMENT_COUNT");        
        public final static Property Self_save = new Property(31, Integer.class, "self_save", false, "SELF_SAVE");        
        public final static Property Self_like = new Property(32, Integer.class, "self_like", false, "SELF_LIKE");        
        /**
         * Float fields are stored in REAL columns, bound as double and read back with getFloat.
         */
        public final static Property Avgspeed = new Property(33, Float.class, "avgspeed", false, "AVGSPEED");        
        public final static Property Distance = new Property(34, Float.class, "distance", false, "DISTANCE");    
    }

    /**
     * Keeps the session so that attached entities and the deep LBS join can reach the other DAOs.
     */
    public DietDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Builds the DAO without a session, so daoSession stays null.
     */
    public DietDao(de.greenrobot.dao.internal.DaoConfig config) {
        super(config);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'DIET', so
        // calling it on an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are declared in Properties ordinal order; _id is INTEGER PRIMARY KEY
        // AUTOINCREMENT, so a row inserted with NULL _id gets a new id from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "'DIET' (" + 
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'YEAR' INTEGER," + // 1: year
                "'MONTH' INTEGER," + // 2: month
                "'HOUR_OF_DAY' INTEGER," + // 3: hourOfDay
                "'WEEK_OF_YEAR' INTEGER," + // 4: weekOfYear
                "'WEEK_OF_MONTH' INTEGER," + // 5: weekOfMonth
                "'DAY_OF_WEEK' INTEGER," + // 6: dayOfWeek
                "'DAY_OF_MONTH' INTEGER," + // 7: dayOfMonth
                "'DAY_OF_YEAR' INTEGER," + // 8: dayOfYear
                "'TYPE' INTEGER," + // 9: type
                "'STATE' INTEGER," + // 10: state
                "'DAY_OF_WEEK_STR' TEXT," + // 11: dayOfWeekStr
                "'CTIME' TEXT," + // 12: ctime
                "'DATE' TEXT," + // 13: date
                "'TIME' TEXT," + // 14: time
                "'YEAR_MONTH' TEXT," + // 15: yearMonth
                "'YEAR_WEEK' TEXT," + // 16: yearWeek
                "'MONTH_WEEK' TEXT," + // 17: monthWeek
                "'LOCATION' TEXT," + // 18: location
                "'URL' TEXT," + // 19: url
                "'MEMBERID' TEXT," + // 20: memberid
                "'MAINID' TEXT," + // 21: mainid
                "'NAME' TEXT," + // 22: name
                "'POSTID' TEXT," + // 23: postid
                "'NICKNAME' TEXT," + // 24: nickname
                "'HEAD_URL' TEXT," + // 25: head_url
                "'USERID' TEXT," + // 26: userid
                "'TITLE' TEXT," + // 27: title
                "'SAVE_COUNT' INTEGER," + // 28: save_count
                "'LIKE_COUNT' INTEGER," + // 29: like_count
                "'COMMENT_COUNT' INTEGER," + // 30: comment_count
                "'SELF_SAVE' INTEGER," + // 31: self_save
                "'SELF_LIKE' INTEGER," + // 32: self_like
                "'AVGSPEED' REAL," + // 33: avgspeed
                "'DISTANCE' REAL);"); // 34: distance
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true the drop does nothing when the table is absent instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DIET'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Diet entity) {
        // Clearing first stops a value bound for the previous entity from staying on a reused
        // statement; every parameter left unbound below is written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so the insert writes NULL into _id and SQLite assigns the
        // next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer year = entity.getYear();
        if (year != null) {
            // The Integer is unboxed and widened to long for bindLong; the other nullable Integer
            // fields follow the same pattern.
            stmt.bindLong(2, year);
        }
 
        Integer month = entity.getMonth();
        if (month != null) {
            stmt.bindLong(3, month);
        }
 
        Integer hourOfDay = entity.getHourOfDay();
        if (hourOfDay != null) {
            stmt.bindLong(4, hourOfDay);
        }
 
        Integer weekOfYear = entity.getWeekOfYear();
        if (weekOfYear != null) {
            stmt.bindLong(5, weekOfYear);
        }
 
        Integer weekOfMonth = entity.getWeekOfMonth();
        if (weekOfMonth != null) {
            stmt.bindLong(6, weekOfMonth);
        }
 
        Integer dayOfWeek = entity.getDayOfWeek();
        if (dayOfWeek != null) {
            stmt.bindLong(7, dayOfWeek);
        }
 
        Integer dayOfMonth = entity.getDayOfMonth();
        if (dayOfMonth != null) {
            stmt.bindLong(8, dayOfMonth);
        }
 
        Integer dayOfYear = entity.getDayOfYear();
        if (dayOfYear != null) {
            stmt.bindLong(9, dayOfYear);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(10, type);
        }
        // Called directly on getState(), so an entity must have a non-null state before it is
        // saved; readEntity can still load null from a NULL column.
        stmt.bindLong(11, entity.getState().longValue());
 
        String dayOfWeekStr = entity.getDayOfWeekStr();
        if (dayOfWeekStr != null) {
            // Nullable String fields are bound only when present, otherwise the column stays NULL.
            stmt.bindString(12, dayOfWeekStr);
        }
 
        String ctime = entity.getCtime();
        if (ctime != null) {
            stmt.bindString(13, ctime);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(14, date);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(15, time);
        }
 
        String yearMonth = entity.getYearMonth();
        if (yearMonth != null) {
            stmt.bindString(16, yearMonth);
        }
 
        String yearWeek = entity.getYearWeek();
        if (yearWeek != null) {
            stmt.bindString(17, yearWeek);
        }
 
        String monthWeek = entity.getMonthWeek();
        if (monthWeek != null) {
            stmt.bindString(18, monthWeek);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(19, location);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(20, url);
        }
 
        String memberid = entity.getMemberid();
        if (memberid != null) {
            stmt.bindString(21, memberid);
        }
 
        String mainid = entity.getMainid();
        if (mainid != null) {
            stmt.bindString(22, mainid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(23, name);
        }
 
        String postid = entity.getPostid();
        if (postid != null) {
            stmt.bindString(24, postid);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(25, nickname);
        }
 
        String head_url = entity.getHead_url();
        if (head_url != null) {
            stmt.bindString(26, head_url);
        }
 
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(27, userid);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(28, title);
        }
 
        Integer save_count = entity.getSave_count();
        if (save_count != null) {
            stmt.bindLong(29, save_count);
        }
 
        Integer like_count = entity.getLike_count();
        if (like_count != null) {
            stmt.bindLong(30, like_count);
        }
 
        Integer comment_count = entity.getComment_count();
        if (comment_count != null) {
            stmt.bindLong(31, comment_count);
        }
 
        Integer self_save = entity.getSelf_save();
        if (self_save != null) {
            stmt.bindLong(32, self_save);
        }
 
        Integer self_like = entity.getSelf_like();
        if (self_like != null) {
            stmt.bindLong(33, self_like);
        }
 
        Float avgspeed = entity.getAvgspeed();
        if (avgspeed != null) {
            // The Float is widened to double for the REAL column.
            stmt.bindDouble(34, avgspeed);
        }
 
        Float distance = entity.getDistance();
        if (distance != null) {
            // Position 35 is the last parameter and matches ordinal 34, the final column in
            // createTable.
            stmt.bindDouble(35, distance);
        }
    }

    @Override
    protected void attachEntity(Diet entity) {
        super.attachEntity(entity);
        // After the base attach, hands the kept session to the entity, which gets null when the
        // DAO was built without one.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first Diet column, offset+0; a NULL column yields null rather than
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Diet readEntity(Cursor cursor, int offset) {
        // Arguments follow the Diet constructor's parameter order, which must match the column
        // order; offset lets the same code read Diet columns that start later in a row, such as 0
        // for a plain query.
        Diet entity = new Diet( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // year
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // month
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // hourOfDay
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // weekOfYear
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // weekOfMonth
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // dayOfWeek
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // dayOfMonth
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // dayOfYear
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // type
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // state
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // dayOfWeekStr
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // ctime
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // date
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // time
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // yearMonth
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // yearWeek
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // monthWeek
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // location
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // url
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // memberid
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // mainid
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // name
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // postid
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // nickname
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // head_url
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // userid
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // title
            cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28), // save_count
            cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29), // like_count
            cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30), // comment_count
            cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31), // self_save
            cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32), // self_like
            cursor.isNull(offset + 33) ? null : cursor.getFloat(offset + 33), // avgspeed
            cursor.isNull(offset + 34) ? null : cursor.getFloat(offset + 34) // distance
        );
        // Each NULL column becomes a null field, so no primitive default such as 0 is ever filled
        // in.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Diet entity, int offset) {
        // Overwrites every field of an existing entity, including setting null where the column is
        // NULL, so no earlier value survives the reload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setYear(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setMonth(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setHourOfDay(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setWeekOfYear(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setWeekOfMonth(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setDayOfWeek(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setDayOfMonth(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setDayOfYear(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setType(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setState(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setDayOfWeekStr(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCtime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDate(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTime(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setYearMonth(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setYearWeek(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setMonthWeek(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLocation(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setUrl(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setMemberid(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setMainid(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setName(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setPostid(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setNickname(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setHead_url(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setUserid(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setTitle(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setSave_count(cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28));
        entity.setLike_count(cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29));
        entity.setComment_count(cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30));
        entity.setSelf_save(cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31));
        entity.setSelf_like(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        entity.setAvgspeed(cursor.isNull(offset + 33) ? null : cursor.getFloat(offset + 33));
        entity.setDistance(cursor.isNull(offset + 34) ? null : cursor.getFloat(offset + 34));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Diet entity, long rowId) {
        // Copies the row id SQLite assigned into the entity; inserting with a null id that SQLite
        // numbers 7 leaves the entity's id at 7 and returns 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Diet entity) {
        // A null entity has no key, so null is returned instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True lets the base class update rows of this table in place.
        return true;
    }
    
    /**
     * Builds the shared SELECT for deep loads; the result ends with a space and has no WHERE, so
     * callers append their own clause right after it.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Diet columns come first under alias T, so offsets 0 to 34 in a deep row are the Diet
            // fields.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // Lbs columns follow under alias T0, starting at the offset equal to the Diet column
            // count.
            SqlUtils.appendColumns(builder, "T0", daoSession.getLbsDao().getAllColumns());
            builder.append(" FROM DIET T");
            // A LEFT JOIN keeps Diet rows that have no LBS row with the same _id; for those rows
            // every T0 column is NULL.
            builder.append(" LEFT JOIN LBS T0 ON T.'_id'=T0.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Diet loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads the Diet part at offset 0 through the base loader, passing on the caller's lock
        // flag.
        Diet entity = loadCurrent(cursor, 0, lock);
        // Diet has 35 columns, so the Lbs part begins at offset 35.
        int offset = getAllColumns().length;

        // The Lbs DAO reads its own columns starting at that offset, from the same cursor row.
        Lbs lbs = loadCurrentOther(daoSession.getLbsDao(), cursor, offset);
        entity.setLbs(lbs);

        return entity;    
    }
    
    public Diet loadDeep(Long key) {
        // The base check requires exactly one primary-key column, since a single key value is
        // bound below.
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }
    
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T's primary-key column compared to a ? placeholder, which the key string below
        // fills.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a string argument to rawQuery.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            // No matching row gives null.
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                // More than one row for one key throws and reports the row count.
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Lock is true here because only one entity is loaded and no batch lock is held.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The finally block closes the cursor on every path, including the null return and the
            // exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Diet objects. */
    public List<Diet> loadAllDeepFromCursor(Cursor cursor) {
        // The row count presizes the list and, below, the identity scope.
        int count = cursor.getCount();
        List<Diet> list = new ArrayList<Diet>(count);
        
        // An empty cursor returns an empty list and never locks the identity scope.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // One lock covers the whole batch, which is why each row is loaded with lock set
                // to false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally releases the scope even when loading a row throws.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Wraps loadAllDeepFromCursor so that the cursor is closed whether loading succeeds or throws.
     */
    protected List<Diet> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Diet> queryDeep(String where, String... selectionArg) {
        // The where text is appended right after the prefix's trailing space, so it must begin
        // with its own keyword, as in "WHERE T.'TYPE'=?" with argument "1"; _id exists in both
        // tables, so it needs the T or T0 alias.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
