/*
 * Maps User objects to rows of a 27-column SQLite table through greenDAO's AbstractDao.
 * AbstractDao calls bindValues when it writes, readKey and readEntity when it loads, and
 * updateKeyAfterInsert after an insert. Four lists must stay in the same order: the Properties
 * ordinals 0 to 26, the CREATE TABLE columns, the bind indexes 1 to 27 and the cursor offsets 0 to
 * 26. Adding or moving a field means changing all four together, and createTable never alters a
 * table that already exists.
 */
package com.jalbetec.loseweight.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;


import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table USER, in the form greenDAO generates.
 */
public class UserDao extends AbstractDao<User, Long> {

    /**
     * The SQL statements below spell the name out again instead of reading this constant, so a
     * rename must change both.
     */
    public static final String TABLENAME = "USER";

    /**
     * Describes each column for queries by ordinal, Java type, field name, key flag and column
     * name; for example, Properties.Memberid.eq(x) builds a condition on MEMBERID.
     */
    public static class Properties {
        /**
         * Only Id is marked as the primary key, and it maps to _id, not ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property Userid = new Property(2, String.class, "userid", false, "USERID");
        public final static Property Pwd = new Property(3, String.class, "pwd", false, "PWD");
        public final static Property Relationship = new Property(4, String.class, "relationship", false, "RELATIONSHIP");
        public final static Property Token = new Property(5, String.class, "token", false, "TOKEN");
        public final static Property Nickname = new Property(6, String.class, "nickname", false, "NICKNAME");
        public final static Property Head_url = new Property(7, String.class, "head_url", false, "HEAD_URL");
        public final static Property Bg_url = new Property(8, String.class, "bg_url", false, "BG_URL");
        public final static Property City = new Property(9, String.class, "city", false, "CITY");
        public final static Property Birthday = new Property(10, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Profession = new Property(11, String.class, "profession", false, "PROFESSION");
        public final static Property Register_time = new Property(12, String.class, "register_time", false, "REGISTER_TIME");
        public final static Property Memberid = new Property(13, String.class, "memberid", false, "MEMBERID");
        public final static Property Region = new Property(14, String.class, "region", false, "REGION");
        public final static Property User_state = new Property(15, Integer.class, "user_state", false, "USER_STATE");
        public final static Property Status = new Property(16, Integer.class, "status", false, "STATUS");
        /**
         * Field mainId becomes MAIN_ID because camel case is split with an underscore, while
         * userid and memberid stay one word.
         */
        public final static Property MainId = new Property(17, String.class, "mainId", false, "MAIN_ID");
        public final static Property Height = new Property(18, Integer.class, "height", false, "HEIGHT");
        public final static Property Age = new Property(19, Integer.class, "age", false, "AGE");
        public final static Property Gender = new Property(20, Integer.class, "gender", false, "GENDER");
        public final static Property Type = new Property(21, Integer.class, "type", false, "TYPE");
        public final static Property Unit = new Property(22, Integer.class, "unit", false, "UNIT");
        /**
         * The four Float properties are stored as REAL, written with bindDouble and read back with
         * getFloat.
         */
        public final static Property Goal_weight = new Property(23, Float.class, "goal_weight", false, "GOAL_WEIGHT");
        public final static Property Weight = new Property(24, Float.class, "weight", false, "WEIGHT");
        public final static Property InitWeight = new Property(25, Float.class, "initWeight", false, "INIT_WEIGHT");
        public final static Property GoalFat = new Property(26, Float.class, "goalFat", false, "GOAL_FAT");
    }

