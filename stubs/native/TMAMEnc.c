/*
 * Stand-in for the native libTMAMEnc.so. Built by the pom with gcc against the JDK's JNI headers
 * into target/libTMAMEnc.so.
 * MakeHashData returns the SHA-256 (java.security.MessageDigest) of bytes followed by the first
 * secretLen bytes of secret.
 * SettingDecrypt decodes nothing: it returns len zero bytes.
 */
#include <jni.h>

JNIEXPORT jbyteArray JNICALL Java_com_android_tmamcontrol_reg_TMAMEnc_MakeHashData(
		JNIEnv *env, jclass clazz, jbyteArray bytes, jbyteArray secret, jint secretLen) {
	jclass digestClass = (*env)->FindClass(env, "java/security/MessageDigest");
	jobject digest = (*env)->CallStaticObjectMethod(env, digestClass,
			(*env)->GetStaticMethodID(env, digestClass, "getInstance", "(Ljava/lang/String;)Ljava/security/MessageDigest;"),
			(*env)->NewStringUTF(env, "SHA-256"));
	(*env)->CallVoidMethod(env, digest, (*env)->GetMethodID(env, digestClass, "update", "([B)V"), bytes);
	(*env)->CallVoidMethod(env, digest, (*env)->GetMethodID(env, digestClass, "update", "([BII)V"), secret, 0, secretLen);
	return (jbyteArray) (*env)->CallObjectMethod(env, digest, (*env)->GetMethodID(env, digestClass, "digest", "()[B"));
}

JNIEXPORT jbyteArray JNICALL Java_com_android_tmamcontrol_reg_TMAMEnc_SettingDecrypt(
		JNIEnv *env, jclass clazz, jbyteArray inputdata, jint len) {
	return (*env)->NewByteArray(env, len);
}
