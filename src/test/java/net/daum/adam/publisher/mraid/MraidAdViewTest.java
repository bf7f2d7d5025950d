package net.daum.adam.publisher.mraid;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.daum.adam.publisher.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** An ad view in an activity: its creative, the MRAID commands it sends, and the image-save dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MraidAdViewTest.RecordingWebView.class)
public class MraidAdViewTest {

    /** Keeps every script injected into the page (the stock shadow keeps only the last; none runs). */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        final List<String> scripts = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            super.evaluateJavascript(script, callback);
        }
    }

    private Activity activity;
    private AdView ad;
    private MraidAdView web;
    private RecordingWebView shadow;

    @Before
    public void showAd() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ad = new AdView(activity, null);
        activity.setContentView(ad);
        ad.setRequestInterval(30);
        web = (MraidAdView) ad.getChildAt(0);
        shadow = Shadow.extract(web);
        shadow.getWebViewClient().onPageFinished(web, "about:blank");
        shadowOf(getMainLooper()).idle();
    }

    @After
    public void destroyAd() {
        ad.d();
    }

    private List<String> run(String url) {
        shadow.scripts.clear();
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, url));
        return shadow.scripts;
    }

    private static String state(String state) {
        return "window.mraidbridge.fireChangeEvent({\"state\":\"" + state + "\"});";
    }

    @Test
    public void adViewLoadsItsCreativeTellsItReadyAndReloadsUntilDestroyed() {
        ShadowWebView.LoadDataWithBaseURL first = shadow.getLastLoadDataWithBaseURL();
        assertTrue(first.data.contains("window.mraidbridge"));
        List<String> told = shadow.scripts;
        assertTrue(told.get(0).contains("setAdamProperties"));
        assertTrue(told.contains(state("default")));
        assertEquals("window.mraidbridge.fireReadyEvent();", told.get(told.size() - 1));

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        ShadowWebView.LoadDataWithBaseURL reloaded = shadow.getLastLoadDataWithBaseURL();
        assertNotSame(first, reloaded);
        ad.d();
        assertTrue(shadow.wasDestroyCalled());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertSame(reloaded, shadow.getLastLoadDataWithBaseURL());
    }

    @Test
    public void resizeExpandAndCloseFromMraidUrlsChangeTheStateTold() {
        List<String> told = run("mraid://resize");
        assertEquals("window.mraidbridge.fireErrorEvent(\"width and height must be needed\", \"mraid.resize()\");", told.get(0));
        assertEquals("window.mraidbridge.nativeCallComplete(\"resize\");", told.get(1));

        assertTrue(run("mraid://resize?width=300&height=200").contains(state("resized")));
        assertNotSame(ad, web.getParent());
        // A new height alone is a new size; the close button sits its margin above the bottom.
        assertTrue(run("mraid://resize?width=300&height=250&customClosePosition=bottom-center").contains(state("resized")));
        ImageButton close = activity.findViewById(android.R.drawable.ic_menu_close_clear_cancel);
        int size = MraidController.ICON_SIZE, margin = MraidController.ICON_MARGIN + 5; // dips, at density 1
        assertEquals(250 - size - margin, ((ViewGroup.MarginLayoutParams) close.getLayoutParams()).topMargin);
        assertTrue(run("mraid://close").contains(state("default")));
        assertSame(ad, web.getParent());
        assertTrue(run("mraid://expand").contains(state("expanded")));
        assertTrue(run("mraid://close").contains(state("default")));
        assertTrue(run("mraid://close").contains(state("hidden")));
        assertEquals(View.INVISIBLE, web.getVisibility());
    }

    @Test
    public void anInterstitialExpandsInPlace() throws Exception {
        MraidController interstitial = new MraidActionController(web, PlacementType.INTERSTITIAL);
        interstitial.expand();
        assertSame(ad, web.getParent());
    }

    @Test
    public void useCustomCloseLeavesAnInvisibleCloseButton() {
        run("mraid://expand");
        ImageButton close = activity.findViewById(android.R.drawable.ic_menu_close_clear_cancel);
        assertNotNull(((BitmapDrawable) close.getDrawable()).getBitmap());
        run("mraid://useCustomClose?useCustomClose=true");
        assertNull(((BitmapDrawable) close.getDrawable()).getBitmap());
        close.performClick();
        assertSame(ad, web.getParent());
    }

    @Test
    public void storePictureShowsTheSaveDialogWithThePictureAndSavesIt() throws Exception {
        assertEquals("window.mraidbridge.fireErrorEvent(\"No value for uri\", \"storePicture\");", run("mraid://storePicture").get(0));

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ad.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        AlertDialog dialog;
        try {
            String picture = "http://127.0.0.1:" + server.getAddress().getPort() + "/ad.png";
            run("mraid://storePicture?uri=" + Uri.encode(picture) + "&completeMessage=Saved");
            dialog = ShadowAlertDialog.getLatestAlertDialog();
            Button save = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            long deadline = System.currentTimeMillis() + 10000;
            while (!save.isEnabled() && System.currentTimeMillis() < deadline) {
                Thread.sleep(10);
                shadowOf(getMainLooper()).idle();
            }
            assertEquals(8, ((BitmapDrawable) ((ImageView) shadowOf(dialog).getView()).getDrawable()).getBitmap().getWidth());
            save.performClick();
        } finally {
            server.stop(0);
        }
        assertFalse(dialog.isShowing());
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());
    }
}
