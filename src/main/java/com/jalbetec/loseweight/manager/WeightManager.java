/*
 * Stores, queries and syncs body-weight readings for the signed-in user and family members through
 * a greenDAO WEIGHT table, and converts weights between display units. Readings enter through
 * insert or insertAll, where fillWeight turns ctime into milliseconds, derives year, month, week
 * and day columns, copies profile fields from the user and marks each row as to upload or
 * uploaded. Chart and statistics methods then query those derived columns, mostly with raw SQL
 * read back from the cursor by column position, so each SELECT list must match the reader it
 * feeds. Upload methods take rows still marked to upload and send them as one JSON array, and
 * download methods send a last-known time in seconds. The single instance comes from the(), which
 * also sets the shared daoManager that every database method goes through.
 */
package com.jalbetec.loseweight.manager;

import android.content.Context;
import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.loopj.android.http.RequestParams;
import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.db.DaoManager;
import com.jalbetec.loseweight.model.Bmi;
import com.jalbetec.loseweight.model.PerMonthWeight;
import com.jalbetec.loseweight.model.Record;
import com.jalbetec.loseweight.model.User;
import com.jalbetec.loseweight.model.Weight;
import com.jalbetec.loseweight.model.WeightDao;
import com.jalbetec.loseweight.model.WeightRank;
import com.jalbetec.loseweight.util.ApiConstants;
import com.jalbetec.loseweight.util.BodyCalculator;
import com.jalbetec.loseweight.util.CommonUtils;
import com.selrelio.android.device.ObjectUtils;
import com.selrelio.android.device.SettingManager;
import com.selrelio.android.http.RequestManager;

import de.greenrobot.dao.AbstractDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 体重数据Manager
 */
public class WeightManager extends BaseManager {
    /**
     * Created lazily in the() and then reused, so all callers share one manager.
     */
    private static WeightManager instance;
    /**
     * Assigned only in the() together with instance; every query reaches the WEIGHT table through
     * it, so methods must be called on the instance that the() returns.
     */
    private static DaoManager daoManager;

    /**
     * Collects column 0 of every row as an int, in cursor order. Returns null rather than an empty
     * list when the cursor is null or has no rows, so callers must check for null.
     */
    private List<Integer> readIntList(Cursor cursor) {
        List<Integer> list = null;
        if (cursor != null && cursor.moveToFirst()) {
            list = new ArrayList<>();
            do {
                int index = cursor.getInt(0);
                list.add(index);
            } while (cursor.moveToNext());
        }
        return list;
    }

    /**
     * Runs the SQL on the session's database with args bound to the '?' marks, then maps rows
     * through readWeightList, so the SELECT must list its eleven columns in exactly that reader's
     * order.
     */
    private List<Weight> queryWeights(String sql, String... args) {
        Cursor cursor = daoManager.getDao().getSession().getDatabase().rawQuery(sql, args);
        return readWeightList(cursor);
    }

