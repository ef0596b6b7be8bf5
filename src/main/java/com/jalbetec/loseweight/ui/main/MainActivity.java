/*
 * Main screen: hosts four tab fragments, a family-member path menu and the start-up sync of the
 * signed-in user's data. init, run once the views are bound, builds the tabs, may upload a pending
 * profile and its initial weight, and on re-login reads the newest local diet and sport markers,
 * then starts a paged download chain. Server replies come back through parseJson, which dispatches
 * on the method name. Diet and sport pages are parsed in the background, and each page requests
 * the next on the UI thread until an empty marker ends the chain. Bus events drive finishing,
 * offline maps, push registration, the member menu and tab switching.
 */
package com.jalbetec.loseweight.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.manager.DietManager;
import com.jalbetec.loseweight.manager.JpushManager;
import com.jalbetec.loseweight.manager.SportManager;
import com.jalbetec.loseweight.manager.UserManager;
import com.jalbetec.loseweight.manager.WeightManager;
import com.jalbetec.loseweight.model.Diet;
import com.jalbetec.loseweight.model.Lbs;
import com.jalbetec.loseweight.model.Record;
import com.jalbetec.loseweight.model.Sport;
import com.jalbetec.loseweight.model.User;
import com.jalbetec.loseweight.model.Weight;
import com.jalbetec.loseweight.service.DataSyncService;
import com.jalbetec.loseweight.service.UpdateService;
import com.jalbetec.loseweight.ui.base.MBaseActivity;
import com.jalbetec.loseweight.ui.login.FillInfoActivity_;
import com.jalbetec.loseweight.ui.me.MsgActivity_;
import com.jalbetec.loseweight.ui.weight.DataStatisticalActivity_;
import com.jalbetec.loseweight.ui.weight.ManageMemberActivity_;
import com.jalbetec.loseweight.util.ApiConstants;
import com.jalbetec.loseweight.util.CommonUtils;
import com.jalbetec.loseweight.view.VerticalTopLeftPathView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.orhanobut.logger.Logger;
import com.selrelio.android.adapter.FragmentTabAdapter;
import com.selrelio.android.device.ActivityStack;
import com.selrelio.android.device.ConnectionStatus;
import com.selrelio.android.device.ObjectUtils;
import com.selrelio.android.device.ToastUtil;
import com.selrelio.android.event.model.AsyncEvent;
import com.selrelio.android.event.model.BusEvent;
import com.selrelio.android.ui.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_main)
public class MainActivity extends MBaseActivity implements OfflineMapManager.OfflineMapDownloadListener {
    @ViewById(R.id.rg_tabs)
    RadioGroup tabGroup;

    /**
     * Order sets the tab index: 0 home, 1 discovery, 2 me, 3 settings; the adapter starts at index
     * 0.
     */
    List<Fragment> fragments = new ArrayList<>();

    @ViewById(R.id.vpv)
    VerticalTopLeftPathView menuView;

    /**
     * Static, so the flag is shared across instances of this activity; it is cleared by the timer
     * in handleBackPress.
     */
    private static boolean backPressedOnce = false;

    private String memberId;

    /**
     * Set only while the initial weight upload is waiting for its reply; parseJson stores it again
     * and clears it on success.
     */
    private Weight initWeightRecord;

    /**
     * These two values are the newest local record markers. Server records at or below them are
     * treated as already stored; "0" accepts everything.
     */
    private String lastDietPostId = "0";
    private String lastSportCtime = "0";

    FragmentTabAdapter tabController;

    /**
     * Index 0 is MApp.me, followed by the other members; menu positions below six map directly
     * onto this list.
     */
    List<User> familyMembers = new ArrayList<>();

