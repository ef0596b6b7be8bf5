/*
 * The service is started several times. The first start carries no "data" and begins a check;
 * later starts come from the tip screen with the user's choice. The check goes through
 * AppApiManager with requestManager, and the reply comes back in parseJson, which keeps a newer
 * version in latest and opens the tip screen. latest is instance state shared between these
 * starts, so choices 1 and 3 act only when this same instance handled the reply. START_NOT_STICKY
 * keeps the system from restarting the service on its own with a null intent.
 */
package com.jalbetec.loseweight.service;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.manager.AppApiManager;
import com.jalbetec.loseweight.ui.setting.UpdateTipActivity;
import com.jalbetec.loseweight.util.ApiConstants;
import com.selrelio.android.device.ConnectionStatus;
import com.selrelio.android.device.FileUtils;
import com.selrelio.android.service.BaseService;

import org.json.JSONObject;

import java.io.File;
import java.io.Serializable;

/**
 * Checks app/getlatestversion/ and, for a version newer than this one, opens UpdateTipActivity.
 * Its answer comes back as the int extra "data": 1 install the downloaded package, 2 cancel,
 * 3 download the package into the external root and then install it. A background check
 * (EXTRA_BACKGROUND) skips the version the user chose to skip, and with EXTRA_WIFI runs only on
 * Wi-Fi; EXTRA_DEL_OLD_APK deletes packages of versions not newer than this one.
 */
public class UpdateService extends BaseService {

    /** The latest version as the server describes it. */
    public static class UpdateInfo implements Serializable {
        public String description;
        public int updateType;
        public int versionCode;
        public String versionName;
        public String url;

        /**
         * The name is built from versionCode, so the download, the install and deleteOldPackages
         * all agree on one path per version.
         */
        public File apkFile() {
            return new File(MApp.the().getExternalRootDirPath(), "loseweight_" + versionCode + ".apk");
        }
    }

    private UpdateInfo latest;
    private boolean background;

    /**
     * Returns 0 when its own package is not found, so any positive server version then counts as
     * newer.
     */
    private int currentVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is treated as choice 0, which is a foreground check.
        int choice = intent == null ? 0 : intent.getIntExtra("data", 0);
        // If latest is null, choices 1 and 3 fall through every branch and the intent is ignored.
        if (choice == 1 && latest != null) {
            install(latest.apkFile());
            stopSelf();
        } else if (choice == 2) {
            stopSelf();
        } else if (choice == 3 && latest != null) {
            download(latest);
        } else if (choice == 0) {
            // background is false unless the extra says otherwise, and always false for a null
            // intent.
            background = intent != null && intent.getBooleanExtra("EXTRA_BACKGROUND", false);
            if (intent != null && intent.getBooleanExtra("EXTRA_DEL_OLD_APK", false))
                deleteOldPackages();
            // intent is non-null here, because background can only be true when an intent was
            // given.
            if (background && intent.getBooleanExtra("EXTRA_WIFI", false)
                    && !ConnectionStatus.isWifiConnected(this)) {
                stopSelf();
            } else {
                AppApiManager.the().getLatestVersion(requestManager);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void parseJson(int type, JSONObject json, String tag, int what, Object userTag) {
        // Replies to other requests that share requestManager are ignored.
        if (!ApiConstants.latestVersion.equals(tag))
            return;
        JSONObject data = json.optJSONObject("data");
        // A missing code defaults to -1, so it counts as a failure just like a nonzero code or
        // absent data.
        if (json.optInt("code", -1) != 0 || data == null) {
            stopSelf();
            return;
        }
        UpdateInfo info = new UpdateInfo();
        info.versionCode = data.optInt("versionCode");
        info.versionName = data.optString("versionName");
        info.description = data.optString("description");
        info.updateType = data.optInt("updateType");
        info.url = data.optString("url");
        // "jump" in the "version" preferences holds the versionCode the user chose to skip; it
        // defaults to 0.
        int skipped = getSharedPreferences("version", MODE_PRIVATE).getInt("jump", 0);
        // Example: installed version 12, server 13, skipped 13. A background check stops here,
        // while a foreground check still shows the tip.
        if (info.versionCode <= currentVersionCode() || (background && skipped == info.versionCode)) {
            stopSelf();
            return;
        }
        latest = info;
        Intent tip = new Intent(this, UpdateTipActivity.class);
        tip.putExtra("data", info);
        // NEW_TASK is needed because the activity is started from a Service context rather than an
        // Activity.
        tip.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(tip);
    }

    private void deleteOldPackages() {
        File[] files = new File(MApp.the().getExternalRootDirPath()).listFiles();
        if (files == null)
            return;
        int current = currentVersionCode();
        for (File file : files) {
            String name = file.getName();
            if (name.startsWith("loseweight_") && name.endsWith(".apk")) {
                try {
                    // Example: "loseweight_42.apk" gives substring(11, length - 4) = "42" and is
                    // deleted when 42 is at most the current version. Names that do not parse are
                    // left alone.
                    if (Integer.parseInt(name.substring(11, name.length() - 4)) <= current)
                        file.delete();
                } catch (NumberFormatException e) {
                }
            }
        }
    }

    private void download(final UpdateInfo info) {
        // The download runs on its own thread, off the main thread. The service stops once it
        // ends, whether or not the download succeeded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = info.apkFile();
                if (FileUtils.download(info.url, file))
                    install(file);
                stopSelf();
            }
        }).start();
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The package-archive MIME type routes the intent to the system package installer.
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
