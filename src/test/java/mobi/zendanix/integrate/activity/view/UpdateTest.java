/*
 * Drives the platform notice and the forced update under Robolectric. openUpdate offers a newer
 * version with a given archive, starts MyActivity, waits for the intent it starts and builds
 * GameUpdateActivity from that intent, optionally replacing its url extra. network swaps the
 * active connection on the shadow ConnectivityManager. The tests then click through the update
 * dialog, the mobile-data question and the progress dialog, finding views by their text with the
 * recursive find helpers. The game field is set only by openUpdate, so tests that read it must
 * call openUpdate first.
 */
package mobi.zendanix.integrate.activity.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvirix.sm.R;
import com.example.demo_xiaomi.MyActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import mobi.zendanix.AppTest;
import mobi.zendanix.integrate.download.DownloadFiles;

/** The platform's notice at start, and the forced update from its dialog through the download to the installer. */
public class UpdateTest extends AppTest {

    /**
     * The archive offered as version 2. The install checks compare the downloaded file's length or
     * bytes with it, so it must exist before these tests run.
     */
    private static final File APP_APK = new File("target/app.ap_");
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Set by openUpdate. Later steps use it to click login or to reach a ConnectivityManager.
     */
    private MyActivity game;

    @Before
    public void mountExternalStorage() {
        // Marked mounted before each test because the download writes under external storage,
        // where archiveOfAnotherPackageIsDeleted later lists the apk directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void noticeShownOnStart() {
        server.setNotice("公告", "<p>新区开放</p>");
        Robolectric.buildActivity(MyActivity.class).setup();
        await(() -> ShadowDialog.getLatestDialog() instanceof WebContentDialog);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(has(notice, "公告"));
        // Back is tried first to show that it leaves the notice open; only the ImageView click
        // below closes it.
        notice.onBackPressed();
        assertTrue(notice.isShowing());
        // The body reaches the WebView through loadDataWithBaseURL, so the shadow's last call
        // holds the HTML given to setNotice, unchanged.
        WebView web = (WebView) find(notice, v -> v instanceof WebView);
        assertEquals("<p>新区开放</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        find(notice, v -> v instanceof ImageView).performClick();
        assertFalse(notice.isShowing());
    }

    @Test
    public void updateDownloadsAndStartsInstaller() {
        GameUpdateActivity update = openUpdate(APP_APK, null);
        // With a newer version pending, the login click fails and brings up UpdateDialog showing
        // the server's version label.
        game.findViewById(R.id.guideImage).performClick();
        assertTrue(ShadowToast.showedToast("登录失败"));
        Dialog bulletin = ShadowDialog.getLatestDialog();
        assertTrue(bulletin instanceof UpdateDialog && has(bulletin, "更新提示") && has(bulletin, "Version 2"));

        // The two network states are stepped through in this order. With no network the update
        // button only toasts; with mobile data it asks before downloading.
        network(update, null);
        click(bulletin, "立即更新");
        assertTrue(ShadowToast.showedToast("无网络连接，无法下载"));
        network(update, ConnectivityManager.TYPE_MOBILE);
        click(bulletin, "立即更新");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前不是Wi-Fi连接，继续下载？", shadowOf(ask).getMessage().toString());
        // In this dialog the negative button continues the download, as the wait for the installer
        // intent below shows.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        // await keeps idling the main looper so the download's callbacks can run until the
        // installer is started.
        await(() -> shadowOf(update).peekNextStartedActivity() != null);
        Intent install = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Equal lengths show the whole archive landed in the file that the intent's data path
        // names.
        assertEquals(APP_APK.length(), new File(install.getData().getPath()).length());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof DownloadProgressDialog && has(progress, "下载完成") && has(progress, "100.00%"));

        // Exit in the finished progress dialog toasts and finishes GameUpdateActivity.
        click(progress, "退出游戏");
        assertTrue(ShadowToast.showedToast("确定退出"));
        assertTrue(update.isFinishing());
    }

    /** A part left by an earlier run; the server answers the whole file to the range request. */
    @Test
    public void partThenWholeFileGivesTheWholeFile() throws Exception {
        // Only the intent is kept. A second GameUpdateActivity is built below, after the part file
        // has been written.
        Intent intent = openUpdate(APP_APK, null).getIntent();
        byte[] apk = Files.readAllBytes(APP_APK.toPath());
        // The first 1000 bytes go to the path DownloadFiles derives from the url extra, so the
        // next download finds a part to continue from.
        Files.write(new File(DownloadFiles.getFilePath(intent.getStringExtra("url"))).toPath(), Arrays.copyOf(apk, 1000));
        DownloadFiles.debugMode = false; // a new process
        server.setRangesIgnored(true);
        network(game, ConnectivityManager.TYPE_WIFI);
        GameUpdateActivity update = Robolectric.buildActivity(GameUpdateActivity.class, intent).setup().get();
        await(() -> shadowOf(update).peekNextStartedActivity() != null);
        // Byte equality matters here: a file made of the 1000-byte part followed by the whole
        // answer would be 1000 bytes too long and fail this check.
        assertTrue(Arrays.equals(apk, Files.readAllBytes(new File(shadowOf(update).getNextStartedActivity().getData().getPath()).toPath())));
    }

