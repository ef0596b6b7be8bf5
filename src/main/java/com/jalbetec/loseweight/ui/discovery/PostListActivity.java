/*
 * Base fragment for screens that list posts, holding the posts, their adapter and the index of the
 * chosen post, and showing two bottom dialogs built with DialogPlus. The more dialog shows delete
 * to the post's author and report to anyone else, and sends the request through PostManager with
 * the inherited httpCallback. parseJson shows a toast when a reportPost response arrives. The
 * share dialog builds ShareSDK parameters for one of four platforms from the post title and first
 * photo, and attaches shareListener so an error or cancel shows a toast.
 */
package com.jalbetec.loseweight.ui.discovery;

import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.manager.PostManager;
import com.jalbetec.loseweight.model.Photo;
import com.jalbetec.loseweight.model.Post;
import com.jalbetec.loseweight.ui.base.BaseFragment;
import com.jalbetec.loseweight.util.ApiConstants;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.selrelio.android.device.ObjectUtils;
import com.selrelio.android.device.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PostListActivity extends BaseFragment {

	/**
	 * A value of -1 means no post is chosen. showMoreDialog reads posts.get(selectedPosition), so
	 * a valid index must be set first or it throws IndexOutOfBoundsException.
	 */
	protected int selectedPosition = -1;
	protected List<Post> posts = new ArrayList<Post>();
	protected BaseAdapter adapter;

	protected void showMoreDialog() {
		final Post post = posts.get(selectedPosition);
		View view = inflater.inflate(R.layout.dialog_post_more, null);
		Button btn_report = (Button) view.findViewById(R.id.btn_report);
		Button btn_delete = (Button) view.findViewById(R.id.btn_delete);
		// Users may delete their own posts and report the posts of others
		if (MApp.currentUser.getUserid().equals(post.getUserid())) {
			btn_report.setVisibility(View.GONE);
		} else {
			btn_delete.setVisibility(View.GONE);
		}
		ViewHolder dialogPlus = new ViewHolder(view);
		OnClickListener onClickListener = new OnClickListener() {
			@Override
			public void onClick(DialogPlus dialog, View view) {
				// Report and delete send the post id and close the dialog at once without waiting
				// for the reply. Cancel only closes it, and any other id does nothing.
				switch (view.getId()) {
				case R.id.btn_report:
					PostManager.the().reportPost(httpCallback, post.getPostid());
					dialog.dismiss();
					break;
				case R.id.btn_delete:
					PostManager.the().delPost(httpCallback, post.getPostid());
					dialog.dismiss();
					break;
				case R.id.btn_cancel:
					dialog.dismiss();
					break;
				}
			}
		};
		showDialog(dialogPlus, true, Gravity.BOTTOM, onClickListener, null,
				null, null);
	}

	@Override
	public void parseJson(int requestCode, JSONObject json, String url,
			int dataType, Object data) throws JSONException {
		super.parseJson(requestCode, json, url, dataType, data);
		// The value is not used. The call throws JSONException when code is missing or not a
		// number, which skips the toast below.
		json.getInt("code");
		// Only the report URL gets a toast here; other URLs, delete included, show nothing in this
		// method.
		if (url.equals(ApiConstants.reportPost)) {
			ToastUtil.show(context, R.string.report_success);
		}
	}

	@Override
	protected void initShareSdk() {
		super.initShareSdk();
		ShareSDK.initSDK(context);
	}

	protected void showShareDialog(final Post post) {
		// A null post shows no dialog.
		if (post != null) {
			View view = inflater.inflate(R.layout.dialog_post_share, null);
			ViewHolder dialogPlus = new ViewHolder(view);
			OnClickListener onClickListener = new OnClickListener() {
				@Override
				public void onClick(DialogPlus dialog, View view) {
					String imgUrl = "";
					if (!ObjectUtils.isEmpty(post.getPhoto())) {
						imgUrl = "http://" + ((Photo) post.getPhoto().get(0)).getUrl();
					}
					Platform platform = null;
					switch (view.getId()) {
					// QZone receives the app title, post title and fixed title and site links,
					// plus the image only when one exists.
					case R.id.txt_qq_zone:
						QZone.ShareParams qzone = new QZone.ShareParams();
						if (!ObjectUtils.isEmpty(imgUrl)) {
							qzone.setImageUrl(imgUrl);
						}
						qzone.setTitle(getString(R.string.jalbetec));
						qzone.setTitleUrl("www.fitapp.example");
						qzone.setText(post.getTitle());
						qzone.setSite("www.fitapp.example");
						qzone.setSiteUrl("www.fitapp.example");
						platform = ShareSDK.getPlatform(QZone.NAME);
						platform.share(qzone);
						break;
					case R.id.txt_sina:
						SinaWeibo.ShareParams sina = new SinaWeibo.ShareParams();
						if (!ObjectUtils.isEmpty(imgUrl)) {
							sina.setImageUrl(imgUrl);
						}
						sina.setText(post.getTitle());
						platform = ShareSDK.getPlatform(SinaWeibo.NAME);
						platform.share(sina);
						break;
					// Both WeChat targets use image sharing with the URL when a photo exists, else
					// text sharing.
					case R.id.txt_wx:
						WechatMoments.ShareParams wechatMoments = new WechatMoments.ShareParams();
						if (ObjectUtils.isEmpty(imgUrl)) {
							wechatMoments.setShareType(Platform.SHARE_TEXT);
						} else {
							wechatMoments.setShareType(Platform.SHARE_IMAGE);
							wechatMoments.setImageUrl(imgUrl);
						}
						wechatMoments.setTitle(getString(R.string.jalbetec));
						wechatMoments.setText(post.getTitle());
						platform = ShareSDK.getPlatform(WechatMoments.NAME);
						platform.share(wechatMoments);
						break;

					// txt_sport maps to the Wechat platform rather than WechatMoments.
					case R.id.txt_sport:
						Wechat.ShareParams wechat = new Wechat.ShareParams();
						if (ObjectUtils.isEmpty(imgUrl)) {
							wechat.setShareType(Platform.SHARE_TEXT);
						} else {
							wechat.setShareType(Platform.SHARE_IMAGE);
							wechat.setImageUrl(imgUrl);
						}
						wechat.setTitle(getString(R.string.jalbetec)); // 标题
						wechat.setText(post.getTitle()); // 文章标题
						platform = ShareSDK.getPlatform(Wechat.NAME);
						platform.share(wechat);
						break;
					}
					// platform stays null for ids not handled above, and then no listener is
					// attached.
					if (null != platform) {
						platform.setPlatformActionListener(shareListener);
					}
				}
			};
			showDialog(dialogPlus, true, Gravity.BOTTOM, onClickListener, null, null,
					null);
		}
	}

	/**
	 * onComplete is empty, so a successful share shows no message; onError and onCancel each show
	 * their own toast.
	 */
	private PlatformActionListener shareListener = new PlatformActionListener() {
		@Override
		public void onComplete(final Platform platform, int action,
				HashMap<String, Object> hashMap) {
		}

		@Override
		public void onError(Platform platform, int i, Throwable throwable) {
			ToastUtil.show(context, R.string.share_fail);
		}

		@Override
		public void onCancel(Platform platform, int i) {
			ToastUtil.show(context, R.string.share_cancel);
		}
	};
}
