package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.api.maps.AMapException;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for AMap's offline-map manager: no map data can be fetched, so a "download"
 * only marks the city as complete (kept per install) and reports success to the listener.
 */
public class OfflineMapManager {
    public static final int SUCCESS = 4;

    public interface OfflineMapDownloadListener {
        void onDownload(int status, int completeCode, String downName);
    }

    private final SharedPreferences prefs;
    private final OfflineMapDownloadListener listener;

    public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
        this.prefs = context.getSharedPreferences("offline_maps_stand_in", Context.MODE_PRIVATE);
        this.listener = listener;
    }

    public List<OfflineMapCity> getDownloadOfflineMapCityList() {
        List<OfflineMapCity> list = new ArrayList<OfflineMapCity>();
        for (String name : prefs.getAll().keySet()) {
            OfflineMapCity city = new OfflineMapCity(name);
            city.completeCode = 100;
            list.add(city);
        }
        return list;
    }

    public void downloadByCityName(String city) throws AMapException {
        if (city == null || city.length() == 0)
            throw new AMapException("no city");
        prefs.edit().putBoolean(city, true).apply();
        // The listener is called at once, before this method returns, with only the finished
        // state; AMap's manager reports later, step by step, as the download runs.
        if (listener != null)
            listener.onDownload(SUCCESS, 100, city);
    }
}
