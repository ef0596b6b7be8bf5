/*
 * Runs one workout screen. The user picks ride, run or walk, slides to start and to stop, and then
 * either continues or finishes to see the result. Location fixes from the map SDK's location proxy
 * reach onLocationChanged, which recentres the map. While a sport is under way and the fix is
 * accurate enough, it appends points to lbsList and the drawn polyline, and updateStats recomputes
 * distance, speed, calories and fat. A one-second Timer and the bound RunService both post
 * messages to mHandler, which updates the clock, steps and pace on the UI thread. On finish the
 * shown texts are parsed back into numbers and stored as a Sport with its track points. A map
 * screenshot with the result panels drawn over it is then saved as a PNG for the share dialog.
 */
package com.jalbetec.loseweight.ui.home;

import android.view.Gravity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.manager.LbsManager;
import com.jalbetec.loseweight.manager.SportManager;
import com.jalbetec.loseweight.model.Lbs;
import com.jalbetec.loseweight.model.Sport;
import com.jalbetec.loseweight.service.RunService;
import com.jalbetec.loseweight.ui.base.MBaseActivity;
import com.jalbetec.loseweight.ui.discovery.EditPostActivity_;
import com.jalbetec.loseweight.util.BodyCalculator;
import com.jalbetec.loseweight.util.CommonUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.selrelio.android.device.BitmapUtil;
import com.selrelio.android.device.DensityUtil;
import com.selrelio.android.device.SettingManager;
import com.selrelio.android.device.ToastUtil;
import com.selrelio.android.ui.widget.SlideToUnlockView;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * AndroidAnnotations injects the ViewById fields and then calls the AfterViews method init, so the
 * injected views are still null in field initialisers and may only be touched from init onward.
 */
@EActivity(R.layout.activity_sport)
public class SportActivity extends MBaseActivity implements AMapLocationListener, AMap.OnMapScreenShotListener, LocationSource {

    /**
     * Pedometer utility singleton, fetched in initPedometer; here it only receives the stored
     * "speak" setting.
     */
    private name.bagi.levente.pedometer.Utils mSettings;
    private static final String TAG = SportActivity.class.getSimpleName();
    /**
     * Built in initPedometer from the app's shared preferences, so it stays null until a sport
     * type is tapped; onDestroy checks for that.
     */
    private name.bagi.levente.pedometer.PedometerSettings mPedometer;
    /**
     * Read from the pedometer settings and used only to pick kilometre or mile unit labels.
     */
    private boolean mIsMetric;
    /**
     * True while this activity has started RunService. startRunService sets it and stopRunService
     * clears it, so start is issued only once per run. clearDisplay and onDestroy branch on it.
     */
    private boolean mIsRunning;
    /**
     * Latest values delivered by RunService through mHandler. Only steps and pace are written to
     * views; distance and speed on screen come from the GPS track instead.
     */
    private int mStepValue;
    private int mPaceValue;
    private float mDistanceValue;
    private float mSpeedValue;
    private int mCaloriesValue;
    /**
     * The finish step parses this text with Integer.parseInt, so only whole-number text may be
     * written to it.
     */
    @ViewById(R.id.step_value)
    TextView mStepValueView;
    @ViewById(R.id.pace_value)
    TextView mPaceValueView;
    @ViewById(R.id.distance_value)
    TextView mDistanceValueView;
    /**
     * Written by updateStats and parsed back with Float.parseFloat on finish, so it must always
     * hold numeric text.
     */
    @ViewById(R.id.speed_value)
    TextView mSpeedValueView;
    @ViewById(R.id.calories_value)
    TextView mCaloriesValueView;
    @ViewById(R.id.desired_pace_value)
    TextView mDesiredPaceValueView;

    /**
     * Set when the binder connects and cleared on disconnect. stopRunService only calls
     * stopService while it is non-null.
     */
    private RunService mService;
    /**
     * Chooses which pedometer save call onDestroy makes: null timestamp when quitting, current
     * timestamp otherwise.
     */
    private boolean mQuitting = false;
    @ViewById(R.id.txt_distance_value)
    TextView resultDistanceText;

    /**
     * Looked up by hand in init rather than injected, because it needs onCreate with the saved
     * Bundle before getMap is called.
     */
    private MapView mapView;
    private AMap aMap;
    private UiSettings uiSettings;
    /**
     * Captured in initWindow and passed to mapView.onCreate in init, so initWindow has to run
     * before init.
     */
    Bundle savedState;

    @ViewById(R.id.flayout_run)
    FrameLayout runLayout;
    @ViewById(R.id.llayout_near)
    LinearLayout nearLayout;

