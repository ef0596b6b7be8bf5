/*
 * Keeps the signed-in user's sport records in a local greenDAO table and builds the server
 * requests that delete, download, upload and summarise them. Each request-param builder adds the
 * token, appid and deviceid, and a thin wrapper posts the params to an ApiConstants endpoint
 * through postApiRequest. Downloaded records go through fillSportInfo, which derives the display
 * fields, before insertAll stores them. The summary is cached with CacheUtils under
 * "sport_summary". Timestamps may arrive in seconds or milliseconds, and the code tells them apart
 * by digit count.
 */
package com.jalbetec.loseweight.manager;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.loopj.android.http.RequestParams;
import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.model.Lbs;
import com.jalbetec.loseweight.model.MBaseModel;
import com.jalbetec.loseweight.model.Sport;
import com.jalbetec.loseweight.model.SportDao;
import com.jalbetec.loseweight.model.SportSummary;
import com.jalbetec.loseweight.model.User;
import com.jalbetec.loseweight.util.ApiConstants;
import com.jalbetec.loseweight.util.CommonUtils;
import com.selrelio.android.http.RequestManager;
import com.selrelio.android.util.CacheUtils;
import com.selrelio.android.device.ObjectUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SportManager extends BaseManager {
	private static SportManager instance;
	/**
	 * Assigned only in the(), together with instance, so DAO calls on an instance not obtained
	 * through the() find it null.
	 */
	private static com.jalbetec.loseweight.db.SportManager dbManager;

	/**
	 * Does nothing when the sport is empty or me is null; otherwise sets the owner ids, then
	 * derives date, time slot, end time, state, type and content from ctime and the stored
	 * metrics.
	 */
	private void fillSportInfo(Sport sport, User me, Context context) {
		if (!ObjectUtils.isEmpty(sport) && me != null) {
			sport.setMemberid(me.getMemberid());
			sport.setUserid(me.getUserid());

			// A ctime of 10 digits or fewer counts as seconds, e.g. "1500000000" becomes
			// 1500000000000 ms; a non-numeric ctime throws NumberFormatException.
			long ctime = Long.parseLong(sport.getCtime());
			if (sport.getCtime().length() <= 10) {
				ctime *= 1000;
			}

			sport.setDate(new SimpleDateFormat(
					"yyyy年MM月dd日").format(new Date(ctime)));

			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			// The slot runs from the start to start plus duration seconds, e.g. 08:00 with
			// duration 1800 gives "08:00~08:30".
			sport.setTimeSlot(sdf.format(new Date(ctime)) + "~"
					+ sdf.format(new Date(ctime + sport.getDuration() * 1000)));
			sport.setState(Sport.STATE_UPLOADED);
			sport.setType(sport.getStype());

			// ctime + duration = endtime
			sport.setEndtime(ctime + sport.getDuration() * 1000 + "");
			// 没有需要构造
			if (ObjectUtils.isEmpty(sport.getContent())) {
				// Content is built only when absent, from string resources and the record's
				// metrics, with the duration as HH:MM:SS.
				sport.setContent(context.getString(R.string.sport_duration)
						+ formatSportDuration(sport.getDuration())
						+ context.getString(R.string.lose_weight)
						+ sport.getLosefat() + context
							.getString(R.string.g)
						+ context.getString(R.string.average_speed)
						+ sport.getAvgspeed() + context
							.getString(R.string.kilometers_per_hour)
						+ context.getString(R.string.burned_heat)
						+ sport.getKcal() + context.getString(R.string.cal)
						+ context.getString(R.string.sport_distance)
						+ sport.getDistance() + context.getString(R.string.kilometers));
			}
		}
	}

	/**
	 * The first call creates the instance and fetches the db-layer manager, and later calls return
	 * the same pair.
	 */
	public static SportManager the() {
		if (instance == null) {
			instance = new SportManager();
			dbManager = com.jalbetec.loseweight.db.SportManager.the();
		}

		return instance;
	}

	/**
	 * 创建一条运动记录
	 *
	 * @return Sport
	 */
	public Sport createSport(String ctime, String endtime, String distance,
							 String content, String duration, String url, int type, String kcal,
							 String avgspeed, String losefat, int steps) {
		// ctime and endtime are parsed as milliseconds with no length check, and every numeric
		// string must parse or a NumberFormatException is thrown; unlike fillSportInfo, no state
		// or owner ids are set.
		Sport sport = new Sport();

		sport.setDate(new SimpleDateFormat(
				"yyyy年MM月dd日").format(new Date(Long.parseLong(ctime))));

		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		sport.setTimeSlot(sdf.format(new Date(Long.parseLong(ctime))) + "~"
				+ sdf.format(new Date(Long.parseLong(endtime))));

		sport.setUrl(url);

		sport.setContent(content);
		sport.setCtime(ctime);
		sport.setEndtime(endtime);
		sport.setType(type);
		sport.setStype(type);

		sport.setDistance(Float.parseFloat(distance));
		sport.setDuration(Integer.parseInt(duration));
		sport.setSteps(steps);

		sport.setKcal(Float.parseFloat(kcal));
		sport.setAvgspeed(Float.parseFloat(avgspeed));
		sport.setLosefat(Float.parseFloat(losefat));

		return sport;
	}

	@Override
	public <T extends MBaseModel> void deleteLocalData(Class<T> cls) {
		// Ignores cls and clears the whole sport table.
		dbManager.getDao().deleteAll();
	}

	/**
	 * 删除本地数据库 sport表的某条数据
	 */
	public void deleteLocalSportData(Sport sport) {
		if (sport != null) {
			dbManager.getDao().delete(sport);
		}
	}

	/**
	 * 删除运动
	 */
	public void deleteSport(RequestManager rm, String sportid) {
		RequestParams rp = getDelSportRp(MApp.getMe().getToken(), sportid);
		postApiRequest(rm, ApiConstants.deleteSport, rp);
	}

	/**
	 * 下载用户某个时间之前的运动列表
	 */
	public void downloadSport(RequestManager rm, String time) {
		// Asks for at most 100 records older than time.
		RequestParams rp = getdownloadSportRp(MApp.getMe().getToken(), time, 100);
		postApiRequest(rm, ApiConstants.syncSport, rp);
	}

	/**
	 * 下载运动轨迹信息
	 */
	public void downloadSportPointData(RequestManager rm, int sportid) {
		RequestParams rp = getSportPointDataRp(MApp.getMe().getToken(), sportid);
		postApiRequest(rm, ApiConstants.pointData, rp);
	}

	/**
	 * 格式化运动时长 秒
	 */
	public String formatSportDuration(int duration) {
		// Example: 3725 gives second 5, min 62, hour 1, then min 2, so "01:02:05"; hours do not
		// wrap at 24, so 90000 gives "25:00:00". If formatting throws, "00:00:00" is returned.
		String timeTotal = "00:00:00";
		int second = duration % 60;
		int min = duration / 60;
		int hour = min / 60;
		min = min % 60;
		try {
			timeTotal = String.format("%1$02d:%2$02d:%3$02d", hour, min,
					second);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return timeTotal;
	}

	@Override
	public de.greenrobot.dao.AbstractDao getDao() {
		return dbManager.getDao();
	}

	/**
	 * 删除运动
	 */
	public RequestParams getDelSportRp(String token, String sportid) {
		RequestParams rp = new RequestParams();

		rp.put("token", token);
		rp.put("sportid", sportid);

		rp.put("appid", MApp.the().getAppId());
		rp.put("deviceid", MApp.the().getDeviceUniqueId());

		return rp;
	}

	public List<Sport> getLocalData(String userId, String lastLoadTime) {
		// Pages the user's records up to 15 at a time, newest first and strictly older than
		// lastLoadTime; passing the oldest ctime of one page fetches the next.
		return getDao()
				.queryBuilder()
				.where(SportDao.Properties.Userid.eq(userId),
						SportDao.Properties.Ctime
								.lt(lastLoadTime)).orderDesc(SportDao.Properties.Ctime)
				.limit(15).build().list();
	}

	/**
	 * 获得本地记录的最近一次运动
	 */
	public Sport getNearestSport(String memberid) {
		// Returns null for an empty memberid or when no row matches; filters by memberid, whereas
		// getLocalData filters by userid.
		Sport sport = null;

		if (!CommonUtils.isEmpty(memberid)) {
			List<Sport> sports = dbManager
					.getDao()
					.queryBuilder()
					.where(SportDao.Properties.Memberid.eq(memberid))
					.orderDesc(SportDao.Properties.Ctime).limit(1).build().list();

			if (!ObjectUtils.isEmpty(sports)) {
				sport = sports.get(0);
			}
		}

		return sport;
	}

	/**
	 * 下载运动轨迹信息
	 */
	public RequestParams getSportPointDataRp(String token, int sportid) {
		RequestParams rp = new RequestParams();

		rp.put("token", token);
		rp.put("sportid", sportid);

		rp.put("appid", MApp.the().getAppId());
		rp.put("deviceid", MApp.the().getDeviceUniqueId());

		return rp;
	}

	public SportSummary getSportSummary(Context context) {
		Object summary = CacheUtils.getInstance(
				context).getObjectValue("sport_summary");
		// Null when nothing is cached; a non-SportSummary value under the key throws
		// ClassCastException.
		return summary == null ? null : (SportSummary) summary;
	}

	public SportSummary getSportSummary(String summary) {
		return JSON.parseObject(summary, SportSummary.class);
	}

	public void getSportSummary(RequestManager rm) {
		RequestParams rp = getSportSummaryRp(MApp.getMe().getToken());
		postApiRequest(rm, ApiConstants.summary, rp);
	}

	public RequestParams getSportSummaryRp(String token) {
		RequestParams rp = new RequestParams();

		rp.put("token", token);

		rp.put("appid", MApp.the().getAppId());
		rp.put("deviceid", MApp.the().getDeviceUniqueId());

		return rp;
	}

	public List<Sport> getSports(String sport) {
		// The anonymous TypeReference keeps the element type, so the JSON array parses into Sport
		// objects.
		return JSON.parseObject(sport,
				new TypeReference<List<Sport>>() {
				});
	}

	/**
	 * 获得上传数据rpParam
	 */
	public RequestParams getUploadSportRp(final String token, List<Sport> sports) {
		// An empty or null list yields null instead of params; both uploadSport overloads check
		// for this before calling.
		if (ObjectUtils.isEmpty(sports)) {
			return null;
		}

		RequestParams rp = new RequestParams();

		rp.put("token", token);

		// Only these eight Sport fields and seven Lbs fields are serialised.
		SimplePropertyPreFilter sportFilter = new SimplePropertyPreFilter(
				Sport.class, "ctime", "distance", "duration", "kcal", "losefat",
				"stype", "avgspeed", "steps");
		SimplePropertyPreFilter lbsFilter = new SimplePropertyPreFilter(Lbs.class,
				"longitude", "latitude", "altitude", "horizontalAccuracy",
				"verticalAccuracy", "date", "speed");
		StringBuilder sb = new StringBuilder();

		sb.append("[");
		for (Sport sport : sports) {
			String ctime = sport.getCtime();

			// 毫秒时间戳转换为秒, for the request only: the sport keeps its own time
			if (ctime.length() >= 13) {
				sport.setCtime((Long.parseLong(ctime) / 1000) + "");
			}
			String sportTemp = JSON.toJSONString(sport, sportFilter);
			// Restores the original ctime right after serialising, so the record is left
			// unchanged.
			sport.setCtime(ctime);
			String pointjsonTemp;

			if (!ObjectUtils.isEmpty(sport.getPoint())) {
				StringBuilder sbTemp = new StringBuilder();
				for (Lbs lbs : sport.getPoint()) {
					// Wrapping the point's JSON text in a one-element array makes fastjson escape
					// it as a string element, e.g. ["{\"longitude\":...}"]; substring(2, length-2)
					// strips the [" and "], leaving escaped text that can sit inside a quoted
					// value.
					JSONArray jsonArr = new JSONArray(1);

					jsonArr.add(JSON.toJSONString(lbs, lbsFilter));
					String jsonArrStr = jsonArr.toString();
					sbTemp.append(jsonArrStr.substring(2, jsonArrStr.length() - 2))
							.append(",");
				}
				String strTemp = sbTemp.toString();
				// Drops the trailing comma; the points list is non-empty here, so there is always
				// one to drop.
				pointjsonTemp = strTemp.substring(0, strTemp.length() - 1);
				pointjsonTemp = "[" + pointjsonTemp + "]";
			} else {
				pointjsonTemp = "[]";
			}

			// Removes the sport object's closing brace and appends pointjson as a string holding
			// the escaped array, e.g. {"ctime":"...","pointjson":"[{\"longitude\":...}]"}.
			String sportJson = sportTemp.substring(0, sportTemp.length() - 1)
					+ ",\"pointjson\":\"" + pointjsonTemp + "\"}";
			sb.append(sportJson).append(", ");
		}

		String str = sb.toString();
		// Entries are joined with ", ", so the last two characters are cut before closing the
		// array; the list is known to be non-empty.
		rp.put("data", str.substring(0, str.length() - 2) + "]");

		// Client time is sent in seconds, matching the converted ctime values.
		rp.put("client_time", System.currentTimeMillis() / 1000 + "");

		rp.put("appid", MApp.the().getAppId());
		rp.put("deviceid", MApp.the().getDeviceUniqueId());

		return rp;
	}

	/**
	 * 下载用户某个时间之前的运动列表
	 *
	 * @param token token
	 * @param time  时间
	 * @param limit 条数
	 */
	public RequestParams getdownloadSportRp(String token, String time, int limit) {
		RequestParams rp = new RequestParams();

		rp.put("token", token);// 用户TOKEN
		// A time of 13 or more digits counts as milliseconds and is sent in seconds, e.g.
		// "1500000000123" becomes "1500000000"; shorter values are sent unchanged.
		if (time.length() >= 13) {
			rp.put("time", Long.parseLong(time) / 1000 + "");
		} else {
			rp.put("time", time);
		}
		rp.put("limit", limit);

		rp.put("appid", MApp.the().getAppId());
		rp.put("deviceid", MApp.the().getDeviceUniqueId());

		return rp;
	}

	public int insert(Sport sport, User me) {
		sport.setMemberid(me.getMemberid());
		sport.setUserid(me.getUserid());

		// An existing row with the same key is replaced, and the returned row id is narrowed to
		// int.
		return (int) getDao().insertOrReplace(sport);
	}

	public <T> void insertAll(List<T> items, User me, Context context) {
		if (!ObjectUtils.isEmpty(items)) {
			for (int i = 0; i < items.size(); i++) {
				// Each item is cast to Sport, so any other element type throws ClassCastException;
				// fields are filled before the bulk insert.
				fillSportInfo((Sport) items.get(i), me, context);
			}

			dbManager.insertAll((List) items);
		}
	}

	public void saveSportSummary(Context context, SportSummary summary) {
		// Writes under the same key that getSportSummary(Context) reads.
		CacheUtils.getInstance(context).setObjectValue("sport_summary",
				summary);
	}

	/**
	 * 上传运动
	 */
	public void uploadSport(RequestManager rm, Sport sport) {
		// A null sport is ignored; otherwise it is wrapped in a one-element list to reuse the
		// batch builder.
		if (sport != null) {
			List<Sport> sports = new ArrayList<Sport>(1);

			sports.add(sport);
			RequestParams rp = getUploadSportRp(MApp.getMe().getToken(), sports);

			postApiRequest(rm, ApiConstants.uploadSport, rp);
		}
	}

	/**
	 * 上传运动
	 */
	public void uploadSport(final RequestManager rm, List<Sport> sports) {
		// Skipping empty lists keeps the null params from getUploadSportRp from reaching
		// postApiRequest.
		if (!ObjectUtils.isEmpty(sports)) {
			RequestParams rp = getUploadSportRp(MApp.getMe().getToken(), sports);

			postApiRequest(rm, ApiConstants.uploadSport, rp);
		}
	}
}
