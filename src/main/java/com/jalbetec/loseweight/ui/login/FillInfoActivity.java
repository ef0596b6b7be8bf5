/*
 * Collects a person's profile (nickname, height, birthday, relation, gender and head photo) and
 * sends it to the server. The "type" extra decides which fields show and which request is made.
 * init fills the form from the "user" extra or starts a blank User, and initUserData hides fields
 * and copies values from the signed-in account according to type. The pickers and the photo flow
 * write into the text views, picPath and the shared user object. submit checks the text, then
 * either opens the tourist screen or uploads the photo first; parseJson chains the upload reply
 * into uploadInfo, and on the final success posts bus events and finishes.
 */
package com.jalbetec.loseweight.ui.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.manager.UserManager;
import com.jalbetec.loseweight.model.User;
import com.jalbetec.loseweight.ui.base.MBaseActivity;
import com.jalbetec.loseweight.ui.measure.TouristActivity_;
import com.jalbetec.loseweight.util.ApiConstants;
import com.jalbetec.loseweight.util.CommonUtils;
import com.selrelio.android.device.FileUtils;
import com.selrelio.android.device.ImageUtils;
import com.selrelio.android.device.ObjectUtils;
import com.selrelio.android.device.ToastUtil;
import com.selrelio.android.event.model.BusEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善个人信息
 */
@EActivity(R.layout.activity_fill_info)
public class FillInfoActivity extends MBaseActivity {

	@ViewById(R.id.edit_name)
	EditText nameEdit;
	@ViewById(R.id.txt_height)
	TextView heightText;
	@ViewById(R.id.txt_birthday)
	TextView birthdayText;
	@ViewById(R.id.edit_relation)
	EditText relationEdit;
	@ViewById(R.id.img_pic)
	ImageView picImage;
	@ViewById(R.id.rg_sex)
	RadioGroup sexGroup;

	@ViewById(R.id.rlayout_name)
	RelativeLayout nameLayout;
	@ViewById(R.id.rlayout_relation)
	RelativeLayout relationLayout;

	/**
	 * Person being filled in. When no extra is given, init replaces it with a new User before any
	 * other method runs, so later code uses it without a null check.
	 */
	@Extra("user")
	User user;

	@Extra("type")
	int type; // 1.创建家庭成员 2.游客登录 3、4.填写个人信息 5.编辑家庭成员
	/**
	 * Gender sent on submit. It starts as BOY, follows the radio buttons for a new person and is
	 * taken from the user when editing.
	 */
	int gender = User.BOY;

	/**
	 * Source image for cropping: either the file the camera was told to write, or the gallery item
	 * returned in onActivityResult.
	 */
	private Uri outputUri;
	/**
	 * Destination file of the 640x640 crop, read back when the crop result arrives.
	 */
	private Uri cameraUri;
	/**
	 * Path of the cropped file. When it is not empty, submit uploads it before the profile, and
	 * parseJson deletes it after a successful upload.
	 */
	private String picPath;
	/**
	 * Used for both camera and gallery requests, so onActivityResult sends either result on to the
	 * crop step.
	 */
	private final int requestCodeCamera = 1005;
	private final int requestCodeCrop = 1006;
	TimePickerView birthdayPicker;
	OptionsPickerView heightPicker;
	/**
	 * Height labels "60" to "219", filled the first time the height picker opens; an option index
	 * plus 60 gives the centimetres.
	 */
	private ArrayList<String> heightOptions = new ArrayList<>();

