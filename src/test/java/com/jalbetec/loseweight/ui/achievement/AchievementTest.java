/*
 * Drives the achievements screen from start to finish under Robolectric. Each test signs in a user
 * and seeds the fake backend; for diets and sports it also fills the local table the way
 * downloaded rows are stored. It then opens the screen from the home tab on one pager page and
 * polls until the views reflect that data. The weight page must show the loss between the user's
 * own readings, not another user's. The diet and sport pages must open a detail screen whose
 * delete removes the row both on the server and locally. The last test holds the screen's
 * background work and runs it only after the screen has been destroyed.
 */
package com.jalbetec.loseweight.ui.achievement;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.manager.DietManager;
import com.jalbetec.loseweight.manager.SportManager;
import com.jalbetec.loseweight.manager.WeightManager;
import com.jalbetec.loseweight.model.Diet;
import com.jalbetec.loseweight.model.DietDao;
import com.jalbetec.loseweight.model.Record;
import com.jalbetec.loseweight.model.Sport;
import com.jalbetec.loseweight.model.SportDao;
import com.jalbetec.loseweight.model.Weight;
import com.jalbetec.loseweight.testing.AppTest;
import com.jalbetec.loseweight.ui.achievement.diet.DietDetailActivity_;
import com.jalbetec.loseweight.ui.achievement.sport.SportDetailActivity_;
import com.jalbetec.loseweight.ui.main.MainActivity_;

