/*
 * Robolectric tests that drive the sport screen through a run. The helpers stand for the user's
 * hand and the phone's sensors: a knob drag on the slider, GPS fixes through the shadowed
 * LocationManager, and accelerometer readings through the shadowed SensorManager. Each test signs
 * an account in, opens the screen, picks running and slides once to start before it feeds fixes or
 * steps. A second slide comes before finishing or continuing. The checks read back the local Sport
 * table, the figures on screen, the spoken summary, the shared picture, and what the backend holds
 * after DataSyncService runs.
 */
package com.jalbetec.loseweight.ui.home;

import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.manager.SportManager;
import com.jalbetec.loseweight.model.Sport;
import com.jalbetec.loseweight.model.SportDao;
import com.jalbetec.loseweight.service.DataSyncService;
import com.jalbetec.loseweight.testing.AppTest;
import com.jalbetec.loseweight.ui.main.MainActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SportTest extends AppTest {

    /** Drags the slider's knob from its start to its end. */
    private static void slide(View slider) {
        // All three events share t as their down time and are stamped 10 ms apart, so the view
        // receives them as one continuous gesture.
        long t = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Moving to twice the slider's width carries the touch past its right end, so the knob is
        // dragged fully across whatever width layout gave the view.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, slider.getWidth() * 2, 1, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, slider.getWidth() * 2, 1, 0));
        idle(200);
    }

    /** A GPS fix metres north of the start, as the phone reports it. */
    private static void fix(Activity screen, double metres) {
        // The accuracy defaults to 5; tests that need a fix too coarse to track call the
        // three-argument form with a larger value.
        fix(screen, metres, 5);
    }

    private static void fix(Activity screen, double metres, float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // One degree of latitude is taken as 111195 m, so 20 m puts the fix at 31.2 + 0.00018
        // degrees. The longitude never changes, so the fixes lie on one line due north.
        location.setLatitude(31.2 + metres / 111195.0);
        location.setLongitude(121.4);
        location.setAccuracy(accuracy);
        // Each metre adds a second to the fix time, on top of the real time that passes between
        // calls. Fixes at 0, 20, 40 and 60 m are therefore stamped at least 20 s apart.
        location.setTime(System.currentTimeMillis() + (long) (metres * 1000));
        // The elapsed-realtime stamp is taken now, so each fix is as fresh as the moment it is
        // delivered.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) screen.getSystemService(Activity.LOCATION_SERVICE)).simulateLocation(location);
        // The sport's clock ticks each second of real time.
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // Fixes are asked for every three seconds.
        idle(3000);
    }

    /** Steps as the accelerometer reports them: a rise above and a fall below the threshold each. */
    private static void steps(Activity screen, int count) {
        android.hardware.SensorManager sensors = (android.hardware.SensorManager) screen.getSystemService(Activity.SENSOR_SERVICE);
        android.hardware.Sensor accelerometer = sensors.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER);
        // Each step sends two readings on the z axis alone, 13 and then 8. Twelve steps therefore
        // send 24 readings.
        for (int step = 0; step < count; step++)
            for (float g : new float[]{13f, 8f})
                shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder
                        .newBuilder(accelerometer, new float[]{0, 0, g}).build());
        idle(100);
    }

    @Test
    public void aRunIsTrackedSavedSharedAndUploadedWithItsPointsOnLeaving() throws Exception {
        String userid = signedInMan("13100000001").getUserid();
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // The home tab is the first fragment. Its sport entry opens the SportActivity_ that next
        // returns.
        main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.txt_sport).performClick();
        SportActivity_ screen = next(main);
        screen.findViewById(R.id.img_run).performClick();
        idle(1000);
        // The first slide starts the run. The loop then delivers fixes at 0, 20, 40 and 60 m,
        // which are three legs of 20 m.
        slide(screen.findViewById(R.id.slider));
        for (int metres = 0; metres <= 60; metres += 20)
            fix(screen, metres);
        steps(screen, 12);
        slide(screen.findViewById(R.id.slider));
        screen.findViewById(R.id.txt_finish).performClick();
        idle(2000);
        // Filtering by userid counts only this account's sports.
        final List<Sport> saved = SportManager.the().getDao().queryBuilder().where(SportDao.Properties.Userid.eq(userid)).list();
        assertEquals(1, saved.size());
        // Three legs of 20 m make 60 m, stored in kilometres as 0.06 and checked to within 2 m.
        assertEquals(0.06, saved.get(0).getDistance(), 0.002);
        assertEquals(12, saved.get(0).getSteps().intValue());
        // The last text-to-speech utterance must begin with the finished message, so the summary
        // was spoken when the run ended.
        assertTrue(shadowOf(org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText()
                .startsWith(screen.getString(R.string.sport_finished)));

        // The right title opens the share panel. Its WeChat Moments button is looked up from the
        // window's decor view.
        screen.findViewById(R.id.txt_action_bar_right_title).performClick();
        screen.getWindow().getDecorView().findViewById(R.id.txt_wx).performClick();
        // The path of the shared image is read from the last parameters handed to the Moments
        // platform.
        String picture = cn.sharesdk.framework.ShareSDK.getPlatform(cn.sharesdk.wechat.moments.WechatMoments.NAME)
                .getLastShareParams().imagePath;
        assertTrue(picture.endsWith(".png"));
        // The figures are drawn along the picture's bottom, the track above them.
        int figures = screen.findViewById(R.id.flayout_run_result).getHeight();
        assertTrue(figures > 1 && android.graphics.BitmapFactory.decodeFile(picture).getHeight() > figures);

        // Kept before leaving the screen, so the last check can show that the upload did not
        // rewrite the start time.
        String startTime = saved.get(0).getCtime();
        screen.findViewById(R.id.txt_action_bar_left_title).performClick();
        runStarted(DataSyncService.class);
        waitFor(() -> backend.sports(userid).size() == 1);
        // Every fix has latitude 31.2 plus a small offset, so the uploaded point list must contain
        // that figure.
        assertTrue(backend.sports(userid).get(0).getString("pointjson").contains("31.2"));
        // Uploaded and marked so, the sport keeps the time it was stored with.
        waitFor(() -> ((Sport) SportManager.the().getDao().load(saved.get(0).getId())).getState() == 1);
        assertEquals(startTime, ((Sport) SportManager.the().getDao().load(saved.get(0).getId())).getCtime());
    }

    /**
     * A single stretch shorter than a metre must leave the distance reading at zero.
     */
    @Test
    public void aFirstStretchUnderAMetreShowsNoDistance() throws Exception {
        signedInMan("13100000004");
        SportActivity_ screen = Robolectric.buildActivity(SportActivity_.class).setup().get();
        screen.findViewById(R.id.img_run).performClick();
        idle(1000);
        slide(screen.findViewById(R.id.slider));
        // The fix at 0 m sets the start.
        fix(screen, 0);
        // A fix too coarse to be tracked lets the next one arrive half a metre from the start.
        fix(screen, 20, 30);
        fix(screen, 0.5);
        // The reading has three decimals, so any counted stretch of a metre or more would show at
        // least 0.001.
        assertEquals("0.000", ((android.widget.TextView) screen.findViewById(R.id.distance_value)).getText().toString());
    }

    @Test
    public void stepsCountedBeforeAPauseCountOnAfterContinue() throws Exception {
        signedInMan("13100000003");
        // The service is hosted before the screen is built, so the screen uses this instance,
        // which is ended further down.
        android.app.Service counting = hostService(com.jalbetec.loseweight.service.RunService.class);
        SportActivity_ screen = Robolectric.buildActivity(SportActivity_.class).setup().get();
        screen.findViewById(R.id.img_run).performClick();
        idle(1000);
        slide(screen.findViewById(R.id.slider));
        steps(screen, 12);
        slide(screen.findViewById(R.id.slider));
        // The phone ends the stopped step service; continuing binds a new one.
        counting.onDestroy();
        // A fresh instance is hosted for the continue tap to bind.
        hostService(com.jalbetec.loseweight.service.RunService.class);
        screen.findViewById(R.id.txt_continue).performClick();
        idle(100);
        steps(screen, 5);
        // Twelve steps before the pause plus five after make 17, so the count survives the
        // replaced service.
        assertEquals("17", ((android.widget.TextView) screen.findViewById(R.id.step_value)).getText().toString());
    }

    @Test
    public void withGpsOffTheScreenOffersTheLocationSettings() throws Exception {
        signedInMan("13100000002");
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Activity.LOCATION_SERVICE);
        // GPS is switched off before the screen is built, so the screen finds it off as it opens.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        SportActivity_ screen = Robolectric.buildActivity(SportActivity_.class).setup().get();
        // btn_ok belongs to a prompt reached through the decor view. Confirming it must start the
        // system's location settings.
        screen.getWindow().getDecorView().findViewById(R.id.btn_ok).performClick();
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
    }
}