	@AfterViews
	public void init() {
		titleView.setText(R.string.information);
		if (user != null) {
			nameEdit.setText(user.getNickname());
			birthdayText.setText(user.getBirthday() + "");
			// Height is shown as plain digits so that submit can read it back with
			// Integer.parseInt.
			heightText.setText(user.getHeight() + "");
			relationEdit.setText(user.getRelationship());

			// Editing an existing person: the photo is shown and the gender choice is hidden.
			picImage.setVisibility(View.VISIBLE);
			sexGroup.setVisibility(View.GONE);
			// The sex buttons are hidden, so the person keeps their gender.
			gender = user.getGender();

			// 图片加载属性
			this.imageOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(user.getGender() == User.BOY ? R.drawable.img_boy_uncheck : R.drawable.img_girl_uncheck)
					.showImageForEmptyUri(user.getGender() == User.BOY ? R.drawable.img_boy_uncheck : R.drawable.img_girl_uncheck)
					.showImageOnFail(user.getGender() == User.BOY ? R.drawable.img_boy_uncheck : R.drawable.img_girl_uncheck)
					.cacheInMemory(false).cacheOnDisk(true).build();

			String host = ApiConstants.photoBaseUrl;
			String head_url = user.getHead_url();
			if (head_url != null && head_url.contains("IMG")) {
				head_url = "http://" + host + head_url.substring(head_url.lastIndexOf("IMG"), head_url.length());
			}
			// The loading, empty and failure placeholders all use the unchecked drawable that
			// matches the user's gender.
			displayImage(picImage, head_url, this.imageOptions);

		} else {
			// For a new person, gender still holds its BOY default here, because the radio
			// listener is attached only further down.
			user = new User();
			user.setGender(gender);
			if (gender == User.BOY) {
				picImage.setImageResource(R.drawable.img_boy);
			} else {
				picImage.setImageResource(R.drawable.img_girl);
			}
		}

		// Any checked id other than rb_boy counts as GIRL. The preview picture is not changed
		// here.
		sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				if (i == R.id.rb_boy)
					gender = User.BOY;
				else
					gender = User.GIRL;
			}
		});

		// Runs after user is guaranteed to exist, since it writes into it.
		initUserData();
	}

	private void initUserData() {
		// Token and region are copied into user so they travel with it to the UserManager calls
		// made on submit.
		if (MApp.getMe() != null) {
			user.setToken(MApp.me.getToken());
			user.setRegion(MApp.me.getRegion());
		}
		// Tourist: there are no name or relation rows, so submit skips the name check and uses a
		// fixed nickname instead.
		if (type == 2) {
			nameLayout.setVisibility(View.GONE);
			relationLayout.setVisibility(View.GONE);
		} else if (type == 3 || type == 4) {
			if (MApp.getMe() != null) {
				user.setInitWeight(MApp.me.getInitWeight());
				user.setGoal_weight(MApp.me.getGoal_weight());
			}
			relationLayout.setVisibility(View.GONE);
		}
	}

	private void submit() {
		String nick = nameEdit.getText().toString();
		String height = heightText.getText().toString();
		String birth = birthdayText.getText().toString();
		String relation = relationEdit.getText().toString();

		// Checks stop at the first failure, in the order name (not for tourists), height,
		// birthday. A single toast shows and nothing is sent.
		if (type != 2 && CommonUtils.isEmpty(nick)) {
			ToastUtil.show(context, R.string.nick_name_not_null);
		} else if (CommonUtils.isEmpty(height)) {
			ToastUtil.show(context, R.string.select_height);
		} else if (CommonUtils.isEmpty(birth)) {
			ToastUtil.show(context, R.string.select_birthday);
		} else {
			user.setNickname(nick);
			// The height text only comes from the picker labels or from the user's integer height,
			// so it holds digits.
			user.setHeight(Integer.parseInt(height));
			user.setBirthday(birth);
			user.setRelationship(relation);
			user.setGender(gender);

			// Tourists get no server call: the filled user goes to the tourist screen as an extra,
			// and this screen closes.
			if (type == 2) { // 游客
				user.setNickname(getString(R.string.tourists));
				eventBus.post(new BusEvent(196609));
				TouristActivity_.intent(context).extra("user", user).start();
				finish();
			} else {
				// The progress stays until parseJson hides it when a reply arrives.
				showWaitingProgress();
				// A chosen photo is uploaded first, tagged "head" for the own profile and "fmhead"
				// for a family member. Its reply in parseJson then calls uploadInfo; without a
				// photo, the info is sent at once.
				if (!CommonUtils.isEmpty(picPath)) {
					if (type == 3 || type == 4) {
						UserManager.the().uploadPic(httpCallback, picPath, "head");
					} else if (type == 1 || type == 5) {
						UserManager.the().uploadPic(httpCallback, picPath, "fmhead");
					}
				} else {
					uploadInfo();
				}
			}
		}
	}

	/**
	 * 生日选择器
	 */
	private void showBirthdayPicker() {
		// Built once and kept, so reopening the picker shows the last choice.
		if (birthdayPicker == null) {
			birthdayPicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
			// Selectable years run from 1930 to the current year.
			birthdayPicker.setRange(1930, Calendar.getInstance().get(Calendar.YEAR));
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			try {
				// Starts at 1990-01-01 when no birthday is stored, otherwise at the stored
				// yyyy-MM-dd value. A parse failure only prints the trace.
				if (CommonUtils.isEmpty(user.getBirthday()))
					birthdayPicker.setTime(format.parse("1990-01-01"));
				else
					birthdayPicker.setTime(format.parse(user.getBirthday()));
			} catch (ParseException e) {
				e.printStackTrace();
			}

			birthdayPicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
				@Override
				public void onTimeSelect(Date date, int[] position) {
					// The picker reports the year, month and day picked; the text is yyyy-MM-dd.
					birthdayText.setText(String.format("%d-%02d-%02d", position[0], position[1], position[2]));
					// Age counts whole years only: the current year minus the picked year,
					// whatever the month and day. Birth year 1990 gives the current year minus
					// 1990.
					user.setAge(Calendar.getInstance().get(Calendar.YEAR) - position[0]);
				}
			});
		}

		birthdayPicker.showAtLocation(heightText, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 身高选择器
	 */
	private void showHeightPicker() {
		// Options are added only on the first call, so the list never holds duplicates.
		if (heightPicker == null) {

			for (int i = 60; i < 220; i++) {
				heightOptions.add(i + "");
			}

			heightPicker = new OptionsPickerView(this);
			heightPicker.setPicker(heightOptions, null, true);
			heightPicker.setLabels(context.getString(R.string.cm), "", "");

			// The selection index is the height minus 60, so 172 cm selects index 112 ("172").
			// Otherwise index 105 is selected, which is "165".
			if (!CommonUtils.isEmpty(user.getHeight()) && user.getHeight() >= 60) {
				heightPicker.setSelectOptions(user.getHeight() - 60, 0, 0);
			} else {
				heightPicker.setSelectOptions(105, 0, 0);
			}

			heightPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect(int options1, int option2, int options3) {
					//返回的分别是三个级别的选中信息
					heightText.setText(heightOptions.get(options1));
				}
			});
		}

		heightPicker.showAtLocation(heightText, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 显示照片选择
	 */
	private void showPhotoDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.change_head_photo)).setItems(R.array.camera_gallery, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 of camera_gallery opens the camera; any other item opens the
						// gallery.
						if (which == 0) {
							takePhoto();
						} else {
							pickPhoto();
						}
					}
				});
		builder.create().show();
	}

	/**
	 * 拍照
	 */
	private void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes its picture to this new file, which becomes the crop source.
		outputUri = CommonUtils.getOutputMediaFileUri();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
		startActivityForResult(intent, requestCodeCamera);
	}

	/**
	 * 选择图片
	 */
	private void pickPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Uses the camera's request code, so the picked image also goes through cropping.
		startActivityForResult(intent, requestCodeCamera);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == requestCodeCamera) {
			if (resultCode == Activity.RESULT_OK) {
				// Gallery results carry the image in data. When a camera result has no data, the
				// file set in takePhoto stays the source.
				if (data != null) {
					outputUri = data.getData();
				}
				// A fresh file receives the 640x640 crop, whose result comes back with
				// requestCodeCrop.
				cameraUri = CommonUtils.getOutputMediaFileUri();
				ImageUtils.cropImageUri(this, outputUri, cameraUri, 640, 640, requestCodeCrop);
			}
		} else if (requestCode == requestCodeCrop) {
			if (resultCode == Activity.RESULT_OK) {
				try {
					// picPath is set only after a successful crop, which is what later makes
					// submit upload a photo. The preview then shows the cropped bitmap.
					picPath = ObjectUtils.getPath(this, cameraUri);
					picImage.setImageBitmap(ImageUtils.decodeUriToBitmap(context, cameraUri));
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes an open picker first, and only leaves the screen when no picker is showing.
		if (birthdayPicker != null && birthdayPicker.isShowing()) {
			birthdayPicker.dismiss();
		} else if (heightPicker != null && heightPicker.isShowing()) {
			heightPicker.dismiss();
		} else {
			super.onBackPressed();
		}
	}

	@Click({R.id.btn_ok, R.id.img_pic, R.id.rlayout_name, R.id.rlayout_birthday, R.id.rlayout_height})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_ok:
				submit();
				break;
			case R.id.img_pic:
				// Tourists cannot set a photo.
				if (type != 2) {
					showPhotoDialog();
				}
				break;
			case R.id.rlayout_birthday:
				showBirthdayPicker();
				break;
			case R.id.rlayout_height:
				showHeightPicker();
				break;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The photo menu item appears for every type except 1 and 2.
		if (type != 2 && type != 1)
			getMenuInflater().inflate(R.menu.menu_head, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean value = false;
		if (item.getItemId() == R.id.action_head) {
			showPhotoDialog();
			value = true;
		} else {
			// value is still false here, so this returns the base class's result.
			value = value || super.onOptionsItemSelected(item);
		}

		return value;
	}

	@Override
	public void parseJson(int requestId, JSONObject json, String address, int cmd, Object tag) throws JSONException {
		// Every reply ends the waiting progress, whatever its code.
		hideProgress();
		int code = json.getInt("code");
		if (address.equals(ApiConstants.upload)) {
			if (code == 0) {
				// The local cropped file is deleted once the server accepts it; the picture's
				// address (without the scheme) becomes the head_url.
				FileUtils.deleteFile(picPath);
				// head_url has to be set before uploadInfo, so the profile that is sent points at
				// the new picture.
				user.setHead_url(json.optString("url"));
				uploadInfo();
			}
		}
		// 提交个人信息
		else if (address.equals(ApiConstants.savePersonalInfo)) {
			// Own profile saved: the signed-in account takes the new values, and its age is set
			// again from the birthday. It is then stored through the DAO, and bus events announce
			// the change before the screen closes. A non-zero code keeps the screen open.
			if (code == 0) {
				MApp.me.setNickname(user.getNickname());
				MApp.me.setHeight(user.getHeight());
				MApp.me.setBirthday(user.getBirthday());
				MApp.me.setGender(user.getGender());
				MApp.me.setHead_url(user.getHead_url());
				MApp.me.setAge(user.getAge());

				UserManager.the().setAgeByBirthday(MApp.me, MApp.me.getBirthday());
				UserManager.the().getDaoHelper().insert(MApp.me);
				eventBus.post(new BusEvent(131073, MApp.me));
				eventBus.post(new BusEvent(196609));
				if (type == 3) {
				}
				finish();
			}
		} else if (address.equals(ApiConstants.createFamilyMember)) {
			if (code == 0) {
				eventBus.post(new BusEvent(131072));
				eventBus.post(new BusEvent(196609));
				ToastUtil.show(context, "创建家庭成员成功");
				finish();
			}
		} else if (address.equals(ApiConstants.updateFamilyMemberInfo)) {
			if (code == 0) {
				// The edited user travels with the event.
				eventBus.post(new BusEvent(131075, user));
				eventBus.post(new BusEvent(131072));
				finish();
			}
		}
		// The base handling runs after these branches, for every reply.
		super.parseJson(requestId, json, address, cmd, tag);
	}

	private void uploadInfo() {
		// Picks the request by type. For type 1, the new member starts with weight 0; other types
		// send nothing here.
		if (type == 3 || type == 4) {
			UserManager.the().updateUserInfo(httpCallback, user);
		} else if (type == 1) {
			user.setWeight(0f);
			UserManager.the().createFamilyMember(httpCallback, user);
		} else if (type == 5) {
			UserManager.the().updateFamilyMemberInfo(httpCallback, user);
		}
	}
}
