/* Stand-in for the Apollo player's native library (libapollo.so): the real one can't be had. Each JNI entry point
   only forwards to com.MelvaLor.Apollo.ApolloNative (stubs/), which does the work; ApolloNative.post is the upcall
   DMCImpl.onMessage receives, as from the native DMC. Built by the build with gcc, loaded by
   MediaPlayer.globalInitialization. */
#include <jni.h>
#include <stdarg.h>

static jclass host(JNIEnv *env) {
    return (*env)->FindClass(env, "com/MelvaLor/Apollo/ApolloNative");
}

static jint call_int(JNIEnv *env, const char *name, const char *sig, ...) {
    jclass cls = host(env);
    jmethodID m;
    jint r;
    va_list args;
    if (cls == NULL) return -1;
    m = (*env)->GetStaticMethodID(env, cls, name, sig);
    if (m == NULL) return -1;
    va_start(args, sig);
    r = (*env)->CallStaticIntMethodV(env, cls, m, args);
    va_end(args);
    return r;
}

JNIEXPORT jint JNICALL Java_com_MelvaLor_Apollo_FFmpeg_nativeExecuteCommand(JNIEnv *env, jclass cls,
        jobjectArray args, jobjectArray extArgs) {
    return call_int(env, "executeCommand", "([Ljava/lang/String;[Ljava/lang/String;)I", args, extArgs);
}

JNIEXPORT jboolean JNICALL Java_com_MelvaLor_Apollo_FFmpeg_nativeSupportCommand(JNIEnv *env, jclass cls) {
    return call_int(env, "supportCommand", "()I") == 1 ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_uc_apollo_media_dlna_privy_DMCImpl_nativeOpen(JNIEnv *env, jclass cls) {
    return call_int(env, "dmcOpen", "()I");
}

JNIEXPORT jint JNICALL Java_com_uc_apollo_media_dlna_privy_DMCImpl_nativeClose(JNIEnv *env, jclass cls) {
    return call_int(env, "dmcClose", "()I");
}

JNIEXPORT jint JNICALL Java_com_uc_apollo_media_dlna_privy_DMCImpl_nativeSetNetworkConnected(JNIEnv *env, jclass cls,
        jint connected) {
    return call_int(env, "dmcSetNetworkConnected", "(I)I", connected);
}

JNIEXPORT jint JNICALL Java_com_uc_apollo_media_dlna_privy_DMCImpl_nativeSendAction(JNIEnv *env, jclass cls,
        jstring devID, jstring name, jint arg1, jint arg2, jobject data) {
    return call_int(env, "dmcSendAction", "(Ljava/lang/String;Ljava/lang/String;IILjava/lang/Object;)I",
            devID, name, arg1, arg2, data);
}

JNIEXPORT void JNICALL Java_com_MelvaLor_Apollo_ApolloNative_post(JNIEnv *env, jclass cls,
        jstring devID, jstring name, jint arg1, jint arg2, jobject data) {
    jclass dmc = (*env)->FindClass(env, "com/uc/apollo/media/dlna/privy/DMCImpl");
    jmethodID m;
    if (dmc == NULL) return;
    m = (*env)->GetStaticMethodID(env, dmc, "onMessage",
            "(Ljava/lang/String;Ljava/lang/String;IILjava/lang/Object;)V");
    if (m == NULL) return;
    (*env)->CallStaticVoidMethod(env, dmc, m, devID, name, arg1, arg2, data);
}
