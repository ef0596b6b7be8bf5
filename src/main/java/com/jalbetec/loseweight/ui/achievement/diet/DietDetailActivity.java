/*
 * Shows one diet record from the intent extra "diet": date, time, meal type text and icon, title,
 * location and a photo. It lets the user delete the record or open its location on the sport
 * detail screen. init reads the record, attaches the app's DAO session to it, sets the title and
 * calls bindDiet. Deleting sends a request by post id. On code 0 for deleteDiet, parseJson removes
 * the local copy, posts bus event 4114 and closes the screen; otherwise it shows a failure toast.
 */
package com.jalbetec.loseweight.ui.achievement.diet;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.manager.DietManager;
import com.jalbetec.loseweight.model.Diet;
import com.jalbetec.loseweight.model.Photo;
import com.jalbetec.loseweight.ui.achievement.sport.SportDetailActivity_;
import com.jalbetec.loseweight.ui.base.MBaseActivity;
import com.jalbetec.loseweight.util.ApiConstants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selrelio.android.device.ObjectUtils;
import com.selrelio.android.device.ToastUtil;
import com.selrelio.android.event.model.BusEvent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_diet_detail)
public class DietDetailActivity extends MBaseActivity
{
	
	@ViewById(R.id.txt_date)
	TextView														dateText;
	@ViewById(R.id.txt_time)
	TextView														timeText;
	@ViewById(R.id.txt_type)
	TextView														typeText;
	@ViewById(R.id.txt_content)
	TextView														contentText;
	@ViewById(R.id.txt_location)
	TextView														locationText;

	@ViewById(R.id.img_type)
	ImageView														typeImage;
	@ViewById(R.id.img_pic)
	ImageView														picImage;
	@ViewById(R.id.llayout_location)
	LinearLayout													locationLayout;
	private Diet													diet;
	
	/**
	 * Requires diet to be set by init; a null Lbs hides the whole location row instead of showing
	 * an empty name.
	 */
	private void bindDiet() {
		dateText.setText(diet.getDate());
		timeText.setText(diet.getTime());
		typeText.setText(DietManager.the().getDietTypeString(context, diet.getType()));
		contentText.setText(diet.getTitle());
		if(diet.getLbs() != null) {
			locationText.setText(diet.getLbs().getName());
		} else {
			locationLayout.setVisibility(View.GONE);
		}
		
		// The same placeholder shows while loading, for an empty URI and on failure; images are
		// cached on disk but not in memory.
		imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_post_pic)
		.showImageForEmptyUri(R.drawable.default_post_pic)
		.showImageOnFail(R.drawable.default_post_pic)
		.cacheInMemory(false)
		.cacheOnDisk(true)
		.build();
		
		if(diet.getPhoto() != null && (diet.getPhoto().size() >= 1)) {
			Photo photo = (Photo) diet.getPhoto().get(0);
			String url = photo.getUrl();
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("http://" + url, picImage, imageOptions);
		} else {
			// Without photos the record's own url is used, and an empty url shows the placeholder
			// directly.
			String url = diet.getUrl();
			if(!ObjectUtils.isEmpty(url)) {
				// paths under the app's local directory are loaded from disk
				if(url.contains(MApp.dataDirName)) {
					com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("file://" + url, picImage, imageOptions);
				} else {
					com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("http://" + url, picImage, imageOptions);
				}
			} else {
				picImage.setImageResource(R.drawable.default_post_pic);
			}
		}
		
		// Types 0 to 3 map to the breakfast, lunch, dinner and supper icons; any other value
		// leaves the icon from the layout.
		switch(diet.getType()) {
			case 0:
				typeImage.setImageResource(R.drawable.breakfast);
				break;
			case 1:
				typeImage.setImageResource(R.drawable.lunch);
				break;
			case 2:
				typeImage.setImageResource(R.drawable.dinner);
				break;
			case 3:
				typeImage.setImageResource(R.drawable.supper);
				break;
		}
	}

	@AfterViews
	public void init()
	{
		// The "diet" extra must be present, since the next line calls a method on it.
		diet = (Diet)getIntent().getSerializableExtra("diet");
		// The entity arrives deserialized from the intent, so the app's DAO session is attached
		// before it is used.
		diet.__setDaoSession(MApp.getDaoSession());
		
		titleView.setText(R.string.diet_record);
		bindDiet();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_delete, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean b = true;
		int id = item.getItemId();
		if(id == R.id.action_delete)
		{
			// Without a post id no request is sent and the local record stays; only a failure
			// toast appears.
			if(ObjectUtils.isEmpty(diet.getPostid())) {
				ToastUtil.show(context, R.string.fail);
			} else {
				DietManager.the().delDiet(httpCallback, diet.getPostid());
			}
		} else
		{
			b = super.onOptionsItemSelected(item);
		}
		return b;
	}

	@Override
	public void parseJson(int requestCode, JSONObject json, String action, int flag, Object extra) throws JSONException {
		super.parseJson(requestCode, json, action, flag, extra);
		int code = json.optInt("code");
		if(action.equals(ApiConstants.deleteDiet)) {
			// The local delete, the bus event and finish happen only after the server confirms
			// with code 0.
			if(code == 0) {
				DietManager.the().deleteLocalDiet(diet);
				eventBus.post(new BusEvent(4114));
				finish();
			} else {
				ToastUtil.show(context, R.string.fail);
			}
		}
	}

	@Click(value={R.id.llayout_location})
	void onLocationClicked(View view) {
		switch(view.getId()) {
			case R.id.llayout_location:
				//轨迹
				Intent intent = new Intent(context, SportDetailActivity_.class);
				// The row is only visible when the Lbs is non-null (see bindDiet), so the extra
				// always carries a location here.
				intent.putExtra("lbs", diet.getLbs());
				startActivity(intent);
				break;
		}
	}
}
