/*
 * Signs a user in either with account and password or through a WeChat, QQ or Sina Weibo
 * authorization, then sends them on to the next screen. Both paths end in a UserManager request
 * that uses httpCallback, and every reply comes back through parseJson, which tells the replies
 * apart by request code. A successful login fills MApp.me and at once requests the personal info.
 * Only that second reply saves the account and opens the next screen. Third-party callbacks are
 * relayed through handler as messages 2, 3 and 4, so the toasts and the follow-up login run on the
 * thread that built the handler; ShareSDK is started in init and stopped in onDestroy.
 */
package com.jalbetec.loseweight.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.util.ApiConstants;
import com.jalbetec.loseweight.util.CommonUtils;
import com.jalbetec.loseweight.manager.UserManager;
import com.jalbetec.loseweight.ui.base.MBaseActivity;
import com.jalbetec.loseweight.ui.info.SetSexActivity_;
import com.jalbetec.loseweight.ui.main.MainActivity_;
import com.jalbetec.loseweight.ui.start.LoginRegisterActivity_;
import com.selrelio.android.device.ActivityStack;
import com.selrelio.android.device.ObjectUtils;
import com.selrelio.android.device.SettingManager;
import com.selrelio.android.device.ToastUtil;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_lgoin)
public class LoginActivity extends MBaseActivity implements Handler.Callback,
		PlatformActionListener {

	/**
	 * Set to this activity in init and used as the Context for toasts, settings and ShareSDK.
	 */
	private Context context;
	/**
	 * Built in init with this activity as its callback, so messages posted from the ShareSDK
	 * listener methods are handled in handleMessage on the thread that ran init.
	 */
	private Handler handler;

	@ViewById(R.id.edit_name)
	EditText nameEdit;

	@ViewById(R.id.edit_pwd)
	EditText pwdEdit;

	/**
	 * Runs once the layout's views are bound, so nameEdit and the title view are usable here.
	 */
	@AfterViews
	public void init() {
		titleView.setText(R.string.login);
		handler = new Handler(this);
		context = this;
		// The forget-password link gets its listener here; it is not in the click list of
		// onButtonClick.
		findViewById(R.id.txt_forget_pwd).setOnClickListener(forgetPwdListener);
		ShareSDK.initSDK(context);
		// Prefills the last saved account, or an empty string if none is saved, and puts the
		// cursor after it: for "abc" the selection is set to 3.
		String account = SettingManager.getInstance(context).getSetting("account", "");
		nameEdit.setText(account);
		nameEdit.setSelection(account.length());
	}

    private View.OnClickListener forgetPwdListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txt_forget_pwd:
                    Intent intent = new Intent(LoginActivity.this, ForgetPwdActivity_.class);
                    // Passes whatever is typed in the name field, so the reset screen can start
                    // from it.
                    intent.putExtra("account", nameEdit.getText().toString());
                    startActivity(intent);
					ActivityStack.pushActivity(LoginActivity.this);
                    break;
            }
        }
    };

	// 第三方登录
	private void loginWithPlatform(Platform plat) {
		if(plat != null) {
			if(plat.isValid()) {
				String userId = plat.getDb().getUserId();
				if(userId != null) {
					// 这个是处理已经登录过的平台
				} 
			}
			// Whether or not the platform is already authorized, the listener is attached and user
			// info is requested. The outcome arrives in onComplete, onError or onCancel with
			// ACTION_USER_INFOR.
			plat.setPlatformActionListener(this);
			plat.SSOSetting(false);
			plat.showUser(null);
		}
		
	}

	// 用第三方平台的用户ID登录
	private void onThirdLoginComplete(Object userInfo) {
		// userInfo is the two-element array built in onComplete, with the Platform first and the
		// result map second; any other shape fails these casts.
		Object[] objects = (Object[]) userInfo;
		Platform p = (Platform) objects[0];
		HashMap<String, Object> data = (HashMap<String, Object>) objects[1];
		
		PlatformDb db = p.getDb();
		
		// Logs in with the platform's sort id and the user id held in its PlatformDb. The reply
		// reaches parseJson under ApiConstants.thirdLogin.
		UserManager.the().loginByThird(httpCallback, p.getSortId(), db.getUserId());
	}

	/**
	 * Both fields must be non-empty. Otherwise only a toast is shown, and neither a request nor
	 * the progress dialog starts.
	 */
	private void setupSystemBar() {
		String account = nameEdit.getText().toString();
		String pwd = pwdEdit.getText().toString();
		if (ObjectUtils.isEmpty(account) || ObjectUtils.isEmpty(pwd)) {
			ToastUtil.show(context, R.string.not_null);
		} else {
			hideKeyBoard(nameEdit);
			showWaitingProgress();
			UserManager.the().login(httpCallback, account, pwd);
		}
	}

	@Click({ R.id.btn_login, R.id.btn_wx, R.id.btn_qq, R.id.btn_sina,
			R.id.txt_login_tip })
	void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login: {
			setupSystemBar();
		}
			break;
		// For each platform button the progress dialog is shown after the authorization request
		// starts. It is hidden again by message 2 or 3, or later by parseJson.
		case R.id.btn_wx: {
			Platform plat = ShareSDK.getPlatform(Wechat.NAME);
			loginWithPlatform(plat);
			showWaitingProgress();
		}
			break;
		case R.id.btn_qq: {
			Platform plat = ShareSDK.getPlatform(QQ.NAME);
			loginWithPlatform(plat);
			showWaitingProgress();
		}
			break;
		case R.id.btn_sina: {
			Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
			loginWithPlatform(plat);
			showWaitingProgress();
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Only the user-info action is reported; cancels of other actions are ignored here.
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		if (action == Platform.ACTION_USER_INFOR) {
			// Packs the platform and the result map into one Object array, so handleMessage can
			// pass them to onThirdLoginComplete as a single obj.
			Message msg = new Message();
			msg.what = 4;
			msg.obj = new Object[] {platform, res};
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(3);
		}
		// The stack trace is printed for every action, even when no message is posted.
		t.printStackTrace();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The codes 2 (cancel), 3 (error) and 4 (success) match the values sent by the listener
		// methods.
		switch (msg.what) {
		case 2:
			hideProgress();
			// 取消授权的handler
			Toast.makeText(context, R.string.auth_cancel, Toast.LENGTH_SHORT)
					.show();
			break;
		case 3:
			hideProgress();
			// 失败信息的handler
			Toast.makeText(context, R.string.auth_error, Toast.LENGTH_SHORT).show();
			break;
		case 4:
			// 成功授权的handler
			Toast.makeText(context, R.string.auth_complete, Toast.LENGTH_SHORT).show();
			// The progress dialog stays up here, because the third-party login request that
			// follows ends in parseJson, which hides it.
			onThirdLoginComplete(msg.obj);
			break;
		}
		return false;
	}

	@Override
	public void parseJson(int action, JSONObject json, String code,
			int errorCode, Object t) throws JSONException {
		super.parseJson(action, json, code, errorCode, t);
		// Hidden before branching, so the personal-info request issued below runs without a
		// progress dialog.
		hideProgress(); // 移除progressdialog
		// Every reply reaching this method must carry an integer code field, or getInt throws
		// JSONException.
		int result = json.getInt("code");
		if (code.equals(ApiConstants.userLogin) || code.equals(ApiConstants.thirdLogin)) {
			if (result == 0) {
				// Copies the login reply into MApp.me. A blank nickname falls back to the account,
				// and both main id and member id take the user id.
				UserManager.the().updateUser(MApp.me, json);
				if (CommonUtils.isEmpty(MApp.me.getNickname()))
					MApp.me.setNickname(MApp.me.getAccount());
                MApp.me.setMainId(MApp.me.getUserid());
				MApp.me.setMemberid(MApp.me.getUserid());
				// Second step: the token from the login reply fetches the full profile, and that
				// reply is handled under fetchPersonalInfo below.
				UserManager.the().getUserInfo(httpCallback, MApp.me.getToken());
				MApp.me.setIsReLogin(true);
			} else {
				ToastUtil.show(context, R.string.login_fail);
			}
		} else if (code.equals(ApiConstants.fetchPersonalInfo)) {
			if (result == 0) {
				UserManager.the().updateUser(MApp.me, json);
                UserManager.the().saveAccount(context);
                // An empty birthday sends the user to SetSexActivity_; otherwise they go straight
                // to MainActivity_. In both cases finish removes the login screen.
                Intent intent = CommonUtils.isEmpty(MApp.me.getBirthday()) ?
                         new Intent(this, SetSexActivity_.class)
                        : new Intent(this, MainActivity_.class);
				startActivity(intent);
                finish();
			} else {
				ToastUtil.show(context, R.string.get_userinfo_fail);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the initSDK call in init.
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_login, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// result stays true for the two handled items; only other items defer to the superclass.
		boolean result = true;
		int id = item.getItemId();

		switch (id) {
		case R.id.action_register:
			startActivity(new Intent(this, RegisterActivity_.class));
			break;
		case android.R.id.home:
			// The home arrow goes back to the login/register start screen and closes this one.
			startActivity(new Intent(this, LoginRegisterActivity_.class));
			finish();
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

}
