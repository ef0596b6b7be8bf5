/*
 * Changes the password in one of two modes. A logged-in user must give the old password; reset
 * mode applies when a "codeid" extra is present and hides the old-password field. Saving checks
 * that the fields are filled and match, then calls modifyPwd. parseJson then either finishes, or
 * in reset mode logs in with the new password, fetches the profile, stores the user and opens the
 * main screen.
 */
package com.jalbetec.loseweight.ui.setting;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.manager.UserManager;
import com.jalbetec.loseweight.ui.base.MBaseActivity;
import com.jalbetec.loseweight.ui.main.MainActivity_;
import com.jalbetec.loseweight.util.ApiConstants;
import com.selrelio.android.device.ActivityStack;
import com.selrelio.android.device.ObjectUtils;
import com.selrelio.android.device.ToastUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 * 
 */
@EActivity(R.layout.activity_modify_pwd)
public class ModifyPwdActivity extends MBaseActivity {

	@ViewById(R.id.edit_old_pwd)
	EditText oldPwdEdit;

	@ViewById(R.id.edit_pwd)
	EditText pwdEdit;

	@ViewById(R.id.edit_check_pwd)
	EditText checkPwdEdit;

	@ViewById(R.id.view_divider)
	View divider;

	/**
	 * codeId is empty in normal mode and holds the id from the intent in reset mode; userId comes
	 * from the intent in reset mode and from the current user otherwise.
	 */
	String codeId;
	String userId;

	// 忘记密码模式
	boolean resetMode;

	@AfterViews
	public void init() {
		titleView.setText(R.string.modify_pwd);

		if (getIntent() != null) {
			codeId = getIntent().getStringExtra("codeid");
			userId = getIntent().getStringExtra("userid");
		}

		// Without a codeid the screen is in normal change mode: up navigation is shown, codeId is
		// sent as an empty string and the id is taken from the logged-in user.
		if (ObjectUtils.isEmpty(codeId)) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			codeId = "";
			userId = MApp.getMe().getUserid();
		} else {
			resetMode = true;
			actionBar.setDisplayHomeAsUpEnabled(false);
			oldPwdEdit.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_save, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();
		boolean handled = true;
		if (id == R.id.action_save) {
			submitPassword();
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	private void submitPassword() {
		String old = oldPwdEdit.getText().toString();
		final String pwd = pwdEdit.getText().toString();
		String checkPwd = checkPwdEdit.getText().toString();
		if (ObjectUtils.isEmpty(pwd) || ObjectUtils.isEmpty(checkPwd)) {
			ToastUtil.show(context, R.string.not_null);
			return;
		}

		// In reset mode the old password is not asked for and is sent empty; in normal mode an
		// empty old password stops the save with the same toast.
		if (resetMode) {
			old = "";
		} else if (ObjectUtils.isEmpty(old)) {
			ToastUtil.show(context, R.string.not_null);
			return;
		}

		if (pwd.equals(checkPwd)) {
			UserManager.the().modifyPwd(httpCallback, userId, pwd, old, codeId);
		} else {
			ToastUtil.show(context, R.string.old_pwd_not_equal);
		}
	}

	@Override
	public void parseJson(int state, JSONObject obj, String parser, int whatObj, Object whatJson) throws JSONException {
		super.parseJson(state, obj, parser, whatObj, whatJson);
		final int code = obj.getInt("code");
		if (parser.equals(ApiConstants.changePassword)) {
			if (code == 0) {
				ToastUtil.show(context, R.string.modify_pwd_success);
				if (resetMode) {
					// Reset mode chains two more requests: a login with the account and new
					// password, then fetching personal info with the returned token, each handled
					// by a branch below.
					UserManager.the().login(httpCallback, MApp.getMe().getAccount(), pwdEdit.getText().toString());
				} else {
					finish();
				}
			}
		} else if (parser.equals(ApiConstants.userLogin)) {
			if (code == 0) {
				UserManager.the().updateUser(MApp.getMe(), obj);
				UserManager.the().getDao().insertOrReplace(MApp.getMe());
				UserManager.the().getUserInfo(httpCallback, MApp.getMe().getToken());

			}
		} else if (parser.equals(ApiConstants.fetchPersonalInfo)) {
			if (code == 0) {
				UserManager.the().updateUser(MApp.getMe(), obj);
				UserManager.the().getDao().insertOrReplace(MApp.getMe());
				startActivity(new Intent(this, MainActivity_.class));
				ActivityStack.pushActivity(this);
				finish();
			}
		}
	}
}
