/*
 * Exercises the settings tab of the main screen and everything reached from it: counts and days,
 * the display unit, the menu's targets, logging out, and common settings with push and voice
 * switches. It also covers the update check run through UpdateService and the binding of a scale.
 * Each test signs in its own account on AppTest's fake backend and checks effects in three places:
 * activities or services started, as recorded by Robolectric's shadows; values stored through
 * SettingManager; and the backend's own copy of the user. Shadow queues of started activities and
 * services are consumed when read, so helpers such as updateStart drain them, and the order of
 * clicks and reads matters.
 */
package com.jalbetec.loseweight.ui.setting;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.testing.AppTest;
import com.jalbetec.loseweight.ui.main.MainActivity_;
import com.selrelio.android.device.SettingManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SettingsTest extends AppTest {

    /** The main screen on its settings tab. */
    private static MainActivity_ settingsTab() {
        // The settings tab is index 3 among the main screen's tabs.
        return mainOnTab(3);
    }

    private static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static SettingManager settings() {
        return SettingManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theTabShowsMyCountsAndDaysAndAUnitChangeShowsAtOnceOnHome() throws Exception {
        JSONObject me = signedIn("13200000001", "");
        backend.social.follow(backend.addUser("13200000002", "hash", "小马", 0, ""), me);
        long now = System.currentTimeMillis() / 1000;
        // Three weights one day apart, today and the two days before, so the days label must read
        // 3; one follower makes the fans label read 1.
        for (int day = 0; day < 3; day++)
            backend.weights(me.getString("userid")).add(new JSONObject().put("ctime", String.valueOf(now - 86400 * day))
                    .put("weight", 70).put("memberid", me.getString("userid")));
        MainActivity_ main = settingsTab();
        // The labels are looked up from the card's root view, so the whole tab's tree is searched.
        final android.view.View tab = main.findViewById(R.id.llyout_card).getRootView();
        waitFor(() -> text(tab, R.id.txt_fans).equals("1") && text(tab, R.id.txt_card).equals("3"));
        // Choosing pounds stores unit 2, with 1 as the read default, and the home fragment at
        // index 0 of the fragment manager must already show the pound label without being
        // reopened.
        main.findViewById(R.id.rb_lb).performClick();
        assertEquals(2, (int) settings().getSetting("unit", 1));
        android.view.View home = main.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals(main.getString(R.string.lb), text(home, R.id.txt_unit));
    }

    @Test
    public void theMenuOpensItsScreens() throws Exception {
        signedIn("13200000003", "");
        MainActivity_ main = settingsTab();
        // The two arrays are parallel: item i must start screen i, and each start is checked right
        // after its click, before the next item is clicked.
        int[] items = {R.id.txt_my_devices, R.id.txt_common_settings, R.id.txt_data_center, R.id.txt_baby_mode,
                R.id.txt_tourists_mode, R.id.txt_shop, R.id.llyout_fans, R.id.llyout_follow, R.id.llyout_card,
                R.id.rlayout_user_info};
        String[] screens = {MyDeviceActivity_.class.getName(), SettingActivity_.class.getName(),
                "com.jalbetec.loseweight.ui.weight.ManageMemberActivity_", "com.jalbetec.loseweight.ui.measure.BobyModeActivity_",
                "com.jalbetec.loseweight.ui.login.FillInfoActivity_", "com.jalbetec.loseweight.ui.discovery.CommonWebActivity_",
                "com.jalbetec.loseweight.ui.me.TabFansActivity", "com.jalbetec.loseweight.ui.me.TabFollowActivity",
                "com.jalbetec.loseweight.ui.achievement.AchievementActivity", PersonalSettingActivity_.class.getName()};
        for (int i = 0; i < items.length; i++) {
            main.findViewById(items[i]).performClick();
            assertEquals(screens[i], nextName(main));
        }
    }

    @Test
    public void loggingOutFromTheTabEndsTheSessionAndOpensLoginRegister() throws Exception {
        final JSONObject me = signedIn("13200000004", "");
        MainActivity_ main = settingsTab();
        main.findViewById(R.id.btn_logout).performClick();
        // Logging out starts the login-register screen, finishes the main screen, removes the
        // token from the backend's user and clears the last login user kept on the phone.
        assertEquals("com.jalbetec.loseweight.ui.start.LoginRegisterActivity_", nextName(main));
        assertTrue(main.isFinishing());
        // The token is removed asynchronously, so the test waits for it rather than asserting at
        // once.
        waitFor(() -> !me.has("token"));
        assertEquals(null, com.jalbetec.loseweight.manager.UserManager.the().getLastLoginUser(main));
    }

    /** Common settings, opened from the settings tab. */
    private static SettingActivity_ commonSettings() throws Exception {
        return commonSettings(settingsTab());
    }

    /**
     * Takes the main screen as a parameter, so a test that must later see both screens finish can
     * keep hold of it.
     */
    private static SettingActivity_ commonSettings(MainActivity_ main) throws Exception {
        main.findViewById(R.id.txt_common_settings).performClick();
        return next(main);
    }

    @Test
    public void thePushSwitchIsKeptOnlyWhenTheServerAgreesAndStopsOrResumesPush() throws Exception {
        final JSONObject me = signedIn("13200000005", "");
        SettingActivity_ common = commonSettings();
        final CheckBox push = (CheckBox) common.findViewById(R.id.sb_push);
        // Each switch change must reach the backend, so both the backend's need_push and the local
        // isPush are checked; their defaults are the opposite of the expected value, so a missing
        // key fails the wait.
        push.performClick();
        waitFor(() -> me.optInt("need_push", -1) == 0 && !settings().getSetting("isPush", true));
        // JPush itself is checked: stopped after switching off and running again after switching
        // on.
        assertTrue(cn.jpush.android.api.JPushInterface.isPushStopped(common));
        push.performClick();
        waitFor(() -> me.optInt("need_push") == 1 && settings().getSetting("isPush", false));
        assertTrue(!cn.jpush.android.api.JPushInterface.isPushStopped(common));
        // With the backend stopped the change cannot be saved, so the switch must spring back to
        // checked and isPush must stay true.
        backend.stop();
        push.performClick();
        waitFor(push::isChecked);
        assertTrue(settings().getSetting("isPush", false));
        ((CheckBox) common.findViewById(R.id.sb_voice)).performClick();
        // The voice switch is stored only locally and right after the click, so it is asserted
        // without waiting; the default of true makes a missing value fail.
        assertEquals(false, settings().getSetting("isOpenVoice", true));
    }

    @Test
    public void commonSettingsOpenPasswordProtectionInviteShowAboutAndLogOut() throws Exception {
        final JSONObject me = signedIn("13200000006", "");
        MainActivity_ main = settingsTab();
        SettingActivity_ common = commonSettings(main);
        common.findViewById(R.id.rlayout_pwd_protect).performClick();
        // Password protection opens only after an asynchronous step, so the test waits until some
        // activity has started before it reads its name.
        waitFor(() -> org.robolectric.Shadows.shadowOf(common).peekNextStartedActivity() != null);
        assertEquals(PwdProtectActivity_.class.getName(), nextName(common));
        common.findViewById(R.id.rlayout_invite_wx).performClick();
        // The invitation goes through ShareSDK's WeChat platform, and the text of the last share
        // parameters must be the app's share text.
        assertEquals(common.getString(R.string.share_app),
                cn.sharesdk.framework.ShareSDK.getPlatform(cn.sharesdk.wechat.friends.Wechat.NAME).getLastShareParams().text);
        common.findViewById(R.id.rlayout_about_us).performClick();
        AboutUsActivity_ about = next(common);
        // The about screen shows the version prefix string followed by 1.0.
        assertEquals(about.getString(R.string.version_) + "1.0", text(about.getWindow().getDecorView(), R.id.txt_version));
        common.findViewById(R.id.btn_logout).performClick();
        assertEquals("com.jalbetec.loseweight.ui.start.LoginRegisterActivity_", nextName(common));
        // Logging out from common settings must finish both that screen and the main screen behind
        // it.
        assertTrue(common.isFinishing() && main.isFinishing());
        waitFor(() -> !me.has("token"));
        assertEquals(null, com.jalbetec.loseweight.manager.UserManager.the().getLastLoginUser(common));
    }

    private static org.robolectric.shadows.ShadowApplication app() {
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication());
    }

    /** The last intent that started UpdateService. */
    private static Intent updateStart() {
        // Drains every queued service start and keeps the last one for UpdateService, returning
        // null if there is none; later calls therefore see only starts made after this call.
        Intent started, last = null;
        while ((started = app().getNextStartedService()) != null)
            if (started.getComponent().getClassName().endsWith("UpdateService"))
                last = started;
        return last;
    }

    /** Runs UpdateService on the intent it was started with, as the system would. */
    private static org.robolectric.android.controller.ServiceController<com.jalbetec.loseweight.service.UpdateService> run(Intent start) {
        // Flags 0 and start id 1; the first update test later sends start id 2 to the same service
        // for its second command.
        return Robolectric.buildService(com.jalbetec.loseweight.service.UpdateService.class, start).create().startCommand(0, 1);
    }

    @Test
    public void checkingForUpdatesOffersANewerVersionThenDownloadsAndInstallsIt() throws Exception {
        signedIn("13200000007", "");
        // The package is just known bytes, so the installed file can be compared byte for byte.
        byte[] apk = "new version package".getBytes("UTF-8");
        // Version code 2, named 1.1, is published with a change note and the package; the running
        // app reports 1.0 on its about screen.
        backend.settings.publish(2, "1.1", "更快的同步", 0, apk);
        SettingActivity_ common = commonSettings();
        common.findViewById(R.id.rlayout_check_update).performClick();
        org.robolectric.android.controller.ServiceController<com.jalbetec.loseweight.service.UpdateService> service =
                run(updateStart());
        // The check runs asynchronously; once it finds the newer version it starts
        // UpdateTipActivity, which the test builds from that very intent so it shows the note.
        waitFor(() -> app().peekNextStartedActivity() != null);
        UpdateTipActivity tip = Robolectric.buildActivity(UpdateTipActivity.class, app().getNextStartedActivity()).setup().get();
        assertEquals("更快的同步", text(tip.getWindow().getDecorView(), R.id.message));
        tip.findViewById(R.id.download).performClick();
        // The download click sends UpdateService a new start, which is replayed as command 2 on
        // the same service; the service then starts an ACTION_VIEW install whose data path must
        // hold exactly the published bytes.
        service.withIntent(updateStart()).startCommand(0, 2);
        waitFor(() -> app().peekNextStartedActivity() != null);
        Intent install = app().getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        org.junit.Assert.assertArrayEquals(apk, java.nio.file.Files.readAllBytes(new java.io.File(install.getData().getPath()).toPath()));
    }

    @Test
    public void onlyAVersionNewerThanThisOneAndNotSkippedIsOfferedInTheBackground() throws Exception {
        signedIn("13200000008", "");
        // A published version with code 1, named 1.0 like the app, must not be offered: the
        // service stops itself without starting an activity.
        backend.settings.publish(1, "1.0", "当前版本", 0, new byte[1]);
        final org.robolectric.android.controller.ServiceController<com.jalbetec.loseweight.service.UpdateService> same = run(new Intent());
        waitFor(() -> org.robolectric.Shadows.shadowOf(same.get()).isStoppedBySelf());
        backend.settings.publish(3, "1.2", "新版本", 0, new byte[1]);
        // Recording 3 under "jump" in the "version" preferences marks the newly published code 3
        // as skipped.
        RuntimeEnvironment.getApplication().getSharedPreferences("version", 0).edit().putInt("jump", 3).commit();
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is made active before the main screen opens, and the main
        // screen is then expected to start UpdateService; updateStart returns that intent to run.
        org.robolectric.Shadows.shadowOf(connectivity).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        Robolectric.buildActivity(MainActivity_.class).setup();
        final org.robolectric.android.controller.ServiceController<com.jalbetec.loseweight.service.UpdateService> skipped = run(updateStart());
        waitFor(() -> org.robolectric.Shadows.shadowOf(skipped.get()).isStoppedBySelf());
        // The start from the main screen found version 3 but offered nothing, because it was
        // recorded as skipped.
        assertEquals(null, app().peekNextStartedActivity());
        // A start with an empty intent is expected to offer version 3 despite the recorded skip.
        run(new Intent());
        waitFor(() -> app().peekNextStartedActivity() != null);
        assertEquals(UpdateTipActivity.class.getName(), app().getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myDeviceBindsAScaleHeardInAScanAndShowsIt() throws Exception {
        final JSONObject me = signedIn("13200000009", "");
        MainActivity_ main = settingsTab();
        main.findViewById(R.id.txt_my_devices).performClick();
        MyDeviceActivity_ device = next(main);
        device.findViewById(R.id.rlayout_device).performClick();
        BindDeviceActivity_ bind = next(device);
        idle(100);
        // Two scales advertise after the bind screen has had 100 ms to start listening, and both
        // must be listed.
        advertise("00:11:22:33:44:77", com.jalbetec.broadcastscale.ScaleFrames.bc(0x0a, 0f, 0));
        advertise("00:11:22:33:44:88", com.jalbetec.broadcastscale.ScaleFrames.bc(0x0a, 0f, 0));
        android.widget.ListView scales = (android.widget.ListView) bind.findViewById(R.id.lv);
        assertEquals(2, rows(scales));
        // Position 1 is the second scale heard, the one ending in 88; confirming binds it, so the
        // backend's user gets that address as serial_number and the bind screen finishes.
        scales.performItemClick(null, 1, 1);
        bind.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "00:11:22:33:44:88".equals(me.optString("serial_number")) && bind.isFinishing());
        // A new device screen is built so that it reads the bound scale as it is created, showing
        // its address and the name "b c".
        MyDeviceActivity_ shown = Robolectric.buildActivity(MyDeviceActivity_.class).setup().get();
        assertEquals("00:11:22:33:44:88", text(shown.getWindow().getDecorView(), R.id.txt_state));
        assertEquals("b c", text(shown.getWindow().getDecorView(), R.id.txt_name));
        // The FAQ entry on the first device screen opens the common web screen.
        device.findViewById(R.id.txt_faq).performClick();
        assertEquals("com.jalbetec.loseweight.ui.discovery.CommonWebActivity_", nextName(device));
    }
}
