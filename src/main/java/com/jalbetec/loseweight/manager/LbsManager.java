/*
 * Builds Lbs location records from raw fixes, parses Lbs lists from JSON, saves them through the
 * DAO from DatabaseHelper, and posts nearby-place lookups to the geocode endpoint. database is set
 * only when the() first creates the instance, so getDao and insertAll expect the() to have run
 * first.
 */
package com.jalbetec.loseweight.manager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.loopj.android.http.RequestParams;
import com.jalbetec.loseweight.db.DatabaseHelper;
import com.jalbetec.loseweight.model.Lbs;
import com.jalbetec.loseweight.util.ApiConstants;
import com.selrelio.android.http.RequestManager;
import com.selrelio.android.device.ObjectUtils;

import de.greenrobot.dao.AbstractDao;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LbsManager extends BaseManager {
    private static LbsManager instance;
    private static DatabaseHelper database;

    public LbsManager() {
    }

    public static LbsManager the() {
        if (instance == null) {
            instance = new LbsManager();
            database = DatabaseHelper.the();
        }
        return instance;
    }

    public Lbs createLbs(double lat, double ltd, double altitude, double accuracy, float speed, String time) {
        Lbs lbs = new Lbs();
        lbs.setLatitude(lat);
        lbs.setLongitude(ltd);
        lbs.setAltitude(altitude);
        lbs.setHorizontalAccuracy(accuracy);
        // The single accuracy value is copied into both the horizontal and the vertical accuracy.
        lbs.setVerticalAccuracy(accuracy);
        lbs.setSpeed(speed);
        // time must be epoch milliseconds as a decimal string, or parseLong throws.
        // SimpleDateFormat uses the device's default time zone, so "0" gives 1970-01-01 00:00:00
        // only when that zone is UTC.
        lbs.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(time))));
        return lbs;
    }

    public String formatCity(String address) {
        // Keeps the text after the last comma: "A,B,City" gives "City". Text without a comma comes
        // back unchanged, and input that ObjectUtils reports as empty becomes "".
        if (!ObjectUtils.isEmpty(address)) {
            if (address.contains(",")) {
                String[] temp = address.split(",");
                address = temp[temp.length - 1];
            }
        } else {
            address = "";
        }
        return address;
    }

    @Override
    public AbstractDao getDao() {
        return database.getDao();
    }

    public List<Lbs> getLbs(String json) {
        return JSON.parseObject(json, new TypeReference<List<Lbs>>() {
        });
    }

    public RequestParams getNearPoisRp(final String city) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("pois", 1);
        requestParams.put("coordtype", "bd09ll");
        requestParams.put("location", city);
        return requestParams;
    }

    public <T> void insertAll(final List<T> models) {
        if (!ObjectUtils.isEmpty(models)) {
            AbstractDao dao = getDao();
            // insertOrReplace in a single transaction, so rows with existing keys are overwritten
            // rather than duplicated; an empty list never reaches the DAO.
            dao.insertOrReplaceInTx(models);
        }
    }

    public void searchNear(RequestManager requestManager, final String city) {
        RequestParams requestParams = getNearPoisRp(city);
        postRequest(requestManager, ApiConstants.geocodeUrl, requestParams);
    }
}
