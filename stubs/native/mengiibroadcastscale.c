/*
 * Stand-in for the broadcast scale's native frame decoder (libmengiibroadcastscale), which can't
 * be had. It implements the two JNI methods of com.jalbetec.broadcastscale.ndk.ScaleJni over a
 * frame layout of its own, described here so that a run can build frames for it.
 *
 * The input is a BLE scan record: a run of AD structures, each [length][type][length-1 bytes].
 * The frame is the payload of the first manufacturer-specific structure (type 0xFF):
 *
 *   "b c" scale (parseBcScaleData), 11 bytes:
 *     0-1  company id (any)          5  status: 0 live, 1 stable, 2 final
 *     2    command 0x0a..0x0c        6  unit (as the scale shows it)
 *     3-4  weight, big endian,       7  temperature in degrees C, signed
 *          in 0.1 kg                 8  battery in percent
 *                                    9  impedance / 10 (ohm), 0 when not measured
 *                                   10  checksum: XOR of bytes 2..9
 *     returns {command, weight kg, status, impedance, unit, temperature, battery}
 *
 *   "mybc" scale (parseMybcScaleData), 10 bytes:
 *     0-1  company id (any)          5  status: 0 live, 1 stable, 2 final
 *     2    command 0xe1..0xe4        6  unit
 *     3-4  weight, big endian,       7  battery in percent
 *          in 0.1 kg                 8  impedance / 10 (ohm)
 *                                    9  checksum: XOR of bytes 2..8
 *     returns {command, weight kg, status, impedance, unit, battery}
 *
 * A record without such a structure, a payload of the wrong length or a bad checksum gives null.
 */
#include <jni.h>
#include <stdlib.h>

static int find_payload(const unsigned char *rec, int len, int *start) {
    int i = 0;
    while (i + 1 < len) {
        int l = rec[i];
        if (l == 0 || i + 1 + l > len) return -1;
        if (rec[i + 1] == 0xFF) { *start = i + 2; return l - 1; }
        i += l + 1;
    }
    return -1;
}

static jfloatArray decode(JNIEnv *env, jbyteArray data, int size, int cmd_min, int cmd_max) {
    if (data == NULL) return NULL;
    jsize len = (*env)->GetArrayLength(env, data);
    unsigned char *rec = malloc(len > 0 ? len : 1);
    (*env)->GetByteArrayRegion(env, data, 0, len, (jbyte *) rec);
    int start = 0;
    int plen = find_payload(rec, len, &start);
    jfloatArray out = NULL;
    if (plen == size) {
        const unsigned char *p = rec + start;
        unsigned char x = 0;
        for (int i = 2; i < size - 1; i++) x ^= p[i];
        if (x == p[size - 1] && p[2] >= cmd_min && p[2] <= cmd_max) {
            float v[7];
            int n = 0;
            v[n++] = p[2];
            v[n++] = ((p[3] << 8) | p[4]) / 10.0f;
            v[n++] = p[5];
            v[n++] = p[size == 11 ? 9 : 8] * 10.0f;
            v[n++] = p[6];
            if (size == 11) v[n++] = (signed char) p[7];
            v[n++] = p[size == 11 ? 8 : 7];
            out = (*env)->NewFloatArray(env, n);
            (*env)->SetFloatArrayRegion(env, out, 0, n, v);
        }
    }
    free(rec);
    return out;
}

JNIEXPORT jfloatArray JNICALL
Java_com_jalbetec_broadcastscale_ndk_ScaleJni_parseBcScaleData(JNIEnv *env, jobject self, jbyteArray data) {
    return decode(env, data, 11, 0x0a, 0x0c);
}

JNIEXPORT jfloatArray JNICALL
Java_com_jalbetec_broadcastscale_ndk_ScaleJni_parseMybcScaleData(JNIEnv *env, jobject self, jbyteArray data) {
    return decode(env, data, 10, 0xe1, 0xe4);
}
