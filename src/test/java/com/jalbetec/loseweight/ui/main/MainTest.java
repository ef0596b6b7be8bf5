/*
 * Robolectric tests for the main screen and the data it syncs. They cover the four tabs, uploading
 * the wizard's profile and first weight, restoring diets, sports and weights on a new sign-in
 * without duplicates, sending the push id, the family menu of members, uploading waiting records
 * on Wi-Fi or in a DataSyncService run, and the limit of twelve members. The local signedIn writes
 * the same birthday and height into the backend record and into MApp.me, so both start from one
 * complete profile. Reflection helpers reach the family menu's private item views. menu waits
 * until the backend's members have rebuilt the menu.
 */
package com.jalbetec.loseweight.ui.main;

import android.widget.RadioGroup;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.testing.AppTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainTest extends AppTest {

    private JSONObject signedIn(String account) throws Exception {
        // Signs in with a city string and then copies the same birthday and height into MApp.me,
        // so screen and server agree before any sync.
        JSONObject user = signedIn(account, "1,1,北京");
        user.put("birthday", "1990-01-01");
        user.put("height", "170");
        MApp.me.setBirthday("1990-01-01");
        MApp.me.setHeight(170);
        MApp.me.setNickname(account);
        // The register time is taken from the backend record, so the app's copy matches the
        // server's.
        MApp.me.setRegister_time(user.getString("register_time"));
        return user;
    }

    @Test
    public void theMainScreenOpensItsFourTabs() throws Exception {
        signedIn("13600000001");
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_tabs);
        // Each tab is checked in turn. Four fragments afterwards show that every tab was loaded.
        for (int i = 0; i < 4; i++) {
            tabs.check(tabs.getChildAt(i).getId());
            idle(200);
        }
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());
    }

    /**
     * Counts the rows of any greenDAO table whose member column equals id; the tests use it to
     * catch duplicates after a sync.
     */
    private static long count(de.greenrobot.dao.AbstractDao<?, ?> dao, de.greenrobot.dao.Property memberid, String id) {
        return dao.queryBuilder().where(memberid.eq(id)).count();
    }

    @Test
    public void afterTheWizardTheProfileAndTheFirstWeightAreUploaded() throws Exception {
        final JSONObject account = signedIn("13600000002");
        MApp.me.setBirthday("1991-02-03");
        MApp.me.setInitWeight(61.5f);
        // isUpdate marks the wizard's profile as not yet sent.
        MApp.me.setIsUpdate(true);
        // The wizard's last screen runs before the main screen is built.
        Robolectric.buildActivity(com.jalbetec.loseweight.ui.info.SetGoalActivity_.class).setup();
        // The main screen is only created, not started, so the weight can be fetched before the
        // home tab begins to sync.
        org.robolectric.android.controller.ActivityController<MainActivity_> created = Robolectric.buildActivity(MainActivity_.class).create();
        final String userid = account.getString("userid");
        // The weight just sent is held to the end, as the home tab holds the weight it shows, so
        // the database session hands this same object to each sync of the home tab.
        com.jalbetec.loseweight.model.Weight sent = com.jalbetec.loseweight.manager.WeightManager.the().getNearestWeight(userid);
        MainActivity_ main = created.start().postCreate(null).resume().visible().get();
        // The birthday on the backend record and a single weight there show that both the profile
        // and the weight went out.
        waitFor(() -> "1991-02-03".equals(account.optString("birthday")) && backend.weights(userid).size() == 1);
        assertEquals(61.5, backend.weights(userid).get(0).getDouble("weight"), 0.01);
        // isUpdate is cleared once the profile has been sent.
        waitFor(() -> !MApp.me.isUpdate());
        // Picking oneself in the family menu syncs the home tab again, from the sent weight, once
        // the server pages it: it sends the records older than the request's second.
        waitFor(() -> System.currentTimeMillis() / 1000 > backend.weights(userid).get(0).getLong("ctime"));
        showMenu(main);
        clickMenuItem(menu(main, 2), 0);
        settle();
        // One local row for this user means the weight paged back from the server did not add a
        // copy of the one sent.
        assertEquals(1, count(com.jalbetec.loseweight.manager.WeightManager.the().getDao(),
                com.jalbetec.loseweight.model.WeightDao.Properties.Memberid, userid));
        // Sent once: nothing is left waiting for the data sync.
        assertTrue(com.jalbetec.loseweight.manager.WeightManager.the().getMainUploadList(userid).isEmpty());
        // sent is still the object the session holds, and no sync changed its value.
        assertEquals(61.5, sent.getWeight(), 0.01);
        // Kept in milliseconds, as every local record.
        assertEquals(13, sent.getCtime().length());
    }

    @Test
    public void aFirstWeightThatCouldNotBeSentStaysWaitingForTheDataSync() throws Exception {
        final JSONObject account = signedIn("13600000009");
        MApp.me.setInitWeight(61.5f);
        MApp.me.setIsUpdate(true);
        Robolectric.buildActivity(com.jalbetec.loseweight.ui.info.SetGoalActivity_.class).setup();
        // The phone is offline when the wizard ends.
        backend.stop();
        Robolectric.buildActivity(MainActivity_.class).setup();
        settle();
        // The unsent weight is the one record left in the upload list.
        assertEquals(1, com.jalbetec.loseweight.manager.WeightManager.the().getMainUploadList(account.getString("userid")).size());
    }

    @Test
    public void signingInAgainPagesTheDietsSportsAndWeightsIntoTheLocalTables() throws Exception {
        JSONObject account = signedIn("13600000003");
        final String userid = account.getString("userid");
        // Server records hold ctime in seconds.
        long now = System.currentTimeMillis() / 1000;
        // 27 weights an hour apart, the newest 70 kg and the oldest 70 − 26 × 0.1 = 67.4 kg.
        for (int i = 0; i < 27; i++)
            backend.weights(userid).add(new JSONObject().put("ctime", String.valueOf(now - 3600 * (i + 1))).put("weight", 70 - i * 0.1));
        // Three runs of type 1, two hours apart.
        for (int i = 0; i < 3; i++)
            backend.sports(userid).add(new JSONObject().put("ctime", String.valueOf(now - 7200 * (i + 1))).put("sportid", i + 1)
                    .put("stype", 1).put("distance", 1.5).put("duration", 600));
        // Seventeen diets ten minutes apart, each with an empty photo array.
        for (int i = 0; i < 17; i++)
            backend.diets(userid).add(new JSONObject().put("postid", String.valueOf(i + 1)).put("type", 1).put("title", "饭" + i)
                    .put("ctime", String.valueOf(now - 600 * (i + 1))).put("photo", new org.json.JSONArray()));
        // The re-login flag makes the main screen restore the server's records.
        MApp.me.setIsReLogin(true);
        Robolectric.buildActivity(MainActivity_.class).setup();
        // Waits for at least 27 weights; after the settle, exactly 27 are required, so a late
        // duplicate still fails.
        waitFor(() -> count(com.jalbetec.loseweight.manager.WeightManager.the().getDao(),
                com.jalbetec.loseweight.model.WeightDao.Properties.Memberid, userid) >= 27
                && count(com.jalbetec.loseweight.manager.SportManager.the().getDao(),
                com.jalbetec.loseweight.model.SportDao.Properties.Memberid, userid) == 3);
        assertEquals(17, count(com.jalbetec.loseweight.manager.DietManager.the().getDao(),
                com.jalbetec.loseweight.model.DietDao.Properties.Memberid, userid));
        // The home tab's sync and the restore share the weights: each is stored once.
        settle();
        assertEquals(27, count(com.jalbetec.loseweight.manager.WeightManager.the().getDao(),
                com.jalbetec.loseweight.model.WeightDao.Properties.Memberid, userid));
    }

    @Test
    public void signingInAgainRestoresSportsNewerThanOneRecordedOnThePhone() throws Exception {
        JSONObject account = signedIn("13600000009");
        final String userid = account.getString("userid");
        // A walk two hours ago, in milliseconds as the phone keeps it.
        long walk = System.currentTimeMillis() - 7200 * 1000;
        com.jalbetec.loseweight.manager.SportManager sports = com.jalbetec.loseweight.manager.SportManager.the();
        // The walk is stored on the phone as type 3 with a duration of 600.
        sports.insert(sports.createSport(walk + "", walk + 600000 + "", "1.0", "", "600", "", 3, "50", "6", "5", 900), MApp.me);
        // The server's copy of the same walk, with ctime in seconds as walk / 1000.
        backend.sports(userid).add(new JSONObject().put("ctime", String.valueOf(walk / 1000)).put("sportid", 1)
                .put("stype", 3).put("distance", 1.0).put("duration", 600));
        // A run 5400 s after the walk, newer than the phone's record.
        backend.sports(userid).add(new JSONObject().put("ctime", String.valueOf(walk / 1000 + 5400)).put("sportid", 2)
                .put("stype", 1).put("distance", 7.4).put("duration", 1500));
        MApp.me.setIsReLogin(true);
        Robolectric.buildActivity(MainActivity_.class).setup();
        waitFor(() -> count(sports.getDao(), com.jalbetec.loseweight.model.SportDao.Properties.Memberid, userid) == 2);
        settle();
        // One type-1 sport shows the run arrived. Two in total show the walk was not copied a
        // second time.
        assertEquals(1, sports.getDao().queryBuilder().where(com.jalbetec.loseweight.model.SportDao.Properties.Memberid.eq(userid),
                com.jalbetec.loseweight.model.SportDao.Properties.Stype.eq(1)).count());
        assertEquals(2, count(sports.getDao(), com.jalbetec.loseweight.model.SportDao.Properties.Memberid, userid));
    }

    @Test
    public void thePushRegistrationIdGoesToTheServer() throws Exception {
        final JSONObject account = signedIn("13600000004");
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        final String id = cn.jpush.android.api.JPushInterface.getRegistrationID(main);
        // The backend record's deviceid must become the push registration id.
        waitFor(() -> id.equals(account.optString("deviceid")));
    }

    @Test
    public void theFamilyMenuSwitchesTheUserAndOpensTheMemberScreens() throws Exception {
        JSONObject account = signedIn("13600000005");
        // A member with no phone or password, tied to this account through mainid.
        JSONObject mum = backend.addUser("", "", "妈妈", 0, "");
        mum.put("mainid", account.getString("userid"));
        final MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // With mum loaded, the menu has three items: index 1 switches to 妈妈 and index 2 opens the
        // member form.
        com.jalbetec.loseweight.view.VerticalTopLeftPathView menu = menu(main, 3);
        showMenu(main);
        clickMenuItem(menu, 1);
        // Switching changes MApp.currentUser and leaves MApp.me alone.
        assertEquals("妈妈", MApp.currentUser.getNickname());
        showMenu(main);
        clickMenuItem(menu, 2);
        assertEquals(com.jalbetec.loseweight.ui.login.FillInfoActivity_.class.getName(), nextName(main));
    }

    /** The family menu once the server's members have rebuilt it with the given items. */
    private static com.jalbetec.loseweight.view.VerticalTopLeftPathView menu(MainActivity_ main, int items) throws Exception {
        final com.jalbetec.loseweight.view.VerticalTopLeftPathView menu =
                (com.jalbetec.loseweight.view.VerticalTopLeftPathView) main.findViewById(R.id.vpv);
        waitFor(() -> menuItems(menu) == items);
        return menu;
    }

    /** Taps the home tab's avatar, which opens the family menu. */
    private static void showMenu(MainActivity_ main) {
        main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.img_pic).performClick();
        idle(500);
    }

    /** The family menu's item views, null before the menu is built. */
    private static android.view.View[] menuViews(com.jalbetec.loseweight.view.VerticalTopLeftPathView menu) throws Exception {
        // items is private in the menu view, so it is read through reflection; renaming that field
        // breaks these helpers.
        java.lang.reflect.Field items = menu.getClass().getDeclaredField("items");
        items.setAccessible(true);
        return (android.view.View[]) items.get(menu);
    }

    private static int menuItems(com.jalbetec.loseweight.view.VerticalTopLeftPathView menu) throws Exception {
        android.view.View[] views = menuViews(menu);
        // A null array means the menu has not been built yet, which counts as zero items.
        return views == null ? 0 : views.length;
    }

    private static java.util.List<String> menuNames(com.jalbetec.loseweight.view.VerticalTopLeftPathView menu) throws Exception {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (android.view.View item : menuViews(menu))
            names.add(((android.widget.TextView) item.findViewById(R.id.txt_name)).getText().toString());
        return names;
    }

    private static void clickMenuItem(com.jalbetec.loseweight.view.VerticalTopLeftPathView menu, int index) throws Exception {
        menuViews(menu)[index].performClick();
        idle(500);
    }

    @Test
    public void joiningWifiUploadsAWaitingWeight() throws Exception {
        final String userid = signedIn("13600000008").getString("userid");
        com.jalbetec.loseweight.model.Weight weight = new com.jalbetec.loseweight.model.Weight();
        weight.setWeight(65f);
        // ctime in seconds; only mainid is set before the manager inserts the weight.
        weight.setCtime(String.valueOf(System.currentTimeMillis() / 1000));
        weight.setMainid(userid);
        com.jalbetec.loseweight.manager.WeightManager.the().insert(weight, MApp.me);
        Robolectric.buildActivity(MainActivity_.class).setup();
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network as the active one.
        shadowOf(network).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        // The connectivity broadcast makes the app notice Wi-Fi and start the data sync.
        RuntimeEnvironment.getApplication().sendBroadcast(new android.content.Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        idle(100);
        // Runs the DataSyncService that the broadcast started, which uploads the waiting weight.
        runStarted(com.jalbetec.loseweight.service.DataSyncService.class);
        waitFor(() -> backend.weights(userid).size() == 1);
    }

    @Test
    public void dataSyncUploadsWhatWaitsAndMarksItUploaded() throws Exception {
        JSONObject account = signedIn("13600000006");
        final String userid = account.getString("userid");
        com.jalbetec.loseweight.model.Weight weight = new com.jalbetec.loseweight.model.Weight();
        weight.setWeight(66f);
        weight.setCtime(String.valueOf(System.currentTimeMillis() / 1000));
        weight.setMemberid(userid);
        weight.setMainid(userid);
        // Only the weight is marked STATE_TO_UPLOAD; the sport and the diet keep the state they
        // are built with.
        weight.setState(com.jalbetec.loseweight.model.Record.STATE_TO_UPLOAD);
        com.jalbetec.loseweight.manager.WeightManager.the().getDao().insert(weight);
        com.jalbetec.loseweight.model.Sport sport = new com.jalbetec.loseweight.model.Sport();
        sport.setCtime(String.valueOf(System.currentTimeMillis() / 1000));
        sport.setStype(1);
        sport.setDuration(600);
        sport.setDistance(1.2f);
        sport.setMemberid(userid);
        com.jalbetec.loseweight.manager.SportManager.the().getDao().insert(sport);
        com.jalbetec.loseweight.model.Diet diet = com.jalbetec.loseweight.manager.DietManager.the()
                .createDiet(String.valueOf(System.currentTimeMillis()), "早餐", 1);
        diet.setMemberid(userid);
        com.jalbetec.loseweight.manager.DietManager.the().getDao().insert(diet);
        // Starts the sync directly with flags 0 and start id 1.
        Robolectric.buildService(com.jalbetec.loseweight.service.DataSyncService.class).create().startCommand(0, 1);
        waitFor(() -> backend.weights(userid).size() == 1 && backend.sports(userid).size() == 1
                && backend.diets(userid).size() == 1);
        // State 1 on the sport and the diet, and an empty weight list, show that everything was
        // marked uploaded.
        waitFor(() -> com.jalbetec.loseweight.manager.WeightManager.the().getMainUploadList(userid).isEmpty()
                && ((com.jalbetec.loseweight.model.Sport) com.jalbetec.loseweight.manager.SportManager.the().getDao().load(sport.getId())).getState() == 1
                && ((com.jalbetec.loseweight.model.Diet) com.jalbetec.loseweight.manager.DietManager.the().getDao().load(diet.getId())).getState() == 1);
    }

    @Test
    public void theRightTitleOpensStatisticsOnHomeAndMessagesOnMe() throws Exception {
        signedIn("13600000007");
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        main.findViewById(R.id.txt_action_bar_right_title).performClick();
        // On the home tab the right title opens statistics; on the me tab the same title opens
        // messages.
        assertEquals(com.jalbetec.loseweight.ui.weight.DataStatisticalActivity_.class.getName(), nextName(main));
        ((RadioGroup) main.findViewById(R.id.rg_tabs)).check(R.id.tab_rb_me);
        idle(200);
        main.findViewById(R.id.txt_action_bar_right_title).performClick();
        assertEquals(com.jalbetec.loseweight.ui.me.MsgActivity_.class.getName(), nextName(main));
    }

    @Test
    public void pastTwelvePeopleAddIsRefusedAndMoreListsTheMembersForDeletion() throws Exception {
        JSONObject account = signedIn("13600000008");
        final String userid = account.getString("userid");
        // Twelve members, the most the account may have.
        for (int i = 0; i < 12; i++)
            backend.addUser("", "", "成员" + i, 0, "").put("mainid", userid);
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // Twelve members still give eight menu items: index 7 adds a member and index 6 lists them
        // all.
        com.jalbetec.loseweight.view.VerticalTopLeftPathView menu = menu(main, 8);
        showMenu(main);
        clickMenuItem(menu, 7);
        // Adding a thirteenth starts nothing and only shows the limit's toast.
        assertEquals(null, org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity());
        assertEquals(main.getString(R.string.max_12_members), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        showMenu(main);
        clickMenuItem(menu, 6);
        com.jalbetec.loseweight.ui.weight.ManageMemberActivity_ manage = next(main);
        final android.widget.ListView list = (android.widget.ListView) manage.findViewById(R.id.lv);
        // The management list shows all twelve members once they are loaded.
        waitFor(() -> list.getAdapter().getCount() == 12);
        String gone = ((com.jalbetec.loseweight.model.User) list.getAdapter().getItem(0)).getNickname();
        assertTrue(menuNames(menu).contains(gone));
        // A long press on the first member removes it on the backend.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        waitFor(() -> backend.members(userid).size() == 11);
        // The list drops to eleven, and the rebuilt menu no longer shows the removed name.
        waitFor(() -> list.getAdapter().getCount() == 11 && !menuNames(menu).contains(gone));
    }
}
