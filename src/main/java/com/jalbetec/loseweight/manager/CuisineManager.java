package com.jalbetec.loseweight.manager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.b.a.a.u;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.model.food.Cuisine;
import com.jalbetec.loseweight.model.food.FoodNutrition;
import com.jalbetec.loseweight.model.food.Menu;
import com.jalbetec.loseweight.util.ApiConstants;
import com.selrelio.android.net.DataCallBack;
import com.selrelio.android.net.RequestManager;

import java.util.List;

/**
 * Singleton for cuisine and recipe requests. Each request needs a logged-in user and sends its
 * result to the given callback.
 */
public class CuisineManager extends BaseManager {


    private static CuisineManager instance;

    public static CuisineManager the() {
        if (instance == null) {
            instance = new CuisineManager();
        }
        return instance;
    }

    /**
     * The action name is used both to build the food URL and as the request tag, so responses can
     * be matched to the request.
     */
    public void getCuisine(RequestManager rm, DataCallBack loadDataCallback) {
        u rp = getCuisineRp(MApp.getMe().getToken());
        postRequestWithTagAndCallback(rm, ApiConstants.getFoodAbsoluteUrl(ApiConstants.ApiAction.GET_CUISINE), ApiConstants.ApiAction.GET_CUISINE, rp, loadDataCallback);
    }

    /**
     * p is the page number and psize is the page size. Both are passed to the server unchanged.
     */
    public u getCuisineListRp(String token, int tId, int p, int psize) {
        u rp = new u();
        rp.put("token", token);
        rp.put("tid", tId);
        rp.put("p", p);
        rp.put("psize", psize);
        return rp;
    }

    public u getCuisineMenuDetailRp(String token, int fId) {
        u rp = new u();
        rp.put("token", token);
        rp.put("fid", fId);
        return rp;
    }

    public void getCuisineMenuList(RequestManager rm, int tId, int p, int psize, DataCallBack loadDataCallback) {
        u rp = getCuisineListRp(MApp.getMe().getToken(), tId, p, psize);
        postRequestWithTagAndCallback(rm, ApiConstants.getFoodAbsoluteUrl(ApiConstants.ApiAction.GET_CUISINE_MENU_LIST), ApiConstants.ApiAction.GET_CUISINE_MENU_LIST, rp, loadDataCallback);
    }

    /**
     * Returns null for null JSON input and throws on malformed input, as the fastjson parse does.
     */
    public List<Menu> getCuisineMenus(String json) {
        List<Menu> menus = JSON.parseObject(json, new TypeReference<List<Menu>>() {
        });
        return menus;
    }

    public u getCuisineRp(String token) {
        u rp = new u();
        rp.put("token", token);
        return rp;
    }

    public List<Cuisine> getCuisines(String json) {
        List<Cuisine> cuisines = JSON.parseObject(json, new TypeReference<List<Cuisine>>() {
        });
        return cuisines;
    }

    public List<FoodNutrition> getFoodNutritions(String json) {
        List<FoodNutrition> foodNutritions = JSON.parseObject(json, new TypeReference<List<FoodNutrition>>() {
        });
        return foodNutritions;
    }


    /**
     * Keywords are sent as given. Paging works the same way as in getCuisineMenuList.
     */
    public void searchDish(RequestManager rm, String keywords, int p, int psize, DataCallBack loadDataCallback) {
        u rp = searchDishRp(MApp.getMe().getToken(), keywords, p, psize);
        postRequestWithTagAndCallback(rm, ApiConstants.getFoodAbsoluteUrl(ApiConstants.ApiAction.SEARCH_DISH), ApiConstants.ApiAction.SEARCH_DISH, rp, loadDataCallback);
    }

    public u searchDishRp(String token, String keywords, int p, int psize) {
        u rp = new u();
        rp.put("token", token);
        rp.put("keywords", keywords);
        rp.put("p", p);
        rp.put("psize", psize);
        return rp;
    }
}
