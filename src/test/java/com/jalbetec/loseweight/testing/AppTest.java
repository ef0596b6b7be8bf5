/*
 * Gives each Robolectric test a fresh app. setUp clears the static sign-in state, cached files,
 * the default event bus and the share library's context, hosts the scale and run services for
 * binding, and starts a new Backend whose URLs replace the app's. tearDown stops the backend,
 * drains HTTP requests still running and pauses resumed screens, so nothing carries into the next
 * test. The helpers drive the main looper either by its clock (idle) or in real time until
 * requests end (settle, waitFor), feed scale frames to registered LE scan callbacks, and build
 * screens the way the app would start them.
 */
package com.jalbetec.loseweight.testing;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.jalbetec.broadcastscale.ScaleFrames;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.manager.UserManager;
import com.jalbetec.loseweight.model.User;
import com.jalbetec.loseweight.service.RunService;
import com.jalbetec.loseweight.service.ScaleService;
import com.jalbetec.loseweight.ui.start.LoginRegisterActivity_;
import com.jalbetec.loseweight.ui.start.StartActivity_;
import com.jalbetec.loseweight.util.ApiConstants;
import com.selrelio.android.device.SettingManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the app starts as the manifest says (MApp), talking to the backend
 * stand-in on loopback, which each test starts afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        // A new process starts with nobody signed in; the static state of the last test is gone.
        MApp.me = null;
        MApp.currentUser = null;
        MApp.babyModeOn = false;
        // Nor the posts and messages the last test's screens cached.
        com.selrelio.android.device.FileUtils.deleteAllFile(MApp.the().getPostDir());
        com.selrelio.android.device.FileUtils.deleteAllFile(MApp.the().getMsgDir());
        // With EventBus's static default instance cleared, the next getDefault builds a new bus,
        // so subscribers left by the last test's screens receive nothing.
        java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Clears the share library's static context by reflection, so no context from an earlier
        // test's application stays in it.
        java.lang.reflect.Field share = cn.sharesdk.framework.ShareSDK.class.getDeclaredField("context");
        share.setAccessible(true);
        share.set(null, null);
        // Adds an accelerometer only when the sensor manager has none, so repeated setUps never
        // add a second one.
        android.hardware.SensorManager sensors = (android.hardware.SensorManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.SENSOR_SERVICE);
        if (sensors.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER) == null)
            shadowOf(sensors).addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER));
        // Both services are created and registered for binding before any screen can bind to them.
        hostService(ScaleService.class);
        hostService(RunService.class);
        // A new server for every test, with the four base URLs pointed at it before any screen
        // makes a request.
        backend = new Backend().start();
        ApiConstants.apiBaseUrl = backend.apiBaseUrl();
        ApiConstants.photoBaseUrl = backend.photoBaseUrl();
        ApiConstants.webBaseUrl = backend.webBaseUrl();
        ApiConstants.foodBaseUrl = backend.foodBaseUrl();
    }

    @After
    public void stopBackend() throws Exception {
        backend.stop();
        // Requests still under way end now; their replies are handled here, not in the next test.
        long end = System.currentTimeMillis() + 5000;
        do {
            Thread.sleep(50);
            // The inner wait gives running requests time to fail against the stopped server, and
            // idle then runs the callbacks they posted; the outer loop repeats because those
            // callbacks can start new requests.
            while (requestsRunning() && System.currentTimeMillis() < end)
                Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        } while (requestsRunning() && System.currentTimeMillis() < end);
        // Then the screens it left open pause as the app's do when they leave, which stops their tickers.
        for (Activity shown : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED))
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(shown);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the app's requests and the work their replies start have ended. */
    protected static void settle() throws Exception {
        // quiet counts checks in a row that find no request thread, and any running request resets
        // it to 0. Example: one busy check followed by five quiet ones gives six rounds, 1.2 s,
        // and never fewer than five rounds.
        for (int quiet = 0; quiet < 5; quiet = requestsRunning() ? 0 : quiet + 1) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean requestsRunning() {
        // Finds requests by scanning every live thread's stack for a frame in the HTTP library's
        // AsyncHttpRequest class, so requests on any executor are seen without access to the
        // client.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
            for (StackTraceElement frame : stack)
                if (frame.getClassName().equals("com.loopj.android.http.AsyncHttpRequest"))
                    return true;
        return false;
    }

    /** Does the phone's part in binding to the app's service: creates it and hands over its binder. */
    protected static android.app.Service hostService(Class<? extends android.app.Service> type) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // create runs onCreate, and the binder from onBind is registered so that a bindService
        // with an intent for this class connects to this instance.
        android.app.Service service = Robolectric.buildService(type).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type),
                new android.content.ComponentName(app, type), service.onBind(new Intent(app, type)));
        return service;
    }

    /** The scale's advertisement, handed to the app's LE scan as the phone reports it. */
    protected static void advertise(String address, byte[] record) {
        // Whatever the address, the device is named "b c"; the RSSI is -50 and the timestamp is
        // the current nanoTime.
        ScanResult result = new ScanResult(ScaleFrames.device("b c", address), ScanRecord.parseFromBytes(record), -50, System.nanoTime());
        // Only callbacks already registered with the shadow LE scanner get the result, so the app
        // must have started its scan before this call, or nothing is delivered.
        for (ScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks())
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        idle(100);
    }

    /** Runs the service of the given type that the app started last, as the phone would. */
    protected static void runStarted(Class<? extends android.app.Service> type) {
        Intent started;
        // Walks the queue of started-service intents and drops those for other classes; the assert
        // fails the test when the queue runs out before a match.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull(type.getSimpleName() + " not started", started);
        } while (!type.getName().equals(started.getComponent().getClassName()));
        // startCommand passes flags 0 and start id 1, as for a first start.
        Robolectric.buildService(type, started).create().startCommand(0, 1);
    }

    /** A list's rows, without its headers and footers. */
    protected static int rows(android.widget.ListView list) {
        android.widget.ListAdapter adapter = list.getAdapter();
        // The list's adapter counts header and footer views too, so they are subtracted: a
        // PtrMlListView with its refresh header and 10 items reports 11 and gives 10; no adapter
        // gives 0.
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Signs a new account in on the server and in the app, as registration leaves it. */
    protected JSONObject signedIn(String account, String city) throws Exception {
        // The server's reply supplies the userid and register_time the app's user is built from
        // below.
        JSONObject user = backend.addUser(account, "hash", account, 1, city);
        user.put("token", "token-" + account);
        User me = new User();
        me.setAccount(account);
        // The server's userid is used as userid, memberid and mainId alike.
        me.setUserid(user.getString("userid"));
        me.setMemberid(user.getString("userid"));
        me.setMainId(user.getString("userid"));
        me.setToken("token-" + account);
        me.setRegister_time(user.getString("register_time"));
        MApp.me = me;
        UserManager.the().saveAccount(RuntimeEnvironment.getApplication());
        return user;
    }

    /** The main screen on its tab i: 0 home, 1 discovery, 2 me, 3 settings. */
    protected static com.jalbetec.loseweight.ui.main.MainActivity_ mainOnTab(int i) {
        com.jalbetec.loseweight.ui.main.MainActivity_ main =
                Robolectric.buildActivity(com.jalbetec.loseweight.ui.main.MainActivity_.class).setup().get();
        android.widget.RadioGroup tabs = (android.widget.RadioGroup) main.findViewById(com.jalbetec.loseweight.R.id.rg_tabs);
        // Checking the child's id switches to tab i, and 500 ms of looper time let that tab's
        // content load.
        tabs.check(tabs.getChildAt(i).getId());
        idle(500);
        return main;
    }

    /** Signs a man of 175 cm, born in 1990 and weighing 72 kg, in. */
    protected User signedInMan(String account) throws Exception {
        signedIn(account, "");
        MApp.me.setHeight(175);
        MApp.me.setGender(1);
        MApp.me.setBirthday("1990-01-01");
        // The age is set on its own, separately from the birthday, and the two are not reconciled
        // here.
        MApp.me.setAge(36);
        MApp.me.setWeight(72f);
        return MApp.me;
    }

    /** The activity the given one started last, created and shown. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity activity) throws Exception {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        // The cast is unchecked: a caller expecting another type gets a ClassCastException only
        // where the result is used.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The class name of the activity the given one started last. */
    protected static String nextName(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent.getComponent().getClassName();
    }

    /** Starts the app after its first run, with nobody signed in: the login/register screen. */
    protected static LoginRegisterActivity_ openLoginRegister() throws Exception {
        SettingManager.getInstance(RuntimeEnvironment.getApplication()).setSetting("isFirst", false);
        StartActivity_ start = Robolectric.buildActivity(StartActivity_.class).setup().get();
        // 2.5 s of looper time let the start screen's delay pass, so it has already started its
        // next screen when next is called.
        idle(2500);
        return next(start);
    }

    /** Runs the main looper for the given time, as the phone's clock would pass. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper, letting network replies arrive, until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten seconds of real time. Each round sleeps 10 ms so reply threads can run, then idles
        // the looper so their posted callbacks run before the condition is checked again.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end)
                fail("timed out");
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
