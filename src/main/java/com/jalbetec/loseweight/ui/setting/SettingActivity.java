/*
 * Settings screen with two switches and a list of action rows. The push switch sends its new state
 * to the server through UserManager and applies it locally only after a success reply; on failure
 * it reverts the switch. The voice switch is saved locally at once. The rows open other settings
 * screens, share the app through Wechat or QQ with ShareSDK, start UpdateService, or log out. The
 * password-protection row first asks the server for existing security data, and parseJson then
 * opens either the check screen or the set-up screen. skipPushUpload links the switch listener and
 * parseJson.
 */
package com.jalbetec.loseweight.ui.setting;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.manager.JpushManager;
import com.jalbetec.loseweight.manager.UserManager;
import com.jalbetec.loseweight.service.UpdateService;
import com.jalbetec.loseweight.ui.base.MBaseActivity;
import com.jalbetec.loseweight.ui.login.CheckSecurityActivity_;
import com.jalbetec.loseweight.ui.start.LoginRegisterActivity_;
import com.jalbetec.loseweight.util.ApiConstants;
import com.selrelio.android.device.ObjectUtils;
import com.selrelio.android.device.SettingManager;
import com.selrelio.android.device.ToastUtil;
import com.selrelio.android.event.model.BusEvent;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_setting)
public class SettingActivity extends MBaseActivity {

    @ViewById(R.id.sb_push)
    CheckBox pushBox;

    @ViewById(R.id.sb_voice)
    CheckBox voiceBox;

    /**
     * Set just before parseJson reverts the push switch, so the listener skips one upload; the
     * listener clears it on every push change. Trace: the user turns push on, the upload of 1
     * fails, the flag becomes true and the switch goes off. The listener then sees the flag, sends
     * nothing and resets it.
     */
    private boolean skipPushUpload;

    /**
     * One listener serves both switches and tells them apart by view id.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            switch (button.getId()) {
                case R.id.sb_push:
                    if (!skipPushUpload) {
                        // Sends 1 for on and 0 for off. The local "isPush" value is written only
                        // when the reply succeeds.
                        UserManager.the().uploadSetting(httpCallback, isChecked ? 1 : 0);
                    }
                    skipPushUpload = false;
                    break;
                case R.id.sb_voice:
                    SettingManager.getInstance(context).setSetting("isOpenVoice", isChecked);
                    break;
            }
        }
    };

    @AfterViews
    public void init() {
        titleView.setText(R.string.common_settings);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Initialises ShareSDK before the share rows can be used.
        ShareSDK.initSDK(context);
        boolean isPush = SettingManager.getInstance(context).getSetting("isPush", true);
        // Both switches get their stored state, with on as the default, before the listener is
        // attached, so this setup neither uploads nor writes settings.
        pushBox.setChecked(isPush);
        boolean isVoice = SettingManager.getInstance(context).getSetting("isOpenVoice", true);
        voiceBox.setChecked(isVoice);
        pushBox.setOnCheckedChangeListener(checkedListener);
        voiceBox.setOnCheckedChangeListener(checkedListener);
    }

    @Override
    public void parseJson(int apiType, JSONObject jsonObject, String url, int errorCode, Object reqParams) throws JSONException {
        super.parseJson(apiType, jsonObject, url, errorCode, reqParams);
        // optInt gives 0 when code is missing, and the branches below treat 0 as success.
        int code = jsonObject.optInt("code");
        if (url.equals(ApiConstants.uploadSetting)) {
            if (code == 0) {
                // Stores the switch state as it stands when the reply arrives, then starts or
                // stops push to match.
                SettingManager.getInstance(context).setSetting("isPush", pushBox.isChecked());
                if (pushBox.isChecked())
                    JpushManager.the().resumePush();
                else
                    JpushManager.the().stopPush();
            } else {
                // revert the switch without uploading the setting again
                skipPushUpload = true;
                ToastUtil.show(context, R.string.fail);
                // Flipping the switch fires the listener again; the flag set above keeps it from
                // uploading.
                pushBox.setChecked(!pushBox.isChecked());
            }
        } else if (url.equals(ApiConstants.userLogout)) {
        } else if (url.equals(ApiConstants.getSecurity)) {
            Intent intent = null;
            if (code == 0) {
                // A non-empty data string is treated as existing security data and passed to the
                // check screen. An empty one, or reply code 2006, leads to the set-up screen; any
                // other code opens nothing.
                boolean hasSecurity = !ObjectUtils.isEmpty(jsonObject.optString("data"));
                if (hasSecurity) {
                    intent = new Intent(this, CheckSecurityActivity_.class);
                    intent.putExtra("data", jsonObject.getString("data"));
                } else {
                    intent = new Intent(this, PwdProtectActivity_.class);
                }
            } else if (code == 2006) {
                intent = new Intent(this, PwdProtectActivity_.class);
            }
            if(intent!=null){
                startActivity(intent);
            }
        }
    }

    /**
     * Share results only raise a toast; a cancel is silent.
     */
    private PlatformActionListener shareListener = new PlatformActionListener() {

        @Override
        public void onError(Platform arg0, int arg1, Throwable arg2) {
            ToastUtil.show(context, R.string.fail);
        }

        @Override
        public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
            ToastUtil.show(context, R.string.success);
        }

