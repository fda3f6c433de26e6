/*
 * Robolectric tests that drive MyActivity's demo buttons and the back key. They check toasts, the
 * activity's loginAccount, debug logs and the requests recorded by the server inherited from
 * AppTest. JUnit makes a new test instance, and so a new activity, for each test. Login yields a
 * role_login report, so tests that log in first read the later role and coin reports by position
 * after that entry.
 */
package com.example.demo_xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.evvirix.sm.R;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import mobi.zendanix.AppTest;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.method.GameMethod;
import platform.PlatformServer;

public class DemoJobsTest extends AppTest {

    /**
     * Indexed by position in roleButtonsReportCreateLevelUpAndEnter: 0 creates a role, 1 levels up
     * and 2 enters the server.
     */
    private static final int[] ROLE_BUTTONS = {com.obtalix.fyzh.mi.R.id.btn_demo_zendanix_create_role,
            com.obtalix.fyzh.mi.R.id.btn_demo_zendanix_level_up, com.obtalix.fyzh.mi.R.id.btn_demo_zendanix_enter_server};

    /**
     * setup() drives the activity through create, start and resume before any test code runs.
     */
    private final MyActivity activity = Robolectric.buildActivity(MyActivity.class).setup().get();

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Starts login with the guideImage button, then waits for the success toast instead of
     * asserting at once.
     */
    private void login() {
        click(R.id.guideImage);
        await(() -> ShadowToast.showedToast("登录成功"));
    }

    /** The bodies of the stats host's role reports, in order. */
    private static List<JSONObject> reports(int count) throws Exception {
        // Waits for at least count reports but returns every one recorded so far, so a caller that
        // wants an exact number must still check the size.
        await(() -> server.requests("/api/stat/role").size() >= count);
        List<JSONObject> bodies = new ArrayList<>();
        for (PlatformServer.Request request : server.requests("/api/stat/role")) {
            // Every report must go to the stats host over plain http, and a body that isn't JSON
            // throws and fails the test.
            assertTrue(request.url.startsWith("http://stats.game-portal.example/"));
            bodies.add(new JSONObject(request.body));
        }
        return bodies;
    }

    @Test
    public void loginVerifiesTheChannelAccountAndReportsTheRoleEntering() throws Exception {
        login();
        JSONObject verify = new JSONObject(server.requests("/api/lyzh/verify_session_id").get(0).body);
        // The session check must use https, and its user_id must be the channel account uid
        // written as a string.
        assertTrue(server.requests("/api/lyzh/verify_session_id").get(0).url.startsWith("https://"));
        assertEquals(String.valueOf(MiCommplatform.ACCOUNT_UID), verify.getString("user_id"));
        assertEquals("u10001", activity.loginAccount);
        // Login alone produces one role report, keyed role_login, that carries the account as
        // role_id.
        JSONObject report = reports(1).get(0);
        assertEquals("role_login", report.getString("key"));
        assertEquals("u10001", report.getString("role_id"));
        List<String> paths = new ArrayList<>();
        server.requests().forEach(request -> paths.add(request.path));
        // The update-tips request must be recorded before the session verification.
        assertTrue(paths.indexOf("/api/sdk/get_update_tips") < paths.indexOf("/api/lyzh/verify_session_id"));
    }

    @Test
    public void refusedVerificationFailsAndChannelCancelCancels() {
        // With refusal on, the single verification attempt ends in the failure toast.
        server.setLoginRefused(true);
        click(R.id.guideImage);
        await(() -> ShadowToast.showedToast("登录失败"));
        assertEquals(1, server.requests("/api/lyzh/verify_session_id").size());
        // With the channel's login code set to -12, the next attempt ends in the cancel toast, and
        // neither attempt leaves an account.
        MiCommplatform.getInstance().setLoginCode(-12);
        click(R.id.guideImage);
        await(() -> ShadowToast.showedToast("登录取消"));
        assertNull(activity.loginAccount);
    }

