/*
 * Copies a classpath resource to a file path in 1024-byte chunks, which SpeechRecognizer uses to
 * extract its native library before loading it.
 */
package com.priveno.speech.util;

import android.util.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class NativeLibraryInstaller {
    private static final String TAG = "NativeUtil";

    public static void install(String libraryFile, String target)
            throws IOException {
        Log.d(TAG, "Install Native Library from " + libraryFile + " to " + target);

        byte[] buffer = new byte[1024];

        InputStream libStream = NativeLibraryInstaller.class.getResourceAsStream(libraryFile);
        // A missing resource becomes a FileNotFoundException, so callers handle it along with
        // other IOExceptions.
        if (libStream == null) {
            throw new FileNotFoundException("File " + libraryFile + " was not found inside JAR");
        }

        OutputStream os;
        try {
            os = new FileOutputStream(target);
        } catch (IOException e) {
            // The input stream is closed here because the finally block below only covers the copy
            // loop.
            libStream.close();
            throw e;
        }
        try {
            int readBytes = 0;
            while ((readBytes = libStream.read(buffer)) != -1) {
                os.write(buffer, 0, readBytes);
            }
        } finally {
            os.close();
            libStream.close();
        }
    }
}
