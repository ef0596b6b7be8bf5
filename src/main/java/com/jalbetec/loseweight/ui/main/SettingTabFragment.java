/*
 * Shows the settings tab: the user's name, avatar, fan and follow counts, days of use, and the
 * weight-unit choice. Menu clicks open other screens, or log out, post an event and finish the
 * activity. init selects the radio button for MApp.unitType and saves later changes. It shows the
 * cached counts and requests fresh ones. parseJson then fills the counts and days from the
 * homepage and weightRank responses. onResume reloads the name and avatar each time the tab is
 * shown again.
 */
package com.jalbetec.loseweight.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.manager.UserManager;
import com.jalbetec.loseweight.manager.WeightManager;
import com.jalbetec.loseweight.model.WeightRank;
import com.jalbetec.loseweight.ui.achievement.AchievementActivity;
import com.jalbetec.loseweight.ui.base.BaseFragment;
import com.jalbetec.loseweight.ui.discovery.CommonWebActivity_;
import com.jalbetec.loseweight.ui.login.FillInfoActivity_;
import com.jalbetec.loseweight.ui.me.TabFansActivity;
import com.jalbetec.loseweight.ui.me.TabFollowActivity;
import com.jalbetec.loseweight.ui.measure.BobyModeActivity_;
import com.jalbetec.loseweight.ui.setting.MyDeviceActivity_;
import com.jalbetec.loseweight.ui.setting.PersonalSettingActivity_;
import com.jalbetec.loseweight.ui.setting.SettingActivity_;
import com.jalbetec.loseweight.ui.start.LoginRegisterActivity_;
import com.jalbetec.loseweight.ui.weight.ManageMemberActivity_;
import com.jalbetec.loseweight.util.ApiConstants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selrelio.android.device.SettingManager;
import com.selrelio.android.event.model.BusEvent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_tab_setting)
public class SettingTabFragment extends BaseFragment {

    //用户昵称
    @ViewById(R.id.txt_name)
    TextView nameText;
    /**
     * txt_state is bound, but no method here reads it.
     */
    @ViewById(R.id.txt_state)
    TextView stateText;
    //用户头像
    @ViewById(R.id.img_pic)
    ImageView avatarImage;
    /**
     * Holds the weight-unit buttons rb_kg, rb_lb and rb_half_kg.
     */
    @ViewById(R.id.rg_tabs)
    RadioGroup unitRadioGroup;
    //粉丝数量
    @ViewById(R.id.txt_fans)
    TextView fansCountText;
    //关注数量
    @ViewById(R.id.txt_follow)
    TextView followCountText;
    //使用天数
    @ViewById(R.id.txt_card)
    TextView cardText;


    /**
     * Calls both logout overloads on UserManager, first the one with the HTTP callback and then
     * the one with the context.
     */
    private void logoutUser() {
        //退出账号
        UserManager.the().logout(httpCallback);
        UserManager.the().logout(context);
    }

    /**
     * Puts MApp.me into the "user" extra. That value is null if no user is set.
     */
    private void navigateTo(Class<?> cls) {
        Intent t = new Intent(context, cls);
        t.putExtra("user", MApp.me);
        startActivity(t);
    }


