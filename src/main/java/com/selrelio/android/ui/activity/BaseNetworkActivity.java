/*
 * Network-capable activity base that adds a RequestManager, image loading and a reusable progress
 * dialog to BaseActivity. initBase calls the parent first, so context and the action bar exist
 * before the manager and dialog are built. Connectivity arrives as BusEvents and is routed to
 * onConnect and onDisConnect for subclasses to override. POST requests go through postNetwork, and
 * results come back through parseJson, which is empty here.
 */
package com.selrelio.android.ui.activity;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selrelio.android.R;
import com.selrelio.android.device.ConnectionStatus;
import com.selrelio.android.event.model.BusEvent;
import com.selrelio.android.http.ImageLoader;
import com.selrelio.android.http.NetworkCallback;
import com.selrelio.android.http.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseNetworkActivity extends BaseActivity implements NetworkCallback
{
	protected RequestManager httpCallback;
	protected Dialog progressDialog;
	private View progressView;
	/**
	 * Created at construction, so it is usable before initBase runs.
	 */
	protected ImageLoader imageLoader = new ImageLoader();
	protected DisplayImageOptions imageOptions;

	private void initProgressDialog()
	{
		progressView = LayoutInflater.from(this).inflate(
				R.layout.layout_progress_dialog, null);
		ImageView loadingImg = (ImageView) progressView
				.findViewById(R.id.img_loading);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.loading);
		loadingImg.startAnimation(animation);
		// Uses the context field assigned in super.initBase, so this must run after it. The dialog
		// can be cancelled with the back key.
		progressDialog = new Dialog(context, R.style.FullHeightDialog);
		progressDialog.setCancelable(true);
		progressDialog.setContentView(progressView,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void initBase()
	{
		super.initBase();

		httpCallback = new RequestManager(this, this);
		httpCallback.initSetting();

		// Images are cached on disk only, not in memory.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisk(true).build();

		initProgressDialog();
	}

	protected void displayImage(ImageView imageView, String uri,
			DisplayImageOptions options)
	{
		imageLoader.loadImage(imageView, uri, options);
	}

	/**
	 * Any showing dialog is dismissed first, so each call restarts with the new tip. The icon
	 * turns 720 degrees about its centre every 3000 ms, 240 degrees per second, and repeats
	 * forever. setAnimation replaces the animation started in initProgressDialog.
	 */
	protected void showProgress(String tip)
	{
		if (progressDialog.isShowing())
			progressDialog.dismiss();
		TextView txtTip = (TextView) progressView
				.findViewById(R.id.txt_loading_tip);
		txtTip.setText(tip);
		Animation animation = new RotateAnimation(0, 720,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setFillAfter(true);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(3000);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.RESTART);
		progressView.findViewById(R.id.img_loading).setAnimation(animation);
		progressDialog.show();

	}

	protected void showWaitingProgress()
	{
		showProgress(context.getString(R.string.waiting));
	}

	protected void hideProgress()
	{
		if (progressDialog.isShowing())
			progressDialog.dismiss();
	}

	public void onConnect(ConnectionStatus.ConnectionInfo info)
	{

	}

	public void onDisConnect()
	{

	}

	@Override
	public void onEventMainThread(BusEvent event)
	{
		super.onEventMainThread(event);
		// 99999990: network connected, 99999991: network disconnected
		if (event.getType() == 99999990)
			onConnect((ConnectionStatus.ConnectionInfo) event.getObject());
		else if (event.getType() == 99999991)
			onDisConnect();
	}

	@Override
	public void parseJson(int type, JSONObject obj, String errorMsg,
			int requestFrom, Object loadingInput) throws JSONException
	{

	}

	@Override
	public void postNetwork(String url, RequestParams params,
			String requestTag)
	{
		// Same fixed arguments as BaseService.postNetwork, but sent through this activity's own
		// manager.
		httpCallback.loadData(url, params, requestTag, -1, null, RequestManager.RequestMethod.Post, false);
	}

}
