/*
 * Maps Sport entities to and from rows of the SQLite table SPORT, using greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. bindValues copies an entity's 34 fields into a
 * statement prepared by the base class. readEntity either builds a new entity or refills an
 * existing one from a cursor, starting at a given column offset. updateKeyAfterInsert writes the
 * generated row id back into the entity. Four orderings must stay aligned: the Properties
 * ordinals, the column order in CREATE TABLE, the bind indexes (ordinal + 1) and the cursor
 * offsets (offset + ordinal). Adding or moving a column means editing all four. Entities attached
 * by this DAO receive the DaoSession held in daoSession.
 */
package com.jalbetec.loseweight.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

/**
 * DAO for table "SPORT".
*/
public class SportDao extends AbstractDao<Sport, Long> {

    /**
     * Must match the table name quoted in the CREATE TABLE and DROP TABLE strings below; changing
     * only one of them makes queries and schema disagree.
     */
    public static final String TABLENAME = "SPORT";

    /**
     * Properties of entity Sport.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes the ordinal, the Java type, the entity field name, whether it is the
         * primary key, and the column name. Only Id is marked as the key, and it maps to the
         * column "_id". The ordinal is the cursor offset read in readEntity and is one less than
         * the bind index in bindValues. For example, Year has ordinal 1, binds at index 2 and is
         * read at offset + 1.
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
        public final static Property State = new Property(10, Integer.class, "state", false, "STATE");
        public final static Property DayOfWeekStr = new Property(11, String.class, "dayOfWeekStr", false, "DAY_OF_WEEK_STR");
        /**
         * Ctime, Date, Time and the other String properties become TEXT columns. Ordering or range
         * conditions on them therefore compare strings, not times.
         */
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
        public final static Property Duration = new Property(22, Integer.class, "duration", false, "DURATION");
        public final static Property Content = new Property(23, String.class, "content", false, "CONTENT");
        public final static Property TimeSlot = new Property(24, String.class, "timeSlot", false, "TIME_SLOT");
        public final static Property Endtime = new Property(25, String.class, "endtime", false, "ENDTIME");
        /**
         * Sportid, Steps and Stype are Integer properties stored as INTEGER, unlike the id-like
         * Memberid, Mainid and Userid, which are stored as TEXT.
         */
        public final static Property Sportid = new Property(26, Integer.class, "sportid", false, "SPORTID");
        public final static Property Steps = new Property(27, Integer.class, "steps", false, "STEPS");
        public final static Property Stype = new Property(28, Integer.class, "stype", false, "STYPE");
        public final static Property Userid = new Property(29, String.class, "userid", false, "USERID");
        /**
         * Kcal through Distance are Float properties stored as REAL columns and written with
         * bindDouble.
         */
        public final static Property Kcal = new Property(30, Float.class, "kcal", false, "KCAL");
        public final static Property Losefat = new Property(31, Float.class, "losefat", false, "LOSEFAT");
        public final static Property Avgspeed = new Property(32, Float.class, "avgspeed", false, "AVGSPEED");
        public final static Property Distance = new Property(33, Float.class, "distance", false, "DISTANCE");
    };

    /**
     * Stays null when the single-argument constructor is used, and attachEntity then hands that
     * null to each entity.
     */
    private DaoSession daoSession;


    /**
     * Leaves daoSession null, so entities loaded through a DAO built this way receive no session.
     */
    public SportDao(de.greenrobot.dao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps its own reference to the session so that attachEntity can pass it to each entity it
     * attaches.
     */
    public SportDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement can run on every database open without failing once
        // the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order written here fixes each column's position. It must follow the
        // Properties ordinals, because readEntity reads by position. AUTOINCREMENT on _id keeps
        // SQLite from reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "'SPORT' (" +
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
                "'DURATION' INTEGER," + // 22: duration
                "'CONTENT' TEXT," + // 23: content
                "'TIME_SLOT' TEXT," + // 24: timeSlot
                "'ENDTIME' TEXT," + // 25: endtime
                "'SPORTID' INTEGER," + // 26: sportid
                "'STEPS' INTEGER," + // 27: steps
                "'STYPE' INTEGER," + // 28: stype
                "'USERID' TEXT," + // 29: userid
                "'KCAL' REAL," + // 30: kcal
                "'LOSEFAT' REAL," + // 31: losefat
                "'AVGSPEED' REAL," + // 32: avgspeed
                "'DISTANCE' REAL);"); // 33: distance
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, execSQL throws an SQLException when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SPORT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Sport entity) {
        // The statement is reused across entities, and a null field skips its bind. Without this
        // clear, a value bound for the previous entity would be written into this row instead of
        // NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so it is NULL, and on insert SQLite assigns a new
        // rowid. updateKeyAfterInsert then copies that rowid into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer year = entity.getYear();
        if (year != null) {
            // bindLong widens the Integer to long, so every value of an Integer field is stored
            // exactly.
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
        // State is bound only when set, like every other column; a null state leaves the STATE
        // column NULL.
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(11, state);
        }
 
        // String fields use bindString. An empty string is bound as-is and so stays distinct from
        // the NULL written for a null field.
        String dayOfWeekStr = entity.getDayOfWeekStr();
        if (dayOfWeekStr != null) {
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
 
        // Duration is an Integer like the date parts above and goes to parameter 23, which is
        // ordinal 22 plus one.
        Integer duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(23, duration);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(24, content);
        }
 
        String timeSlot = entity.getTimeSlot();
        if (timeSlot != null) {
            stmt.bindString(25, timeSlot);
        }
 
        String endtime = entity.getEndtime();
        if (endtime != null) {
            stmt.bindString(26, endtime);
        }
 
        Integer sportid = entity.getSportid();
        if (sportid != null) {
            stmt.bindLong(27, sportid);
        }
 
        Integer steps = entity.getSteps();
        if (steps != null) {
            stmt.bindLong(28, steps);
        }
 
        Integer stype = entity.getStype();
        if (stype != null) {
            stmt.bindLong(29, stype);
        }
 
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(30, userid);
        }
 
        Float kcal = entity.getKcal();
        if (kcal != null) {
            // The Float is widened to double before binding, so the stored REAL holds the float's
            // exact binary value, not a rounded decimal.
            stmt.bindDouble(31, kcal);
        }
 
        Float losefat = entity.getLosefat();
        if (losefat != null) {
            stmt.bindDouble(32, losefat);
        }
 
        Float avgspeed = entity.getAvgspeed();
        if (avgspeed != null) {
            stmt.bindDouble(33, avgspeed);
        }
 
        Float distance = entity.getDistance();
        if (distance != null) {
            // Index 34 is the last parameter and matches Distance's ordinal 33. A new column would
            // take index 35 and ordinal 34.
            stmt.bindDouble(34, distance);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Sport entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class update rows of this table in place.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    protected void attachEntity(Sport entity) {
        // The base class attaches the entity first, then the session held in daoSession is set on
        // it. That session is null if the config-only constructor built this DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Sport readEntity(Cursor cursor, int offset) {
        // The offset is the cursor column where this table's columns start, for example when they
        // follow another table's columns in a join. Each field is read at offset + ordinal. The
        // isNull check turns SQL NULL into a Java null instead of the primitive default that
        // getInt, getLong or getFloat would return.
        Sport entity = new Sport(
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
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // duration
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // content
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // timeSlot
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // endtime
            cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26), // sportid
            cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // steps
            cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28), // stype
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // userid
            cursor.isNull(offset + 30) ? null : cursor.getFloat(offset + 30), // kcal
            cursor.isNull(offset + 31) ? null : cursor.getFloat(offset + 31), // losefat
            cursor.isNull(offset + 32) ? null : cursor.getFloat(offset + 32), // avgspeed
            cursor.isNull(offset + 33) ? null : cursor.getFloat(offset + 33) // distance
        );
        // The new entity is not attached here; attaching it is left to the caller.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Sport entity, int offset) {
        // Refreshes an existing instance in place with the same position mapping. Every field is
        // overwritten, including id, and a NULL column clears the field to null.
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
        entity.setDuration(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setContent(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setTimeSlot(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setEndtime(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setSportid(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        entity.setSteps(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setStype(cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28));
        entity.setUserid(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setKcal(cursor.isNull(offset + 30) ? null : cursor.getFloat(offset + 30));
        entity.setLosefat(cursor.isNull(offset + 31) ? null : cursor.getFloat(offset + 31));
        entity.setAvgspeed(cursor.isNull(offset + 32) ? null : cursor.getFloat(offset + 32));
        entity.setDistance(cursor.isNull(offset + 33) ? null : cursor.getFloat(offset + 33));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Sport entity, long rowId) {
        // For an INTEGER PRIMARY KEY column such as _id, the rowid SQLite returns from the insert
        // is the key itself. Setting it here makes later updates and deletes of this instance
        // target the new row.
        entity.setId(rowId);
        // The same value is returned so the base class can use it as the entity's key.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, at the same offset + 0 position readEntity uses for id. A
        // NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

}