    /**
     * 绑定布局文件中的点击事件
     *
     * @param view 可用于区分被点击的view id
     */
    @Click({R.id.rlayout_user_info, R.id.btn_logout, R.id.llyout_card, R.id.llyout_fans,
            R.id.llyout_follow, R.id.txt_data_center, R.id.txt_tourists_mode, R.id.txt_baby_mode,
            R.id.txt_my_devices, R.id.txt_shop, R.id.txt_common_settings})
    void onMenuItemClick(View view) {
        // Each id listed in @Click arrives here. Ids not matched fall to default and do nothing.
        switch (view.getId()) {
            case R.id.rlayout_user_info:
                PersonalSettingActivity_.intent(context).start();
                break;
            case R.id.btn_logout:
                //退出登录，并回到登录界面
                logoutUser();
                // Logout runs first, then the login screen starts, BusEvent(4096) is posted and
                // the hosting activity is finished.
                LoginRegisterActivity_.intent(context).start();
                eventBus.post(new BusEvent(4096));
                context.finish();
                break;
            case R.id.llyout_card:
                Intent achievementIntent = new Intent(context,
                        AchievementActivity.class);
                startActivity(achievementIntent);
                break;
            case R.id.llyout_fans:
                //粉丝
                navigateTo(TabFansActivity.class);
                break;
            case R.id.llyout_follow:
                //关注
                navigateTo(TabFollowActivity.class);
                break;
            case R.id.txt_data_center:
                //数据中心：管理家庭成员的信息
                ManageMemberActivity_.intent(context).start();
                break;
            case R.id.txt_tourists_mode:
                //游客模式
                FillInfoActivity_.intent(context).extra("type", 2).start();
                break;
            case R.id.txt_baby_mode:
                BobyModeActivity_.intent(context).start();
                break;
            case R.id.txt_my_devices:
                //我的设备
                MyDeviceActivity_.intent(context).start();
                break;
            case R.id.txt_shop:
                //商城
                Intent webIntent = new Intent(context, CommonWebActivity_.class);
                // The web screen reads the "title" and "url" extras.
                webIntent.putExtra("title", "商城");
                String url = "https://h5.youzan.com/v2/feature/dbx0fng1";
                webIntent.putExtra("url", url);
                startActivity(webIntent);
                break;
            case R.id.txt_common_settings:
                //通用设置
                SettingActivity_.intent(context).start();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化，并显示用户信息
     */
    @AfterViews
    public void init() {
        //选择默认的单位
        if (MApp.unitType == 2) {
            // unitType 2 selects rb_lb and 4 selects rb_half_kg. Any other value, 1 included,
            // selects rb_kg. This is done before the listener is set, so the initial check saves
            // nothing.
            unitRadioGroup.check(R.id.rb_lb);
        } else if (MApp.unitType == 4) {
            unitRadioGroup.check(R.id.rb_half_kg);
        } else {
            unitRadioGroup.check(R.id.rb_kg);
        }

        //切换账号体重单位选择
        unitRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Defaults to 1 for rb_kg or any unmatched id.
                int type = 1;

                if (checkedId == R.id.rb_half_kg) {
                    type = 4;
                } else if (checkedId == R.id.rb_lb) {
                    type = 2;
                }

                //如果不等于原先的
                if (type != MApp.unitType) {
                    //保存单位设置
                    SettingManager.getInstance(context).setSetting("unit", type);
                    // For example, switching from rb_kg (1) to rb_lb gives type 2. Since 2 differs
                    // from 1, "unit" is saved as 2, MApp.unitType becomes 2 and BusEvent(262144)
                    // is posted. Re-checking the current unit does nothing.
                    MApp.unitType = type;  //类型改变
                    eventBus.post(new BusEvent(262144));
                }
            }
        });

        //初始化用户信息
        if (MApp.me != null) {
            // The cached counts show at once. The two requests below refresh them later through
            // parseJson.
            fansCountText.setText(MApp.me.getFanscount() + "");
            followCountText.setText(MApp.me.getAttentioncount() + "");
            // Replies come back through parseJson, told apart by their action.
            UserManager.the().getUserOtherInfo(httpCallback, MApp.me.getUserid());
            WeightManager.the().getWeightRank(httpCallback);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a changed name or avatar shows when the user returns.
        if (MApp.me != null) {
            //设置用户名称、头像
            nameText.setText(MApp.me.getNickname());
            // Gender 1 uses the boy placeholder and any other value uses the girl placeholder, for
            // the loading, empty and failure cases alike. Images are cached on disk only.
            imageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(MApp.getMe().getGender()
                            == 1 ? R.drawable.img_boy_uncheck : R.drawable.img_girl_uncheck)
                    .showImageForEmptyUri(MApp.getMe().getGender()
                            == 1 ? R.drawable.img_boy_uncheck : R.drawable.img_girl_uncheck)
                    .showImageOnFail(MApp.getMe().getGender()
                            == 1 ? R.drawable.img_boy_uncheck : R.drawable.img_girl_uncheck)
                    .cacheInMemory(false)//是否缓存在内存当中
                    .cacheOnDisk(true)//是否缓存在硬盘当中
                    .considerExifParams(true)//按EXIF信息调整图片方向
                    .build();
            //加载图片
            displayImage(
                    avatarImage,
                    "http://" + MApp.getMe().getHead_url(),
                    imageOptions);
        }
    }


    @Override
    public void parseJson(int statusCode, JSONObject response, String action, int type, Object obj)
            throws JSONException {
        // The parent handles the reply first. getInt then throws JSONException if "code" is
        // missing.
        super.parseJson(statusCode, response, action, type, obj);
        int code = response.getInt("code");

        //解析关注和粉丝数量
        if (action.equals(ApiConstants.homepage)) {
            if (code == 0) {
                // optInt returns 0 for a missing field, so a reply without counts shows 0.
                fansCountText.setText("" + response.optInt("fanscount"));
                followCountText.setText("" + response.optInt("attentioncount"));
            }
        } else if (action.equals(ApiConstants.weightRank)) {
            //解析用户使用天数
            if (code == 0) {
                // A null rank leaves the days text unchanged.
                WeightRank rank = WeightManager.the().getWeightRank(
                        response.optString("data"));
                if (rank != null) cardText.setText("" + rank.getUsed_day());
            }
        }
    }

}
