/*
 * Decodes scale packets into ScaleMeasureResult. processData picks a decoder from the device name.
 * Each decoder hands the bytes to native code, checks the float array's length and command code,
 * and, when status is 2, feeds weight and the stored user's sex, age and height into the shared
 * calculator before copying its outputs.
 */
package com.jalbetec.broadcastscale.parser;

import android.bluetooth.BluetoothDevice;

import com.solbevio.body.BodyCompositionCalculator;
import com.jalbetec.broadcastscale.log.Logger;
import com.jalbetec.broadcastscale.model.ScaleMeasureResult;
import com.jalbetec.broadcastscale.model.ScaleUser;
import com.jalbetec.broadcastscale.ndk.ScaleJni;

public class ScaleDataParser {
    private BodyCompositionCalculator bodyCalculator;
    private ScaleUser user;
    private ScaleJni jni;

    public ScaleDataParser() {
        jni = new ScaleJni();
        bodyCalculator = new BodyCompositionCalculator();
    }

    /**
     * Expects 7 floats: command, weight, status, an unread slot, unit, temperature and battery. It
     * returns null on a wrong length or on a command outside 0xa to 0xc.
     */
    private ScaleMeasureResult parseBroadcastData(byte[] data) {
        Logger.debug("设备广播数据--->>>" + toHexString(data));
        // Throws for any broadcast packet while no user is set, even one that would not need body
        // metrics.
        if (user == null) {
            throw new RuntimeException("User info is null");
        }
        float[] result = jni.parseBcScaleData(data);
        if (result == null || result.length != 7) {
            return null;
        }

        int cmd = (int) result[0];

        if (cmd == 0xa || cmd == 0xb || cmd == 0xc) {
            ScaleMeasureResult msg =
                    new ScaleMeasureResult();
            float weight = result[1];
            int unit = (int) result[4];
            // Temperature and battery are truncated to int before being stored as float, so 23.7
            // becomes 23.0.
            int tempe = (int) result[5];
            int battery = (int) result[6];
            int status = (int) result[2];
            // Any status other than 2 returns only the basic readings, with the body fields left
            // at 0.
            if (status == 2) {
                // Sex goes to the calculator as 0 for MALE and 1 otherwise.
                bodyCalculator.setUserInfo(weight, (byte)
                                ((ScaleUser.MALE == user
                                        .getSex()) ? 0 : 1), user.getAge(), user.getHeight(),
                        500);
                // Must follow setUserInfo, because it reads whatever the calculator holds from the
                // latest call.
                fillBodyMetrics(msg);
                Logger.debug(msg.toString());
            }
            msg.setStatus(status);
            msg.setWeight(weight);
            msg.setUnit(unit);
            msg.setTemp(tempe);
            msg.setBattery(battery);
            return msg;
        }

        return null;
    }

    /**
     * Copies the calculator's current outputs, truncating bmr, body age and score to int; a null
     * msg is ignored.
     */
    private void fillBodyMetrics(ScaleMeasureResult msg) {
        if (null != msg) {
            msg.setExf(bodyCalculator.getEXF());
            msg.setInf(bodyCalculator.getInF());
            msg.setWaterWeight(bodyCalculator.getTF());
            msg.setWater(bodyCalculator.getTFR());

            msg.setFatLossWeight(bodyCalculator.getLBM());
            msg.setMuscle(bodyCalculator.getSLM());
            msg.setProtein(bodyCalculator.getPM());

            msg.setFatWeight(bodyCalculator.getFM());
            msg.setFat(bodyCalculator.getBFR());
            msg.setEdemaTest(bodyCalculator.getEE());
            msg.setObesity(bodyCalculator.getOD());

            msg.setMuscleControl(bodyCalculator.getMC());
            msg.setWeightControl(bodyCalculator.getWC());
            msg.setBmr((int) bodyCalculator.getBMR());

            msg.setBone(bodyCalculator.getMSW());
            msg.setVisFat(bodyCalculator.getVFR());
            msg.setBodyAge((int) bodyCalculator.getBodyAge());
            msg.setScore((int) bodyCalculator.getScore());
        }
    }

    /**
     * Expects 6 floats: command, weight, status, an unread slot, unit and battery. It accepts
     * commands 0xe1 to 0xe4 and never sets temp.
     */
    private ScaleMeasureResult parseMybcData(byte[] data) {
        Logger.debug("设备广播数据--->>>"
                + toHexString(data));
        float[] result = jni.parseMybcScaleData(data);
        if (result == null || result.length != 6) {
            return null;
        }

        int cmd = (int) result[0];

        if (cmd == 0xe1 || cmd == 0xe2 || cmd == 0xe3 || cmd == 0xe4) {
            ScaleMeasureResult msg =
                    new ScaleMeasureResult();
            float weight = result[1];
            int unit = (int) result[4];
            int battery = (int) result[5];
            int status = (int) result[2];
            if (status == 2) {
                boolean isAdult = false;
                if (cmd == 0xe1 || cmd == 0xe2) {
                    isAdult = true;
                }

                // A user must already be set when a status-2 packet reaches this path.
                bodyCalculator.setUserInfo(weight, (byte)
                                ((ScaleUser.MALE == user
                                        .getSex()) ? 0 : 1), user.getAge(), user.getHeight(),
                        500);
                fillBodyMetrics(msg);
                Logger.debug(msg.toString());
            }
            msg.setStatus(status);

            msg.setWeight(weight);
            msg.setUnit(unit);
            msg.setBattery(battery);
            return msg;
        }

        return null;
    }

    /**
     * Masks each byte with 0xFF to avoid sign extension and pads it to two digits, so -1 gives ff
     * and 5 gives 05. Null or empty input returns null.
     */
    private String toHexString(byte[] data) {
        StringBuilder sb = new StringBuilder("");
        if (data != null && data.length > 0) {
            for (int i = 0; i < data.length; i++) {
                String hex = Integer.toHexString(data[i] & 0xFF);
                if (hex.length() < 2) {
                    sb.append(0);
                }
                sb.append(hex);
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * Names are compared case-insensitively. A null name, an unmatched name or a null argument all
     * yield null.
     */
    public ScaleMeasureResult processData(BluetoothDevice dev, byte[] data) {
        ScaleMeasureResult msg = null;
        if (dev != null && data != null) {
            if ("b c".equalsIgnoreCase(dev.getName())) {
                msg = parseBroadcastData(data);
            } else if ("mybc".equalsIgnoreCase(dev.getName())) {
                msg = parseMybcData(data);
            }

        }
        return msg;
    }

    /**
     * Replaces the user for every later packet.
     */
    public void setUser(ScaleUser user) {
        this.user = user;
    }
}