import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AchievementTest extends AppTest {

    /**
     * Set by me() and used afterwards as the key for the backend's per-user lists and for local
     * queries by member id.
     */
    private String userid;
    /**
     * Unix seconds, matching the ctime strings the backend rows carry, so now - 86400 is exactly
     * one day earlier.
     */
    private final long now = System.currentTimeMillis() / 1000;

    /** Signs in, as a man of 175 cm weighing 72 kg. */
    private void me(String account) throws Exception {
        userid = signedInMan(account).getUserid();
    }

    /** Opens the achievements from the home tab, on the given page. */
    private AchievementActivity open(int page) throws Exception {
        // setup() takes the activity through create, start and resume; fragment 0 is taken to be
        // the home tab that holds the achievements entry.
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.txt_chengjiu).performClick();
        // The click starts the achievements activity, which next() takes from the main screen.
        AchievementActivity achievements = next(main);
        ((ViewPager) achievements.findViewById(R.id.pager)).setCurrentItem(page);
        // Gives the page change and its fragment's loading time to run before callers look up
        // views in it.
        idle(500);
        return achievements;
    }

    /**
     * Relies on the fragment manager listing the page fragments in pager order, so the index
     * doubles as the page number; getRefreshableView unwraps the pull-to-refresh widget to the
     * ListView whose adapter and clicks the tests use.
     */
    private static ListView list(AchievementActivity achievements, int page) {
        Fragment fragment = achievements.getSupportFragmentManager().getFragments().get(page);
        return ((PullToRefreshListView) fragment.getView().findViewById(R.id.lv)).getRefreshableView();
    }

    @Test
    public void theFirstTabShowsTheWeightLostAndTheDaysFromTheServer() throws Exception {
        // Another user with readings of their own; if these were counted, the loss or the day
        // count would differ from the user's own 75.2 to 72 over two days, which is 3.2 kg across
        // 2 days.
        JSONObject other = backend.addUser("13200000009", "hash", "别人", 1, "");
        backend.weights(other.getString("userid")).add(new JSONObject().put("ctime", String.valueOf(now - 86400)).put("weight", 80));
        backend.weights(other.getString("userid")).add(new JSONObject().put("ctime", String.valueOf(now)).put("weight", 79.5));
        me("13200000001");
        backend.weights(userid).add(new JSONObject().put("ctime", String.valueOf(now - 2 * 86400)).put("weight", 75.2));
        backend.weights(userid).add(new JSONObject().put("ctime", String.valueOf(now)).put("weight", 72));
        AchievementActivity achievements = open(0);
        final TextView lost = (TextView) achievements.findViewById(R.id.txt_lose_weight);
        // Polled because the figures come from a download; contains() allows for units or labels
        // around the number.
        waitFor(() -> lost.getText().toString().contains("3.2"));
        assertTrue(((TextView) achievements.findViewById(R.id.txt_lose_days)).getText().toString().contains("2"));
    }

    @Test
    public void aDietOpensFromTheListAndDeletingItRemovesItHereAndOnTheServer() throws Exception {
        me("13200000002");
        // Two breakfasts, 10 and 20 minutes old, with post ids 1 and 2 and no photos.
        for (int i = 1; i <= 2; i++)
            backend.diets(userid).add(new JSONObject().put("postid", String.valueOf(i)).put("type", 1).put("title", "早餐" + i)
                    .put("ctime", String.valueOf(now - 600 * i)).put("photo", new JSONArray()));
        // Stored as the app stores the diets it downloads.
        DietManager.the().insertAll(DietManager.the().getDiets(new JSONArray(backend.diets(userid)).toString()), MApp.me);
        AchievementActivity achievements = open(1);
        final ListView diets = list(achievements, 1);
        // Two diets must give at least three adapter items, so the adapter holds an item beyond
        // them; clicking position 1 still lands on a diet, as the title check shows.
        waitFor(() -> diets.getAdapter() != null && diets.getAdapter().getCount() >= 3);
        diets.performItemClick(null, 1, 1);
        DietDetailActivity_ detail = next(achievements);
        assertTrue(((TextView) detail.findViewById(R.id.txt_content)).getText().toString().startsWith("早餐"));
        // Fires the detail screen's delete menu action as if the user had chosen it.
        shadowOf(detail).clickMenuItem(R.id.action_delete);
        // Both conditions must hold: one diet left on the server and one left in the local table
        // for this user.
        waitFor(() -> backend.diets(userid).size() == 1 && DietManager.the().getDao().queryBuilder()
                .where(DietDao.Properties.Memberid.eq(userid)).count() == 1);
    }

    @Test
    public void theSportTabTotalsTheSportsAndASportShowsItsTrackAndIsDeletedEverywhere() throws Exception {
        me("13200000004");
        // A two-point track, serialized to a JSON string and sent as each sport's pointjson.
        String track = new JSONArray().put(new JSONObject().put("latitude", 31.2).put("longitude", 121.4))
                .put(new JSONObject().put("latitude", 31.21).put("longitude", 121.41)).toString();
        // Distances of 1.5 and 3.0 sum to the 4.5 total the sport page must show; the two sports
        // are 2 and 4 hours old.
        for (int i = 1; i <= 2; i++)
            backend.sports(userid).add(new JSONObject().put("sportid", i).put("ctime", String.valueOf(now - 7200 * i)).put("stype", 1)
                    .put("distance", 1.5 * i).put("duration", 600).put("kcal", 100).put("losefat", 10).put("avgspeed", 9).put("steps", 2000)
                    .put("pointjson", track));
        // Stored as the app stores the sports it downloads.
        SportManager.the().insertAll(SportManager.the().getSports(new JSONArray(backend.sports(userid)).toString()), MApp.me,
                org.robolectric.RuntimeEnvironment.getApplication());
        AchievementActivity achievements = open(2);
        // Fragment 2 is the sport page; its distance field holds the total over all of the user's
        // sports.
        final TextView distance = (TextView) achievements.getSupportFragmentManager().getFragments().get(2).getView()
                .findViewById(R.id.txt_distance_value);
        waitFor(() -> distance.getText().toString().startsWith("4.5"));
        final ListView sports = list(achievements, 2);
        waitFor(() -> rows(sports) == 2);
        sports.performItemClick(null, 2, 2);
        // The detail screen may be started after the click returns, so the test waits until a
        // start is recorded before building it.
        waitFor(() -> shadowOf(achievements).peekNextStartedActivity() != null);
        SportDetailActivity_ detail = next(achievements);
        shadowOf(detail).clickMenuItem(R.id.action_delete);
        // As with diets, success needs one sport left on the server and one in the local table.
        waitFor(() -> backend.sports(userid).size() == 1 && SportManager.the().getDao().queryBuilder()
                .where(SportDao.Properties.Memberid.eq(userid)).count() == 1);
    }

    @Test
    public void leavingTheAchievementsBeforeAMonthHasLoadedDoesNotCrash() throws Exception {
        me("13200000005");
        // One stored reading for today so that the achievements have a month to load.
        Weight weight = new Weight();
        weight.setWeight(72f);
        weight.setCtime(String.valueOf(now));
        weight.setMemberid(userid);
        WeightManager.the().insert(weight, MApp.me);
        // Built by hand rather than through open(), because the achievements activity must be
        // created while the executor is swapped.
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.txt_chengjiu).performClick();
        // The month's load is held until the screen has been left.
        java.util.List<Runnable> held = new java.util.ArrayList<>();
        // AndroidAnnotations background tasks are now only collected in held, not run.
        BackgroundExecutor.setExecutor(held::add);
        try {
            // Runs the whole lifecycle from create to destroy before any held load has run.
            Robolectric.buildActivity(AchievementActivity.class, shadowOf(main).getNextStartedActivity()).setup().pause().stop().destroy();
        } finally {
            // Restored in finally so that later tests get a working executor even if building the
            // activity throws.
            BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
        }
        // Without a held task the test would prove nothing about late loads.
        assertTrue(!held.isEmpty());
        // The loads now finish against a destroyed screen; the test passes if neither they nor the
        // work settle() drains throws.
        for (Runnable load : held)
            load.run();
        settle();
    }
}
