/*
 * Builds request parameters for account, profile, follow and family-member API calls, sends them
 * through BaseManager's postApiRequest or postRequestWithCallback, and keeps local User rows
 * through a greenDAO helper. Most network actions pair a get...Rp builder with a short method that
 * posts the built RequestParams to an ApiConstants endpoint using the caller's RequestManager.
 * Nearly every builder ends by adding appid and deviceid from MApp. Local methods read and write
 * MApp.me and the User table through the static daoHelper, which is assigned only inside the(), so
 * instance methods that touch the database depend on the() having run first. Server replies become
 * User or Posi objects through fastjson, or are merged field by field into an existing User by
 * updateUser.
 */
package com.jalbetec.loseweight.manager;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.loopj.android.http.RequestParams;
import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.model.Posi;
import com.jalbetec.loseweight.model.User;
import com.jalbetec.loseweight.model.UserDao;
import com.jalbetec.loseweight.util.ApiConstants;
import com.jalbetec.loseweight.util.CommonUtils;
import com.selrelio.android.device.EncryptUtils;
import com.selrelio.android.device.FileUtils;
import com.selrelio.android.device.ObjectUtils;
import com.selrelio.android.device.SettingManager;
import com.selrelio.android.http.RequestManager;
import com.selrelio.android.http.RequestCallback;

