package mobi.zendanix.integrate.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import mobi.zendanix.integrate.NoticeInfo.Announcement;
import mobi.zendanix.integrate.NoticeInfo.AutoLoginResult;
import mobi.zendanix.integrate.NoticeInfo.GameVersion;
import mobi.zendanix.integrate.NoticeInfo.LoginResult;
import mobi.zendanix.integrate.NoticeInfo.PayOrder;
import mobi.zendanix.integrate.task.BodyParser;
import mobi.zendanix.pay.result.JudgeResult;
import mobi.zendanix.pay.result.parse.JudgeResultParser;

/** What each response parser returns for a good body, a refused or incomplete one, and a non-JSON one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParsersTest {

    private static final String NOT_JSON = "<html>502</html>";

    @Test
    public void login() {
        BodyParser parser = new LoginParser();
        LoginResult result = (LoginResult) parser.parse(
                "{\"result\":1,\"login_account\":\"u7\",\"session_id\":\"s\",\"device_id\":\"d1\",\"open_id\":\"o\"}");
        assertEquals("u7", result.getLoginAccount());
        assertEquals("s", result.getSessionId());
        assertEquals("d1", result.getDeviceId());
        assertEquals("o", result.getChannelOpenId());
        assertNull(parser.parse("{\"result\":0,\"message\":\"refused\"}"));
        assertNull(parser.parse("{\"login_account\":\"u7\"}"));
        assertNull(parser.parse(NOT_JSON));
    }

    @Test
    public void order() {
        BodyParser parser = new OrderParser();
        assertEquals("o1", ((PayOrder) parser.parse("{\"result\":1,\"order_id\":\"o1\"}")).getOrderId());
        assertEquals("", ((PayOrder) parser.parse("{\"result\":1}")).getOrderId());
        assertNull(parser.parse("{\"result\":0,\"order_id\":\"o1\"}"));
        assertNull(parser.parse(NOT_JSON));
    }

    @Test
    public void notice() {
        BodyParser parser = new NoticeParser();
        Announcement notice = (Announcement) parser.parse("{\"result\":1,\"title\":\"t\",\"content\":\"<b>c</b>\"}");
        assertEquals("t", notice.getTitle());
        assertEquals("<b>c</b>", notice.getContent());
        assertNull(parser.parse("{\"title\":\"t\"}"));
        assertNull(parser.parse(NOT_JSON));
    }

    @Test
    public void strongUpdate() {
        BodyParser parser = new StrongUpdateParser();
        GameVersion version = (GameVersion) parser.parse(
                "{\"data\":{\"VERSION_CODE\":3,\"UPDATE_URL\":\"http://h/a.apk\",\"CONTENT\":\"new\"}}");
        assertEquals(3, version.getVersionCode());
        assertEquals("http://h/a.apk", version.getUpdateUrl());
        assertEquals("new", version.getContent());
        assertNull(parser.parse("{\"data\":{\"UPDATE_URL\":\"http://h/a.apk\"}}"));
        assertNull(parser.parse("{\"result\":1}"));
        assertNull(parser.parse(NOT_JSON));
    }

    @Test
    public void autoLogin() {
        BodyParser parser = new AutoLoginParser();
        assertEquals(0, ((AutoLoginResult) parser.parse("{\"mode\":0}")).getMode());
        assertNull(parser.parse("{\"result\":1}"));
        assertNull(parser.parse(NOT_JSON));
    }

    @Test
    public void judge() {
        BodyParser parser = new JudgeResultParser();
        JudgeResult web = (JudgeResult) parser.parse("{\"mode\":2,\"payways\":\"a,w\",\"navi_url\":\"https://p/pay\"}");
        assertEquals(2, web.getMode());
        assertEquals("a,w", web.getPayWays());
        assertEquals("https://p/pay", web.getPayUrl());
        JudgeResult channel = (JudgeResult) parser.parse("{\"navi_url\":\"https://p/pay\"}");
        assertEquals(1, channel.getMode());
        assertNull(channel.getPayUrl());
        assertNull(parser.parse(NOT_JSON));
    }
}
