/*
 * Home tab that shows the current user's latest weight and body figures, reads broadcast frames
 * from a Bluetooth scale through a bound ScaleService, and saves and uploads the readings. init
 * loads the user, which syncs server data and shows the nearest local record, then binds the
 * service; once connected, startScan runs and onScaned receives frames. Each frame is dispatched
 * by status: 0 resets the display for a new cycle, 1 saves a bare weight through onMeasuredWeight,
 * 2 (and 1 for some users) goes through handleFinalWeight with a full record. Both paths share
 * weightSaved, lastMeasureTime and latestWeight, so one cycle is saved once or upgraded in place.
 * Server sync pages backwards through downloadWeightData, parseJson and parseWeightData until it
 * reaches local data. Diet photos set MApp.pickPurpose and come back through the crop callbacks to
 * openEditPost.
 */
package com.jalbetec.loseweight.ui.main;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalbetec.crop.CropCallback;
import com.jalbetec.crop.CropHelper;
import com.jalbetec.crop.CropParams;
import com.jalbetec.crop.ImageUtils;
import com.jalbetec.broadcastscale.api.ScaleManager;
import com.jalbetec.broadcastscale.model.ScaleMeasureResult;
import com.jalbetec.broadcastscale.model.ScaleUser;
import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.manager.UserManager;
import com.jalbetec.loseweight.manager.WeightManager;
import com.jalbetec.loseweight.model.Record;
import com.jalbetec.loseweight.model.User;
import com.jalbetec.loseweight.model.Weight;
import com.jalbetec.loseweight.service.ScaleService;
import com.jalbetec.loseweight.ui.achievement.AchievementActivity;
import com.jalbetec.loseweight.ui.base.BaseFragment;
import com.jalbetec.loseweight.ui.discovery.EditPostActivity_;
import com.jalbetec.loseweight.ui.home.BodyReportActivity_;
import com.jalbetec.loseweight.ui.weight.TargetActivity_;
import com.jalbetec.loseweight.ui.home.SportActivity_;
import com.jalbetec.loseweight.ui.weight.DataStatisticalActivity_;
import com.jalbetec.loseweight.util.ApiConstants;
import com.jalbetec.loseweight.util.BluetoothUtils;
import com.jalbetec.loseweight.util.BodyCalculator;
import com.jalbetec.loseweight.util.CommonUtils;
import com.jalbetec.loseweight.util.DataHolder;
import com.jalbetec.loseweight.view.CircleProgressBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selrelio.android.device.ConnectionStatus;
import com.selrelio.android.device.FileUtils;
import com.selrelio.android.device.ObjectUtils;
import com.selrelio.android.device.SettingManager;
import com.selrelio.android.device.ToastUtil;
import com.selrelio.android.event.model.BusEvent;

import java.io.File;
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
 * 首页用户主视图界面
 */
@EFragment(R.layout.fragment_tab_home)
public class HomeFragment extends BaseFragment implements CropCallback, ServiceConnection, ScaleService.OnBleScanListener {
    /**
     * The user on display, copied from MApp.currentUser in loadUserInfo; most methods read it
     * without a null check, so loadUserInfo must run before them, as init does.
     */
    private User user;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; startScan and onResume skip
     * it while it is null.
     */
    private ScaleService scaleService;
    private OptionsPopupWindow picker;
    /**
     * Taken from the user in loadUserInfo; compared with MApp.me's user id to choose between own
     * and family-member server calls.
     */
    private String memberId;
    /**
     * The record currently shown; replaced by updateWeight, uploadWeight2 and loadNearestWeight,
     * and read by handleFinalWeight to find a bare reading saved earlier in the same cycle.
     */
    private Weight latestWeight;
    /**
     * The shown weight in the stored unit; the picker converts input into that unit with
     * formatWeightKg, and display converts out with formatWeight.
     */
    private float currentWeight;
    /**
     * The pending records sent by the last upload call; parseJson marks exactly these as uploaded
     * when the server answers with code 0.
     */
    private List<Weight> uploadList;
    private File cameraFile;
    private CropParams cropParams;
    /**
     * uploadWeight2 saves only while this is not 1; it starts at 0.
     */
    private int mode;
    /**
     * Time in milliseconds of the last stable or final reading; status-0 frames start a new cycle
     * only 14000 ms or more after it.
     */
    private long lastMeasureTime;
    private int lastStatus;
    /**
     * Message code the handler answers by calling startScan.
     */
    private final int scanMessageWhat = 0x1000;
    private final int scanInterval = 10000;
    /**
     * True once a reading of the current cycle has been saved; a new cycle in onScaned clears it,
     * and handleFinalWeight clears it to replace a bare reading with a full one.
     */
    private boolean weightSaved;
    /**
     * Creation time, in seconds, of the newest local record at sync start, or "0"; parseWeightData
     * keeps only server records newer than it.
     */
    private String lastCtime = "0";
    /**
     * Held so onDestroy can cancel the endless ring animation.
     */
    private ValueAnimator progressAnimator;
    DataHolder pendingHelper = null;