import de.greenrobot.dao.AbstractDao;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UserManager extends BaseManager {

	private static UserManager instance;

	/**
	 * Database helper shared by the singleton; it stays null until the() creates the instance, and
	 * getDao, deleteFamilyMemberList, getFamilyMemberList and getDaoHelper all go through it.
	 */
	private static com.jalbetec.loseweight.db.UserManager daoHelper;

	/**
	 * Builds a flat JSON object by string concatenation, with every value written as a quoted
	 * string. Each entry adds a trailing comma, which the substring strips before the closing
	 * brace: {"1":"cat"} is built as {"1":"cat", and then trimmed. A null or empty map gives "{}".
	 * Entry order follows the HashMap's iteration order.
	 */
	private String mapToJson(HashMap<String, String> map) {
		String jsonData = "{";
		String result = "{}";
		if (map != null && !map.isEmpty()) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				jsonData += "\"" + entry.getKey() + "\":" + "\""
						+ entry.getValue() + "\",";
			}
			result = jsonData.substring(0, jsonData.length() - 1) + "}";
		}
		return result;
	}

	/**
	 * Maps a job code to a localized string; only codes 0 to 8 are handled, and any other value,
	 * including a negative one, returns the empty string.
	 */
	public static String getJobString(Context context, int job) {
		String temp = "";
		switch (job) {
		case 0:
			temp = context.getString(R.string.student);
			break;
		case 1:
			temp = context.getString(R.string.staff);
			break;
		case 2:
			temp = context.getString(R.string.art);
			break;
		case 3:
			temp = context.getString(R.string.teacher);
			break;
		case 4:
			temp = context.getString(R.string.doctor);
			break;
		case 5:
			temp = context.getString(R.string.worker);
			break;
		case 6:
			temp = context.getString(R.string.mother);
			break;
		case 7:
			temp = context.getString(R.string.other);
			break;
		case 8:
			temp = context.getString(R.string.servant);
			break;
		}
		return temp;
	}

	/**
	 * The first call creates the instance and fetches the database helper together; later calls
	 * return the same object.
	 */
	public static UserManager the() {
		if (null == instance) {
			instance = new UserManager();
			daoHelper = com.jalbetec.loseweight.db.UserManager.the();
		}
		return instance;
	}

	/**
	 * Reads the token of the current MApp user, so it serves only the logged-in account; the reply
	 * arrives through the RequestManager, not as a return value.
	 */
	public void createFamilyMember(RequestManager manager, User user) {
		RequestParams params = the().getCreateFamilyMemberRp(
				MApp.getMe().getToken(), user);
		postApiRequest(manager, ApiConstants.createFamilyMember, params);
	}

	public void deleteFamilyMember(RequestManager manager, String memeberid) {
		RequestParams params = the().getDeleteFamilyMemberRp(
				MApp.getMe().getToken(), memeberid);
		postApiRequest(manager, ApiConstants.deleteFamilyMember, params);
	}

	/**
	 * Deletes rows only from the local database, in one transaction; the server is not told, so
	 * pair it with deleteFamilyMember when both sides must change.
	 */
	public void deleteFamilyMemberList(List<User> list) {
		daoHelper.getDao().deleteInTx(list);
	}

	public void followUser(RequestManager manager, String id, int op) {
		RequestParams params = the().getFollowRp(MApp.getMe().getToken(), id, op);
		postApiRequest(manager, ApiConstants.attention, params);
	}

	/**
	 * The page size is fixed at 20; begin is passed through as the server-side offset.
	 */
	public void getAttentionList(RequestManager manager, String targetid,
			int begin, RequestCallback callback) {
		RequestParams params = the().getFansAttentionListRp(
				MApp.getMe().getToken(), targetid, begin, 20);
		postRequestWithCallback(manager, ApiConstants.attentionList, params, callback);
	}

	/**
	 * nickname, gender, birthday, height and relationship are always sent. memberid and weight are
	 * added only when CommonUtils.isEmpty says they are non-empty, and a null head_url is sent as
	 * an empty string. updateFamilyMemberInfo reuses this builder, so the memberid check is what
	 * separates an update from a create.
	 */
	public RequestParams getCreateFamilyMemberRp(String token, User user) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("nickname", user.getNickname());
		params.put("gender", user.getGender());
		params.put("birthday", user.getBirthday());
		params.put("height", user.getHeight());
		if (!CommonUtils.isEmpty(user.getMemberid())) {
			params.put("memberid", user.getMemberid());
		}
		if (!CommonUtils.isEmpty(user.getWeight())) {
			params.put("weight", user.getWeight());
		}
		params.put("relationship", user.getRelationship());
		if (null == user.getHead_url()) {
			params.put("head_url", "");
		} else {
			params.put("head_url", user.getHead_url());
		}
		params.put("appid", MApp.the().getAppId());
		params.put("deviceid", MApp.the().getDeviceUniqueId());
		return params;
	}

	/**
	 * Used by logout(Context) and saveAccount for delete and insertOrReplace on the User table.
	 */
	@Override
	public AbstractDao getDao() {
		return daoHelper.getDao();
	}

	public com.jalbetec.loseweight.db.UserManager getDaoHelper() {
		return daoHelper;
	}

	public RequestParams getDefaultQuestionRp() {
		RequestParams params = new RequestParams();
		params.put("appid", MApp.the().getAppId());
		params.put("deviceid", MApp.the().getDeviceUniqueId());
		return params;
	}

	public RequestParams getDeleteFamilyMemberRp(String token, String memeberid) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("memberid", memeberid);
		params.put("appid", MApp.the().getAppId());
		params.put("deviceid", MApp.the().getDeviceUniqueId());
		return params;
	}

	/**
	 * Reads only the local database. The overload that takes a RequestManager asks the server
	 * instead and returns nothing.
	 */
	public List<User> getFamilyMemberList(String main_id) {
		// the last filter for not query the res containing the main_user
		return daoHelper
				.getDao()
				.queryBuilder()
				.where(UserDao.Properties.MainId.eq(main_id),
						UserDao.Properties.Memberid.notEq(main_id)).build().list();
	}

	public void getFamilyMemberList(RequestManager manager) {
		RequestParams params = the().getFamilyMemberListRp(MApp.getMe().getToken());
		postApiRequest(manager, ApiConstants.familyMemberInfo, params);
	}

	public RequestParams getFamilyMemberListRp(String token) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("appid", MApp.the().getAppId());
		params.put("deviceid", MApp.the().getDeviceUniqueId());
		return params;
	}

	/**
	 * targetid must be a decimal integer string; Integer.parseInt throws NumberFormatException
	 * before any request is built otherwise. count is sent under the key limit.
	 */
	public RequestParams getFansAttentionListRp(String token, String targetid, int begin,
			int count) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("targetid", Integer.parseInt(targetid));
		params.put("begin", begin);
		params.put("limit", count);
		params.put("appid", MApp.the().getAppId());
		params.put("deviceid", MApp.the().getDeviceUniqueId());
		return params;
	}

	/**
	 * Shares its parameter builder with getAttentionList and differs only in endpoint; the page
	 * size is also fixed at 20.
	 */
	public void getFansList(RequestManager manager, String targetid, int begin,
			RequestCallback callback) {
		RequestParams params = getFansAttentionListRp(MApp.getMe().getToken(), targetid,
				begin, 20);
		postRequestWithCallback(manager, ApiConstants.fansList, params, callback);
	}

	/**
	 * op is forwarded unchanged, and the target id is sent as a number under attentionid.
	 */
	public RequestParams getFollowRp(String token, String targetid, int op) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("attentionid", Integer.parseInt(targetid));
		params.put("op", op);
		params.put("appid", MApp.the().getAppId());
		params.put("deviceid", MApp.the().getDeviceUniqueId());
		return params;
	}

	/**
	 * The account is the value saveAccount stored under the key "account"; if none was saved, the
	 * empty string is passed to getMainUser.
	 */
	public User getLastLoginUser(Context context) {
		String account = SettingManager.getInstance(context).getSetting(
				"account", "");
		return UserManager.the().getDaoHelper().getMainUser(account);

	}

	/**
	 * The password is never sent as typed: md5 is applied twice, and only that result goes into
	 * the params. Register and modify-password use the same double hash, so they must stay
	 * consistent with this method.
	 */
	public RequestParams getLoginRp(String account, String password) {
		RequestParams params = new RequestParams();
		params.put("account", account);
		params.put("password",
				EncryptUtils.md5(EncryptUtils.md5(password)));
		params.put("appid", MApp.the().getAppId());
		params.put("deviceid", MApp.the().getDeviceUniqueId());
		return params;
	}

	public RequestParams getLogoutRp(String token) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("appid", MApp.the().getAppId());
		params.put("deviceid", MApp.the().getDeviceUniqueId());
		return params;
	}

	/**
	 * userid is parsed as an integer. old and codeid are each added only when non-empty, so a call
	 * can carry the old password, a code id, or both, and the new password is always
	 * double-hashed.
	 */
	public RequestParams getModifyPwdRp(String userid, String newPwd, String oldPwd,
			String codeid) {
		RequestParams params = new RequestParams();
		params.put("userid", Integer.parseInt(userid));
		params.put("new", EncryptUtils.md5(EncryptUtils.md5(newPwd)));
		if (!ObjectUtils.isEmpty(oldPwd)) {
			params.put("old", EncryptUtils.md5(EncryptUtils.md5(oldPwd)));
		}
		if (!ObjectUtils.isEmpty(codeid)) {
			params.put("codeid", codeid);
		}
		params.put("appid", MApp.the().getAppId());
		params.put("deviceid", MApp.the().getDeviceUniqueId());
		return params;
	}

	/**
	 * The anonymous TypeReference subclass keeps the List<Posi> element type, so fastjson builds
	 * Posi objects and not plain maps.
	 */
	public List<Posi> getPosiList(String result) {
		return JSON.parseObject(result, new TypeReference<List<Posi>>() {
		});
	}

	public void getQuestions(RequestManager manager) {
		RequestParams params = the().getDefaultQuestionRp();
		postApiRequest(manager, ApiConstants.securityQuestion, params);
	}

	public void getRandomUsers(RequestManager manager) {
		// Sends no parameters at all, not even appid or deviceid.
		postApiRequest(manager, ApiConstants.randomUser, null);
	}

	/**
	 * Uses the same double md5 as getLoginRp, so a password registered here matches what login
	 * sends later.
	 */
	public RequestParams getRegisterRp(String account, String password, String codeid,
			String code) {
		RequestParams params = new RequestParams();
		params.put("account", account);
		params.put("password",
				EncryptUtils.md5(EncryptUtils.md5(password)));
		params.put("codeid", codeid);
		params.put("code", code);
		params.put("deviceid", MApp.the().getDeviceUniqueId());
		params.put("appid", MApp.the().getAppId());
		params.put("deviceid", MApp.the().getDeviceUniqueId());
		return params;
	}

	public void getSecurity(RequestManager manager, String account) {
		RequestParams params = the().getSecurityRp(account);
		postApiRequest(manager, ApiConstants.getSecurity, params);
	}

	public RequestParams getSecurityRp(String account) {
		RequestParams params = new RequestParams();
		params.put("account", account);
		params.put("appid", MApp.the().getAppId());
		params.put("deviceid", MApp.the().getDeviceUniqueId());
		return params;
	}

	/**
	 * The security answers map is serialized by mapToJson into a single string parameter.
	 */
	public RequestParams getSetSecurityRp(String token, HashMap<String, String> securitymap) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("security", mapToJson(securitymap));
		params.put("appid", MApp.the().getAppId());
		params.put("deviceid", MApp.the().getDeviceUniqueId());
		return params;
	}

	/**
	 * The first argument is sent under openid; loginByThird passes its resultJson string here.
	 */
	public RequestParams getThirdLoginRp(String token, int site) {
		RequestParams params = new RequestParams();
		params.put("openid", token);
		params.put("site", site);
		params.put("appid", MApp.the().getAppId());
		params.put("deviceid", MApp.the().getDeviceUniqueId());
		return params;
	}

	/**
	 * A null user gives an empty RequestParams without even appid or deviceid. The local
	 * initWeight is sent under the key weight, the same key updateUser reads back into initWeight.
	 */
	public RequestParams getUpdateUserInfoRp(User user) {
		RequestParams params = new RequestParams();
		if (user != null) {
			params.put("token", user.getToken());
			params.put("nickname", user.getNickname());
			params.put("gender", user.getGender());
			params.put("region", user.getRegion());
			params.put("city", user.getCity());
			params.put("profession", user.getProfession());
			params.put("birthday", user.getBirthday());
			params.put("height", user.getHeight());
			params.put("weight", user.getInitWeight());
			params.put("goal_weight", user.getGoal_weight());
			params.put("appid", MApp.the().getAppId());
			params.put("deviceid", MApp.the().getDeviceUniqueId());
		}
		return params;
	}

	public RequestParams getUserExistsRp(String account) {
		RequestParams params = new RequestParams();
		params.put("account", account);
		params.put("appid", MApp.the().getAppId());
		params.put("deviceid", MApp.the().getDeviceUniqueId());
		return params;
	}

	public void getUserInfo(RequestManager manager, String token) {
		RequestParams params = the().getUserInfoRp(token);
		postApiRequest(manager, ApiConstants.fetchPersonalInfo, params);
	}

	public RequestParams getUserInfoRp(String token) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("appid", MApp.the().getAppId());
		params.put("deviceid", MApp.the().getDeviceUniqueId());
		return params;
	}

	public List<User> getUserList(String result) {
		return JSON.parseObject(result, new TypeReference<List<User>>() {
		});
	}

	public void getUserOtherInfo(RequestManager manager, String userid) {
		RequestParams params = the().getUserOtherInfoRp(MApp.getMe().getToken(),
				userid);
		postApiRequest(manager, ApiConstants.homepage, params);
	}

	public RequestParams getUserOtherInfoRp(String token, String targetid) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("targetid", Integer.parseInt(targetid));
		params.put("appid", MApp.the().getAppId());
		params.put("deviceid", MApp.the().getDeviceUniqueId());
		return params;
	}

	public RequestParams getUserSecurityRp(String account) {
		RequestParams params = new RequestParams();
		params.put("account", account);
		params.put("appid", MApp.the().getAppId());
		params.put("deviceid", MApp.the().getDeviceUniqueId());
		return params;
	}

	public void getUserSetting(RequestManager manager) {
		RequestParams params = the().getUserSettingRp(MApp.getMe().getToken());
		postApiRequest(manager, ApiConstants.getSetting, params);
	}

	public RequestParams getUserSettingRp(String token) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("appid", MApp.the().getAppId());
		params.put("deviceid", MApp.the().getDeviceUniqueId());
		return params;
	}

	/**
	 * data is a JSON literal built by concatenation: need_push 1 becomes {"need_push":1}.
	 */
	public RequestParams getUserUploadSettingRp(String token, int need_push) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("data", "{\"need_push\":" + need_push + "}");
		params.put("appid", MApp.the().getAppId());
		params.put("deviceid", MApp.the().getDeviceUniqueId());
		return params;
	}

	/**
	 * Requests a captcha using fixed numeric size arguments; it needs no token.
	 */
	public void getVerifyCode(RequestManager manager) {
		RequestParams params = the().getVerifyCodeRp(500, 300);
		postApiRequest(manager, ApiConstants.captcha, params);
	}

	public RequestParams getVerifyCodeRp(int height, int weight) {
		RequestParams params = new RequestParams();
		params.put("height", weight);
		params.put("weight", height);
		params.put("appid", MApp.the().getAppId());
		params.put("deviceid", MApp.the().getDeviceUniqueId());
		return params;
	}

	/**
	 * userid must be numeric for Integer.parseInt, and the answers go through mapToJson exactly as
	 * in getSetSecurityRp.
	 */
	public RequestParams getVerifySecurityRp(String userid,
			HashMap<String, String> securitymap) {
		RequestParams params = new RequestParams();
		params.put("userid", Integer.parseInt(userid));
		params.put("security", mapToJson(securitymap));
		params.put("appid", MApp.the().getAppId());
		params.put("deviceid", MApp.the().getDeviceUniqueId());
		return params;
	}

	public boolean isUserActivated() {
		return true;
	}

	public void login(RequestManager manager, String account, String password) {
		RequestParams params = getLoginRp(account, password);
		postApiRequest(manager, ApiConstants.userLogin, params);
	}

	/**
	 * The third-party result string is passed in the openid slot of getThirdLoginRp, with site
	 * identifying the provider.
	 */
	public void loginByThird(RequestManager manager, int site, String resultJson) {
		RequestParams params = getThirdLoginRp(resultJson, site);
		postApiRequest(manager, ApiConstants.thirdLogin, params);
	}

	/**
	 * Clears only local state. The current user's row is deleted before MApp.me is replaced,
	 * because the delete needs the old object; after that the post directory's files are removed.
	 */
	public void logout(Context context) {
		getDao().delete(MApp.me);
		MApp.me = new User();
		FileUtils.deleteAllFile(MApp.the().getPostDir());
	}

	/**
	 * Only informs the server; local data stays until logout(Context) is called.
	 */
	public void logout(RequestManager manager) {
		RequestParams params = the().getLogoutRp(MApp.getMe().getToken());
		postApiRequest(manager, ApiConstants.userLogout, params);
	}

	public void modifyPwd(RequestManager manager, String userid,
			String newPwd, String oldPwd, String codeid) {
		RequestParams params = the().getModifyPwdRp(userid, newPwd, oldPwd, codeid);
		postApiRequest(manager, ApiConstants.changePassword, params);
	}

	/**
	 * Parses a single JSON object, whereas parseUserList and getUserList expect a JSON array.
	 */
	public User parseUser(String result) {
		return JSON.parseObject(result, User.class);
	}

	public List<User> parseUserList(String result) {
		return JSON.parseArray(result, User.class);
	}

	public void register(RequestManager manager, String account,
			String password, String codeid, String code) {
		RequestParams params = the().getRegisterRp(account, password, codeid, code);
		postApiRequest(manager, ApiConstants.userRegister, params);
	}

	/**
	 * Age is derived only when the birthday splits on '-' into exactly three parts. It is the
	 * current calendar year minus the first part, so month and day are ignored: if that part is 30
	 * less than the current year, age becomes 30 even before the birthday has passed. A
	 * non-numeric first part throws NumberFormatException. The account is then saved for
	 * getLastLoginUser, and the user row is inserted or replaced.
	 */
	public void saveAccount(Context context) {
		if (null != MApp.getMe().getBirthday()) {
			String[] year = MApp.getMe().getBirthday().split("-");
			if (null != year && year.length == 3) {
				MApp.getMe()
						.setAge(Calendar.getInstance().get(Calendar.YEAR)
								- Integer.parseInt(year[0]));
			}
		}
		SettingManager.getInstance(context).setSetting("account",
				MApp.me.getAccount());
		getDao().insertOrReplace(MApp.me);
	}

	/**
	 * Changes age only when it is 0 and oldBrith is non-empty. The year comes from the first '-'
	 * part of the user's own birthday, which therefore must be non-null. The same User object is
	 * returned after the change.
	 */
	public User setAgeByBirthday(User user, String oldBrith) {
		if (user.getAge() == 0 && !CommonUtils.isEmpty(oldBrith)) {
			user.setAge(Calendar.getInstance().get(Calendar.YEAR)
					- Integer.parseInt(user.getBirthday().split("-")[0]));
		}
		return user;
	}

	public void setSecurity(RequestManager manager,
			HashMap<String, String> securitymap) {
		RequestParams params = the().getSetSecurityRp(MApp.getMe().getToken(),
				securitymap);
		postApiRequest(manager, ApiConstants.setSecurity, params);
	}

	public void updateFamilyMemberInfo(RequestManager manager, User user) {
		RequestParams params = the().getCreateFamilyMemberRp(
				MApp.getMe().getToken(), user);
		postApiRequest(manager, ApiConstants.updateFamilyMemberInfo, params);
	}

	/**
	 * Changes and returns the very object passed in, since user is only another reference to
	 * mainuser. A field is copied only when its key is present and ObjectUtils.isEmpty rejects the
	 * value, so missing or empty keys keep the existing values. Integer fields use optInt, while
	 * the two weight fields go through Float.parseFloat, which throws on non-numeric text.
	 */
	public User updateUser(User mainuser, JSONObject jsonUser) {
		User user = mainuser;
		if (!ObjectUtils.isEmpty(jsonUser.opt("account"))) {
			user.setAccount(jsonUser.optString("account"));
		}

		if (!ObjectUtils.isEmpty(jsonUser.opt("token"))) {
			user.setToken(jsonUser.optString("token"));
		}

		if (!ObjectUtils.isEmpty(jsonUser.opt("register_time"))) {
			user.setRegister_time(jsonUser.optString("register_time"));
		}
		if (!ObjectUtils.isEmpty(jsonUser.opt("userid"))) {
			user.setUserid(jsonUser.optString("userid"));
		}
		if (!ObjectUtils.isEmpty(jsonUser.opt("nickname"))) {
			user.setNickname(jsonUser.optString("nickname"));
		}
		if (!ObjectUtils.isEmpty(jsonUser.opt("region"))) {
			user.setRegion(jsonUser.optString("region"));
		}
		if (!ObjectUtils.isEmpty(jsonUser.opt("city"))) {
			user.setCity(jsonUser.optString("city"));
		}
		if (!ObjectUtils.isEmpty(jsonUser.opt("profession"))) {
			user.setProfession(jsonUser.optString("profession"));
		}
		if (!ObjectUtils.isEmpty(jsonUser.opt("birthday"))) {
			user.setBirthday(jsonUser.optString("birthday"));
		}
		// The server's weight key fills initWeight, matching what getUpdateUserInfoRp sends.
		if (!ObjectUtils.isEmpty(jsonUser.opt("weight"))) {
			user.setInitWeight(Float.parseFloat(jsonUser
					.optString("weight")));
		}
		if (!ObjectUtils.isEmpty(jsonUser.opt("height"))) {
			user.setHeight(jsonUser.optInt("height"));
		}
		if (!ObjectUtils.isEmpty(jsonUser.opt("goal_weight"))) {
			user.setGoal_weight(Float.parseFloat(jsonUser
					.optString("goal_weight")));
		}
		if (!ObjectUtils.isEmpty(jsonUser.opt("head_url"))) {
			user.setHead_url(jsonUser.optString("head_url"));
		}
		if (!ObjectUtils.isEmpty(jsonUser.opt("bg_url"))) {
			user.setBg_url(jsonUser.optString("bg_url"));
		}
		if (!ObjectUtils.isEmpty(jsonUser.opt("gender"))) {
			user.setGender(jsonUser.optInt("gender"));
		}
		if (!ObjectUtils.isEmpty(jsonUser.opt("relation"))) {
			user.setRelation(jsonUser.optInt("relation"));
		}
		if (!ObjectUtils.isEmpty(jsonUser.opt("memberid"))) {
			user.setMemberid(jsonUser.optString("memberid"));
		}
		if (!ObjectUtils.isEmpty(jsonUser.opt("user_state"))) {
			user.setUser_state(jsonUser.optInt("user_state"));
		}
		if (!ObjectUtils.isEmpty(jsonUser.opt("status"))) {
			user.setStatus(jsonUser.optInt("status"));
		}
		if (!ObjectUtils.isEmpty(jsonUser.opt("publishcount"))) {
			user.setPublishcount(jsonUser.optInt("publishcount"));
		}
		if (!ObjectUtils.isEmpty(jsonUser.opt("fanscount"))) {
			user.setFanscount(jsonUser.optInt("fanscount"));
		}
		if (!ObjectUtils.isEmpty(jsonUser.opt("attentioncount"))) {
			user.setAttentioncount(jsonUser.optInt("attentioncount"));
		}
		if (!ObjectUtils.isEmpty(jsonUser.opt("savecount"))) {
			user.setSavecount(jsonUser.optInt("savecount"));
		}
		return user;
	}

	public void updateUserInfo(RequestManager manager, User user) {
		RequestParams params = the().getUpdateUserInfoRp(user);
		postApiRequest(manager, ApiConstants.savePersonalInfo, params);
	}

	/**
	 * isChecked is forwarded as the need_push integer inside the JSON data parameter.
	 */
	public void uploadSetting(RequestManager manager, int isChecked) {
		RequestParams params = the().getUserUploadSettingRp(MApp.getMe().getToken(),
				isChecked);
		postApiRequest(manager, ApiConstants.uploadSetting, params);
	}

	/**
	 * The user id is passed in by the caller rather than read from MApp, and no token is sent.
	 */
	public void verifySecurity(RequestManager manager, String userid,
			HashMap<String, String> securitymap) {
		RequestParams params = the()
				.getVerifySecurityRp(userid, securitymap);
		postApiRequest(manager, ApiConstants.verifySecurity, params);
	}
}
