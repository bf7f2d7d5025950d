/*
 * A VideoObject for media row 42 is built, and three things derived from it are checked. Its Uri
 * is the base Uri plus the id, its stream is opened through the ContentResolver at that Uri, and
 * its thumbnail is taken from the frame the metadata retriever returns for the file path.
 */
package com.velvitia.base.cropimage.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoObjectTest {

    @Test
    public void readsTheVideoRowsStreamAndFrame() throws Exception {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        Uri base = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String path = "/sdcard/DCIM/clip.mp4";
        // This test checks only the id, the base Uri and the path; the other constructor arguments
        // are not checked.
        VideoObject video = new VideoObject(null, cr, 42, 0, base, path, "video/mp4", 0L, "b");

        Uri row = Uri.parse(base + "/42");
        assertEquals(row, video.getUri());
        shadowOf(cr).registerInputStream(row, new ByteArrayInputStream(new byte[] {1, 2, 3}));
        InputStream in = video.getInputStream();
        assertEquals(1, in.read());

        DataSource source = DataSource.toDataSource(path);
        Bitmap frame = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        ShadowMediaMetadataRetriever.addFrame(source, 0, frame);
        Bitmap thumb = video.getThumbnail(true);
        assertNotNull(thumb);
        // A 1280 × 720 frame must come back with its shorter side scaled to 320 pixels.
        assertEquals(320, Math.min(thumb.getWidth(), thumb.getHeight()));
    }
}
