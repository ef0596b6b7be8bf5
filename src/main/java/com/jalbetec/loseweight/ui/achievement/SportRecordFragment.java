/*
 * Lists the user's sport records page by page from local storage, under a header that sums them
 * up: date range, total distance, calories, duration and a distance ratio. init builds the header,
 * shows a cached summary at once, requests a fresh one over HTTP and wires the list. parseJson
 * then handles the summary and point-data replies. Tapping a row opens the detail screen at once
 * when its points are local; otherwise it downloads them, saves them in savePointData and then
 * opens the detail. selectedPosition is shared by the click handler, savePointData and
 * goSportDetail, so it must not change until the detail screen starts.
 */
package com.jalbetec.loseweight.ui.achievement;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.adapter.SportAdapter;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.manager.LbsManager;
import com.jalbetec.loseweight.manager.SportManager;
import com.jalbetec.loseweight.model.Lbs;
import com.jalbetec.loseweight.model.Record;
import com.jalbetec.loseweight.model.Sport;
import com.jalbetec.loseweight.model.SportSummary;
import com.jalbetec.loseweight.ui.base.BaseListFragment;
import com.jalbetec.loseweight.ui.achievement.sport.SportDetailActivity_;
import com.jalbetec.loseweight.util.ApiConstants;
import com.jalbetec.loseweight.util.CommonUtils;
import com.selrelio.android.adapter.BaseListAdapter;
import com.selrelio.android.device.ObjectUtils;
import com.selrelio.android.event.model.BusEvent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
@EFragment(R.layout.layout_common_listview)
public class SportRecordFragment extends BaseListFragment<Sport> {

	TextView timeSlotText, distanceText, calText, resultText, durationText;
	@ViewById(R.id.lv) PullToRefreshListView listView;
	private SportSummary summary;
	private int selectedPosition;
	
	
	/**
	 * Divides by 40075.7 and rounds to three decimals, for example 10000 gives 0.249528, then
	 * 249.528 rounded to 250, then 0.25.
	 */
	private float distanceToEarthFraction(float distance) {
		double fraction = distance / 40075.7;
		float round = Math.round(fraction * 1000) / 1000f;
		return round;
	}

	/**
	 * 时间戳转成时间
	 * 
	 * @param postTime 时间戳
	 */
	private String formatTimestamp(String postTime) {
		// Empty input gives an empty string; a non-numeric value makes Long.parseLong throw
		// NumberFormatException.
		if (ObjectUtils.isEmpty(postTime)) {
			return "";
		}

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		long ts = Long.parseLong(postTime);
		// Values of ten digits or fewer are read as seconds and scaled to milliseconds, so
		// "1500000000" becomes 1500000000000; longer values are read as milliseconds.
		if(postTime.length() <= 10) {
			ts *= 1000;
		}
		
		String postTimeStr = sdf.format(new Date(ts));
		return postTimeStr;
	}

	private void initHeaderView() {
		// The header TextViews are cached in fields for updateHeader, so this must run before any
		// header update.
		View headerView = inflater.inflate(R.layout.layout_sport_record_head, null);
		timeSlotText	= (TextView) headerView.findViewById(R.id.txt_time_slot);
		distanceText	= (TextView) headerView.findViewById(R.id.txt_distance_value);
		calText			= (TextView) headerView.findViewById(R.id.txt_cal_value);
		durationText	= (TextView) headerView.findViewById(R.id.txt_duration_value);
		resultText		= (TextView) headerView.findViewById(R.id.txt_result);
		
		// Adding this header shifts every adapter position, which the item click handler offsets.
		listView.getRefreshableView().addHeaderView(headerView);
	}

	private void setupListView() {
		adapter = new SportAdapter(context, dataList, R.layout.item_sport_record);
		adapter.setOnCustomClickListener(new BaseListAdapter.OnItemClickListener() {
			@Override
			public void onClick(View view, int pos) {
				view.getId();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
				// Two header rows come before the data, so position 2 is the first record; taps on
				// positions 0 and 1 give a negative index and are ignored.
				selectedPosition = position - 2;
				if(selectedPosition >= 0) {
					Sport sport = (Sport) dataList.get(selectedPosition);//注意减去listview的headerview
					// Records that already hold points open at once; any other state downloads
					// them first, and that reply reaches parseJson under ApiConstants.pointData.
					if(sport.getState() == Record.STATE_TO_UPLOAD || sport.getState() == Record.STATE_DOWNLOADED) {
						goSportDetail();
					} else {
						showProgressById(R.string.downloading_sport_points);
						SportManager.the().downloadSportPointData(httpCallback, sport.getSportid());
					}
				}
			}
		});
		
	}
	
