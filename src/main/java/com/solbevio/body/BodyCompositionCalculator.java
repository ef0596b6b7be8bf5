/*
 * Stores a user's weight, sex, age, height and a decoded impedance, then builds a new
 * CSStandardAlgorithm for each metric getter and passes it those fields plus the fixed algorithm
 * version. One of the setUserInfo overloads must run first, or every getter sees zeros. The
 * eight-argument overload also smooths the current decoded impedance toward the previous one when
 * both readings fall within about 30 minutes, then returns the smoothed value passed back through
 * encode.
 */
package com.solbevio.body;

import com.solbevio.health.CSStandardAlgorithm;

import java.util.Date;

public class BodyCompositionCalculator {
	private float weight;// Kg
	private byte sex;
	private int age;
	private float height;// Cm
	private float impedance;
	/**
	 * Sent unchanged as the last argument of every metric call; nothing in this class changes it.
	 */
	private  int algorithmVersion = 2017;

	/**
	 * Takes the elapsed milliseconds between readings and both decoded impedances, and moves the
	 * current value only part of the way from the last one; larger gaps move it further.
	 */
	private float adjustImpedance(long _currentImpedanceTime, float _currentImpedanceFaxian, float _lastImpedanceFaxian) {
		float result;
		result = _currentImpedanceFaxian;
		long realLastTime = _currentImpedanceTime;
		// Integer division truncates, so 30 minutes 59 seconds gives (1859000/1000)/60 = 30 and
		// still counts as within the window.
		realLastTime = realLastTime / 1000;
		realLastTime = realLastTime / 60;
		float diff = 0;

		// A zero on either side, or two equal readings, skip smoothing entirely.
		if ((_currentImpedanceFaxian == 0) || (_lastImpedanceFaxian == 0) || (_currentImpedanceFaxian == _lastImpedanceFaxian)) {
			return result;
		}

		if (realLastTime <= 30) {
			diff = _currentImpedanceFaxian - _lastImpedanceFaxian;
			// Example: last 500, current 520 gives diff 20, so result is 500 + 20/16 = 501.25.
			if ((diff <= 24) && (diff > 0)) {
				result = _lastImpedanceFaxian + (diff / 16);
			} else if ((diff < 0) && (diff >= -24)) {
				result = _lastImpedanceFaxian + (diff / 16);
			} else if ((diff > 24) && (diff <= 32)) {
				result = _lastImpedanceFaxian + (diff / 4);
			} else if ((diff < -24) && (diff >= -32)) {
				result = _lastImpedanceFaxian + (diff / 4);
			} else if ((diff > 32) && (diff <= 64)) {
				result = _lastImpedanceFaxian + (diff / 2);
			} else if ((diff < -32) && (diff >= -64)) {
				result = _lastImpedanceFaxian + (diff / 2);
			} else if ((diff > 64) && (diff <= 89)) { // (3*CYC+LAST)/4
				result = (3 * result + _lastImpedanceFaxian) / 4;
			} else if ((diff < -64) && (diff >= -89)) { // (3*CYC+LAST)/4
				result = (3 * result + _lastImpedanceFaxian) / 4;
			}

		}
		// Differences beyond ±89, or more than 30 minutes elapsed, leave the current reading as it
		// was.
		return result;
	}

	public float getBFR() {
		return new CSStandardAlgorithm().getBFR(weight, sex, height, age,
				impedance,algorithmVersion);
	}

	public float getBMR() {
		return new CSStandardAlgorithm().getBMR(weight, sex, height, age,
				impedance,algorithmVersion);
	}

	/**
	 * The native call returns int, widened to float here; getScore does the same.
	 */
	public float getBodyAge() {
		return new CSStandardAlgorithm().getBodyAge(weight, sex, height, age,
				impedance,algorithmVersion);
	}

	public float getEE() {
		return new CSStandardAlgorithm().getEE(weight, sex, height, age,
				impedance,algorithmVersion);
	}

	public float getEXF() {
		return new CSStandardAlgorithm().getEXF(weight, sex, height, age,
				impedance,algorithmVersion);
	}

	public float getFM() {
		return new CSStandardAlgorithm().getFM(weight, sex, height, age,
				impedance,algorithmVersion);
	}

	public float getInF() {
		return new CSStandardAlgorithm().getInF(weight, sex, height, age,
				impedance,algorithmVersion);
	}

	public float getLBM() {
		return new CSStandardAlgorithm().getLBM(weight, sex, height, age,
				impedance,algorithmVersion);
	}

	public float getMC() {
		return new CSStandardAlgorithm().getMC(weight, sex, height, age,
				impedance,algorithmVersion);
	}

	public float getMSW() {
		return new CSStandardAlgorithm().getMSW(weight, sex, height, age,
				impedance,algorithmVersion);
	}

	public float getOD() {
		return new CSStandardAlgorithm().getOD(weight, sex, height, age,
				impedance,algorithmVersion);
	}

	public float getPM() {
		return new CSStandardAlgorithm().getPM(weight, sex, height, age,
				impedance,algorithmVersion);
	}

	public float getSLM() {
		return new CSStandardAlgorithm().getSLM(weight, sex, height, age,
				impedance,algorithmVersion);
	}

	public float getScore() {
		return new CSStandardAlgorithm().getScore(weight, sex, height, age,
				impedance,algorithmVersion);
	}

	public float getTF() {
		return new CSStandardAlgorithm().getTF(weight, sex, height, age,
				impedance,algorithmVersion);
	}

	public float getTFR() {
		return new CSStandardAlgorithm().getTFR(weight, sex, height, age,
				impedance,algorithmVersion);
	}

	public float getVFR() {
		return new CSStandardAlgorithm().getVFR(weight, sex, height, age,
				impedance,algorithmVersion);
	}

	public float getWC() {
		return new CSStandardAlgorithm().getWC(weight, sex, height, age,
				impedance,algorithmVersion);
	}

	/**
	 * Returns the smoothed impedance run through encode with the same height.
	 */
	public float setUserInfo(float _weight, byte _sex, int _age, float _height, float _impedance, Date _currentImpedanceDate,
			float _lastImpedance, Date _lastImpedanceDate) {
		weight = _weight;
		height = _height;
		sex = _sex;
		age = _age;
		// height must already be set above, because both decode calls read the field.
		impedance = adjustImpedance(_currentImpedanceDate.getTime() - _lastImpedanceDate.getTime(),
				new CSStandardAlgorithm().decode(_impedance, height), new CSStandardAlgorithm().decode(_lastImpedance, height));
		float encodeImpendence = new CSStandardAlgorithm().encode(impedance, height);
		return encodeImpendence;
	}

	/**
	 * Decodes the given impedance without smoothing against any earlier reading.
	 */
	public void setUserInfo(float _weight, byte _sex, int _age, float _height, float _impedance) {
		weight = _weight;
		sex = _sex;
		age = _age;
		height = _height;
		impedance = new CSStandardAlgorithm().decode(_impedance, height);
	}

	
}
