/*
 * Caches post and channel lists as text files under the app's post directory, and builds and sends
 * requests to a post, comment and channel HTTP API. It also parses JSON replies into model objects
 * with fastjson and turns post timestamps into short relative labels. Each network method takes
 * the current user's token from MApp.getMe() and passes it to a matching get...Rp builder, which
 * also adds appid and deviceid. The method then hands those params and an ApiConstants endpoint to
 * the inherited postApiRequest or postRequestWithCallback. The file readers fall back to "[]", so
 * the list parsers can take their output directly.
 */
package com.jalbetec.loseweight.manager;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.loopj.android.http.RequestParams;
import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.model.Channel;
import com.jalbetec.loseweight.model.ChannelAdv;
import com.jalbetec.loseweight.model.Lbs;
import com.jalbetec.loseweight.model.Photo;
import com.jalbetec.loseweight.model.Post;
import com.jalbetec.loseweight.model.PostComment;
import com.jalbetec.loseweight.util.ApiConstants;
import com.selrelio.android.http.RequestCallback;
import com.selrelio.android.http.RequestManager;
import com.selrelio.android.device.DensityUtil;
import com.selrelio.android.device.FileUtils;
import com.selrelio.android.device.ObjectUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PostManager extends BaseManager {
	/**
	 * Lazily created by the() and then shared by every caller; nothing in this class resets it.
	 */
	private static PostManager instance;

	// 文件操作

	private String readPostFile(String filename) {
		// Default returned when the name is empty or the read throws; as an empty JSON array it
		// parses into an empty list, so callers need no null or error check.
		String obj = "[]";
		if (!ObjectUtils.isEmpty(filename)) {
			try {
				// The name is appended to getPostDir() directly, with no separator added here; any
				// exception from the read is swallowed and the "[]" default stays.
				obj = FileUtils.readFile(MApp.the().getPostDir()
						+ filename);
			} catch (Exception e) {

			}
		}
		return obj;
	}

	public void saveHotPosts2Local(String content, boolean isAppend) {
		// isAppend is passed straight to FileUtils.writeString2File; the file name here must match
		// the one read in getHotPosts.
		FileUtils.writeString2File(
				MApp.the().getPostDir() + "post_hot.txt", content,
				isAppend);
	}

	public String getHotPosts() {
		return readPostFile("post_hot.txt");
	}

	public void saveEssencePosts2Local(String content, boolean isAppend) {
		FileUtils.writeString2File(
				MApp.the().getPostDir() + "post_essence.txt", content,
				isAppend);
	}

	public String getEssencePosts() {
		return readPostFile("post_essence.txt");
	}

	public void saveAttentionPosts2Local(String content, boolean isAppend) {
		FileUtils.writeString2File(
				MApp.the().getPostDir() + "post_attention.txt",
				content, isAppend);
	}

	public String getAttentionPosts() {
		return readPostFile("post_attention.txt");
	}

	public void savePublishPosts2Local(String content, boolean isAppend) {
		// "post_pulish.txt" is also the name read by getPublishPosts, so the two spellings must
		// change together.
		FileUtils.writeString2File(
				MApp.the().getPostDir() + "post_pulish.txt", content,
				isAppend);
	}

	public String getPublishPosts() {
		return readPostFile("post_pulish.txt");
	}

	public void saveCollectPosts2Local(String content, boolean isAppend) {
		FileUtils.writeString2File(
				MApp.the().getPostDir() + "post_collect.txt", content,
				isAppend);
	}

	public String getCollectPosts() {
		return readPostFile("post_collect.txt");
	}

	public void savePosts2Local(String content, int channelId, boolean isAppend) {
		// One cache file per channel, e.g. channelId 3 gives "post_3.txt" in the post directory;
		// getLocalPosts(int) builds the same name.
		FileUtils.writeString2File(
				MApp.the().getPostDir() + "post_" + channelId + ".txt",
				content, isAppend);
	}

	public String getLocalPosts(int channelId) {
		// Unlike readPostFile there is no empty-name check here, since the name is always built
		// from the id; a missing or unreadable file still yields "[]".
		String obj = "[]";
		try {
			obj = FileUtils.readFile(MApp.the().getPostDir()
					+ "post_" + channelId + ".txt");
		} catch (Exception e) {

		}
		return obj;
	}

	public String getLocalPosts(String path) {
		String obj = "[]";
		try {
			// Takes a full path as given, not one relative to the post directory.
			obj = FileUtils.readFile(path);
		} catch (Exception e) {

		}
		return obj;
	}

	public void saveUserChannels2Local(String content, boolean isAppend) {
		FileUtils.writeString2File(
				MApp.the().getPostDir() + "user_channel.txt", content,
				isAppend);
	}

	public String getUserChannels() {
		return readPostFile("user_channel.txt");
	}

	public static PostManager the() {
		if (instance == null) {
			instance = new PostManager();
		}
		return instance;
	}

	/**
	 * 1.获取热门推荐帖子请求参数
	 * 
	 * @param token
	 * @return
	 */
	public RequestParams getEssenceHotPostsRp(String token, int channelId, int begin,
			int limit) {
		// Every builder in this class ends with the same appid and deviceid pair, so a new builder
		// should add both as well.
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("channel", channelId);
		params.put("begin", begin);
		params.put("limit", limit);
		params.put("appid", MApp.the().getAppId());
		params.put("deviceid", MApp.the().getDeviceUniqueId());
		return params;
	}

	/**
	 * 1.1获取热门推荐帖子
	 * 
	 * @param ra
	 */
	public void getHotPosts(RequestManager ra, int channelId, int begin) {
		// Page size is fixed at 10 and begin is passed through as the starting offset;
		// getEssencePosts differs only in the endpoint.
		RequestParams params = the().getEssenceHotPostsRp(
				MApp.getMe().getToken(), channelId, begin,
				10);
		postApiRequest(ra, ApiConstants.hotPosts, params);
	}

	/**
	 * 1.1获取精品推荐帖子
	 * 
	 * @param ra
	 */
	public void getEssencePosts(RequestManager ra, int channelId, int begin) {
		RequestParams params = the().getEssenceHotPostsRp(
				MApp.getMe().getToken(), channelId, begin,
				10);
		postApiRequest(ra, ApiConstants.elitePosts, params);
	}

	/**
	 * 1.2获取关注推荐帖子
	 * 
	 * @param ra
	 * @param max_postId
	 */
	public void getAttentionPosts(RequestManager ra, String max_postId) {
		// Pages by the last post id seen rather than an offset; a non-numeric or null max_postId
		// makes the builder throw NumberFormatException before any request is sent.
		RequestParams params = the().getAttentionHotPostsRp(
				MApp.getMe().getToken(), max_postId,
				10);
		postApiRequest(ra, ApiConstants.attentionPosts, params);
	}

	/**
	 * 1.3获取关注帖子请求参数
	 * 
	 * @param token
	 * @param max_postId
	 * @return
	 */
	public RequestParams getAttentionHotPostsRp(String token, String max_postId, int limit) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		// Integer.parseInt is not caught here, so a bad id string reaches the caller as a
		// NumberFormatException.
		params.put("max_postid", Integer.parseInt(max_postId));
		params.put("limit", limit);
		params.put("appid", MApp.the().getAppId());
		params.put("deviceid", MApp.the().getDeviceUniqueId());
		return params;
	}

	/**
	 * 2.获取用户发表的帖子
	 * 
	 * @param ra
	 * @param targetid
	 * @param max_postId
	 */
	public void getPublishPost(RequestManager ra, String targetid,
			String max_postId) {
		// User posts use a page size of 5, not the 10 used by the channel and hot lists.
		RequestParams params = the().getUserPostRp(MApp.getMe().getToken(),
				targetid, max_postId, 5);
		postApiRequest(ra, ApiConstants.userPosts, params);
	}

	/**
	 * 2.1获取用户收藏的帖子
	 * 
	 * @param ra
	 * @param max_postId
	 */
	public void getCollectPost(RequestManager ra, String targetid,
			String max_postId) {
		RequestParams params = the().getCollectPostRp(MApp.getMe().getToken(),
				targetid, max_postId, 5);
		postApiRequest(ra, ApiConstants.savedPosts, params);
	}

	/**
	 * 获取用户发表帖子请求参数
	 * 
	 * @param token
	 * @param targetid
	 * @param max_postId
	 * @return
	 */
	public RequestParams getUserPostRp(String token, String targetid, String max_postId,
			int limit) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		// Both targetid and max_postid must be numeric strings; either one failing
		// Integer.parseInt aborts the whole request.
		params.put("targetid", Integer.parseInt(targetid));
		params.put("max_postid", Integer.parseInt(max_postId));
		params.put("limit", limit);
		params.put("appid", MApp.the().getAppId());
		params.put("deviceid", MApp.the().getDeviceUniqueId());
		return params;
	}

	/**
	 * 获取收藏帖子
	 * 
	 * @param token
	 * @param targetid
	 * @param max_postId
	 * @return
	 */
	public RequestParams getCollectPostRp(String token, String targetid, String max_postId,
			int limit) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("targetid", Integer.parseInt(targetid));
		params.put("max_postid", Integer.parseInt(max_postId));
		params.put("limit", limit);
		params.put("appid", MApp.the().getAppId());
		params.put("deviceid", MApp.the().getDeviceUniqueId());
		return params;
	}

	/**
	 * 3.获取频道中帖子列表
	 * 
	 * @param ra
	 * @param channel
	 * @param max_postId
	 */
	public void getPosts(RequestManager ra, int channel, String max_postId,
                         RequestCallback photoInfo) {
		// Same params as the overload below, but the reply goes to the given callback through
		// postRequestWithCallback instead of the default postApiRequest handling.
		RequestParams params = the().getChannelPostRp(MApp.getMe().getToken(),
				channel, max_postId, 10);
		postRequestWithCallback(ra, ApiConstants.channelPosts, params, photoInfo);
	}
	
	public void getPosts(RequestManager ra, int channel, String max_postId) {
		RequestParams params = the().getChannelPostRp(MApp.getMe().getToken(),
				channel, max_postId, 10);
		postApiRequest(ra, ApiConstants.channelPosts, params);
	}

	public RequestParams getChannelPostRp(String token, int channel, String max_postId,
			int limit) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("channel", channel);
		params.put("max_postid", Integer.parseInt(max_postId));
		params.put("limit", limit);
		params.put("appid", MApp.the().getAppId());
		params.put("deviceid", MApp.the().getDeviceUniqueId());
		return params;
	}

	/**
	 * 3.1点赞
	 * 
	 * @param ra
	 * @param postId
	 */
	public void likeAction(RequestManager ra, String postId, int op) {
		// op is sent unchanged; likeAction and collectAction share this builder and differ only in
		// the endpoint they post to.
		RequestParams params = the().getLikeCollectActionRp(MApp.getMe().getToken(),
				postId, op);
		postApiRequest(ra, ApiConstants.likeAction, params);
	}

	/**
	 * 收藏
	 * 
	 * @param ra
	 * @param postId
	 */
	public void collectAction(RequestManager ra, String postId, int op) {
		RequestParams params = the().getLikeCollectActionRp(MApp.getMe().getToken(),
				postId, op);
		postApiRequest(ra, ApiConstants.saveAction, params);
	}

	public RequestParams getLikeCollectActionRp(String token, String postId, int op) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("postid", Integer.parseInt(postId));
		params.put("op", op);
		params.put("appid", MApp.the().getAppId());
		params.put("deviceid", MApp.the().getDeviceUniqueId());
		return params;
	}

	/**
	 * 4.举报帖子
	 * 
	 * @param ra
	 * @param postId
	 */
	public void reportPost(RequestManager ra, String postId) {
		RequestParams params = the().getReportPostRp(MApp.getMe().getToken(),
				postId);
		postApiRequest(ra, ApiConstants.reportPost, params);
	}

	public RequestParams getReportPostRp(String token, String postId) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		// postid is sent as the raw string here, unlike most builders, which parse it to int, so a
		// non-numeric id does not throw on this path.
		params.put("postid", postId);
		params.put("appid", MApp.the().getAppId());
		params.put("deviceid", MApp.the().getDeviceUniqueId());
		return params;
	}

	/**
	 * 5.获取帖子信息
	 * 
	 * @param ra
	 * @param postId
	 */
	public void getPost(RequestManager ra, String postId) {
		RequestParams params = the()
				.getPostRp(MApp.getMe().getToken(), postId);
		postApiRequest(ra, ApiConstants.post, params);
	}

	public RequestParams getPostRp(String token, String postId) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		// As in getReportPostRp, postid is not parsed, so no NumberFormatException can come from
		// this builder.
		params.put("postid", postId);
		params.put("appid", MApp.the().getAppId());
		params.put("deviceid", MApp.the().getDeviceUniqueId());
		return params;
	}

	/**
	 * 6.获取更多评论
	 * 
	 * @param ra
	 * @param postId
	 * @param max_commentId
	 */

	public void getMoreComments(RequestManager ra, String postId,
			String max_commentId) {
		// Pages comments by the last comment id with a page size of 10; postId and max_commentId
		// must both parse as ints.
		RequestParams params = the().getMoreCommentRp(MApp.getMe().getToken(),
				postId, max_commentId, 10);
		postApiRequest(ra, ApiConstants.moreComments, params);
	}

	public RequestParams getMoreCommentRp(String token, String postId,
			String max_commentId, int limit) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("postid", Integer.parseInt(postId));
		params.put("max_commentid", Integer.parseInt(max_commentId));
		params.put("limit", limit);
		params.put("appid", MApp.the().getAppId());
		params.put("deviceid", MApp.the().getDeviceUniqueId());
		return params;
	}

	/**
	 * 7.添加帖子
	 * 
	 * @param ra
	 * @param channel
	 * @param text
	 */
	public void addPost(RequestManager ra, int channel, String text,
			Photo photo, Lbs lbs) {
		// Calls the builder on this instance directly rather than through the(); both reach the
		// same builder.
		RequestParams params = getAddPostRp(MApp.getMe().getToken(), channel, text, photo,
				lbs);
		postApiRequest(ra, ApiConstants.addPost, params);
	}

	public RequestParams getAddPostRp(String token, int channel, String text, Photo photo,
			Lbs lbs) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("channel", channel);
		params.put("title", text);
		// Only url, height and width of the photo are serialized, and the object is wrapped in
		// brackets to form a one-element JSON array, e.g. {"url":…,"height":…,"width":…} becomes
		// [{"url":…,…}].
		String photoJson = "["
				+ JSON.toJSONString(photo, new SimplePropertyPreFilter(
						Photo.class, "url", "height", "width")) + "]";
		params.put("photo", photoJson);
		// The location keeps only addr, name, longitude and latitude; other Lbs fields are dropped
		// by the filter.
		params.put("lbs", JSON.toJSONString(lbs, new SimplePropertyPreFilter(
				Lbs.class, "addr", "name", "longitude", "latitude")));
		params.put("appid", MApp.the().getAppId());
		params.put("deviceid", MApp.the().getDeviceUniqueId());
		return params;
	}

	/**
	 * 8.添加评论
	 * 
	 * @param ra
	 * @param title
	 * @param posrId
	 * @param pre_commentId
	 */
	public void addComment(RequestManager ra, String title, String posrId,
			String pre_commentId) {
		RequestParams params = the().getAddCommentRp(MApp.getMe().getToken(),
				title, posrId, pre_commentId);
		postApiRequest(ra, ApiConstants.addComment, params);
	}

	/**
	 * 9.删除评论
	 * 
	 * @param ra
	 * @param posrId
	 * @param commentId
	 */
	public void delComment(RequestManager ra, String posrId, String commentId) {
		RequestParams params = the().getDelCommentRp(MApp.getMe().getToken(),
				posrId, commentId);
		postApiRequest(ra, ApiConstants.deleteComment, params);
	}

	/**
	 * 10.删除帖子
	 * 
	 * @param ra
	 * @param posrId
	 */
	public void delPost(RequestManager ra, String posrId) {
		RequestParams params = the().getDelPostRp(MApp.getMe().getToken(), posrId);
		postApiRequest(ra, ApiConstants.deletePost, params);
	}

	public RequestParams getAddCommentRp(String token, String title, String posrId,
			String pre_commentId) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("postid", Integer.parseInt(posrId));
		params.put("title", title);
		// precommentid must be a numeric string, like postid; a non-numeric value throws before
		// the request is built.
		params.put("precommentid", Integer.parseInt(pre_commentId));
		params.put("appid", MApp.the().getAppId());
		params.put("deviceid", MApp.the().getDeviceUniqueId());
		return params;
	}

	public RequestParams getDelCommentRp(String token, String posrId, String commentId) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("postid", Integer.parseInt(posrId));
		params.put("commentid", Integer.parseInt(commentId));
		params.put("appid", MApp.the().getAppId());
		params.put("deviceid", MApp.the().getDeviceUniqueId());
		return params;
	}

	public RequestParams getDelPostRp(String token, String posrId) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("postid", Integer.parseInt(posrId));
		params.put("appid", MApp.the().getAppId());
		params.put("deviceid", MApp.the().getDeviceUniqueId());
		return params;
	}

	/**
	 * 11.获取频道信息
	 * 
	 * @param ra
	 * @param isAll
	 */
	public void getChannelList(RequestManager ra, int isAll) {
		RequestParams params = the().getChannelListRp(MApp.getMe().getToken(),
				isAll);
		postApiRequest(ra, ApiConstants.channelList, params);
	}

	public RequestParams getChannelListRp(String token, int isAll) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		// isAll is sent as-is under the "is_all" key.
		params.put("is_all", isAll);
		params.put("appid", MApp.the().getAppId());
		params.put("deviceid", MApp.the().getDeviceUniqueId());
		return params;
	}

	/**
	 * 12.请求频道广告
	 * 
	 * @param ra
	 * @param channelId
	 * @param status
	 */
	public void getChannelAd(RequestManager ra, int channelId, int status) {
		RequestParams params = the().getChannelAdRp(MApp.getMe().getToken(),
				channelId, status);
		postApiRequest(ra, ApiConstants.channelBannerAd, params);
	}

	public RequestParams getChannelAdRp(String token, int channelId, int status) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("channelid", channelId);
		params.put("status", status);
		params.put("appid", MApp.the().getAppId());
		params.put("deviceid", MApp.the().getDeviceUniqueId());
		return params;
	}

	/**
	 * 13.加入和退出频道
	 * 
	 * @param ra
	 * @param channelId
	 * @param status
	 */
	public void joinExitChannel(RequestManager ra, int channelId, int status) {
		RequestParams params = getChannelActionRp(MApp.getMe().getToken(), channelId, status);
		postApiRequest(ra, ApiConstants.channelAction, params);
	}

	public RequestParams getChannelActionRp(String token, int channelId, int status) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("channelid", channelId);
		// The status argument is sent under the key "op", not "status".
		params.put("op", status);
		params.put("appid", MApp.the().getAppId());
		params.put("deviceid", MApp.the().getDeviceUniqueId());
		return params;
	}

	/**
	 * 14.获取单个帖子所有点赞用户
	 * 
	 * @param ra
	 * @param posrId
	 * @param begin
	 */
	public void getLikeList(RequestManager ra, String posrId, int begin) {
		// Pages like users by offset with a page size of 10; posrId must parse as an int.
		RequestParams params = the().getLikeListRp(MApp.getMe().getToken(), posrId,
				begin, 10);
		postApiRequest(ra, ApiConstants.likeList, params);
	}

	public RequestParams getLikeListRp(String token, String posrId, int begin, int limit) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("postid", Integer.parseInt(posrId));
		params.put("begin", begin);
		params.put("limit", limit);
		params.put("appid", MApp.the().getAppId());
		params.put("deviceid", MApp.the().getDeviceUniqueId());
		return params;
	}

	/**
	 * 15.增加评论
	 * 
	 * @param content
	 * @param commentid
	 * @return
	 */
	public PostComment creatSelfComment(String content, String commentid) {
		// Builds a comment object locally, filling the author's id, head image and nickname from
		// MApp.getMe(), with the given comment id.
		PostComment comment = new PostComment(content);
		comment.setUserid(MApp.getMe().getUserid());
		comment.setHead_url(MApp.getMe().getHead_url());
		comment.setNickname(MApp.getMe().getNickname());
		comment.setCommentid(commentid);
		return comment;
	}

	public String getTimeText(Context context, String time) {

		// Empty or missing input gives an empty label without trying to parse it.
		if (ObjectUtils.isEmpty(time))
			return "";

		long nowday = 0;
		// Pattern "D" formats the day of the year, so subtracting the two formatted values gives
		// the number of calendar days between now and the post within a year.
		SimpleDateFormat sdf = new SimpleDateFormat("D");
		Date date = new Date(System.currentTimeMillis());

		try {
			Date dateTime = null;

			// Digit count decides the unit: "1234567890" has 10 digits and is treated as seconds,
			// so it is multiplied by 1000; a 13-digit value is used as milliseconds. A non-numeric
			// string throws and ends in the final "".
			long postTimeTmp = Long.parseLong(time);
			// 10位及以下视为秒级时间戳
			if (time.length() <= 10)
				postTimeTmp *= 1000;

			dateTime = new Date(postTimeTmp);

			nowday = Integer.parseInt(sdf.format(date))
					- Integer.parseInt(sdf.format(dateTime));

			if (nowday == 0) {
				// Elapsed time is cut to whole minutes by integer division, e.g. 150000 ms gives
				// 2, so the label is "2" followed by the minutes_ago string.
				long quot = date.getTime() - dateTime.getTime();
				quot = quot / 1000 / 60;
				if (quot < 60) {
					// Under one minute the elapsed value truncates to 0, which shows the just_now
					// string instead of "0 minutes".
					if (quot == 0)
						return context.getString(R.string.just_now);

					return quot + context.getString(R.string.minutes_ago);
				} else if (quot >= 60 && quot < 24 * 60) {
					// Hours are also truncated, e.g. 135 minutes gives 2 and the hours_ago label.
					// A same-day value outside both ranges falls through to the final "".
					quot = quot / 60;
					return quot + context.getString(R.string.hours_ago);
				}
			} else {
				// One day back gives the yesterday string, two the day-before string, and any
				// other difference a month/day date such as "03/07".
				if (nowday == 1)
					return context.getString(R.string.yesterdy);
				else if (nowday == 2)
					return context.getString(R.string.the_day_before_yesterday);
				else {
					sdf = new SimpleDateFormat("MM/dd");
					return sdf.format(dateTime);
				}
			}

		} catch (Exception ex) {

		}

		// Reached by every failure, parse errors included, and by same-day cases not matched
		// above, so callers always get a string, possibly empty.
		return "";
	}

	public int getPostPicWidth(Activity activity) {
		// Screen width minus DensityUtil.dip2px(activity, 20), cast to int; e.g. if the width is
		// 1080 and dip2px gives 60, the result is 1020.
		int nwidth = (int) (DensityUtil.getScreenWidth(activity)
				- DensityUtil.dip2px(activity, 20));
		return nwidth;
	}

	public int getPostPicHeight(Activity activity) {
		// Uses the same formula as getPostPicWidth, so the two sizes are always equal and post
		// pictures are laid out square.
		int nwidth = (int) (DensityUtil.getScreenWidth(activity)
				- DensityUtil.dip2px(activity, 20));
		return nwidth;
	}

	public List<Channel> getChannelList(String json) {
		// The anonymous TypeReference subclass keeps the generic element type, so fastjson builds
		// Channel objects rather than plain JSON objects; input "[]" gives an empty list.
		return JSON.parseObject(json, new TypeReference<List<Channel>>() {
		});
	}

	public List<ChannelAdv> getChannelAdvs(String json) {
		return JSON.parseObject(json, new TypeReference<List<ChannelAdv>>() {
		});
	}

	public List<Post> getChannelPosts(String json) {
		return JSON.parseObject(json, new TypeReference<List<Post>>() {
		});
	}

	public Post getPost(String json) {
		// Parses a single post object, not a list; pair it with the reply to
		// getPost(RequestManager, String).
		return JSON.parseObject(json, Post.class);
	}

	public List<PostComment> getMoreComments(String json) {
		// Same TypeReference pattern as the other list parsers, used for the reply to the paged
		// comment request.
		return JSON.parseObject(json, new TypeReference<List<PostComment>>() {
		});
	}
}
