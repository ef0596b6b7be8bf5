/*
 * Extends the dialog fragment with HTTP requests, image loading and a modal loading dialog.
 * initContentView runs from onCreateView and creates the RequestManager with this fragment as its
 * NetworkCallback. It also builds image options and the progress dialog, so the progress helpers
 * work only after the view has been created. postNetwork sends POST requests through that manager.
 * Bus events with two specific type codes become onConnect and onDisConnect calls.
 */
package com.selrelio.android.ui.fragment;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selrelio.android.R;
import com.selrelio.android.http.ImageLoader;
import com.selrelio.android.http.NetworkCallback;
import com.selrelio.android.http.RequestManager;
import com.selrelio.android.device.ConnectionStatus;
import com.selrelio.android.device.ToastUtil;
import com.selrelio.android.event.model.BusEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装了网络请求、图片加载和进度对话框的Fragment
 *
 */
public class NetworkFragment extends BaseDialogFragment implements
		NetworkCallback {
	protected RequestManager httpCallback;
	// 进度提示
	protected Dialog progressDialog;
	private View progressView;

	protected ImageLoader imageLoader;

	protected DisplayImageOptions imageOptions;

	public NetworkFragment() {
		// Built in the constructor, so displayImage works even before the view exists.
		this.imageLoader = new ImageLoader();
	}

	private void createProgressDialog() {
		progressView = LayoutInflater.from(context).inflate(
				R.layout.layout_progress_dialog, null);
		final ImageView loadingImg = (ImageView) progressView
				.findViewById(R.id.img_loading);
		Animation operatingAnim = AnimationUtils.loadAnimation(context,
				R.anim.loading);
		// The loading animation is started once, when the dialog is built, not on each show.
		loadingImg.startAnimation(operatingAnim);
		progressDialog = new Dialog(context, R.style.FullHeightDialog);
		// Cancelable, so the back key can dismiss the progress dialog.
		progressDialog.setCancelable(true);
		progressDialog.setContentView(progressView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	protected void showConnectError(int statusCode, JSONObject responseString) {
		// Only status -1 produces a toast; the context check skips it when the fragment was never
		// attached.
		if(statusCode == -1 && context != null) {
			ToastUtil.show(context,R.string.connect_service_fail);
		}
	}

	protected void displayImage(ImageView imageView, String url, DisplayImageOptions options) {
		this.imageLoader.loadImage(imageView, url, options);
	}

	protected void showProgress(String message) {
		// Dismissing before changing the text lets a new message reuse the same dialog instead of
		// stacking it.
		if (this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}
		final TextView loadingTxt = (TextView) this.progressView
				.findViewById(R.id.txt_loading_tip);
		loadingTxt.setText(message);
		this.progressDialog.show();
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		this.httpCallback = new RequestManager(context, this);
		this.httpCallback.initSetting();
		this.imageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(false).cacheOnDisk(true)
				.build();
		this.createProgressDialog();
	}

	protected void showProgressById(int resId) {
		showProgress(this.context.getString(resId));
	}

	protected void hideProgress() {
		if (this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}
	}

	/**
	 * 连接事件处理
	 */
	public void onConnect(ConnectionStatus.ConnectionInfo wifiInfo) {
	}

	/**
	 * 断开连接事件处理
	 */
	public void onDisConnect() {
	}

	/**
	 * Event bus 回调方法
	 *
	 * @param messageEvent
	 */
	@Override
	public void onEventMainThread(BusEvent messageEvent) {
		super.onEventMainThread(messageEvent);
		// Events of the first code carry a ConnectionInfo as their object; events of the second
		// carry nothing needed; other types are ignored here.
		if (messageEvent.getType() == 99999990) {
			this.onConnect((ConnectionStatus.ConnectionInfo) messageEvent.getObject());
		} else if (messageEvent.getType() == 99999991) {
			this.onDisConnect();
		}
	}

	@Override
	public void parseJson(int requesetId, JSONObject response, String label,
			int statusCode, Object userData) throws JSONException {
	}

	/**
	 * Sends a POST with request id -1 and no user data through the manager, which was given this
	 * fragment as its callback in initContentView.
	 */
	@Override
	public void postNetwork(String url, RequestParams params, String label) {
		(this.httpCallback).loadData(url, params, label,-1, null,
				RequestManager.RequestMethod.Post ,false);
	}
}
