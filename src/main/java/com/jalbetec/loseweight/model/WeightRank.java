/*
 * Holds three ranking values, a float lose_fat and the ints used_day and beat_rate, through plain
 * getters and setters with no checks or derived values.
 */
package com.jalbetec.loseweight.model;

public class WeightRank{

	private float lose_fat;
	private int used_day;
	private int beat_rate;
	public int getBeat_rate() {
		return beat_rate;
	}
	public float getLose_fat() {
		return lose_fat;
	}
	public int getUsed_day() {
		return used_day;
	}
	public void setBeat_rate(int beat_rate) {
		this.beat_rate = beat_rate;
	}
	public void setLose_fat(float lose_fat) {
		this.lose_fat = lose_fat;
	}
	public void setUsed_day(int used_day) {
		this.used_day = used_day;
	}
}
