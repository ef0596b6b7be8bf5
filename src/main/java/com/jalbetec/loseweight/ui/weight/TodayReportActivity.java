/*
 * Builds a body-measurement report screen for one weight record and its user, both received as
 * intent extras. After the views are bound, init calls bindReport, which fills the header texts
 * (current weight in the chosen unit, BMI, body fat, score and tip). Unless isOnce is set,
 * bindReport also fills today's averages, then calls fillParams to build the ten parameter rows
 * that BodyParamAdapter shows. Tapping BMI, fat or a list row opens
 * ParameterInterpretationActivity_ with an index for that item. One second later a screenshot of
 * the window is written to picPath; the share dialog attaches that image if it exists, and
 * onDestroy deletes it.
 */
package com.jalbetec.loseweight.ui.weight;

import android.view.Gravity;
import android.graphics.Bitmap;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.adapter.BodyParamAdapter;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.manager.WeightManager;
import com.jalbetec.loseweight.model.Param;
import com.jalbetec.loseweight.model.User;
import com.jalbetec.loseweight.model.Weight;
import com.jalbetec.loseweight.ui.base.MBaseActivity;
import com.jalbetec.loseweight.util.BodyCalculator;
import com.jalbetec.loseweight.util.CommonUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.selrelio.android.device.BitmapUtil;
import com.selrelio.android.device.ObjectUtils;
import com.selrelio.android.device.FileUtils;
import com.selrelio.android.device.DensityUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 测量报告 activity界面
 */

@EActivity(R.layout.activity_today_report)
public class TodayReportActivity extends MBaseActivity
{

	// 根布局
	@ViewById(R.id.llayout_parent)
	LinearLayout parentLayout;

	// 滚动view
	@ViewById(R.id.scrollView)
	ScrollView scrollView;

	// listview
	@ViewById(R.id.lv)
	ListView listView;

	// 适配器对象
	BodyParamAdapter adapter;

	// 平均值信息区域
	@ViewById(R.id.llayout_average)
	LinearLayout averageLayout;

	// 平均体重
	@ViewById(R.id.txt_weight_per_day)
	TextView weightPerDay;
	// 体重变化百分比
	@ViewById(R.id.txt_weight_percent)
	TextView weightPercent;
	// 平均体脂
	@ViewById(R.id.txt_fat_per_day)
	TextView fatPerDay;
	// 体脂变化百分比
	@ViewById(R.id.txt_fat_percent)
	TextView fatPercent;

	// bmi 文字介绍
	@ViewById(R.id.txt_bmi_state)
	TextView bmiState;

	// 体脂 文字介绍
	@ViewById(R.id.txt_fat_state)
	TextView fatState;

	// 昵称及测量时间
	@ViewById(R.id.txt_sign)
	TextView signText;

	// 减肥提醒
	@ViewById(R.id.txt_tip)
	TextView tipText;

	// 当前体重
	@ViewById(R.id.txt_current_weight)
	TextView currentWeight;

	// BMI
	@ViewById(R.id.txt_bmi)
	TextView bmiText;

	// 体脂
	@ViewById(R.id.txt_fat)
	TextView fatText;

	// 分数
	@ViewById(R.id.txt_score)
	TextView scoreText;

	// 接收参数
	@Extra("weight")
	Weight weight;

	/**
	 * Supplies height for BMI, gender and age for the state texts, the member id for today's
	 * records, and the nickname for the sign line.
	 */
	@Extra("user")
	User user;

	/**
	 * When true, the screen shows a single-measurement title, hides the averages block and prints
	 * the full time; when false, it shows today's report with averages and a year-month-day date.
	 */
	@Extra("isOnce")
	boolean isOnce;

	/**
	 * Stays null until the delayed saveScreenShotPic runs. The share dialog reads it and onDestroy
	 * deletes the file it names.
	 */
	private String picPath;

	// 列表数据
	List<Param> params = new ArrayList<Param>();

	/**
	 * Set on every platform in showShareDialog just before share is called; its callbacks take no
	 * action, so no share outcome is shown on screen.
	 */
	private PlatformActionListener shareListener = new PlatformActionListener() {

		@Override
		public void onError(Platform platform, int action, Throwable t)
		{

		}

		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> hashMap)
		{

		}