    public UserDao(DaoConfig config) {
        super(config);
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Builds one column per property in ordinal order: Integer fields become INTEGER, strings
     * become TEXT and floats become REAL. With ifNotExists true an existing table is left as it
     * is, so a table made from an older column list is not updated.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'USER' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," +
                "'ACCOUNT' TEXT," +
                "'USERID' TEXT," +
                "'PWD' TEXT," +
                "'RELATIONSHIP' TEXT," +
                "'TOKEN' TEXT," +
                "'NICKNAME' TEXT," +
                "'HEAD_URL' TEXT," +
                "'BG_URL' TEXT," +
                "'CITY' TEXT," +
                "'BIRTHDAY' TEXT," +
                "'PROFESSION' TEXT," +
                "'REGISTER_TIME' TEXT," +
                "'MEMBERID' TEXT," +
                "'REGION' TEXT," +
                "'USER_STATE' INTEGER," +
                "'STATUS' INTEGER," +
                "'MAIN_ID' TEXT," +
                "'HEIGHT' INTEGER," +
                "'AGE' INTEGER," +
                "'GENDER' INTEGER," +
                "'TYPE' INTEGER," +
                "'UNIT' INTEGER," +
                "'GOAL_WEIGHT' REAL," +
                "'WEIGHT' REAL," +
                "'INIT_WEIGHT' REAL," +
                "'GOAL_FAT' REAL);");
    }

    /**
     * Drops the table and all its rows; with ifExists false, a missing table makes execSQL throw.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // Clears all 27 slots first because the statement is reused between entities; without
        // this, a field that is now null would keep the value bound for the previous User.
        stmt.clearBindings();
        // A null id leaves slot 1 unbound, so the insert stores NULL and AUTOINCREMENT assigns the
        // next row id; a set id writes that row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Each field binds at its ordinal plus one, for example account (ordinal 1) to slot 2 and
        // goalFat (ordinal 26) to slot 27. Null fields are skipped and stored as NULL.
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(3, userid);
        }
        String pwd = entity.getPwd();
        if (pwd != null) {
            stmt.bindString(4, pwd);
        }
        String relationship = entity.getRelationship();
        if (relationship != null) {
            stmt.bindString(5, relationship);
        }
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(6, token);
        }
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(7, nickname);
        }
        String head_url = entity.getHead_url();
        if (head_url != null) {
            stmt.bindString(8, head_url);
        }
        String bg_url = entity.getBg_url();
        if (bg_url != null) {
            stmt.bindString(9, bg_url);
        }
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(10, city);
        }
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(11, birthday);
        }
        String profession = entity.getProfession();
        if (profession != null) {
            stmt.bindString(12, profession);
        }
        String register_time = entity.getRegister_time();
        if (register_time != null) {
            stmt.bindString(13, register_time);
        }
        String memberid = entity.getMemberid();
        if (memberid != null) {
            stmt.bindString(14, memberid);
        }
        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(15, region);
        }
        // Integer values are unboxed and widened to long for bindLong.
        Integer user_state = entity.getUser_state();
        if (user_state != null) {
            stmt.bindLong(16, user_state);
        }
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(17, status);
        }
        String mainId = entity.getMainId();
        if (mainId != null) {
            stmt.bindString(18, mainId);
        }
        Integer height = entity.getHeight();
        if (height != null) {
            stmt.bindLong(19, height);
        }
        Integer age = entity.getAge();
        if (age != null) {
            stmt.bindLong(20, age);
        }
        Integer gender = entity.getGender();
        if (gender != null) {
            stmt.bindLong(21, gender);
        }
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(22, type);
        }
        Integer unit = entity.getUnit();
        if (unit != null) {
            stmt.bindLong(23, unit);
        }
        // Float values are widened to double for bindDouble, and readEntity narrows them back with
        // getFloat. A value such as 62.3f survives the round trip unchanged, because float to
        // double to float is exact.
        Float goal_weight = entity.getGoal_weight();
        if (goal_weight != null) {
            stmt.bindDouble(24, goal_weight);
        }
        Float weight = entity.getWeight();
        if (weight != null) {
            stmt.bindDouble(25, weight);
        }
        Float initWeight = entity.getInitWeight();
        if (initWeight != null) {
            stmt.bindDouble(26, initWeight);
        }
        Float goalFat = entity.getGoalFat();
        if (goalFat != null) {
            stmt.bindDouble(27, goalFat);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset; a NULL there gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Fills a new User through the three-argument readEntity, so both loading paths share one
        // column mapping.
        User entity = new User();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // offset is where this entity's columns begin in the cursor row. With offset 0, id comes
        // from column 0 and goalFat from column 26; with offset 27, they come from columns 27 and
        // 53.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Each column is checked with isNull first, because getString, getInt and getFloat have no
        // way to report a missing value as null.
        entity.setAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPwd(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRelationship(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setToken(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNickname(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHead_url(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBg_url(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCity(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBirthday(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setProfession(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRegister_time(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMemberid(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRegion(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // Integer columns are read with getInt and boxed, so a NULL USER_STATE stays null instead
        // of becoming 0.
        entity.setUser_state(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setStatus(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setMainId(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setHeight(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setAge(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setGender(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setType(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setUnit(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setGoal_weight(cursor.isNull(offset + 23) ? null : cursor.getFloat(offset + 23));
        entity.setWeight(cursor.isNull(offset + 24) ? null : cursor.getFloat(offset + 24));
        entity.setInitWeight(cursor.isNull(offset + 25) ? null : cursor.getFloat(offset + 25));
        entity.setGoalFat(cursor.isNull(offset + 26) ? null : cursor.getFloat(offset + 26));
    }

    @Override
    protected Long updateKeyAfterInsert(User entity, long rowId) {
        // Writes the new row id into the entity so it carries its key after an insert; for
        // example, the first insert into an empty table gives rowId 1 and id 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        // A null entity gives null instead of throwing, and an entity that was never inserted also
        // gives null because its id is unset.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao set the key on the entity after an insert.
        return true;
    }


}
