/*
 * Small stand-in replacement for the native libTMAMEnc.so, which the app ships but the sources
 * lack. Built by the pom with gcc against the JDK's JNI headers into target/libTMAMEnc.so.
 * MakeHashData returns the SHA-256 of bytes followed by the first secretLen bytes of secret.
 * SettingDecrypt decodes nothing: it returns len zero bytes.
 */
#include <jni.h>
#include <stdint.h>
#include <string.h>

typedef struct {
	uint32_t state[8];
	uint64_t length;
	unsigned char block[64];
	size_t used;
} Sha256;

static const uint32_t K[64] = {
	0x428a2f98, 0x71374491, 0xb5c0fbcf, 0xe9b5dba5, 0x3956c25b, 0x59f111f1, 0x923f82a4, 0xab1c5ed5,
	0xd807aa98, 0x12835b01, 0x243185be, 0x550c7dc3, 0x72be5d74, 0x80deb1fe, 0x9bdc06a7, 0xc19bf174,
	0xe49b69c1, 0xefbe4786, 0x0fc19dc6, 0x240ca1cc, 0x2de92c6f, 0x4a7484aa, 0x5cb0a9dc, 0x76f988da,
	0x983e5152, 0xa831c66d, 0xb00327c8, 0xbf597fc7, 0xc6e00bf3, 0xd5a79147, 0x06ca6351, 0x14292967,
	0x27b70a85, 0x2e1b2138, 0x4d2c6dfc, 0x53380d13, 0x650a7354, 0x766a0abb, 0x81c2c92e, 0x92722c85,
	0xa2bfe8a1, 0xa81a664b, 0xc24b8b70, 0xc76c51a3, 0xd192e819, 0xd6990624, 0xf40e3585, 0x106aa070,
	0x19a4c116, 0x1e376c08, 0x2748774c, 0x34b0bcb5, 0x391c0cb3, 0x4ed8aa4a, 0x5b9cca4f, 0x682e6ff3,
	0x748f82ee, 0x78a5636f, 0x84c87814, 0x8cc70208, 0x90befffa, 0xa4506ceb, 0xbef9a3f7, 0xc67178f2
};

#define ROTR(x, n) (((x) >> (n)) | ((x) << (32 - (n))))

static void sha256_block(Sha256 *ctx) {
	uint32_t w[64], a, b, c, d, e, f, g, h, t1, t2;
	int i;
	for (i = 0; i < 16; i++)
		w[i] = ((uint32_t) ctx->block[i * 4] << 24) | ((uint32_t) ctx->block[i * 4 + 1] << 16)
				| ((uint32_t) ctx->block[i * 4 + 2] << 8) | ctx->block[i * 4 + 3];
	for (i = 16; i < 64; i++)
		w[i] = (ROTR(w[i - 2], 17) ^ ROTR(w[i - 2], 19) ^ (w[i - 2] >> 10)) + w[i - 7]
				+ (ROTR(w[i - 15], 7) ^ ROTR(w[i - 15], 18) ^ (w[i - 15] >> 3)) + w[i - 16];
	a = ctx->state[0]; b = ctx->state[1]; c = ctx->state[2]; d = ctx->state[3];
	e = ctx->state[4]; f = ctx->state[5]; g = ctx->state[6]; h = ctx->state[7];
	for (i = 0; i < 64; i++) {
		t1 = h + (ROTR(e, 6) ^ ROTR(e, 11) ^ ROTR(e, 25)) + ((e & f) ^ (~e & g)) + K[i] + w[i];
		t2 = (ROTR(a, 2) ^ ROTR(a, 13) ^ ROTR(a, 22)) + ((a & b) ^ (a & c) ^ (b & c));
		h = g; g = f; f = e; e = d + t1; d = c; c = b; b = a; a = t1 + t2;
	}
	ctx->state[0] += a; ctx->state[1] += b; ctx->state[2] += c; ctx->state[3] += d;
	ctx->state[4] += e; ctx->state[5] += f; ctx->state[6] += g; ctx->state[7] += h;
}

static void sha256_init(Sha256 *ctx) {
	static const uint32_t start[8] = {
		0x6a09e667, 0xbb67ae85, 0x3c6ef372, 0xa54ff53a, 0x510e527f, 0x9b05688c, 0x1f83d9ab, 0x5be0cd19
	};
	memcpy(ctx->state, start, sizeof(start));
	ctx->length = 0;
	ctx->used = 0;
}

static void sha256_update(Sha256 *ctx, const unsigned char *data, size_t len) {
	while (len-- > 0) {
		ctx->block[ctx->used++] = *data++;
		ctx->length += 8;
		if (ctx->used == 64) {
			sha256_block(ctx);
			ctx->used = 0;
		}
	}
}

static void sha256_final(Sha256 *ctx, unsigned char out[32]) {
	uint64_t length = ctx->length;
	unsigned char pad = 0x80, zero = 0, size[8];
	int i;
	sha256_update(ctx, &pad, 1);
	while (ctx->used != 56)
		sha256_update(ctx, &zero, 1);
	for (i = 0; i < 8; i++)
		size[i] = (unsigned char) (length >> (56 - i * 8));
	sha256_update(ctx, size, 8);
	for (i = 0; i < 32; i++)
		out[i] = (unsigned char) (ctx->state[i / 4] >> (24 - (i % 4) * 8));
}

JNIEXPORT jbyteArray JNICALL Java_com_android_tmamcontrol_reg_TMAMEnc_MakeHashData(
		JNIEnv *env, jclass clazz, jbyteArray bytes, jbyteArray secret, jint secretLen) {
	Sha256 ctx;
	unsigned char digest[32];
	jsize bytesLen = (*env)->GetArrayLength(env, bytes);
	jbyte *data = (*env)->GetByteArrayElements(env, bytes, NULL);
	jbyte *key = (*env)->GetByteArrayElements(env, secret, NULL);
	jbyteArray result;

	sha256_init(&ctx);
	sha256_update(&ctx, (const unsigned char *) data, (size_t) bytesLen);
	sha256_update(&ctx, (const unsigned char *) key, (size_t) secretLen);
	sha256_final(&ctx, digest);
	(*env)->ReleaseByteArrayElements(env, bytes, data, JNI_ABORT);
	(*env)->ReleaseByteArrayElements(env, secret, key, JNI_ABORT);

	result = (*env)->NewByteArray(env, 32);
	(*env)->SetByteArrayRegion(env, result, 0, 32, (const jbyte *) digest);
	return result;
}

JNIEXPORT jbyteArray JNICALL Java_com_android_tmamcontrol_reg_TMAMEnc_SettingDecrypt(
		JNIEnv *env, jclass clazz, jbyteArray inputdata, jint len) {
	return (*env)->NewByteArray(env, len);
}