		@Override
		public void onCancel(Platform platform, int action)
		{

		}
	};

	/**
	 * 获取数据列表
	 * 
	 * @Title: fillParams
	 */
	private void fillParams(User user, Weight weight)
	{
		// The list is cleared rather than replaced because the adapter holds this same List
		// instance, so repeat calls refill it instead of adding rows twice.
		params.clear();
		// A nonzero fat reading means a full body analysis, so each row gets a state text.
		// Otherwise the rows keep the raw values with an empty state, and fat weight and lean
		// weight are forced to 0. This branch also writes a computed protein back into the shared
		// weight object when its protein is 0, so later readers of that object see the computed
		// value.
		if (null != weight && 0 != weight.getFat())
		{
			// The age stored on the record wins; 0 falls back to the user's age. Fat weight is
			// weight times fat over 100, e.g. 70 kg at 20% gives 14.0, and lean weight is weight
			// times (100 minus fat) over 100, giving 56.0.
			int age = 0 == weight.getAge() ? user.getAge() : weight.getAge();
			int gender = user.getGender();
			// 水分
			params.add(new Param(context.getString(R.string.moisture), weight
					.getWater(), BodyCalculator.getWaterState(context, gender, age,
					weight.getWater()), R.mipmap.img_moisture));

			// 肌肉
			params.add(new Param(context.getString(R.string.muscle), weight
					.getMuscle(), BodyCalculator.getMuscleState(context, gender, age,
					weight.getMuscle()), R.mipmap.img_muscle));

			// 皮下脂肪
			params.add(new Param(context.getString(R.string.sub_fat), weight
					.getSubFat(), BodyCalculator.getFatsState(context, gender, age,
					weight.getFat()), R.mipmap.img_sub_fat));

			// 内脏脂肪
			params.add(new Param(context.getString(R.string.visceral_fat), weight
					.getVisFat(), BodyCalculator.getVisFatState(context,
					weight.getVisFat()), R.mipmap.img_visceral_fat));

			// 基础代谢
			params.add(new Param(context.getString(R.string.metabolic_rate), weight
					.getBmr(), BodyCalculator.getUserBmrState(context, gender, age,
					weight.getHeight(), weight.getWeight(), weight.getBmr()),
					R.mipmap.img_metabolic_rate));

			// 骨量
			params.add(new Param(context.getString(R.string.bone_mass),
					weight.getBone(), BodyCalculator.getBoneState(context, gender,
							weight.getWeight(), weight.getBone()),
					R.mipmap.img_bone_mass));

			// 脂肪量
			params.add(new Param(context.getString(R.string.fat_weight), CommonUtils
					.keepTwoDecimalNoRound((weight.getWeight() * weight.getFat() / 100f)),
					BodyCalculator
							.getFatsState(context, gender, age, weight.getFat()),
					R.mipmap.img_fat_weight));

			//身体年龄、人体年龄
			params.add(new Param(context.getString(R.string.physical_age),
					weight.getBodyAge(), BodyCalculator.getBodayAgeState(context,
							weight.getBodyAge(), age),
					R.mipmap.img_physical_age));

			// 蛋白值为空时通过公式计算
			weight.setProtein(0f == weight.getProtein() ?
					BodyCalculator.getProtein(weight.getWeight(),
							weight.getMuscle()) : weight.getProtein());

			// 蛋白质(如果蛋白值为空,则通过公式计算出来)
			params.add(new Param(context.getString(R.string.protein), weight
					.getProtein(), BodyCalculator.getProteinState(context,
					weight.getWeight(), weight.getProtein()),
					R.mipmap.img_protein));

			// 去脂体重 kg
			params.add(new Param(context.getString(R.string.no_fat_weight),
					CommonUtils.keepTwoDecimalNoRound((weight.getWeight() * (100f - weight.getFat()) / 100f)), WeightManager
							.the().getBmiStateByCountry(context,
									weight.getBmi()),
					R.mipmap.img_no_fat));
		} else
		{
			// 水分
			params.add(new Param(context.getString(R.string.moisture), weight
					.getWater(), "", R.mipmap.img_moisture));
			// 肌肉
			params.add(new Param(context.getString(R.string.muscle), weight
					.getMuscle(), "", R.mipmap.img_muscle));
			// 皮下脂肪
			params.add(new Param(context.getString(R.string.sub_fat),
					weight.getSubFat(), "", R.mipmap.img_sub_fat));
			// 内脏脂肪
			params.add(new Param(context.getString(R.string.visceral_fat), weight
					.getVisFat(), "", R.mipmap.img_visceral_fat));
			// 基础代谢
			params.add(new Param(context.getString(R.string.metabolic_rate), weight
					.getBmr(), "", R.mipmap.img_metabolic_rate));

			// 骨量
			params.add(new Param(context.getString(R.string.bone_mass),
					weight.getBone(), "", R.mipmap.img_bone_mass));

			// 脂肪量
			params.add(new Param(context.getString(R.string.fat_weight), 0f, "",
					R.mipmap.img_fat_weight));

			//身体年龄、人体年龄
			params.add(new Param(context.getString(R.string.physical_age),
					weight.getBodyAge(), "", R.mipmap.img_physical_age));

			// 蛋白质
			params.add(new Param(context.getString(R.string.protein), weight
					.getProtein(), "", R.mipmap.img_protein));

			// 去脂体重
			params.add(new Param(context.getString(R.string.no_fat_weight), 0f, "",
					R.mipmap.img_no_fat));
		}
		// On the first call, made from bindReport, the adapter does not exist yet because init
		// creates it afterwards over this filled list.
		if (adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
	}

	// bind data to the report text views
	private void bindReport()
	{
		// Unit suffix appended to the weight texts; unit type 8 is handled on its own, since that
		// value is printed as a combined st:lb string with no suffix.
		String unit = WeightManager.the().getUnitString(context,
				MApp.unitType);

		// 8: st:lb 单位
		if (MApp.unitType == 8)
		{
			// 当前体重st:lb
			currentWeight.setText(WeightManager.the().formatKg2Stlb(context,
					weight.getWeight()));
		} else
		{
			// 当前体重
			currentWeight
					.setText(CommonUtils.keepTwoDecimalStringNoRound(WeightManager
							.the().formatWeight(MApp.unitType,
									weight.getWeight())) + unit);
		}
		com.orhanobut.logger.Logger.d(weight.toString());
		// BMI uses the user's height with this record's weight and is rounded to one decimal. A
		// result of 0 still prints as 0.0, but the BMI state text is left blank.
		float userBmi = BodyCalculator.getUserBmi(user.getHeight(),
				weight.getWeight());
		userBmi = CommonUtils.keepOneDecimal(userBmi);
		if (0 != userBmi)
		{
			bmiText.setText(getString(R.string.NAL_bmi) + ": " + userBmi);
			bmiState.setText(WeightManager.the().getBmiStateByCountry(
					context, userBmi));
		} else
		{
			bmiText.setText(getString(R.string.NAL_bmi) + ": " + userBmi);
			bmiState.setText("");
		}

		// Fat is cut to one decimal without rounding. At 0 the state shows "-" instead of a
		// category.
		float fat = null == weight ? 0f : CommonUtils.keepOneDecimalNoRound(weight
				.getFat());

		if (fat != 0)
		{
			fatText.setText(getString(R.string.NAL_body_fat_rate) + ": " + fat);
			fatState.setText(BodyCalculator.getFatsState(context, user.getGender(),
					user.getAge(), fat));
		} else
		{
			fatText.setText(getString(R.string.NAL_body_fat_rate) + ": " + fat);
			fatState.setText("-");
		}

		// set report title according to isOnce flag
		if (isOnce)
		{
			// A single measurement has no daily aggregate, so the averages block is removed from
			// the layout.
			titleView.setText(R.string.measurement_report);
			averageLayout.setVisibility(View.GONE);
		} else
		{
			titleView.setText(R.string.today_measurement_report);
			List<Weight> weights;
			// Loads this member's records for today, passing the current time in milliseconds as a
			// string.
			weights = WeightManager.the().getOneDayWeight(
					user.getMemberid(), System.currentTimeMillis() + "");

			// bind data to text views when weights not null
			if (!CommonUtils.isEmpty(weights))
			{
				// Weight sums over every record, while fat figures count only records whose fat is
				// above 0.
				float weightSum = 0;
				float fatSum = 0;
				float firstFatCount = 0;
				float lastFatCount = 0;
				int nonnullFatCount = 0;
				// The loop variable hides the weight field, so inside the loop weight means each
				// day record, not the report's record.
				for (Weight weight : weights)
				{
					weightSum += weight.getWeight();
					if (weight.getFat() > 0)
					{
						// A firstFatCount of 0 marks that no positive fat has been seen yet, so it
						// captures the first positive reading. lastFatCount keeps being
						// overwritten until it holds the last one.
						if (firstFatCount == 0)
							firstFatCount = weight.getFat();

						lastFatCount = weight.getFat();
						fatSum += weight.getFat();
						nonnullFatCount++;
					}
				}

				int count = weights.size();
				weightPerDay.setText(CommonUtils
						.keepTwoDecimalStringNoRound(WeightManager.the()
								.formatWeight(MApp.unitType, weightSum / count)) + unit);
				// For fats 20, 0 and 22, nonnullFatCount is 2 and the average is 42 / 2 = 21.0.
				// With no fat readings the result is 0 instead of a division by zero.
				float dFatPerDay = nonnullFatCount > 0 ? fatSum / nonnullFatCount : 0f;
				fatPerDay.setText(CommonUtils.keepOneDecimalStringNoRound(dFatPerDay) + "%");

				if (count > 1)
				{
					// The change is measured against the last record's weight. For a first weight
					// of 70 and a last of 68: |68 − 70| / 68 × 100 ≈ 2.94%.
					float delta = Math.abs((weights.get(count - 1).getWeight() - weights
							.get(0).getWeight()) / weights.get(count - 1).getWeight()) * 100;
					weightPercent.setText(CommonUtils.keepTwoDecimalStringNoRound(delta) + "%");
				} else
					weightPercent.setText("0.0%");

				if (nonnullFatCount > 0)
				{
					// Unlike weight, the fat change is relative to the first reading. For a first
					// of 25 and a last of 24: |24 − 25| / 25 × 100 = 4.0%.
					float deltaFat = Math.abs((lastFatCount - firstFatCount) / (firstFatCount)) * 100;
					fatPercent.setText(CommonUtils.keepOneDecimalStringNoRound(deltaFat) + "%");
				} else
					fatPercent.setText("0.0%");

			} else
			{
				// With no records today, every average and change shows zero.
				weightPerDay.setText("0.0" + unit);
				fatPerDay.setText("0.0%");
				weightPercent.setText("0.0%");
				fatPercent.setText("0.0%");
			}
		}

		// The score comes from BMI but is shown only when fat was measured. In the "--" case the
		// tip text is left unchanged.
		if (null == weight || 0 == weight.getFat())
		{
			scoreText.setText("--");
		} else
		{
			float bodyScore = BodyCalculator.getBodyScore(userBmi);
			scoreText.setText(getString(R.string.score) + " "
					+ ((int) bodyScore));
			tipText.setText(getString(R.string.reminder_tip_)
					+ BodyCalculator.getScoreDescription(context, bodyScore));
		}

		// get params
		fillParams(user, weight);

		// set name and createtime
		signText.setText(user.getNickname()
				+ " "
				+ (!isOnce ? CommonUtils.formatYMDTime(weight.getCtime()
						+ "") : CommonUtils.formatNormalTime(weight
						.getCtime())));
	}

	// open a share window and share the report via the third-party share sdk
	protected void showShareDialog()
	{
		View shareView = inflater.inflate(R.layout.dialog_report_share, null);

		final ViewHolder shareDialog = new ViewHolder(shareView);

		OnClickListener shareListener = new OnClickListener()
		{
			@Override
			public void onClick(DialogPlus dialog, View view)
			{
				// Copied when clicked. If the delayed screenshot has not run yet, path is null and
				// the targets that support it fall back to a text-only share.
				String path = picPath;
				com.orhanobut.logger.Logger.d("picPath=" + path);
				String content = context.getString(R.string.today_measurement_report);
				Platform platform = null;

				// Each case builds that platform's ShareParams, attaches the screenshot when one
				// exists, and shares through the SDK platform with the activity's listener.
				switch (view.getId())
				{
					// sport
					case R.id.txt_sport:
						// The txt_sport button shares to the Wechat platform.
						Wechat.ShareParams wc = new Wechat.ShareParams();

						if (ObjectUtils.isEmpty(path))
							wc.setShareType(Wechat.SHARE_TEXT);
						else
						{
							wc.setShareType(Wechat.SHARE_IMAGE);
							wc.setImagePath(path);
						}
						wc.setTitle(getString(R.string.jalbetec));
						wc.setText(content);
						platform = ShareSDK.getPlatform(Wechat.NAME);
						platform.setPlatformActionListener(TodayReportActivity.this.shareListener);
						platform.share(wc);
						break;
					// The txt_wx button shares to the WechatMoments platform, with the same
					// text-or-image choice.
					case R.id.txt_wx:
						final WechatMoments.ShareParams wm = new WechatMoments.ShareParams();
						if (ObjectUtils.isEmpty(path))
							wm.setShareType(cn.sharesdk.wechat.moments.WechatMoments.SHARE_TEXT);
						else
						{
							wm.setShareType(cn.sharesdk.wechat.moments.WechatMoments.SHARE_IMAGE);
							wm.setImagePath(path);
						}
						wm.setTitle(getString(R.string.jalbetec));
						wm.setText(content);
						platform = ShareSDK.getPlatform(WechatMoments.NAME);
						platform.setPlatformActionListener(TodayReportActivity.this.shareListener);
						platform.share(wm);
						break;
					// The SinaWeibo params have no share type and no title; the image is just
					// added when present.
					case R.id.txt_sina:

						SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
						if (!ObjectUtils.isEmpty(path))
							sp.setImagePath(path);
						sp.setText(content);
						platform = ShareSDK.getPlatform(SinaWeibo.NAME);
						platform.setPlatformActionListener(TodayReportActivity.this.shareListener);
						platform.share(sp);
						break;
					// The QZone params carry a title, a title URL and the text, plus the image
					// when present.
					case R.id.txt_qq_zone:
						QZone.ShareParams qp = new QZone.ShareParams();
						if (!ObjectUtils.isEmpty(path))
							qp.setImagePath(path);
						qp.setTitle(getString(R.string.jalbetec));
						qp.setTitleUrl("www.scale-report.example");
						qp.setText(content);

						platform = ShareSDK.getPlatform(QZone.NAME);

						platform.setPlatformActionListener(TodayReportActivity.this.shareListener);
						platform.share(qp);
						break;
					default:
						break;
				}
			}
		};

		showPlusDialog(shareDialog, true, Gravity.BOTTOM, shareListener, null, null, null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_share, menu);
		return true;
	}

	@Click({ R.id.txt_bmi, R.id.txt_fat })
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.txt_bmi:
				// Index 0 opens the BMI explanation and index 1 the body-fat explanation; list
				// rows use the indexes after these.
				ParameterInterpretationActivity_.intent(context).extra("user", user)
						.extra("weight", weight).extra("index", 0).start();
				break;
			case R.id.txt_fat:
				ParameterInterpretationActivity_.intent(context).extra("user", user)
						.extra("weight", weight).extra("index", 1).start();
				break;
			default:
				break;
		}
	}

	@AfterViews
	public void init()
	{
		// Without both extras the screen stays unbound: no texts, no list and no screenshot.
		if (user == null || weight == null)
			return;

		// bindReport must run first, because it fills params through fillParams before the adapter
		// is built over that list.
		bindReport();
		adapter = new BodyParamAdapter(context, params, R.layout.item_body_param,
				weight);
		listView.setAdapter(adapter);
		// Row position p opens interpretation index p + 2, since 0 and 1 are taken by BMI and fat.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// 进入身体参数详情页
				ParameterInterpretationActivity_.intent(context).extra("user", user)
						.extra("weight", weight).extra("index", position + 2).start();
			}
		});

		// save one copy of the report screen shot
		ShareSDK.initSDK(context);
		// The call is posted one second later on the UI thread, so the capture runs after the
		// filled layout has been drawn.
		saveScreenShotPic();
	}

	@Override
	protected void onDestroy()
	{
		// Removes the screenshot file so each opened report does not leave an image behind;
		// nothing is deleted if the capture never ran.
		super.onDestroy();
		// when activity destroyed, delete one copy of the file of the report
		if (!CommonUtils.isEmpty(picPath))
		{
			File cameraFile = new File(picPath);
			FileUtils.deleteFile(cameraFile.getPath());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		if (id == R.id.action_share)
		{
			showShareDialog();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	// save the screen shot of the report activity
	@UiThread(delay = 1000)
	public void saveScreenShotPic()
	{
		// The file name is the capture time to the minute plus .png, placed under the app's
		// external root directory.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmm");
		picPath = MApp.the().getExternalRootDirPath()
				+ format.format(new Date(System.currentTimeMillis())) + ".png";
		// Captures the whole decor view, so the image includes everything drawn in the window, not
		// just the scroll content.
		Bitmap screenShotBMP = DensityUtil.captureView(this.getWindow()
				.getDecorView());
		BitmapUtil.bitmapToFile(screenShotBMP, picPath);

	}
}
