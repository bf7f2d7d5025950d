/*
 * Wraps a native speech-recognition engine loaded from a bundled shared library and couples it to
 * an AudioCapture. The constructor installs and loads the library, then routes capture events
 * through SpeechRecognizerCaptureHandler, which feeds each frame to addSpeech and forwards the
 * returned code as onEvent. The private handleOn methods relay engine state to the
 * RecognitionListener; handleOnReady2 starts capture, while the inactive and error handlers stop
 * and join it before notifying. stopRecognition tears down the engine and capture in a fixed
 * order, then calls onInactive.
 */
package com.priveno.speech.recognition;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.priveno.speech.util.NativeLibraryInstaller;

import java.io.File;
import java.io.IOException;

public class SpeechRecognizer
{
    public static final String CODEC_ADPCM = "ADPCM";
    public static final String CODEC_SPEEX = "SPEEX";
    public static final String MODE_DICTATION = "DICTATION";
    public static final String MODE_ISOLATION = "ISOLATION";
    public static final String MODE_LOCAL = "LOCAL";
    public static final String MODE_WEB = "WEB";
    public static final String LANG_KO_KR = "ko_KR";
    public static final String LANG_EN_US = "en_US";
    public static final String LANG_JA_JP = "ja_JP";

    public static final int ERROR_INIT = 2000;
    public static final int ERROR_CONNECT = 2001;
    public static final int ERROR_AUTH = 2002;
    public static final int ERROR_SEND = 2003;
    public static final int ERROR_RECEIVE = 2004;
    public static final int ERROR_TIMEOUT = 2005;
    public static final int ERROR_PROTOCOL = 2006;
    /**
     * Reported by AudioCapture when start() is called while a capture thread is still alive.
     */
    public static final int ERROR_BUSY = 2007;
    /**
     * Reported by AudioCapture when creating, starting or reading the AudioRecord throws.
     */
    public static final int ERROR_AUDIO = 2008;
    public static final int ERROR_UNKNOWN = 2009;
    public static final int ERROR_CANCEL = 2010;
    public static final int ERROR_SERVICE = 3901;

    private static final String TAG = "SpeechRecognizer";

    private static final int SAMPLE_RATE = 16000;
    private static final int SPEECH_TIMEOUT_SEC = 10;
    private static final int BUFFER_SIZE = 320;
    private static final int MAX_BUFFER_SIZE = 320000;

    private String serverHost = "test.speech.example";
    private int serverPort = 30001;
    private String userKey = "";
    private String language = LANG_KO_KR;
    private String codec = CODEC_ADPCM;
    private String mode = MODE_DICTATION;
    private String extraData = "";
    private String deviceHardware = Build.HARDWARE;
    private String platform = "Android-" + Build.VERSION.RELEASE;

    private String sessionKey = "";
    private int epdTimeout = 200;
    private Context context = null;

    /**
     * Package-private so SpeechRecognizerCaptureHandler can forward capture errors and frame
     * events to it directly.
     */
    RecognitionListener listener = null;
    private AudioCapture audioCapture = null;

    public SpeechRecognizer(Context baseContext)
    {
        //----------------------------------------
        // Load Native Library

        String libdialoidPath = baseContext.getCacheDir().getAbsolutePath() + "/" + "libdialoid-apklib.so";
        // The library is copied into the cache directory only when the file is missing there; an
        // existing copy is reused as is.
        try {
            File libdialoid = new File(libdialoidPath);
            if (!libdialoid.exists()) {
                NativeLibraryInstaller.install("/libs/armeabi/libdialoid-apklib", libdialoidPath);
            }
        } catch (IOException e) {
            throw new RuntimeException("Can not install library to " + libdialoidPath);
        }

        // UnsatisfiedLinkError is an Error, not an Exception, so it is caught by name; both become
        // a RuntimeException that aborts construction.
        try {
            System.load(libdialoidPath);
        } catch (Exception | UnsatisfiedLinkError e) {
            throw new RuntimeException("Can not load library from " + libdialoidPath);
        }

        //----------------------------------------

        audioCapture = new AudioCapture();
        audioCapture.setListener(new SpeechRecognizerCaptureHandler(this));
    }

    private void handleOnEvent(final int event) {
        if (listener != null) {
            listener.onEvent(event);
        }
    }

    private void handleOnFinalResult2(final String[] results) {
        Log.d(TAG, "handleOnFinalResult()");

        if (listener != null) {
            listener.onFinalResult(results);
        }
    }

    private void handleOnInactive2() {
        Log.d(TAG, "handleOnInactive()");
        // Capture is stopped and joined before onInactive, so the listener gets no later frame
        // events, unless this runs on the capture thread, where join() returns at once.
        audioCapture.stop();
        audioCapture.join();

        if (listener != null) {
            listener.onInactive();
        }
    }

    private void handleOnError2(final int error) {
        Log.d(TAG, "handleOnError() - " + error);

        audioCapture.stop();
        audioCapture.join();

        if (listener != null) {
            listener.onError(error);
        }
    }

    private void handleOnEpd() {
        Log.d(TAG, "handleOnEPD()");

        if (listener != null) {
            listener.onEpd();
        }
    }

    private void handleOnReady2(final String sessionKey) {
        Log.d(TAG, "handleOnReady()");
        // Capture starts before onReady is delivered; if a capture thread is already alive,
        // AudioCapture reports ERROR_BUSY through the handler, which then calls stopRecognition.
        audioCapture.start();

        if (listener != null) {
            listener.onReady(sessionKey);
        }
    }

    private void handleOnPartialResult2(final String result) {
        Log.d(TAG, "handleOnPartialResult()");

        if (listener != null) {
            listener.onPartialResult(result);
        }
    }

    /**
     * Starts speech recognition in the native engine.
     * 
     * @return whether listening was started
     */
    public native boolean startListening();

    private native void stop();

    private native void join();

    /**
     * Signals the end point of the user's speech to the native engine.
     */
    public native void setUserEPD();

    /**
     * Passes a frame of captured audio to the native engine.
     * 
     * @param data
     *            speech samples
     * @return event code, forwarded to {@link RecognitionListener#onEvent}
     */
    final native int addSpeech(short[] data);

    public void stopRecognition()
    {
        Log.d(TAG, "====== 1");
        // The engine is told to stop first, then the capture loop; the capture thread is joined
        // before the engine's join(), so no more frames reach addSpeech while the engine is waited
        // on, unless this runs on the capture thread.
        stop();
        Log.d(TAG, "====== 2");
        audioCapture.stop();
        Log.d(TAG, "====== 3");
        audioCapture.join();
        join();
        Log.d(TAG, "====== 4");

        // Also reached from the capture error path, so a listener there sees onError followed by
        // onInactive.
        if (listener != null) {
            listener.onInactive();
        }
    }

    public void setListener(RecognitionListener listener) {
        this.listener = listener;
    }

    public void setSessionKey(String key) {
        this.sessionKey = key;
    }

    public void setServer(String host, int port) {
        this.serverHost = host;
        this.serverPort = port;
    }

    public void setExtraData(String data) {
        this.extraData = data;    
    }
}
