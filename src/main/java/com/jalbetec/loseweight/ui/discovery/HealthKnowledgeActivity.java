/*
 * init attaches an ArticleAdapter to the articles list and requests the home articles through
 * httpCallback. The reply comes back in parseJson, which refills that same list and tells the
 * adapter to redraw. The adapter and parseJson share one list instance, so the adapter sees the
 * contents only after notifyDataSetChanged.
 */
package com.jalbetec.loseweight.ui.discovery;

import android.widget.ListView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.adapter.ArticleAdapter;
import com.jalbetec.loseweight.manager.AppApiManager;
import com.jalbetec.loseweight.model.Article;
import com.jalbetec.loseweight.model.HomeArticle;
import com.jalbetec.loseweight.ui.base.MBaseActivity;
import com.jalbetec.loseweight.util.ApiConstants;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Health articles from the food site, hot ones first; a row opens the article.
 */
@EActivity(R.layout.activity_health_knowledge)
public class HealthKnowledgeActivity extends MBaseActivity {

    @ViewById(R.id.lv)
    ListView listView;
    /**
     * final keeps the list that the adapter holds; it is cleared and refilled rather than
     * replaced.
     */
    final List<Article> articles = new ArrayList<Article>();
    ArticleAdapter adapter;

    @AfterViews
    public void init() {
        titleView.setText(R.string.health_knowledge);
        adapter = new ArticleAdapter(context, articles, R.layout.item_body_report_article);
        listView.setAdapter(adapter);
        AppApiManager.the().getHomeArticle(httpCallback);
    }

    @Override
    public void parseJson(int statusCode, JSONObject json, String tag, int what, Object userTag) throws JSONException {
        super.parseJson(statusCode, json, tag, what, userTag);
        // Other tags and nonzero or missing codes leave the current rows untouched.
        if (!tag.equals(ApiConstants.ApiAction.article) || json.optInt("code", -1) != 0)
            return;
        // A null result leaves the list empty after the clear, so a bad payload shows no rows
        // rather than old ones.
        HomeArticle home = AppApiManager.the().getHomeArticles(json.optString("data"));
        articles.clear();
        if (home != null) {
            // Hot articles come first and recommended ones after, each only when present.
            if (home.getHot() != null)
                articles.addAll(home.getHot());
            if (home.getRecommend() != null)
                articles.addAll(home.getRecommend());
        }
        adapter.notifyDataSetChanged();
    }
}
