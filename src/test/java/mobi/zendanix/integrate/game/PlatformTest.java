/*
 * Starts MyActivity against the server and follows the SDK's first requests. Activation stores
 * device_id, role creation sends it, a second start repeats get_message without a second init, and
 * login passes the update check when no newer version exists.
 */
package mobi.zendanix.integrate.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvirix.sm.R;
import com.example.demo_xiaomi.MyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import mobi.zendanix.AppTest;

/** The SDK's start against the platform: device activation and the update check before login. */
public class PlatformTest extends AppTest {

    @Test
    public void firstStartActivatesTheDevice() {
        MyActivity activity = Robolectric.buildActivity(MyActivity.class).setup().get();
        SharedPreferences prefs = activity.getSharedPreferences("ZendaNix", Context.MODE_PRIVATE);
        // device_id appears once activation answers; the role report must then carry the same
        // code.
        await(() -> prefs.contains("device_id"));
        String deviceId = prefs.getString("device_id", "");

        activity.findViewById(com.obtalix.fyzh.mi.R.id.btn_demo_zendanix_create_role).performClick();
        await(() -> !server.requests("/api/stat/role").isEmpty());
        assertTrue(server.requests("/api/stat/role").get(0).body.contains("\"device_code\":\"" + deviceId + "\""));

        Robolectric.buildActivity(MyActivity.class).setup();
        // Seeing the second get_message means the second start has made its requests, so a single
        // init shows activation ran only once.
        await(() -> server.requests("/api/lyzh/get_message").size() == 2);
        assertEquals(1, server.requests("/api/lyzh/init").size());
    }

    @Test
    public void noNewerVersionLeavesLoginFree() {
        MyActivity activity = Robolectric.buildActivity(MyActivity.class).setup().get();
        // The SDK's requests run one after another; activation's answer comes after the update check's.
        SharedPreferences prefs = activity.getSharedPreferences("ZendaNix", Context.MODE_PRIVATE);
        // Because requests run in order, a stored device_id means the update check has already
        // been answered before login is clicked.
        await(() -> prefs.contains("device_id"));

        activity.findViewById(R.id.guideImage).performClick();
        await(() -> ShadowToast.showedToast("登录成功"));
        // Exactly one update check is made, and the login succeeds without the failure toast.
        assertEquals(1, server.requests("/api/sdk/get_update_tips").size());
        assertFalse(ShadowToast.showedToast("登录失败"));
    }
}