    /**
     * The right title opens statistics for MApp.currentUser on the home tab or messages on the me
     * tab; on the other tabs it does nothing.
     */
    private View.OnClickListener actionBarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = null;
            switch (view.getId()) {
                case R.id.txt_action_bar_left_title:
                    if (tabGroup.getCheckedRadioButtonId() == R.id.tab_rb_home) {
                    }
                    break;
                case R.id.txt_action_bar_right_title:
                    if (tabGroup.getCheckedRadioButtonId() == R.id.tab_rb_home) {
                        DataStatisticalActivity_.intent(context).extra("user", MApp.currentUser).start();
                    } else if (tabGroup.getCheckedRadioButtonId() == R.id.tab_rb_me) {
                        MsgActivity_.intent(context).start();
                    }
                    break;
                default:
                    break;
            }
            if (intent != null) {
                startActivity(intent);
            }
        }
    };

    @AfterViews
    public void init() {
        initTabs();
        leftTitleView.setOnClickListener(actionBarClickListener);
        rightTitleView.setOnClickListener(actionBarClickListener);
        // Each init starts out acting for the user themself; choosing a member in the menu changes
        // currentUser later.
        MApp.currentUser = MApp.me;
        // Profile upload and the initial weight record only happen when there are other activities
        // on the stack to pop.
        if (ActivityStack.getActivityStackSize() > 0) {
            ActivityStack.popAllActivity();
            if (MApp.getMe() != null && MApp.getMe().isUpdate()) {
                UserManager.the().updateUserInfo(httpCallback, MApp.getMe());
                Weight weight = new Weight();
                // The weight is converted by formatWeightKg using the current unit type, and ctime
                // is set in whole seconds.
                weight.setWeight(WeightManager.the().formatWeightKg(MApp.unitType, MApp.getMe().getInitWeight()));
                weight.setCtime("" + System.currentTimeMillis() / 1000);
                weight.setMainid(MApp.getMe().getUserid());
                WeightManager.the().insert(weight, MApp.getMe());
                // insert marks a record without BMI as waiting; it stays so until the upload below succeeds.
                initWeightRecord = weight;
                List<Weight> weights = new ArrayList<>(1);
                weights.add(weight);
                // Answered in the uploadWeight branch of parseJson, which marks initWeightRecord
                // as uploaded.
                WeightManager.the().uploadWeight(httpCallback, weights);
            }
        }


        // On re-login the newest local timestamps are taken first, so the later downloads only
        // insert newer records. Diet download starts with "-1". The weights are paged by the home
        // tab, which restores them into an empty table and fetches the newer ones after.
        if (MApp.getMe() != null && MApp.getMe().isReLogin()) {
            memberId = MApp.getMe().getMemberid();
            Diet diet = DietManager.the().getNearestDiet(memberId);

            if (!CommonUtils.isEmpty(diet)) {
                lastDietPostId = diet.getPostid();
            }

            Sport nearestSport = SportManager.the().getNearestSport(memberId);
            if (!CommonUtils.isEmpty(nearestSport)) {
                // In seconds, as the server pages; a sport recorded on the phone has milliseconds.
                String ctime = nearestSport.getCtime();
                // For example, a ctime of "1234567890123" has 13 digits and becomes "1234567890";
                // a 10-digit value is kept as is.
                lastSportCtime = ctime.length() >= 13 ? Long.parseLong(ctime) / 1000 + "" : ctime;
            }
            // "-1" is non-empty, so downloadDietData requests the first diet page rather than
            // skipping to sport.
            downloadDietData("-1");
        }
        // Registers the push id only while the push connection is up; event 4118 registers an id
        // later from its payload.
        if (JPushInterface.getConnectionState(context)) {
            JpushManager.the().setPushRegisterId(httpCallback, JPushInterface.getRegistrationID(context));
        }
        startUpdateService();


        // Self is added first. If reading local members fails or finds none, the list holds only
        // self until the server reply below replaces it.
        familyMembers.add(MApp.me);
        try {
            List<User> members = UserManager.the().getFamilyMemberList(MApp.me.getUserid());
            if (!CommonUtils.isEmpty(members)) {
                familyMembers.addAll(members);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        UserManager.the().getFamilyMemberList(httpCallback);
    }

    /**
     * Builds the menu items from familyMembers. With 3 members the array has 4 slots: three
     * members, then the add entry. With 9 it has 8: six members, the "more" entry in slot 6 and
     * the add entry in slot 7.
     */
    private void setupFamilyMenu() {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.mipmap.add_family_member);
        menuView.setStartMenu(imageView);
        menuView.setStartMenuHide(true);

        // At most six members are shown, followed by a "more" entry and the add entry
        int size = familyMembers.size();
        final View[] views;
        if (size > 6) {
            views = new View[8];
        } else views = new View[size + 1];
        for (int i = 0; i < (size > 6 ? 6 : size); i++) {
            User user = familyMembers.get(i);
            View view = inflater.inflate(R.layout.item_pop_user, null);
            TextView txtName = (TextView) view.findViewById(R.id.txt_name);
            CircleImageView imgPic = (CircleImageView) view.findViewById(R.id.img_pic);
            txtName.setText(user.getNickname());
            DisplayImageOptions userHeadImgOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(user.getGender() == User.BOY ? R.drawable.img_boy_uncheck : R.drawable.img_girl_uncheck) // resource or drawable
                    .showImageForEmptyUri(user.getGender() == User.BOY ? R.drawable.img_boy_uncheck : R.drawable.img_girl_uncheck) // resource or drawable
                    .showImageOnFail(user.getGender() == User.BOY ? R.drawable.img_boy_uncheck : R.drawable.img_girl_uncheck) // resource or drawable
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();
            displayImage(imgPic, "http://" + user.getHead_url(), userHeadImgOptions);

            views[i] = view;
        }
        if (size > 6) {
            View view = inflater.inflate(R.layout.item_pop_user, null);
            TextView txtName = (TextView) view.findViewById(R.id.txt_name);
            CircleImageView imgPic = (CircleImageView) view.findViewById(R.id.img_pic);
            txtName.setText("更多");
            imgPic.setImageResource(R.mipmap.family_more);
            views[views.length - 2] = view;
        }
        // The add entry keeps the item layout as inflated, with no name or picture set.
        View addMember = inflater.inflate(R.layout.item_pop_user, null);
        views[views.length - 1] = addMember;
        menuView.setItems(views);
        menuView.setOnItemClickListener(new com.jalbetec.loseweight.view.VerticalTopLeftPathView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Logger.e("--->>>" + position);
                // The last slot is always the add entry, refused past 12 members.
                if (position == views.length - 1) {
                    if (familyMembers.size() > 12) {
                        ToastUtil.show(context, R.string.max_12_members);
                    } else FillInfoActivity_.intent(context).extra("type", 1).start();
                } else {
                    // Member slots are always below 6, because when the "more" entry exists it
                    // sits at 6 and the add entry at 7. Event 131076 is handled below by checking
                    // the first tab.
                    if (position < 6) {
                        MApp.currentUser = familyMembers.get(position);
                        ToastUtil.show(context, "切换至" + MApp.currentUser.getNickname() + "使用");
                        eventBus.post(new BusEvent(131076));
                    } else {
                        ManageMemberActivity_.intent(context).start();
                    }
                }
            }
        });
    }

    private void startUpdateService() {
        // The three boolean extras are handed to UpdateService as is.
        Intent intent = new Intent(this, UpdateService.class);
        intent.putExtra("EXTRA_BACKGROUND", true);
        intent.putExtra("EXTRA_WIFI", true);
        intent.putExtra("EXTRA_DEL_OLD_APK", true);
        startService(intent);
    }

    private void initTabs() {

        HomeFragment homeFragment = new HomeTabFragment();
        fragments.add(homeFragment);

        DiscoveryFragmentBinding discoveryFragment = new DiscoveryFragmentBinding();
        fragments.add(discoveryFragment);

        MeTabFragment meFragment = new MeTabFragment();
        fragments.add(meFragment);

        TabSettingFragment setFragment = new TabSettingFragment();
        fragments.add(setFragment);

        // Links the tabGroup buttons to the fragments shown in flayout_tab_content, with index 0
        // selected first.
        tabController = new FragmentTabAdapter(this, fragments, R.id.flayout_tab_content, tabGroup, 0);
    }

    // A second back press within two seconds exits the app
    private void handleBackPress() {
        // The first press sets the flag and shows a toast; a Timer thread clears it after 2000 ms.
        // A press before that finishes the activity and ends the process.
        if (!backPressedOnce) {
            backPressedOnce = true;
            Toast.makeText(this, getString(R.string.exit_once_click_again), Toast.LENGTH_SHORT).show();
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        } else {
            finish();
            System.exit(0);
        }
    }


    private OfflineMapManager offlineMapManager = null;

    @Override
    public void onDownload(int status, int completeCode, String downName) {
        switch (status) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to handleBackPress. False is returned for every key, and super.onKeyDown is
        // not called.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleBackPress();
                break;
            default:
                break;
        }
        return false;
    }

    private void downloadOfflineMap() {
        String city = MApp.getMe().getCity();
        // No download without a city or without a Wi-Fi connection.
        if (ObjectUtils.isEmpty(city)
                || !ConnectionStatus.isWifiConnected(this)) return;

        // A trailing '市' is dropped only when the name is longer than two characters, so a
        // two-character name keeps it.
        if (city.charAt(city.length() - 1) == '市' && city.length() > 2) {
            city = city.substring(0, city.length() - 1);//去掉"市"
        }
        // A new manager is created on each call, with this activity as its download listener.
        offlineMapManager = new OfflineMapManager(this, this);
        List<OfflineMapCity> downloadList = offlineMapManager.getDownloadOfflineMapCityList();
        if (!ObjectUtils.isEmpty(downloadList)) {
            for (OfflineMapCity offlineMapCity : downloadList) {
                if (offlineMapCity.getCity().equals(city) && offlineMapCity.getcompleteCode() == 100) {
                    break;
                }
            }
        }
        try {
            offlineMapManager.downloadByCityName(city);
        } catch (AMapException e) {

        }
    }

    @Override
    public void onDisConnect() {
        super.onDisConnect();
        // MApp.networkConnected mirrors the connection state: false here, true in onConnect.
        MApp.networkConnected = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onConnect(ConnectionStatus.ConnectionInfo connInfo) {
        // Only a Wi-Fi connection starts DataSyncService, but any connection sets the flag.
        if (connInfo == ConnectionStatus.ConnectionInfo.wifi) {
            startService(new Intent(context, DataSyncService.class));
        }
        MApp.networkConnected = true;
    }

    /**
     * Runs on the UI thread, so the background parsers can call it. A non-empty postId requests
     * the next diet page, and an empty one ends the diet chain and starts the sport chain from the
     * current time.
     */
    @UiThread
    public void downloadDietData(String postId) {
        if (!ObjectUtils.isEmpty(postId)) {
            DietManager.the().getDiets(httpCallback, postId);
        } else {
            downloadSportData(System.currentTimeMillis() + "");
        }
    }

    @UiThread
    public void downloadSportData(String ctime) {
        // A non-empty ctime requests a sport page, and an empty one ends the sport chain.
        if (!ObjectUtils.isEmpty(ctime)) {
            SportManager.the().downloadSport(httpCallback, ctime);
        } else {
            // The end of the sport chain, the last of the two, posts event 4101.
            eventBus.post(new BusEvent(4101));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Background
    public void parseSportData(JSONObject root) {
        List<Sport> sports = SportManager.the().getSports(root.optString("data"));
        if (!ObjectUtils.isEmpty(sports)) {
            String ctime = root.optString("min_time");
            if (Long.parseLong(this.lastSportCtime) < Long.parseLong(ctime)) {
                SportManager.the().insertAll(sports, MApp.getMe(), context);
                downloadSportData(ctime);
            } else {
                List<Sport> available = new ArrayList<>();
                for (Sport sport : sports) {
                    if (Long.parseLong(this.lastSportCtime) < Long.parseLong(sport.getCtime())) {
                        available.add(sport);
                    }
                }
                SportManager.the().insertAll(available, MApp.getMe(), context);
                downloadSportData("");
            }
        } else {
            downloadSportData("");
        }
    }

    @Background
    public void parseDietData(JSONObject root) {
        List<Diet> diets = DietManager.the().getDiets(root.optString("data"));
        if (!ObjectUtils.isEmpty(diets)) {
            for (int i = 0; i < diets.size(); i++) {
                // Every diet gets a fresh Lbs before it is stored.
                diets.get(i).setLbs(new Lbs());
            }
            // The paging marker is the last diet's postid. Concatenating with "" makes a null
            // postid into "null", which the checks below reject.
            String postId = diets.get(diets.size() - 1).getPostid() + "";
            // Example with lastDietPostId "50": a last postid of "80" inserts the page and
            // requests from "80". A last postid of "40" keeps only diets above 50, then ends the
            // diet chain and starts sport.
            if (!"null".equals(postId)
                    && !"null".equals(lastDietPostId)
                    && (Long.parseLong(lastDietPostId) < Long.parseLong(postId))) {
                DietManager.the().insertAll(diets, MApp.getMe());
                downloadDietData(postId);
            } else {
                List<Diet> available = new ArrayList<>();
                for (Diet diet : diets) {
                    if (!"null".equals(diet.getPostid() + "")
                            && !"null".equals(lastDietPostId)
                            && (Long.parseLong(lastDietPostId) < Long.parseLong(diet.getPostid()))) {
                        available.add(diet);
                    }
                }
                DietManager.the().insertAll(available, MApp.getMe());
                downloadDietData("");
            }
        } else {
            downloadDietData("");
        }
    }


    @Override
    public void parseJson(int requestCode, JSONObject root, String methodName, int loadtime, Object obj) throws JSONException {
        super.parseJson(requestCode, root, methodName, loadtime, obj);
        int code = root.optInt("code");
        if (methodName.equals(ApiConstants.savePersonalInfo)) {
            // The update flag is cleared whatever the reply code.
            MApp.getMe().setIsUpdate(false);
        } else if (methodName.equals(ApiConstants.uploadWeight)) {
            if (code != 0) return;
            if (initWeightRecord != null) {
                // Stored again through insert, which turns the ctime the upload sent in seconds
                // back into milliseconds.
                initWeightRecord.setState(Record.STATE_UPLOADED);
                WeightManager.the().insert(initWeightRecord, MApp.getMe());
                initWeightRecord = null;
            }
        } else if (methodName.equals(ApiConstants.syncSport)) {
            if (code != 0) return;
            parseSportData(root);
        } else if (methodName.equals(ApiConstants.userDiet)) {
            if (code != 0) return;

            parseDietData(root);
        } else if (methodName.equals(ApiConstants.familyMemberInfo) && code == 0
                && root.optJSONArray("data") != null) {
            // Each member gets self's user id as its main id and an age computed from its
            // birthday. The "self" entry is skipped because MApp.me is already at index 0.
            String memberJson = root.optJSONArray("data").toString();
            List<User> members = UserManager.the().parseUserList(memberJson);
            List<User> users = new ArrayList<>();
            if (!CommonUtils.isEmpty(members)) {
                for (int i = 0; i < members.size(); i++) {
                    User user = members.get(i);
                    user.setMainId(MApp.me.getUserid());
                    UserManager.the().setAgeByBirthday(user, user.getBirthday());
                    if (!"self".equals(user.getRelationship()))
                        users.add(user);
                }
                // Stored members are replaced, and the in-memory list is rebuilt only when the
                // server returned at least one member. The menu is rebuilt either way.
                UserManager.the().deleteFamilyMemberList(familyMembers);
                UserManager.the().getDaoHelper().insertAll(users);
                familyMembers.clear();
                familyMembers.add(MApp.me);
                familyMembers.addAll(users);
            }
            setupFamilyMenu();
        }
        super.parseJson(requestCode, root, methodName, loadtime, obj);
    }


    @Override
    public void onEventMainThread(BusEvent evt) {
        super.onEventMainThread(evt);

        // 131072 refetches the family list, whose reply rebuilds the menu; 65540 opens it; 4099
        // starts the offline map download.
        switch (evt.getType()) {
            case 4096:
                finish();
                break;
            case 4099:
                downloadOfflineMap();
                break;
            case 4118:
                JpushManager.the().setPushRegisterId(httpCallback, (String) evt.getObject());
                break;
            case 65540:
                menuView.show();
                break;
            case 131072:
                UserManager.the().getFamilyMemberList(httpCallback);
                break;
            case 131076:
                // Selects the first tab button, which the adapter maps to the home fragment.
                tabGroup.check(tabGroup.getChildAt(0).getId());
                break;
        }
    }

    @Override
    public void onEventAsync(AsyncEvent evt) {
        super.onEventAsync(evt);

        switch (evt.getType()) {
        }
    }
}
