/*
 * Holds three weight and BMI pairs for the overweight, obese and healthy levels. It computes
 * nothing itself, so whatever code fills it through the setters decides the values, and any field
 * left unset reads as 0.
 */
package com.jalbetec.loseweight.model;

//bmi 计算
public class Bmi {

	/**
	 * Each weight field pairs with the BMI field two lines below it, and the accessors only read
	 * and write these six floats.
	 */
	private float overWeight; //超重
	private float overWeightBmi; //超重Bmi
	private float fatWeight; //肥胖
	private float fatBmi; //肥胖
	private float healthWeight;//健康
	private float healthBmi;//健康

	public float getFatBmi() {
		return fatBmi;
	}

	public float getFatWeight() {
		return fatWeight;
	}

	public float getHealthBmi() {
		return healthBmi;
	}

	public float getHealthWeight() {
		return healthWeight;
	}

	public float getOverWeight() {
		return overWeight;
	}

	public float getOverWeightBmi() {
		return overWeightBmi;
	}

	public void setFatBmi(float fatBmi) {
		this.fatBmi = fatBmi;
	}

	public void setFatWeight(float fatWeight) {
		this.fatWeight = fatWeight;
	}

	public void setHealthBmi(float healthBmi) {
		this.healthBmi = healthBmi;
	}

	public void setHealthWeight(float healthWeight) {
		this.healthWeight = healthWeight;
	}

	public void setOverWeight(float overWeight) {
		this.overWeight = overWeight;
	}

	public void setOverWeightBmi(float overWeightBmi) {
		this.overWeightBmi = overWeightBmi;
	}
	
	
}