    /**
     * 填充体重数据
     *
     * @param weight
     * @param user
     */
    private void fillWeight(Weight weight, User user) {
        // Nothing is filled unless both the weight and the user are present; the record then goes
        // to the database unchanged.
        if (weight != null && user != null) {
            weight.setMemberid(user.getMemberid());
            // The derived fields are set one after another; if any step throws, for example on a
            // ctime that is not a number, filling stops there, the earlier fields keep their new
            // values and no error reaches the caller.
            try {
                String ctime = weight.getCtime();
                long time = Long.parseLong(ctime);
                // A ctime of up to 10 digits is taken as seconds and scaled to milliseconds; a
                // 10-digit seconds value times 1000 becomes a 13-digit value. It is written back
                // as text, so stored ctimes share one scale for the MIN/MAX and equality queries
                // below.
                if (ctime.length() <= 10) {
                    time *= 1000;
                }
                weight.setCtime(time + "");
                Date date = new Date(time);
                // Each calendar field is formatted from the same Date in the default time zone and
                // locale; getOneDayWeight derives its lookup year and day of year the same way, so
                // the two must stay in step.
                int year = Integer.parseInt(new SimpleDateFormat("y").format(date));
                weight.setYear(year);
                int month = Integer.parseInt(new SimpleDateFormat("M").format(date));
                weight.setMonth(month);
                weight.setHourOfDay(Integer.parseInt(new SimpleDateFormat("H").format(date)));
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // getWeekOfYear keeps December dates that Calendar counts as week 1 of the next
                // year out of week 1, so a week query by year and week number does not mix them
                // with January.
                weight.setWeekOfYear(getWeekOfYear(calendar));
                weight.setWeekOfMonth(Integer.parseInt(new SimpleDateFormat("W").format(date)));
                weight.setDayOfMonth(Integer.parseInt(new SimpleDateFormat("d").format(date)));
                weight.setDayOfYear(Integer.parseInt(new SimpleDateFormat("D").format(date)));
                weight.setDayOfWeekStr(new SimpleDateFormat("EEEE").format(date));
                weight.setDayOfWeek(calendar.get(Calendar.DAY_OF_WEEK));
                // The month is zero-padded, so month 3 gives year + "-03"; this keeps the
                // yearMonth text sorting in time order, which the ORDER BY in getPerMonthCounts
                // depends on.
                weight.setYearMonth(year + "-" + (month < 10 ? "0" + month : month));
                // The zero-padded day text is the Date column; get7DaysWeights groups and sorts by
                // it and getPerMonthCounts counts distinct values of it, so one calendar day must
                // always give the same string.
                weight.setDate(new SimpleDateFormat("yyyy年MM月dd日").format(date));
                weight.setTime(new SimpleDateFormat("HH:mm:ss").format(date));
                // Zero means the record carries no value of its own, so the user's profile age and
                // height are used; gender always comes from the user.
                if (weight.getAge() == 0) {
                    weight.setAge(user.getAge());
                }
                if (weight.getHeight() == 0) {
                    weight.setHeight(user.getHeight());
                }
                weight.setGender(user.getGender());
                //如果户没有bmi 设置bmi 否则 不用计算
                if (ObjectUtils.isEmpty(weight.getBmi()) || weight.getBmi() < 0.1F) {
                    weight.setBmi(BodyCalculator.getUserBmi(weight.getHeight(), weight.getWeight()));
                    weight.setState(Record.STATE_TO_UPLOAD);
                } else {
                    weight.setState(Record.STATE_UPLOADED);
                }
                // The score is recomputed from the bmi only when a fat value is present; with fat
                // at zero the record keeps whatever score it arrived with.
                if (0 != weight.getFat()) {
                    weight.setScore(BodyCalculator.getBodyScore(weight.getBmi()));
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * Maps rows by position: column 0 goes to xIndex, then year, month, day of month, yearMonth,
     * weight, ctime, fat, water, bmi and score in columns 1 to 10; any later column, such as the
     * MIN or MAX used for row choice, is ignored. Each caller puts a different field in column 0
     * (day of month, hour, day of week or month) as the chart position. Returns null when there
     * are no rows.
     */
    private List<Weight> readWeightList(Cursor cursor) {
        List<Weight> weights = null;
        if (cursor != null && cursor.moveToFirst()) {
            weights = new ArrayList<>();
            do {
                Weight weight = new Weight();
                weight.setxIndex(cursor.getInt(0));
                weight.setYear(cursor.getInt(1));
                weight.setMonth(cursor.getInt(2));
                weight.setDayOfMonth(cursor.getInt(3));
                weight.setYearMonth(cursor.getString(4));
                weight.setWeight(cursor.getFloat(5));
                weight.setCtime(cursor.getString(6));
                weight.setFat(cursor.getFloat(7));
                weight.setWater(cursor.getFloat(8));
                weight.setBmi(cursor.getFloat(9));
                weight.setScore(cursor.getInt(10));
                weights.add(weight);
            } while (cursor.moveToNext());
        }
        return weights;
    }

    /**
     * Reads one row of the *AverageWeight queries: average weight, fat, water and score, then
     * gender and age in columns 4 and 5.
     */
    private Weight readAverageWeight(Cursor cursor) {
        Weight weight = null;
        if (cursor != null && cursor.moveToFirst()) {
            weight = new Weight();
            weight.setWeight(cursor.getFloat(0));
            weight.setFat(cursor.getFloat(1));
            weight.setWater(cursor.getFloat(2));
            weight.setScore(cursor.getInt(3));
            weight.setGender(cursor.getInt(4));
            weight.setAge(cursor.getInt(5));
        }
        return weight;
    }

    /**
     * Reads one row of the *AverageOnlyWeight queries: average weight, then height read as an int,
     * gender and age.
     */
    private Weight readAverageOnlyWeight(Cursor cursor) {
        Weight weight = null;
        if (cursor != null && cursor.moveToFirst()) {
            weight = new Weight();
            weight.setWeight(cursor.getFloat(0));
            weight.setHeight(cursor.getInt(1));
            weight.setGender(cursor.getInt(2));
            weight.setAge(cursor.getInt(3));
        }
        return weight;
    }

    /**
     * Reads the six leading columns of the getPerMonthFourWeights queries; the MIN or MAX in
     * column 6 only picks the row and is not read. Returns null when the cursor is null or empty.
     */
    private List<Weight> readPerMonthWeights(Cursor cursor) {
        List<Weight> weights = null;
        if (cursor != null && cursor.moveToFirst()) {
            do {
                if (weights == null) {
                    weights = new ArrayList<>();
                }
                Weight weight = new Weight();
                weight.setYear(cursor.getInt(0));
                weight.setMonth(cursor.getInt(1));
                weight.setDayOfMonth(cursor.getInt(2));
                weight.setYearMonth(cursor.getString(3));
                weight.setWeight(cursor.getFloat(4));
                weight.setCtime(cursor.getString(5));
                weights.add(weight);
            } while (cursor.moveToNext());
        }
        return weights;
    }

    /**
     * The first call creates the instance and fetches the DaoManager; later calls return the same
     * object.
     */
    public static WeightManager the() {
        if (instance == null) {
            instance = new WeightManager();
            daoManager = DaoManager.the();
        }
        return instance;
    }

    /**
     * 从联网下载指定家庭用户的体重
     *
     * @param requestManager
     * @param memberId       家庭成员ID
     * @param ctime          从指定日期开始 或 最近一次数据时间
     */
    public void downloadFamilyMemberWeight(RequestManager requestManager, String memberId, String ctime) {
        // Asks for up to 10 records of the given family member from the family sync endpoint,
        // authenticated with the current user's token.
        RequestParams parameters = getDownloadWeightRp(MApp.getMe().getToken(), memberId, ctime, 10);
        postApiRequest(requestManager, ApiConstants.syncFamilyHealthInfo, parameters);
    }

    /**
     * 从联网下载主用户体重
     *
     * @param requestManager
     * @param ctime          从指定日期开始 或 最近一次数据时间
     */
    public void downloadWeight(RequestManager requestManager, String ctime) {
        // An empty member id makes getDownloadWeightRp leave memberid out, so this request
        // concerns the main user on the weight sync endpoint.
        RequestParams parameters = getDownloadWeightRp(MApp.getMe().getToken(), "", ctime, 10);
        postApiRequest(requestManager, ApiConstants.syncWeight, parameters);
    }

    /**
     * 千克转换为英石, 只返回整英石数
     *
     * @param context
     * @param kg
     * @return
     */
    public String formatKg2Stlb(Context context, float kg) {
        // Converts kilograms to pounds, then whole stones by integer truncation. For 70 kg: 70 /
        // 0.4535924 ≈ 154.32 lb, 154.32 / 14 ≈ 11.02, so the result is "11".
        float lb = (float) (kg / 0.4535924);
        int st = (int) (lb / 14.0F);
        int ls = (int) (lb - st * 14);
        return st + "";
    }

    /**
     * 称量时数据转换
     *
     * @param unitType 当前选择的单位 1:kg, 2:lb,4:nl,8:st
     * @param quotiety 称量的数值
     * @return
     */
    public float formatScaleWeight(int unitType, float quotiety) {
        // Turns a raw scale reading into the selected unit. Unit 1 and any unknown unit fall into
        // the last branch, which gives kilograms; unit 8 turns that kilogram value into stones. For
        // example, a reading of 1395 in kg gives (279 + 1) / 20 = 14.0.
        float weight;
        if (unitType == 4) {
            // For example, a reading of 3500 gives 3500 * 2 / 100 = 70.
            weight = quotiety * 2 / 100;
        } else if (unitType == 2) {
            // For example, a reading of 500 gives (11023 * 500 / 50000 + 1) / 10 = (110.23 + 1) /
            // 10 ≈ 11.12.
            weight = (11023 * quotiety / 50000 + 1) / 10;
        } else if (unitType == 8) {
            // The reading is first worked out as kilograms with the same formula as the last
            // branch, then formatWeight scales it to stones.
            weight = formatWeight(unitType, (quotiety / 5 + 1) / 20);
        } else {
            weight = (quotiety / 5 + 1) / 20;
        }
        return weight;
    }

    /**
     * Turns a scale reading into the selected unit and back into kilograms. Unit 8 with 1395: 14.0
     * kg, times 0.157473 ≈ 2.2046 st, times 6.350293 ≈ 14.0 kg again; unit 4 with 3500: 70, halved
     * to 35.
     */
    public float formatScaleWeightKg(int unitType, float quotiety) {
        return formatWeightKg(unitType, formatScaleWeight(unitType, quotiety));
    }

    /**
     * Converts kilograms into the given unit and is the inverse of formatWeightKg; unit 1 and
     * unknown units return the value unchanged. For 70 kg: unit 4 gives 140, unit 2 about 154.32,
     * unit 8 about 11.02.
     */
    public float formatWeight(int unitType, float quotiety) {
        float weight;
        if (unitType == 4) {
            weight = quotiety * 2;
        } else if (unitType == 2) {
            weight = (float) (quotiety / 0.4535924);
        } else if (unitType == 8) {
            weight = quotiety * 0.157473F;
        } else {
            weight = quotiety;
        }
        return weight;
    }

    /**
     * Converts a value in the given unit back into kilograms, inverting formatWeight; 140 with
     * unit 4 gives 70, and 154.32 with unit 2 gives about 70.0.
     */
    public float formatWeightKg(int unitType, float quotiety) {
        float weight;
        if (unitType == 4) {
            weight = quotiety / 2;
        } else if (unitType == 2) {
            weight = quotiety * 0.4535924F;
        } else if (unitType == 8) {
            weight = quotiety * 6.350293F;
        } else {
            weight = quotiety;
        }
        return weight;
    }

    /**
     * 保留一位小数,不足0+,5+<br>
     *
     * @param weight
     * @return
     */
    public float get05Value(float weight) {
        // Cuts the value to its first decimal and sets the second decimal to 5 when that digit is
        // 5 or more, otherwise to 0; it never rounds up to the next tenth. 62.37 gives 62.35,
        // 62.39 gives 62.35 and 62.34 gives 62.30.
        String head = "";
        // Appending "00" makes sure two digits follow the point even for whole values: 62.0 gives
        // "62.000".
        String text = weight + "00";
        int index = text.lastIndexOf(".");
        // Keeps everything up to and including the first decimal, "62.3" for "62.3700".
        head = text.substring(0, index + 2);
        // The second decimal alone decides the appended digit; later digits are dropped.
        int number = Integer.parseInt("" + text.charAt(index + 2));
        if (number >= 5) {
            head += "5";
        } else {
            head += "0";
        }
        return Float.parseFloat(head);
    }

    /**
     * 获取最新7天体重
     *
     * @param memberId
     * @return
     */
    public List<Weight> get7DaysWeights(String memberId) {
        // With MAX(ctime) and GROUP BY Date, SQLite fills the plain columns of each group from its
        // latest row, so each day yields its last reading. Ordering by the Date text descending
        // and limiting to 7 gives up to seven most recent days that have data, newest first.
        // DayOfMonth is listed first so it becomes xIndex in readWeightList.
        String sql = "SELECT " + WeightDao.Properties.DayOfMonth.columnName + "," +
                WeightDao.Properties.Year.columnName + "," +
                WeightDao.Properties.Month.columnName + "," +
                WeightDao.Properties.DayOfMonth.columnName + "," +
                WeightDao.Properties.YearMonth.columnName + "," +
                WeightDao.Properties.Weight.columnName + "," +
                WeightDao.Properties.Ctime.columnName + "," +
                WeightDao.Properties.Fat.columnName + "," +
                WeightDao.Properties.Water.columnName + "," +
                WeightDao.Properties.Bmi.columnName + "," +
                WeightDao.Properties.Score.columnName + ", " +
                "MAX(" + WeightDao.Properties.Ctime.columnName + ")" +
                " FROM WEIGHT WHERE " +
                WeightDao.Properties.Memberid.columnName + " = ? GROUP BY " +
                WeightDao.Properties.Date.columnName + " ORDER BY " + WeightDao.Properties.Date.columnName + " DESC LIMIT 7";
        return queryWeights(sql, String.valueOf(memberId));
    }

    /**
     * 根据BMI值和国家获取不同的状态值
     *
     * @param context
     * @param bmi
     * @return
     */
    public String getBmiStateByCountry(Context context, float bmi) {
        // The country code comes from the stored "country" setting, defaulting to 0 when none is
        // saved, and chooses which BMI state table BodyCalculator applies.
        int country = SettingManager.getInstance(context).getSetting("country", 0);
        return BodyCalculator.getBmiState(context, country, bmi);
    }

    /**
     * Stones (unit 8) are computed as kilograms to pounds divided by 14 and keep their fraction,
     * so 70 kg gives about 11.02; this path skips formatWeight and keepTwoDecimalNoRound. Every
     * other unit goes through formatWeight and then CommonUtils.keepTwoDecimalNoRound.
     */
    public float getChangeValue(float lastWeight, int unitType) {
        float changedWeight;
        if (unitType == 8) {
            changedWeight = (float) (lastWeight / 0.4535924);
            changedWeight /= 14;
        } else {
            changedWeight = CommonUtils.keepTwoDecimalNoRound(the().formatWeight(unitType, lastWeight));
        }
        return changedWeight;
    }

    /**
     * The DAO held by daoManager; the query builders below use the same DAO through this method or
     * through daoManager directly.
     */
    @Override
    public AbstractDao getDao() {
        return daoManager.getDao();
    }

    /**
     * 获取指定一天的平均体重
     *
     * @param year
     * @param month
     * @param day
     * @return
     */
    public Weight getDayAverageOnlyWeight(int year, int month, int day, String memberId) {
        // AVG without GROUP BY returns one row even when nothing matches, so readAverageOnlyWeight
        // returns a Weight rather than null, built from NULL columns. Height, gender and age are
        // plain columns beside an aggregate, so SQLite takes them from one of the matching rows.
        // Year, month and day are written into the SQL as numbers; only the member id is bound.
        String sql = "SELECT  AVG(" + WeightDao.Properties.Weight.columnName + ")," +
                WeightDao.Properties.Height.columnName + "," +
                WeightDao.Properties.Gender.columnName + "," +
                WeightDao.Properties.Age.columnName + " FROM WEIGHT WHERE " +
                WeightDao.Properties.Year.columnName + " = " + year + " AND " + WeightDao.Properties.Month.columnName + " = " + month + " AND " +
                WeightDao.Properties.DayOfMonth.columnName + " = " + day + " AND " + WeightDao.Properties.Memberid.columnName + " = ?";
        Cursor cursor = daoManager.getDao().getSession().getDatabase().rawQuery(sql, new String[]{String.valueOf(memberId)});
        return readAverageOnlyWeight(cursor);
    }

    /**
     * 获取指一天的体重,脂肪,水分,分数 平均值
     *
     * @param year
     * @param month
     * @param day
     * @param memberId
     * @return
     */
    public Weight getDayAverageWeight(int year, int month, int day, String memberId) {
        // The Fat > 0 condition keeps only readings that carry a fat value, so all four averages
        // cover those readings alone; a day with weights but no fat values averages over nothing.
        String sql = "SELECT  AVG(" + WeightDao.Properties.Weight.columnName + "), " +
                "AVG(" + WeightDao.Properties.Fat.columnName + "), " +
                "AVG(" + WeightDao.Properties.Water.columnName + "), " +
                "AVG(" + WeightDao.Properties.Score.columnName + ")," +
                WeightDao.Properties.Gender.columnName + "," +
                WeightDao.Properties.Age.columnName + " FROM WEIGHT WHERE " +
                WeightDao.Properties.Year.columnName + " = " + year + " AND " + WeightDao.Properties.Month.columnName + " = " + month + " AND " +
                WeightDao.Properties.DayOfMonth.columnName + " = " + day + " AND " +
                WeightDao.Properties.Fat.columnName + " > " + 0.0F + " AND " +
                WeightDao.Properties.Memberid.columnName + " = ?";
        Cursor cursor = daoManager.getDao().getSession().getDatabase().rawQuery(sql, new String[]{String.valueOf(memberId)});
        return readAverageWeight(cursor);
    }

    /**
     * Lists each day of the month that has at least one reading, ascending, one entry per day
     * because of the GROUP BY. Returns null when the month has no data.
     */
    public List<Integer> getDaysOfMonth(int year, int month, String memberId) {
        String sql = "SELECT " + WeightDao.Properties.DayOfMonth.columnName + " FROM WEIGHT WHERE " +
                WeightDao.Properties.Year.columnName + " = " + year + " AND " + WeightDao.Properties.Month.columnName + " = " + month +
                " AND " + WeightDao.Properties.Memberid.columnName + " = ? GROUP BY " +
                WeightDao.Properties.DayOfMonth.columnName + " ORDER BY " + WeightDao.Properties.DayOfMonth.columnName + " ASC";
        Cursor cursor = daoManager.getDao().getSession().getDatabase().rawQuery(sql, new String[]{String.valueOf(memberId)});
        if (cursor != null && cursor.moveToFirst()) {
            return readIntList(cursor);
        }
        return null;
    }

    /**
     * Builds the download request: token, time in seconds, optional memberid, limit, appid and
     * deviceid.
     */
    public RequestParams getDownloadWeightRp(String token, String memberId, String ctime, int limit) {
        RequestParams parameters = new RequestParams();
        parameters.put("token", token);
        //毫秒转换为秒
        if (ctime.length() >= 13) {
            parameters.put("time", (Long.parseLong(ctime) / 1000) + "");
        } else {
            parameters.put("time", ctime);
        }
        // memberid is sent only when a non-empty id is given; downloadWeight relies on this to
        // request the main user's data.
        if (!CommonUtils.isEmpty(memberId)) {
            parameters.put("memberid", memberId);
        }
        parameters.put("limit", limit);
        parameters.put("appid", MApp.the().getAppId());
        parameters.put("deviceid", MApp.the().getDeviceUniqueId());
        return parameters;
    }

    public String getHealthState(Context context, int gender, float height, float weight, int age) {
        String healthState;
        // BodyCalculator supplies the weight bounds for this gender, height and age, and the
        // weight is checked against them in order: below healthWeight is thin, from healthWeight
        // to overWeight inclusive is healthy, above overWeight and below fatWeight is overweight,
        // and fatWeight or more falls to fat.
        Bmi bmi = BodyCalculator.getBmiAndWeightRange(gender, height, age);

        if (weight < bmi.getHealthWeight()) {
            healthState = context.getString(R.string.thin);
        } else if (bmi.getHealthWeight() <= weight && weight <= bmi.getOverWeight()) {
            healthState = context.getString(R.string.healthy);
        } else if (bmi.getOverWeight() < weight && bmi.getFatWeight() > weight) {
            healthState = context.getString(R.string.over_weight);
        } else {
            healthState = context.getString(R.string.fat);
        }
        return healthState;
    }

    /**
     * 获取倒数第二次的体重数据
     *
     * @param memberId
     * @return
     */
    public Weight getLastTimeWeight(String memberId) {
        // Takes the two newest rows by ctime and returns the older of them, the reading before the
        // latest. Returns null for an empty id or when fewer than two readings exist.
        Weight weight = null;
        if (!CommonUtils.isEmpty(memberId)) {
            List<Weight> weightList = daoManager.getDao().queryBuilder().where(
                    WeightDao.Properties.Memberid.eq(memberId)
            ).orderDesc(WeightDao.Properties.Ctime).limit(2).build().list();
            if (!ObjectUtils.isEmpty(weightList) && weightList.size() == 2) {
                weight = weightList.get(1);
            }
        }
        return weight;
    }

    /**
     * 防止仅一条数据时判断为空
     *
     * @return
     */
    public Weight getLastWeight(String memberId) {
        // Same two-row query as getLastTimeWeight, but when only one reading exists that reading
        // is returned instead of null, so a single record still has a previous value. Null only
        // for an empty id or no data.
        Weight weight = null;
        if (!CommonUtils.isEmpty(memberId)) {
            List<Weight> weightList = daoManager.getDao().queryBuilder().where(
                    WeightDao.Properties.Memberid.eq(memberId)
            ).orderDesc(WeightDao.Properties.Ctime).limit(2).build().list();
            if (!ObjectUtils.isEmpty(weightList)) {
                if (weightList.size() == 2) {
                    weight = weightList.get(1);
                } else {
                    weight = weightList.get(0);
                }
            }
        }
        return weight;
    }

    /**
     * Selects the main user's own rows, where both memberid and mainid equal the given id, that
     * fillWeight marked to upload. Returns null for an empty id.
     */
    public List<Weight> getMainUploadList(String memberid) {
        if (CommonUtils.isEmpty(memberid)) {
            return null;
        }
        return getDao().queryBuilder().where(
                WeightDao.Properties.Memberid.eq(memberid),
                WeightDao.Properties.Mainid.eq(memberid),
                WeightDao.Properties.State.eq(Record.STATE_TO_UPLOAD)
        ).build().list();
    }

    /**
     * Selects a family member's rows recorded under the given main account that are still marked
     * to upload; either id empty gives null.
     */
    public List<Weight> getMemberUploadList(String mainID, String memberid) {
        if (CommonUtils.isEmpty(memberid) || CommonUtils.isEmpty(mainID)) {
            return null;
        }
        return getDao().queryBuilder().where(
                WeightDao.Properties.Memberid.eq(memberid),
                WeightDao.Properties.Mainid.eq(mainID),
                WeightDao.Properties.State.eq(Record.STATE_TO_UPLOAD)
        ).build().list();
    }

    /**
     * Monthly counterpart of getDayAverageOnlyWeight, with no fat condition and the same one-row
     * result even for a month without data.
     */
    public Weight getMonthAverageOnlyWeight(int year, int month, String memberId) {
        String sql = "SELECT  AVG(" + WeightDao.Properties.Weight.columnName + ")," +
                WeightDao.Properties.Height.columnName + "," +
                WeightDao.Properties.Gender.columnName + "," +
                WeightDao.Properties.Age.columnName + " FROM WEIGHT WHERE " +
                WeightDao.Properties.Year.columnName + " = " + year + " AND " + WeightDao.Properties.Month.columnName + " = " + month + " AND " +
                WeightDao.Properties.Memberid.columnName + " = ?";
        Cursor cursor = daoManager.getDao().getSession().getDatabase().rawQuery(sql, new String[]{String.valueOf(memberId)});
        return readAverageOnlyWeight(cursor);
    }

    /**
     * Monthly counterpart of getDayAverageWeight; only readings with fat above zero are averaged.
     */
    public Weight getMonthAverageWeight(int year, int month, String memberId) {
        String sql = "SELECT  AVG(" + WeightDao.Properties.Weight.columnName + "), " +
                "AVG(" + WeightDao.Properties.Fat.columnName + "), " +
                "AVG(" + WeightDao.Properties.Water.columnName + "), " +
                "AVG(" + WeightDao.Properties.Score.columnName + ")," +
                WeightDao.Properties.Gender.columnName + "," +
                WeightDao.Properties.Age.columnName + " FROM WEIGHT WHERE " +
                WeightDao.Properties.Year.columnName + " = " + year + " AND " + WeightDao.Properties.Month.columnName + " = " + month + " AND " +
                WeightDao.Properties.Fat.columnName + " > " + 0.0F + " AND " +
                WeightDao.Properties.Memberid.columnName + " = ?";
        Cursor cursor = daoManager.getDao().getSession().getDatabase().rawQuery(sql, new String[]{String.valueOf(memberId)});
        return readAverageWeight(cursor);
    }

    /**
     * Lists each month of the year that has readings, ascending; null when the year has none.
     */
    public List<Integer> getMonthsOfYear(int year, String memberId) {
        String sql = "SELECT " + WeightDao.Properties.Month.columnName + " FROM WEIGHT WHERE " +
                WeightDao.Properties.Year.columnName + " = " + year +
                " AND " + WeightDao.Properties.Memberid.columnName + " = ? GROUP BY " +
                WeightDao.Properties.Month.columnName + " ORDER BY " + WeightDao.Properties.Month.columnName + " ASC";
        Cursor cursor = daoManager.getDao().getSession().getDatabase().rawQuery(sql, new String[]{String.valueOf(memberId)});
        if (cursor != null && cursor.moveToFirst()) {
            return readIntList(cursor);
        }
        return null;
    }

    /**
     * Returns the newest reading by ctime, or null for an empty id or no data.
     */
    public Weight getNearestWeight(String memberId) {
        Weight weight = null;
        if (!CommonUtils.isEmpty(memberId)) {
            List<Weight> weightList = daoManager.getDao().queryBuilder().where(
                    WeightDao.Properties.Memberid.eq(memberId)
            ).orderDesc(WeightDao.Properties.Ctime).limit(1).build().list();
            if (!ObjectUtils.isEmpty(weightList)) {
                weight = weightList.get(0);
            }
        }
        return weight;
    }

    /**
     * Applies the same seconds-to-milliseconds rule as fillWeight, then matches on year and day of
     * year formatted in the default time zone, so the lookup lines up with the stored fields. Rows
     * come back oldest first; null for an empty id or ctime.
     */
    public List<Weight> getOneDayWeight(String memberId, String ctime) {
        if (CommonUtils.isEmpty(memberId) || CommonUtils.isEmpty(ctime)) {
            return null;
        }
        long time = Long.parseLong(ctime);
        if (ctime.length() <= 10) {
            time *= 1000;
        }
        Date date = new Date(time);
        int dayIndex = Integer.parseInt(new SimpleDateFormat("D").format(date));
        int year = Integer.parseInt(new SimpleDateFormat("y").format(date));
        return getDao().queryBuilder().where(
                WeightDao.Properties.Year.eq(year),
                WeightDao.Properties.Memberid.eq(memberId),
                WeightDao.Properties.DayOfYear.eq(dayIndex)
        ).orderAsc(WeightDao.Properties.Ctime).build().list();
    }

    /**
     * All readings of one day as full rows, newest first, in contrast with gettPerDayWeights which
     * keeps one per hour.
     */
    public List<Weight> getPerDayAllWeights(int year, int month, int day, String memberId) {
        return daoManager.getDao().queryBuilder().where(
                WeightDao.Properties.Memberid.eq(memberId),
                WeightDao.Properties.Year.eq(year),
                WeightDao.Properties.Month.eq(month),
                WeightDao.Properties.DayOfMonth.eq(day)
        ).orderDesc(WeightDao.Properties.Ctime).build().list();
    }

    /**
     * All readings of one month as full rows, newest first.
     */
    public List<Weight> getPerMonthAllWeights(int year, int month, String memberId) {
        return daoManager.getDao().queryBuilder().where(
                WeightDao.Properties.Memberid.eq(memberId),
                WeightDao.Properties.Year.eq(year),
                WeightDao.Properties.Month.eq(month)
        ).orderDesc(WeightDao.Properties.Ctime).build().list();
    }

    /**
     * Counts distinct Date values per yearMonth, so several readings on one day count once. Yields
     * an empty list, not null, when there is no data, ordered by yearMonth text, which runs in
     * time order because the month is zero-padded.
     */
    public List<PerMonthWeight> getPerMonthCounts(String memberId) {
        List<PerMonthWeight> list = new ArrayList<>();
        String sql = "SELECT COUNT(DISTINCT " + WeightDao.Properties.Date.columnName + "), " +
                WeightDao.Properties.YearMonth.columnName + " FROM WEIGHT WHERE " +
                WeightDao.Properties.Memberid.columnName + " = ?" +
                " GROUP BY " + WeightDao.Properties.YearMonth.columnName +
                " ORDER BY " + WeightDao.Properties.YearMonth.columnName + " ASC";
        Cursor cursor = daoManager.getDao().getSession().getDatabase().rawQuery(sql, new String[]{String.valueOf(memberId)});
        if (cursor != null && cursor.moveToFirst()) {
            do {
                PerMonthWeight weight = new PerMonthWeight();
                weight.setDays(cursor.getInt(0));
                weight.setYearMonth(cursor.getString(1));
                list.add(weight);
            } while (cursor.moveToNext());
        }
        return list;
    }

    /**
     * Runs four queries over one yearMonth, each with a MIN or MAX aggregate, so SQLite takes the
     * plain columns from the row holding that extreme: first reading (MIN ctime), lightest (MIN
     * weight), heaviest (MAX weight) and latest (MAX ctime). Each result is stored on the given
     * object, which is returned. Null in gives null out.
     */
    public PerMonthWeight getPerMonthFourWeights(PerMonthWeight perMonthWeight, String memberId) {
        if (perMonthWeight == null) {
            return null;
        }
        // The same two bound values, member id then yearMonth, serve all four queries.
        String[] args = new String[]{String.valueOf(memberId), String.valueOf(perMonthWeight.getYearMonth())};

        //第一次
        String firstSql = "SELECT " + WeightDao.Properties.Year.columnName + "," +
                WeightDao.Properties.Month.columnName + "," +
                WeightDao.Properties.DayOfMonth.columnName + "," +
                WeightDao.Properties.YearMonth.columnName + "," +
                WeightDao.Properties.Weight.columnName + "," +
                WeightDao.Properties.Ctime.columnName + "," +
                "MIN(" + WeightDao.Properties.Ctime.columnName + ")" +
                " FROM WEIGHT WHERE " +
                WeightDao.Properties.Memberid.columnName + " = ?" +
                " AND " + WeightDao.Properties.YearMonth.columnName + " = ?";
        Cursor firstCursor = daoManager.getDao().getSession().getDatabase().rawQuery(firstSql, args);
        List<Weight> firstList = readPerMonthWeights(firstCursor);
        // An aggregate without GROUP BY still returns one row for a month without data, holding
        // NULLs; the empty Weight fallback applies when the reader returns null.
        if (!CommonUtils.isEmpty(firstList)) {
            perMonthWeight.setFirst(firstList.get(0));
        } else {
            perMonthWeight.setFirst(new Weight());
        }

        //最轻
        String secondSql = "SELECT " + WeightDao.Properties.Year.columnName + "," +
                WeightDao.Properties.Month.columnName + "," +
                WeightDao.Properties.DayOfMonth.columnName + "," +
                WeightDao.Properties.YearMonth.columnName + "," +
                WeightDao.Properties.Weight.columnName + "," +
                WeightDao.Properties.Ctime.columnName + "," +
                "MIN(" + WeightDao.Properties.Weight.columnName + ")" +
                " FROM WEIGHT WHERE " + WeightDao.Properties.Memberid.columnName + " = ?" +
                " AND " + WeightDao.Properties.YearMonth.columnName + " = ?";
        Cursor secondCursor = daoManager.getDao().getSession().getDatabase().rawQuery(secondSql, args);
        List<Weight> secondList = readPerMonthWeights(secondCursor);
        if (!CommonUtils.isEmpty(secondList)) {
            perMonthWeight.setSecond(secondList.get(0));
        } else {
            perMonthWeight.setSecond(new Weight());
        }

        //最重
        String thirdSql = "SELECT " + WeightDao.Properties.Year.columnName + "," +
                WeightDao.Properties.Month.columnName + "," +
                WeightDao.Properties.DayOfMonth.columnName + "," +
                WeightDao.Properties.YearMonth.columnName + "," +
                WeightDao.Properties.Weight.columnName + "," +
                WeightDao.Properties.Ctime.columnName + "," +
                "MAX(" + WeightDao.Properties.Weight.columnName + ")" +
                " FROM WEIGHT WHERE " +
                WeightDao.Properties.Memberid.columnName + " = ?" +
                " AND " + WeightDao.Properties.YearMonth.columnName + " = ?";
        Cursor thirdCursor = daoManager.getDao().getSession().getDatabase().rawQuery(thirdSql, args);
        List<Weight> thirdList = readPerMonthWeights(thirdCursor);
        if (!CommonUtils.isEmpty(thirdList)) {
            perMonthWeight.setThird(thirdList.get(0));
        } else {
            perMonthWeight.setThird(new Weight());
        }

        //最新
        String lastSql = "SELECT " + WeightDao.Properties.Year.columnName + "," +
                WeightDao.Properties.Month.columnName + "," +
                WeightDao.Properties.DayOfMonth.columnName + "," +
                WeightDao.Properties.YearMonth.columnName + "," +
                WeightDao.Properties.Weight.columnName + "," +
                WeightDao.Properties.Ctime.columnName + "," +
                "MAX(" + WeightDao.Properties.Ctime.columnName + ")" +
                " FROM WEIGHT WHERE " +
                WeightDao.Properties.Memberid.columnName + " = ?" +
                " AND " + WeightDao.Properties.YearMonth.columnName + " = ?";
        Cursor lastCursor = daoManager.getDao().getSession().getDatabase().rawQuery(lastSql, args);
        List<Weight> lastList = readPerMonthWeights(lastCursor);
        if (!CommonUtils.isEmpty(lastList)) {
            perMonthWeight.setLast(lastList.get(0));
        } else {
            perMonthWeight.setLast(new Weight());
        }

        return perMonthWeight;
    }

    /**
     * All readings of one week number of a year as full rows, newest first; the week value is the
     * one getWeekOfYear stored.
     */
    public List<Weight> getPerWeekAllWeights(int year, int weekOfYear, String memberId) {
        return daoManager.getDao().queryBuilder().where(
                WeightDao.Properties.Memberid.eq(memberId),
                WeightDao.Properties.Year.eq(year),
                WeightDao.Properties.WeekOfYear.eq(weekOfYear)
        ).orderDesc(WeightDao.Properties.Ctime).build().list();
    }

    /**
     * BMI from the current user's profile height and weight, not from any stored reading.
     */
    public float getSelfBmi() {
        return BodyCalculator.getUserBmi(MApp.getMe().getHeight(), MApp.getMe().getWeight());
    }

    /**
     * Bmi bounds for the current user's profile gender, height and age, the same bounds
     * getHealthState compares against.
     */
    public Bmi getSelfBmiAndWeightRange() {
        return BodyCalculator.getBmiAndWeightRange(MApp.getMe().getGender(), MApp.getMe().getHeight(), MApp.getMe().getAge());
    }

    /**
     * 获取健康的标记值
     *
     * @return
     */
    public int getSelfHealthState() {
        // Returns BodyCalculator's numeric health code for the current user's profile, where the
        // overload below returns a display string.
        return BodyCalculator.getHealthState(MApp.getMe().getGender(), MApp.getMe().getHeight(), MApp.getMe().getWeight(), MApp.getMe().getAge());
    }

    /**
     * Text state for a given weight, using the current user's gender, height and age.
     */
    public String getSelfHealthState(Context context, float weight) {
        return getHealthState(context, MApp.getMe().getGender(), MApp.getMe().getHeight(), weight, MApp.getMe().getAge());
    }

    /**
     * Maps unit codes to their display strings; 1 and any unknown code show kilograms, matching
     * the default branch of the conversion methods.
     */
    public String getUnitString(Context context, int unitType) {
        String string;
        if (unitType == 4) {
            string = context.getString(R.string.NAL_half_kg);
        } else if (unitType == 2) {
            string = context.getString(R.string.lb);
        } else if (unitType == 8) {
            string = context.getString(R.string.NAL_st);
        } else {
            string = context.getString(R.string.kg);
        }
        return string;
    }

    /**
     * 获取体重数据上传参数
     *
     * @param token    用户的标识
     * @param memberid 家人ID
     * @param weights  体重集合
     * @return
     */
    public RequestParams getUploadWeightRp(String token, String memberid, List<Weight> weights) {
        // Stays null when the list is empty, so callers get no request to send.
        RequestParams parameters = null;
        if (!ObjectUtils.isEmpty(weights)) {
            parameters = new RequestParams();
            parameters.put("token", token);
            // Rewrites ctime to seconds on the caller's own Weight objects, so they keep the
            // seconds value after this call; shorter values are left as they are.
            for (int i = 0; i < weights.size(); i++) {
                String ctime = weights.get(i).getCtime();
                if (ctime.length() >= 13) {//如果是毫秒 则将毫秒转成秒
                    weights.get(i).setCtime((Long.parseLong(ctime) / 1000) + "");
                }
            }
            if (!CommonUtils.isEmpty(memberid)) {
                parameters.put("memberid", memberid);
            }
            StringBuilder builder = new StringBuilder();
            builder.append("[");
            // Restricts each record's JSON to the listed properties, leaving out fields such as
            // ids, state and the derived date fields.
            SimplePropertyPreFilter filter = new SimplePropertyPreFilter(Weight.class,
                    "ctime", "weight", "bmi", "height", "age", "gender", "score", "fat", "subFat", "visFat", "water", "bmr", "bodyAge", "muscle", "protein", "bone", "resistance"
            );
            for (Weight weight : weights) {
                // These features write null strings as "", null numbers as 0 and keep null fields,
                // so every record carries every listed key.
                builder.append(JSON.toJSONString(weight, filter, SerializerFeature.WriteNullStringAsEmpty, SerializerFeature.WriteNullNumberAsZero,
                        SerializerFeature.WriteMapNullValue)).append(",");
            }
            // Removes the comma after the last record; the list is known to be non-empty here, so
            // one is present. Two records give "[{...},{...}]".
            builder.deleteCharAt(builder.toString().length() - 1);
            builder.append("]");
            parameters.put("data", builder.toString());
            com.orhanobut.logger.Logger.d("上传的数据=" + builder.toString());
            // client_time is in seconds, the same scale the ctime values were just turned into.
            parameters.put("client_time", System.currentTimeMillis() / 1000 + "");
            parameters.put("appid", MApp.the().getAppId());
            parameters.put("deviceid", MApp.the().getDeviceUniqueId());
        }
        return parameters;
    }

    /**
     * BMI from the given user's profile height and weight.
     */
    public float getUserBmi(User user) {
        return BodyCalculator.getUserBmi(user.getHeight(), user.getWeight());
    }

    /**
     * Health text for the given user's profile values, through the same bands as getHealthState.
     */
    public String getUserHealthState(Context context, User user) {
        return getHealthState(context, user.getGender(), user.getHeight(), user.getWeight(), user.getAge());
    }

    /**
     * Weekly counterpart of getDayAverageOnlyWeight, selecting by year and the stored week of
     * year.
     */
    public Weight getWeekAverageOnlyWeight(int year, int weekOfYear, String memberId) {
        String sql = "SELECT  AVG(" + WeightDao.Properties.Weight.columnName + ")," +
                WeightDao.Properties.Height.columnName + "," +
                WeightDao.Properties.Gender.columnName + "," +
                WeightDao.Properties.Age.columnName + " FROM WEIGHT WHERE " +
                WeightDao.Properties.Year.columnName + " = " + year + " AND " + WeightDao.Properties.WeekOfYear.columnName + " = " + weekOfYear + " AND " +
                WeightDao.Properties.Memberid.columnName + " = ?";
        Cursor cursor = daoManager.getDao().getSession().getDatabase().rawQuery(sql, new String[]{String.valueOf(memberId)});
        return readAverageOnlyWeight(cursor);
    }

    /**
     * Weekly counterpart of getDayAverageWeight, averaging only readings with fat above zero.
     */
    public Weight getWeekAverageWeight(int year, int weekOfYear, String memberId) {
        String sql = "SELECT  AVG(" + WeightDao.Properties.Weight.columnName + "), " +
                "AVG(" + WeightDao.Properties.Fat.columnName + "), " +
                "AVG(" + WeightDao.Properties.Water.columnName + "), " +
                "AVG(" + WeightDao.Properties.Score.columnName + ")," +
                WeightDao.Properties.Gender.columnName + "," +
                WeightDao.Properties.Age.columnName + " FROM WEIGHT WHERE " +
                WeightDao.Properties.Year.columnName + " = " + year + " AND " + WeightDao.Properties.WeekOfYear.columnName + " = " + weekOfYear + " AND " +
                WeightDao.Properties.Fat.columnName + " > " + 0.0F + " AND " +
                WeightDao.Properties.Memberid.columnName + " = ?";
        Cursor cursor = daoManager.getDao().getSession().getDatabase().rawQuery(sql, new String[]{String.valueOf(memberId)});
        return readAverageWeight(cursor);
    }

    /**
     * Calendar places late-December days in week 1 of the next year; those dates get the largest
     * week value the calendar allows in any year instead, which need not be that year's own number
     * of weeks.
     */
    public int getWeekOfYear(Calendar calendar) {
        //12月里已算作下一年第一周的日期, 记为本年最后一周
        if (calendar.get(Calendar.WEEK_OF_YEAR) == 1 && calendar.get(Calendar.MONTH) == 11) {
            return calendar.getMaximum(Calendar.WEEK_OF_YEAR);
        }
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * Lists each week number of the year that has readings, ascending; null when the year has
     * none.
     */
    public List<Integer> getWeeksOfYear(int year, String memberId) {
        String sql = "SELECT " + WeightDao.Properties.WeekOfYear.columnName + " FROM WEIGHT WHERE " +
                WeightDao.Properties.Year.columnName + " = " + year +
                " AND " + WeightDao.Properties.Memberid.columnName + " = ? GROUP BY " +
                WeightDao.Properties.WeekOfYear.columnName + " ORDER BY " + WeightDao.Properties.WeekOfYear.columnName + " ASC";
        Cursor cursor = daoManager.getDao().getSession().getDatabase().rawQuery(sql, new String[]{String.valueOf(memberId)});
        if (cursor != null && cursor.moveToFirst()) {
            return readIntList(cursor);
        }
        return null;
    }

    /**
     * Matches ctime as exact text, so a seconds value will not find a row that fillWeight stored
     * in milliseconds. Returns the first match or null.
     */
    public Weight getWeightByCtime(String ctime, String memberid) {
        List<Weight> list = daoManager.getDao().queryBuilder().where(
                WeightDao.Properties.Memberid.eq(memberid),
                WeightDao.Properties.Ctime.eq(ctime)
        ).build().list();
        return CommonUtils.isEmpty(list) ? null : list.get(0);
    }

    /**
     * Parses a rank response body into a WeightRank with fastjson.
     */
    public WeightRank getWeightRank(String response) {
        return JSON.parseObject(response, WeightRank.class);
    }

    /**
     * Posts the rank request authenticated with the current user's token.
     */
    public void getWeightRank(RequestManager requestManager) {
        RequestParams parameters = WeightManager.the().getWeightRankRp(MApp.getMe().getToken());
        postApiRequest(requestManager, ApiConstants.weightRank, parameters);
    }

    /**
     * Rank requests carry only the token, app id and device id.
     */
    public RequestParams getWeightRankRp(String token) {
        RequestParams parameters = new RequestParams();
        parameters.put("token", token);
        parameters.put("appid", MApp.the().getAppId());
        parameters.put("deviceid", MApp.the().getDeviceUniqueId());
        return parameters;
    }

    /**
     * The anonymous TypeReference keeps the element type, so fastjson builds Weight objects
     * instead of generic maps.
     */
    public List<Weight> getWeights(String json) {
        return JSON.parseObject(json, new TypeReference<List<Weight>>() {
        });
    }

    /**
     * Groups one day's readings by hour and, through MIN(ctime), keeps the earliest reading in
     * each hour; HourOfDay comes first so it becomes xIndex, ordered ascending.
     */
    public List<Weight> gettPerDayWeights(int year, int month, int day, String memberId) {
        String sql = "SELECT " + WeightDao.Properties.HourOfDay.columnName + "," +
                WeightDao.Properties.Year.columnName + "," +
                WeightDao.Properties.Month.columnName + "," +
                WeightDao.Properties.DayOfMonth.columnName + "," +
                WeightDao.Properties.YearMonth.columnName + "," +
                WeightDao.Properties.Weight.columnName + "," +
                WeightDao.Properties.Ctime.columnName + "," +
                WeightDao.Properties.Fat.columnName + "," +
                WeightDao.Properties.Water.columnName + "," +
                WeightDao.Properties.Bmi.columnName + "," +
                WeightDao.Properties.Score.columnName + ", " +
                "MIN(" + WeightDao.Properties.Ctime.columnName + ")" +
                " FROM WEIGHT WHERE " +
                WeightDao.Properties.Year.columnName + " = " + year + " AND " +
                WeightDao.Properties.Month.columnName + " = " + month + " AND " +
                WeightDao.Properties.DayOfMonth.columnName + " = " + day + " AND " +
                WeightDao.Properties.Memberid.columnName + " = ?" +
                " GROUP BY " + WeightDao.Properties.HourOfDay.columnName +
                " ORDER BY " + WeightDao.Properties.HourOfDay.columnName + " ASC";
        return queryWeights(sql, String.valueOf(memberId));
    }

    /**
     * Groups a month by day and keeps each day's latest reading through MAX(ctime); DayOfMonth is
     * xIndex, ascending.
     */
    public List<Weight> gettPerMonthWeights(int year, int month, String memberId) {
        String sql = "SELECT " + WeightDao.Properties.DayOfMonth.columnName + "," +
                WeightDao.Properties.Year.columnName + "," +
                WeightDao.Properties.Month.columnName + "," +
                WeightDao.Properties.DayOfMonth.columnName + "," +
                WeightDao.Properties.YearMonth.columnName + "," +
                WeightDao.Properties.Weight.columnName + "," +
                WeightDao.Properties.Ctime.columnName + "," +
                WeightDao.Properties.Fat.columnName + "," +
                WeightDao.Properties.Water.columnName + "," +
                WeightDao.Properties.Bmi.columnName + "," +
                WeightDao.Properties.Score.columnName + ", " +
                "MAX(" + WeightDao.Properties.Ctime.columnName + ")" +
                " FROM WEIGHT WHERE " +
                WeightDao.Properties.Year.columnName + " = " + year + " AND " +
                WeightDao.Properties.Month.columnName + " = " + month + " AND " +
                WeightDao.Properties.Memberid.columnName + " = ?" +
                " GROUP BY " + WeightDao.Properties.DayOfMonth.columnName +
                " ORDER BY " + WeightDao.Properties.DayOfMonth.columnName + " ASC";
        return queryWeights(sql, String.valueOf(memberId));
    }

    /**
     * queryRawCreate appends this clause to the DAO's own SELECT of full rows. The GROUP BY has no
     * aggregate, so SQLite returns one row per day, and which row of the day is not set by this
     * query. Null when yearMonth is empty.
     */
    public List<Weight> gettPerMonthWeights(String yearMonth, String memberid) {
        if (ObjectUtils.isEmpty(yearMonth))
            return null;
        return daoManager.getDao().queryRawCreate(" WHERE " +
                WeightDao.Properties.YearMonth.columnName + "=?  AND " +
                WeightDao.Properties.Memberid.columnName + " = ?" +
                " GROUP BY " + WeightDao.Properties.DayOfMonth.columnName +
                " ORDER BY " + WeightDao.Properties.DayOfMonth.columnName + " ASC ", yearMonth, String.valueOf(memberid)).list();
    }

    /**
     * Keeps each weekday's latest reading in the week; DayOfWeek holds the Calendar value, 1 for
     * Sunday to 7 for Saturday, so ascending order starts with Sunday.
     */
    public List<Weight> gettPerWeekWeights(int year, int weekOfYear, String memberId) {
        String sql = "SELECT " + WeightDao.Properties.DayOfWeek.columnName + "," +
                WeightDao.Properties.Year.columnName + "," +
                WeightDao.Properties.Month.columnName + "," +
                WeightDao.Properties.DayOfMonth.columnName + "," +
                WeightDao.Properties.YearMonth.columnName + "," +
                WeightDao.Properties.Weight.columnName + "," +
                WeightDao.Properties.Ctime.columnName + "," +
                WeightDao.Properties.Fat.columnName + "," +
                WeightDao.Properties.Water.columnName + "," +
                WeightDao.Properties.Bmi.columnName + "," +
                WeightDao.Properties.Score.columnName + ", " +
                "MAX(" + WeightDao.Properties.Ctime.columnName + ")" +
                " FROM WEIGHT WHERE " +
                WeightDao.Properties.Year.columnName + " = " + year + " AND " +
                WeightDao.Properties.WeekOfYear.columnName + " = " + weekOfYear + " AND " +
                WeightDao.Properties.Memberid.columnName + " = ?" +
                " GROUP BY " + WeightDao.Properties.DayOfWeek.columnName +
                " ORDER BY " + WeightDao.Properties.DayOfWeek.columnName + " ASC";
        return queryWeights(sql, String.valueOf(memberId));
    }

    /**
     * Keeps each month's latest reading in the year; Month is xIndex, ascending.
     */
    public List<Weight> gettPerYearWeights(int year, String memberId) {
        String sql = "SELECT " + WeightDao.Properties.Month.columnName + "," +
                WeightDao.Properties.Year.columnName + "," +
                WeightDao.Properties.Month.columnName + "," +
                WeightDao.Properties.DayOfMonth.columnName + "," +
                WeightDao.Properties.YearMonth.columnName + "," +
                WeightDao.Properties.Weight.columnName + "," +
                WeightDao.Properties.Ctime.columnName + "," +
                WeightDao.Properties.Fat.columnName + "," +
                WeightDao.Properties.Water.columnName + "," +
                WeightDao.Properties.Bmi.columnName + "," +
                WeightDao.Properties.Score.columnName + ", " +
                "MAX(" + WeightDao.Properties.Ctime.columnName + ")" +
                " FROM WEIGHT WHERE " +
                WeightDao.Properties.Year.columnName + " = " + year + " AND " +
                WeightDao.Properties.Memberid.columnName + " = ? GROUP BY " +
                WeightDao.Properties.Month.columnName + " ORDER BY " + WeightDao.Properties.Month.columnName + " ASC";
        return queryWeights(sql, String.valueOf(memberId));
    }

    /**
     * 是否已经录入体重数据
     *
     * @param memberId
     * @return
     */
    public boolean hasData(String memberId) {
        // Fetching at most one row is enough to know whether any reading exists; an empty id gives
        // false.
        if (!CommonUtils.isEmpty(memberId)) {
            List<Weight> list = getDao().queryBuilder().where(WeightDao.Properties.Memberid.eq(memberId)).limit(1).list();
            return !CommonUtils.isEmpty(list);
        }
        return false;
    }

    /**
     * 插入一条数据 到数据库
     *
     * @param weight
     * @param user
     * @return
     */
    public int insert(Weight weight, User user) {
        // fillWeight runs first so derived columns, bmi and upload state are set before the write;
        // insertOrReplace overwrites a row with the same key, and the returned row id is narrowed
        // to int.
        fillWeight(weight, user);
        return (int) daoManager.getDao().insertOrReplace(weight);
    }

    /**
     * 插入多条数据到数据库
     *
     * @param list
     * @param user
     * @param <T>
     */
    public <T> void insertAll(List<T> list, User user) {
        // Every element must be a Weight, because each is cast before filling; any other type
        // throws. All are filled before daoManager.insertAll writes the list.
        if (!ObjectUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                Weight weight = (Weight) list.get(i);
                fillWeight(weight, user);
            }
            daoManager.insertAll((List) list);
        }
    }

    /**
     * 上传家人体重信息
     *
     * @param requestManager
     * @param memberid       家人级成员的memeberid
     * @param weights        同步的数据集合
     */
    public void uploadFamilyMemberWeight(RequestManager requestManager, String memberid, List<Weight> weights) {
        // An empty or null list sends nothing.
        if (!ObjectUtils.isEmpty(weights)) {
            RequestParams parameters = getUploadWeightRp(MApp.getMe().getToken(), memberid, weights);
            postApiRequest(requestManager, ApiConstants.uploadFamilyHealthInfo, parameters);
        }
    }

    /**
     * 上传主用户体重信息
     *
     * @param requestManager
     * @param weights        同步的数据集合
     */
    public void uploadWeight(RequestManager requestManager, List<Weight> weights) {
        // An empty member id leaves memberid out of the parameters, and the request goes to the
        // main user's upload endpoint.
        if (!ObjectUtils.isEmpty(weights)) {
            RequestParams parameters = getUploadWeightRp(MApp.getMe().getToken(), "", weights);
            postApiRequest(requestManager, ApiConstants.uploadWeight, parameters);
        }
    }
}
