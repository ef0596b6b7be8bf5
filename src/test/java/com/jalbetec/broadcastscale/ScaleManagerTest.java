/*
 * Feeds hand-built frames to ScaleManager.getScaleMeasureResult and checks the decoded status,
 * weight and body-composition values. Before every test, setUp calls init and sets the same 175
 * cm, 30-year-old man, so the user changed in the last test reaches no other. Frames the manager
 * rejects give null.
 */
package com.jalbetec.broadcastscale;

import android.bluetooth.BluetoothDevice;

import com.jalbetec.broadcastscale.api.ScaleManager;
import com.jalbetec.broadcastscale.model.ScaleMeasureResult;
import com.jalbetec.broadcastscale.model.ScaleUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScaleManagerTest {

    /**
     * A device named "b c"; the rejection test shows that the same frame from a device with
     * another name gives null.
     */
    private final BluetoothDevice bc = ScaleFrames.device("b c", "00:11:22:33:44:55");
    private ScaleManager scale;

    @Before
    public void setUp() {
        // init must run before the(); a user is set because the fat and BMR results depend on
        // height, sex and age.
        ScaleManager.init(RuntimeEnvironment.getApplication());
        scale = ScaleManager.the();
        scale.setUser(175, ScaleUser.MALE, 30);
    }

    @Test
    public void finalFrameGivesWeightAndBodyComposition() {
        ScaleMeasureResult result = scale.getScaleMeasureResult(bc, ScaleFrames.bc(0x0b, 72.4f, 2));
        assertEquals(2, result.getStatus());
        // The 0.01 tolerance fits frames carrying tenths: 72.4 round-trips as 724.
        assertEquals(72.4f, result.getWeight(), 0.01f);
        // A loose range: the test checks that fat is computed, not the exact formula.
        assertTrue("fat " + result.getFat(), result.getFat() > 5 && result.getFat() < 40);
        assertTrue(result.getBmr() > 1000);
    }

    @Test
    public void liveFrameGivesWeightOnly() {
        ScaleMeasureResult result = scale.getScaleMeasureResult(bc, ScaleFrames.bc(0x0a, 60.1f, 0));
        assertEquals(0, result.getStatus());
        assertEquals(60.1f, result.getWeight(), 0.01f);
        // A status 0 frame gives fat 0; body composition comes only with the final frame.
        assertEquals(0f, result.getFat(), 0f);
    }

    @Test
    public void rejectsUnknownCommandsBadChecksumsAndOtherDevices() {
        // Command 0x0d with a valid checksum is rejected as unknown.
        assertNull(scale.getScaleMeasureResult(bc, ScaleFrames.bc(0x0d, 60f, 1)));
        byte[] broken = ScaleFrames.bc(0x0a, 60f, 1);
        // Flipping the low bit of the checksum byte alone makes an otherwise valid frame fail.
        broken[broken.length - 1] ^= 1;
        assertNull(scale.getScaleMeasureResult(bc, broken));
        assertNull(scale.getScaleMeasureResult(ScaleFrames.device("other", "00:11:22:33:44:66"),
                ScaleFrames.bc(0x0a, 60f, 1)));
    }

    @Test
    public void mybcFrameDecodes() {
        BluetoothDevice mybc = ScaleFrames.device("mybc", "00:11:22:33:44:77");
        // mybc frames use command 0xe2 and a payload one byte shorter than bc frames.
        ScaleMeasureResult result = scale.getScaleMeasureResult(mybc, ScaleFrames.mybc(0xe2, 55.5f, 1));
        assertEquals(1, result.getStatus());
        assertEquals(55.5f, result.getWeight(), 0.01f);
    }

    @Test
    public void bodyCompositionTakesWeightHeightAndSexInTheirPlaces() {
        // Checks only the direction of change: more weight at the same height gives more fat, and
        // a woman's figure is higher than a man's at the same values.
        float man = scale.getScaleMeasureResult(bc, ScaleFrames.bc(0x0b, 72.4f, 2)).getFat();
        float heavierMan = scale.getScaleMeasureResult(bc, ScaleFrames.bc(0x0b, 90f, 2)).getFat();
        scale.setUser(175, ScaleUser.FEMALE, 30);
        float woman = scale.getScaleMeasureResult(bc, ScaleFrames.bc(0x0b, 72.4f, 2)).getFat();
        assertTrue(heavierMan > man);
        assertTrue(woman > man);
    }
}
