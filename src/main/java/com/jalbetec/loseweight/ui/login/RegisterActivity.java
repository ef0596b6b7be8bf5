/*
 * Creates an account from a name, a password and an image captcha, then sends the new user to
 * gender setup. init requests the first captcha and adds a focus listener that asks the server
 * whether the typed name already exists. parseJson handles three replies by request code: the
 * captcha image with its id, the registration result, and the existence check. verifyCodeId links
 * the captcha to the registration: it is filled by the captcha reply and sent with the register
 * request.
 */
package com.jalbetec.loseweight.ui.login;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.ui.discovery.CommonWebActivity_;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.util.ApiConstants;
import com.jalbetec.loseweight.util.CommonUtils;
import com.jalbetec.loseweight.manager.UserManager;
import com.jalbetec.loseweight.model.User;
import com.jalbetec.loseweight.ui.base.MBaseActivity;
import com.jalbetec.loseweight.ui.info.SetSexActivity_;
import com.selrelio.android.device.BitmapUtil;
import com.selrelio.android.device.ObjectUtils;
import com.selrelio.android.device.SettingManager;
import com.selrelio.android.device.ToastUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_register)
public class RegisterActivity extends MBaseActivity {

	@ViewById(R.id.edit_name)
	EditText nameEdit;

	@ViewById(R.id.edit_pwd)
	EditText pwdEdit;

	@ViewById(R.id.edit_verify)
	EditText verifyEdit;

	@ViewById(R.id.img_verify)
	ImageView verifyImage;

	/**
	 * Id of the captcha currently shown. It is replaced each time a new captcha arrives, so the
	 * typed code must match the latest image.
	 */
	String verifyCodeId;

	@Click({ R.id.btn_register, R.id.img_verify, R.id.txt_protocal })
	void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register: {
			setupSystemBar();
		}
			break;
		case R.id.img_verify: {
			// Tapping the image requests a fresh captcha, and the reply replaces both the image
			// and verifyCodeId.
			UserManager.the().getVerifyCode(httpCallback);
		}
			break;
		case R.id.txt_protocal:
			String lang = SettingManager.getInstance(context).getSetting("language",
					CommonUtils.getDefaultLanguage(context));
			String url = ApiConstants.webBaseUrl + ApiConstants.agreementUrl;
			// The saved language picks the agreement page: "zh" uses the bare URL, "zh-rTW"
			// appends "?lang=tw", and any other value appends "?lang=en".
			String urltem = "zh".equals(lang) ? url
					: "zh-rTW".equals(lang) ? (url + "?lang=tw")
							: (url + "?lang=en");
			CommonWebActivity_.intent(context)
			.extra("title", getString(R.string.user_protocal))
			.extra("url", urltem)
			.start();
			break;
		default:
			break;
		}
	}

	/**
	 * All three fields must be non-empty. Otherwise only a toast is shown and no request is made.
	 */
	private void setupSystemBar() {
		String name = nameEdit.getText().toString();
		String pwd = pwdEdit.getText().toString();
		String verify = verifyEdit.getText().toString();

		if (ObjectUtils.isEmpty(name) || ObjectUtils.isEmpty(pwd)
				|| ObjectUtils.isEmpty(verify)) {
			ToastUtil.show(context, R.string.not_null);
		} else {
			UserManager.the().register(httpCallback, name, pwd, verifyCodeId,
					verify);
		}
	}

	@AfterViews
	public void init() {
		titleView.setText(R.string.register);
		actionBar.setDisplayHomeAsUpEnabled(true);
		nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The check runs each time the name field loses focus, using the trimmed text. Its
				// reply is handled under ApiConstants.userExists.
				if (!hasFocus) {
					postNetwork(
							ApiConstants.getAbsoluteUrl(ApiConstants.userExists),
							UserManager.the().getUserExistsRp(
									nameEdit.getText().toString().trim()),
							ApiConstants.userExists);
				}
			}
		});
		// Fetches the first captcha as soon as the screen is ready.
		UserManager.the().getVerifyCode(httpCallback);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		int id = item.getItemId();

		switch (id) {
		case R.id.next:
			startActivity(new Intent(context, SetSexActivity_.class));
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	@Override
	public void parseJson(int action, JSONObject json, String code,
			int errorCode, Object t) throws JSONException {
		super.parseJson(action, json, code, errorCode, t);

		// Read for every reply, so each reply routed here needs an integer code field, or a
		// JSONException is thrown.
		int result = json.getInt("code");

		if (code.equals(ApiConstants.captcha)) {
			if (result == 0) {
				// The captcha arrives as a base64 image string under "img", with its id under
				// "codeid".
				verifyImage.setImageBitmap(BitmapUtil.base64ToBitmap(json
						.optString("img")));
				verifyCodeId = json.optString("codeid");
			} else {
				ToastUtil.show(context, R.string.get_verify_code_fail);
			}
		} else if (code.equals(ApiConstants.userRegister)) {
			if (result == 0) {
				// Creates the current user object if none exists yet, then fills it from the
				// reply. The nickname falls back to the account, and both ids take the user id.
				MApp.me = (MApp.me == null ? new User() : MApp.me);
				UserManager.the().updateUser(MApp.me, json);
				if (CommonUtils.isEmpty(MApp.me.getNickname()))
					MApp.me.setNickname(MApp.me.getAccount());
				MApp.me.setMainId(MApp.me.getUserid());
				MApp.me.setMemberid(MApp.me.getUserid());
				UserManager.the().saveAccount(context);
				SetSexActivity_.intent(context).start();
				finish();
			} else {
				ToastUtil.show(context, R.string.register_fail);
			}
		} else if (code.equals(ApiConstants.userExists)) {
			// Only a true exists flag has an effect: a toast, and focus back on the name field.
			if (json.getBoolean("exists")) {
				ToastUtil.show(context, R.string.user_exists);
				nameEdit.requestFocus();
			}
		}
	}

}
