package mobi.zendanix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import mobi.zendanix.integrate.game.DefaultGameMethod;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import platform.PlatformServer;

/**
 * Runs the app under Robolectric against the platform stand-in, which the proxy settings point
 * the SDK at. The SDK keeps singletons in static fields; they are cleared after each test, and the
 * stand-in's settings and records reset, so the next test's app starts as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static and started once, it is shared by every test class in the JVM.
     */
    protected static PlatformServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Later test classes' @BeforeClass finds it set and reuses it.
        if (server == null) {
            server = PlatformServer.start(0);
            server.useAsProxy();
        }
    }

    @After
    public void clearSingletons() throws Exception {
        // Reset before the singletons are cleared, so no record or setting leaks into the next
        // test.
        server.reset();
        setStatic("mobi.zendanix.integrate.game.DefaultGameMethod", "instance");
        setStatic("mobi.zendanix.integrate.game.DefaultGameMethod", "deviceInfo");
        setStatic("mobi.zendanix.integrate.app.stat.StatManager", "instance");
        setStatic("mobi.zendanix.integrate.event.EventReporter", "instance");
        setStatic("mobi.zendanix.integrate.download.DownloadManager", "instance");
        // The game's splash keeps an activity in this static, so a later test's splash starts
        // fresh.
        setStatic("com.privozo.zombies.SplashActivity", "mActivity");
        DefaultGameMethod.loginAccount = "";
        // Removes the crash handler the app installed, so it does not take a later test's uncaught
        // exceptions.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    private static void setStatic(String className, String name) throws Exception {
        Field field = Class.forName(className).getDeclaredField(name);
        // The fields are private. null is passed as the target because they are static.
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds, while the SDK's requests run. */
    protected static void await(BooleanSupplier condition) {
        // A 15 s real-time limit. Each round runs the main looper and then sleeps 20 ms so
        // background requests can answer.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
