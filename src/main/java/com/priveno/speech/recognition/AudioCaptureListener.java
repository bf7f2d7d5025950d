package com.priveno.speech.recognition;

/**
 * AudioCapture calls all four methods on its capture thread. onError can also arrive on the
 * caller's thread when start() finds capture already running.
 */
public interface AudioCaptureListener {
    /**
     * Called when capturing starts.
     * 
     * @warning this method may run on a separate thread.
     */
    public void onStart();

    /**
     * Called with an error code when capturing fails or is already running.
     * 
     * @warning this method may run on a separate thread.
     */
    public void onError(int error);

    /**
     * Delivers one frame of captured audio.
     * 
     * This method runs on the capturing thread, and the same buffer is
     * reused for the next frame.
     * 
     * @warning this method may run on a separate thread.
     */
    public void onAudioData(short[] buffer);

    /**
     * Called when capturing has stopped.
     * 
     * @warning this method may run on a separate thread.
     */
    public void onStop();
}
