package com.solbevio.health;

/**
 * Java face of the native library; every method other than the loader is implemented in native
 * code.
 */
public class CSStandardAlgorithm {

	static {
		// Runs once when the class is first used; if the library cannot be found, every use of
		// this class fails at that point.
		System.loadLibrary("csalgorithmex");
	}

	/**
	 * Inverse of decode for the same height; BodyCompositionCalculator encodes a value it has just
	 * decoded and smoothed, and hands it back to its caller.
	 */
	public native float encode(float _impedanceFaxian, float _height);

	/**
	 * BodyCompositionCalculator decodes every incoming impedance with the user's height before it
	 * stores it or passes it to the getters, so the getters receive decoded values.
	 */
	public native float decode(float _impedanceEncode, float _height);

	/**
	 * 求体脂率
	 * @param _weight  body weight,zoom 10 times, unit Kg
	 * @param _sex  gender,0 male,1 female
	 * @param _height  height,unit cm
	 * @param _age  age,unit year
	 * @param _impedance real Impedance
	 * @return body fat ratio
	 */
	public native float getBFR(float _weight, byte _sex, float _height,
			int _age, float _impedance,int algorithmVersion);

	/**
	 * Takes the same six arguments, in the same order, as getBFR.
	 */
	public native float getBMR(float _weight, byte _sex, float _height,
			int _age, float _impedance,int algorithmVersion);
  
	/**
	 * 求身体年龄
	 * @param _weight  body weight,zoom 10 times, unit Kg
	 * @param _sex  gender,0 male,1 female
	 * @param _height  height,unit cm
	 * @param _age  age,unit year
	 * @param _impedance real Impedance
	 * @return body age
	 */
	public native int getBodyAge(float _weight, byte _sex, float _height,
			int _age, float _impedance,int algorithmVersion);

	/**
	 * 求能量消耗
	 * @param _weight  body weight,zoom 10 times, unit Kg
	 * @param _sex  gender,0 male,1 female
	 * @param _height  height,unit cm
	 * @param _age  age,unit year
	 * @param _impedance real Impedance
	 * @return the energy consumption
	 */
	public native float getEE(float _weight, byte _sex, float _height,
			int _age, float _impedance,int algorithmVersion);

	/**
	 * 求细胞外液
	 * @param _weight  body weight,zoom 10 times, unit Kg
	 * @param _sex  gender,0 male,1 female
	 * @param _height  height,unit cm
	 * @param _age  age,unit year
	 * @param _impedance real Impedance
	 * @return Extracellular fluid
	 */
	public native float getEXF(float _weight, byte _sex, float _height,
			int _age, float _impedance,int algorithmVersion);

	/**
	 * Same arguments and order as getBFR. The weight parameter is documented as scaled by 10,
	 * while BodyCompositionCalculator passes its weight field unchanged.
	 */
	public native float getFM(float _weight, byte _sex, float _height,
			int _age, float _impedance,int algorithmVersion);

	/**
	 * 求细胞内液
	 * @param _weight  body weight,zoom 10 times, unit Kg
	 * @param _sex  gender,0 male,1 female
	 * @param _height  height,unit cm
	 * @param _age  age,unit year
	 * @param _impedance real Impedance
	 * @return Intracellular fluid
	 */
	public native float getInF(float _weight, byte _sex, float _height,
			int _age, float _impedance,int algorithmVersion);

	/**
	 * 求瘦体重
	 * @param _weight  body weight,zoom 10 times, unit Kg
	 * @param _sex  gender,0 male,1 female
	 * @param _height  height,unit cm
	 * @param _age  age,unit year
	 * @param _impedance real Impedance
	 * @return lean weight
	 */
	public native float getLBM(float _weight, byte _sex, float _height,
			int _age, float _impedance,int algorithmVersion);

	/**
	 * 求评估骨盆以上肌肉重
	 * @param _weight  body weight,zoom 10 times, unit Kg
	 * @param _sex  gender,0 male,1 female
	 * @param _height  height,unit cm
	 * @param _age  age,unit year
	 * @param _impedance real Impedance
	 * @return Assessment of pelvic muscle weight above
	 */
	public native float getMC(float _weight, byte _sex, float _height,
			int _age, float _impedance,int algorithmVersion);

	/**
	 * （截肢者关闭此功能，请不要使用此功能）
	 * 求肌肉隔板平衡修正前的骨骼肌重
	 * (please off this function when the user is amputee. do not use it)
	 * @param _weight  body weight,zoom 10 times, unit Kg
	 * @param _sex  gender,0 male,1 female
	 * @param _height  height,unit cm
	 * @param _age  age,unit year
	 * @param _impedance real Impedance
	 * @return before the correction of the muscle septum balance skeletal weight
	 */
	public native float getMSW(float _weight, byte _sex, float _height,
			int _age, float _impedance,int algorithmVersion);

	/**
	 * Same six-argument signature as the other whole-body getters; takes the shared
	 * algorithmVersion argument last.
	 */
	public native float getOD(float _weight, byte _sex, float _height,
			int _age, float _impedance,int algorithmVersion);

	/**
	 * 求蛋白质
	 * @param _weight  body weight,zoom 10 times, unit Kg
	 * @param _sex  gender,0 male,1 female
	 * @param _height  height,unit cm
	 * @param _age  age,unit year
	 * @param _impedance real Impedance
	 * @return  Protein
	 */
	public native float getPM(float _weight, byte _sex, float _height,
			int _age, float _impedance,int algorithmVersion);

