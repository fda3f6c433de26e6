/*
 * Checks what the SDK sends for stats and crashes by reading back the server's recorded requests.
 * The app and prefs fields hold the Robolectric application and its ZendaNix preferences, which
 * the SDK writes and the tests poll through await. Helpers log in by clicking the guide image
 * until the success toast appears, wait for the first request on a path whose body contains a
 * fragment, and pull URL-decoded form values out of bodies. Crash tests call the default
 * uncaught-exception handler directly on the test thread instead of throwing.
 */
package mobi.zendanix.integrate.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.evvirix.sm.R;
import com.example.demo_xiaomi.MyActivity;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import mobi.zendanix.AppTest;
import mobi.zendanix.integrate.app.crash.CrashHandler;
import platform.PlatformServer.Request;

/** Stats and crash reports, from the app's own start to the platform stand-in. */
public class StatsTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("ZendaNix", Context.MODE_PRIVATE);

    @Test
    public void firstStartSendsStartAppAndStoresDeviceIdLaterStartSendsNone() {
        // No activity is built first: the application's own start sends start_app and stores a
        // device id beginning with s.
        await(() -> prefs.getString("start_device_id", "").startsWith("s"));
        // Every start_app body must carry the channel, game id 1, Robolectric's model and a screen
        // width of 320.
        for (Request request : server.requests("/api/start_app")) {
            assertTrue(request.body, request.body.contains("channel=xiaomi") && request.body.contains("game_id=1")
                    && request.body.contains("model=robolectric") && request.body.contains("screen_width=320"));
        }
        // Clearing the records and calling onCreate again acts as a later launch with the id
        // already stored. Once init has been seen, no start_app may have been sent.
        server.reset();
        app.onCreate();
        Robolectric.buildActivity(MyActivity.class).setup();
        await(() -> !server.requests("/api/lyzh/init").isEmpty());
        assertTrue(server.requests("/api/start_app").isEmpty());
    }

    /** The event's reply leaves the device id from start_app as it is. */
    @Test
    public void paySendsPayShow() {
        Activity activity = start();
        await(() -> prefs.getString("start_device_id", "").startsWith("s"));
        String deviceId = prefs.getString("start_device_id", "");
        // The demo's pay button sends a pay_show event whose decoded content is the product name.
        activity.findViewById(com.obtalix.fyzh.mi.R.id.btn_demo_zendanix_pay).performClick();
        assertEquals("1rmb元宝", value(sent("/stat/event", "key=pay_show").body, "content"));
        login(activity); // its reply comes after the event's
        assertEquals(deviceId, prefs.getString("start_device_id", ""));
    }

    @Test
    public void loginAndOrderSendEvents() {
        Activity activity = login(start());
        activity.findViewById(com.obtalix.fyzh.mi.R.id.btn_demo_zendanix_pay).performClick();
        // The login event's url must start with the stats host, so both the url and the body are
        // checked.
        assertTrue(sent("/api/stat/event", "\"FLAG\":\"csdk_login\"").url.startsWith("http://stats.example/"));
        assertTrue(sent("/api/stat/event", "\"FLAG\":\"csdk_order\"").body.contains("\"LOGIN_ACCOUNT\":\"u10001\""));
    }

    @Test
    public void onlineTimeIsCountedUploadedAndKeptFromAfter() {
        Activity activity = login(start());
        // The online timer runs on a looper named online, whose clock is advanced by hand. Ten
        // minutes upload 600 with key run, and six more seconds are kept under online_time_u10001.
        ShadowLooper online = shadowOf(onlineLooper());
        online.idleFor(Duration.ofMinutes(10));
        online.idleFor(Duration.ofSeconds(6));
        await(() -> prefs.getLong("online_time_u10001", -1) == 6);
        assertEquals("600", value(sent("/stat/online", "key=run").body, "long_time"));
        // A new login sends the kept 6 with key start. The stored count then drops to 0.
        login(activity);
        assertEquals("6", value(sent("/stat/online", "key=start").body, "long_time"));
        await(() -> prefs.getLong("online_time_u10001", -1) == 0);
    }

    @Test
    public void crashReportsCauseAndHeadOfStack() {
        // The handler is installed at app start; AppTest clears it after each test.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        Request crash = crash(new RuntimeException("outer", new IllegalStateException("inner")));
        // The key is the innermost cause's class. Content starts with the outer trace, keeps the
        // Caused by line and stays within 60 lines.
        assertEquals("java.lang.IllegalStateException", value(crash.body, "key"));
        String content = value(crash.body, "content");
        assertTrue(content.startsWith("java.lang.RuntimeException: outer\n\tat "));
        assertTrue(content.contains("\nCaused by: java.lang.IllegalStateException: inner\n"));
        assertTrue(content.split("\n").length <= 60);
    }

    @Test
    public void crashNameBranches() {
        // Each case follows a different naming branch. A plain exception uses its own class and an
        // OutOfMemoryError cause beats its wrapper. An Error whose message is 100 x's followed by
        // Exception gets RuntimeException as its key, yet its content still starts with the real
        // class.
        assertEquals("java.lang.IllegalArgumentException", value(crash(new IllegalArgumentException("bad")).body, "key"));
        assertEquals("java.lang.OutOfMemoryError",
                value(crash(new RuntimeException("wrap", new OutOfMemoryError("full"))).body, "key"));
        Request longName = crash(new Error("x".repeat(100) + "Exception"));
        assertEquals("java.lang.RuntimeException", value(longName.body, "key"));
        assertTrue(value(longName.body, "content").startsWith("java.lang.Error: xxx"));
    }

    @Test
    public void crashWithoutNetworkIsKeptAndSentAtNextCreate() {
        start();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // The current network is saved, then removed, so the handler finds none. The crash is kept
        // in prefs with network type 0.
        shadowOf(manager).setActiveNetworkInfo(null);
        uncaught(new IllegalStateException("offline"));
        assertEquals("java.lang.IllegalStateException", prefs.getString("crash_flag_key", ""));
        assertEquals("0", prefs.getString("crash_flag_networktype", ""));
        shadowOf(manager).setActiveNetworkInfo(network);
        // With the network restored, a new activity sends the kept crash, and the stored key
        // becomes 0.
        Robolectric.buildActivity(MyActivity.class).setup();
        await(() -> "0".equals(prefs.getString("crash_flag_key", "")));
        Request crash = server.requests("/stat/crash").get(0);
        assertEquals("java.lang.IllegalStateException", value(crash.body, "key"));
        assertEquals("0", value(crash.body, "network_type"));
        assertTrue(value(crash.body, "content").startsWith("java.lang.IllegalStateException: offline"));
    }

    private static Activity start() {
        return Robolectric.buildActivity(MyActivity.class).setup().get();
    }

    private static Activity login(Activity activity) {
        ShadowToast.reset();
        activity.findViewById(R.id.guideImage).performClick();
        await(() -> ShadowToast.showedToast("登录成功"));
        return activity;
    }

    private static Looper onlineLooper() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // Several loopers can exist. This picks the one named online that has a task
            // scheduled, meaning a non-zero next task time.
            if (looper.getThread().getName().equals("online") && !shadowOf(looper).getNextScheduledTaskTime().isZero()) {
                return looper;
            }
        }
        throw new AssertionError("no online timer");
    }

    private static Request sent(String path, String part) {
        // await first so the request is recorded, then the list is filtered again to return the
        // earliest match.
        await(() -> server.requests(path).stream().anyMatch(request -> request.body.contains(part)));
        return server.requests(path).stream().filter(request -> request.body.contains(part)).findFirst().get();
    }

    private static void uncaught(Throwable throwable) {
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
    }

    /** Returns the crash report that an uncaught exception posts. */
    private static Request crash(Throwable throwable) {
        // Counting beforehand makes get(sent) this throwable's report and not one from earlier in
        // the same test.
        int sent = server.requests("/stat/crash").size();
        uncaught(throwable);
        await(() -> server.requests("/stat/crash").size() > sent);
        return server.requests("/stat/crash").get(sent);
    }

    private static String value(String form, String key) {
        // Anchoring on the start or an ampersand stops a key like key from matching the end of
        // crash_flag_key. The value runs to the next ampersand and is URL-decoded, so for
        // a=1&content=x%20y, content gives x y. A missing key gives null.
        Matcher matcher = Pattern.compile("(?:^|&)" + key + "=([^&]*)").matcher(form);
        return matcher.find() ? URLDecoder.decode(matcher.group(1), StandardCharsets.UTF_8) : null;
    }
}
