/*
 * Exercises the event bus, the code-keyed dispatcher and the file log collector through their
 * static entry points. The bus test covers delivery filtered by event name, adding and removing a
 * handler twice, the engine handler, and fields not leaking from one notification into the next.
 * The log test writes lines, uploads them to a local HTTP server and compares the posted body with
 * the file before deleting it.
 */
package com.selnenex.sdkhubv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.selnenex.sdkhubv2.core.log.LogCollector;
import com.selnenex.sdkhubv2.core.log.LogFileManager;
import com.selnenex.sdkhubv2.events.EventDispatcher;
import com.selnenex.sdkhubv2.events.ISDKEventHandler;
import com.selnenex.sdkhubv2.events.ISDKHubGameEngineEventHandler;
import com.selnenex.sdkhubv2.events.SDKEventMananger;
import com.selnenex.sdkhubv2.events.SDKHubEvent;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Job 25, the event bus and EventDispatcher, and job 26, the log collector.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsAndLogTest {

    /**
     * The bus, dispatcher and log collector keep their state in statics, so this reset stops one
     * test's listeners or init state from reaching the next.
     */
    @After
    public void tearDown() throws Exception {
        Hub.resetProcess();
    }

    /**
     * Records each delivery as name:msg:code:object so a test can see which fields each notify
     * overload fills.
     */
    private static ISDKEventHandler listener(final String name, final List<String> seen) {
        return new ISDKEventHandler() {
            @Override
            public void handleEvent(SDKHubEvent e) {
                seen.add(e.getEventName() + ":" + e.getMsg() + ":" + e.getCode() + ":" + e.getObject());
            }

            @Override
            public String getInterestEventName() {
                return name;
            }
        };
    }

    @Test
    public void busDeliversByNameReusesPooledEventsAndFeedsTheEngineHandler() {
        SDKEventMananger bus = SDKEventMananger.getInstance();
        List<String> seen = new ArrayList<>();
        ISDKEventHandler handler = listener("a", seen);
        assertTrue(bus.addListener(handler));
        // Adding the same instance again returns false and does not cause a second delivery.
        assertFalse(bus.addListener(handler));
        bus.notifyEvent(this, "a", "m1", 7);
        bus.notifyEvent(this, "b", "ignored");
        bus.notifyEvent(this, "a", (Object) "o");
        // The Object overload leaves msg empty and code 0, giving a::0:o; the "b" event reached no
        // one.
        assertEquals("[a:m1:7:null, a::0:o]", seen.toString());

        SDKHubEvent pooled = new SDKHubEvent(this, "x", "stale", 9);
        bus.notifyEvent(pooled);
        final List<String> engine = new ArrayList<>();
        bus.setGameEngineEventHandler(new ISDKHubGameEngineEventHandler() {
            @Override
            public void handleEvent(String eventName, int code, String msg) {
                engine.add(eventName + ":" + code + ":" + msg);
            }
        });
        // The engine handler gets name, code and message in that order, so u/hi/3 arrives as
        // u:3:hi.
        bus.notifyUnityEvent(this, "u", "hi", 3);
        assertEquals("[u:3:hi]", engine.toString());

        assertTrue(bus.removeListener(handler));
        assertFalse(bus.removeListener(handler));
        // The removed handler no longer hears "a", so seen stays at 2.
        bus.notifyEvent(this, "a");
        assertEquals(2, seen.size());

        final List<Object> shop = new ArrayList<>();
        bus.addListener(new ISDKEventHandler() {
            @Override
            public void handleEvent(SDKHubEvent e) {
                shop.add(e.getSource());
                shop.add(e.getRequestCode());
            }

            @Override
            public String getInterestEventName() {
                return "shop.open";
            }
        });
        // This event's request code 4242 must not reach the next one: the shop listener sees 0,
        // with this test as source.
        bus.notifyEvent(this, "result", null, -1, 4242);
        bus.notifyEvent(this, "shop.open", "sku-77");
        assertEquals(Arrays.asList(this, 0), shop);
    }

    @Test
    public void dispatcherKeepsOneCallbackPerCodeTheLastRegistered() {
        EventDispatcher dispatcher = EventDispatcher.getInstance();
        final List<String> seen = new ArrayList<>();
        dispatcher.register(5, (code, data) -> seen.add("first " + data));
        dispatcher.register(5, (code, data) -> seen.add("second " + code + " " + data));
        // The callback's code argument is the dispatch's second argument, not the key, and only
        // the newer lambda for code 5 runs, giving "second 1 x". Code 6 has no callback and is
        // dropped.
        dispatcher.dispatchEvent(5, 1, "x");
        dispatcher.dispatchEvent(6, 0, "nobody");
        assertEquals("[second 1 x]", seen.toString());
        dispatcher.unregister(5);
        assertFalse(dispatcher.isRegistered(5));
        dispatcher.dispatchEvent(5, 0, "gone");
        assertEquals(1, seen.size());
    }

    /**
     * Polls every 10 ms for up to 500 rounds, about five seconds, and returns quietly on timeout,
     * leaving the failure to the caller's assertion.
     */
    private static void awaitDeleted(File file) throws InterruptedException {
        for (int i = 0; i < 500 && file.exists(); i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void logLinesGoToTheFileUploadPostsHeaderAndLogAndDeleteRemovesIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File log = new File(app.getFilesDir(), LogFileManager.logFileName);
        // Before init, logging and uploading are ignored and create no log file.
        LogCollector.logInfo("early", "before init");
        LogCollector.upload("http://127.0.0.1:1/", "u");
        assertFalse(log.exists());

        LogCollector.init(app);
        LogCollector.logInfo("hub", "line %s", "one");
        // A null tag is written as Unknown.
        LogCollector.logInfo(null, "line two");
        final BlockingQueue<byte[]> posted = new ArrayBlockingQueue<>(1);
        // Port 0 picks a free port, which is read back below to build the upload URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/log", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            posted.add(body.toByteArray());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            LogCollector.upload("http://127.0.0.1:" + server.getAddress().getPort() + "/log", "player-1");
            byte[] body = posted.poll(10, TimeUnit.SECONDS);
            String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
            String[] lines = text.split("\n");
            assertEquals(2, lines.length);
            // Each line holds a millisecond timestamp, the tag, then the message after
            // printf-style formatting.
            assertTrue(lines[0], lines[0].matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} hub line one"));
            assertTrue(lines[1].endsWith(" Unknown line two"));
            // The first 100 bytes hold the uid and logFileName header ending in #. The rest equals
            // the log file, which the upload leaves in place.
            String head = new String(body, 0, 100, StandardCharsets.UTF_8);
            assertTrue(head.startsWith("{\"uid\":\"player-1\",\"logFileName\":\"" + LogFileManager.logFileName + "\"}#"));
            assertEquals(text, new String(body, 100, body.length - 100, StandardCharsets.UTF_8));
        } finally {
            server.stop(0);
        }
        LogCollector.deleteLog();
        awaitDeleted(log);
        assertFalse(log.exists());
    }
}