	/**
	 * 求全身骨骼肌率（截肢者关闭此功能，请不要使用此功能）
	 * (please off this function when the user is amputee. do not use it)
	 * @param _weight  body weight,zoom 10 times, unit Kg
	 * @param _sex  gender,0 male,1 female
	 * @param _height  height,unit cm
	 * @param _age  age,unit year
	 * @param _impedance real Impedance
	 * @return Whole body skeletal muscle
	 */
	public native float getSLM(float _weight, byte _sex, float _height,
			int _age, float _impedance,int algorithmVersion);

	/**
	 * 求测试评分
	 * @param _weight  body weight,zoom 10 times, unit Kg
	 * @param _sex  gender,0 male,1 female
	 * @param _height  height,unit cm
	 * @param _age  age,unit year
	 * @param _impedance real Impedance
	 * @return  integral
	 */
	public native int getScore(float _weight, byte _sex, float _height,
			int _age, float _impedance,int algorithmVersion);

	/**
	 * getTF, getTFR, getVFR and getWC share the getBFR argument list and order, with
	 * algorithmVersion last.
	 */
	public native float getTF(float _weight, byte _sex, float _height,
			int _age, float _impedance,int algorithmVersion);

	public native float getTFR(float _weight, byte _sex, float _height,
			int _age, float _impedance,int algorithmVersion);

	public native float getVFR(float _weight, byte _sex, float _height,
			int _age, float _impedance,int algorithmVersion);

	public native float getWC(float _weight, byte _sex, float _height,
			int _age, float _impedance,int algorithmVersion);

	/**
	 * Segment variants add four limb values and _bmcBody ahead of algorithmVersion;
	 * BodyCompositionCalculator calls none of these methods.
	 */
	public native float getWL(float _weight, byte _sex, float _height,
			int _age, float _impedance, float _bcArmL, float _bcArmR,
			float _bcLegL, float _bcLegR, float _bmcBody,int algorithmVersion);

	public native float getHL(float _weight, byte _sex, float _height,
			int _age, float _impedance, float _bcArmL, float _bcArmR,
			float _bcLegL, float _bcLegR, float _bmcBody,int algorithmVersion);

	/**
	 * 求左臂脂肪率
	 * @param _weight  body weight,zoom 10 times, unit Kg
	 * @param _sex  gender,0 male,1 female
	 * @param _height  height,unit cm
	 * @param _age  age,unit year
	 * @param _impedance real Impedance
	 * @return Left arm fat rate
	 */
	public native float getLABFR(float _weight, byte _sex, float _height,
			int _age, float _impedance, float _bcArmL, float _bcArmR,
			float _bcLegL, float _bcLegR, float _bmcBody,int algorithmVersion);

	/**
	 * 求左臂肌肉重量（截肢者关闭此功能，请不要使用此功能）
	 * (please off this function when the user is amputee. do not use it)
	 * @param _weight  body weight,zoom 10 times, unit Kg
	 * @param _sex  gender,0 male,1 female
	 * @param _height  height,unit cm
	 * @param _age  age,unit year
	 * @param _impedance real Impedance
	 * @return Left arm muscle weight
	 */
	public native float getLASLM(float _weight, byte _sex, float _height,
			int _age, float _impedance, float _bcArmL, float _bcArmR,
			float _bcLegL, float _bcLegR, float _bmcBody,int algorithmVersion);

	/**
	 * Same eleven arguments in the same order as getLABFR; the limb values are passed straight to
	 * native code, so their order must match it.
	 */
	public native float getLLBFR(float _weight, byte _sex, float _height,
			int _age, float _impedance, float _bcArmL, float _bcArmR,
			float _bcLegL, float _bcLegR, float _bmcBody,int algorithmVersion);

	public native float getLLSLM(float _weight, byte _sex, float _height,
			int _age, float _impedance, float _bcArmL, float _bcArmR,
			float _bcLegL, float _bcLegR, float _bmcBody,int algorithmVersion);

	public native float getRABFR(float _weight, byte _sex, float _height,
			int _age, float _impedance, float _bcArmL, float _bcArmR,
			float _bcLegL, float _bcLegR, float _bmcBody,int algorithmVersion);

	public native float getRASLM(float _weight, byte _sex, float _height,
			int _age, float _impedance, float _bcArmL, float _bcArmR,
			float _bcLegL, float _bcLegR, float _bmcBody,int algorithmVersion);

	public native float getRLBFR(float _weight, byte _sex, float _height,
			int _age, float _impedance, float _bcArmL, float _bcArmR,
			float _bcLegL, float _bcLegR, float _bmcBody,int algorithmVersion);

	public native float getRLSLM(float _weight, byte _sex, float _height,
			int _age, float _impedance, float _bcArmL, float _bcArmR,
			float _bcLegL, float _bcLegR, float _bmcBody,int algorithmVersion);

	/**
	 * Same argument list as the other segment getters, ending with algorithmVersion.
	 */
	public native float getTRBFR(float _weight, byte _sex, float _height,
			int _age, float _impedance, float _bcArmL, float _bcArmR,
			float _bcLegL, float _bcLegR, float _bmcBody,int algorithmVersion);

	public native float getTRSLM(float _weight, byte _sex, float _height,
			int _age, float _impedance, float _bcArmL, float _bcArmR,
			float _bcLegL, float _bcLegR, float _bmcBody,int algorithmVersion);

}
