/*
 * Robolectric tests for accounts. They cover registering with the backend's captcha, logging in by
 * password or WeChat, resetting a forgotten password through security questions, setting those
 * questions, changing the password, the app's response when the server refuses a token, and
 * opening the app from WeChat requests. openLogin and openRegister reach the entry screens from
 * LoginRegisterActivity_. The tests then check the next started activity, the toasts, the saved
 * account setting, MApp.me and the backend's account record. Passwords are compared as the double
 * MD5 that hash computes.
 */
package com.jalbetec.loseweight.ui.login;

import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.testing.AppTest;
import com.jalbetec.loseweight.ui.discovery.CommonWebActivity_;
import com.jalbetec.loseweight.ui.info.SetSexActivity_;
import com.jalbetec.loseweight.ui.main.MainActivity_;
import com.jalbetec.loseweight.ui.setting.ModifyPwdActivity_;
import com.jalbetec.loseweight.ui.setting.PwdProtectActivity_;
import com.jalbetec.loseweight.ui.start.LoginRegisterActivity_;
import com.jalbetec.loseweight.util.ApiConstants;
import com.selrelio.android.device.EncryptUtils;
import com.selrelio.android.device.SettingManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {

    /**
     * MD5 is applied twice, the form the backend's stored passwords are compared against. So
     * hash("x") lets a seeded account log in with x.
     */
    private static String hash(String password) {
        return EncryptUtils.md5(EncryptUtils.md5(password));
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Strings are resolved through the application, so toast texts can be built when no activity
     * is at hand.
     */
    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private LoginActivity_ openLogin() throws Exception {
        LoginRegisterActivity_ entry = openLoginRegister();
        entry.findViewById(R.id.btn_login).performClick();
        return next(entry);
    }

    private RegisterActivity_ openRegister() throws Exception {
        LoginRegisterActivity_ entry = openLoginRegister();
        entry.findViewById(R.id.btn_register).performClick();
        final RegisterActivity_ register = next(entry);
        // Returns only once verifyCodeId is set, because the captcha's answer is looked up from
        // the backend by that id.
        waitFor(() -> register.verifyCodeId != null);
        return register;
    }

    @Test
    public void registerWithTheCaptchaShownSavesTheAccountAndOpensTheWizard() throws Exception {
        final RegisterActivity_ register = openRegister();
        // The captcha must be shown as a decoded bitmap.
        assertTrue(((ImageView) register.findViewById(R.id.img_verify)).getDrawable() instanceof BitmapDrawable);
        type(register, R.id.edit_name, "13900000001");
        type(register, R.id.edit_pwd, "secret1");
        // The backend gives the text behind this captcha id, so the correct answer is typed.
        type(register, R.id.edit_verify, backend.captchaText(register.verifyCodeId));
        register.findViewById(R.id.btn_register).performClick();
        waitFor(register::isFinishing);

        // A new account goes on to the wizard's sex step.
        assertEquals(SetSexActivity_.class.getName(), nextName(register));
        assertEquals(hash("secret1"), backend.account("13900000001").getString("password"));
        // The account is kept in settings, where the login screen finds it later.
        assertEquals("13900000001", SettingManager.getInstance(register).getSetting("account", ""));
        // The token the backend issued is the one the app keeps.
        assertEquals(backend.account("13900000001").getString("token"), MApp.me.getToken());
    }

    @Test
    public void registerRefusesAWrongCaptchaAndATakenAccount() throws Exception {
        // 13900000002 exists before the screen opens, so reusing it must be refused.
        backend.addUser("13900000002", hash("x"), "taken", 1, "");
        final RegisterActivity_ register = openRegister();
        type(register, R.id.edit_name, "13900000003");
        type(register, R.id.edit_pwd, "secret");
        // A wrong captcha must give the captcha_wrong toast.
        type(register, R.id.edit_verify, "wrong");
        register.findViewById(R.id.btn_register).performClick();
        waitFor(() -> ShadowToast.showedToast(string(R.string.captcha_wrong)));

        EditText name = (EditText) register.findViewById(R.id.edit_name);
        name.setText("13900000002");
        name.requestFocus();
        // Moving focus from the name field to the password field triggers the availability check.
        // The taken name gives user_exists.
        register.findViewById(R.id.edit_pwd).requestFocus();
        waitFor(() -> ShadowToast.showedToast(string(R.string.user_exists)));
    }

    @Test
    public void theAgreementOpensInTheWebScreen() throws Exception {
        RegisterActivity_ register = openRegister();
        register.findViewById(R.id.txt_protocal).performClick();
        CommonWebActivity_ web = next(register);
        String url = web.getIntent().getStringExtra("url");
        // The link must begin with the web base plus the agreement path, and the backend must
        // serve it with 200.
        assertTrue(url, url.startsWith(ApiConstants.webBaseUrl + ApiConstants.agreementUrl));
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
    }

    @Test
    public void loginGoesToTheMainScreenOrTheWizardAndReportsWrongPasswordsAndAccounts() throws Exception {
        // The seeded record has a birthday, so this login goes to the main screen. The WeChat user
        // below has none and goes to the wizard.
        JSONObject user = backend.addUser("13900000004", hash("pw"), "老王", 1, "");
        user.put("birthday", "1980-02-03");
        final LoginActivity_ login = openLogin();
        type(login, R.id.edit_name, "13900000004");
        type(login, R.id.edit_pwd, "bad");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> ShadowToast.showedToast(string(R.string.pwd_wrong)));
        // An unknown account, typed with the same wrong password, must give user_not_exists rather
        // than pwd_wrong.
        type(login, R.id.edit_name, "13900000099");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> ShadowToast.showedToast(string(R.string.user_not_exists)));

        type(login, R.id.edit_name, "13900000004");
        type(login, R.id.edit_pwd, "pw");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        assertEquals(MainActivity_.class.getName(), nextName(login));
        // The birthday comes from the backend record into MApp.me.
        assertEquals("1980-02-03", MApp.me.getBirthday());
        assertEquals("13900000004", SettingManager.getInstance(login).getSetting("account", ""));

        LoginActivity_ again = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        // A new login screen is prefilled from the saved account setting.
        assertEquals("13900000004", ((EditText) again.findViewById(R.id.edit_name)).getText().toString());
    }

    @Test
    public void weChatLoginMakesTheUserOnTheServerAndOpensTheWizard() throws Exception {
        final LoginActivity_ login = openLogin();
        login.findViewById(R.id.btn_wx).performClick();
        waitFor(login::isFinishing);
        // A new WeChat user has no profile yet, so the wizard opens.
        assertEquals(SetSexActivity_.class.getName(), nextName(login));
        String openid = cn.sharesdk.framework.ShareSDK.getPlatform(cn.sharesdk.wechat.friends.Wechat.NAME).getDb().getUserId();
        // The backend account is named site4_ followed by the openid that the WeChat platform
        // keeps in its database.
        assertNotNull(backend.account("site4_" + openid));
    }

    @Test
    public void forgottenPasswordIsResetThroughTheSecurityQuestions() throws Exception {
        JSONObject user = backend.addUser("13900000005", hash("old"), "小李", 0, "");
        user.put("birthday", "1992-01-01");
        // security maps each question to its answer; this account has one pair.
        user.put("security", new JSONObject().put("你的小学叫什么", "实验小学"));
        LoginActivity_ login = openLogin();
        login.findViewById(R.id.txt_forget_pwd).performClick();
        ForgetPwdActivity_ forget = next(login);
        // The account is typed on this screen, the login field left empty.
        type(forget, R.id.edit_answer, "13900000005");
        shadowOf(forget).clickMenuItem(R.id.action_next);
        // The next screen opens only after the backend answers, so the test waits for it.
        waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);
        final CheckSecurityActivity_ check = next(forget);
        // The one stored question is shown.
        assertEquals("你的小学叫什么", ((TextView) check.findViewById(R.id.txt_question)).getText().toString());

        type(check, R.id.edit_answer, "不知道");
        check.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> ShadowToast.showedToast(string(R.string.security_verify_failed)));
        type(check, R.id.edit_answer, "实验小学");
        check.findViewById(R.id.btn_ok).performClick();
        waitFor(check::isFinishing);

        // Reached from the reset, the change screen takes only the new password twice; no old
        // password is typed.
        final ModifyPwdActivity_ modify = next(check);
        type(modify, R.id.edit_pwd, "new");
        type(modify, R.id.edit_check_pwd, "new");
        shadowOf(modify).clickMenuItem(R.id.action_save);
        waitFor(modify::isFinishing);
        assertEquals(MainActivity_.class.getName(), nextName(modify));
        // The new password replaces the old one on the backend.
        assertEquals(hash("new"), backend.account("13900000005").getString("password"));
    }

    @Test
    public void securityQuestionsAreThreeDistinctOnesAndAreSaved() throws Exception {
        backend.addUser("13900000006", hash("pw"), "小周", 1, "");
        final LoginActivity_ login = openLogin();
        type(login, R.id.edit_name, "13900000006");
        type(login, R.id.edit_pwd, "pw");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);

        final PwdProtectActivity_ protect = Robolectric.buildActivity(PwdProtectActivity_.class).setup().get();
        final TextView first = (TextView) protect.findViewById(R.id.txt_question);
        waitFor(() -> first.getText().length() > 0);
        Set<String> shown = new HashSet<>();
        // A set drops repeats, so a size of 3 means the three question fields show three different
        // texts.
        for (int id : new int[]{R.id.txt_question, R.id.txt_question2, R.id.txt_question3})
            shown.add(((TextView) protect.findViewById(id)).getText().toString());
        assertEquals(3, shown.size());
        type(protect, R.id.edit_answer, "a");
        type(protect, R.id.edit_answer2, "b");
        type(protect, R.id.edit_answer3, "c");
        shadowOf(protect).clickMenuItem(R.id.action_save);
        waitFor(protect::isFinishing);
        JSONObject saved = backend.account("13900000006").getJSONObject("security");
        assertEquals(3, saved.length());
        // Answers are keyed by the question's text, so the first question maps to a.
        assertEquals("a", saved.getString(first.getText().toString()));
    }

    @Test
    public void changingThePasswordChecksTheOldOne() throws Exception {
        // put returns the record, so the birthday is added in the same statement.
        backend.addUser("13900000007", hash("pw"), "小陈", 1, "").put("birthday", "1990-01-01");
        final LoginActivity_ login = openLogin();
        type(login, R.id.edit_name, "13900000007");
        type(login, R.id.edit_pwd, "pw");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);

        final ModifyPwdActivity_ modify = Robolectric.buildActivity(ModifyPwdActivity_.class).setup().get();
        type(modify, R.id.edit_old_pwd, "nope");
        type(modify, R.id.edit_pwd, "pw2");
        type(modify, R.id.edit_check_pwd, "pw2");
        shadowOf(modify).clickMenuItem(R.id.action_save);
        // A wrong old password must give pwd_wrong and keep the screen open.
        waitFor(() -> ShadowToast.showedToast(string(R.string.pwd_wrong)));
        type(modify, R.id.edit_old_pwd, "pw");
        shadowOf(modify).clickMenuItem(R.id.action_save);
        waitFor(modify::isFinishing);
        assertEquals(hash("pw2"), backend.account("13900000007").getString("password"));
    }

    @Test
    public void anInvalidTokenOpensTheLoginScreenAndClosesTheOthers() throws Exception {
        // The backend knows no such token, so the save request is refused.
        MApp.getMe().setToken("stale");
        // This screen stays open below the one that saves; it must close as well when the token is
        // refused.
        final ModifyPwdActivity_ behind = Robolectric.buildActivity(ModifyPwdActivity_.class).setup().get();
        final PwdProtectActivity_ protect = Robolectric.buildActivity(PwdProtectActivity_.class).setup().get();
        final TextView question = (TextView) protect.findViewById(R.id.txt_question);
        waitFor(() -> question.getText().length() > 0);
        type(protect, R.id.edit_answer, "a");
        type(protect, R.id.edit_answer2, "b");
        type(protect, R.id.edit_answer3, "c");
        shadowOf(protect).clickMenuItem(R.id.action_save);
        waitFor(() -> behind.isFinishing() && protect.isFinishing());
        assertEquals(LoginActivity_.class.getName(), nextName(protect));
        // The tokenInvalid flag is stored in settings, so it outlives the closed screens.
        assertTrue(SettingManager.getInstance(protect).getSetting("tokenInvalid", false));
    }

    @Test
    public void weChatRequestsOpenTheAppAndShowTheirExtension() throws Exception {
        cn.sharesdk.wechat.utils.WXMediaMessage message = new cn.sharesdk.wechat.utils.WXMediaMessage();
        android.content.Intent get = new android.content.Intent().putExtra("message", message);
        // A message without media must open the start screen.
        com.jalbetec.loseweight.wxapi.WXEntryActivity entry =
                Robolectric.buildActivity(com.jalbetec.loseweight.wxapi.WXEntryActivity.class, get).setup().get();
        assertEquals(com.jalbetec.loseweight.ui.start.StartActivity_.class.getName(), nextName(entry));

        cn.sharesdk.wechat.utils.WXAppExtendObject extension = new cn.sharesdk.wechat.utils.WXAppExtendObject();
        extension.extInfo = "来自微信";
        // With show set, the extInfo of the app extension must appear as a toast.
        message.mediaObject = extension;
        Robolectric.buildActivity(com.jalbetec.loseweight.wxapi.WXEntryActivity.class,
                new android.content.Intent().putExtra("message", message).putExtra("show", true)).setup();
        assertTrue(ShadowToast.showedToast("来自微信"));
    }
}
