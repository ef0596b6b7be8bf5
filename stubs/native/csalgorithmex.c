/*
 * Stand-in for the body-composition library (libcsalgorithmex), which can't be had. It implements
 * the JNI methods of com.solbevio.health.CSStandardAlgorithm that BodyCompositionCalculator calls,
 * with published plain formulas rather than the maker's:
 *   fat-free mass: Sun et al. (2003) bioimpedance equations, from height^2/impedance and weight;
 *   water 73% of fat-free mass, a third of it extracellular; bone 5.5% of fat-free mass;
 *   basal metabolic rate: Katch-McArdle, 370 + 21.6 x fat-free mass;
 *   standard weight: BMI 22.
 * Arguments: weight kg, sex 0 male / 1 female, height cm, age years, impedance ohm (decoded).
 * The impedance code is this stand-in's own: encoded = ohm x 170 / height, and decode inverts it.
 */
#include <jni.h>
#include <math.h>

#define ARGS JNIEnv *env, jobject self, jfloat w, jbyte sex, jfloat h, jint age, jfloat imp, jint version
#define NAME(n) Java_com_solbevio_health_CSStandardAlgorithm_##n

static float ffm(float w, int sex, float h, float imp) {
    if (imp <= 0 || h <= 0) imp = 500;
    float hi = h * h / imp;
    float m = sex == 0 ? -10.68f + 0.65f * hi + 0.26f * w + 0.02f * imp
                       : -9.53f + 0.69f * hi + 0.17f * w + 0.02f * imp;
    if (m > w * 0.97f) m = w * 0.97f;
    if (m < w * 0.40f) m = w * 0.40f;
    return m;
}
static float bfr(float w, int sex, float h, float imp) { return w > 0 ? (w - ffm(w, sex, h, imp)) / w * 100 : 0; }
static float tf(float w, int sex, float h, float imp) { return ffm(w, sex, h, imp) * 0.73f; }
static float bone(float w, int sex, float h, float imp) { return ffm(w, sex, h, imp) * 0.055f; }
static float std_weight(float h) { return 22 * (h / 100) * (h / 100); }
static float ideal_bfr(int sex) { return sex == 0 ? 15 : 25; }
static float bmr(float w, int sex, float h, float imp) { return 370 + 21.6f * ffm(w, sex, h, imp); }

JNIEXPORT jfloat JNICALL NAME(encode)(JNIEnv *env, jobject self, jfloat imp, jfloat h) { return h > 0 ? imp * 170 / h : imp; }
JNIEXPORT jfloat JNICALL NAME(decode)(JNIEnv *env, jobject self, jfloat code, jfloat h) { return code * h / 170; }

JNIEXPORT jfloat JNICALL NAME(getLBM)(ARGS) { return ffm(w, sex, h, imp); }
JNIEXPORT jfloat JNICALL NAME(getBFR)(ARGS) { return bfr(w, sex, h, imp); }
JNIEXPORT jfloat JNICALL NAME(getFM)(ARGS) { return w - ffm(w, sex, h, imp); }
JNIEXPORT jfloat JNICALL NAME(getTF)(ARGS) { return tf(w, sex, h, imp); }
JNIEXPORT jfloat JNICALL NAME(getTFR)(ARGS) { return w > 0 ? tf(w, sex, h, imp) / w * 100 : 0; }
JNIEXPORT jfloat JNICALL NAME(getEXF)(ARGS) { return tf(w, sex, h, imp) / 3; }
JNIEXPORT jfloat JNICALL NAME(getInF)(ARGS) { return tf(w, sex, h, imp) * 2 / 3; }
JNIEXPORT jfloat JNICALL NAME(getMSW)(ARGS) { return bone(w, sex, h, imp); }
JNIEXPORT jfloat JNICALL NAME(getSLM)(ARGS) { return ffm(w, sex, h, imp) - bone(w, sex, h, imp); }
JNIEXPORT jfloat JNICALL NAME(getPM)(ARGS) { return ffm(w, sex, h, imp) - tf(w, sex, h, imp) - bone(w, sex, h, imp); }
JNIEXPORT jfloat JNICALL NAME(getBMR)(ARGS) { return bmr(w, sex, h, imp); }
JNIEXPORT jfloat JNICALL NAME(getEE)(ARGS) { return bmr(w, sex, h, imp) * 1.2f; }
JNIEXPORT jfloat JNICALL NAME(getOD)(ARGS) { return (w - std_weight(h)) / std_weight(h) * 100; }
JNIEXPORT jfloat JNICALL NAME(getWC)(ARGS) { return std_weight(h) - w; }
JNIEXPORT jfloat JNICALL NAME(getMC)(ARGS) {
    return std_weight(h) * (1 - ideal_bfr(sex) / 100) - ffm(w, sex, h, imp);
}
JNIEXPORT jfloat JNICALL NAME(getVFR)(ARGS) {
    float v = (bfr(w, sex, h, imp) - ideal_bfr(sex)) / 2 + age / 10.0f;
    return v < 1 ? 1 : (v > 30 ? 30 : v);
}
JNIEXPORT jint JNICALL NAME(getBodyAge)(ARGS) {
    int a = (int) lroundf(age + (bfr(w, sex, h, imp) - ideal_bfr(sex)) / 2);
    return a < 18 ? 18 : a;
}
JNIEXPORT jint JNICALL NAME(getScore)(ARGS) {
    float bmi = w / ((h / 100) * (h / 100));
    float s = 100 - fabsf(bfr(w, sex, h, imp) - ideal_bfr(sex)) * 1.5f - fabsf(bmi - 22) * 2;
    return (jint) (s < 0 ? 0 : (s > 100 ? 100 : s));
}
