/*
 * Tests auto-login through the H5 transfer page. restartAfterChannelLogin saves an account through
 * one channel login, destroys that activity and starts a fresh one with auto-login mode 0.
 * openPage clicks login, stores the started-for-result intent and code in fields, builds
 * GameTransferActivity from a copy and returns its JavaScript bridge. Tests call bridge methods as
 * the page's script would, and returnResult delivers the page's result back to MyActivity. The
 * request, requestCode and page fields always describe the latest openPage call.
 */
package mobi.zendanix.integrate.game.method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evvirix.sm.R;
import com.example.demo_xiaomi.MyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import mobi.zendanix.AppTest;
import mobi.zendanix.integrate.activity.view.GameTransferActivity;
import mobi.zendanix.integrate.activity.view.GameTransferInterface;

public class AutoLoginTest extends AppTest {

    private Intent request;
    private int requestCode;
    /**
     * webView and returnResult read this field, so openPage must have run before either is called.
     */
    private GameTransferActivity page;

    /** A channel login saves the account; the app then starts again with auto-login mode 0. */
    private MyActivity restartAfterChannelLogin() {
        ActivityController<MyActivity> first = Robolectric.buildActivity(MyActivity.class).setup();
        first.get().findViewById(R.id.guideImage).performClick();
        await(() -> "u10001".equals(first.get().loginAccount));
        // The first activity is destroyed before the mode change, so the next activity starts
        // fresh under mode 0.
        first.pause().stop().destroy();
        server.setAutoLoginMode(0);
        return Robolectric.buildActivity(MyActivity.class).setup().get();
    }

    /** Clicks login and opens the H5 page with the started intent, as the host does. */
    private GameTransferInterface openPage(MyActivity activity) {
        activity.findViewById(R.id.guideImage).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        request = started.intent;
        requestCode = started.requestCode;
        // A copy is passed so that request stays exactly as MyActivity sent it when returnResult
        // hands it back.
        page = Robolectric.buildActivity(GameTransferActivity.class, new Intent(request)).setup().get();
        return (GameTransferInterface) shadowOf(webView()).getJavascriptInterface("android_js_gametransfer_api");
    }

    private WebView webView() {
        ViewGroup content = page.findViewById(android.R.id.content);
        // The WebView is the first child of the content view's first child; a change to that
        // layout breaks this lookup.
        return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    /** Hands the page's result back to MyActivity. */
    private void returnResult(MyActivity activity) {
        // Waits for the page to finish, delivers its result code and data to MyActivity through
        // the shadow, then idles so MyActivity's follow-up work runs.
        await(() -> page.isFinishing());
        shadowOf(activity).receiveResult(request, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void h5LoginFromLoginButton() {
        MyActivity activity = restartAfterChannelLogin();
        GameTransferInterface bridge = openPage(activity);
        // select_user receives the saved account, and the login request uses code 911.
        assertTrue(server.requests("/auto_login/select_user").get(0).body.contains("\"user_name\":\"u10001\""));
        assertEquals(911, requestCode);
        assertTrue(shadowOf(webView()).getLastLoadedUrl().startsWith(
                "https://portal.example/phone/rhsdk/index.html?game_id=1&package_id=1&channel_label=xiaomi&device_code=d"));
        assertEquals("1000001", bridge.getId());

        // success finishes the page with result 511 and, once the result is delivered, sets the
        // account on MyActivity.
        bridge.success("u10001", "s1", "https://portal.example/bind", "d1");
        returnResult(activity);
        assertEquals(511, shadowOf(page).getResultCode());
        assertEquals("u10001", activity.loginAccount);
    }

    /** Saved-account mode with no saved account, or with the account service down: the channel's login runs. */
    @Test
    public void savedAccountModeFallsBackToChannelLogin() {
        server.setAutoLoginMode(0);
        MyActivity activity = restartAfterChannelLogin();
        // With select_user down, the single call to it fails and the channel's login sets u10001
        // instead.
        server.setDown("/auto_login/select_user");
        activity.findViewById(R.id.guideImage).performClick();
        await(() -> "u10001".equals(activity.loginAccount));
        assertEquals(1, server.requests("/auto_login/select_user").size());
    }

    @Test
    public void pageThatFailsToLoadShowsTheErrorAndFailsTheLogin() {
        MyActivity activity = restartAfterChannelLogin();
        openPage(activity);
        // Error -2, WebViewClient's host-lookup code, is fed to the page's own url. The page
        // toasts a connection error, and its result fails the login.
        shadowOf(webView()).getWebViewClient().onReceivedError(webView(), -2, "offline", request.getStringExtra("url"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("网络连接异常"));
        returnResult(activity);
        assertTrue(ShadowToast.showedToast("登录失败"));
    }

    @Test
    public void thirdLoginOfAnAccountGoesToTheBindPage() {
        MyActivity activity = restartAfterChannelLogin();
        for (int i = 1; i <= 3; i++) {
            // Cleared each round so the closing assertion shows that this round set the account.
            // In rounds 1 and 2 success closes the page. In round 3 it loads the bind url with
            // account, session, ids and device code appended and stays open until bind_success.
            activity.loginAccount = null;
            GameTransferInterface bridge = openPage(activity);
            bridge.success("u10001", "s" + i, "https://portal.example/bind", "d1");
            shadowOf(Looper.getMainLooper()).idle();
            if (i == 3) {
                assertEquals("https://portal.example/bind?loginAccount=u10001&sessionId=s3&game_id=1&package_id=1&device_code=d1",
                        shadowOf(webView()).getLastLoadedUrl());
                assertFalse(page.isFinishing());
                bridge.bind_success("u10001", "s3");
            }
            returnResult(activity);
            assertEquals("u10001", activity.loginAccount);
        }
    }

    @Test
    public void savedAccountsAreMergedWithoutRepeats() {
        // accounts saved by earlier logins (the channel stand-in signs in one account only)
        RuntimeEnvironment.getApplication().getSharedPreferences("ZendaNix", Context.MODE_PRIVATE).edit()
                .putString("game_transfer_auto_login", "{\"login_account\":\"a,b\",\"device_code\":\"d0\"}").commit();
        ActivityController<MyActivity> first = Robolectric.buildActivity(MyActivity.class).setup();
        for (int i = 0; i < 2; i++) {
            first.get().loginAccount = null;
            first.get().findViewById(R.id.guideImage).performClick();
            await(() -> "u10001".equals(first.get().loginAccount));
        }
        first.pause().stop().destroy();
        server.setAutoLoginMode(0);
        openPage(Robolectric.buildActivity(MyActivity.class).setup().get());
        assertTrue(server.requests("/auto_login/select_user").get(0).body.contains("\"user_name\":\"a,b,u10001\""));
    }

    @Test
    public void otherBridgeCalls() {
        MyActivity activity = restartAfterChannelLogin();
        GameTransferInterface bridge = openPage(activity);
        bridge.copyToClip("QQ 12345");
        bridge.callPhone("400-000");
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("QQ 12345", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000", dial.getDataString());

        // Counting before the call picks out the check that update() triggers, whose url ends with
        // timing=2.
        int checks = server.requests("/api/sdk/get_update_tips").size();
        bridge.update("u10001", "s1");
        returnResult(activity);
        await(() -> server.requests("/api/sdk/get_update_tips").size() == checks + 1);
        assertTrue(server.requests("/api/sdk/get_update_tips").get(checks).url.endsWith("&timing=2"));

        // The previous page has finished, so a new one is opened; finish() on its bridge closes it
        // directly.
        bridge = openPage(activity);
        bridge.finish();
        assertTrue(page.isFinishing());
    }
}
