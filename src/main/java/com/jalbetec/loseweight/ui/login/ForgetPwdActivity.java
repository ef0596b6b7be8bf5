/*
 * First step of password recovery: the user types an account, and the next menu item asks the
 * server for its security data. On success, the security check screen opens with the returned
 * userid and data. init pre-fills the account from the "account" extra, and the reply stores the
 * userid and account on the app-wide user object.
 */
package com.jalbetec.loseweight.ui.login;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.manager.UserManager;
import com.jalbetec.loseweight.ui.base.MBaseActivity;
import com.jalbetec.loseweight.util.ApiConstants;
import com.selrelio.android.device.ActivityStack;
import com.selrelio.android.device.ObjectUtils;
import com.selrelio.android.device.ToastUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_forget_pwd)
public class ForgetPwdActivity extends MBaseActivity {

	@ViewById(R.id.edit_answer)
	EditText answerEdit;

	String account;

	@AfterViews
	public void init() {
		titleView.setText(R.string.forget_pwd);
		actionBar.setDisplayHomeAsUpEnabled(true);

		account = getIntent().getStringExtra("account");
		if (!ObjectUtils.isEmpty(account)) {
			answerEdit.setText(account);
			// The cursor is placed at the end of the pre-filled text.
			answerEdit.setSelection(account.length());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_next, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_next) {
			submitAnswer();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 提交输入的内容，获取密保信息
	 */
	private void submitAnswer() {
		String answer = answerEdit.getText().toString();

		if (ObjectUtils.isEmpty(answer)) {
			ToastUtil.show(context, R.string.not_null);
		} else {
			// The account typed here is the one reset and signed in afterwards.
			account = answer;
			UserManager.the().getSecurity(httpCallback, answer);
		}
	}

	@Override
	public void parseJson(int requestId, JSONObject json, String address, int cmd, Object tag) throws JSONException {
		// The base handling runs before the reply is checked here.
		super.parseJson(requestId, json, address, cmd, tag);

		int code = json.getInt("code");
		if (address.equals(ApiConstants.getSecurity)) {
			if (code == 0) {
				Intent intent = new Intent(this, CheckSecurityActivity_.class);
				intent.putExtra("userid", json.getString("userid"));
				intent.putExtra("data", json.getString("data"));
				startActivity(intent);

				// Kept on the app-wide user object after the next screen has been started.
				MApp.me.setUserid(json.getString("userid"));
				MApp.me.setAccount(account);
				// This screen is kept on ActivityStack instead of being finished.
				ActivityStack.pushActivity(this);
			} else if (code == 2006) {
				ToastUtil.show(context, R.string.security_not_set_contact_us);
			}
		}
	}
}
