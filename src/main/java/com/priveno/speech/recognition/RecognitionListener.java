package com.priveno.speech.recognition;

/**
 * Callbacks may come from the capture thread: onEvent once per audio frame, and onError from
 * capture followed by onInactive when recognition is stopped.
 */
public interface RecognitionListener {

    /**
     * called when recognition has stopped and audio capture has ended
     */
    public void onInactive();

    /**
     * called when the speech recognition engine is ready; audio capture
     * starts at this point.
     */
    public void onReady(String sessionKey);

    /**
     * called when the final results of speech recognition have been returned.
     */
    public void onFinalResult(String[] results);

    /**
     * called with an error code when recognition or audio capture fails
     */
    public void onError(int error);

    /**
     * called when the end point of speech has been detected
     */
    public void onEpd();

    /**
     * called with a partial recognition result.
     */
    public void onPartialResult(String result);

    /**
     * called with event codes, including the result of each audio frame
     * passed to the engine
     */
    public void onEvent(int event);
}
