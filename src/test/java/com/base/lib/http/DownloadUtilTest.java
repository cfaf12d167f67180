/*
 * Tests DownloadUtil against a JDK HttpServer on a free loopback port. The server has two paths:
 * one serves a 100,000-byte body, and the other answers 404 and counts how often it is hit. One
 * shared DownloadListener records the progress percents, the finished file or the failure message,
 * and whether every progress call ran on the main looper. Each test starts a download, then
 * awaitResult() polls while idling the main looper so callbacks posted there are delivered. Only
 * then does it assert.
 */
package com.base.lib.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DownloadUtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * startServer fills it with (byte) i, so values wrap every 256 bytes (index 256 holds 0
     * again); a misplaced or dropped chunk changes the compared content.
     */
    private final byte[] apk = new byte[100_000];
    private HttpServer server;
    private String base;
    /**
     * Incremented on the server's handler thread and read by the test thread, hence atomic.
     */
    private final AtomicInteger missingRequests = new AtomicInteger();

    private final List<Integer> progress = new ArrayList<>();
    private File finished;
    private String failure;
    private boolean onMainThread = true;

    private final DownloadListener listener = new DownloadListener() {
        @Override
        public void onProgress(int percent) {
            // &= keeps the flag false once any single progress call arrives off the main looper.
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
            progress.add(percent);
        }

        @Override
        public void onFinish(File file) {
            finished = file;
        }

        @Override
        public void onFailed(String message) {
            failure = message;
        }
    };

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        // Port 0 lets the OS choose a free port; base is built from the bound port after start().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.createContext("/missing.apk", exchange -> {
            missingRequests.incrementAndGet();
            // A length of -1 sends headers with no body, so the client sees only the 404 status.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void awaitResult() throws InterruptedException {
        // Up to 500 rounds of 10 ms (about 5 s) that stop once either callback has fired; each
        // round idles the main looper so posted callbacks run, and on timeout the assertions below
        // fail.
        for (int i = 0; i < 500 && finished == null && failure == null; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void downloadsToTheFileWithProgressOnTheMainThread() throws Exception {
        File target = new File(folder.getRoot(), "update/app.apk");

        DownloadUtil.getInstance().downloadFile(base + "/app.apk", target.getPath(), listener);
        awaitResult();

        assertEquals(target, finished);
        assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
        // Only the last reported percent is checked, and it must be 100.
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertTrue(onMainThread);
    }

    @Test
    public void missingFileIsTriedAgainThenFailsAndLeavesNoFile() throws Exception {
        File target = new File(folder.getRoot(), "plugin.apk");

        // With 2 passed here the test expects 3 requests to the 404 path, so one first attempt
        // plus two more before onFailed reports "HTTP 404".
        DownloadUtil.getInstance().downloadFile(base + "/missing.apk", target.getPath(), 2, listener);
        awaitResult();

        assertEquals("HTTP 404", failure);
        assertEquals(3, missingRequests.get());
        assertFalse(target.exists());
        // Neither the target nor its ".tmp" sibling may remain after a failed download.
        assertFalse(new File(target.getPath() + ".tmp").exists());
    }
}
