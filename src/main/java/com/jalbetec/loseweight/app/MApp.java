/*
 * Application subclass that sets up the app's shared services when it starts and exposes them
 * through static fields and accessors. onAppStart first stores the context and the singleton
 * instance. It then reads the screen width and the saved unit setting and registers itself on the
 * default EventBus. Next it initialises the scale, push, database, image loader, crash-reporting
 * and speech components. Last it resolves one external and five internal directory paths. The
 * greenDAO master and session are built lazily from the stored context, so they depend on
 * onAppStart having already run.
 */
package com.jalbetec.loseweight.app;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.multidex.MultiDex;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.iflytek.cloud.SpeechUtility;
import com.jalbetec.broadcastscale.api.ScaleManager;
import com.jalbetec.loseweight.db.DatabaseManager;
import com.jalbetec.loseweight.manager.JpushManager;
import com.jalbetec.loseweight.model.DaoMaster;
import com.jalbetec.loseweight.model.DaoSession;
import com.jalbetec.loseweight.model.User;
import com.tencent.bugly.Bugly;
import com.selrelio.android.app.BaseApplication;
import com.selrelio.android.device.AppUtils;
import com.selrelio.android.device.DeviceInfo;
import com.selrelio.android.device.FileUtils;
import com.selrelio.android.device.SettingManager;
import com.selrelio.android.event.model.AsyncEvent;

import de.greenrobot.event.EventBus;

public class MApp extends BaseApplication {

    public static Object postPicture;

    public static int pickNone = 0;
    public static int modeOne = 1;
    public static int pickDietPost = 2;
    public static int pickBackground = 3;
    public static int modeFive = 5;
    public static int modeZero = 0;
    public static int modeOneAlt = 1;
    public static int modeTwoAlt = 2;
    /**
     * Copies modeZero's value when the class loads, so reassigning modeZero later does not change
     * defaultMode.
     */
    public static int defaultMode = modeZero;

    /**
     * Loaded in onAppStart from the saved "unit" setting, which is 1 when nothing has been stored.
     */
    public static int unitType;
    /** The guide stage a user is at once the profile wizard is done. */
    public static int guideMode;
    /** The screen's width in pixels, read at start-up. */
    public static int screenWidth;

    public static int pickPurpose;


    public static String externalDirName = "loseweight";
    public static String dataDirName = "loseweight";
    public static String blank = "";
    public static boolean networkConnected;
    /**
     * Both start null; getMe and getCurrentUser fill them on first access.
     */
    public static User me, currentUser;
    public static boolean babyModeOn;

    /**
     * Set to this application in onAppStart; the() returns it and yields null before then.
     */
    public static MApp mApp;
    /**
     * Kept statically so the static DAO accessors can open the database without taking a context
     * argument.
     */
    private static Context appContext;
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;
    private int appId;

    /**
     * Each path is null until onAppStart resolves it, and then ends with a slash so callers can
     * append a file name directly.
     */
    private String externalRootDir;
    private String sportDir;
    private String dietDir;
    private String imageDir;
    private String postDir;
    private String msgDir;
    private final String imageFolder = "image";
    private final String sportFolder = "sport";
    private final String dietFolder = "diet";
    private final String postFolder = "post";
    private final String msgFolder = "msg";

    public boolean bodyReportShown = false;

    private void initBugly(Context context) {
        // 初始化Bugly
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    /**
     * Opens a writable database named "LW" through greenDAO's development helper, which drops and
     * recreates all tables when the schema version changes. Later calls reuse the same master.
     */
    public static DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(appContext, "LW", null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    /**
     * 获取数据库连接
     *
     * @return
     */
    public static DaoSession getDaoSession() {
        // One session is shared by every manager, and the master is built first if it does not
        // exist yet.
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster();
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    /**
     * Creates and keeps a blank User when none is set, so later calls and getCurrentUser get the
     * same object.
     */
    public static User getMe() {
        if (me == null) {
            if (me == null) {
                me = new User();
            }
        }
        return me;
    }

    /**
     * Falls back to me, so until currentUser is assigned elsewhere both fields refer to one
     * object.
     */
    public static User getCurrentUser() {
        if (currentUser == null) {
            currentUser = getMe();
        }
        return currentUser;
    }

    public static void initImageLoader(Context context) {
        // Threads run two below normal priority and memory holds one size per image. Disk file
        // names are MD5 hashes. The disk cache is capped at 50 × 1024 × 1024 = 52,428,800 bytes,
        // and the newest request is served first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    public static MApp the() {
        return mApp;
    }

    @Override
    protected void onAppStart() {
        super.onAppStart();
        // Stored before anything else because the steps below pass appContext and mApp along.
        appContext = this;
        mApp = this;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        ScaleManager.init(this);
        unitType = SettingManager.getInstance(appContext).getSetting("unit", 1);
        // Registering here lets onEventAsync receive AsyncEvent posts for the app's whole
        // lifetime.
        EventBus.getDefault().register(this);
        this.appId = 11;
        JpushManager.the().init(this);
        DatabaseManager.the().init(appContext);
        initImageLoader(appContext);
        initBugly(appContext);
        SpeechUtility.createUtility(MApp.this, "appid=YOUR_IFLYTEK_APP_ID");
        externalRootDir = FileUtils.getExternalDirAbsolutePath(externalDirName) + "/";
        imageDir = FileUtils.getInternalDirAbsolutePath(mApp, imageFolder) + "/";
        sportDir = FileUtils.getInternalDirAbsolutePath(mApp, sportFolder) + "/";
        dietDir = FileUtils.getInternalDirAbsolutePath(mApp, dietFolder) + "/";
        postDir = FileUtils.getInternalDirAbsolutePath(mApp, postFolder) + "/";
        msgDir = FileUtils.getInternalDirAbsolutePath(mApp, msgFolder) + "/";
        // Logs at full level only in debuggable builds and turns logging off otherwise.
        com.orhanobut.logger.Logger.init().methodCount(2).hideThreadInfo().logLevel(AppUtils.isDebugable(appContext) ? com.orhanobut.logger.LogLevel.FULL : com.orhanobut.logger.LogLevel.NONE);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate, so classes in secondary dex files
        // can be loaded.
        MultiDex.install(this);
    }

    public int getAppId() {
        return appId;
    }

    public String getDeviceUniqueId() {
        return DeviceInfo.getDeviceUniqueId(this);
    }

    public String getDietDir() {
        return dietDir;
    }

    public String getExternalRootDirPath() {
        return externalRootDir;
    }

    public String getImageDir() {
        return imageDir;
    }

    public String getMsgDir() {
        return msgDir;
    }

    public String getPostDir() {
        return postDir;
    }

    public String getSportDir() {
        return sportDir;
    }

    /**
     * EventBus calls this on a background thread. Only type 589825 is handled, and its object must
     * be an SQLiteDatabase; other types are ignored.
     */
    public void onEventAsync(AsyncEvent asyncEvent) {
        switch (asyncEvent.getType()) {
            // recreate all tables on the given database
            case 589825:
                DatabaseManager.the().dropAllTables((SQLiteDatabase) asyncEvent.getObject());
                DatabaseManager.the().createAllTables((SQLiteDatabase) asyncEvent.getObject());
                break;
        }
    }

}