        @Override
        public void onCancel(Platform arg0, int arg1) {


        }
    };
    @Click({R.id.rlayout_personal_info, R.id.rlayout_pwd_protect, R.id.rlayout_modify_pwd,
            R.id.rlayout_check_update, R.id.rlayout_about_us, R.id.rlayout_invite_qq, R.id.rlayout_invite_wx, R.id.rlayout_sys_notify, R.id.btn_logout, R.id.rlayout_feedback})
    void onSettingClick(View v) {
        // Rows that open a screen set intent, which is started after the switch. Rows that act
        // directly leave it null. The notify and feedback rows do nothing.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rlayout_personal_info:
                intent = new Intent(this, PersonalSettingActivity_.class);
                break;
            case R.id.rlayout_pwd_protect:
                // No screen opens here; parseJson makes the choice when the getSecurity reply
                // arrives.
                UserManager.the().getSecurity(httpCallback, MApp.me.getAccount());
                break;
            case R.id.rlayout_modify_pwd:
                intent = new Intent(this, ModifyPwdActivity_.class);
                break;
            case R.id.rlayout_sys_notify:
                break;
            case R.id.rlayout_feedback:
                break;
            case R.id.rlayout_invite_wx:
                Wechat.ShareParams sp = new Wechat.ShareParams();
                Platform mWechat = ShareSDK.getPlatform(Wechat.NAME);
                sp.setShareType(Platform.SHARE_TEXT);
                sp.setTitle(getString(R.string.app_name));
                sp.setText(getString(R.string.share_app));
                mWechat.setPlatformActionListener(shareListener);
                mWechat.share(sp);
                break;
            case R.id.rlayout_invite_qq:
                QQ.ShareParams qp = new QQ.ShareParams();
                qp.setTitle(getString(R.string.app_name));
                qp.setTitleUrl("http://www.slimapp.example/"); // 标题的超链接
                qp.setText(getString(R.string.share_app));
                qp.setImageUrl("http://www.slimapp.example/");
                Platform mQQ = ShareSDK.getPlatform(QQ.NAME);
                mQQ.setPlatformActionListener(shareListener);
                mQQ.share(qp);
                break;
            case R.id.rlayout_check_update:
                // Starts UpdateService with no extra.
                startService(new Intent(this, UpdateService.class));
                break;
            case R.id.rlayout_about_us:
                intent = new Intent(this, AboutUsActivity_.class);
                break;
            case R.id.btn_logout:
                // Logs out, opens the login screen, posts a bus event and finishes this screen, in
                // that order.
                logoutAll();
                LoginRegisterActivity_.intent(context).start();
                eventBus.post(new BusEvent(4096));
                finish();
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void logoutAll() {
        // Calls both logout overloads, one with the shared HTTP callback and one with the context.
        // The reply to the first reaches the userLogout branch of parseJson, which does nothing.
        UserManager.the().logout(httpCallback);
        UserManager.the().logout(context);
    }

}
