/*
 * SpeechRecognizer is driven by an AudioRecord source whose loudness depends on what the listener
 * has recorded. Each callback appends a word to heard, and the source reads heard to decide when
 * speech starts. Each test sets speechFrames, stopOnReady or failRead before startListening, waits
 * for "inactive" where the run ends on its own, and then compares the whole sequence of heard.
 */
package com.priveno.speech.recognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

/** Recognition runs on the stand-in engine with audio from Robolectric's AudioRecord. */
@RunWith(RobolectricTestRunner.class)
public class SpeechRecognizerTest {

    /**
     * The listener appends to this list and the audio source reads it from its own thread, so the
     * list is synchronized.
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Counts only the reads that get past the failRead check, so a test can tell whether capture
     * is still reading.
     */
    private final AtomicInteger reads = new AtomicInteger();
    private volatile int speechFrames;
    private volatile boolean failRead;
    private boolean stopOnReady;
    private SpeechRecognizer recognizer;

    @Before
    public void setUp() {
        // Silence until ready, then speechFrames frames of a loud square wave, then silence.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                if (failRead) {
                    throw new IllegalStateException("no microphone");
                }
                reads.incrementAndGet();
                // Because of &&, the decrement runs only after "ready" is heard, and from then on
                // every read decrements. With 25, the values 25 down to 1 pass > 0 and give 25
                // loud buffers, and every later read is silent.
                int level = heard.contains("ready") && speechFrames-- > 0 ? 3000 : 0;
                for (int i = 0; i < size; i++) {
                    // Samples alternate between +level and -level, so the amplitude is level, and
                    // with level 0 the buffer is all zeros.
                    data[offset + i] = (short) (i % 2 == 0 ? level : -level);
                }
                return size;
            }
        });
        recognizer = new SpeechRecognizer(RuntimeEnvironment.getApplication());
        recognizer.setListener(new RecognitionListener() {
            public void onInactive() { heard.add("inactive"); }
            public void onReady(String msg) {
                heard.add("ready");
                // stopRecognition is called from inside the onReady callback, right after capture
                // has started.
                if (stopOnReady) {
                    recognizer.stopRecognition();
                }
            }
            public void onFinalResult(String[] results) { heard.add("final " + results.length); }
            public void onError(int error) { heard.add("error " + error); }
            public void onEpd() { heard.add("epd"); }
            public void onPartialResult(String msg) { }
            public void onEvent(int event) { }
        });
    }

    /**
     * Polls for at most 500 × 20 ms, about 10 seconds, and returns without failing on timeout,
     * which leaves the failure to the assertion that follows.
     */
    private void awaitInactive() throws InterruptedException {
        for (int i = 0; i < 500 && !heard.contains("inactive"); i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void speechThenSilenceEndsWithAnEmptyFinalResult() throws Exception {
        speechFrames = 25;
        assertTrue(recognizer.startListening());
        awaitInactive();
        // Expected order: ready, end of speech once silence follows the 25 loud reads, a final
        // result with no entries, then inactive.
        assertEquals(Arrays.asList("ready", "epd", "final 0", "inactive"), heard);
    }

    @Test(timeout = 10000)
    public void stopRecognitionEndsCaptureAndTheRun() throws Exception {
        // Stopped as soon as capture is started, before its thread may have run.
        speechFrames = Integer.MAX_VALUE;
        stopOnReady = true;
        assertTrue(recognizer.startListening());
        // No read may follow the stop, so the count taken when startListening returns must be the
        // same 100 ms later.
        int read = reads.get();
        Thread.sleep(100);
        assertEquals(read, reads.get());
        // A stopped run ends with inactive and reports no epd, no final result and no error.
        assertEquals(Arrays.asList("ready", "inactive"), heard);
    }

    @Test
    public void captureErrorStopsRecognition() throws Exception {
        failRead = true;
        assertTrue(recognizer.startListening());
        awaitInactive();
        heard.remove("ready"); // capture starts before onReady, so its error may come first
        // The failed read must give onError with ERROR_AUDIO, then inactive, and no final result.
        assertEquals(Arrays.asList("error " + SpeechRecognizer.ERROR_AUDIO, "inactive"), heard);
    }
}