    @Test
    public void logoutForgetsTheAccountAndLogsInAgain() {
        login();
        click(com.obtalix.fyzh.mi.R.id.btn_demo_zendanix_logout);
        assertTrue(ShadowToast.showedToast("登出成功"));
        assertNull(activity.loginAccount);
        // No click follows logout: the activity logs in again by itself, and the second
        // verification request confirms it.
        await(() -> "u10001".equals(activity.loginAccount));
        assertEquals(2, server.requests("/api/lyzh/verify_session_id").size());
    }

    private AlertDialog exitDialog(boolean backKey) {
        // The back-key path sends a full down and up pair. Either path must raise the same confirm
        // dialog, taken as the latest shown.
        if (backKey) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else {
            click(com.obtalix.fyzh.mi.R.id.btn_demo_zendanix_exit);
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出游戏吗？", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void exitYesEndsTheActivity() {
        // The confirm toast can arrive after the click, so the test waits for it before checking
        // that the activity is finishing.
        exitDialog(false).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> ShadowToast.showedToast("确定退出"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyExitNoKeepsTheActivity() {
        // The negative button must leave the activity running once the cancel toast has appeared.
        exitDialog(true).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> ShadowToast.showedToast("退出取消"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void roleButtonsReportCreateLevelUpAndEnter() throws Exception {
        login();
        click(ROLE_BUTTONS[0]);
        RoleInfo leaving = new RoleInfo();
        leaving.setRoleType("exitServer"); // no report type: sends nothing
        GameMethod.getInstance().saveRoleInfo(activity, leaving);
        click(ROLE_BUTTONS[1]);
        click(ROLE_BUTTONS[2]);
        // Four in order: the login's role_login, then create, level up and enter. All four carry
        // the same demo role and coin total.
        List<JSONObject> reports = reports(4);
        assertEquals(4, reports.size());
        String[] keys = {"role_login", "role_create", "role_lvlup", "role_login"};
        for (int i = 0; i < 4; i++) {
            JSONObject report = reports.get(i);
            assertEquals(keys[i], report.getString("key"));
            assertEquals("u10001", report.getString("role_id"));
            assertEquals("u10001", report.getString("login_account"));
            assertEquals("无名", report.getString("role_name"));
            assertEquals("99", report.getString("role_lvl"));
            assertEquals("11", report.getString("service_id"));
            assertEquals(10000L, report.getLong("total_coin"));
        }
    }

    @Test
    public void coinButtonsReportGainAndConsume() throws Exception {
        login();
        click(com.obtalix.fyzh.mi.R.id.btn_demo_zendanix_gain_game_coin);
        click(com.obtalix.fyzh.mi.R.id.btn_demo_zendanix_consume_game_coin);
        List<JSONObject> reports = reports(3);
        // Index 0 is the login report; gaining 100 takes the total from 10000 to 10100, and
        // consuming 50 then gives 10050.
        assertEquals("coin_get", reports.get(1).getString("key"));
        assertEquals(100, reports.get(1).getInt("coin"));
        assertEquals(10100L, reports.get(1).getLong("total_coin"));
        assertEquals("coin_consume", reports.get(2).getString("key"));
        assertEquals(50, reports.get(2).getInt("coin"));
        assertEquals(10050L, reports.get(2).getLong("total_coin"));
        assertEquals("u10001", reports.get(2).getString("login_account"));
    }

    @Test
    public void floatButtonAlternatesTheFlag() {
        // Each click flips the flag, so the three clicks log false, true, false after the initial
        // true.
        for (int i = 0; i < 3; i++) {
            click(com.obtalix.fyzh.mi.R.id.btn_demo_zendanix_float_button);
        }
        List<String> flags = new ArrayList<>();
        // Keeps only the debug-tag lines that start with super showFloatButton, in log order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("game_sdk_debug")) {
            if (item.msg.startsWith("super showFloatButton")) {
                flags.add(item.msg);
            }
        }
        // the first comes from onResume
        assertEquals(List.of("super showFloatButton true", "super showFloatButton false",
                "super showFloatButton true", "super showFloatButton false"), flags);
    }
}
