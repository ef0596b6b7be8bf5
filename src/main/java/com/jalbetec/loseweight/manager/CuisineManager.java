/*
 * Builds token-bearing params for the food endpoints and posts them with the caller's callback.
 * The URL comes from getFoodAbsoluteUrl and the tag is the action name, so callers can tell
 * responses apart by tag. Each public request method pairs with a getXRp or searchDishRp builder
 * that holds the field names. The parse methods turn response JSON into typed lists. the() lazily
 * creates one shared instance.
 */
package com.jalbetec.loseweight.manager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.loopj.android.http.RequestParams;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.model.food.Cuisine;
import com.jalbetec.loseweight.model.food.FoodNutrition;
import com.jalbetec.loseweight.model.food.Menu;
import com.jalbetec.loseweight.util.ApiConstants;
import com.selrelio.android.http.RequestCallback;
import com.selrelio.android.http.RequestManager;

import java.util.List;

public class CuisineManager extends BaseManager {


    private static CuisineManager instance;

    public static CuisineManager the() {
        if (instance == null) {
            instance = new CuisineManager();
        }
        return instance;
    }

    public void getCuisine(RequestManager rm, RequestCallback loadDataCallback) {
        RequestParams rp = getCuisineRp(MApp.getMe().getToken());
        // Food URLs come from getFoodAbsoluteUrl, not getAbsoluteUrl, so this calls
        // postRequestWithTagAndCallback directly instead of BaseManager.postRequestWithCallback.
        postRequestWithTagAndCallback(rm, ApiConstants.getFoodAbsoluteUrl(ApiConstants.ApiAction.menu), ApiConstants.ApiAction.menu, rp, loadDataCallback);
    }

    /**
     * tId, p and psize are sent unchanged under the keys tid, p and psize, next to the token.
     */
    public RequestParams getCuisineListRp(String token, int tId, int p, int psize) {
        RequestParams rp = new RequestParams();
        rp.put("token", token);
        rp.put("tid", tId);
        rp.put("p", p);
        rp.put("psize", psize);
        return rp;
    }

    public RequestParams getCuisineMenuDetailRp(String token, int fId) {
        RequestParams rp = new RequestParams();
        rp.put("token", token);
        rp.put("fid", fId);
        return rp;
    }

    public void getCuisineMenuDetail(RequestManager rm, int fId, RequestCallback loadDataCallback) {
        RequestParams rp = getCuisineMenuDetailRp(MApp.getMe().getToken(), fId);
        // The detail request sends only token and fid, posted to the oneMenu action with the same
        // action used as tag.
        postRequestWithTagAndCallback(rm, ApiConstants.getFoodAbsoluteUrl(ApiConstants.ApiAction.oneMenu), ApiConstants.ApiAction.oneMenu, rp, loadDataCallback);
    }

    public void getCuisineMenuList(RequestManager rm, int tId, int p, int psize, RequestCallback loadDataCallback) {
        RequestParams rp = getCuisineListRp(MApp.getMe().getToken(), tId, p, psize);
        postRequestWithTagAndCallback(rm, ApiConstants.getFoodAbsoluteUrl(ApiConstants.ApiAction.menuByTid), ApiConstants.ApiAction.menuByTid, rp, loadDataCallback);
    }

    public List<Menu> getCuisineMenus(String json) {
        // The anonymous TypeReference subclass keeps the generic List<Menu> type at runtime, so
        // fastjson builds Menu elements instead of plain maps. The same pattern is used for
        // Cuisine and FoodNutrition below.
        List<Menu> menus = JSON.parseObject(json, new TypeReference<List<Menu>>() {
        });
        return menus;
    }

    public RequestParams getCuisineRp(String token) {
        RequestParams rp = new RequestParams();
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


    public void searchDish(RequestManager rm, String keywords, int p, int psize, RequestCallback loadDataCallback) {
        // Keywords are sent as given, with p and psize, to the search action under the search tag.
        RequestParams rp = searchDishRp(MApp.getMe().getToken(), keywords, p, psize);
        postRequestWithTagAndCallback(rm, ApiConstants.getFoodAbsoluteUrl(ApiConstants.ApiAction.search), ApiConstants.ApiAction.search, rp, loadDataCallback);
    }

    public RequestParams searchDishRp(String token, String keywords, int p, int psize) {
        RequestParams rp = new RequestParams();
        rp.put("token", token);
        rp.put("keywords", keywords);
        rp.put("p", p);
        rp.put("psize", psize);
        return rp;
    }
}
