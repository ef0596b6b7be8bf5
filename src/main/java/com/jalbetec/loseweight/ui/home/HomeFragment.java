/*
 * Shows the home screen for one user or family member: current weight, BMI, body-fat summary and a
 * list of ten body parameters. The data comes from locally stored records, pages downloaded from
 * the server, manual input from a picker, or live packets from a Bluetooth broadcast scale. init
 * picks the target user, syncs from the server, loads the newest local record and binds
 * ScaleService, whose results arrive in onScaled-style callbacks at onScaned. Readings are drawn
 * by updateSummary and updateParams and stored once per weighing by saveWeight, which then uploads
 * pending records; server replies come back through parseJson. memberId, user, weight and
 * weightValue are shared by every display and request, and syncWeightData must set lastCtime
 * before parseWeightData compares downloaded times.
 */
package com.jalbetec.loseweight.ui.home;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.jalbetec.broadcastscale.api.ScaleManager;
import com.jalbetec.broadcastscale.model.ScaleMeasureResult;
import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.adapter.BodyParamAdapter;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.ui.base.BaseFragment;
import com.jalbetec.loseweight.util.ApiConstants;
import com.jalbetec.loseweight.util.BluetoothUtils;
import com.jalbetec.loseweight.util.BodyCalculator;
import com.jalbetec.loseweight.util.CommonUtils;
import com.jalbetec.loseweight.util.DataHolder;
import com.jalbetec.loseweight.manager.JpushManager;
import com.jalbetec.loseweight.manager.UserManager;
import com.jalbetec.loseweight.manager.WeightManager;
import com.jalbetec.loseweight.model.Param;
import com.jalbetec.loseweight.model.Record;
import com.jalbetec.loseweight.model.User;
import com.jalbetec.loseweight.model.Weight;
import com.jalbetec.loseweight.service.ScaleService;
import com.jalbetec.loseweight.ui.weight.ParameterInterpretationActivity_;
import com.jalbetec.loseweight.ui.weight.TodayReportActivity_;
import com.orhanobut.logger.Logger;
import com.selrelio.android.device.ConnectionStatus;
import com.selrelio.android.device.ObjectUtils;
import com.selrelio.android.device.SettingManager;
import com.selrelio.android.device.ToastUtil;
import com.selrelio.android.event.model.BusEvent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
@EFragment(R.layout.fragment_main_tab_home)
public class HomeFragment extends BaseFragment implements ServiceConnection, ScaleService.OnBleScanListener {
    /**
     * Set to 1 from the arguments to hide manual input and the last-weight row, skip the server
     * sync and make saveWeight do nothing; any other value behaves like the default home screen.
     */
    private int type = 0;
    /**
     * Makes sure a weighing is saved only once: a status 0 scale packet clears it, and the first
     * status 1 or 2 packet that saves sets it.
     */
    private boolean weightSaved;
    /**
     * Holds the exact list sent by the latest upload, so a successful uploadWeight reply in
     * parseJson can mark those same records as uploaded.
     */
    private List<Weight> uploadList;
    @ViewById(R.id.rlayout_last_weight)
    RelativeLayout lastWeightLayout;
    @ViewById(R.id.txt_last_weight)
    TextView lastWeightText;
    @ViewById(R.id.txt_current_weight)
    TextView currentWeightText;
    @ViewById(R.id.txt_bmi)
    TextView bmiText;
    @ViewById(R.id.txt_fat)
    TextView fatText;
    @ViewById(R.id.txt_score)
    TextView scoreText;
    @ViewById(R.id.txt_manual_input)
    TextView manualInputText;
    @ViewById(R.id.txt_ble_state)
    TextView bleStateText;
    @ViewById(R.id.txt_bmi_state)
    TextView bmiStateText;
    @ViewById(R.id.txt_fat_state)
    TextView fatStateText;
    @ViewById(R.id.llayout_top)
    LinearLayout topLayout;
    @ViewById(R.id.lv)
    ListView listView;
    /**
     * Built once in init over the params list, so params is cleared and refilled in place rather
     * than replaced.
     */
    BodyParamAdapter paramAdapter;
    OptionsPopupWindow weightPicker;
    User user;
    /**
     * Record shown on screen and passed to the report screens; loadLatestWeight never leaves it
     * null, and saveWeight replaces it with the newly saved record.
     */
    private Weight weight;
    private String memberId;// 当前要展示数据的主用户或家庭成员 ID
    /**
     * Latest weight in kilograms, set by updateSummary; it is converted to the chosen unit only
     * for display and for the picker's default.
     */
    private float weightValue;
    private ScaleService scaleService;
    private final int scanMessage = 0x1000; // 启动扫描
    private final int scanDelay = 4000;
    /**
     * Ten rows in a fixed order; the row at position pos opens interpretation index pos + 2,
     * because indices 0 and 1 are used by the BMI and fat summary taps in onClick.
     */
    List<Param> params = new ArrayList<>();

