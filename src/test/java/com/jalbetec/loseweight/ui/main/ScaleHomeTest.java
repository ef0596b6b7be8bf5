/*
 * Checks the home tab as the receiver of scale broadcasts and manual entries. Tests sign in, open
 * the main screen and feed ScaleFrames broadcasts through advertise(). They then look at three
 * places: the user's local Weight rows, the fake backend's weight list and the current-weight
 * text. Cases cover saving, uploading and showing a reading and opening the body report, live
 * display in pounds, ignoring scales other than a saved address, pound entry stored in kg,
 * downloading history and newer server readings, enabling Bluetooth, and WeightManager's unit
 * conversions.
 */
package com.jalbetec.loseweight.ui.main;

import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalbetec.broadcastscale.ScaleFrames;
import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.manager.WeightManager;
import com.jalbetec.loseweight.model.Weight;
import com.jalbetec.loseweight.model.WeightDao;
import com.jalbetec.loseweight.testing.AppTest;
import com.jalbetec.loseweight.ui.home.BodyReportActivity_;
import com.selrelio.android.device.SettingManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScaleHomeTest extends AppTest {

    /**
     * Set when a test signs in; rows() and the backend checks filter on it.
     */
    private String userid;

    /** Signs a man in and opens the main screen on its home tab, once its first download has shown its weight. */
    private MainActivity_ openHome(String account) throws Exception {
        userid = signedInMan(account).getUserid();
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // Lets the first download and display finish before the test sends frames or reads views.
        settle();
        return main;
    }

    private List<Weight> rows() {
        // Only this user's rows, so rows left by other accounts cannot affect counts.
        return WeightManager.the().getDao().queryBuilder().where(WeightDao.Properties.Memberid.eq(userid)).list();
    }

    @Test
    public void aFinalFrameIsSavedShownUploadedAndOpensTheBodyReport() throws Exception {
        MainActivity_ main = openHome("13500000001");
        // The same address sends a frame with weight 0 and then one with 72.4; checks begin once
        // the upload has happened.
        advertise("00:11:22:33:44:55", ScaleFrames.bc(0x0a, 0f, 0));
        advertise("00:11:22:33:44:55", ScaleFrames.bc(0x0b, 72.4f, 2));
        waitFor(() -> backend.weights(userid).size() == 1);
        Weight saved = rows().get(0);
        assertEquals(72.4f, saved.getWeight(), 0.01f);
        // The frame carries no fat value, so the fat comes from the app's own computation for the
        // signed-in man; the bounds are kept loose.
        assertTrue("fat " + saved.getFat(), saved.getFat() > 15 && saved.getFat() < 24);
        assertEquals(72.4, backend.weights(userid).get(0).getDouble("weight"), 0.01);
        // Only the leading four characters are compared, so a unit after the number does not
        // matter.
        assertEquals("72.4", ((TextView) main.findViewById(R.id.txt_cur_weight)).getText().toString().substring(0, 4));
        // Saving this reading also starts the body report screen.
        assertEquals(BodyReportActivity_.class.getName(), nextName(main));
    }

    @Test
    public void aStableFrameKeepsTheBodyCompositionTheAppComputes() throws Exception {
        openHome("13500000008");
        advertise("00:11:22:33:44:55", ScaleFrames.bc(0x0a, 0f, 0));
        advertise("00:11:22:33:44:55", ScaleFrames.bc(0x0b, 72.4f, 1));
        // The wait needs a fat value greater than zero on the uploaded record as well as the
        // upload itself.
        waitFor(() -> backend.weights(userid).size() == 1 && backend.weights(userid).get(0).optDouble("fat") > 0);
        assertEquals(1, rows().size());
        assertTrue("fat " + rows().get(0).getFat(), rows().get(0).getFat() > 0);
    }

    @Test
    public void aLiveReadingIsShownInTheChosenUnit() throws Exception {
        // Unit type 2 is pounds, as the comments in this file state.
        MApp.unitType = 2;
        MainActivity_ main = openHome("13500000007");
        // No wait before the assertion: this frame alone must update the live text straight away.
        advertise("00:11:22:33:44:55", ScaleFrames.bc(0x0a, 72.4f, 0));
        // 72.4 kg is 159.6 lb.
        assertEquals("159.6", ((TextView) main.findViewById(R.id.txt_cur_weight)).getText().toString().substring(0, 5));
    }

    @Test
    public void onceAScaleIsSavedOtherScalesAreIgnored() throws Exception {
        // Saves the device address before the home tab opens, so the filter is in place from the
        // first frame.
        SettingManager.getInstance(RuntimeEnvironment.getApplication()).setSetting("deviceAddress", "00:11:22:33:44:55");
        openHome("13500000002");
        advertise("00:11:22:33:44:66", ScaleFrames.bc(0x0b, 80f, 2));
        // Nothing can be polled for when a frame is meant to be ignored, so a fixed wait is used
        // before checking that nothing was stored.
        idle(500);
        assertTrue(rows().isEmpty());
        // The same frame from the saved address is accepted, which shows the earlier one was
        // refused because of its address.
        advertise("00:11:22:33:44:55", ScaleFrames.bc(0x0b, 80f, 2));
        waitFor(() -> rows().size() == 1);
    }

    /** Picks the whole and decimal parts in the pop-up the manual entry shows and confirms. */
    private static void pick(PopupWindow picker, int whole, int decimal) {
        // Relies on the layout: child 0 of the root confirms, child 1 holds the wheels, with the
        // whole-number wheel at index 0 and the decimal wheel at index 2.
        ViewGroup root = (ViewGroup) picker.getContentView();
        ViewGroup wheels = (ViewGroup) root.getChildAt(1);
        ((NumberPicker) wheels.getChildAt(0)).setValue(whole);
        ((NumberPicker) wheels.getChildAt(2)).setValue(decimal);
        // setValue only moves the wheels; the entry is taken when the confirm view is clicked.
        root.getChildAt(0).performClick();
        idle(100);
    }

    @Test
    public void aWeightEnteredInPoundsIsStoredInKg() throws Exception {
        MApp.unitType = 2;
        MainActivity_ main = openHome("13500000003");
        View manual = main.findViewById(R.id.txt_manual_input);
        manual.performClick();
        // The pound wheel starts at 10, so index 140 is 150 lb.
        pick(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(), 140, 0);
        waitFor(() -> backend.weights(userid).size() == 1);
        // 150 lb × 0.45359 kg/lb ≈ 68.04 kg.
        assertEquals(68.04f, rows().get(0).getWeight(), 0.01f);
    }

    @Test
    public void homePagesTheHistoryAndShowsTheLatestWeight() throws Exception {
        // Signed in through signedIn() rather than signedInMan(), with an empty second argument.
        JSONObject user = signedIn("13500000004", "");
        userid = user.getString("userid");
        long now = System.currentTimeMillis() / 1000;
        // Twelve readings an hour apart, starting an hour ago, going from 70 down to 64.5; the
        // newest is 70 and all twelve must reach the phone.
        for (int i = 0; i < 12; i++)
            backend.weights(userid).add(new JSONObject().put("ctime", String.valueOf(now - 3600 * (i + 1)))
                    .put("weight", 70 - i * 0.5).put("bmi", 22));
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        final TextView shown = (TextView) main.findViewById(R.id.txt_cur_weight);
        waitFor(() -> rows().size() == 12 && shown.getText().toString().startsWith("70"));
    }

    @Test
    public void aWeightNewerThanThePhonesIsFetchedAndShown() throws Exception {
        JSONObject user = signedIn("13500000006", "");
        userid = user.getString("userid");
        long now = System.currentTimeMillis() / 1000;
        // The phone already has the reading from two hours ago that the server also has, and the
        // server adds one from a minute ago. Two rows and not three means the matching reading was
        // not stored twice, and the newer 68.5 is the one shown.
        Weight held = new Weight();
        held.setWeight(70f);
        held.setBmi(22f);
        held.setCtime(String.valueOf(now - 7200));
        WeightManager.the().insert(held, MApp.me);
        backend.weights(userid).add(new JSONObject().put("ctime", String.valueOf(now - 7200)).put("weight", 70).put("bmi", 22));
        backend.weights(userid).add(new JSONObject().put("ctime", String.valueOf(now - 60)).put("weight", 68.5).put("bmi", 22));
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        final TextView shown = (TextView) main.findViewById(R.id.txt_cur_weight);
        waitFor(() -> rows().size() == 2 && shown.getText().toString().startsWith("68.5"));
    }

    @Test
    public void withBluetoothOffTheHomeTabTurnsItOn() throws Exception {
        // Robolectric's Bluetooth adapter starts switched off, so the check below shows that
        // opening home enabled it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        openHome("13500000005");
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
    }

    @Test
    public void weightsConvertBetweenKgPoundsJinAndStone() {
        WeightManager weights = WeightManager.the();
        // A round trip: 150 in unit 2 converted to kg and back must give 150 again.
        assertEquals(150f, weights.formatWeight(2, weights.formatWeightKg(2, 150f)), 0.01f);
        // Unit 4 doubles a kg value: 60 kg gives 120.
        assertEquals(120f, weights.formatWeight(4, 60f), 0.01f);
        // Unit 8 to kg: 11 × 6.35 = 69.85.
        assertEquals(69.85f, weights.formatWeightKg(8, 11f), 0.01f);
    }
}
