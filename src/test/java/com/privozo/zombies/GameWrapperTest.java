/*
 * Robolectric tests for the Unity wrapper: the splash chain into MainActivity, then MainActivity's
 * login, pay, role, logout and exit calls. Results are checked in two places: the requests the
 * AppTest server records, and the Unity-tagged log lines that carry the messages
 * UnityPlayerActivity sends, such as sdkLoginSuccess, exitPay and PaySuccess. ROLE and PAY are
 * JSON inputs whose values recur in the expected requests. The main looper is advanced by hand so
 * that delayed splash steps run at known times.
 */
package com.privozo.zombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.time.Duration;
import java.util.stream.Collectors;

import mobi.zendanix.AppTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class GameWrapperTest extends AppTest {

    /**
     * The only quoted "2" in ROLE is the vip value, so jsonWithAKeyMissing can change vip with a
     * plain replace without touching level 12.
     */
    static final String ROLE = "{\"ucid\":\"r7\",\"level\":\"12\",\"userName\":\"Ann\",\"serverId\":\"3\","
            + "\"serverName\":\"S3\",\"guildName\":\"Wolves\",\"vip\":\"2\",\"createTime\":\"1700000000\"}";
    /**
     * The keys a, c and d are used as they stand; the pay test shows c reaching the order as
     * cp_order_id and d of 0.01 arriving as amount 1.
     */
    static final String PAY = "{\"a\":\"p1\",\"c\":\"cp9\",\"productName\":\"Gems\",\"productDesc\":\"60 gems\","
            + "\"ucid\":\"r7\",\"userName\":\"Ann\",\"level\":\"12\",\"vip\":\"2\",\"d\":\"0.01\","
            + "\"serverId\":\"3\",\"serverName\":\"S3\"}";

    /** The messages the game got, as the engine stand-in logged them. */
    static String unity() {
        // Joins every Unity log line with newlines. Logs build up during a test, so checks use
        // contains, matches or occurrence counts.
        return ShadowLog.getLogsForTag("Unity").stream().map(l -> l.msg).collect(Collectors.joining("\n"));
    }

    /** Starts the activity the manifest gives the intent, as the host does. */
    static Activity follow(Intent intent) throws Exception {
        // Resolves the intent through the package manager to a manifest activity name, then builds
        // that class with the intent; if nothing resolves, this throws.
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }

    static void idleFor(long millis) {
        // Advances the main looper's clock by millis and runs the delayed tasks that come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static MainActivity game() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Channel splash (3 s fade) -> the game's splash (splash_layout1, 2 s) -> MainActivity with the engine's view and the SDK. */
    @Test
    public void splashChainOpensTheGame() throws Exception {
        Activity channel = Robolectric.buildActivity(mobi.zendanix.integrate.activity.view.SplashActivity.class).setup().get();
        idleFor(3000); // the fade-in; Robolectric's frames may already have run it in setup()
        // The channel splash must have started the game's splash, which shows the guideImage view.
        Activity splash = follow(shadowOf(channel).getNextStartedActivity());
        assertTrue(splash instanceof SplashActivity && splash.findViewById(com.evvirix.sm.R.id.guideImage) != null);
        // Nothing has started at 1900 ms but MainActivity has at 2000 ms, which pins the splash
        // delay between the two.
        idleFor(1900);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        idleFor(100);
        Activity main = follow(shadowOf(splash).getNextStartedActivity());
        assertTrue(main instanceof MainActivity);
        // The engine's view must be the first child of the content frame.
        assertTrue(((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        // Creating MainActivity also starts the SDK, whose init request reaches the server.
        await(() -> !server.requests("/api/lyzh/init").isEmpty());
    }

    @Test
    public void loginSendsAccountThenSession() {
        MainActivity game = game();
        game.login();
        await(() -> unity().contains("sdkLoginSuccess"));
        // (?s) lets .* span the joined lines. The message must hold type 27, then login_account
        // u10001, then a non-empty session_id, in that order.
        assertTrue(unity(), unity().matches("(?s).*sdkLoginSuccess\\(\\{\"type\":27,\"login_account\":\"u10001\",\"session_id\":\"[^\"]+\"\\}\\).*"));
    }

    /** Pay after a role report: the order and its event; unpaid and cancelled give exitPay, paid PaySuccess. */
    @Test
    public void payPaidAndUnpaid() throws Exception {
        MainActivity game = game();
        // The role report comes first so the pay event can carry its guild, which shows up as
        // guide.
        game.reportRoleData(ROLE);
        game.pay(PAY);
        await(() -> unity().contains("exitPay"));
        JSONObject order = new JSONObject(server.requests("/api/lyzh/get_order_id").get(0).body);
        // From PAY, d of 0.01 arrives as amount 1, productName as coin_name, serverId as
        // game_server_id and c as cp_order_id; ratio 10 is not in PAY.
        assertEquals(1, order.getInt("amount"));
        assertEquals(10, order.getInt("ratio"));
        assertEquals("Gems", order.getString("coin_name"));
        assertEquals(3, order.getInt("game_server_id"));
        assertEquals("cp9", order.getString("cp_order_id"));
        assertTrue(server.requests("/api/stat/event").stream().anyMatch(r -> r.body.contains("\"guide\":\"Wolves\"")));
        // With pay code -18004 the attempt also ends in exitPay, so splitting on it gives three
        // pieces; with code 0 the next attempt reaches PaySuccess.
        MiCommplatform.getInstance().setPayCode(-18004);
        game.pay(PAY);
        await(() -> unity().split("exitPay").length == 3);
        MiCommplatform.getInstance().setPayCode(0);
        game.pay(PAY);
        await(() -> unity().contains("PaySuccess"));
    }

    @Test
    public void roleReports() throws Exception {
        MainActivity game = game();
        game.reportRoleData(ROLE);
        game.createRole(ROLE);
        game.enterServer(ROLE);
        await(() -> server.requests("/api/stat/role").size() == 3);
        StringBuilder keys = new StringBuilder();
        for (var r : server.requests("/api/stat/role")) {
            JSONObject role = new JSONObject(r.body);
            keys.append(role.getString("key")).append(' ');
            // Each report maps ucid, userName, level, serverId, serverName, guildName and vip to
            // role_id, role_name, role_lvl, service_id, service_name, guide and vip.
            assertEquals("r7 Ann 12 3 S3 Wolves 2", role.getString("role_id") + " " + role.getString("role_name") + " "
                    + role.getString("role_lvl") + " " + role.getString("service_id") + " " + role.getString("service_name")
                    + " " + role.getString("guide") + " " + role.getString("vip"));
        }
        // reportRoleData reports role_lvlup, createRole reports role_create and enterServer
        // reports role_login, in call order.
        assertEquals("role_lvlup role_create role_login ", keys.toString());
        assertTrue(unity().contains("createTime: 1700000000"));
    }

    @Test
    public void logoutAndExit() {
        MainActivity game = game();
        game.logout();
        // Each check follows an idle of the main looper, so the work queued there by logout, exit
        // and the button click has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(unity().contains("switchAccountSuccess"));
        game.exit();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The confirm button must read 是, and clicking it sends exitByUnity.
        assertEquals("是", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(unity().contains("exitByUnity"));
    }

    /** A later launch in the same process shows the splash again and then opens the game. */
    @Test
    public void splashAgainAfterTheFirstFinished() {
        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class).setup();
        idleFor(2000);
        // The first splash finishes itself within 2000 ms and is then torn down.
        assertTrue(first.get().isFinishing());
        first.pause().stop().destroy();
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A second launch in the same process must not finish at once, and after another 2000 ms
        // it also starts MainActivity.
        assertFalse(again.isFinishing());
        idleFor(2000);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** Without guildName the rest is read; init stops at a missing required key: the fields after it keep their values. */
    @Test
    public void jsonWithAKeyMissing() {
        SelfRoleInfo role = new SelfRoleInfo();
        role.init(ROLE);
        // Here guildName is renamed to guild: role_name becomes Bob, guildName becomes empty and
        // vip 5 is still read, so guildName is optional.
        role.init(ROLE.replace("Ann", "Bob").replace("\"guildName\"", "\"guild\"").replace("\"2\"", "\"5\""));
        assertEquals("Bob  5", role.role_name + " " + role.guildName + " " + role.vip);
        // serverName is required and now missing. role_name returns to Ann, but guildName stays
        // empty and vip stays 5 even though this JSON has Wolves and 7, so both are read after
        // serverName.
        role.init(ROLE.replace("\"serverName\"", "\"server\"").replace("\"2\"", "\"7\""));
        assertEquals("Ann  5", role.role_name + " " + role.guildName + " " + role.vip);
        SelfPayInfo pay = new SelfPayInfo();
        // Renaming d stops the pay parse: order_id and productName are read, while amt and
        // serverId stay null.
        pay.init(PAY.replace("\"d\"", "\"x\""));
        assertEquals("cp9 Gems", pay.order_id + " " + pay.productName);
        assertNull(pay.amt);
        assertNull(pay.serverId);
    }
}
