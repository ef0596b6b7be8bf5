/*
 * Lets the user search dishes by keyword and, on tapping a dish, loads and lists that dish's
 * nutrition. A search click sends the trimmed keywords through CuisineManager and refills the
 * dishes list that menuAdapter shows. An item click reads the dish at that position from the same
 * list and refills nutritions for nutritionAdapter. Both lists belong to the activity and are only
 * changed in place, so the adapters made in init keep showing them. init must run first, because
 * both callbacks use the adapters it creates.
 */
package com.jalbetec.loseweight.ui.home.food;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.adapter.food.MenuAdapter;
import com.jalbetec.loseweight.adapter.food.NutritionAdapter;
import com.jalbetec.loseweight.manager.CuisineManager;
import com.jalbetec.loseweight.model.food.FoodNutrition;
import com.jalbetec.loseweight.model.food.Menu;
import com.jalbetec.loseweight.ui.base.MBaseActivity;
import com.selrelio.android.device.ObjectUtils;
import com.selrelio.android.device.ToastUtil;
import com.selrelio.android.http.RequestCallback;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches dishes on the food site and shows a picked dish's nutrition.
 */
@EActivity(R.layout.activity_search_food_calories)
public class SearchFoodCaloriesActivity extends MBaseActivity {

    @ViewById(R.id.edit_search)
    EditText searchEdit;
    @ViewById(R.id.lv)
    ListView dishList;
    @ViewById(R.id.lv_nutrition)
    ListView nutritionList;
    @ViewById(R.id.txt_name)
    TextView dishNameText;
    /**
     * Backing list for menuAdapter. It is cleared and refilled but never reassigned, because the
     * adapter holds this same instance and the item listener indexes into it by position.
     */
    final List<Menu> dishes = new ArrayList<Menu>();
    final List<FoodNutrition> nutritions = new ArrayList<FoodNutrition>();
    MenuAdapter menuAdapter;
    NutritionAdapter nutritionAdapter;

    @AfterViews
    public void init() {
        titleView.setText(R.string.nutrition);
        menuAdapter = new MenuAdapter(context, dishes, R.layout.item_menu);
        nutritionAdapter = new NutritionAdapter(context, nutritions, R.layout.item_nutrition);
        dishList.setAdapter(menuAdapter);
        nutritionList.setAdapter(nutritionAdapter);
        dishList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into dishes because the list view shows exactly that
                // list through menuAdapter.
                showNutrition(dishes.get(position));
            }
        });
    }

    @Click(R.id.btn_search)
    void onSearchClick(View view) {
        String keywords = searchEdit.getText().toString().trim();
        // Blank or whitespace-only input stops here with a toast, and no request is sent.
        if (keywords.length() == 0) {
            ToastUtil.show(context, R.string.not_null);
            return;
        }
        CuisineManager.the().searchDish(httpCallback, keywords, 1, 20, new RequestCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject response, String tag, Object userTag) {
                // Falls back to the text "[]" when the reply has no data field.
                List<Menu> list = CuisineManager.the().getCuisineMenus(response.optString("data", "[]"));
                // Old results are cleared even when nothing came back, so a search with no matches
                // empties the list and shows the no-data toast instead.
                dishes.clear();
                if (!ObjectUtils.isEmpty(list))
                    dishes.addAll(list);
                else
                    ToastUtil.show(context, R.string.no_data);
                menuAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String message, JSONObject response) {
                // On failure the previous results stay on screen and only a toast is shown.
                ToastUtil.show(context, R.string.connect_service_fail);
            }
        });
    }

    private void showNutrition(final Menu dish) {
        // The heading uses fName and falls back to name only when fName is null, so an empty fName
        // is still shown as it is.
        dishNameText.setText(dish.getfName() == null ? dish.getName() : dish.getfName());
        CuisineManager.the().getCuisineMenuDetail(httpCallback, dish.getFid(), new RequestCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject response, String tag, Object userTag) {
                List<FoodNutrition> list = CuisineManager.the().getFoodNutritions(response.optString("data", "[]"));
                nutritions.clear();
                // A null list leaves nutritions empty rather than keeping the previous dish's
                // values.
                if (list != null)
                    nutritions.addAll(list);
                nutritionAdapter.notifyDataSetChanged();
            }

            // Nothing changes on failure: the heading set above already names the new dish, while
            // nutritions keeps its former contents.
            @Override
            public void onFailure(String message, JSONObject response) {
            }
        });
    }
}
