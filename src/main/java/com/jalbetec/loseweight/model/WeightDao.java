/*
 * Maps Weight entities to and from rows of the SQLite table WEIGHT through greenDAO's AbstractDao.
 * One column list runs through the class in a fixed order: the Properties ordinals, the CREATE
 * TABLE column order, the statement slots in bindValues (ordinal plus one, since SQLite slots are
 * 1-based) and the cursor positions in both readEntity methods (offset plus ordinal). The base
 * class calls bindValues for inserts and updates, readEntity and readKey when loading rows, and
 * updateKeyAfterInsert once SQLite returns the new row id. Adding or moving a column means
 * changing all four places together.
 */
package com.jalbetec.loseweight.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "WEIGHT".
*/
public class WeightDao extends AbstractDao<Weight, Long> {

    /**
     * Table name kept as a constant; the SQL in createTable and dropTable spells the same name
     * literally, so both must change together if the table is renamed.
     */
    public static final String TABLENAME = "WEIGHT";

    /**
     * Properties of entity Weight.
    */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, property name, primary-key flag and column name;
         * the ordinal is the column's position used as cursor offset and, plus one, as bind slot.
         * Only Id is flagged as primary key, and it maps to the column _id.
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
        /**
         * From DayOfWeekStr to Mainid (ordinals 11 to 21) the columns are TEXT, read with
         * getString and bound with bindString.
         */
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
        /**
         * Float properties map to REAL columns: bindValues widens them to double and readEntity
         * reads them back with getFloat, so a float written here comes back unchanged.
         */
        public final static Property Weight = new Property(22, Float.class, "weight", false, "WEIGHT");
        public final static Property Height = new Property(23, Integer.class, "height", false, "HEIGHT");
        public final static Property Age = new Property(24, Integer.class, "age", false, "AGE");
        public final static Property Gender = new Property(25, Integer.class, "gender", false, "GENDER");
        public final static Property Bmi = new Property(26, Float.class, "bmi", false, "BMI");
        public final static Property Score = new Property(27, Integer.class, "score", false, "SCORE");
        public final static Property Fat = new Property(28, Float.class, "fat", false, "FAT");
        public final static Property SubFat = new Property(29, Float.class, "subFat", false, "SUB_FAT");
        public final static Property VisFat = new Property(30, Float.class, "visFat", false, "VIS_FAT");
        public final static Property Water = new Property(31, Float.class, "water", false, "WATER");
        public final static Property Bmr = new Property(32, Integer.class, "bmr", false, "BMR");
        public final static Property BodyAge = new Property(33, Integer.class, "bodyAge", false, "BODY_AGE");
        public final static Property Muscle = new Property(34, Float.class, "muscle", false, "MUSCLE");
        public final static Property Protein = new Property(35, Float.class, "protein", false, "PROTEIN");
        public final static Property Bone = new Property(36, Float.class, "bone", false, "BONE");
        /**
         * Resistance at ordinal 37 is the last of 38 columns, so bindValues uses slots 1 to 38 and
         * readEntity reads positions offset to offset plus 37.
         */
        public final static Property Resistance = new Property(37, Float.class, "resistance", false, "RESISTANCE");
    }

    /**
     * Constructor without a session; the two-argument form below also passes a DaoSession to the
     * base class.
     */
    public WeightDao(de.greenrobot.dao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * Hands both the config and the session to AbstractDao.
     */
    public WeightDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'WEIGHT' (...),
        // so running it on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in ordinal order; _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an
        // insert that leaves it NULL gets a new id larger than any used before, and every other
        // column is nullable with no default.
        db.execSQL("CREATE TABLE " + constraint + "'WEIGHT' (" + //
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
                "'WEIGHT' REAL," + // 22: weight
                "'HEIGHT' INTEGER," + // 23: height
                "'AGE' INTEGER," + // 24: age
                "'GENDER' INTEGER," + // 25: gender
                "'BMI' REAL," + // 26: bmi
                "'SCORE' INTEGER," + // 27: score
                "'FAT' REAL," + // 28: fat
                "'SUB_FAT' REAL," + // 29: subFat
                "'VIS_FAT' REAL," + // 30: visFat
                "'WATER' REAL," + // 31: water
                "'BMR' INTEGER," + // 32: bmr
                "'BODY_AGE' INTEGER," + // 33: bodyAge
                "'MUSCLE' REAL," + // 34: muscle
                "'PROTEIN' REAL," + // 35: protein
                "'BONE' REAL," + // 36: bone
                "'RESISTANCE' REAL);"); // 37: resistance
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists true yields DROP TABLE IF EXISTS 'WEIGHT', which succeeds when the table is
        // absent; with false SQLite raises an error in that case. Every stored row is lost either
        // way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'WEIGHT'";
        db.execSQL(sql);
    }

    /**
     * Fills the insert or update statement prepared by the base class from the entity's fields.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Weight entity) {
        // The statement is reused across entities, so old bindings are cleared first; every slot
        // skipped below then holds NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves slot 1 NULL, which lets the AUTOINCREMENT column choose the id on
        // insert; a set id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Each nullable field follows the same pattern: the slot is the property ordinal plus one,
        // and a null value is simply not bound. Integer values are widened to long for bindLong.
        Integer year = entity.getYear();
        if (year != null) {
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
 
        // State is bound without a null check, unlike its neighbours, so slot 11 always receives
        // the getter's value.
        stmt.bindLong(11, entity.getState());
 
        // String fields from slot 12 to slot 22 use bindString and are stored as TEXT.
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
 
        // Float fields go through bindDouble; weight has ordinal 22 and therefore slot 23. For
        // example a weight of 70.5f is bound as 70.5 and later read back by getFloat as 70.5f.
        Float weight = entity.getWeight();
        if (weight != null) {
            stmt.bindDouble(23, weight);
        }
 
        // Height, age, gender, score, bmr and bodyAge are Integer fields bound as long, like the
        // date fields before state.
        Integer height = entity.getHeight();
        if (height != null) {
            stmt.bindLong(24, height);
        }
 
        Integer age = entity.getAge();
        if (age != null) {
            stmt.bindLong(25, age);
        }
 
        Integer gender = entity.getGender();
        if (gender != null) {
            stmt.bindLong(26, gender);
        }
 
        Float bmi = entity.getBmi();
        if (bmi != null) {
            stmt.bindDouble(27, bmi);
        }
 
        Integer score = entity.getScore();
        if (score != null) {
            stmt.bindLong(28, score);
        }
 
        Float fat = entity.getFat();
        if (fat != null) {
            stmt.bindDouble(29, fat);
        }
 
        Float subFat = entity.getSubFat();
        if (subFat != null) {
            stmt.bindDouble(30, subFat);
        }
 
        Float visFat = entity.getVisFat();
        if (visFat != null) {
            stmt.bindDouble(31, visFat);
        }
 
        Float water = entity.getWater();
        if (water != null) {
            stmt.bindDouble(32, water);
        }
 
        Integer bmr = entity.getBmr();
        if (bmr != null) {
            stmt.bindLong(33, bmr);
        }
 
        Integer bodyAge = entity.getBodyAge();
        if (bodyAge != null) {
            stmt.bindLong(34, bodyAge);
        }
 
        Float muscle = entity.getMuscle();
        if (muscle != null) {
            stmt.bindDouble(35, muscle);
        }
 
        Float protein = entity.getProtein();
        if (protein != null) {
            stmt.bindDouble(36, protein);
        }
 
        Float bone = entity.getBone();
        if (bone != null) {
            stmt.bindDouble(37, bone);
        }
 
        // Slot 38 matches ordinal 37 and the final column of the CREATE TABLE list.
        Float resistance = entity.getResistance();
        if (resistance != null) {
            stmt.bindDouble(38, resistance);
        }
    }

    @Override
    public Long getKey(Weight entity) {
        // Returns null for a null entity and also for an entity not yet inserted, whose id is
        // still null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run updates on stored Weight rows, binding values
        // through bindValues.
        return true;
    }
    
    @Override
    public Weight readEntity(Cursor cursor, int offset) {
        // Builds a new Weight from the row's columns starting at offset; each column is tested
        // with isNull first so SQL NULL becomes a null field rather than the getter's numeric
        // default. For example with offset 0 the bmi value comes from column 26; with offset 5 it
        // comes from column 31.
        Weight entity = new Weight( //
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
            cursor.isNull(offset + 22) ? null : cursor.getFloat(offset + 22), // weight
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // height
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // age
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // gender
            cursor.isNull(offset + 26) ? null : cursor.getFloat(offset + 26), // bmi
            cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // score
            cursor.isNull(offset + 28) ? null : cursor.getFloat(offset + 28), // fat
            cursor.isNull(offset + 29) ? null : cursor.getFloat(offset + 29), // subFat
            cursor.isNull(offset + 30) ? null : cursor.getFloat(offset + 30), // visFat
            cursor.isNull(offset + 31) ? null : cursor.getFloat(offset + 31), // water
            cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32), // bmr
            cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33), // bodyAge
            cursor.isNull(offset + 34) ? null : cursor.getFloat(offset + 34), // muscle
            cursor.isNull(offset + 35) ? null : cursor.getFloat(offset + 35), // protein
            cursor.isNull(offset + 36) ? null : cursor.getFloat(offset + 36), // bone
            cursor.isNull(offset + 37) ? null : cursor.getFloat(offset + 37) // resistance
        );
        // The arguments above follow the ordinal order exactly, so they must keep matching the
        // parameter order of the Weight constructor.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Weight entity, int offset) {
        // Overwrites every field of an existing entity from the row, setting a field to null where
        // its column is NULL, so nothing from the entity's earlier values survives.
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
        entity.setWeight(cursor.isNull(offset + 22) ? null : cursor.getFloat(offset + 22));
        entity.setHeight(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setAge(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setGender(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setBmi(cursor.isNull(offset + 26) ? null : cursor.getFloat(offset + 26));
        entity.setScore(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setFat(cursor.isNull(offset + 28) ? null : cursor.getFloat(offset + 28));
        entity.setSubFat(cursor.isNull(offset + 29) ? null : cursor.getFloat(offset + 29));
        entity.setVisFat(cursor.isNull(offset + 30) ? null : cursor.getFloat(offset + 30));
        entity.setWater(cursor.isNull(offset + 31) ? null : cursor.getFloat(offset + 31));
        entity.setBmr(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        entity.setBodyAge(cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33));
        entity.setMuscle(cursor.isNull(offset + 34) ? null : cursor.getFloat(offset + 34));
        entity.setProtein(cursor.isNull(offset + 35) ? null : cursor.getFloat(offset + 35));
        entity.setBone(cursor.isNull(offset + 36) ? null : cursor.getFloat(offset + 36));
        // Resistance at offset plus 37 is the last column read; the cursor row must supply all 38
        // columns from offset on.
        entity.setResistance(cursor.isNull(offset + 37) ? null : cursor.getFloat(offset + 37));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Weight entity, long rowId) {
        // Called after an insert with the row id SQLite assigned; storing it in the entity lets
        // later updates and deletes find the row. For example an entity inserted with a null id
        // that receives row id 12 then returns 12 from getId and getKey.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, giving null when _id is NULL, without building an
        // entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

}
