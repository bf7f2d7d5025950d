/*
 * Stand-in for the native speech engine libdialoid-apklib (the real engine and its recognition
 * server cannot be had). It recognises no words: startListening answers ready, addSpeech tells
 * speech from silence by each frame's energy, and after speech followed by epdTimeout ms of
 * silence, or on setUserEPD, the engine's own thread reports the end point, a final result with
 * no words and inactive. stop ends a run without callbacks; join waits for the engine thread.
 * One run at a time. Built by the Maven build (pom.xml) for the machine's own architecture.
 */
#include <jni.h>
#include <pthread.h>

#define EVENT_SILENCE 0
#define EVENT_SPEECH 1
#define EVENT_EPD 2
#define SPEECH_LEVEL 500 /* RMS of a 16-bit frame above which it counts as speech */
#define FRAME_MS 20

enum { IDLE, LISTENING, END_POINT, STOPPED };

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t changed = PTHREAD_COND_INITIALIZER;
static pthread_t thread;
static int started, state = IDLE, speech_frames, silence_frames, epd_frames;
static JavaVM *vm;
static jobject recognizer;
static jmethodID on_epd, on_final, on_inactive;

static void call(JNIEnv *env, jmethodID method, jobject arg)
{
    (*env)->CallVoidMethod(env, recognizer, method, arg);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
    }
}

/* Moves from state from (with -1: from any but IDLE) to to, and wakes the engine thread. */
static void set_state(int from, int to)
{
    pthread_mutex_lock(&lock);
    if (state == from || (from < 0 && state != IDLE)) {
        state = to;
        pthread_cond_signal(&changed);
    }
    pthread_mutex_unlock(&lock);
}

static void *run(void *unused)
{
    JNIEnv *env;
    (*vm)->AttachCurrentThread(vm, (void **) &env, NULL);
    pthread_mutex_lock(&lock);
    while (state == LISTENING) {
        pthread_cond_wait(&changed, &lock);
    }
    int end_point = state == END_POINT;
    pthread_mutex_unlock(&lock);
    if (end_point) {
        call(env, on_epd, NULL);
        call(env, on_final, (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/String"), NULL));
        call(env, on_inactive, NULL);
    }
    (*env)->DeleteGlobalRef(env, recognizer);
    set_state(-1, IDLE);
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

static void join(JNIEnv *env, jobject thiz)
{
    if (started) {
        pthread_join(thread, NULL);
        started = 0;
    }
}

static jboolean start_listening(JNIEnv *env, jobject thiz)
{
    if (state == LISTENING) {
        return JNI_FALSE;
    }
    /* A run that has reached its end point or was stopped is let finish first. */
    join(env, thiz);
    jclass cls = (*env)->GetObjectClass(env, thiz);
    on_epd = (*env)->GetMethodID(env, cls, "handleOnEpd", "()V");
    on_final = (*env)->GetMethodID(env, cls, "handleOnFinalResult2", "([Ljava/lang/String;)V");
    on_inactive = (*env)->GetMethodID(env, cls, "handleOnInactive2", "()V");
    epd_frames = (*env)->GetIntField(env, thiz, (*env)->GetFieldID(env, cls, "epdTimeout", "I")) / FRAME_MS;
    jobject session = (*env)->GetObjectField(env, thiz, (*env)->GetFieldID(env, cls, "sessionKey", "Ljava/lang/String;"));
    recognizer = (*env)->NewGlobalRef(env, thiz);
    speech_frames = silence_frames = 0;
    state = LISTENING;
    if (pthread_create(&thread, NULL, run, NULL) != 0) {
        (*env)->DeleteGlobalRef(env, recognizer);
        state = IDLE;
        return JNI_FALSE;
    }
    started = 1;
    (*env)->CallVoidMethod(env, thiz, (*env)->GetMethodID(env, cls, "handleOnReady2", "(Ljava/lang/String;)V"), session);
    return JNI_TRUE;
}

static jint add_speech(JNIEnv *env, jobject thiz, jshortArray data)
{
    jsize n = (*env)->GetArrayLength(env, data);
    jshort *samples = (*env)->GetShortArrayElements(env, data, NULL);
    long long energy = 0;
    for (jsize i = 0; i < n; i++) {
        energy += samples[i] * samples[i];
    }
    (*env)->ReleaseShortArrayElements(env, data, samples, JNI_ABORT);
    int event = n > 0 && energy / n > SPEECH_LEVEL * SPEECH_LEVEL ? EVENT_SPEECH : EVENT_SILENCE;

    pthread_mutex_lock(&lock);
    if (state == LISTENING && event == EVENT_SPEECH) {
        speech_frames++;
        silence_frames = 0;
    } else if (state == LISTENING && speech_frames > 0 && ++silence_frames >= epd_frames) {
        state = END_POINT;
        event = EVENT_EPD;
        pthread_cond_signal(&changed);
    }
    pthread_mutex_unlock(&lock);
    return event;
}

static void set_user_epd(JNIEnv *env, jobject thiz)
{
    set_state(LISTENING, END_POINT);
}

static void stop(JNIEnv *env, jobject thiz)
{
    set_state(-1, STOPPED);
}

/*
 * The methods are bound when the library loads, so a copy loaded later from another path (a new
 * cache folder) takes them over and every method works on the same copy's state.
 */
JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *jvm, void *reserved)
{
    static const JNINativeMethod methods[] = {
        { "startListening", "()Z", start_listening },
        { "stop", "()V", stop },
        { "join", "()V", join },
        { "setUserEPD", "()V", set_user_epd },
        { "addSpeech", "([S)I", add_speech },
    };
    JNIEnv *env;
    if ((*jvm)->GetEnv(jvm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) {
        return JNI_ERR;
    }
    jclass cls = (*env)->FindClass(env, "com/priveno/speech/recognition/SpeechRecognizer");
    if (cls == NULL || (*env)->RegisterNatives(env, cls, methods, 5) != 0) {
        return JNI_ERR;
    }
    vm = jvm;
    return JNI_VERSION_1_6;
}
