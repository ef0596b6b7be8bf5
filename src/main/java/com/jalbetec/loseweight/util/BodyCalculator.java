/*
 * Computes derived body values such as weight targets, BMI, basal metabolism, protein, calories
 * and exercise time from height in centimetres, weight, age and an integer sex flag. It also turns
 * these values into display labels. Most measures come as a pair: a ...Range method returns a
 * ParamRange holding dash-separated thresholds plus a dash-separated list of localized labels, and
 * a ...State method picks one label for a value. Labels come from Android string resources through
 * the passed Context, except getBodyType and getObesityLevel, which return fixed strings. Nothing
 * is stored between calls, so the methods can be called in any order. getHealthState builds on
 * getBmiAndWeightRange and getBmiBpValue, and getUserBmrState builds on getUserBmrStandard and
 * getUserBm.
 */
package com.jalbetec.loseweight.util;

import android.content.Context;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.model.Bmi;
import com.jalbetec.loseweight.model.ParamRange;
import com.jalbetec.loseweight.model.User;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class BodyCalculator {

    /**
     * 根据卡路里返回对应的体脂值
     * @param calorie
     * @return
     */
    public static float calorie2Fat(float calorie) {
        // Locale.US symbols force '.' as the decimal separator. Float.parseFloat only accepts '.',
        // so a device locale that formats with ',' would make the parse below throw.
        DecimalFormat df = new DecimalFormat("###.000", DecimalFormatSymbols.getInstance(Locale.US));
        // The value is divided by 7.7 and 0.5 is added before scaling down by 1000 and rounding to
        // three decimals. Example: 1000 gives 129.87 + 0.5 = 130.37, then 0.13037, which formats
        // as "0.130" and parses to 0.13. fat2Clorie undoes this step apart from the rounding.
        return Float.parseFloat(df.format((calorie / 7.7 + 0.5) / 1000));
    }

    public static float fat2Clorie(float fat) {
        // Any magnitude under 0.5 grams maps to zero. This also keeps the subtraction of 0.5 grams
        // below from going negative.
        if (Math.abs(fat) * 1000 < 0.5) {
            return 0f;
        }
        // Reverses calorie2Fat on the magnitude, so a negative input still gives a positive
        // result. Example: 0.13 gives (130 - 0.5) * 7.7 = 997.15.
        return (float) ((Math.abs(fat) * 1000 - 0.5) * 7.7);
    }

    /**
     * 根据自己的身高，年龄，性别获取bmi数据以及标准体重范围
     *
     * @param sex
     * @param height
     * @param age
     * @return 注意（重肥胖与肥胖的分界线都是当前bmi的上限）
     */
    public static Bmi getBmiAndWeightRange(int sex, float height, int age) {
        // If the table string does not split into exactly three parts, the Bmi is returned with
        // only the values a new Bmi starts with.
        Bmi bmi = new Bmi();
        String value = getBmiBpValue(sex, age);
        // Splitting on '-' depends on getBmiBpValue always returning three dash-separated numbers,
        // in the order healthy BMI, overweight BMI and fat BMI.
        String bmiRange[] = value.split("-");
        if (!CommonUtils.isEmpty(bmiRange) && bmiRange.length == 3) {
            bmi.setHealthBmi(Float.parseFloat(bmiRange[0]));
            bmi.setOverWeightBmi(Float.parseFloat(bmiRange[1]));
            bmi.setFatBmi(Float.parseFloat(bmiRange[2]));

            // Each BMI bound becomes a weight as bmi * (height / 100)^2. Example for an adult at
            // 170 cm: 18.5, 23.9 and 28 times 2.89 give about 53.47, 69.07 and 80.92.
            bmi.setHealthWeight((float) (bmi.getHealthBmi() * Math.pow(height / 100.0, 2)));
            bmi.setOverWeight((float) (bmi.getOverWeightBmi() * Math.pow(height / 100.0, 2)));
            bmi.setFatWeight((float) (bmi.getFatBmi() * Math.pow(height / 100.0, 2)));
        }
        return bmi;
    }

    /**
     * Looks up the three BMI bounds by age, with sex 0 in one column and any other value in the
     * other. Ages 1 to 7 share one pair of strings. Age 0, negative ages and ages 18 and up all
     * reach the final branch, where both sexes get the same string.
     */
    public static String getBmiBpValue(int sex, int age) {
        if (age > 0 && age < 7) {
            if (sex == 0) {
                return "13.9-17.2-18.9";
            } else {
                return "14.0-17.4-19.2";
            }
        } else if (age == 7) {
            if (sex == 0) {
                return "13.9-17.2-18.9";
            } else {
                return "14.0-17.4-19.2";
            }
        } else if (age == 8) {
            if (sex == 0) {
                return "14.1-18.1-19.9";
            } else {
                return "14.1-18.1-20.3";
            }
        } else if (age == 9) {
            if (sex == 0) {
                return "14.3-19.0-21.0";
            } else {
                return "14.3-18.9-21.4";
            }
        } else if (age == 10) {
            if (sex == 0) {
                return "14.6-20.0-22.1";
            } else {
                return "14.5-19.6-22.5";
            }
        } else if (age == 11) {
            if (sex == 0) {
                return "15.0-21.1-23.3";
            } else {
                return "14.8-20.3-23.6";
            }
        } else if (age == 12) {
            if (sex == 0) {
                return "15.5-21.9-24.5";
            } else {
                return "15.2-21.0-24.7";
            }
        } else if (age == 13) {
            if (sex == 0) {
                return "16.1-22.6-25.6";
            } else {
                return "15.7-21.9-25.7";
            }
        } else if (age == 14) {
            if (sex == 0) {
                return "16.7-23.0-26.3";
            } else {
                return "16.2-22.6-26.4";
            }
        } else if (age == 15) {
            if (sex == 0) {
                return "17.3-23.4-26.9";
            } else {
                return "16.8-23.1-26.9";
            }
        } else if (age == 16) {
            if (sex == 0) {
                return "17.8-23.7-27.4";
            } else {
                return "17.4-23.5-27.4";
            }
        } else if (age == 17) {
            if (sex == 0) {
                return "18.2-23.8-27.7";
            } else {
                return "18.0-23.8-27.8";
            }
        } else {
            if (sex == 0) {
                return "18.5-23.9-28";
            } else {
                return "18.5-23.9-28";
            }
        }

    }

    /**
     * 获取bmi的范围
     *
     * @param context
     * @param type
     * @return
     */
    public static ParamRange getBmiRange(Context context, int type) {
        // Type 1 and type 2 select the two shorter tables, and any other type value gets the
        // six-band table. In each table the labels outnumber the thresholds by one, because n
        // cut-offs split the scale into n + 1 bands.
        ParamRange paramRange = null;
        String range = "";
        String description = "";
        if (type == 1) {
            range = "18.5-23.0-25.0-30.0";
            description = context.getString(R.string.partial_thin) + "-" + context.getString(R.string.standar) + "-" + context.getString(R.string.partial_fat) + "-"
                    + context.getString(R.string.fat) + "-" + context.getString(R.string.severe_obesity);
        } else if (type == 2) {
            range = "18.5-24.0-28.0";
            description = context.getString(R.string.partial_thin) + "-" + context.getString(R.string.standar) + "-"
                    + context.getString(R.string.partial_fat) + "-" + context.getString(R.string.fat);
        } else {
            range = "18.5-25.0-30.0-35.0-40.0";
            description = context.getString(R.string.partial_thin) + "-" + context.getString(R.string.standar) + "-" + context.getString(R.string.partial_fat) + "-"
                    + context.getString(R.string.fat) + "-" + context.getString(R.string.severe_obesity) + "-" + context.getString(R.string.extremely_severe_obesity);
        }
        paramRange = new ParamRange(range, description);
        return paramRange;
    }

    /**
     * Uses the same cut-offs as getBmiRange for the same type. A value equal to a boundary falls
     * into the lower band. Example for type 2: 24.0 gives standard, while 24.1 gives partial_fat.
     */
    public static String getBmiState(Context context, int type, float bmi) {
        String bmiState = "";
        if (type == 1) {
            if (bmi <= 18.5) {
                bmiState = context.getString(R.string.partial_thin);
            } else if (bmi > 18.5 && bmi <= 23.0) {
                bmiState = context.getString(R.string.standar);
            } else if (bmi > 23.0f && bmi <= 25.0) {
                bmiState = context.getString(R.string.partial_fat);
            } else if (bmi > 25.0 && bmi <= 30.0) {
                bmiState = context.getString(R.string.fat);
            } else {
                bmiState = context.getString(R.string.severe_obesity);
            }
        } else if (type == 2) {
            if (bmi <= 18.5) {
                bmiState = context.getString(R.string.partial_thin);
            } else if (bmi > 18.5 && bmi <= 24.0) {
                bmiState = context.getString(R.string.standar);
            } else if (bmi > 24.0f && bmi <= 28.0) {
                bmiState = context.getString(R.string.partial_fat);
            } else {
                bmiState = context.getString(R.string.fat);
            }
        } else {
            if (bmi <= 18.5) {
                bmiState = context.getString(R.string.partial_thin);
            } else if (bmi > 18.5 && bmi <= 25.0) {
                bmiState = context.getString(R.string.standar);
            } else if (bmi > 25.0f && bmi <= 30.0) {
                bmiState = context.getString(R.string.partial_fat);
            } else if (bmi > 30.0 && bmi <= 35.0) {
                bmiState = context.getString(R.string.fat);
            } else if (bmi > 35.0 && bmi <= 40.0) {
                bmiState = context.getString(R.string.severe_obesity);
            } else {
                bmiState = context.getString(R.string.extremely_severe_obesity);
            }
        }
        return bmiState;
    }

    /**
     * 比较身体年龄与实际年龄，获取身体年龄状态
     *
     * @param bodyAge 身体年龄
     * @param age     实际年龄
     * @return 状态
     */
    public static String getBodayAgeState(Context context, int bodyAge, int age) {
        // Equal ages fall through both comparisons and return the normal label.
        if (bodyAge > age) {
            return context.getResources().getString(R.string.partial_big);
        } else if (bodyAge < age) {
            return context.getResources().getString(R.string.young);
        }
        return context.getResources().getString(R.string.normal);
    }

    /**
     * 根据自己当前的bmi值获取身体的健康状态
     *
     * @param sex
     * @param height
     * @param weight
     * @param age
     * @return
     */
    public static int getHealthState(int sex, float height, float weight, int age) {
        // Returns -1 below the healthy weight and 0 from healthy to overweight inclusive. It
        // returns 1 when strictly between overweight and fat weight, and 2 at or above the fat
        // weight. Example for an adult at 170 cm: 75 kg lies between 69.07 and 80.92, so the
        // result is 1.
        Bmi bmi = getBmiAndWeightRange(sex, height, age);
        if (weight < bmi.getHealthWeight()) {
            return -1;
        } else if (bmi.getHealthWeight() <= weight && weight <= bmi.getOverWeight()) {
            return 0;
        } else if (bmi.getOverWeight() < weight && bmi.getFatWeight() > weight) {
            return 1;
        } else {
            return 2;
        }
    }


    /**
     * 获取蛋白量状态区间，标准范围为16.0-20.0
     */
    public static ParamRange getProteinRange(Context context, float weight) {
        String description = "";
        // Two thresholds in "16.0-20.0" pair with three labels, the same cut-offs getProteinState
        // applies.
        description = context.getString(R.string.partial_low) + "-" + context.getString(R.string.standar) + "-" + context.getString(R.string.partial_high);
        return new ParamRange("16.0-20.0", description);
    }

    /**
     * 判断不同性别年龄阶段的蛋白量状态范围
     *
     * @param protein protein<=16为偏低，>16&&<=20为标准范围，其他情况为偏高
     * @return
     */
    public static String getProteinState(Context context, float weight, float protein) {
        if (protein <= 16f) {
            return context.getString(R.string.partial_low);
        } else if (protein > 16f && protein <= 20f) {
            return context.getString(R.string.standar);
        }
        return context.getString(R.string.partial_high);
    }

    /**
     * 获取不同性别年龄阶段的肌肉量状态范围
     * （1）女性：<=30.0为偏低，>30.0为正常
     * （2）男性：<=36.0为偏低，>36.0为正常
     * （3）儿童先按照成人来计算
     *
     * @param age:用户年龄
     * @param sex：0-代表女性，1-代表男性
     * @param muscle:肌肉量度
     * @return 状态
     */
    public static String getMuscleState(Context context, int sex, int age, float muscle) {
        // Sex 0 uses a cut-off of 30.0 and any other value uses 36.0. A value equal to the cut-off
        // counts as low.
        if (sex == 0) {
            return (muscle <= 30.0 ? context.getString(R.string.partial_low) : context.getString(R.string.normal));
        }
        return (muscle <= 36.0 ? context.getString(R.string.partial_low) : context.getString(R.string.normal));
    }

    /**
     * 获取不同性别的肌肉量范围
     * （1）女性：46-
     * （2）男性：51-
     *
     * @param age:用户年龄
     * @param sex：0-代表女性，1-代表男性
     * @return 范围
     */
    public static ParamRange getMuscleRange(Context context, int sex, int age) {
        String range = "";
        String description = "";
        // The range holds a single threshold followed by a dash, paired with two labels. Only sex
        // 1 gets 51, and any other value gets 46.
        if (sex == 1) {
            range = "51-";
        } else {
            range = "46-";
        }
        description = context.getString(R.string.partial_low) + "-" + context.getString(R.string.normal);
        return new ParamRange(range, description);
    }

    /**
     * 获取不同性别的体脂范围
     * （1）男性：5.0-10.0-20.0-25.0-75.0
     * （2）女性：15.0-20.0-30.0-35.0-75.0
     *
     * @param age:用户年龄
     * @param sex：0-代表女性，1-代表男性
     * @return 范围
     */
    public static ParamRange getFatRange(Context context, int sex, int age) {
        String range = "";
        String description = "";
        // Both tables have five thresholds and six labels. Only sex 1 selects the first table, and
        // every other value selects the second.
        if (sex == 1) {//男
            range = "5.0-10.0-20.0-25.0-75.0";
            description = context.getString(R.string.low) + "-" + context.getString(R.string.partial_low) + "-" + context.getString(R.string.normal) + "-" + context.getString(R.string.partial_high) + "-" + context.getString(R.string.high) + "-" + context.getString(R.string.very_high);
            return new ParamRange(range, description);
        } else {//女
            range = "15.0-20.0-30.0-35.0-75.0";
            description = context.getString(R.string.low) + "-" + context.getString(R.string.partial_low) + "-" + context.getString(R.string.normal) + "-" + context.getString(R.string.partial_high) + "-" + context.getString(R.string.high) + "-" + context.getString(R.string.very_high);
            return new ParamRange(range, description);
        }
    }

    /**
     * 获取不同性别的体脂状态
     * （1）男性：<=5   为低  >5&&<=10   为偏低   >10&&<=20   为正常   >20&&<=25   为偏高  >25&&<=75   为高  其他为很高
     * （2）女性：<=15  为低  >15&&<=20  为偏低   >20&&<=30   为正常   >30&&<=35   为偏高  >35&&<=75   为高  其他为很高
     *
     * @param age:用户年龄
     * @param sex：0-代表女性，1-代表男性
     * @return 状态
     */
    public static String getFatsState(Context context, int sex, int age, float fat) {
        if (sex == 1) {//男
            // Each threshold belongs to the band below it, and anything above 75 is very_high.
            // Example: a male value of 22.0 is above 20 and at most 25, so it gets partial_high.
            return fat <= 5.0 ? context.getString(R.string.low) : (fat > 5.0 && fat <= 10.0 ? context.getString(R.string.partial_low) : (fat > 10.0 && fat <= 20.0 ? context.getString(R.string.normal) : (fat > 20.0 && fat <= 25.0 ? context.getString(R.string.partial_high) : (fat > 25.0 && fat <= 75.0 ? context.getString(R.string.high) : context.getString(R.string.very_high)))));
        } else {//女
            return fat <= 15.0 ? context.getString(R.string.low) : (fat > 15.0 && fat <= 20.0 ? context.getString(R.string.partial_low) : (fat > 20.0 && fat <= 30.0 ? context.getString(R.string.normal) : (fat > 30.0 && fat <= 35.0 ? context.getString(R.string.partial_high) : (fat > 35.0 && fat <= 75.0 ? context.getString(R.string.high) : context.getString(R.string.very_high)))));
        }
    }

    /**
     * 获取不同性别年龄阶段的水含量范围
     *
     * @param context
     * @param sex
     * @param age
     * @return
     */
    public static ParamRange getWaterRange(Context context, int sex, int age) {
        String range = "";
        String description = "";
        if (sex == 1) {//男
            // The age bands are 6 to 15, 16 to 30, 31 to 60 and 61 to 80. Ages outside all of them
            // take the 6 to 15 range. Example: a 45-year-old man gets "54.0-64.0".
            range = age >= 6 && age <= 15 ? "56.0-66.0" : (age >= 16 && age <= 30 ? "55.0-65.0" : (age >= 31 && age <= 60 ? "54.0-64.0" : (age >= 61 && age <= 80 ? "53.0-63.0" : "56.0-66.0")));
        } else {//女
            range = age >= 6 && age <= 15 ? "46.0-61.0" : (age >= 16 && age <= 30 ? "45.0-60.0" : (age >= 31 && age <= 60 ? "44.0-59.0" : (age >= 61 && age <= 80 ? "43.0-58.0" : "46.0-61.0")));
        }
        description = context.getString(R.string.partial_low) + "-" + context.getString(R.string.standar) + "-" + context.getString(R.string.partial_high);
        return new ParamRange(range, description);
    }

    /**
     * 获取不同性别年龄阶段的水含量范围状态
     *
     * @param context
     * @param sex
     * @param age
     * @param water
     * @return
     */
    public static String getWaterState(Context context, int sex, int age, float water) {
        String state = "";
        if (sex == 0) {//女
            // A value at or below the band's lower bound is low, and a value above its upper bound
            // is high. An age outside 6 to 80 matches no clause in either test, so any water value
            // gives standard.
            if ((age >= 6 && age <= 15 && water <= 46.0) || (age >= 16 && age <= 30 && water <= 45.0) || (age >= 31 && age <= 60 && water <= 44.0) || (age >= 61 && age <= 80 && water <= 43.0)) {
                state = context.getString(R.string.partial_low);
            } else if ((age >= 6 && age <= 15 && water > 61.0) || (age >= 16 && age <= 30 && water > 60.0) || (age >= 31 && age <= 60 && water > 59.0) || (age >= 61 && age <= 80 && water > 58.0)) {
                state = context.getString(R.string.partial_high);
            } else {
                state = context.getString(R.string.standar);
            }
        } else {//男
            if ((age >= 6 && age <= 15 && water <= 56.0) || (age >= 16 && age <= 30 && water <= 55.0) || (age >= 31 && age <= 60 && water <= 54.0) || (age >= 61 && age <= 80 && water <= 53.0)) {
                state = context.getString(R.string.partial_low);
            } else if ((age >= 6 && age <= 15 && water > 66.0) || (age >= 16 && age <= 30 && water > 65.0) || (age >= 31 && age <= 60 && water > 64.0) || (age >= 61 && age <= 80 && water > 63.0)) {
                state = context.getString(R.string.partial_high);
            } else {
                state = context.getString(R.string.standar);
            }
        }
        return state;
    }

    /**
     * 获取当前用户减掉多少体脂需要的运动时长
     *
     * @param calorie：需要消耗掉的卡路里
     * @param type：1-游泳;2-跑步；3-瑜伽
     * @return hour:运动时长（小时）
     */
    public static float getNeedSportTime(float calorie, int type) {
        // Hours are calorie / rate plus a fixed offset: rate 400 with +0.1 for type 1, 700 with
        // +0.15 for type 2 and 300 with +0.1 for type 3. Any other type returns 0. Example: 1400
        // for type 2 gives 2 + 0.15 = 2.15.
        double hour = 0;
        float burnCalorieOfHour = 400;
        if (type == 1) {
            burnCalorieOfHour = 400;
            hour = calorie / burnCalorieOfHour + 0.1;
            // An input under 0.01 returns 0 instead of the bare offset.
            if (calorie < 0.01) {
                hour = 0;
            }
        } else if (type == 2) {
            burnCalorieOfHour = 700;
            hour = calorie / burnCalorieOfHour + 0.15;
            if (calorie < 0.01) {
                hour = 0;
            }
        } else if (type == 3) {
            burnCalorieOfHour = 300;
            hour = calorie / burnCalorieOfHour + 0.1;
            if (calorie < 0.01) {
                hour = 0;
            }
        }
        return (float) hour;
    }

    /**
     * 获取当前用户的体重减掉多少体脂需要消耗的卡路里
     *
     * @param sportType：1-游泳;2-跑步；3-瑜伽
     * @param hour：运动时长（小时）
     * @return calorie
     */
    public static float getCalorieBySport(int sportType, float hour, float weight) {
        // The result is a per-unit rate times weight. The rate is picked by the hour band within
        // each sport type, and an unknown type returns 0. Example: type 3 with hour 12 and weight
        // 2 gives 415 * 2 = 830.
        float calorie = 0.0f;
        if (sportType == 1) {
            if (hour < 4) {
                calorie = 255f * weight;
            } else if (4 <= hour && hour < 8.5) {
                calorie = 555f * weight;
            } else {
                calorie = 655f * weight;
            }
        } else if (sportType == 2) {
            if (hour <= 9) {
                calorie = 655f * weight;
            } else {
                calorie = 700f * weight;
            }
        } else if (sportType == 3) {
            if (hour <= 9) {
                calorie = 245f * weight;
            } else if (hour > 9 && hour <= 16) {
                calorie = 415f * weight;
            } else {
                calorie = 615f * weight;
            }
        }
        return calorie;
    }

    /**
     * 根据身高算出当前标准体重
     *
     * @param sex
     * @param height
     * @return
     */
    public static float getPerfectWeight(int sex, float height) {
        float weight = 0;
        // 女 20，其他 22
        int base = 22;
        // Only User.GIRL gets base 20, and every other sex value keeps 22.
        if (sex == User.GIRL) {
            base = 20;
        } else {
            base = 22;
        }
        // Height in centimetres squared over 10000 gives metres squared. Example: 160 cm with base
        // 20 gives 20 * 2.56 = 51.2 before keepOneDecimal is applied.
        weight = base * (height * height / 10000);
        weight = CommonUtils.keepOneDecimal(weight);
        return weight;
    }

    public static ParamRange getVisFatRange(Context context) {
        // Three thresholds pair with four labels, and getVisFatState cuts at the same 1, 10 and
        // 15.
        return new ParamRange("1-10-15", context.getString(R.string.partial_low) + "-" + context.getString(R.string.standar) + "-" + context.getString(R.string.partial_high) + "-" + context.getString(R.string.high));
    }

    public static String getVisFatState(Context context, float fat) {
        return fat <= 1.0 ? context.getString(R.string.partial_low) : (fat > 1.0 && fat <= 10.0 ? context.getString(R.string.normal) : (fat > 10.0 && fat <= 15.0 ? context.getString(R.string.partial_high) : context.getString(R.string.high)));
    }

    public static ParamRange getSubFatRange(Context context, int sex) {
        String range = "";
        String description = "";
        // The sex 1 branch returns early. Any other value falls through to the shared description
        // below with the second table.
        if (sex == 1) {//男
            range = "4.6-8.6-16.7-20.7-60.0";
            description = context.getString(R.string.low) + "-" + context.getString(R.string.partial_low) + "-" + context.getString(R.string.standar) + "-" + context.getString(R.string.partial_high) + "-" + context.getString(R.string.high) + "-" + context.getString(R.string.very_high);
            return new ParamRange(range, description);
        } else {
            range = "14.5-18.5-26.7-30.8-60.0";
        }
        description = context.getString(R.string.low) + "-" + context.getString(R.string.partial_low) + "-" + context.getString(R.string.standar) + "-" + context.getString(R.string.partial_high) + "-" + context.getString(R.string.high) + "-" + context.getString(R.string.very_high);
        return new ParamRange(range, description);
    }

    public static String getSubFatState(Context context, int sex, float fat) {
        if (sex == 1) {//男
            // Each threshold belongs to the band below it, and anything above 60 is very_high.
            // Example: a female value of 27.0 is above 26.7 and at most 30.8, so it gets
            // partial_high.
            return fat <= 4.6 ? context.getString(R.string.low) : (fat > 4.6 && fat <= 8.6 ? context.getString(R.string.partial_low) : (fat > 8.6 && fat <= 16.7 ? context.getString(R.string.standar) : (fat > 16.7 && fat <= 20.7 ? context.getString(R.string.partial_high) : (fat > 20.7 && fat <= 60.0 ? context.getString(R.string.high) : context.getString(R.string.very_high)))));
        } else {//女
            return fat <= 14.5 ? context.getString(R.string.low) : (fat > 14.5 && fat <= 18.5 ? context.getString(R.string.partial_low) : (fat > 18.5 && fat <= 26.7 ? context.getString(R.string.standar) : (fat > 26.7 && fat <= 30.8 ? context.getString(R.string.partial_high) : (fat > 30.8 && fat <= 60.0 ? context.getString(R.string.high) : context.getString(R.string.very_high)))));
        }
    }

    /**
     * 获取当前用户的基础代谢
     *
     * @param sex：用户的性别-0-女;1-男
     * @param height：用户的身高
     * @param weight：用户的体重
     * @param age：用户的年龄
     * @return eg：1234
     */
    public static double getUserBm(float weight, float height, int sex, int age) {
        double bm = 0;
        //(1)7-10岁
        //a.男：基础代谢=22.7*体重+495
        //b.女：基础代谢=22.5*体重+499
        //(2)11-17岁
        //a.男：基础代谢=17.5*体重+651
        //b.女：基础代谢=12.2*体重+746
        //(3)60岁以上:
        //a.男：基础代谢=13.5*体重+487
        //b.女：基础代谢=10.5*体重+596
        //（结果*0.95）
        //（4）除了7-17岁、60岁以上、以外的年龄段
        //基础代谢=13.88*体重+（4.16*身高）-（3.43*年龄）-112.4*性别+54.34
        double a = 13.88;
        double b = 4.16;
        double c = 3.43;
        double d = 112.4;
        double e = 54.34;
        // The age tests run in order, so ages under 7 and exactly 60 are not caught by any age
        // band and use the general formula in the last branch. Example for 11 to 17: a male at 50
        // kg gives 17.5 * 50 + 651 = 1526.
        if (age >= 7 && age <= 10) {//(1)7-10岁
            bm = sex == 1 ? 22.7 * weight + 495 : 22.5 * weight + 499;
        } else if (age >= 11 && age <= 17) {//(2)11-17岁
            bm = sex == 1 ? 17.5 * weight + 651 : 12.2 * weight + 746;
        } else if (age > 60) {//(3)60岁以上
            // Above 60, both sex formulas are scaled by 0.95. Example: a female at 60 kg gives
            // (630 + 596) * 0.95 = 1164.7.
            bm = sex == 1 ? (13.5 * weight + 487) * 0.95 : (10.5 * weight + 596) * 0.95;
        } else {//(4)除了7-17岁、60岁以上、以外的年龄段
            // The formula counts a man as 0 and a woman as 1, so only a woman subtracts 112.4.
            // Example: 70 kg, 170 cm, age 30, male gives 971.6 + 707.2 - 102.9 + 54.34 = 1630.24.
            bm = a * weight + b * height - c * age - (sex == 1 ? 0 : d) + e;
        }
        return bm;
    }

    public static float getUserBmi(float height, float weight) {
        // Height is in centimetres. A height of 0 is a float division by zero, so it gives
        // Infinity rather than an exception.
        float bmi = (float) (weight / ((height / 100) * (height / 100)));
        // Rounds to one decimal, with halves going up. Example: 70 kg at 175 cm gives 22.857, then
        // 228.57 rounds to 229, giving 22.9.
        bmi = Math.round(bmi * 10) / 10f;
        return bmi;
    }

    /**
     * 根据体重计算用户的蛋白量
     *
     * @param weight
     * @param muscle 肌肉量
     * @return
     */
    public static float getProtein(float weight, float muscle) {
        float res = 0f;
        // Example: weight 60 and muscle 40 give 1.2 + 10.8 + 2 = 14.0.
        res = (float) (weight * 0.02 + muscle * 0.27 + 2);
        return res;
    }

    public static float getUserBmrStandard(int sex, int age, int height, float weight) {
        // The integer height widens to float for getUserBm, and the standard is that metabolism
        // minus 100. Example: the 1630.24 case in getUserBm gives 1530.24.
        return (float) (getUserBm(weight, height, sex, age) - 100);
    }

    public static String getUserBmrState(Context context, int sex, int age, int height, float weight, float bmr) {
        // A value equal to the standard still counts as not up to standard.
        if (bmr <= getUserBmrStandard(sex, age, height, weight)) {
            return context.getString(R.string.not_up_to_standard);
        }
        return context.getString(R.string.standardd);
    }

    public static String getScoreDescription(Context context, float score) {
        // The bands are above 90, above 80 up to 90, above 60 up to 80, and the rest.
        // getScoreComment uses the same boundaries.
        return score > 90 ? context.getString(R.string.body_very_good) : (score <= 90 && score > 80 ? context.getString(R.string.body_good) : (score <= 80 && score > 60 ? context.getString(R.string.body_low) : context.getString(R.string.body_bad)));
    }

    public static String getScoreComment(Context context, float score) {
        return score > 90 ? context.getString(R.string.great) : (score <= 90 && score > 80 ? context.getString(R.string.good) : (score <= 80 && score > 60 ? context.getString(R.string.not_so_good) : context.getString(R.string.bad)));
    }

    /**
     * 根据bmi计算身体得分
     *
     * @param userBmi
     * @return 得分
     */
    public static int getBodyScore(float userBmi) {
        // Scores BMI with a piecewise linear curve. The pieces meet at 16, 17 and 30, and the
        // score jumps at 18.5 and 23.9. The final int cast cuts off the fraction.
        double score = 0;
        if (userBmi < 16) {
            // Example: 15 gives 60 - 1 * 15 / 4 = 56.25, returned as 56.
            score = 60 - (16 - userBmi) * 15 / 4.0;
       } else if (16 <= userBmi && userBmi < 17) {
            score = 75 - 15 * (17 - userBmi);
        } else if (17 <= userBmi && userBmi < 18.5) {
            score = 90 - 10 * (18.5 - userBmi);
        } else if (18.5 <= userBmi && userBmi <= 20) {
            // The peak is at exactly 20. At 18.5 this piece gives 100 - 1.5 * 25 / 8 = 95.3125, so
            // the score rises from 90 on the segment just below.
            score = 100 - (Math.abs(userBmi - 20) * 25) / 8.0;
            // Only a BMI of exactly 20 reaches 100, and it is capped at 99.
            if (score == 100) {
                score = 99;
            }
        } else if (20 < userBmi && userBmi < 23.9) {
            // Example: 22 gives 95 - 2 * 25 / 8 = 88.75, returned as 88. Just below 23.9 the score
            // nears 82.8, then the next piece starts at 85.
            score = 95 - (Math.abs(userBmi - 20) * 25) / 8.0;
        } else if (23.9 <= userBmi && userBmi <= 29.9) {
            score = 85 - 6 * (userBmi - 23.9);
        } else {
            // Example: 35 gives 60 - 5 * 6 / 15 = 58.
            score = 60 - (userBmi - 30) * 6 / 15.0;
        }
        return (int) score;
    }

    /**
     * 获取体型描述
     *
     * @return
     */
    public static String getBodyType(int sex, int age, float bmi) {
        // Sex 1 uses the first set of tables, and any other value uses the second. Within each,
        // ages 18 to 39 and 40 to 59 have their own cut-offs, and all other ages, including under
        // 18, share the last table. Each cut-off is an inclusive upper bound for its label.
        if (sex == 1) {//男性
            if (age <= 39 && age >= 18) {//18-39岁
                if (bmi <= 10f) {
                    return "偏瘦型";
                } else if (bmi <= 16 && bmi > 10) {
                    return "健康型";
                } else if (bmi > 16 && bmi <= 21) {
                    return "警戒型";
                } else if (bmi > 21 && bmi <= 26) {
                    return "轻度肥胖型";
                } else {
                    return "重度肥胖型";
                }
            } else if (age >= 40 && age <= 59) {//40-59岁
                if (bmi <= 11) {
                    return "偏瘦型";
                } else if (bmi <= 17 && bmi > 11) {
                    return "健康型";
                } else if (bmi > 17 && bmi <= 22) {
                    return "警戒型";
                } else if (bmi > 22 && bmi <= 27) {
                    return "轻度肥胖型";
                } else {
                    return "中都肥胖型";
                }
            } else {//其他年龄
                if (bmi <= 13) {
                    return "偏瘦型";
                } else if (bmi <= 19 && bmi > 13) {
                    return "健康型";
                } else if (bmi > 19 && bmi <= 24) {
                    return "警戒型";
                } else if (bmi > 24 && bmi <= 29) {
                    return "轻度肥胖型";
                } else {
                    return "中都肥胖型";
                }
            }
        } else {//女性
            if (age <= 39 && age >= 18) {//18-39岁
                if (bmi <= 20) {
                    return "偏瘦型";
                } else if (bmi <= 27 && bmi > 20) {
                    return "健康型";
                } else if (bmi <= 34 && bmi > 27) {
                    return "警戒型";
                } else if (bmi > 34 && bmi <= 39) {
                    return "轻度肥胖型";
                } else {
                    return "重度肥胖型";
                }
            } else if (age >= 40 && age <= 59) {//40-59岁
                if (bmi <= 21) {
                    return "偏瘦型";
                } else if (bmi <= 28 && bmi > 21) {
                    return "健康型";
                } else if (bmi <= 35 && bmi > 28) {
                    return "警戒型";
                } else if (bmi > 35 && bmi <= 40) {
                    return "轻度肥胖型";
                } else {
                    return "重度肥胖型";
                }
            } else {//其他年龄
                if (bmi <= 22) {
                    return "偏瘦型";
                } else if (bmi <= 29 && bmi > 22) {
                    return "健康型";
                } else if (bmi <= 36 && bmi > 29) {
                    return "警戒型";
                } else if (bmi > 36 && bmi <= 41) {
                    return "轻度肥胖型";
                } else {
                    return "重度肥胖型";
                }
            }
        }
    }

    /**
     * 根据bmi获取肥胖等级，体重为0时返回--
     * BMI<23.9为一级
     * BMI23.9-25.9为二级
     * BMI25.9-27.9为三级
     * BMI27.9-29.9为四级
     * BMI29.9-31.9为五级
     * 其他为六级
     *
     * @param bmi
     * @return
     */
    public static String getObesityLevel(float weight, float bmi) {
        // A weight of exactly 0 returns "--" whatever the bmi. Unlike the other state methods,
        // each lower boundary here is inclusive. Example: 25.9 goes to the third level.
        if (weight == 0) {
            return "--";
        }
        if (bmi < 23.9) {
            return "一级";
        } else if (bmi >= 23.9 && bmi < 25.9) {
            return "二级";
        } else if (bmi >= 25.9 && bmi < 27.9) {
            return "三级";
        } else if (bmi >= 27.9 && bmi < 29.9) {
            return "四级";
        } else if (bmi >= 29.9 && bmi < 31.9) {
            return "五级";
        } else {
            return "六级";
        }
    }

    public static ParamRange getBoneRange(Context context, int sex, float weight) {
        String range = "";
        String description = "";
        // Sex 1 bands are under 60, 60 to 75 inclusive and above 75. The other bands are under 45,
        // 45 to 60 inclusive and above 60. Each range has two numbers and three labels.
        if (sex == 1) {//男
            if (weight < 60) {
                range = "0.5-4.5";
            } else if (weight >= 60 && weight <= 75) {
                range = "0.5-6.0";
            } else {
                range = "0.5-7.5";
            }
        } else {//女
            if (weight < 45) {
                range = "0.5-3.0";
            } else if (weight >= 45 && weight <= 60) {
                range = "0.5-4.2";
            } else {
                range = "0.5-3.0";
            }
        }
        description = context.getString(R.string.partial_low) + "-" + context.getString(R.string.standar) + "-" + context.getString(R.string.partial_high);
        return new ParamRange(range, description);
    }

    public static String getBoneState(Context context, int sex, float weight, float bone) {
        String description = "";
        if (sex == 1) {//男
            // A bone value at or below 0.5 is low, and a value above the band's upper number is
            // high. Example: a male at 70 kg with 6.5 is above 6.0, so it gets partial_high.
            if (weight <= 60) {//男性的第一范围
                description = bone <= 0.5 ? context.getString(R.string.partial_low) : (bone > 4.5 ? context.getString(R.string.partial_high) : context.getString(R.string.standar));
            } else if (weight > 60 && weight <= 75) {//男性的第二范围
                description = bone <= 0.5 ? context.getString(R.string.partial_low) : (bone > 6.0 ? context.getString(R.string.partial_high) : context.getString(R.string.standar));
            } else {//男的第三范围
                description = bone <= 0.5 ? context.getString(R.string.partial_low) : (bone > 7.5 ? context.getString(R.string.partial_high) : context.getString(R.string.standar));
            }
        } else {//女
            // Any sex value other than 1 uses these weight bands, at or below 45, above 45 up to
            // 60, and above 60.
            if (weight <= 45) {//女性的第一范围
                description = bone <= 0.5 ? context.getString(R.string.partial_low) : (bone > 3.0 ? context.getString(R.string.partial_high) : context.getString(R.string.standar));
            } else if (weight > 45 && weight <= 60) {//女性的第二范围
                description = bone <= 0.5 ? context.getString(R.string.partial_low) : (bone > 4.2 ? context.getString(R.string.partial_high) : context.getString(R.string.standar));
            } else {//女性的第三范围
                description = bone <= 0.5 ? context.getString(R.string.partial_low) : (bone > 3.0 ? context.getString(R.string.partial_high) : context.getString(R.string.standar));
            }
        }
        return description;
    }
}
