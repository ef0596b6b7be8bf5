/*
 * Part of the backend stand-in (see Backend): the food site at ApiConstants.foodBaseUrl. It keeps
 * the health articles, hot and recommended, that food_api/get_article returns to a signed-in user,
 * and counts their praise, and the dishes that food_api/search/ finds by name, with the nutrients
 * food_api/get_one_menu/ gives.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Foods {
    private final JSONArray hot = new JSONArray(), recommend = new JSONArray(), dishes = new JSONArray();
    private int nextArticleId = 1, nextDishId = 1;

    Foods(Backend backend) {
        backend.on("food_api/get_article", r -> {
            if (backend.byToken(r.get("token")) == null)
                return Backend.reply(2004);
            synchronized (this) {
                return Backend.reply(new JSONObject().put("hot", hot).put("recommend", recommend));
            }
        });
        backend.on("food_api/search/", r -> {
            if (backend.byToken(r.get("token")) == null)
                return Backend.reply(2004);
            int page = Integer.parseInt(r.get("p")), size = Integer.parseInt(r.get("psize"));
            JSONArray found = new JSONArray();
            synchronized (this) {
                for (int i = 0; i < dishes.length(); i++)
                    if (dishes.getJSONObject(i).getString("name").contains(r.get("keywords")))
                        found.put(dishes.getJSONObject(i));
            }
            JSONArray shown = new JSONArray();
            for (int i = (page - 1) * size; i < found.length() && shown.length() < size; i++)
                shown.put(new JSONObject(found.getJSONObject(i).toString()).put("nutrition", (Object) null));
            return Backend.reply(shown);
        });
        backend.on("food_api/get_one_menu/", r -> {
            if (backend.byToken(r.get("token")) == null)
                return Backend.reply(2004);
            synchronized (this) {
                for (int i = 0; i < dishes.length(); i++)
                    if (dishes.getJSONObject(i).getString("fid").equals(r.get("fid")))
                        return Backend.reply(dishes.getJSONObject(i).getJSONArray("nutrition"));
            }
            return Backend.reply(1009);
        });
        backend.on("food_api/update_praise", r -> {
            if (backend.byToken(r.get("token")) == null)
                return Backend.reply(2004);
            JSONObject article = article(r.get("id"));
            if (article == null)
                return Backend.reply(1009);
            synchronized (this) {
                article.put("praiseCount", article.getInt("praiseCount") + 1);
            }
            return Backend.reply(0);
        });
    }

    /** The article with the given id, or null. */
    public synchronized JSONObject article(String id) throws JSONException {
        for (JSONArray list : new JSONArray[]{hot, recommend})
            for (int i = 0; i < list.length(); i++)
                if (list.getJSONObject(i).getString("id").equals(id))
                    return list.getJSONObject(i);
        return null;
    }

    /** Adds a dish with its energy per 100 g and its nutrients, as pairs of name and quantity. */
    public synchronized JSONObject addDish(String name, String energy, String... nutrients) throws JSONException {
        JSONArray nutrition = new JSONArray();
        for (int i = 0; i + 1 < nutrients.length; i += 2)
            nutrition.put(new JSONObject().put("nutr", nutrients[i]).put("quantity", nutrients[i + 1]));
        int fid = nextDishId++;
        JSONObject dish = new JSONObject().put("id", fid).put("fid", String.valueOf(fid)).put("name", name).put("fName", name)
                .put("energy", energy).put("energyUnit", "千卡/100克").put("nutrition", nutrition);
        dishes.put(dish);
        return dish;
    }

    /** Publishes an article, hot or recommended, and gives it back with its id. */
    public synchronized JSONObject addArticle(String title, String url, boolean isHot) throws JSONException {
        JSONObject article = new JSONObject().put("id", String.valueOf(nextArticleId++)).put("title", title)
                .put("secTitle", "").put("url", url).put("praiseCount", 0).put("readCount", 0);
        (isHot ? hot : recommend).put(article);
        return article;
    }
}
