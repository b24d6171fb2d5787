package com.nordenix.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.nordenix.displaycloud.R;
import com.nordenix.displaycloud.TabbarFrameActivity;
import com.nordenix.headpart.CloseActivityClass;
import com.nordenix.headpart.MD5Util;
import com.nordenix.headpart.UrlHelper;
import com.nordenix.headpart.User;
import com.nordenix.stubserver.StubServer;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * The host's part in tests: the stub backend on a free port of this machine, the setting that points the app
 * at it, and a clean slate for the app's singletons, which keep the Context of the test that made them.
 */
public final class Backend {

    private static StubServer server;
    private static HttpServer answering;
    private static volatile String answer;

    private Backend() {
    }

    /**
     * Starts the stub backend once per run and points the app at it (and at its card-recognition stand-in);
     * call before the app's classes run.
     */
    public static synchronized StubServer start() throws Exception {
        if (server == null) {
            server = new StubServer(0);
            System.setProperty("displaycloud.server", server.url());
            System.setProperty("displaycloud.bcr", server.url() + "/BCRService/BCR_VCF2");
        }
        for (String cls : new String[]{"com.nordenix.headpart.User", "com.nordenix.headpart.UrlHelper",
                "com.nordenix.pushnotice.NoticeManagerUtil", "com.nordenix.databases.ContactBeanDao",
                "com.nordenix.databases.CustomerDao", "com.nordenix.databases.HomeMessageCountDao",
                "com.nordenix.databases.Part4ContactDao"}) {
            for (Field f : Class.forName(cls).getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.getType().isPrimitive()) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        CloseActivityClass.activityList.clear();
        return server;
    }

    /**
     * Points the app's main address (its stored setting, as the login stores it) at a server of this machine that
     * answers every call with the given reply: a reply the stub backend never gives, such as an item without a
     * field. {@code UrlHelper.getUrlHelper(app).setMainUrl(0)} points the app back at the stub backend.
     */
    public static synchronized void answerAll(String reply) throws IOException {
        answer = reply;
        if (answering == null) {
            answering = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            answering.createContext("/", x -> {
                byte[] body = answer.getBytes(StandardCharsets.UTF_8);
                x.getResponseHeaders().set("Content-Type", "application/json");
                x.sendResponseHeaders(200, body.length);
                x.getResponseBody().write(body);
                x.close();
            });
            answering.start();
        }
        pointAt("http://127.0.0.1:" + answering.getAddress().getPort());
    }

    /** Points the app's main address at a closed port of this machine, so that every call fails. */
    public static void offline() {
        pointAt("http://127.0.0.1:1");
    }

    private static void pointAt(String url) {
        RuntimeEnvironment.getApplication().getSharedPreferences(UrlHelper.HELP_NAME, Context.MODE_PRIVATE).edit()
                .putString(UrlHelper.URL_KEY, url).commit();
    }

    /** Runs the main looper until the condition holds (the app's requests answer on other threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The activity the given one started next (waiting for it), checked to be of the expected class. */
    public static Intent started(Activity a, Class<?> expected) throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The frame, as the login starts it, switched by its bottom bar to tab i (0-4): the activity the frame started there. */
    public static Activity tab(int i) {
        TabbarFrameActivity frame = Robolectric.buildActivity(TabbarFrameActivity.class).setup().get();
        int[] labels = {R.id.tabbar_txv_1, R.id.tabbar_txv_2, R.id.tabbar_txv_3, R.id.tabbar_txv_4, R.id.tabbar_txv_5};
        ((View) frame.findViewById(labels[i]).getParent()).performClick();
        return frame.getLocalActivityManager().getCurrentActivity();
    }

    /** Clicks what shows the text (a button or label without an id): the nearest clickable view that holds it. */
    public static void click(Activity a, CharSequence text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // a view showing exactly the text goes before one that only contains it
        found.sort((x, y) -> Boolean.compare(!text.toString().equals(((TextView) x).getText().toString()),
                !text.toString().equals(((TextView) y).getText().toString())));
        for (View v : found) {
            for (Object p = v; p instanceof View; p = ((View) p).getParent()) {
                if (((View) p).isClickable()) {
                    ((View) p).performClick();
                    return;
                }
            }
        }
        throw new AssertionError("nothing to click shows " + text);
    }

    /** Clicks what shows the string of that name (a layout-only string, which the given R does not name). */
    public static void clickString(Activity a, String stringName) {
        click(a, a.getString(a.getResources().getIdentifier(stringName, "string", a.getPackageName())));
    }

    /** Confirms the CustomDialog on screen; returns its title. */
    public static String confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String title = ((TextView) dialog.findViewById(R.id.custom_dialog_title)).getText().toString();
        dialog.findViewById(R.id.custom_dialog_okrelative).performClick();
        return title;
    }

    /** A form POST to the stub backend, as the app sends it; the JSON reply. */
    public static JSONObject post(String script, String... keyValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(URLEncoder.encode(keyValues[i], "UTF-8"))
                    .append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/appserver/app/c/" + script).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Registers a company and user on the stub backend, through its own calls (the app's screens do the same). */
    public static void register(String company, String user, String password) throws Exception {
        register(company, user, password, "139" + String.format("%08d", (int) (Math.random() * 1e8)));
    }

    /** The same with the given mobile number (the seed gives some numbers a role). */
    public static void register(String company, String user, String password, String mobile) throws Exception {
        String code = post("register.php", "action", "reply", "mobi_num", mobile).getString("ver_code");
        JSONObject r = post("register.php", "action", "regist", "mobi_num", mobile, "ver_code", code,
                "comp_name", company, "user_name", user, "password", MD5Util.string2MD5(password));
        assertTrue(r.toString(), r.getInt("ret") == 0);
    }

    /**
     * Registers a new company (its name made unique) with one user and logs in as LoginActivity does, storing
     * what it stores; for the tests of the screens behind the login. Returns the company's name.
     */
    public static String loggedIn(String company, String user) throws Exception {
        String name = company + System.nanoTime();
        register(name, user, "secret");
        logIn(name, user);
        return name;
    }

    /** Logs a registered user (password "secret") in as LoginActivity does, storing what it stores. */
    public static void logIn(String company, String user) throws Exception {
        JSONObject r = post("user.php", "action", "login_uid", "c_name", company, "u_name", user,
                "pwd", MD5Util.string2MD5("secret"));
        Context app = RuntimeEnvironment.getApplication();
        UrlHelper.getUrlHelper(app).setMainUrl(0);
        User u = User.getUser(app);
        u.setLoginStatus(true);
        u.setToken(r.getString("token"));
        u.setTokenType(r.getInt("token_type") + "");
        u.setUserId(r.getString("user_id"));
        u.setUserCompany(company);
        u.setUserAccount(user);
        u.setUserRole(r.getString("role"));
    }
}