    // ---------------------------------------------------------------
    @ViewById(R.id.txt_state)
    TextView stateText;
    @ViewById(R.id.txt_ble_state)
    TextView bleStateText;
    @ViewById(R.id.txt_unit)
    TextView unitText;
    @ViewById(R.id.txt_cur_weight)
    TextView currentWeightText;
    @ViewById(R.id.txt_bmi)
    TextView bmiText;
    @ViewById(R.id.llayout_diet)
    LinearLayout dietLayout;
    @ViewById(R.id.img_photo)
    ImageView photoImage;
    @ViewById(R.id.img_camera)
    ImageView cameraImage;
    /**
     * Bound to the same view id as bleStateText, so both names write one TextView.
     */
    @ViewById(R.id.txt_ble_state)
    TextView statusText;
    @ViewById(R.id.img_pic)
    ImageView picImage;
    @ViewById(R.id.custom_progress)
    CircleProgressBar progressBar;
    @ViewById(R.id.btn_body_report)
    Button bodyReportButton;


    // ---------------------------------------------------------------
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message what) {
            // Only scanMessageWhat is handled; onDestroy removes any pending message so a queued
            // scan cannot run after the fragment is gone.
            switch (what.what) {
                case scanMessageWhat:
                    startScan();
                    break;
                default:
                    break;
            }
        }
    };


    // ---------------------------------------------------------------
    private void loadUserInfo() {
        // With no current user, the last logged-in user is restored as both MApp.me and
        // MApp.currentUser and published with event 131073 before anything reads it.
        if (MApp.currentUser == null) {
            MApp.me = UserManager.the().getLastLoginUser(context);
            MApp.currentUser = MApp.me;
            eventBus.post(new BusEvent(131073, MApp.me));
        }

        user = MApp.currentUser;
        memberId = user.getMemberid();
        // Sync starts before the local load; its pages finish later on other threads and end by
        // reloading the display through downloadWeightData("").
        syncWeightData();
        loadNearestWeight();

        // Loading, empty-address and failed-load placeholders all use the gender-specific image.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(user.getGender() == User.BOY ? R.drawable.img_boy_uncheck : R.drawable.img_girl_uncheck)
                .showImageForEmptyUri(user.getGender() == User.BOY ? R.drawable.img_boy_uncheck : R.drawable.img_girl_uncheck)
                .showImageOnFail(user.getGender() == User.BOY ? R.drawable.img_boy_uncheck : R.drawable.img_girl_uncheck)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

        displayImage(picImage, "http://" + user.getHead_url(), imageOptions);
    }


    /**
     * 显示测量中状态
     *
     * @param weight
     */
    private void showMeasuring(float weight) {
        // A nonzero weight shows the spinning ring and hides the report button; zero only resets
        // the BMI line to "0 | --".
        if (weight != 0f) {
            progressBar.setVisibility(View.VISIBLE);
            bodyReportButton.setVisibility(View.GONE);
            bmiText.setText(R.string.measuring);
        } else {
            bmiText.setText(context.getString(R.string.NAL_bmi) + " " + 0 + " | " + "--");
        }
    }

    /**
     * 展示初始化或本地数值
     *
     * @param weight
     * @param weightLb
     * @param code
     */
    private void showWeight(float weight, float weightLb, int code) {
        // A code of 0 or less, as every call from onScaned passes, falls back to the app-wide unit
        // MApp.unitType.
        if (code <= 0) {
            code = MApp.unitType;
        }
        // For code 8 the raw weight is passed on with code -1; showWeightText converts it itself
        // through formatKg2Stlb.
        if (code == 8) {
            String weightInStlb = weight + WeightManager.the().getUnitString(context, code) + " " + weightLb + WeightManager.the().getUnitString(context, 4);
            showWeightText(weight, -1);
        } else {
            showWeightText(WeightManager.the().formatWeight(code, weight), code);
        }
    }

    /**
     * 修改显示数值
     *
     * @param weight
     * @param code
     */
    private void showWeightText(float weight, int code) {
        // The choice depends on the global MApp.unitType, not on the code argument, which only
        // picks the unit label in the other branch.
        if (MApp.unitType == 8) {
            currentWeightText.setText(WeightManager.the().formatKg2Stlb(context, weight));
            unitText.setText("");
        } else {
            // The value goes through get05Value and is cut, not rounded, to two decimals before
            // styling.
            Spannable wordSpan = new SpannableString(CommonUtils.keepTwoDecimalStringNoRound(WeightManager.the().get05Value(weight)));
            // All characters but the last are sized 40 dip and the last 28 dip; for "65.50" the
            // "65.5" is large and the final "0" small.
            wordSpan.setSpan(new AbsoluteSizeSpan(40, true), 0, wordSpan.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            wordSpan.setSpan(new AbsoluteSizeSpan(28, true), wordSpan.length() - 1, wordSpan.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            currentWeightText.setText(wordSpan);
            unitText.setText(WeightManager.the().getUnitString(context, code));
        }
    }


    /*
     * 展示测量数值
     * 
     * @param scaleResult
     * @param weight
     * @param weightLb
     * @param code
     */
    private void onMeasuredWeight(ScaleMeasureResult scaleResult, float weight, float weightLb, int code) {
        // Handles a stable status-1 reading: it records the time and status that hold off the next
        // status-0 reset and stops the ring.
        if (user == null) return;
        lastMeasureTime = System.currentTimeMillis();
        lastStatus = scaleResult.getStatus();
        progressBar.setVisibility(View.GONE);
        // The body report button appears only for readings above 2.
        if (weight > 2) {
            bodyReportButton.setVisibility(View.VISIBLE);
        }
        // Only weight and BMI are known at this point, so the record has no fat value and
        // updateWeight shows the BMI line.
        Weight weightRecord = new Weight();
        weightRecord.setWeight(scaleResult.getWeight());
        weightRecord.setBmi(scaleResult.getBmi());

        updateWeight(weightRecord);
        showWeight(weight, weightLb, code);
        // weightSaved makes the bare reading save once per cycle even if the scale repeats
        // status-1 frames.
        if (!weightSaved) {
            weightSaved = true;
            uploadWeight2(weightRecord);
        }
    }

    /**
     * Copies every figure from the calculator into the result and marks it complete with status 2;
     * a null result is left unchanged.
     */
    private void fillBodyComposition(final ScaleMeasureResult result, com.solbevio.body.BodyCompositionCalculator bcc) {
        if (result != null) {
            result.setExf(bcc.getEXF());
            result.setInf(bcc.getInF());
            result.setWaterWeight(bcc.getTF());//身体水分重量kg
            result.setWater(bcc.getTFR());//身体水分率%
            result.setFatLossWeight(bcc.getLBM());//减脂体重
            result.setMuscle(bcc.getSLM());//骨骼肌kg
            result.setProtein(bcc.getPM());//蛋白质kg
            result.setFatWeight(bcc.getFM());//脂肪重量
            result.setFat(bcc.getBFR());//身体脂肪率%
            result.setEdemaTest(bcc.getEE());//水肿测试
            result.setObesity(bcc.getOD());//肥胖度
            result.setMuscleControl(bcc.getMC());//肌肉控制
            result.setWeightControl(bcc.getWC());//体重控制
            result.setBmr((int) bcc.getBMR());//基础代谢
            result.setBone(bcc.getMSW());//骨重/骨量/骨骼含量
            result.setVisFat(bcc.getVFR());//内脏脂肪等级level
            result.setBodyAge((int) bcc.getBodyAge());//体年龄
            Log.i(ImageLoader.TAG, "(int)mAlgoBuilderEx.getBodyAge()=" + (int) bcc.getBodyAge());

            result.setScore((int) bcc.getScore());//分数
            result.setStatus(2);// 设置完全测量完成的状态
        }
    }

    /**
     * 保存并显示体重及体脂数值
     * 
     * @param weight
     */
    private void updateWeight(Weight weight) {
        // Makes the record the shown one, writes its weight into the user and persists the user
        // before the BMI below is computed from that same user.
        latestWeight = weight;
        currentWeight = weight.getWeight();
        user.setWeight(currentWeight);

        UserManager.the().getDao().insertOrReplace(user);
        // A positive fat rate shows fat rate and its state for the user's gender and age;
        // otherwise BMI is shown, with "--" as the state when it comes out 0.
        if (latestWeight.getFat() > 0) {
            bmiText.setText(context.getString(R.string.fat_rate) + " " + CommonUtils.keepOneDecimalStringNoRound(latestWeight.getFat()) + " | " + BodyCalculator.getFatsState(context, user.getGender(), user.getAge(), latestWeight.getFat()));
        } else {
            float bmi = CommonUtils.keepOneDecimal(WeightManager.the().getUserBmi(user));
            if (0f != bmi) {
                bmiText.setText(context.getString(R.string.NAL_bmi) + " " + bmi + " | " + WeightManager.the().getBmiStateByCountry(context, bmi));
            } else {
                bmiText.setText(context.getString(R.string.NAL_bmi) + " " + bmi + " | " + "--");
            }
        }
        // Unit 8 passes the raw value because showWeightText converts to stones and pounds itself;
        // other units are converted here.
        if (MApp.unitType == 8) {
            showWeightText(currentWeight, MApp.unitType);
        } else {
            showWeightText(WeightManager.the().formatWeight(MApp.unitType, currentWeight), MApp.unitType);
        }
    }

    // 显示体脂测量值
    private void handleFinalWeight(ScaleMeasureResult r, float weight, float weightLb, int code) {
        // Handles a reading that carries body composition; the ring stops and the time is stamped
        // whatever the fat value.
        progressBar.setVisibility(View.GONE);
        if (weight > 2) {
            bodyReportButton.setVisibility(View.VISIBLE);
        }
        lastMeasureTime = System.currentTimeMillis();
        showWeight(weight, weightLb, code);
        // With a fat value of 0 nothing is built, saved or opened; only the weight display
        // changes.
        if (r.getFat() != 0) {
            Weight weightRecord = new Weight(r.getWeight(), r.getFat(), r.getFat() * 0.66f,
                    (float) r.getVisFat(), r.getWater(), r.getBmr(), r.getBodyAge(), r.getMuscle(), r.getProtein(), r.getBone(), 0f);
            weightRecord.setScore(r.getScore());
            weightRecord.setBmi(r.getBmi());
            weightRecord.setMuscleControl(r.getMuscleControl());
            weightRecord.setWeightControl(r.getWeightControl());

            // Shares the weightSaved guard with onMeasuredWeight: a bare weight that this cycle's
            // stable reading saved gives way to the full record, which keeps its row and time.
            if (weightSaved && latestWeight.getId() != null && latestWeight.getFat() == 0) {
                weightRecord.setId(latestWeight.getId());
                weightRecord.setCtime(latestWeight.getCtime());
                weightSaved = false;
            }
            updateWeight(weightRecord);
            // When the bare reading was never saved, the full record is saved here; when a full
            // record was already saved this cycle, repeated final frames are not saved again.
            if (!weightSaved) {
                weightSaved = true;
                uploadWeight2(weightRecord);
            }
            // The body report opens automatically only while none is shown (bodyReportShown false),
            // and the flag is set right after, so it opens once until something clears it.
            if (!MApp.mApp.bodyReportShown) {
                BodyReportActivity_.intent(context).extra("weight", weightRecord).extra("user", user).start();
                MApp.mApp.bodyReportShown = true;
            }
        }
    }

    /**
     * 保存并上传测量的数据
     *
     * @param weight
     */
    private void uploadWeight2(Weight weight) {
        // Stamps, marks, stores and announces the record, then tries to upload every pending
        // record, not only this one.
        if (mode != 1) {
            // ctime is stored in seconds, not milliseconds, for example 1700000000123 ms becomes
            // "1700000000". A record that replaces a saved one keeps that one's time.
            if (weight.getId() == null) weight.setCtime(System.currentTimeMillis() / 1000 + "");
            weight.setState(Record.STATE_TO_UPLOAD);
            // Decides between the user's own upload endpoint and the family-member one.
            boolean isMySelf = memberId.equals(MApp.me.getUserid());
            weight.setMainid(MApp.me.getUserid());
            weight.setMemberid(memberId);
            // BMI is zeroed on the stored record after updateWeight has already displayed it.
            weight.setBmi(0f);
            WeightManager.the().insert(weight, user);
            latestWeight = weight;
            com.orhanobut.logger.Logger.e("上传=" + latestWeight.toString());
            // Event 131074 carries the user so other screens can refresh after the insert.
            eventBus.post(new BusEvent(131074, user));

            // Offline, the record stays STATE_TO_UPLOAD and joins the pending list on the next
            // upload.
            if (ConnectionStatus.isNetworkConnected(context)) {
                if (isMySelf) {
                    uploadList = WeightManager.the().getMainUploadList(MApp.me.getUserid());
                    WeightManager.the().uploadWeight(httpCallback, uploadList);
                } else {
                    uploadList = WeightManager.the().getMemberUploadList(MApp.me.getUserid(), memberId);
                    WeightManager.the().uploadFamilyMemberWeight(httpCallback, memberId, uploadList);
                }
            } else {
                ToastUtil.show(context, R.string.save_local);
            }
        }
    }

    /**
     * Started once from init; the ring keeps animating while hidden, and only its visibility is
     * toggled elsewhere.
     */
    private void startProgressAnimation() {
        // The ring animates from 0 to 100 every 4000 ms without end; it is cancelled in onDestroy.
        ValueAnimator animator = ValueAnimator.ofInt(0, 100);
        progressAnimator = animator;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curPlayTime = (Integer) animation.getAnimatedValue();
                progressBar.setProgress(curPlayTime);
            }
        });
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(4000);
        animator.start();
    }

    private void loadNearestWeight() {
        // With no stored record, a zero record is used, and for the user themself its weight is
        // the initial weight from the profile.
        latestWeight = WeightManager.the().getNearestWeight(memberId);
        if (latestWeight == null) {
            latestWeight = new Weight(0f, 0f, 0f, 0f, 0f, 0, 0, 0f, 0f, 0f, 0f);
            if (memberId.equals(MApp.me.getMemberid())) {// 如果是本人
                latestWeight.setWeight(MApp.getMe().getInitWeight());// 初始体重
                MApp.getMe().setWeight(currentWeight);
                UserManager.the().saveAccount(context);
            }
        }
        // updateWeight persists the user and refreshes both lines before age is recalculated from
        // the birthday.
        updateWeight(latestWeight);
        UserManager.the().setAgeByBirthday(user, user.getBirthday());
        com.orhanobut.logger.Logger.e("当前用户数据=" + user.toString());
    }

    private void openEditPost() {
        // Opens the post editor only once per pick, because pickPurpose is reset before the
        // activity starts.
        if (MApp.pickPurpose == MApp.pickDietPost) {
            MApp.pickPurpose = MApp.pickNone;
            Intent i = new Intent(context, EditPostActivity_.class);
            i.putExtra("type", 1);
            i.putExtra("hasPic", true);
            i.putExtra("channel", 21);
            // The picture is not in the intent; it is passed through MApp.postPicture set by the
            // crop callbacks.
            startActivity(i);
        }
    }

    private void bindScaleService() {
        // Height, gender (0 for a boy, 1 otherwise) and age are given to ScaleManager before
        // binding so that frame parsing uses this user.
        ScaleManager.the().setUser(user.getHeight(), user.getGender() == User.BOY ? 0 : 1, user.getAge());
        // The fragment is its own ServiceConnection; BIND_AUTO_CREATE starts the service if
        // needed, and onDestroy unbinds it.
        context.bindService(new Intent(context, ScaleService.class), this, Context.BIND_AUTO_CREATE);
    }

    /**
     * 展示手动输入体重对话框
     */
    private void showWeightPicker() {
        // The decimal column offers digits 0 to 9, and every whole-number row shares that same
        // list.
        ArrayList<String> floatList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            floatList.add(i + "");
        }

        ArrayList<String> intList = new ArrayList<>();
        ArrayList<ArrayList<String>> floatList2 = new ArrayList<>();
        picker = new OptionsPopupWindow(context);

        int selectIndex;
        // Whole-number ranges by unit: 4 gives 10 to 359, 2 gives 10 to 395, 8 gives 1 to 27, any
        // other 5 to 179.
        if (MApp.unitType == 4) {
            for (int i = 10; i < 360; i++) {
                intList.add(i + "");
                floatList2.add(floatList);
            }
        } else if (MApp.unitType == 2) {
            for (int i = 10; i < 396; i++) {
                intList.add(i + "");
                floatList2.add(floatList);
            }
        } else if (MApp.unitType == 8) {
            for (int i = 1; i < 28; i++) {
                intList.add(i + "");
                floatList2.add(floatList);
            }
        } else {
            for (int i = 5; i < 180; i++) {
                intList.add(i + "");
                floatList2.add(floatList);
            }
        }
        picker.setPicker(intList, floatList2, false);

        if (MApp.unitType == 4) {
            picker.setLabels(".", context.getString(R.string.NAL_half_kg), "");
            // The row index is the shown value minus the range's first value; with no weight the
            // default rows are 60 (unit 4), 110 (unit 2), 8 (unit 8) and 55 otherwise, e.g. 68.4
            // kg selects row 63, which is "68".
            selectIndex = 0f == currentWeight ? 50 : (int) (WeightManager.the().formatWeight(MApp.unitType, currentWeight) - 10);
        } else if (MApp.unitType == 2) {
            picker.setLabels(".", context.getString(R.string.lb), "");
            selectIndex = 0f == currentWeight ? 100 : (int) (WeightManager.the().formatWeight(MApp.unitType, currentWeight) - 10);
        } else if (MApp.unitType == 8) {
            picker.setLabels(".", context.getString(R.string.NAL_st), "");
            selectIndex = 0f == currentWeight ? 7 : (int) (WeightManager.the().formatWeight(MApp.unitType, currentWeight) - 1);
        } else {
            picker.setLabels(".", context.getString(R.string.kg), "");
            selectIndex = 0f == currentWeight ? 50 : (int) (currentWeight - 5);
        }

        picker.setSelectOptions(selectIndex, 0, 0);
        picker.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Rows "68" and "4" give "68.4", which formatWeightKg turns back into the stored
                // unit before it is shown and saved like a scale reading.
                String weightText = intList.get(options1) + "." + floatList2.get(options1).get(option2);
                // 构造体重对象
                Weight weight = new Weight();
                weight.setWeight(WeightManager.the().formatWeightKg(MApp.unitType, Float.parseFloat(weightText)));

                updateWeight(weight);
                uploadWeight2(weight);
            }
        });
        picker.showAtLocation(currentWeightText, Gravity.BOTTOM, 0, 0);
    }

    private void syncWeightData() {
        if (ConnectionStatus.isNetworkConnected(context)) {
            // lastCtime is the ctime of the newest local record, or "0" when there is none, so a
            // first sync downloads everything. It is kept in seconds, as the server pages; a
            // record that has been uploaded holds seconds already.
            Weight weight = WeightManager.the().getNearestWeight(memberId);
            if (!CommonUtils.isEmpty(weight)) {
                // A 13-character ctime is taken as milliseconds and divided, so "1700000000123"
                // becomes "1700000000"; a shorter one is kept as it is.
                lastCtime = weight.getCtime().length() >= 13 ? Long.parseLong(weight.getCtime()) / 1000 + "" : weight.getCtime();
            } else {
                lastCtime = "0";
            }
            // The first page is requested with the current time in milliseconds; later pages pass
            // the server's min_time.
            downloadWeightData(System.currentTimeMillis() + "");
        }
    }

    /**
     * 拍摄饮食照片
     */
    public void camera() {
        // Nothing happens without an SD card; the photo goes to a diet_<millis>.png file, and the
        // result returns under request code 1.
        if (FileUtils.checkSDcard()) {
            String fileName = MApp.the().getExternalRootDirPath() + "diet_" + System.currentTimeMillis() + ".png";
            File imageFile = FileUtils.createFile(fileName);
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri = Uri.fromFile(imageFile);
            cameraFile = imageFile;
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(openCameraIntent, 1);
        }
    }

    /**
     * 下载体重数据，时间为空时刷新本地显示
     *
     * @param time
     */
    @UiThread
    public void downloadWeightData(String time) {
        // Runs on the main thread because parseWeightData calls it from a background thread.
        if (!ObjectUtils.isEmpty(time)) {
            if (memberId.equals(MApp.me.getUserid())) {
                WeightManager.the().downloadWeight(httpCallback, time);
            } else {
                WeightManager.the().downloadFamilyMemberWeight(httpCallback, memberId, time);
            }
        } else {
            loadNearestWeight();
            eventBus.post(new BusEvent(131074, user));
        }
    }

    /**
     * 从图库选择饮食照片
     */
    public void gallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // The pick result returns under request code 2.
        startActivityForResult(intent, 2);
    }

    // ---------------------------------------------------------------
    // implements | extends
    // ---------------------------------------------------------------

    @Override
    public CropParams getCropParams() {
        return cropParams;
    }

    @Override
    public void handleIntent(Intent intent, int requestCode) {
        // Lets CropHelper start its own activities through this fragment so their results reach
        // onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    /**
     * Order matters: crop settings exist before any pick, and loadUserInfo sets user before
     * bindScaleService reads it.
     */
    @AfterViews
    public void init() {
        // Crop configurations
        cropParams = new CropParams(context);
        cropParams.compress = true;
        cropParams.crop = false;

        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/fzzyjt.ttf");
        currentWeightText.setTypeface(typeFace);
        startProgressAnimation();
        loadUserInfo();
        bindScaleService();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // CropHelper sees every result first, including cancelled ones; a non-OK result then
        // returns before super.onActivityResult is reached.
        CropHelper.handleResult(this, requestCode, resultCode, data);
        if (Activity.RESULT_OK != resultCode) return;
        switch (requestCode) {
            case 2:
                if (data != null) {
                }
                break;
            case 1:
                break;
            case 0:
                String weightString = data.getStringExtra("weight");
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCancel() {
    }

    @Click({R.id.img_edit_weight_goal, R.id.img_pic, R.id.txt_diet, R.id.img_camera, R.id.img_photo, R.id.txt_cur_weight, R.id.txt_manual_input, R.id.txt_right_title, R.id.btn_body_report, R.id.txt_sport, R.id.txt_chengjiu})
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.img_edit_weight_goal:
            case R.id.txt_cur_weight: // 目标体重
                intent = new Intent(context, TargetActivity_.class);
                intent.putExtra("weight", currentWeight);
                startActivityForResult(intent, 0);
                // Cleared so the shared startActivity at the end does not launch the target screen
                // a second time.
                intent = null;
                break;
            case R.id.btn_body_report:
                // Opens the report for whatever record is shown now, even the zero record used
                // when no data exists.
                BodyReportActivity_.intent(context).extra("weight", latestWeight).extra("user", MApp.currentUser).start();
                break;
            case R.id.txt_sport:
                intent = new Intent(context, SportActivity_.class);
                break;
            case R.id.txt_manual_input:
                // In modeTwoAlt, the mode in which startScan reports the scale as connected,
                // manual entry is refused with a toast.
                if (MApp.defaultMode == MApp.modeTwoAlt) {
                    ToastUtil.show(context, "已连接禾林智能健康秤，不需要手动输入哟！");
                } else {
                    showWeightPicker();
                }
                break;
            case R.id.txt_right_title:
                DataStatisticalActivity_.intent(context).extra("user", MApp.currentUser).start();
                break;
            case R.id.txt_diet:
                // MApp.pickPurpose marks that a diet post is pending; openEditPost acts only while it
                // holds pickDietPost and resets it.
                MApp.pickPurpose = MApp.pickDietPost;
                // The pick returns under request code 127 and comes back through onCompressed or
                // onPhotoCropped, which call openEditPost.
                startActivityForResult(CropHelper.buildGalleryIntent(cropParams), 127);
                break;
            case R.id.img_photo:
                gallery();
                // The flag is set after the picker activity starts; its result can only arrive
                // later, so openEditPost still sees it.
                MApp.pickPurpose = MApp.pickDietPost;
                dietLayout.setVisibility(View.GONE);
                break;
            case R.id.img_camera:
                camera();
                MApp.pickPurpose = MApp.pickDietPost;
                dietLayout.setVisibility(View.GONE);
                break;
            case R.id.img_pic:
                // Event 65540 is posted with no payload.
                eventBus.post(new BusEvent(65540));
                break;
            case R.id.txt_chengjiu:
                intent = new Intent(context, AchievementActivity.class);
                break;
        }
        if (null != intent) {
            startActivity(intent);
        }
    }

    @Override
    public void onCompressed(Uri uri) {
        // The picked image is handed to the post screen through the global MApp.postPicture as bytes.
        MApp.postPicture = ImageUtils.Bitmap2Bytes(ImageUtils.decodeUriAsBitmap(context, uri));
        openEditPost();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending scan messages and the endless animator are stopped before the service is
        // unbound.
        handler.removeCallbacksAndMessages(null);
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        getActivity().unbindService(this);
    }

    @Override
    public void onEventMainThread(BusEvent event) {
        super.onEventMainThread(event);
        // Events 4101, 4113, 131076 and 262144 all reload the user and their data; 131077 carries
        // a status string for the Bluetooth line.
        switch (event.getType()) {
            case 4101:
                loadUserInfo();
                break;
            case 4113:
                loadUserInfo();
                break;
            case 131076:
                loadUserInfo();
                break;
            case 131077:
                bleStateText.setText((String) event.getObject());
                break;
            case 262144:
                loadUserInfo();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailed(String msg) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPhotoCropped(Uri uri) {
        com.orhanobut.logger.Logger.e("Crop Uri in path: " + uri.getPath());
        MApp.postPicture = ImageUtils.Bitmap2Bytes(ImageUtils.decodeUriAsBitmap(context, uri));
        openEditPost();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Scanning restarts on every resume, and the listener is set again in case the service
        // stayed bound while the fragment was paused.
        startScan();
        if (null != scaleService) {
            scaleService.setOnBleScanListener(this);
        }
    }

    /**
     * 扫描到设备广播
     * 
     * @param b
     */
    @Override
    public void onScaned(Bundle b) {
        // Frames are ignored while Bluetooth is off or while baby mode weighs (MApp.babyModeOn).
        if (BluetoothUtils.isBluetoothOpen() && !MApp.babyModeOn) {
            // Frames from a device with no name are dropped.
            BluetoothDevice device = b.get(BluetoothDevice.EXTRA_DEVICE) == null ? null : (BluetoothDevice) b.get(BluetoothDevice.EXTRA_DEVICE);
            if (null == device || null == device.getName()) return;
            // 如果记录的MAC地址，就过滤，只接收我们自己的蓝牙硬件
            String savedMacAddress = SettingManager.getInstance(context).getSetting("deviceAddress", "");
            // With no stored address, any named device is accepted; with one, only that address.
            if (!TextUtils.isEmpty(savedMacAddress)) {
                if (!device.getAddress().equals(savedMacAddress)) {
                    return;
                }
            }
            byte[] content = b.getByteArray("data");
            // Frames the scale manager cannot turn into a result give null and are ignored.
            ScaleMeasureResult scaleResult = ScaleManager.the().getScaleMeasureResult(device, content);
            if (null != scaleResult) {
                Log.d("HomeFragment", "onScaned: weight:" + scaleResult.getWeight() + scaleResult.getStatus());
                statusText.setText("");
                // BMI comes from the user's height and this frame's weight, kept to one decimal,
                // before the status is checked.
                float bmi = CommonUtils.keepOneDecimal(BodyCalculator.getUserBmi(user.getHeight(), scaleResult.getWeight()));
                scaleResult.setBmi(bmi);
                float weight = scaleResult.getWeight();
                // 测量中状态
                if (scaleResult.getStatus() == 0) {
                    // Status-0 frames are ignored for 14000 ms after a stable or final reading so
                    // the result stays on screen; a final reading at t and a frame at t+15 s
                    // starts a new cycle.
                    if (System.currentTimeMillis() - lastMeasureTime >= 14000) {
                        // A zero weight also resets the BMI line and shows 0.
                        if (weight == 0) {
                            bmiText.setText(context.getString(R.string.NAL_bmi) + " " + 0 + " | " + "--");
                            showWeight(0, 0, 0);
                            bodyReportButton.setVisibility(View.GONE);
                        }
                        // Clearing weightSaved lets the next stable reading be saved as a new
                        // record.
                        weightSaved = false;
                        bodyReportButton.setVisibility(View.GONE);
                        showMeasuring(weight);
                        showWeight(weight, 0, 0);
                        if (user != null) {
                            // The user is given to ScaleManager again so the coming final frames
                            // are parsed for the current user.
                            ScaleManager.the().setUser(user.getHeight(), user.getGender() == User.BOY ? 0 : 1, user.getAge());
                        }
                    }
                } else if (1 == scaleResult.getStatus()) {
                    // The bare weight is saved first; for user ids below 25898 body composition is
                    // then computed locally and the full record replaces it.
                    onMeasuredWeight(scaleResult, weight, 0, 0);
                    if (user == null || TextUtils.isEmpty(user.getUserid())) return;
                    Integer userId = Integer.valueOf(user.getUserid());
                    Log.i(ImageLoader.TAG, "dealWithWeight userId=" + userId);
                    if (userId < 25898) {
                        computeBodyComposition(scaleResult);
                        handleFinalWeight(scaleResult, weight, 0, 0);
                    }
                } else if (2 == scaleResult.getStatus()) {
                    // For user ids below 30742 composition is computed locally; handleFinalWeight
                    // runs in every case and uses whatever fat value the result holds.
                    lastStatus = scaleResult.getStatus();
                    if (user != null && !TextUtils.isEmpty(user.getUserid())) {
                        Integer userId = Integer.valueOf(user.getUserid());
                        Log.i(ImageLoader.TAG, "dealWithWeight userId=" + userId);
                        if (userId < 30742) {
                            computeBodyComposition(scaleResult);
                        }
                    }
                    handleFinalWeight(scaleResult, weight, 0, 0);
                }
            }
        }
    }

    private void computeBodyComposition(ScaleMeasureResult scaleResult) {
        // A new calculator is created for each frame, so no state carries over between readings.
        com.solbevio.body.BodyCompositionCalculator bodyCompositionCalculator = new com.solbevio.body.BodyCompositionCalculator();
        // Gender is passed as a byte, 0 for a boy and 1 otherwise; the last argument is passed as
        // 500.
        bodyCompositionCalculator.setUserInfo(scaleResult.getWeight(), (byte) (User.BOY == user.getGender() ? 0 : 1), user.getAge(),
                user.getHeight(), 500);// 获取体脂率参数
        fillBodyComposition(scaleResult, bodyCompositionCalculator); // 获取体脂率参数
        // Body age is copied into the record shown now, which handleFinalWeight then replaces.
        latestWeight.setBodyAge(scaleResult.getBodyAge());
    }

    @Override
    public void onServiceConnected(ComponentName arg0, IBinder binder) {
        // The bound binder is cast to ScaleService.ScaleBinder to get the service; scanning and
        // the listener start as soon as it connects.
        scaleService = ((ScaleService.ScaleBinder) binder).getService();
        if (null != scaleService) {
            startScan();
            scaleService.setOnBleScanListener(this);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
        scaleService = null;
    }

    @Override
    public void parseJson(int id, JSONObject jsonObject, String url, int caller, Object target) throws JSONException {
        super.parseJson(id, jsonObject, url, caller, target);
        // Code 0 is treated as success for every URL handled below.
        int code = jsonObject.optInt("code");
        if (url.equals(ApiConstants.uploadWeight) || url.equals(ApiConstants.uploadFamilyHealthInfo)) {
            // On success every record that was sent, the user's or a family member's, is marked
            // uploaded and written back, so it is not picked up again by the next pending list.
            if (code == 0 && !CommonUtils.isEmpty(uploadList)) {
                for (int i = 0; i < uploadList.size(); i++) {
                    uploadList.get(i).setState(Record.STATE_UPLOADED);
                }
                WeightManager.the().insertAll(uploadList, user);
            }
        } else if (url.equals(ApiConstants.syncWeight)) {
            // Own and family-member sync replies are parsed the same way.
            if (code == 0) {
                parseWeightData(jsonObject);
            }
        } else if (url.equals(ApiConstants.syncFamilyHealthInfo)) {
            if (code == 0) {
                parseWeightData(jsonObject);
            }
        } else if (url.equals(ApiConstants.setDeviceId)) {

        } else {
            if (url.equals(ApiConstants.setDeviceId)) {
                if (0 == code) {
                }
            }
        }
    }

    @Background
    public void parseWeightData(JSONObject jsonObject) {
        List<Weight> netWeights = WeightManager.the().getWeights(jsonObject.optString("data"));
        if (!ObjectUtils.isEmpty(netWeights)) {
            String minTime = jsonObject.optString("min_time");
            // If every record on this page is newer than local data, all are stored and the next
            // older page is asked for with min_time, e.g. lastCtime 1700000000 and min_time
            // 1700500000 insert all and request "1700500000".
            if (Long.parseLong(lastCtime) < Long.parseLong(minTime)) {
                WeightManager.the().insertAll(netWeights, user);
                downloadWeightData(minTime);
            } else {
                // Otherwise the page reaches known data: only records newer than lastCtime are
                // kept, and paging ends with a local reload.
                List<Weight> newWeights = new ArrayList<>();
                for (Weight weight : netWeights) {
                    if (Long.parseLong(lastCtime) < Long.parseLong(weight.getCtime())) {
                        newWeights.add(weight);
                    }
                }
                WeightManager.the().insertAll(newWeights, user);
                downloadWeightData("");
            }
        } else {
            // An empty page also ends paging with a local reload.
            downloadWeightData("");
        }
    }

    public void startScan() {
        // In modeTwoAlt no scan runs; the line shows "connected" and the same text is posted as
        // event 131077.
        if (MApp.defaultMode != MApp.modeTwoAlt) {
            if (BluetoothUtils.isBluetoothOpen()) {
                if (null != scaleService) {
                    scaleService.scan(true);
                }
            } else {
                // With Bluetooth off, this call only asks to turn it on; scanning starts on a
                // later call, such as the next resume.
                BluetoothUtils.turnOnBluetooth();
            }
        } else {
            statusText.setText(R.string.connected);
            eventBus.post(new BusEvent(131077, context.getString(R.string.connected)));
        }
    }
}
