/*
 * Tests the measuring and report screens and the BodyCalculator rules behind them. me() signs in a
 * man and gives him a goal weight. Most tests then build one screen with intent extras, sometimes
 * feed it scale frames, and check its views, the rows stored locally and on the backend, or the
 * activity it starts. Cases cover weighing a family member picked from a list and switching
 * members, protein derived from a stored reading, tourist and baby modes that store nothing,
 * sharing today's report, the explanation pager, saving a goal weight after refusing bad input,
 * the body report's grid and articles, and the fat-state and metabolic-state thresholds.
 */
package com.jalbetec.loseweight.ui.weight;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbetec.broadcastscale.ScaleFrames;
import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.manager.WeightManager;
import com.jalbetec.loseweight.model.User;
import com.jalbetec.loseweight.model.Weight;
import com.jalbetec.loseweight.model.WeightDao;
import com.jalbetec.loseweight.testing.AppTest;
import com.jalbetec.loseweight.ui.measure.BobyModeActivity_;
import com.jalbetec.loseweight.ui.measure.TouristActivity_;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReportsTest extends AppTest {

    /**
     * Every frame in these tests comes from this one address.
     */
    private static final String SCALE = "00:11:22:33:44:55";
    private String userid;

    /** A man of 175 cm born in 1990, signed in. */
    private User me(String account) throws Exception {
        userid = signedInMan(account).getUserid();
        // currentUser is set to the same object as me, so a screen that reads either sees the goal
        // of 68.
        MApp.me.setGoal_weight(68f);
        MApp.currentUser = MApp.me;
        return MApp.me;
    }

    private static List<Weight> rows(String memberid) {
        // Filtered by member id, so a member's readings are kept apart from the account owner's.
        return WeightManager.the().getDao().queryBuilder().where(WeightDao.Properties.Memberid.eq(memberid)).list();
    }

    /** A reading with body composition, as the scale gives it. */
    private static Weight reading() {
        // The constructor is positional; the eighth argument, 52, and the ninth, protein at 16,
        // are the ones the protein test below relies on.
        Weight weight = new Weight(72.4f, 21f, 13.9f, 8f, 55f, 1650, 34, 52f, 16f, 3f, 0f);
        weight.setBmi(23.6f);
        weight.setScore(85);
        weight.setCtime(String.valueOf(System.currentTimeMillis()));
        return weight;
    }

    @Test
    public void aMemberPickedInTheListIsWeighedAndTheReadingGoesToTheMember() throws Exception {
        me("13400000001");
        // Both children carry mainid set to the signed-in user, making them the two members the
        // list must show.
        JSONObject son = backend.addUser("", "", "儿子", 1, "");
        son.put("mainid", userid).put("height", "150").put("birthday", "2012-05-05");
        backend.addUser("", "", "女儿", 0, "").put("mainid", userid);
        ManageMemberActivity_ list = Robolectric.buildActivity(ManageMemberActivity_.class).setup().get();
        final ListView members = (ListView) list.findViewById(R.id.lv);
        waitFor(() -> members.getAdapter().getCount() == 2);
        // Position 0 is the son, as the title check confirms.
        members.performItemClick(null, 0, 0);
        MeasureActivity_ measure = next(list);
        assertEquals("儿子", ((TextView) measure.findViewById(R.id.txt_action_bar_title)).getText().toString());
        final String memberid = son.getString("userid");
        advertise(SCALE, ScaleFrames.bc(0x0a, 0f, 0));
        advertise(SCALE, ScaleFrames.bc(0x0b, 40.2f, 2));
        // The reading must be filed under the son's id both locally and on the server, not under
        // the signed-in user.
        waitFor(() -> rows(memberid).size() == 1 && backend.weights(memberid).size() == 1);
        assertEquals(40.2f, rows(memberid).get(0).getWeight(), 0.01f);

        // The first row, water, opens the water page; the explanations start with BMI and fat.
        ListView params = (ListView) measure.findViewById(R.id.lv);
        params.performItemClick(null, 0, 0);
        Intent explain = shadowOf(measure).getNextStartedActivity();
        assertEquals(ParameterInterpretationActivity_.class.getName(), explain.getComponent().getClassName());
        // Row 0 leads to explanation index 2, because the explanations are ordered from BMI and
        // fat.
        assertEquals(2, explain.getIntExtra("index", -1));

        // The statistics item shows the member being measured.
        shadowOf(measure).clickMenuItem(R.id.action_statistical);
        DataStatisticalActivity_ statistics = next(measure);
        // The statistics chart loads in the background, so the test waits before reading it.
        idle(1500);
        // The content frame hosts a fragment whose first child page holds the weight chart; the
        // son's 40.2 must be the first point of its first data set.
        android.view.View page = statistics.getSupportFragmentManager().findFragmentById(R.id.flayout_content)
                .getChildFragmentManager().getFragments().get(0).getView();
        assertEquals(40.2f, ((com.github.mikephil.charting.charts.LineChart) page.findViewById(R.id.chart_weight))
                .getData().getDataSetByIndex(0).getYVals().get(0).getVal(), 0.01f);

        // Clicking the title opens a pop-up of members, where row 1 is the daughter.
        measure.findViewById(R.id.txt_action_bar_title).performClick();
        ListView popup = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv);
        assertEquals("女儿", ((TextView) popup.getAdapter().getView(1, null, popup).findViewById(R.id.txt_name)).getText().toString());
        popup.performItemClick(null, 1, 1);
        // Gives the switch time to run before the title is read again.
        idle(200);
        assertEquals("女儿", ((TextView) measure.findViewById(R.id.txt_action_bar_title)).getText().toString());
    }

    @Test
    public void theMeasureViewTakesAStoredReadingsProteinFromItsWeightAndMuscle() throws Exception {
        me("13400000008");
        // Same values as reading(), but with protein 0 in the ninth argument, so the view must
        // work it out itself.
        Weight stored = new Weight(72.4f, 21f, 13.9f, 8f, 55f, 1650, 34, 52f, 0f, 3f, 0f);
        stored.setCtime(String.valueOf(System.currentTimeMillis()));
        stored.setMainid(userid);
        WeightManager.the().insert(stored, MApp.me);
        MeasureActivity_ measure = Robolectric.buildActivity(MeasureActivity_.class, new Intent().putExtra("user", MApp.me)).setup().get();
        ListView params = (ListView) measure.findViewById(R.id.lv);
        // Item 8 is the protein row; its name is checked first so that a change in row order fails
        // clearly.
        com.jalbetec.loseweight.model.Param protein = (com.jalbetec.loseweight.model.Param) params.getAdapter().getItem(8);
        assertEquals(measure.getString(R.string.protein), protein.getName());
        // 72.4 × 0.02 + 52 × 0.27 + 2 = 1.448 + 14.04 + 2 ≈ 17.49.
        assertEquals(72.4f * 0.02f + 52f * 0.27f + 2, protein.getPercent(), 0.01f);
    }

    @Test
    public void aTouristIsWeighedWithoutAnythingSaved() throws Exception {
        me("13400000002");
        com.jalbetec.loseweight.ui.login.FillInfoActivity_ form = Robolectric.buildActivity(
                com.jalbetec.loseweight.ui.login.FillInfoActivity_.class, new Intent().putExtra("type", 2)).setup().get();
        ((TextView) form.findViewById(R.id.txt_height)).setText("160");
        ((TextView) form.findViewById(R.id.txt_birthday)).setText("1996-01-01");
        // With a height and birthday filled in, OK leads to the tourist screen.
        form.findViewById(R.id.btn_ok).performClick();
        TouristActivity_ screen = next(form);
        advertise(SCALE, ScaleFrames.bc(0x0a, 0f, 0));
        advertise(SCALE, ScaleFrames.bc(0x0b, 55.3f, 2));
        idle(500);
        assertTrue(((TextView) screen.findViewById(R.id.txt_current_weight)).getText().toString().startsWith("55.3"));
        // Neither the local table nor the backend has a reading for the signed-in user.
        assertTrue(rows(userid).isEmpty() && backend.weights(userid).isEmpty());
    }

    @Test
    public void babyModeShowsTheDifferenceOfTheTwoReadings() throws Exception {
        me("13400000003");
        BobyModeActivity_ baby = Robolectric.buildActivity(BobyModeActivity_.class).setup().get();
        // A frame of 60, then one of 0, then one of 64.5: the screen shows 64.5 − 60 = 4.5, and
        // nothing is stored.
        advertise(SCALE, ScaleFrames.bc(0x0b, 60f, 2));
        advertise(SCALE, ScaleFrames.bc(0x0a, 0f, 0));
        advertise(SCALE, ScaleFrames.bc(0x0b, 64.5f, 2));
        assertTrue(((TextView) baby.findViewById(R.id.txt_current_weight)).getText().toString().startsWith("4.5"));
        assertTrue(rows(userid).isEmpty());
    }

    @Test
    public void todaysReportShowsTheReadingAndSharesAScreenshot() throws Exception {
        User me = me("13400000004");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TodayReportActivity_.class)
                .putExtra("weight", reading()).putExtra("user", me).putExtra("isOnce", true);
        TodayReportActivity_ report = Robolectric.buildActivity(TodayReportActivity_.class, intent).setup().get();
        // Allows time for the report to load before its text is read.
        idle(2000);
        assertTrue(((TextView) report.findViewById(R.id.txt_current_weight)).getText().toString().startsWith("72.4"));
        shadowOf(report).clickMenuItem(R.id.action_share);
        idle(500);
        // The share panel is found in the window's decor view; tapping its entry must leave
        // WechatMoments with an image path set as its last share parameters.
        report.getWindow().getDecorView().findViewById(R.id.txt_wx).performClick();
        assertNotNull(ShareSDK.getPlatform(WechatMoments.NAME).getLastShareParams().imagePath);
    }

    @Test
    public void theExplanationPageShowsTheParameterAndTheUsersValue() throws Exception {
        User me = me("13400000005");
        Weight weight = reading();
        // Height, age and gender are set on the reading itself, which is passed alongside the
        // user.
        weight.setHeight(175);
        weight.setAge(36);
        weight.setGender(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParameterInterpretationActivity_.class)
                .putExtra("weight", weight).putExtra("user", me).putExtra("index", 1);
        ParameterInterpretationActivity_ screen = Robolectric.buildActivity(ParameterInterpretationActivity_.class, intent).setup().get();
        idle(500);
        // The expected title is taken from the same resource array at index 1, the index passed in
        // the intent.
        String title = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.param_interpretation_title)[1];
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) screen.findViewById(R.id.view_pager);
        boolean shown = false;
        // All page fragments are checked, since the pager keeps neighbouring pages; one match is
        // enough.
        for (android.support.v4.app.Fragment page : screen.getSupportFragmentManager().getFragments())
            shown |= page.getView() != null && title.equals(((TextView) page.getView().findViewById(R.id.txt_title)).getText().toString());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(shown);
    }

    @Test
    public void theGoalWeightIsSavedOnTheServer() throws Exception {
        me("13400000006");
        // The backend's account object is held so that the saved goal can be read from it
        // afterwards.
        final JSONObject account = backend.account("13400000006");
        TargetActivity_ target = Robolectric.buildActivity(TargetActivity_.class).setup().get();
        // The button is pressed once before any text is typed, then again to submit each value.
        target.findViewById(R.id.btn_modify).performClick();
        // A lone point is no weight: it is refused and the screen stays for another try.
        ((TextView) target.findViewById(R.id.edit_target_weight)).setText(".");
        target.findViewById(R.id.btn_modify).performClick();
        assertFalse(target.isFinishing());
        ((TextView) target.findViewById(R.id.edit_target_weight)).setText("65");
        target.findViewById(R.id.btn_modify).performClick();
        waitFor(target::isFinishing);
        // Only the valid 65 reaches the server.
        assertEquals(65.0, account.getDouble("goal_weight"), 0.01);
    }

    @Test
    public void theBodyReportShowsTheTwelveParametersAndAnArticleThatOpens() throws Exception {
        User me = me("13400000007");
        // One hot article, whose URL points at the backend's web base.
        backend.foods.addArticle("少吃多动", backend.webBaseUrl() + "misc/agreement.html", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.jalbetec.loseweight.ui.home.BodyReportActivity_.class)
                .putExtra("weight", reading()).putExtra("user", me);
        com.jalbetec.loseweight.ui.home.BodyReportActivity_ report =
                Robolectric.buildActivity(com.jalbetec.loseweight.ui.home.BodyReportActivity_.class, intent).setup().get();
        // Twelve parameters in the grid for a reading that has body composition.
        assertEquals(12, ((android.widget.GridView) report.findViewById(R.id.gv)).getAdapter().getCount());
        final ListView articles = (ListView) report.findViewById(R.id.lv_hot);
        waitFor(() -> articles.getAdapter() != null && articles.getAdapter().getCount() == 1);
        articles.performItemClick(null, 0, 0);
        Intent opened = shadowOf(report).getNextStartedActivity();
        // The article travels to the started screen as a serializable extra.
        assertEquals("少吃多动", ((com.jalbetec.loseweight.model.Article) opened.getSerializableExtra("article")).getTitle());
    }

    @Test
    public void fatStatesChangeAtTheBoundsOfTheRangeBarForMenAndWomen() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Both sexes, 0 and 1, at age 36.
        for (int sex = 0; sex <= 1; sex++) {
            com.jalbetec.loseweight.model.ParamRange range = com.jalbetec.loseweight.util.BodyCalculator.getFatRange(context, sex, 36);
            // The range string holds the bounds and the content holds the labels, both split on
            // "-"; there must be one more label than bounds, or labels[i + 1] goes out of range.
            String[] bounds = range.getRange().split("-");
            String[] labels = range.getContent().split("-");
            for (int i = 0; i < bounds.length; i++) {
                float bound = Float.parseFloat(bounds[i]);
                // A value exactly on a bound keeps the label below it, and 0.1 above it takes the
                // next label.
                assertEquals(labels[i], com.jalbetec.loseweight.util.BodyCalculator.getFatsState(context, sex, 36, bound));
                assertEquals(labels[i + 1], com.jalbetec.loseweight.util.BodyCalculator.getFatsState(context, sex, 36, bound + 0.1f));
            }
        }
    }

    @Test
    public void aMansMetabolicStandardIsAboveAWomansOfTheSameBuild() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // 70 kg, 170 cm, 30 years: the standard is 1530.24 for a man, 1417.84 for a woman.
        assertEquals(context.getString(R.string.not_up_to_standard), com.jalbetec.loseweight.util.BodyCalculator.getUserBmrState(context, 1, 30, 170, 70f, 1500));
        // 1500 is below the man's 1530.24, so he is not up to standard; 1450 is above the woman's
        // 1417.84, so she is.
        assertEquals(context.getString(R.string.standardd), com.jalbetec.loseweight.util.BodyCalculator.getUserBmrState(context, 0, 30, 170, 70f, 1450));
    }
}
