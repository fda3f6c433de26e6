package mobi.zendanix.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.example.demo_xiaomi.MyActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import mobi.zendanix.AppTest;
import mobi.zendanix.activity.GoldenActivity;
import mobi.zendanix.activity.GoldenInterface;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;

public class PayTest extends AppTest {

    private static final String PAGE = "https://portal.example/pay.html";

    private MyActivity activity;

    private void start() {
        activity = Robolectric.buildActivity(MyActivity.class).setup().get();
    }

    private void pay() {
        activity.findViewById(com.obtalix.fyzh.mi.R.id.btn_demo_zendanix_pay).performClick();
    }

    /** Pays in web mode and returns the pay page's intent as the app started it. */
    private Intent payOnPage() {
        server.setPayMode(2, PAGE);
        pay();
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals(910, shadowOf(activity).peekNextStartedActivityForResult().requestCode);
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** Opens the page with the app's intent, as the host would. */
    private static GoldenActivity open(Intent page) {
        return Robolectric.buildActivity(GoldenActivity.class, new Intent(page)).setup().get();
    }

    private static WebView webView(GoldenActivity golden) {
        ViewGroup content = golden.findViewById(android.R.id.content);
        return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    private static GoldenInterface bridge(GoldenActivity golden) {
        return (GoldenInterface) shadowOf(webView(golden)).getJavascriptInterface("android_js_golden_api");
    }

    private static int resultCode(GoldenActivity golden) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(golden.isFinishing());
        assertEquals(512, shadowOf(golden).getResultCode());
        return shadowOf(golden).getResultIntent().getIntExtra("code", 99);
    }

    @Test
    public void channelPayIsUnpaidByDefault() {
        start();
        pay();
        await(() -> ShadowToast.showedToast("支付失败"));
        assertTrue(server.requests("/stat/event").stream().anyMatch(r -> r.body.contains("pay_show")));
        assertEquals(1, server.requests("/api/lyzh/get_order_id").size());
        assertTrue(server.requests("/api/lyzh/get_order_id").get(0).url.startsWith("https://"));
    }

    /** A game may hand its PayInfo on in an intent, which serializes it. */
    @Test
    public void payInfoWithExtAndRoleSerializes() throws Exception {
        PayInfo payInfo = new PayInfo();
        payInfo.setExt(new JSONObject("{\"k\":\"v\"}"));
        payInfo.setRoleInfo(new RoleInfo());
        payInfo.getRoleInfo().setRoleName("Ann");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(payInfo);
        PayInfo read = (PayInfo) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("v", read.getExt().getString("k"));
        assertEquals("Ann", read.getRoleInfo().getRoleName());
    }

    @Test
    public void channelPayIsPaidWhenTheChannelSaysSo() {
        start();
        MiCommplatform.getInstance().setPayCode(0);
        pay();
        await(() -> ShadowToast.showedToast("支付成功"));
    }

    @Test
    public void webPayResultComesFromThePageBridgeToTheListener() {
        start();
        activity.findViewById(com.evvirix.sm.R.id.guideImage).performClick();
        await(() -> ShadowToast.showedToast("登录成功"));
        Intent page = payOnPage();
        assertEquals(PAGE, page.getStringExtra("url"));
        GoldenActivity golden = open(page);
        assertEquals(PAGE + "?" + page.getStringExtra("data"), shadowOf(webView(golden)).getLastLoadedUrl());
        assertTrue(page.getStringExtra("data").contains("login_account=u10001&total_fee=1&"));

        bridge(golden).goldenClick("2");
        await(() -> server.requests("/api/stat/event").stream()
                .anyMatch(r -> r.body.contains("\"FLAG\":\"csdk_golden_type\"") && r.body.contains("\"PAY_TYPE\":\"2\"")));
        bridge(golden).smbackfun_success();
        assertEquals(0, resultCode(golden));
        shadowOf(activity).receiveResult(page, 512, shadowOf(golden).getResultIntent());
        await(() -> ShadowToast.showedToast("支付成功"));
    }

    @Test
    public void eachResultCodeReachesItsListenerCall() {
        start();
        Intent page = payOnPage();
        int[] codes = {0, -1, 1, 2};
        String[] toasts = {"支付成功", "支付失败", "支付取消", "操作完成"};
        for (int i = 0; i < codes.length; i++) {
            shadowOf(activity).receiveResult(page, 512, new Intent().putExtra("code", codes[i]));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void backKeyClosesThePageOrEndsItAsThePageNotified() {
        start();
        Intent page = payOnPage();
        GoldenActivity golden = open(page);
        golden.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2, resultCode(golden));

        golden = open(page);
        bridge(golden).smbackfun_notify("1");
        golden.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(-1, resultCode(golden));
    }
}
