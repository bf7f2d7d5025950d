/*
 * HttpManager.send is run against a local HttpServer. Its answer method records each request's
 * body and Cookie header, sets a sid cookie and replies with the fields reply and status. The send
 * helper polls until the Handler's onComplete has run, so results are read only after the reply
 * was handled. Tests then compare the recorded bodies, by request index, with the expected form or
 * multipart encoding and check the fields that ResponseHandler fills.
 */
package com.velvitia.base.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    private HttpServer server;
    private final List<String> bodies = new ArrayList<>();
    private final List<String> cookies = new ArrayList<>();
    private String reply;
    private int status = 200;
    private Activity activity;

    /** Records what the request brought; the hooks are the ones ResponseParser calls. */
    static class Handler extends ResponseHandler {
        /**
         * Stays null unless parseJson is called, which the refused upload checks.
         */
        JSONObject parsed;
        boolean complete;

        Handler() {
            super(null);
        }

        @Override
        public void parseJson(JSONObject json) {
            parsed = json;
        }

        @Override
        public void onComplete() {
            complete = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        // The cookie jar is static: earlier tests' sessions leave their cookies in it.
        ReflectionHelpers.<CookieStore>getStaticField(HttpManager.class, "cookieStore").clear();
        activity = Robolectric.setupActivity(Activity.class);
        // Port 0 lets the system pick a free port, which send reads back from getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path is routed to answer, so the URL path used in send does not change the reply.
        server.createContext("/", this::answer);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws java.io.IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        in.transferTo(body);
        // ISO-8859-1 maps each byte to one char, so the binary file part can later be compared
        // byte for byte with the content.
        bodies.add(body.toString(StandardCharsets.ISO_8859_1.name()));
        // This is null when a request carries no Cookie header, as the first request of a test
        // does.
        cookies.add(exchange.getRequestHeaders().getFirst("Cookie"));
        exchange.getResponseHeaders().add("Set-Cookie", "sid=abc; Path=/");
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        // The status is sent with the reply's UTF-8 length, so a 500 answer still carries a body.
        exchange.sendResponseHeaders(status, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private Handler send(Handler handler) throws InterruptedException {
        handler.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/faceparody/board/get_list.php");
        HttpManager.send(activity, handler, "uid-1");
        // Waits at most 500 × 20 ms, idling the main looper each time so that work posted to the
        // main thread gets to run.
        for (int i = 0; i < 500 && !handler.complete; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("request completed", handler.complete);
        return handler;
    }

    @Test
    public void postsTheFormAndParsesTheReply() throws Exception {
        reply = "{\"result\":\"0\",\"result_string\":\"ok\",\"data\":{\"total_count\":2}}";
        Handler handler = new Handler();
        handler.addPostParam("board_type", "result");
        send(handler);
        // The device uid given to send is added after the handler's own parameters.
        assertEquals("board_type=result&device_uid=uid-1", bodies.get(0));
        // result and result_string fill result and resultString, and the data object is what
        // parseJson receives.
        assertEquals("0", handler.result);
        assertEquals("ok", handler.resultString);
        assertEquals(2, handler.parsed.getInt("total_count"));

        // A reply without result keys leaves the handler's result unset.
        reply = "{\"email\":\"a@b.c\"}";
        Handler bare = send(new Handler());
        assertNull(bare.result);
        assertNull(bare.resultString);
        assertEquals("a@b.c", bare.parsed.getString("email"));
    }

    @Test
    public void uploadsFilesAsMultipartWithTheSessionCookieOnce() throws Exception {
        reply = "{\"result\":\"0\",\"result_string\":\"stored\"}";
        send(new Handler()); // the server sets its cookie here
        File file = File.createTempFile("upload", ".jpg");
        byte[] content = new byte[20000];
        // (byte) (i * 7) wraps modulo 256, so i = 37 gives 259 - 256 = 3. The content therefore
        // holds every byte value, CR and LF included, and must reach the server unaltered.
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i * 7);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        for (int n = 0; n < 2; n++) {
            Handler upload = new Handler();
            upload.addPostParam("data_array", "1,2");
            upload.addFilePath(file.getAbsolutePath());
            send(upload);
            assertEquals("stored", upload.resultString);
        }
        // Request 2 is the second upload. Its Cookie header must hold the sid cookie exactly once,
        // although Set-Cookie came with every earlier reply.
        assertEquals("sid=abc", cookies.get(2));
        String body = bodies.get(2);
        assertTrue(body.contains("name=\"data_array\"\r\n\r\n1,2\r\n"));
        assertTrue(body.contains("name=\"device_uid\"\r\n\r\nuid-1\r\n"));
        // The file's bytes start after the blank line that ends the part headers of uploadfile_0,
        // and the + 4 skips that CRLF CRLF.
        int start = body.indexOf("\r\n\r\n", body.indexOf("name=\"uploadfile_0\"")) + 4;
        assertEquals(new String(content, StandardCharsets.ISO_8859_1), body.substring(start, start + content.length));
        // The part must end right after the content, with CRLF and then the next boundary.
        assertTrue(body.substring(start + content.length).startsWith("\r\n--"));

        // A refused upload is an error, not an empty reply taken as a result.
        status = 500;
        Handler refused = new Handler();
        refused.addFilePath(file.getAbsolutePath());
        send(refused);
        assertTrue(refused.hasError);
        // With status 500, hasError is set and parseJson is never called, although the server
        // still sent a body.
        assertNull(refused.parsed);
    }
}