	@Override
	protected PullToRefreshListView getListView() {
		return listView;
	}
	
	@Override
	protected List<Sport> loadPage(int page) {
		// Page 1 starts from the current time in milliseconds; later pages use the ctime of the
		// last loaded record as the cursor, and fall back to now if dataList is empty.
		String ts = System.currentTimeMillis() + "";
		if(page != 1 && !ObjectUtils.isEmpty(dataList)) {
			Sport sport = (Sport) dataList.get(dataList.size()-1);
			ts = sport.getCtime();
		}
		
		return SportManager.the().getLocalData(MApp.me.getUserid(), ts);
	}

	@UiThread
	public void goSportDetail() {
		hideProgress();
		Intent intent = new Intent(context, SportDetailActivity_.class);
		intent.putExtra("sport", dataList.get(selectedPosition));
		startActivity(intent);
	}
	
	@AfterViews
	public void init() {
		initHeaderView();
		// The cached summary is shown immediately; the HTTP reply replaces it later in parseJson.
		summary = SportManager.the().getSportSummary(context);
		updateHeader();
		SportManager.the().getSportSummary(httpCallback);
		
		setupListView();
	}

	private void updateHeader() {
		// A null summary leaves the header as it is; the result text replaces "$" in
		// sport_achievement with the ratio from distanceToEarthFraction.
		if(summary != null) {
			timeSlotText.setText(formatTimestamp(summary.getMin_time()) + "~" + formatTimestamp(summary.getMax_time()));
			distanceText.setText(CommonUtils.keepTwoDecimalNoRound(summary.getTol_distance()) + getString(R.string.kilometers));
			calText.setText(summary.getTol_kcal()+ getString(R.string.cal));
			durationText.setText(SportManager.the().formatSportDuration(summary.getTol_duration()));
			resultText.setText(getString(R.string.sport_achievement).replace("$", "" + distanceToEarthFraction(summary.getTol_distance())));
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onEventMainThread(BusEvent event) {
		super.onEventMainThread(event);
		switch(event.getType()) {
			// Event 4116 reloads the list; any exception from refresh is only printed.
			case 4116:
				try {
					refresh();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}

	@Override
	public void parseJson(int requestCode, JSONObject json, String action, int flag, Object extra) throws JSONException {
		super.parseJson(requestCode, json, action, flag, extra);
		int code = json.optInt("code");
		// Only replies with code 0 are handled, and the syncSport action does nothing here.
		if(code == 0) {
			if(action.equals(ApiConstants.summary)) {
				SportSummary sportSummary = SportManager.the().getSportSummary(json.optString("data"));
				// A non-empty summary replaces the current one, redraws the header and is saved so
				// the next init can show it from cache.
				if(!ObjectUtils.isEmpty(sportSummary)) {
					summary = sportSummary;
					updateHeader();
					adapter.notifyDataSetChanged();
					SportManager.the().saveSportSummary(context, summary);
				}
			} else if(action.equals(ApiConstants.pointData)) {
				savePointData(json);
			} else if(action.equals(ApiConstants.syncSport)) {
			}
		}
	}
	
	@Background
	public void savePointData(JSONObject json) {
		List<Lbs> list = LbsManager.the().getLbs(json.optString("data"));
		if(!ObjectUtils.isEmpty(list)) {
			dataList.get(selectedPosition).setPoint(list);
			dataList.get(selectedPosition).setState(Record.STATE_DOWNLOADED);
			
			//保存sport
			SportManager.the().insert(dataList.get(selectedPosition), MApp.me);
			
			long rid = dataList.get(selectedPosition).getId();
			for(int i=0; i<list.size(); i++) {
				list.get(i).setRid(rid);
			}
			//保存lbs
			LbsManager.the().insertAll(list);
		}
		
		// Reached even when no points came back, so the detail screen opens with whatever the
		// record already holds.
		goSportDetail();
	}
	
}
