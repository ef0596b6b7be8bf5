/*
 * Reads the bundled asset city.txt, a JSON object whose keys are index letters and whose values
 * are arrays of city objects, and flattens it into a list of City. findAll sorts that list, and
 * each call parses the asset again. the() lazily creates one shared instance.
 */
package com.jalbetec.loseweight.manager;

import android.content.Context;

import com.jalbetec.loseweight.model.City;
import com.selrelio.android.util.StreamUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityManager extends BaseManager {

    private static CityManager instance;


    private List<City> loadCities(Context context) {
        // Keys are read in this order, and letters missing from the array are never read. A listed
        // key absent from the asset makes getJSONArray throw; the catch below then returns the
        // cities collected so far.
        String[] cityIndices = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N", "P", "Q", "R", "S", "T", "W", "X", "Y", "Z"};

        List<City> cities = new ArrayList<City>();
        try {
            byte[] bs = StreamUtils.inputStream2ByteArray(context.getAssets().open("city.txt"));
            String s = new String(bs);
            JSONObject jsonObject = new JSONObject(s);
            for (int i = 0; i < cityIndices.length; i++) {
                JSONArray jsonArray = jsonObject.getJSONArray(cityIndices[i]);
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject obj = jsonArray.getJSONObject(j);
                    // The first character of idx_char is the index letter and the whole idx_char
                    // is kept as well. An empty idx_char throws in substring, which the generic
                    // catch absorbs.
                    City city = new City(obj.optInt("pid"), obj.getString("name"),
                            obj.getString("idx_char").substring(0, 1),
                            obj.getString("idx_char"));
                    city.setId(obj.optInt("id"));
                    cities.add(city);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cities;
    }

    public static CityManager the() {
        if (instance == null) {
            instance = new CityManager();
        }
        return instance;
    }

    public List<City> findAll(Context ctx) {
        List<City> cities = loadCities(ctx);
        // Uses City's own compareTo ordering, in place on the freshly parsed list.
        Collections.sort(cities);
        return cities;
    }
}