    /**
     * Given by the map in activate and cleared in deactivate. onLocationChanged ignores every fix
     * while this is null.
     */
    private LocationSource.OnLocationChangedListener locationListener;
    /**
     * Built on finish from the shown values; it is spoken and stored with the Sport.
     */
    private String sportSummary;
    /**
     * Read once in init from the "isOpenVoice" setting (default true); gates every spoken prompt.
     */
    private boolean voiceOn;
    private boolean gpsReady;
    /**
     * Set in onDestroy so the delayed weak-signal toast does not appear after the screen is gone.
     */
    private boolean destroyed;
    /**
     * Last fix of any accuracy; gpsTimeoutTask reads null as "no fix has arrived yet".
     */
    private AMapLocation lastLocation;
    /**
     * Null until the first recorded point. Creating it marks that first point, which adds no
     * distance because there is no previous point.
     */
    private PolylineOptions polylineOptions;
    /**
     * Previous recorded point, used both to skip repeated coordinates and as the start of the next
     * segment.
     */
    private LatLng lastLatLng;
    private Polyline polyline;
    /**
     * Sum of straight-line segment lengths between recorded points, in kilometres.
     */
    private double totalDistanceKm;
    /**
     * Speed in km/h from the latest updateStats; it is stored in each new Lbs.
     */
    private float currentSpeed;
    private Sport sport;
    /**
     * Empty until finish builds it; saveScreenShot does nothing while it is empty.
     */
    private String sharePicPath = "";
    /**
     * Millisecond timestamps held as strings and parsed back with Long.parseLong for file names
     * and the tag text.
     */
    private String startTime;
    private String endTime;
    /**
     * Set on finish so later fixes no longer extend the track.
     */
    private boolean sportFinished;
    /**
     * Handles the action bar titles. The left one becomes visible only after finish and starts a
     * data sync before closing; the right one opens the share dialog.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txt_action_bar_left_title:
                    SportManager.the().startSyncData(context);
                    finish();
                    break;
                case R.id.txt_action_bar_right_title:
                    showShareDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reports share failure or cancellation with a toast; success shows nothing.
     */
    private PlatformActionListener shareListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            ToastUtil.show(context, R.string.share_fail);
        }

        @Override
        public void onCancel(Platform platform, int i) {
            ToastUtil.show(context, R.string.share_cancel);
        }
    };

    /**
     * On connect, takes the service object from its local binder and registers mCallback, so step
     * and pace values only start arriving once binding completes.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            mService = ((RunService.LocalBinder) service).getService();

            mService.registerCallback(mCallback);
            // Settings are reloaded after the callback is registered, so any values this produces
            // reach the handler.
            mService.reloadSettings();
        }

        public void onServiceDisconnected(ComponentName className) {
            mService = null;
        }
    };
    // Values from the service are posted to the UI thread; floats are scaled by 1000 to fit into arg1.
    private RunService.Callback mCallback = new RunService.Callback() {
        @Override
        public void stepsChanged(int value) {
            mHandler.sendMessage(mHandler.obtainMessage(STEPS_MSG, value, 0));
        }

        @Override
        public void paceChanged(int value) {
            mHandler.sendMessage(mHandler.obtainMessage(PACE_MSG, value, 0));
        }

        @Override
        public void distanceChanged(float value) {
            // Example: 1.2345 km is sent as arg1 1234 and the handler restores 1.234; anything
            // past thousandths is dropped by the int cast.
            mHandler.sendMessage(mHandler.obtainMessage(DISTANCE_MSG, (int) (value * 1000), 0));
        }

        @Override
        public void speedChanged(float value) {
            mHandler.sendMessage(mHandler.obtainMessage(SPEED_MSG, (int) (value * 1000), 0));
        }

        @Override
        public void caloriesChanged(float value) {
            // Calories are cast straight to int without scaling, so 12.7 arrives as 12.
            mHandler.sendMessage(mHandler.obtainMessage(CALORIES_MSG, (int) (value), 0));
        }
    };
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread here. The timer thread and service callbacks post to it, so all view updates run on
     * the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STEPS_MSG:
                    mStepValue = (int) msg.arg1;
                    mStepValueView.setText("" + mStepValue);
                    break;
                case PACE_MSG:
                    mPaceValue = msg.arg1;
                    // A pace of zero or below is shown as "0".
                    if (mPaceValue <= 0) {
                        mPaceValueView.setText("0");
                    } else {
                        mPaceValueView.setText("" + (int) mPaceValue);
                    }
                    break;
                case DISTANCE_MSG:
                    // Stored only; the distance view is written by updateStats from the GPS track,
                    // not from the service.
                    mDistanceValue = ((int) msg.arg1) / 1000f;
                    break;
                case SPEED_MSG:
                    mSpeedValue = ((int) msg.arg1) / 1000f;
                    break;
                case CALORIES_MSG:
                    mCaloriesValue = msg.arg1;
                    break;
                case TIME_MSG:
                    // One tick adds one second. elapsedSeconds counts ticks rather than wall time,
                    // so time spent stopped, with the timer cancelled, is not counted.
                    elapsedSeconds++;
                    timeText.setText(SportManager.the().formatSportDuration(elapsedSeconds));
                    break;
                default:
                    super.handleMessage(msg);
            }
        }

    };
    /**
     * timer and timerTask are both null when stopped. startTimer creates both and stopTimer
     * cancels and nulls both, because a cancelled TimerTask cannot be scheduled again.
     */
    private Timer timer = null;
    private TimerTask timerTask = null;
    private int elapsedSeconds = 0;
    /**
     * Used as both the first delay and the period, so the first tick comes one second after start.
     */
    private long tickInterval = 1000;

    @ViewById(R.id.slider)
    SlideToUnlockView slider;
    @ViewById(R.id.llayout_begin)
    LinearLayout beginLayout;
    @ViewById(R.id.llayout_control)
    LinearLayout controlLayout;
    /**
     * Toggled by the slider and by continue; recording happens only while it is true and
     * sportFinished is false.
     */
    private boolean sportStarted;
    /**
     * 1 is ride, 2 is run, 3 is walk, following the icon mapping in onClick; it picks the tag
     * text, the pedometer exercise type and the calorie formula.
     */
    private int sportType;
    @ViewById(R.id.flayout_sport_detail)
    FrameLayout sportDetailLayout;
    @ViewById(R.id.txt_fat_burned_value)
    TextView fatBurnedText;
    private final String initialDuration = "00:00:00";
    @ViewById(R.id.txt_time_value)
    TextView timeText;
    @ViewById(R.id.img_run)
    ImageView runImage;
    @ViewById(R.id.img_walk)
    ImageView walkImage;
    @ViewById(R.id.img_ride)
    ImageView rideImage;
    // Warns the user when no location fix has arrived shortly after updates were requested.
    private Runnable gpsTimeoutTask = new Runnable() {
        public void run() {
            // Posted 3000 ms after activate. It checks destroyed because the handler may still run
            // it after onDestroy.
            if (lastLocation == null && !destroyed) {
                ToastUtil.show(context, "GPS信号太弱，请到空旷的室外");
            }
        }
    };
    /**
     * Non-null while updates are requested. activate only creates it when null, so repeated
     * activate calls do not request updates twice.
     */
    private LocationManagerProxy locationManagerProxy;
    @ViewById(R.id.flayout_run_result)
    LinearLayout runResultLayout;
    @ViewById(R.id.llayout_sport_tag)
    LinearLayout sportTagLayout;
    @ViewById(R.id.txt_burned_heat_value)
    TextView burnedHeatText;
    @ViewById(R.id.txt_average_speed_value)
    TextView averageSpeedText;
    @ViewById(R.id.txt_lose_weight_value)
    TextView loseWeightText;
    @ViewById(R.id.txt_sport_duration_value)
    TextView durationText;
    @ViewById(R.id.txt_tag)
    TextView tagText;
    /**
     * Recorded points in order. The first and last become the start and end markers, and after the
     * Sport insert each one gets that row id.
     */
    private List<Lbs> lbsList = new ArrayList<Lbs>();
    /**
     * Fixes whose accuracy is not below 15 are not recorded. The same value is passed to
     * requestLocationData as its third argument.
     */
    private int minAccuracy = 15;

    /**
     * Stores the type and fades out the tapped icon; that icon's animation listener hides the
     * chooser and shows the slider when it ends. The other icons get a separate animation without
     * a listener.
     */
    private void selectSportType(int type) {
        sportType = type;
        // On KITKAT and later, gives the root content view a top padding equal to the status bar
        // height so the layout starts below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup viewGroup = ((ViewGroup) findViewById(android.R.id.content));
            View view = viewGroup.getChildAt(0);
            viewGroup.getChildAt(0).setPadding(view.getPaddingLeft(), DensityUtil.getStatusBarHeight(this), view.getPaddingRight(), view.getPaddingBottom());
        }
        final Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.sport_fade_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                beginLayout.setVisibility(View.GONE);
                slider.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        final Animation otherAnimation = AnimationUtils.loadAnimation(this.context, R.anim.sport_fade_out);
        // Any value other than 1, 2 or 3 starts no animation with the listener, so the slider
        // would never be shown.
        if (type == 2) {
            runImage.startAnimation(animation);
            rideImage.setAnimation(otherAnimation);
            walkImage.setAnimation(otherAnimation);
        } else if (type == 3) {
            walkImage.startAnimation(animation);
            rideImage.setAnimation(otherAnimation);
            runImage.setAnimation(otherAnimation);
        } else if (type == 1) {
            rideImage.startAnimation(animation);
            runImage.setAnimation(otherAnimation);
            walkImage.setAnimation(otherAnimation);
        }
        // Runs right away rather than after the animation, so RunService is started and bound as
        // soon as a type is tapped, before the slide to start.
        initPedometer();
    }

    /**
     * The first accepted point only opens the track. Each later one adds its segment distance,
     * refreshes stats, stores the point and draws the line.
     */
    private void recordLocation(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            // Exact double equality with the previous point; a repeated fix is dropped, so it adds
            // neither a zero-length segment nor a duplicate Lbs.
            if (lastLatLng != null
                    && latLng.latitude == lastLatLng.latitude
                    && latLng.longitude == lastLatLng.longitude) {
                return;
            }
            // The point is built before updateStats runs below, so it carries the speed from the
            // previous update, and its time is the current milliseconds as a string.
            Lbs lbs = LbsManager.the().createLbs(latLng.latitude, latLng.longitude,
                    aMapLocation.getAltitude(),
                    aMapLocation.getAccuracy(),
                    currentSpeed,
                    System.currentTimeMillis() + "");
            if (polylineOptions == null) {
                polylineOptions = new PolylineOptions();
                lastLatLng = latLng;
                lbsList.add(lbs);
            } else {
                // calculateLineDistance returns metres; dividing by 1000 gives kilometres, so a 25
                // m step adds 0.025.
                totalDistanceKm += AMapUtils.calculateLineDistance(new LatLng(lastLatLng.latitude, lastLatLng.longitude), new LatLng(latLng.latitude, latLng.longitude)) / 1000.0;
                updateStats();
                lbsList.add(lbs);
                aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
                // The same options object keeps growing: each fix appends the previous and the new
                // point, and a new Polyline with the whole path so far is added to the map. The
                // field keeps only the latest one.
                polyline = aMap.addPolyline(polylineOptions.add(lastLatLng, latLng).width(20).color(Color.argb(255, 86, 255, 8)));
                lastLatLng = latLng;
            }
        }
    }

    /**
     * Places a marker with a drawable icon; used only for the start and end of the track on
     * finish.
     */
    private void addMarker(LatLng latlng, int resId) {
        aMap.addMarker(new MarkerOptions().position(latlng)
                .icon(BitmapDescriptorFactory
                        .fromResource(resId)));
    }

    /**
     * With the service started and bound, it asks the service to reset, and new values come back
     * through mCallback. Otherwise it zeroes the shown texts and, when clearAll is set, the saved
     * counters in the "state" preferences.
     */
    private void clearDisplay(boolean clearAll) {
        if (mService != null && mIsRunning) {
            mService.resetValues();
        } else {
            mStepValueView.setText("0");
            mPaceValueView.setText("0");
            mDistanceValueView.setText("0");
            mSpeedValueView.setText("0");
            mCaloriesValueView.setText("0");
            fatBurnedText.setText("0");
            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences state = getSharedPreferences("state", 0);
            SharedPreferences.Editor stateEditor = state.edit();
            if (clearAll) {
                stateEditor.putInt("steps", 0);
                stateEditor.putInt("pace", 0);
                stateEditor.putFloat("distance", 0);
                stateEditor.putFloat("speed", 0);
                stateEditor.putFloat("calories", 0);
                stateEditor.commit();
            }
        }
    }

    /**
     * Fetches the AMap from mapView once; the null check stops repeated setup. uiSettings must be
     * set before setupMapUi, which uses it.
     */
    private void setupSystemBar() {
        if (aMap == null) {
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();
            setupMapUi();
            setupLocationStyle();
            // The registered listener's body is empty, so the map finishing its load triggers
            // nothing.
            aMap.setOnMapLoadedListener(mapLoadedListener);
        }
    }


    /**
     * Message codes for mHandler: TIME_MSG comes from the timer, the other five from RunService
     * callbacks.
     */
    static final int STEPS_MSG = 1;
    static final int PACE_MSG = 2;
    static final int DISTANCE_MSG = 3;
    static final int SPEED_MSG = 4;
    static final int CALORIES_MSG = 5;
    static final int TIME_MSG = 6;

    private AMap.OnInfoWindowClickListener infoWindowClickListener = new AMap.OnInfoWindowClickListener() {
        @Override
        public void onInfoWindowClick(Marker marker) {
        }
    };


    private AMap.OnMapLoadedListener mapLoadedListener = new AMap.OnMapLoadedListener() {
        @Override
        public void onMapLoaded() {
        }
    };

    private AMap.OnMarkerDragListener markerDragListener = new AMap.OnMarkerDragListener() {
        @Override
        public void onMarkerDrag(Marker marker) {
        }

        @Override
        public void onMarkerDragEnd(Marker marker) {
        }

        @Override
        public void onMarkerDragStart(Marker marker) {
        }
    };


    private AMap.InfoWindowAdapter infoWindowAdapter = new AMap.InfoWindowAdapter() {

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }

    };

    private AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {

            return false;
        }

    };


    /**
     * Every callback is empty, so speech progress, completion and errors are ignored.
     */
    private SynthesizerListener synthesizerListener = new SynthesizerListener() {
        public void onBufferProgress(int progress, int beginPos, int endPos, String info) {
        }

        public void onCompleted(SpeechError error) {
        }

        public void onSpeakBegin() {
        }

        public void onSpeakPaused() {
        }

        public void onSpeakProgress(int progress, int beginPos, int endPos) {
        }

        public void onSpeakResumed() {
        }

        public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {

        }
    };

    /**
     * Creates the synthesizer on first use, so a screen where voice is off never builds one.
     */
    private void speak(String message) {
        if (speechSynthesizer == null) {
            initSpeech();
        }
        speechSynthesizer.startSpeaking(message, synthesizerListener);
    }

    /**
     * mapView.onCreate must come before getMap in setupSystemBar. ShareSDK.initSDK pairs with
     * stopSDK in onDestroy.
     */
    @AfterViews
    public void init() {
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedState);
        setupSystemBar();
        ShareSDK.initSDK(this);
        // The left title stays hidden until finish, and the right (share) title stays invisible
        // until there is a result worth sharing.
        setCustomActionBarView((View) null);
        titleView.setText(R.string.i_want_to_sport);
        leftTitleView.setText(R.string.back);
        leftTitleView.setVisibility(View.GONE);
        rightTitleView.setText(R.string.share);
        rightTitleView.setVisibility(View.INVISIBLE);
        actionBar.setDisplayHomeAsUpEnabled(false);
        leftTitleView.setOnClickListener(clickListener);
        rightTitleView.setOnClickListener(clickListener);
        voiceOn = SettingManager.getInstance(context).getSetting("isOpenVoice", true);
        // A single listener serves both slides and tells them apart by sportStarted. The first
        // slide starts the clock and shows the live panel; the second stops the clock and the
        // service and shows continue and finish.
        slider.setSlideListener(new SlideToUnlockView.SlideListener() {
            @Override
            public void onDone() {
                if (!sportStarted) {
                    sportStarted = true;
                    startTimer();
                    // Set only on the first slide; continue does not reset it, so the stored start
                    // covers the whole sport.
                    startTime = System.currentTimeMillis() + "";
                    sportDetailLayout.setVisibility(View.VISIBLE);
                    slider.setText(getString(R.string.slider_to_stop));
                    slider.reset();
                    actionBar.hide();
                    if (voiceOn) {
                        speak(getString(R.string.sport_start));
                    }
                } else {
                    sportStarted = false;
                    stopTimer();
                    {
                        // After the stop, startRunService can issue a new start on continue
                        // because stopRunService cleared mIsRunning.
                        unbindRunService();
                        stopRunService();
                    }
                    slider.setVisibility(View.GONE);
                    controlLayout.setVisibility(View.VISIBLE);
                    if (voiceOn) {
                        speak(getString(R.string.sport_stopped));
                    }
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Handles the three sport-type icons, cancel, continue and finish.
     */
    @Click({R.id.img_ride, R.id.img_run, R.id.img_walk, R.id.img_cancel, R.id.txt_continue, R.id.txt_finish})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_ride:
                selectSportType(1);
                break;
            case R.id.img_run:
                selectSportType(2);
                break;
            case R.id.img_walk:
                selectSportType(3);
                break;
            case R.id.img_cancel:
                finish();
                break;
            // Restarts the timer and service without resetting elapsedSeconds, so the clock
            // resumes from where it stopped.
            case R.id.txt_continue:
                startTimer();
                sportStarted = true;
                if (voiceOn) {
                    speak(getString(R.string.sport_continued));
                }
                startRunService();
                bindRunService();
                controlLayout.setVisibility(View.GONE);
                slider.setText(getString(R.string.slider_to_stop));
                slider.reset();
                slider.setVisibility(View.VISIBLE);
                break;
            // Stops the clock, switches the screen to the result view, and, when the distance is
            // large enough, stores the sport and its track and requests a screenshot.
            case R.id.txt_finish:
                stopTimer();
                sportFinished = true;
                actionBar.show();
                aMap.setMyLocationEnabled(false);
                leftTitleView.setVisibility(View.VISIBLE);
                titleView.setText(R.string.sport_detail);
                controlLayout.setVisibility(View.GONE);
                sportDetailLayout.setVisibility(View.GONE);
                // The result is read back from the TextViews. Float.parseFloat needs numeric text,
                // which clearDisplay ("0") and updateStats (digit substrings) provide.
                String dis = mDistanceValueView.getText().toString();
                String calorie = mCaloriesValueView.getText().toString();
                String speed = mSpeedValueView.getText().toString();
                String time = timeText.getText().toString();
                String fatBurned = fatBurnedText.getText().toString();
                // The stored and spoken summary uses keepTwoDecimalStringNoRound on each parsed
                // number, while the result panel below shows the raw text.
                sportSummary = getString(R.string.sport_duration)
                        + time
                        + "," + getString(R.string.lose_weight)
                        + CommonUtils.keepTwoDecimalStringNoRound(Float.parseFloat(fatBurned)) + getString(R.string.g)
                        + "," + getString(R.string.average_speed)
                        + CommonUtils.keepTwoDecimalStringNoRound(Float.parseFloat(speed)) + getString(R.string.kilometers_per_hour)
                        + "," + getString(R.string.burned_heat)
                        + CommonUtils.keepTwoDecimalStringNoRound(Float.parseFloat(calorie)) + getString(R.string.cal)
                        + "," + getString(R.string.sport_distance)
                        + CommonUtils.keepTwoDecimalStringNoRound(Float.parseFloat(dis)) + getString(R.string.kilometers);
                // 0.03 km is 30 m. Below it the break leaves the switch early, so no Sport or
                // points are stored, no screenshot is taken and share stays hidden.
                if (Float.parseFloat(dis) < 0.03f) {
                    rightTitleView.setVisibility(View.INVISIBLE);
                    runResultLayout.setVisibility(View.GONE);
                    if (voiceOn) {
                        speak(getString(R.string.sport_finished));
                    }
                    ToastUtil.show(context, R.string.sport_data_too_little);
                    break;
                }
                rightTitleView.setVisibility(View.VISIBLE);
                runResultLayout.setVisibility(View.VISIBLE);
                sportTagLayout.setVisibility(View.VISIBLE);
                loseWeightText.setText(fatBurned + getString(R.string.g));
                averageSpeedText.setText(speed + getString(R.string.kilometers_per_hour));
                burnedHeatText.setText(calorie + getString(R.string.cal));
                resultDistanceText.setText(dis + getString(R.string.kilometers));
                durationText.setText(time);
                if (voiceOn) {
                    speak(getString(R.string.sport_finished) + "," + sportSummary);
                }
                endTime = System.currentTimeMillis() + "";
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
                // The file name has minute resolution, so a second sport finished in the same
                // minute writes to the same path.
                sharePicPath = MApp.the().getExternalRootDirPath() + sdf.format(new Date(Long.parseLong(endTime))) + ".png";
                // Framing the whole track first makes the later screenshot show the full route.
                zoomToTrack();
                // Both markers and the tag text are set only when at least two points were
                // recorded; otherwise the tag stays as laid out.
                if (lbsList.size() > 1) {
                    Lbs lbs1 = lbsList.get(0);
                    addMarker(new LatLng(lbs1.getLatitude().doubleValue(), lbs1.getLongitude().doubleValue()), R.drawable.sport_begin_location);
                    String tagStr = "";
                    if (sportType == 3) {
                        tagStr = getString(R.string.walk);
                    } else if (sportType == 2) {
                        tagStr = getString(R.string.run);
                    } else if (sportType == 1) {
                        tagStr = getString(R.string.ride);
                    }
                    tagStr += " " + (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(startTime))));
                    tagText.setText(tagStr);
                    Lbs lbs2 = lbsList.get(lbsList.size() - 1);
                    addMarker(new LatLng(lbs2.getLatitude().doubleValue(), lbs2.getLongitude().doubleValue()), R.drawable.sport_end_loaction);
                }
                // Values go in as the shown strings; the step count is parsed from the step view
                // and the duration is elapsedSeconds in seconds.
                sport = SportManager.the().createSport(startTime,
                        endTime,
                        dis,
                        sportSummary,
                        elapsedSeconds + "",
                        sharePicPath, sportType,
                        calorie,
                        speed,
                        fatBurned, Integer.parseInt(mStepValueView.getText().toString()));
                // The returned id becomes each point's rid before the bulk insert, linking the
                // track to this sport.
                int ret = SportManager.the().insert(sport, MApp.me);
                for (int i = 0; i < lbsList.size(); i++) {
                    lbsList.get(i).setRid(Long.parseLong("" + ret));
                }
                LbsManager.the().insertAll(lbsList);

                // Requested last so the markers and tag are already in place; the bitmap arrives
                // later in onMapScreenShot.
                getMapScreenShot();
                break;
        }
    }

    /**
     * Adds no items and returns true.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Keeps the Bundle so init can pass it to mapView.onCreate.
     */
    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        savedState = savedInstanceState;
    }

    /**
     * Stops speech, the service if it runs, location updates, the map and ShareSDK, and saves the
     * pedometer's running state.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        if (speechSynthesizer != null) {
            speechSynthesizer.stopSpeaking();
        }
        // stopRunService clears mIsRunning, so in this branch the null-timestamp save below
        // records false.
        if (mIsRunning) {
            unbindRunService();
            stopRunService();
            mQuitting = true;
        }

        if (mPedometer != null) {
            if (mQuitting) {
                mPedometer.saveServiceRunningWithNullTimestamp(mIsRunning);
            } else {
                mPedometer.saveServiceRunningWithTimestamp(mIsRunning);
            }
        }

        deactivate();
        mapView.onDestroy();
        ShareSDK.stopSDK(this);
    }

    /**
     * MapView needs the activity's pause, resume, save and destroy calls forwarded to it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so coming back from the settings screen checks GPS again.
        checkGpsEnabled();
        mapView.onResume();
    }

    /**
     * Back moves the whole task to the background instead of finishing the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With the GPS provider on it only sets gpsReady; otherwise it shows a dialog offering
     * settings or exit.
     */
    private void checkGpsEnabled() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            gpsReady = true;
        } else {
            showGpsDialog();
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK starts settings as its own task. If the location settings screen is
     * missing it falls back to general settings, and a failure there is ignored.
     */
    private void openLocationSettings() {
        Intent intent = new Intent();

        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Fall back to the general settings screen
            intent.setAction(Settings.ACTION_SETTINGS);
            try {
                startActivity(intent);
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Items 1 and 2 stop and start the service, 3 clears everything and 9 clears, stops and quits.
     * android.R.id.home has no break, so after finish() it reaches default and returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case 1:
                unbindRunService();
                stopRunService();
                break;
            case 2:
                {
                    startRunService();
                    bindRunService();
                }
                break;
            case 3:
                clearDisplay(true);
                break;
            case 9:
                clearDisplay(false);
                unbindRunService();
                stopRunService();
                mQuitting = true;
                finish();
                break;
            case android.R.id.home:
                finish();
            default:
                result = false;
        }
        return result;
    }

    /**
     * clearDisplay runs before mIsRunning is read from the stored flag. If that flag says running,
     * startRunService skips the start but the service is still bound, and BIND_AUTO_CREATE creates
     * it when needed.
     */
    private void initPedometer() {
        mSettings = name.bagi.levente.pedometer.Utils.getInstance();
        clearDisplay(true);
        mPedometer = new name.bagi.levente.pedometer.PedometerSettings(SettingManager.getInstance(context).getSharedPreferences());
        if (sportType == 3) {
            mPedometer.setExerciseType("walking");
        } else if (sportType == 2) {
            mPedometer.setExerciseType("running");
        } else if (sportType == 1) {
            // Ride uses the same "running" exercise type as run.
            mPedometer.setExerciseType("running");
        }
        mSettings.setSpeak(SettingManager.getInstance(context).getSetting("speak", false));
        mIsRunning = mPedometer.isServiceRunning();
        startRunService();
        bindRunService();
        // The stored running flag is cleared once read; onDestroy writes it again.
        mPedometer.clearServiceRunning();
        mIsMetric = mPedometer.isMetric();
        ((TextView) findViewById(R.id.distance_units)).setText(getString(mIsMetric ? R.string.kilometers : R.string.miles));
        ((TextView) findViewById(R.id.speed_units)).setText(getString(mIsMetric ? R.string.kilometers_per_hour : R.string.miles_per_hour));
    }

    /**
     * Guarded by mIsRunning, so startService is sent at most once between stops.
     */
    private void startRunService() {
        if (!mIsRunning) {
            Log.i(TAG, "[SERVICE] Start");
            mIsRunning = true;
            startService(new Intent(context,
                    RunService.class));
        }
    }

    /**
     * Binds on every call, with no guard of its own.
     */
    private void bindRunService() {
        Log.i(TAG, "[SERVICE] Bind");

        bindService(new Intent(context, RunService.class), mConnection,
                Context.BIND_AUTO_CREATE);
    }

    /**
     * Android throws IllegalArgumentException when unbinding a connection that is not bound, so
     * callers must have bound first.
     */
    private void unbindRunService() {
        Log.i(TAG, "[SERVICE] Unbind");
        unbindService(mConnection);

    }

    /**
     * stopService is only sent after the binder has connected, but mIsRunning is cleared either
     * way.
     */
    private void stopRunService() {
        Log.i(TAG, "[SERVICE] Stop");
        if (mService != null) {
            Log.i(TAG, "[SERVICE] stopService");
            stopService(new Intent(context,
                    RunService.class));
        }
        mIsRunning = false;
    }

    /**
     * Does nothing while a timer exists. Timer(true) makes a daemon thread, and the task only
     * posts TIME_MSG so the count happens on the UI thread.
     */
    private void startTimer() {
        if (timer == null) {
            if (timerTask == null) {
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        Message message = mHandler.obtainMessage();
                        message.what = TIME_MSG;
                        mHandler.sendMessage(message);
                    }
                };
            }
            timer = new Timer(true);
            timer.schedule(timerTask, tickInterval, tickInterval);
        }
    }

    /**
     * Guarded by timerTask; cancel and purge drop pending ticks, and nulling both lets startTimer
     * build fresh ones.
     */
    private void stopTimer() {
        if (timerTask != null) {
            try {
                timerTask.cancel();
                timerTask = null;
                timer.cancel();
                timer.purge();
                timer = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    // Draws the sport tag and the result panel onto the map screenshot and saves it as PNG.
    @UiThread(delay = 1000)
    public void saveScreenShot(Bitmap bitmap) {
        // The annotation posts this to the UI thread one second after the call. Canvas needs a
        // mutable bitmap. The tag panel is drawn at (30, 80) and the result panel flush with the
        // bottom edge.
        if (bitmap != null && !TextUtils.isEmpty(sharePicPath)) {
            Bitmap tempBitMap = DensityUtil.captureView(sportTagLayout);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(tempBitMap, 30, 80, null);
            tempBitMap = DensityUtil.captureView(runResultLayout);
            canvas.drawBitmap(tempBitMap, 0, bitmap.getHeight() - tempBitMap.getHeight(), null);
            // The stream is only closed when it opened; flush and close errors are logged and the
            // method goes on.
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(sharePicPath);
                // PNG is lossless, so Android ignores the quality value 80.
                bitmap.compress(Bitmap.CompressFormat.PNG,
                        80, fos);
                try {
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
        }

    }

    /**
     * Each button in the share dialog shares the saved picture to one platform, or loads it scaled
     * to 300 by 300 and opens the post editor.
     */
    private void showShareDialog() {
        final View view = inflater.inflate(R.layout.dialog_sport_share, null);
        ViewHolder holder = new ViewHolder(view);

        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, final View v) {
                Platform platform = null;
                switch (v.getId()) {
                    case R.id.txt_wx:
                        WechatMoments.ShareParams wxParams = new WechatMoments.ShareParams();
                        wxParams.setImagePath(sharePicPath);
                        wxParams.setTitle(getString(R.string.sport));
                        wxParams.setText(getString(R.string.sport));
                        wxParams.setShareType(cn.sharesdk.framework.Platform.SHARE_IMAGE);
                        platform = ShareSDK.getPlatform(WechatMoments.NAME);
                        platform.share(wxParams);
                        break;
                    case R.id.txt_sina:
                        SinaWeibo.ShareParams sinaParams = new SinaWeibo.ShareParams();
                        sinaParams.setImagePath(sharePicPath);
                        sinaParams.setText(getString(R.string.sport));
                        platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                        platform.share(sinaParams);
                        break;
                    case R.id.txt_qq_zone:
                        QZone.ShareParams qZoneParams = new QZone.ShareParams();
                        qZoneParams.setTitle(getString(R.string.jalbetec));
                        qZoneParams.setTitleUrl("www.fitness-app.example");
                        qZoneParams.setText(getString(R.string.sport_duration) + timeText.getText().toString());
                        qZoneParams.setImagePath(sharePicPath);
                        platform = ShareSDK.getPlatform(QZone.NAME);
                        platform.share(qZoneParams);
                        break;
                    case R.id.txt_sport:
                        // The post editor reads its image bytes from MApp.postPicture, taken from the
                        // saved share picture.
                        MApp.postPicture = BitmapUtil.bitmapToBytes(BitmapUtil.bitmapFromFile(sharePicPath, 300, 300), 2, 80);
                        Intent intent = new Intent(context, EditPostActivity_.class);
                        intent.putExtra("channel", 23);
                        intent.putExtra("hasPic", true);
                        intent.putExtra("type", 0);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
                // Only the three platform cases set platform; the post-editor case leaves it null
                // and attaches no listener.
                if (platform != null) {
                    platform.setPlatformActionListener(shareListener);
                }
            }
        };
        showPlusDialog(holder, true, Gravity.CENTER, listener, null, null, null);
    }

    /**
     * Sets the location icon, a black outline and a translucent blue accuracy circle. It registers
     * this class as the location source and turns on the location layer, which leads the map to
     * call activate.
     */
    private void setupLocationStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.location_marker));
        myLocationStyle.strokeColor(Color.BLACK);
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
        myLocationStyle.strokeWidth(1.0f);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(2);
    }

    /**
     * Every fix is passed to the map's location layer and recentres the camera, whatever its
     * accuracy.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (locationListener != null && aMapLocation != null) {
            LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            lastLocation = aMapLocation;
            locationListener.onLocationChanged(aMapLocation);
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            // Only record the track while the sport is running and the fix is accurate enough
            if (sportStarted && !sportFinished && aMapLocation.getAccuracy() < minAccuracy) {
                recordLocation(aMapLocation);
            }
        }
    }


    /**
     * Hides the scale, zoom, compass and location buttons while keeping scroll and zoom gestures.
     */
    private void setupMapUi() {
        uiSettings.setLogoPosition(0);
        aMap.getScalePerPixel();
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setCompassEnabled(false);
        aMap.setLocationSource(this);
        uiSettings.setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setZoomGesturesEnabled(true);
    }

    /**
     * Called by the map after the location layer is turned on. The first call asks for fixes every
     * 3000 ms with GPS on and schedules the weak-signal toast for 3000 ms later.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        locationListener = listener;
        if (locationManagerProxy == null) {
            locationManagerProxy = LocationManagerProxy.getInstance(this);
            locationManagerProxy.setGpsEnable(true);
            locationManagerProxy.requestLocationData("lbs", 3000, minAccuracy, this);
            mHandler.postDelayed(gpsTimeoutTask, 3000);
        }

    }

    /**
     * Also called from onDestroy. It removes updates, releases the proxy and nulls it, so a later
     * activate creates a new one.
     */
    @Override
    public void deactivate() {
        locationListener = null;
        if (locationManagerProxy != null) {
            locationManagerProxy.removeUpdates(this);
            locationManagerProxy.destory();
        }
        locationManagerProxy = null;
    }

    /**
     * Required by the listener interface; status and provider changes are ignored.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Plain Location fixes are ignored; tracking uses the AMapLocation overload.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    /**
     * Asynchronous: the map returns the image through onMapScreenShot.
     */
    public void getMapScreenShot() {
        aMap.getMapScreenShot(this);
    }

    /**
     * Passes the bitmap to saveScreenShot, which runs one second later on the UI thread.
     */
    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        saveScreenShot(bitmap);
    }

    /**
     * Fits the camera to all recorded points with 30 pixels of padding; with no points the camera
     * stays where it is.
     */
    private void zoomToTrack() {
        if (!CommonUtils.isEmpty(lbsList)) {
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            for (Lbs lbs : lbsList) {
                LatLng latLng = new LatLng(lbs.getLatitude().doubleValue(), lbs.getLongitude().doubleValue());
                boundsBuilder.include(latLng);
            }
            LatLngBounds bounds = boundsBuilder.build();
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 30));
        }
    }

    /**
     * OK dismisses and opens location settings; the cancel button, labelled exit, closes the
     * activity.
     */
    private void showGpsDialog() {
        View headerView = inflater.inflate(R.layout.layout_dialog_plus_header, null);
        TextView titleView = (TextView) headerView.findViewById(R.id.txt_title);
        titleView.setText(R.string.gps_not_open);
        View footerView = inflater.inflate(R.layout.layout_dialog_plus_footer, null);
        Button btnOk = (Button) footerView.findViewById(R.id.btn_ok);
        Button btnCancel = (Button) footerView.findViewById(R.id.btn_cancel);
        btnOk.setText(R.string.go_to_open);
        btnCancel.setText(R.string.exit);

        View contentView = inflater.inflate(R.layout.layout_dialog_plus_content, null);
        TextView txtContent = (TextView) contentView.findViewById(R.id.txt_content);
        txtContent.setText(R.string.need_gps_tip);

        ViewHolder holder = new ViewHolder(contentView);

        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                switch (view.getId()) {
                    case R.id.btn_ok:
                        dialog.dismiss();
                        openLocationSettings();
                        break;
                    case R.id.btn_cancel:
                        dialog.dismiss();
                        finish();
                        break;
                    default:
                        break;
                }
            }
        };

        showPlusDialog(holder, headerView, footerView, false, Gravity.CENTER, listener, null, null, null);
    }

    // Recomputes speed, distance, calories and burned fat from the recorded track and elapsed time.
    private void updateStats() {
        // Example: 1800 seconds give 0.5 hours for the calorie formula.
        double timeHour = elapsedSeconds / 3600.0;
        // Metres per second times 3.6 give km/h. While elapsedSeconds is still 0, a positive
        // distance divides to Infinity, which the check below rejects, so the previous values
        // stay on screen.
        float speed = (float) (totalDistanceKm * 1000 / elapsedSeconds) * 3.6f;
        // Example: 0.5 km over 300 seconds gives 500 / 300 * 3.6 = 6.0 km/h.
        if (speed > 1000000000) {
            return;
        }
        currentSpeed = speed;
        // Adding 0.0001 before cutting to five characters keeps enough digits for short values:
        // 0.5 gives "0.5001" and then "0.500". 1.23456 gives "1.234", and 12.3456 gives "12.34".
        String distance = ("" + (totalDistanceKm + 0.0001f));
        // Below one metre of track the text is "0.000", which also keeps the substring from
        // running past a short string.
        mDistanceValueView.setText(totalDistanceKm < 0.001 ? "0.000" : distance.substring(0, 5));
        String speedStr = ("" + (speed));
        // Cut to four characters, so 5.4321 becomes "5.43"; shorter values such as "5.4" stay.
        mSpeedValueView.setText(speedStr.substring(0, Math.min(4, speedStr.length())));
        // Calories depend on sport type, current speed and elapsed hours, and fat is derived from
        // those calories.
        float burnedHeat = BodyCalculator.getCalorieBySport(sportType, speed, (float) timeHour);
        float burnedFat = BodyCalculator.calorie2Fat(burnedHeat);
        // Same five-character cut as distance, with values below 0.001 shown as "0.000".
        if (burnedHeat < 0.001f) {
            mCaloriesValueView.setText("0.000");
        } else {
            mCaloriesValueView.setText(("" + (burnedHeat + 0.0001f)).substring(0, 5));
        }
        if (burnedFat < 0.001f) {
            fatBurnedText.setText("0.000");
        } else {
            fatBurnedText.setText(("" + (burnedFat + 0.0001f)).substring(0, 5));
        }
        // Logs every update at error level, including the fat value computed again.
        com.orhanobut.logger.Logger.e("count=" + elapsedSeconds + "  time=" + timeHour
                + "   speed=" + speed
                + "  calorie=" + burnedHeat +
                "   fat=" + BodyCalculator.calorie2Fat(burnedHeat));
    }


    /**
     * Created lazily by speak and stopped in onDestroy when it exists.
     */
    private SpeechSynthesizer speechSynthesizer;

    /**
     * Sets voice, speed 50 and volume 80, and chooses the cloud engine type.
     */
    private void initSpeech() {
        speechSynthesizer = SpeechSynthesizer.createSynthesizer(context, null);
        speechSynthesizer.setParameter("voice_name", "xiaoyan");
        speechSynthesizer.setParameter("speed", "50");
        speechSynthesizer.setParameter("volume", "80");
        speechSynthesizer.setParameter("engine_type", "cloud");
    }
}
