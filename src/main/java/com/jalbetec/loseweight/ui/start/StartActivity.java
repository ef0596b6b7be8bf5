/*
 * Entry screen that restores the last logged-in user and plays a splash animation over an ad
 * image, if one is cached. When the animation ends, it routes to the guide, login, birthday setup
 * or main screen and then finishes itself. The route depends on MApp.me and a stored first-run
 * flag.
 */
package com.jalbetec.loseweight.ui.start;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.manager.UserManager;
import com.jalbetec.loseweight.model.User;
import com.jalbetec.loseweight.ui.base.MBaseActivity;
import com.jalbetec.loseweight.ui.info.SetSexActivity_;
import com.jalbetec.loseweight.ui.main.MainActivity_;
import com.jalbetec.loseweight.util.CommonUtils;
import com.selrelio.android.device.SettingManager;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_entrance)
public class StartActivity extends MBaseActivity {

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        noTitle = true;
        super.initWindow(savedInstanceState);
    }

    ImageView splashImage;
    Uri advUri = null;
    /**
     * Read when the animation ends; while true, enterApp is not called.
     */
    boolean skipAnimation = false;
    private void initSplash() {
        splashImage = (ImageView) findViewById(R.id.img_adv);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.entrance);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!skipAnimation)
                    enterApp();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        splashImage.startAnimation(animation);
        // A cached ad image whose file is on disk replaces the splash picture for this launch;
        // update is called afterwards whether or not one was found.
        SplashAdLoader splashAdLoader = new SplashAdLoader(this);
        SplashAdLoader.SplashPhoto splashPhoto = splashAdLoader.getPhoto();
        if (splashPhoto != null) {
            File file = splashPhoto.getCacheFile(this);
            if (file.exists()) {
                advUri = Uri.fromFile(file);
                splashImage.setImageURI(advUri);
            }
        }
        splashAdLoader.update();
    }

    private void enterApp() {
        // No user, or a user with no account, counts as logged out, and MApp.me is then replaced
        // with a new empty User.
        if (MApp.me == null || MApp.me.getAccount() == null) {
            MApp.me = new User();
            //没有登录
            if (SettingManager.getInstance(context).getSetting("isFirst", true)){
                //进入引导页
                SettingManager.getInstance(context).setSetting("isFirst", false);
                // The isFirst flag defaults to true and is cleared before the guide opens, so only
                // the first logged-out launch shows the guide; later ones go to
                // LoginRegisterActivity_.
                GuideActivity_.intent(context).start();
            } else {
                //进登录页
                LoginRegisterActivity_.intent(context).start();
            }
        } else {
            //登录了
            if (CommonUtils.isEmpty(MApp.me.getBirthday()))
                //设置生日
                SetSexActivity_.intent(context).start();
            else
                //进主页
                startActivity(new Intent(context, MainActivity_.class));
        }
        // Runs on every path, so this screen leaves the back stack after starting the next one.
        finish();
    }

    @AfterViews
    public void init() {
        actionBar.hide();

        // Restoring the saved user before the splash starts lets enterApp see a logged-in state;
        // when none is saved, MApp.me keeps its current value.
        User user = UserManager.the().getLastLoginUser(context);
        if (user != null) {
            MApp.me = user;
        }

        initSplash();
    }

    @Override
    public void onAttachedToWindow() {
    }
}
