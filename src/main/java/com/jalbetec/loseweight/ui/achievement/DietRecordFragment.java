/*
 * Lists the user's diet records from local storage in a pull-to-refresh list, paging by creation
 * time. loadPage picks a time cursor, an item click opens the detail screen with the chosen Diet,
 * bus event 4114 reloads the list, and a userDiet reply is saved to local storage.
 */
package com.jalbetec.loseweight.ui.achievement;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.adapter.DietAdapter;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.manager.DietManager;
import com.jalbetec.loseweight.model.Diet;
import com.jalbetec.loseweight.ui.achievement.diet.DietDetailActivity_;
import com.jalbetec.loseweight.ui.base.BaseListFragment;
import com.jalbetec.loseweight.util.ApiConstants;
import com.selrelio.android.device.ObjectUtils;
import com.selrelio.android.event.model.BusEvent;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.layout_common_listview)
public class DietRecordFragment extends BaseListFragment<Diet> {

	@ViewById(R.id.lv)
	PullToRefreshListView listView;
	
	private String defaultCtime = "-1";
	private boolean hasMoreData = true;
	
	@Override
	protected PullToRefreshListView getListView() {
		return listView;
	}
	
	@Override
	protected List<Diet> loadPage(int op) {
		// A refresh (op 1) or an empty list starts from the current time in milliseconds, as a
		// string.
		String ctime = "" + System.currentTimeMillis();
		
		// when not refreshing, continue from the last loaded record
		if(op != 1 && !ObjectUtils.isEmpty(dataList)){
			ctime = dataList.get(dataList.size() - 1).getCtime();
		}
		
		return DietManager.the().getLocalData(MApp.me.getUserid(), ctime);
	}

	@AfterViews
	public void init(){
		
		adapter = new DietAdapter(context, dataList, R.layout.item_diet_record);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// The click position is one ahead of the dataList index, so position 1 opens
				// dataList.get(0).
				Diet diet = dataList.get(position -1);
				
				Intent it = new Intent(context, DietDetailActivity_.class);
				it.putExtra("diet", diet);
				startActivity(it);
			}
		});
	}
	
	@Override
	public void onEventMainThread(BusEvent event) {
		super.onEventMainThread(event);
		switch (event.getType()) {
		case 4114:
			// Errors from refresh are printed and swallowed so they do not leave this handler.
			try{
				refresh();
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void parseJson(int requestType, JSONObject response, String path, int total, Object status)
			throws JSONException {
		super.parseJson(requestType, response, path, total, status);
		if(path.equals(ApiConstants.userDiet)){
			// This local list shadows the field, so the reply is only written to storage for the
			// current user and the shown rows are not changed here.
			List<Diet> dataList = DietManager.the().getDiets(response.optString("data"));
			DietManager.the().insertAll(dataList, MApp.me);
		}
	}
}
