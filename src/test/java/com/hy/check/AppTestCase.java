package com.hy.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.http.EasyConfig;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.ClickThrottle;

/**
 * Runs the app under Robolectric against the backend stand-in (stubs/server), started in-process on
 * a free port and seeded afresh for each test class.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    private static int port;
    protected static String base;
    private static final List<String> serverLog = new ArrayList<>();
    private static final Handler LOG_HANDLER = new Handler() {
        @Override
        public void publish(LogRecord record) {
            synchronized (serverLog) {
                serverLog.add(record.getMessage());
            }
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        synchronized (serverLog) {
            serverLog.clear();
        }
        base = server.Main.start(port);
        port = new URL(base).getPort();
        System.setProperty("app.api.base", base);
        Logger.getLogger("server").addHandler(LOG_HANDLER);
    }

    /** What reached the server during the test. */
    protected ServerCalls calls;

    @Before
    public void setUpTest() {
        // taps of an earlier test (the double-tap guard's times live as long as the JVM) don't count
        Arrays.fill(ReflectionHelpers.<long[]>getStaticField(ClickThrottle.class, "clickTimes"), Long.MIN_VALUE);
        // nor do the screens of an earlier test, still subscribed to the process-wide event bus
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        calls = ServerCalls.record();
    }

    @After
    public void tearDownTest() {
        online();
        calls.close();
    }

    @AfterClass
    public static void stopServer() {
        Logger.getLogger("server").removeHandler(LOG_HANDLER);
        server.Main.stop();
    }

    protected interface Step {
        void run() throws Exception;
    }

    /** Runs the step against the server restarted on the seed as the edit leaves it, then on the shipped seed again. */
    protected static void withSeed(Consumer<JsonObject> edit, Step step) throws Exception {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(seed);
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        server.Main.stop();
        System.setProperty("server.seed", file.toString());
        server.Main.start(port);
        try {
            step.run();
        } finally {
            server.Main.stop();
            System.clearProperty("server.seed");
            server.Main.start(port);
        }
    }

    /** Points the app at a closed port until {@link #online()}: its requests fail as on a lost network. */
    protected static void offline() throws IOException {
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("app.api.base", "http://localhost:" + closed.getLocalPort() + "/");
        }
    }

    protected static void online() {
        System.setProperty("app.api.base", base);
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive on other threads). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Pulls the list down (refresh) or up at its end (next page) as the user's drag does, runs the
     * layout's animation, waits for the request it starts to be answered and for the layout to
     * settle back.
     */
    protected static void pull(SmartRefreshLayout layout, boolean up, BooleanSupplier answered) {
        assertEquals(RefreshState.None, layout.getState());
        if (up) {
            layout.autoLoadMore();
        } else {
            layout.autoRefresh();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(up ? "the next page" : "the reload", answered);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(RefreshState.None, layout.getState());
    }

    /** The SMS code the server logged for this phone (its newest). */
    protected static String smsCode(String phone) {
        Pattern pattern = Pattern.compile("SMS code for " + phone + " .*: (\\d+)");
        synchronized (serverLog) {
            for (int i = serverLog.size() - 1; i >= 0; i--) {
                Matcher m = pattern.matcher(serverLog.get(i));
                if (m.find()) {
                    return m.group(1);
                }
            }
        }
        return null;
    }

    /** Logs in through the server's own login calls and keeps the session as the login dialog does. */
    protected static String login(String phone) throws Exception {
        post("api/user/sms/code", "{\"phone\":\"" + phone + "\",\"type\":\"REGISTER\"}");
        String answer = post("api/user/login/phone",
                "{\"phone\":\"" + phone + "\",\"verifyCode\":\"" + smsCode(phone) + "\"}");
        Matcher m = Pattern.compile("\"sessionId\":\"(\\w+)\"").matcher(answer);
        if (!m.find()) {
            fail("login refused: " + answer);
        }
        MMKV.defaultMMKV().putString("x-auth-token", m.group(1));
        EasyConfig.getInstance().addHeader("x-auth-token", m.group(1));
        return m.group(1);
    }

    /** A direct POST to the server, as a test's own call (never the app's). */
    protected static String post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        String token = MMKV.defaultMMKV().getString("x-auth-token", "");
        if (!token.isEmpty()) {
            c.setRequestProperty("x-auth-token", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Every text shown (visible) under the view. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
