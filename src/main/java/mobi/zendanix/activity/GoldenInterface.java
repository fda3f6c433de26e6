/*
 * Lists the calls the payment page makes through the WebView bridge; GoldenActivity's JsBridge
 * implements each one with @JavascriptInterface.
 */
package mobi.zendanix.activity;

public interface GoldenInterface {
    void smbackfun_notify(String result);

    void smbackfun_success();

    void smbackfun_fail();

    void smbackfun_finish();

    void close_fun();

    void callPhone(String number);

    void copyToClip(String content);

    void goldenClick(String type);
}