    @Test
    public void archiveOfAnotherPackageIsDeleted() throws Exception {
        File dir = tmp.getRoot(), other = new File(dir, "other.apk");
        Files.writeString(dir.toPath().resolve("AndroidManifest.xml"), "<manifest package=\"com.other.game\"/>");
        // aapt must be on the PATH. It packages a manifest-only archive whose package name differs
        // from the app's.
        new ProcessBuilder("aapt", "package", "-M", dir + "/AndroidManifest.xml", "-F", other.getPath()).inheritIO().start().waitFor();
        GameUpdateActivity update = openUpdate(other, null);
        network(update, ConnectivityManager.TYPE_WIFI);
        click(ShadowDialog.getLatestDialog(), "立即更新");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("安装包错误，是否重新下载？", shadowOf(retry).getMessage().toString());
        // No installer was started and the apk directory is empty, so the mismatching archive was
        // removed.
        assertNull(shadowOf(update).getNextStartedActivity());
        assertEquals(0, new File(Environment.getExternalStorageDirectory(), "zendanix/com.evvirix.sm/apk").list().length);

        // Retry brings the update dialog back once the main looper idles. Its exit button toasts
        // the same way the progress dialog's does.
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(ShadowDialog.getLatestDialog(), "退出游戏");
        assertTrue(ShadowToast.showedToast("确定退出"));
    }

    @Test
    public void downloadOfNoApkFails() {
        // a platform path that answers JSON, not an .apk
        GameUpdateActivity update = openUpdate(APP_APK, "http://api.game-portal.example/api/stat/event");
        network(update, ConnectivityManager.TYPE_WIFI);
        click(ShadowDialog.getLatestDialog(), "立即更新");
        // has matches only shown TextViews, so the wait ends once the progress dialog displays the
        // failure text. The toast then reports a server configuration error.
        await(() -> has(ShadowDialog.getLatestDialog(), "下载失败"));
        assertTrue(ShadowToast.showedToast("服务器配置错误，请联系客服"));
    }

    @Test
    public void brokenConnectionWaitsForNetwork() {
        // the stand-in's certificate does not name this host, so the connection breaks
        GameUpdateActivity update = openUpdate(APP_APK, "https://cdn.game-portal.example/download/app.ap_");
        network(update, ConnectivityManager.TYPE_WIFI);
        click(ShadowDialog.getLatestDialog(), "立即更新");
        // The network is dropped right after the click, so the failing download finds no
        // connection and toasts.
        network(update, null);
        await(() -> ShadowToast.showedToast("无网络连接，无法下载"));
        network(update, ConnectivityManager.TYPE_MOBILE);
        // A CONNECTIVITY_ACTION broadcast follows the change to the shadow network so that
        // GameUpdateActivity reacts. After idling, the latest alert is the mobile-data question.
        update.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前不是Wi-Fi连接，继续下载？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * A non-null url replaces the intent's url extra, for example with a path that answers JSON or
     * a host whose certificate does not match.
     */
    private GameUpdateActivity openUpdate(File apk, String url) {
        server.setNewestVersion(2, apk);
        game = Robolectric.buildActivity(MyActivity.class).setup().get();
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        if (url != null) {
            intent.putExtra("url", url);
        }
        return Robolectric.buildActivity(GameUpdateActivity.class, intent).setup().get();
    }

    /**
     * A null type clears the active network. Otherwise a connected NetworkInfo of that type, such
     * as TYPE_WIFI or TYPE_MOBILE, is installed on the manager of the given context.
     */
    private static void network(Context context, Integer type) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * has requires the TextView to be shown and its whole text to be equal, while click ignores
     * visibility.
     */
    private static boolean has(Dialog dialog, String text) {
        return find(dialog, v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) != null;
    }

    private static void click(Dialog dialog, String text) {
        find(dialog, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text)).performClick();
    }

    /**
     * Starts from the window's decor view, so titles and buttons anywhere in the dialog are found.
     */
    private static View find(Dialog dialog, Predicate<View> match) {
        return find(dialog.getWindow().getDecorView(), match);
    }

    /**
     * Depth-first: the view itself is checked before its children, which are checked in child
     * order. Returns the first match, or null. A click on text that is not found throws
     * NullPointerException.
     */
    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
