/*
 * Robolectric tests of the start flow, in which the splash screen sends the user to the guide, to
 * login/register or onward, depending on state saved earlier. Each test first sets up that state
 * through the first-run setting, the saved account or the fake backend that AppTest provides. It
 * then builds the screens, lets the main looper run for a while, and checks which activity was
 * started next. MApp.me is a shared static, so the tests clear it before the splash runs, and the
 * splash then has only stored data to go on.
 */
package com.jalbetec.loseweight.ui.start;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.manager.UserManager;
import com.jalbetec.loseweight.model.User;
import com.jalbetec.loseweight.ui.info.SetSexActivity_;
import com.jalbetec.loseweight.ui.main.MainActivity_;
import com.jalbetec.loseweight.testing.AppTest;
import com.jalbetec.loseweight.ui.login.LoginActivity_;
import com.jalbetec.loseweight.ui.login.RegisterActivity_;
import com.selrelio.android.device.SettingManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    /**
     * Robolectric pops the intent from the shadow's queue, so a second call on the same activity
     * returns the next one started. The test fails here when nothing was started. The result is
     * compared against the generated underscore classes.
     */
    private static String nextActivity(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no activity started", next);
        return next.getComponent().getClassName();
    }

    /**
     * setup() takes the activity through create, start and resume. The 2500 ms idle then lets work
     * the splash posts for up to that long run before the caller reads the next intent.
     */
    private static StartActivity_ splash() {
        StartActivity_ start = Robolectric.buildActivity(StartActivity_.class).setup().get();
        idle(2500);
        return start;
    }

    @Test
    public void firstRunGoesFromTheSplashThroughTheGuideToLoginRegister() {
        StartActivity_ start = splash();
        assertEquals(GuideActivity_.class.getName(), nextActivity(start));
        // The splash finishes itself, so Back cannot return to it.
        assertTrue(start.isFinishing());

        GuideActivity_ guide = Robolectric.buildActivity(GuideActivity_.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
        // The guide has four pages, so index 3 is the last one, and the enter button is pressed
        // there.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        idle(500);
        guide.findViewById(R.id.btn_enter).performClick();
        assertEquals(LoginRegisterActivity_.class.getName(), nextActivity(guide));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void laterRunWithoutAccountGoesStraightToLoginRegister() {
        // Clearing the first-run flag skips the guide entirely.
        SettingManager.getInstance(RuntimeEnvironment.getApplication()).setSetting("isFirst", false);
        assertEquals(LoginRegisterActivity_.class.getName(), nextActivity(splash()));
    }

    @Test
    public void savedAccountGoesToTheWizardWithoutBirthdayAndToTheMainScreenWithOne() {
        User user = new User();
        user.setAccount("13800000009");
        // MApp.me is set only while saveAccount runs and is cleared right after, so the splash
        // must work from the stored account.
        MApp.me = user;
        UserManager.the().saveAccount(RuntimeEnvironment.getApplication());
        MApp.me = null;
        // Without a birthday, the splash sends the user into the profile wizard.
        assertEquals(SetSexActivity_.class.getName(), nextActivity(splash()));

        // The same user is saved again with a birthday, which replaces the stored account and lets
        // the splash go to the main screen.
        user.setBirthday("1990-05-01");
        MApp.me = user;
        UserManager.the().saveAccount(RuntimeEnvironment.getApplication());
        MApp.me = null;
        assertEquals(MainActivity_.class.getName(), nextActivity(splash()));
    }

    @Test
    public void loginRegisterShowsUsersFromTheBackendAndOpensRegisterAndLogin() throws Exception {
        // Two users are served by the fake backend, and the strip on the screen should show one
        // card for each.
        backend.addUser("13800000001", "hash", "小明", 1, "1,1,北京");
        backend.addUser("13800000002", "hash", "小红", 0, "9,73,上海");
        final LoginRegisterActivity_ screen = Robolectric.buildActivity(LoginRegisterActivity_.class).setup().get();
        // The horizontal list's first child holds the cards, one view per user.
        final ViewGroup strip = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.hlv)).getChildAt(0);
        // The users load asynchronously, so the test polls until both cards are present.
        waitFor(() -> strip.getChildCount() == 2);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++)
            names.add(((TextView) strip.getChildAt(i).findViewById(R.id.txt_name)).getText().toString());
        assertTrue(names.toString(), names.contains("小明") && names.contains("小红"));

        screen.findViewById(R.id.btn_register).performClick();
        assertEquals(RegisterActivity_.class.getName(), nextActivity(screen));
        // The register intent was already taken from the queue, so this read sees only the login
        // screen.
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals(LoginActivity_.class.getName(), nextActivity(screen));
    }

    @Test
    public void splashFetchesTheAdPictureAndShowsItOnTheNextStart() throws Exception {
        // A blank 4×4 image, encoded as PNG, serves as the ad picture the backend hands out.
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        backend.addSplashAd(png.toByteArray(), "http://example.invalid/ad");

        // The first start only fetches the picture into the cache and does not show it.
        Robolectric.buildActivity(StartActivity_.class).setup();
        // A separate loader on the same context reaches the same cache, so it can tell when the
        // file has been written.
        final SplashAdLoader loader = new SplashAdLoader(RuntimeEnvironment.getApplication());
        waitFor(() -> loader.getPhoto() != null && loader.getPhoto().getCacheFile(RuntimeEnvironment.getApplication()).exists());

        StartActivity_ second = Robolectric.buildActivity(StartActivity_.class).setup().get();
        assertNotNull(second.advUri);
        // On the second start, the splash points advUri at that cached file.
        assertEquals(loader.getPhoto().getCacheFile(second).getPath(), second.advUri.getPath());
    }
}
