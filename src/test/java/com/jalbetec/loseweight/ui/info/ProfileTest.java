/*
 * Robolectric tests for the profile screens. They cover the sign-up wizard from sex to goal, the
 * city picker fed by a fake GPS fix and the shadowed geocoder, the helpers for body range and age,
 * and the info form that saves either the user's own profile or a family member's on the backend.
 * Most tests sign an account in, then build a screen directly or walk from one screen to the next
 * with next, pressing the menu items each screen offers. Results are read from MApp.me, the saved
 * last-login user, the activity's result and the backend's JSON record objects, which the backend
 * changes in place.
 */
package com.jalbetec.loseweight.ui.info;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.manager.UserManager;
import com.jalbetec.loseweight.model.User;
import com.jalbetec.loseweight.testing.AppTest;
import com.jalbetec.loseweight.ui.login.FillInfoActivity_;
import com.jalbetec.loseweight.ui.main.MainActivity_;
import com.jalbetec.loseweight.ui.setting.PersonalSettingActivity_;
import com.jalbetec.loseweight.util.BodyCalculator;
import com.selrelio.android.ui.widget.numberpicker.NumberPicker;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTest {

    private JSONObject signedIn(String account) throws Exception {
        // Signs in with an empty second argument, the city string that the wizard later fills in
        // the digits, digits, name form.
        return signedIn(account, "");
    }

    /** A GPS fix in Hangzhou reaches the screen. */
    private static void located(Activity screen) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // Only the coordinates are set; the fix carries no accuracy and no time.
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        shadowOf((LocationManager) screen.getSystemService(Activity.LOCATION_SERVICE)).simulateLocation(fix);
        // A short idle lets the screen's location callback run before the test reads the screen.
        idle(100);
    }

    @Test
    public void theWizardFillsTheProfileAndEndsOnTheMainScreen() throws Exception {
        signedIn("13700000001");
        SetSexActivity_ sex = Robolectric.buildActivity(SetSexActivity_.class).setup().get();
        // Tapping the girl button moves on to the birthday step without a menu tap.
        sex.findViewById(R.id.rb_girl).performClick();
        SetBirthdayActivity_ birthday = next(sex);
        ((NumberPicker) birthday.findViewById(R.id.np_year)).setValue(1985);
        ((NumberPicker) birthday.findViewById(R.id.np_month)).setValue(7);
        ((NumberPicker) birthday.findViewById(R.id.np_day)).setValue(9);
        // The pickers' values reach the user only when next is pressed; they become the 1985-07-09
        // checked below.
        shadowOf(birthday).clickMenuItem(R.id.action_next);
        SetHeightWeightActivity_ body = next(birthday);
        // Height and weight stay at the pickers' defaults, which the checks below expect to be 165
        // cm and about 50 kg.
        shadowOf(body).clickMenuItem(R.id.action_next);
        SetJobActivity_ job = next(body);
        GridView jobs = (GridView) job.findViewById(R.id.gv);
        // The job at grid position 4 is the one saved as profession "3" below.
        jobs.performItemClick(null, 4, 4);
        shadowOf(job).clickMenuItem(R.id.action_next);
        SetLocationActivity_ location = next(job);
        // A fix whose city the Geocoder does not know leaves the pick to the list.
        shadowOf(com.amap.api.location.LocationManagerProxy.getGeocoder(RuntimeEnvironment.getApplication()))
                .setFromLocation(Collections.<Address>emptyList());
        located(location);
        ListView cities = (ListView) location.findViewById(R.id.listview);
        // The second row of the city list is picked. Its value must then match the digits, digits,
        // name pattern.
        cities.performItemClick(null, 1, 1);
        shadowOf(location).clickMenuItem(R.id.action_next);
        SetGoalActivity_ goal = next(location);
        shadowOf(goal).clickMenuItem(R.id.action_next);
        // Next on the goal step opens the main screen, which ends the wizard.
        assertEquals(MainActivity_.class.getName(), nextName(goal));

        User me = MApp.me;
        // Gender 0 is the girl picked at the first step.
        assertEquals(0, (int) me.getGender());
        assertEquals("1985-07-09", me.getBirthday());
        assertEquals(165, (int) me.getHeight());
        // The weight is a float, so 50 is checked to within 0.15.
        assertEquals(50f, me.getInitWeight(), 0.15f);
        assertEquals("3", me.getProfession());
        assertTrue(me.getCity(), me.getCity().matches("\\d+,\\d+,.+"));
        // The flag stays set after the wizard, marking the profile as not yet sent.
        assertTrue(me.isUpdate());
        // The birthday must also be in the last-login user that is stored, not only in memory.
        assertEquals(me.getBirthday(), UserManager.the().getLastLoginUser(goal).getBirthday());
    }

    @Test
    public void theCurrentCityComesFromTheLocationAndUpdateModeReturnsIt() throws Exception {
        signedIn("13700000002");
        // Every geocoder lookup now answers with an address whose locality is 杭州.
        Address here = new Address(Locale.CHINA);
        here.setLocality("杭州");
        shadowOf(com.amap.api.location.LocationManagerProxy.getGeocoder(RuntimeEnvironment.getApplication()))
                .setFromLocation(Collections.singletonList(here));
        SetLocationActivity_ location = Robolectric.buildActivity(SetLocationActivity_.class,
                new Intent().putExtra("isUpdate", true)).setup().get();
        located(location);
        assertEquals("杭州", ((TextView) location.findViewById(R.id.txt_city)).getText().toString());

        // The home button ends the screen and sets its result.
        shadowOf(location).clickMenuItem(android.R.id.home);
        assertEquals(Activity.RESULT_OK, shadowOf(location).getResultCode());
        // The located locality comes back in the same three-part form that the wizard stores.
        assertEquals("11,107,杭州", shadowOf(location).getResultIntent().getStringExtra("city"));
    }

    @Test
    public void theHealthyGoalRangeAndTheAgeFollowTheProfile() {
        // 170 cm: BMI 18.5 to 24 gives about 53.5 to 69.4 kg.
        com.jalbetec.loseweight.model.Bmi bmi = BodyCalculator.getBmiAndWeightRange(1, 170, 30);
        // The bounds leave room for rounding around 18.5 × 1.7² = 53.465 kg and 24 × 1.7² = 69.36
        // kg.
        assertTrue(bmi.getHealthWeight() > 50 && bmi.getHealthWeight() < 56);
        assertTrue(bmi.getOverWeight() > 66 && bmi.getOverWeight() < 72);
        User user = new User();
        user.setBirthday("1990-05-01");
        UserManager.the().setAgeByBirthday(user, "1990-05-01");
        // The age counts calendar years alone: for a 1990 birthday it is this year minus 1990,
        // whatever the month.
        assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 1990, (int) user.getAge());
    }

    @Test
    public void theFormUploadsThePhotoAndSavesTheProfileWhichTheServerGivesBack() throws Exception {
        JSONObject account = signedIn("13700000003");
        // The form reads the gender from the user passed to it, so girl is set before the form is
        // built.
        MApp.me.setGender(User.GIRL);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.jpg");
        // Writes an 8 by 8 JPEG into the cache directory for the picker's result to point to.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Type 4 with the current user opens the form on the user's own profile.
        final FillInfoActivity_ form = Robolectric.buildActivity(FillInfoActivity_.class,
                new Intent().putExtra("type", 4).putExtra("user", MApp.me)).setup().get();
        ((TextView) form.findViewById(R.id.edit_name)).setText("新名字");
        ((TextView) form.findViewById(R.id.txt_height)).setText("172");
        ((TextView) form.findViewById(R.id.txt_birthday)).setText("1988-03-04");
        shadowOf(form).clickMenuItem(R.id.action_head);
        // Item 1 of the photo dialog starts a pick for a result, whose request is read next.
        shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        // Answering with the file's URI makes the form start a crop request next.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        org.robolectric.shadows.ShadowActivity.IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
        // The crop target comes from the request's EXTRA_OUTPUT. The test writes the photo there
        // itself before it returns OK.
        File cropped = new File(((android.net.Uri) crop.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
        // Files.copy throws if the target's folder is missing, so the folder is made first.
        // Without REPLACE_EXISTING, the copy also requires that no file already exists there.
        cropped.getParentFile().mkdirs();
        java.nio.file.Files.copy(picture.toPath(), cropped.toPath());
        shadowOf(form).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        form.findViewById(R.id.btn_ok).performClick();
        // Waits for the form to close before reading what it sent.
        waitFor(form::isFinishing);

        assertEquals("新名字", account.getString("nickname"));
        assertEquals("172", account.getString("height"));
        assertEquals(String.valueOf(User.GIRL), account.getString("gender"));
        String headUrl = MApp.me.getHead_url();
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + headUrl).openConnection();
        assertEquals(200, connection.getResponseCode());
        assertTrue(connection.getInputStream().read() >= 0);
        assertEquals(headUrl, account.getString("head_url"));

        // A freshly built settings screen shows the saved name, so the name was stored and not
        // only displayed.
        final PersonalSettingActivity_ settings = Robolectric.buildActivity(PersonalSettingActivity_.class).setup().get();
        assertEquals("新名字", ((TextView) settings.findViewById(R.id.txt_nickname)).getText().toString());
    }

    @Test
    public void theFormMakesAndEditsAFamilyMemberOnTheServer() throws Exception {
        JSONObject main = signedIn("13700000004");
        // Type 1 opens an empty form that creates a member under the signed-in account.
        final FillInfoActivity_ create = Robolectric.buildActivity(FillInfoActivity_.class,
                new Intent().putExtra("type", 1)).setup().get();
        ((TextView) create.findViewById(R.id.edit_name)).setText("妈妈");
        ((TextView) create.findViewById(R.id.edit_relation)).setText("母亲");
        ((TextView) create.findViewById(R.id.txt_height)).setText("160");
        ((TextView) create.findViewById(R.id.txt_birthday)).setText("1960-01-01");
        create.findViewById(R.id.btn_ok).performClick();
        waitFor(create::isFinishing);
        // Members are listed by the main account's userid.
        java.util.List<JSONObject> found = backend.members(main.getString("userid"));
        assertEquals(1, found.size());
        JSONObject member = found.get(0);
        assertEquals("妈妈", member.getString("nickname"));

        User edited = new User();
        edited.setMemberid(member.getString("memberid"));
        edited.setNickname("老妈");
        edited.setHeight(158);
        edited.setBirthday("1960-01-01");
        edited.setGender(0);
        final FillInfoActivity_ edit = Robolectric.buildActivity(FillInfoActivity_.class,
                new Intent().putExtra("type", 5).putExtra("user", edited)).setup().get();
        edit.findViewById(R.id.btn_ok).performClick();
        waitFor(edit::isFinishing);
        // member is the backend's own record object, so the edit shows on it without a second
        // lookup.
        assertEquals("老妈", member.getString("nickname"));
        assertEquals("0", member.getString("gender"));
    }
}
