/*
 * Part of the backend stand-in (see Backend): the food site at ApiConstants.foodBaseUrl. It keeps
 * the health articles, hot and recommended, that food_api/get_article returns to a signed-in user.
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
    }

    /** Publishes an article, hot or recommended, and gives it back with its id. */
    public synchronized JSONObject addArticle(String title, String url, boolean isHot) throws JSONException {
        JSONObject article = new JSONObject().put("id", String.valueOf(nextArticleId++)).put("title", title)
                .put("secTitle", "").put("url", url).put("praiseCount", 0).put("readCount", 0);
        (isHot ? hot : recommend).put(article);
        return article;
    }
}