    // 本地最后一条体重记录的时间
    private String lastCtime = "0";
    DataHolder loader = null;

    /**
     * Runs after the views are injected, so the text views can be used here. The order matters:
     * memberId must be set before syncing and loading, and weight must be loaded before the
     * adapter is built with it.
     */
    @AfterViews
    public void init() {
        // Arguments are present when the fragment shows a chosen user, who must then be in the
        // bundle; otherwise it shows the app-wide current user.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
            user = (User) bundle.getSerializable("user");
            memberId = user.getMemberid();

            if (type == 1) {
                manualInputText.setVisibility(View.INVISIBLE);
                lastWeightLayout.setVisibility(View.GONE);
            } else {
                syncWeightData();
            }
            loadLatestWeight();
        } else {
            // If no user is current yet, the last logged-in account becomes both the main user and
            // the current one, and event type 131073 is posted with it.
            if (MApp.currentUser == null) {
                MApp.me = UserManager.the().getLastLoginUser(context);// 获取最后一个登录账户信息
                MApp.currentUser = MApp.me;
                eventBus.post(new BusEvent(131073, MApp.me));
            }
            user = MApp.currentUser;
            memberId = user.getMemberid();
            syncWeightData();
            loadLatestWeight();
        }
        // updateParams already ran inside loadLatestWeight while paramAdapter was still null, so
        // params is already filled when the adapter is created here.
        paramAdapter = new BodyParamAdapter(context, params, R.layout.item_body_param, weight);
        listView.setAdapter(paramAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                ParameterInterpretationActivity_.intent(context).extra("user", user).extra("weight", weight).extra("index", pos + 2).start();
            }
        });
        bindScaleService();// 先绑定服务，再启动扫描并建立连接
    }

    /**
     * 1.取最新的体重数据
     */
    private void loadLatestWeight() {
        // Takes the newest stored record for this member; with none, an all-zero record keeps the
        // summary, the rows and the report screens working.
        weight = WeightManager.the().getNearestWeight(memberId);
        if (weight == null) {
            weight = new Weight(0f, 0f, 0f, 0f, 0f, 0, 0, 0f, 0f, 0f, 0f);
        }
        // updateSummary is what sets weightValue, so the weight text below must be written after
        // it.
        updateParams(user, weight);
        updateSummary(weight);
        if (MApp.unitType == 8) {
            currentWeightText.setText(WeightManager.the().formatKg2Stlb(context, weightValue));
        } else {
            currentWeightText.setText(CommonUtils.keepTwoDecimalStringNoRound(WeightManager.the().formatWeight(MApp.unitType, weightValue))
                    + WeightManager.the().getUnitString(context, MApp.unitType));
        }
        UserManager.the().setAgeByBirthday(user, user.getBirthday());
        Logger.e("当前用户数据=" + user.toString());
    }

    /**
     * 实时显示体重
     */
    private void showWeight(float weightKg, float weightLb, int status) {
        // Every caller passes 0, so the unit always falls back to the app-wide MApp.unitType;
        // weightKg is converted to that unit only for this text.
        if (status <= 0) {
            status = MApp.unitType;
        }

        String weightStr = "";
        if (status == 8) {// 英石单位
            weightStr = WeightManager.the().formatKg2Stlb(context, weightKg);
        } else {
            weightStr = CommonUtils.keepTwoDecimalStringNoRound(WeightManager.the().formatWeight(status, weightKg)) + WeightManager.the().getUnitString(context, status);
        }
        currentWeightText.setText(weightStr);
    }

    /**
     * 1.用户基础数据
     *
     * @param user
     */
    private void updateParams(User user, Weight last) {
        // Cleared first so that every rebuild leaves exactly ten rows, in the same order in both
        // branches.
        params.clear();
        // A missing record or zero fat, as in a weight-only reading, gives rows with zero values
        // and empty state text.
        if (last == null || 0f == last.getFat()) {
            Weight weightObject = new Weight(0f, 0f, 0f, 0f, 0f, 0, 0, 0f, 0f, 0f, 0f);
            params.add(new Param(context.getString(R.string.moisture), weightObject.getWater(), "", R.mipmap.img_moisture));
            params.add(new Param(context.getString(R.string.muscle), weightObject.getMuscle(), "", R.mipmap.img_muscle));
            params.add(new Param(context.getString(R.string.sub_fat), weightObject.getSubFat(), "", R.mipmap.img_sub_fat));
            params.add(new Param(context.getString(R.string.visceral_fat), weightObject.getVisFat(), "", R.mipmap.img_visceral_fat));
            params.add(new Param(context.getString(R.string.metabolic_rate), weightObject.getBmr(), "", R.mipmap.img_metabolic_rate));
            params.add(new Param(context.getString(R.string.bone_mass), weightObject.getBone(), "", R.mipmap.img_bone_mass));
            // 脂肪量
            params.add(new Param(context.getString(R.string.fat_weight), 0.0f, "", R.mipmap.img_fat_weight));
            // 身体年龄
            params.add(new Param(context.getString(R.string.physical_age), weightObject.getBodyAge(), "", R.mipmap.img_physical_age));
            // 蛋白质
            params.add(new Param(context.getString(R.string.protein), weightObject.getProtein(), "", R.mipmap.img_protein));
            params.add(new Param(context.getString(R.string.no_fat_weight), 0.0f, "", R.mipmap.img_no_fat));
        } else {
            // The age stored with the record is used when it is set; a zero age falls back to the
            // user's current age.
            int age = last.getAge() == 0 ? user.getAge() : last.getAge();
            int gender = user.getGender();
            // 身体水份
            params.add(new Param(context.getString(R.string.moisture), last.getWater(), BodyCalculator.getWaterState(context, gender, age, last.getWater()), R.mipmap.img_moisture));
            // 肌肉量
            params.add(new Param(context.getString(R.string.muscle), last.getMuscle(), BodyCalculator.getMuscleState(context, gender, age, last.getMuscle()), R.mipmap.img_muscle));
            // 皮下脂肪
            params.add(new Param(context.getString(R.string.sub_fat), last.getSubFat(), BodyCalculator.getFatsState(context, gender, age, last.getFat()), R.mipmap.img_sub_fat));
            // 内脏脂肪含量
            params.add(new Param(context.getString(R.string.visceral_fat), last.getVisFat(), BodyCalculator.getVisFatState(context, last.getVisFat()), R.mipmap.img_visceral_fat));
            // 代谢率
            params.add(new Param(context.getString(R.string.metabolic_rate), last.getBmr(), BodyCalculator.getUserBmrState(context, gender, age, last.getHeight(), last.getWeight(), last.getBmr()), R.mipmap.img_metabolic_rate));
            // 骨盐量
            params.add(new Param(context.getString(R.string.bone_mass), last.getBone(), BodyCalculator.getBoneState(context, gender, last.getWeight(), last.getBone()), R.mipmap.img_bone_mass));
            // 脂肪量
            params.add(new Param(context.getString(R.string.fat_weight), CommonUtils.keepTwoDecimalNoRound(last.getWeight() * last.getFat() / 100), BodyCalculator.getFatsState(context, gender, age, last.getFat()), R.mipmap.img_fat_weight));
            // 身体年龄
            params.add(new Param(context.getString(R.string.physical_age), last.getBodyAge(), BodyCalculator.getBodayAgeState(context, last.getBodyAge(), age), R.mipmap.img_physical_age));
            // 蛋白质
            last.setProtein(0f == last.getProtein() ? BodyCalculator.getProtein(last.getWeight(), last.getMuscle()) : last.getProtein());
            // The record's protein value was filled in just above: a record without protein gets
            // one computed from its weight and muscle, and that value is written into the record
            // itself, so the caller's Weight object changes too.
            params.add(new Param(context.getString(R.string.protein), last.getProtein(), BodyCalculator.getProteinState(context, last.getWeight(), last.getProtein()), R.mipmap.img_protein));
            // 非脂肪量
            params.add(new Param(context.getString(R.string.no_fat_weight), CommonUtils.keepTwoDecimalNoRound(last.getWeight() * (100 - last.getFat()) / 100), WeightManager.the().getBmiStateByCountry(context, last.getBmi()), R.mipmap.img_no_fat));
        }
        // Null only on the first call from init, before the adapter exists.
        if (paramAdapter != null) {
            paramAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 3.近期摘要
     *
     * @param last 最后一次的体重值，包含BMI、体脂等数据
     */
    private void updateSummary(Weight last) {
        String unit = WeightManager.the().getUnitString(context, MApp.unitType);

        // The previous record, shown in the last-weight row; if there is none, 0 is shown.
        Weight lastWeight = WeightManager.the().getLastTimeWeight(memberId);
        float lastWeightValue = 0f;
        if (null != lastWeight) {
            lastWeightValue = lastWeight.getWeight();
        }
        // The "$" in the string resource is replaced by the previous weight in the current unit,
        // and the unit text is appended.
        lastWeightText.setText(context.getString(R.string.last_weight).replace("$", "" + CommonUtils.keepTwoDecimalNoRound(WeightManager.the().formatWeight(MApp.unitType, lastWeightValue))) + unit);

        // The user's weight is updated and stored, so getUserBmi works out the BMI from this
        // reading and the user's own height, not from any BMI carried in the record.
        weightValue = last.getWeight();
        user.setWeight(weightValue);
        UserManager.the().getDao().insertOrReplace(user);
        float bmi = CommonUtils.keepOneDecimal(WeightManager.the().getUserBmi(user));
        // Both branches show the number; only the state text differs, and a zero BMI shows "-".
        if (0f != bmi) {
            bmiText.setText(bmi + "\n" + context.getString(R.string.NAL_bmi));
            bmiStateText.setText(WeightManager.the().getBmiStateByCountry(context, bmi));
        } else {
            bmiText.setText(bmi + "\n" + context.getString(R.string.NAL_bmi));
            bmiStateText.setText("-");
        }
        // Zero fat means a weight-only reading, so the score and fat state show "-". Note that the
        // score is derived from the BMI, not from fat.
        float fat = CommonUtils.keepTwoDecimalNoRound(last.getFat());
        if (0f != fat) {
            scoreText.setText(context.getString(R.string.score) + " " + BodyCalculator.getBodyScore(bmi));
            fatText.setText(fat + "\n" + context.getString(R.string.NAL_body_fat_rate));
            fatStateText.setText(BodyCalculator.getFatsState(context, user.getGender(), user.getAge(), fat));
        } else {
            scoreText.setText("-");
            fatText.setText(fat + "\n" + context.getString(R.string.NAL_body_fat_rate));
            fatStateText.setText("-");
        }
    }

    /**
     * 清空摘要和参数显示
     */
    private void showEmptyState() {
        // Runs only while the fragment is attached, since scan callbacks can arrive at any time
        // and the string lookups need the context.
        if (isAdded()) {
            scoreText.setText("-");
            fatText.setText("0.0\n" + context.getString(R.string.NAL_body_fat_rate));
            fatStateText.setText("-");
            bmiText.setText("0.0\n" + context.getString(R.string.NAL_bmi));
            bmiStateText.setText("-");
            updateParams(user, null);
        }
    }

    /**
     * 4.保存体重
     *
     * @param weight 待保存数据
     */
    private void saveWeight(Weight weight) {
        // Does nothing when type is 1, so that view never stores or uploads readings.
        if (type != 1) {
            this.weight = weight;
            // Ctime is stored in seconds, the same unit lastCtime and the download paging use.
            weight.setCtime("" + System.currentTimeMillis() / 1000);// 秒
            weight.setState(Record.STATE_TO_UPLOAD);
            // Decides between the main user's upload path and the family-member path below.
            boolean isMe = memberId.equals(MApp.me.getUserid());
            weight.setMainid(MApp.me.getUserid());
            weight.setMemberid(memberId);
            // fillWeight takes a record that carries a BMI for one already uploaded, so the BMI is
            // cleared and recomputed there.
            weight.setBmi(0f);
            // The record is stored as waiting for upload before any network call. The upload then
            // sends all pending records for the main user or this member, not only this one, so
            // records saved offline go out later.
            WeightManager.the().insert(weight, user);
            eventBus.post(new BusEvent(131074, user));
            if (ConnectionStatus.isNetworkConnected(context)) {
                if (isMe) {
                    uploadList = WeightManager.the().getMainUploadList(MApp.me.getUserid());
                    WeightManager.the().uploadWeight(httpCallback, uploadList);
                } else {
                    uploadList = WeightManager.the().getMemberUploadList(MApp.me.getUserid(), memberId);
                    WeightManager.the().uploadFamilyMemberWeight(httpCallback, memberId, uploadList);
                }
            } else {
                // With no network the record stays in the to-upload state and is included in the
                // next upload list.
                ToastUtil.show(context, R.string.save_local);
            }
        }
    }

    /**
     * Dispatches server replies by action. Download replies with a non-zero code return early and
     * skip the base class handling; all other replies reach super.parseJson.
     */
    @Override
    public void parseJson(int id, JSONObject jo, String action, int interval, Object param) throws JSONException {
        int code = jo.getInt("code");
        if (action.equals(ApiConstants.uploadWeight)) {// 上传体重
            // On success every record sent in uploadList is marked uploaded and written back, so
            // it is not sent again.
            if (code == 0 && !CommonUtils.isEmpty(uploadList)) {
                for (int i = 0; i < uploadList.size(); i++) {
                    Weight WeightTemp = uploadList.get(i);
                    WeightTemp.setState(Record.STATE_UPLOADED);
                }
                WeightManager.the().insertAll(uploadList, user);
            }
        } else if (action.equals(ApiConstants.uploadFamilyHealthInfo)) {
            if (code == 0) {
                // Only this.weight, the record saveWeight stored last, is marked uploaded for the
                // family-member upload.
                weight.setState(Record.STATE_UPLOADED);
                WeightManager.the().insert(weight, user);
            }
        } else if (action.equals(ApiConstants.syncWeight)) {// 下载体重
            if (code != 0) {
                return;
            }
            // Hands the page to parseWeightData, which runs on a background thread.
            parseWeightData(jo);
        } else if (action.equals(ApiConstants.syncFamilyHealthInfo)) {// 下载体重(家庭成员)
            if (code != 0) {
                return;
            }
            parseWeightData(jo);
        } else if (action.equals(ApiConstants.setDeviceId)) {
            if (code != 0) {
                return;
            }
        } else if (action.equals(ApiConstants.setDeviceId)) {
            if (code != 0) {
                return;
            }
        }
        super.parseJson(id, jo, action, interval, param);
    }

    /**
     * 解析下载数据
     *
     * @param jo
     */
    @Background
    public void parseWeightData(JSONObject jo) {
        String value = jo.optString("data");
        List<Weight> downloadList = WeightManager.the().getWeights(value);
        if (!ObjectUtils.isEmpty(downloadList)) {
            String minTime = jo.optString("min_time");
            if (Long.parseLong(lastCtime) < Long.parseLong(minTime)) {
                WeightManager.the().insertAll(downloadList, user);
                downloadWeightData(minTime);// 继续下载
            } else {
                List<Weight> newList = new ArrayList<>();
                for (Weight weightTemp : downloadList) {
                    // 只插入比本地最后一条记录更新的数据
                    if (Long.parseLong(lastCtime) < Long.parseLong(weightTemp.getCtime())) {
                        newList.add(weightTemp);
                    }
                }
                WeightManager.the().insertAll(newList, user);
                downloadWeightData("");// 下载结束
            }
        } else {
            // An empty page also ends the download.
            downloadWeightData("");// 下载结束
        }
    }

    /**
     * 下载体重
     *
     * @param minTime
     */
    @UiThread
    public void downloadWeightData(String minTime) {
        // A non-empty minTime asks for the page before that time; an empty one means paging is
        // finished.
        if (!ObjectUtils.isEmpty(minTime)) {
            // Members other than the main user are paged through the family-member endpoint.
            if (memberId.equals(MApp.me.getUserid())) {
                WeightManager.the().downloadWeight(httpCallback, minTime);
            } else {
                WeightManager.the().downloadFamilyMemberWeight(httpCallback, memberId, minTime);
            }
        } else {
            // 下载完成,刷新最新记录
            loadLatestWeight();
            // Event type 131074 is posted with the user after the refresh, the same event
            // saveWeight posts.
            eventBus.post(new BusEvent(131074, user));
        }
    }

    /**
     * 记下本地最后一条记录的时间，再从服务器下载体重数据
     */
    private void syncWeightData() {
        // Offline, nothing is requested and lastCtime keeps its old value.
        if (ConnectionStatus.isNetworkConnected(context)) {
            // 获取数据库数据的最后一条记录
            Weight weightTemp = WeightManager.the().getNearestWeight(memberId);
            // Remember the newest local ctime before downloading, so parseWeightData can tell
            // downloaded records already held locally from new ones. It is kept in seconds, as
            // the server pages; a record that has been uploaded may hold seconds already.
            if (!CommonUtils.isEmpty(weightTemp)) {
                // A ctime of 13 or more digits is treated as milliseconds and cut to seconds; for
                // example "1234567890123" becomes "1234567890". A shorter ctime is kept as it is.
                lastCtime = weightTemp.getCtime().length() >= 13 ? Long.parseLong(weightTemp.getCtime()) / 1000 + "" : weightTemp.getCtime();
            }
            // The first request uses the current time in milliseconds as its upper bound; the
            // request sends it in seconds.
            downloadWeightData("" + System.currentTimeMillis());// 下载最新数据
        }
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The service becomes usable only here, so scanning starts at once and results are routed
        // to onScaned. Before this, startScan skips the scan call because scaleService is null.
        scaleService = ((ScaleService.ScaleBinder) iBinder).getService();
        if (scaleService != null) {
            scaleService.scan(true);
            scaleService.setOnBleScanListener(this);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // Cleared so startScan stops calling a service that is gone.
        scaleService = null;
    }

    @Override
    public void onScaned(Bundle bundle) {
        // Packets are dropped while Bluetooth is off.
        if (!BluetoothUtils.isBluetoothOpen()) {
            return;
        }
        // While baby mode weighs (MApp.babyModeOn), scan results are ignored entirely.
        if (MApp.babyModeOn) return;
        BluetoothDevice device = bundle.get(BluetoothDevice.EXTRA_DEVICE) == null ? null : (BluetoothDevice) bundle.get(BluetoothDevice.EXTRA_DEVICE);
        if (device != null && device.getName() != null) {
            String address = SettingManager.getInstance(context).getSetting("deviceAddress", "");
            // An empty saved device address accepts any scale; otherwise only packets from the
            // saved address are used.
            if (TextUtils.isEmpty(address) ? true : device.getAddress().equals(address)) {
                byte[] data = bundle.getByteArray("data");
                ScaleManager mgr = ScaleManager.the();
                // The scale manager decodes the advertisement bytes; packets it cannot turn into a
                // result are ignored.
                ScaleMeasureResult result = mgr.getScaleMeasureResult(device, data);
                if (result == null) {
                    return;
                }

                // A valid reading clears the connection state text.
                bleStateText.setText("");

                // 按用户身高计算BMI
                result.setBmi(CommonUtils.keepOneDecimal(BodyCalculator.getUserBmi(user.getHeight(), result.getWeight())));

                float weightCurrent = result.getWeight();
                // Status 0 is a weighing in progress. The live weight is shown, the summary and
                // rows are blanked, and weightSaved is re-armed so the next finished reading is
                // stored. The user's height, gender (BOY as 0, otherwise 1) and age are sent to
                // the scale manager again.
                if (result.getStatus() == 0) {
                    weightSaved = false;
                    showWeight(weightCurrent, 0.0f, 0);
                    showEmptyState();

                    if (user != null) {
                        com.jalbetec.broadcastscale.api.ScaleManager.the().setUser(user.getHeight(), user.getGender() == User.BOY ? 0 : 1, user.getAge());
                    }
                } else if (1 == result.getStatus()) {
                    if (user != null) {
                        Weight weight2 = new Weight();
                        weight2.setWeight(result.getWeight());
                        weight2.setBmi(result.getBmi());

                        updateSummary(weight2);
                        showWeight(weightCurrent, 0.0f, 0);
                        updateParams(user, null);

                        if (!weightSaved) {
                            weightSaved = true;
                            saveWeight(weight2);
                        }
                    }
                } else if (2 == result.getStatus()) {
                    showWeight(weightCurrent, 0.0f, 0);
                    if (result.getFat() != 0) {
                        Weight weight2 = new Weight(result.getWeight(), result.getFat(),
                                result.getFat() * 0.66f, result.getVisFat(), result.getWater(), result.getBmr(),
                                result.getBodyAge(), result.getMuscle(), result.getProtein(), result.getBone(), 0f);
                        weight2.setScore(result.getScore());
                        weight2.setBmi(result.getBmi());

                        updateSummary(weight2);
                        updateParams(user, weight2);

                        // Status 1 and 2 share weightSaved, so if a weighing reports status 1
                        // first, only that weight-only record is stored. Later status 2 packets
                        // update the screen but are not saved until a status 0 packet resets the
                        // flag.
                        if (!weightSaved) {
                            weightSaved = true;
                            saveWeight(weight2);
                        }
                    }
                }
            }
        }
    }

    @Click({R.id.txt_manual_input, R.id.txt_ble_state,
            R.id.txt_current_weight, R.id.txt_bmi, R.id.txt_fat})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_manual_input:// 手动输入体重
                // Manual input is disabled while MApp.defaultMode equals MApp.modeTwoAlt.
                if (MApp.defaultMode != MApp.modeTwoAlt) {
                    showWeightPicker();
                }
                break;
            case R.id.txt_ble_state:
                // Tapping the Bluetooth state turns Bluetooth on if needed and starts a scan.
                bleStateText.setText(R.string.connecting);
                if (!BluetoothUtils.isBluetoothOpen()) {
                    BluetoothUtils.turnOnBluetooth();
                }
                startScan();
                break;
            case R.id.txt_current_weight: // 今日报告
                TodayReportActivity_.intent(context).extra("user", user).extra("weight", weight).start();
                break;
            case R.id.txt_bmi:// BMI
                // Index 0 is BMI and index 1 is fat; the parameter rows start at index 2.
                ParameterInterpretationActivity_.intent(context).extra("user", user).extra("weight", weight).extra("index", 0).start();
                break;
            case R.id.txt_fat:
                ParameterInterpretationActivity_.intent(context).extra("user", user).extra("weight", weight).extra("index", 1).start();
                break;
        }
    }

    /**
     * 体重选择框正在显示时将其关闭
     */
    public boolean isPopWeightShowing() {
        // Returns true only when this call dismissed a visible picker, so a caller can tell that
        // the picker was closed.
        boolean isPopWeightShowing = false;
        if (weightPicker != null && weightPicker.isShowing()) {
            weightPicker.dismiss();
            isPopWeightShowing = true;
        }
        return isPopWeightShowing;
    }

    /**
     * 手动输入体重
     */
    private void showWeightPicker() {
        // The decimal digits 0 to 9, shared as the second column for every whole-number option.
        ArrayList pointList = new ArrayList();

        for (int a = 0; a < 10; a++) {
            pointList.add(a + "");
        }

        final ArrayList option1items = new ArrayList();
        final ArrayList option2items = new ArrayList();
        // 选项1
        weightPicker = new OptionsPopupWindow(context);
        // The option ranges are: unit 4 from 10 to 359, unit 2 from 10 to 395, unit 8 from 1 to
        // 27, and kilograms from 5 to 179.
        if (MApp.unitType == 4) {// 斤
            for (int a = 10; a < 360; a++) {
                option1items.add("" + a);
                option2items.add(pointList);
            }
        } else if (MApp.unitType == 2) {
            for (int a = 10; a < 396; a++) {
                option1items.add("" + a);
                option2items.add(pointList);
            }
        } else if (MApp.unitType == 8) {// 英石
            for (int a = 1; a < 28; a++) {
                option1items.add("" + a);
                option2items.add(pointList);
            }
        } else {// 公斤
            for (int a = 5; a < 180; a++) {
                option1items.add("" + a);
                option2items.add(pointList);
            }
        }
        weightPicker.setPicker(option1items, option2items, false);
        // 设置选中项
        int weightDefault = 0;
        // The selected index is the value minus the first option of its range, cut to a whole
        // number. With no weight, unit 4 index 50 shows "60", unit 2 index 100 shows "110", unit 8
        // index 7 shows "8", and kilograms index 50 shows "55". For a 70.3 kg weight, the kilogram
        // index is 65, which shows "70".
        if (MApp.unitType == 4) {
            weightPicker.setLabels(".", context.getString(R.string.NAL_half_kg), "");
            weightDefault = (0f == weightValue ? 50 : ((int) (WeightManager.the().formatWeight(MApp.unitType, weightValue) - 10)));// 默认体重
        } else if (MApp.unitType == 2) {
            weightPicker.setLabels(".", context.getString(R.string.lb), "");
            weightDefault = (0f == weightValue ? 100 : ((int) (WeightManager.the().formatWeight(MApp.unitType, weightValue) - 10)));// 默认体重
        } else if (MApp.unitType == 8) {
            weightPicker.setLabels(".", context.getString(R.string.NAL_st), "");
            weightDefault = (0f == weightValue ? 7 : ((int) (WeightManager.the().formatWeight(MApp.unitType, weightValue) - 1)));// 默认体重
        } else {
            weightPicker.setLabels(".", context.getString(R.string.kg), "");
            weightDefault = (0f == weightValue ? 50 : ((int) (weightValue - 5)));// 默认体重
        }
        int newPointDefault = 0;
        // The decimal column always starts at 0.
        weightPicker.setSelectOptions(weightDefault, newPointDefault, 0);
        // 监听选项变化返回
        weightPicker.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int item1, int item2, int jion) {
                // The two columns join into a string such as "70" + "." + "3" = "70.3", which is
                // converted back to kilograms from the current unit before it is shown and saved.
                String userInputWeightValue = option1items.get(item1) + "." + ((ArrayList) option2items.get(item1)).get(item2);
                Weight weight = new Weight();
                weight.setWeight(WeightManager.the().formatWeightKg(MApp.unitType, Float.parseFloat(userInputWeightValue)));
                updateSummary(weight);
                updateParams(user, null);
                saveWeight(weight);
            }
        });
        weightPicker.showAtLocation(listView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Starts a scan when it receives scanMessage; its pending messages are removed in onDestroy.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case scanMessage:
                    startScan();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onEventMainThread(BusEvent event) {
        // The base class handles the event first; the cases below add this screen's own handling.
        super.onEventMainThread(event);
        event.getBundle();
        switch (event.getType()) {
            // Event 4118 carries a push registration id string, which is sent to the server
            // through JpushManager.
            case 4118:// 极光ID
                String id = (String) event.getObject();
                JpushManager.the().setPushRegisterId(httpCallback, id);
                break;
            case 65539:
            // On a user switch, memberId is set first, so that both the sync and the reload use
            // the new member's records.
            case 131073:// 更换用户
                // 清空原数据
                user = null;
                user = (User) event.getObject();
                memberId = user.getMemberid();
                syncWeightData();
                loadLatestWeight();
                break;
            case 131075:// 成员数据更新
                User familyUser = (User) event.getObject();
                // The stored user is replaced only when the update is for the member currently
                // shown.
                if (familyUser != null && familyUser.getMemberid().equals(user.getMemberid())) {
                    // 更换当前页用户数据
                    user = familyUser;
                }
                break;
            case 262144:
                // Event type 262144 only reloads the newest local record.
                loadLatestWeight();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Scanning restarts every time the screen comes back into view.
        startScan();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending scan messages are dropped before the service is unbound, so no startScan runs
        // after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        getActivity().unbindService(this);
    }

    public void startScan() {
        // In MApp.modeTwoAlt no scan is started and the state text shows connected.
        if (MApp.defaultMode != MApp.modeTwoAlt) {
            // 蓝牙未打开时先打开蓝牙
            if (BluetoothUtils.isBluetoothOpen()) {
                bleStateText.setText(R.string.connecting);
                if (scaleService != null) {
                    scaleService.scan(true);
                }
            } else {
                // When Bluetooth is off, this call only turns it on; a scan starts on a later
                // call, such as onResume or a tap on the state text.
                BluetoothUtils.turnOnBluetooth();
            }
        } else {
            bleStateText.setText(R.string.connected);
        }
    }

    /**
     * 绑定服务，获取体重
     */
    private void bindScaleService() {
        // The user's profile is given to the scale manager before binding, so results decoded
        // after the first scan already use this user's height, gender and age.
        com.jalbetec.broadcastscale.api.ScaleManager.the().setUser(user.getHeight(), user.getGender() == User.BOY ? 0 : 1, user.getAge());
        Intent cmdIntent = new Intent(context, ScaleService.class);
        context.bindService(cmdIntent, this, Context.BIND_AUTO_CREATE);
    }
}
