/*
 * Part of the backend stand-in (see Backend): the food site at ApiConstants.foodBaseUrl. It keeps
 * the health articles, hot and recommended, that food_api/get_article returns to a signed-in user,
 * and counts their praise.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Foods {
    private final JSONArray hot = new JSONArray(), recommend = new JSONArray();
    private int nextArticleId = 1;

    Foods(Backend backend) {
        backend.on("food_api/get_article", r -> {
            if (backend.byToken(r.get("token")) == null)
                return Backend.reply(2004);
            synchronized (this) {
                return Backend.reply(new JSONObject().put("hot", hot).put("recommend", recommend));
            }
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

    /** Publishes an article, hot or recommended, and gives it back with its id. */
    public synchronized JSONObject addArticle(String title, String url, boolean isHot) throws JSONException {
        JSONObject article = new JSONObject().put("id", String.valueOf(nextArticleId++)).put("title", title)
                .put("secTitle", "").put("url", url).put("praiseCount", 0).put("readCount", 0);
        (isHot ? hot : recommend).put(article);
        return article;
    }
}
