package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import platform.PlatformServer;

/**
 * The host's part of an app's start, shared by the start examples: it starts the platform stand-in
 * (which prints each request) before the app starts, launches the launcher activity, lets the main looper run, follows each
 * started intent into the activity that the manifest gives it, and prints what each screen shows and
 * what the SDK reported (toasts, "Unity" log lines).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StartHost {

    /**
     * Counts of toasts and "Unity" lines already printed, so each poll prints only new ones. They
     * are static, so they carry over between examples in one JVM.
     */
    private static int toasts, logs;

    @BeforeClass
    public static void startPlatform() throws Exception {
        // Started before any activity, so the SDK's first requests reach it.
        PlatformServer.start(0).useAsProxy();
    }

    static void start(Class<?> launcher) throws Exception {
        // Only the first activity gets the launcher's ACTION_MAIN intent. Each later one gets the
        // intent the one before it started.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        while (true) {
            System.out.println("== " + launcher.getName());
            Activity activity = Robolectric.buildActivity(launcher.asSubclass(Activity.class), intent).setup().get();
            // 50 rounds of 100 ms give 5 s of looper time. The real 50 ms sleep gives the SDK's
            // request threads time to answer.
            for (int i = 0; i < 50; i++) { // 5 s on the main looper's clock, while the SDK's requests run
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
                printReports();
            }
            print(activity.findViewById(android.R.id.content), "");
            // Only the first started intent is followed. If none was started, the chain ends.
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null) {
                return;
            }
            ResolveInfo target = activity.getPackageManager().resolveActivity(intent, 0);
            // No manifest entry matches, so there is no class to build.
            if (target == null) {
                System.out.println("started, nothing in the manifest matches: component " + intent.getComponent()
                        + ", extras " + intent.getExtras());
                return;
            }
            launcher = Class.forName(target.activityInfo.name);
        }
    }

    private static void printReports() {
        // Only the latest toast's text is available, so two toasts between polls print just the
        // second.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<ShadowLog.LogItem> unity = ShadowLog.getLogsForTag("Unity");
        for (; logs < unity.size(); logs++) {
            System.out.println("Unity: " + unity.get(logs).msg);
        }
    }

    private static void print(View view, String indent) {
        String shows = "";
        if (view instanceof TextView) {
            shows = " \"" + ((TextView) view).getText() + "\"";
        } else if (view instanceof ImageView) {
            Drawable image = ((ImageView) view).getDrawable();
            shows = image == null ? " no image" : " image " + image.getIntrinsicWidth() + "x" + image.getIntrinsicHeight();
        }
        System.out.println(indent + view.getClass().getName() + shows);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
