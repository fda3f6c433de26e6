/*
 * Hosts a full-screen WebView over a translucent dark backdrop. The WebView loads a page built
 * from the launching intent's "url" and "data" extras and turns what the page does into a result
 * for the caller. Page script drives the activity through the JsBridge object: goldenClick records
 * a type and shows a loading popup, and the notify, success, fail, finish and close calls pick an
 * outcome. Links that do not start with "http" are handed to another app through
 * startActivityForResult, and coming back from that app can run the same back handling as the back
 * key. Every outcome goes through messageHandler, which sets result code 512 with a "code" extra
 * of 0, -1 or 2 and then finishes.
 */
package mobi.zendanix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import java.lang.reflect.Method;

import mobi.zendanix.integrate.event.EventReporter;
import mobi.zendanix.integrate.popup.progress.LoadingPopup;
import mobi.zendanix.integrate.update.BackupStore;
import mobi.zendanix.integrate.update.DebugLog;
import mobi.zendanix.integrate.update.NetworkTypeUtils;
import mobi.zendanix.integrate.update.UiUtil;

public class GoldenActivity extends Activity {
    /**
     * Same object as this, so the anonymous WebView client and the inner JsBridge can reach
     * activity members and methods.
     */
    private GoldenActivity self;
    private Context context;
    private WebView webView;

    /**
     * Raw "data" extra, appended after '?' as the query of the first page load with no encoding.
     */
    private String intentData;
    private String pageUrl;
    /**
     * Set when the WebView reports a load error; checkError reads it and clears it, so the network
     * toast appears once per error.
     */
    private boolean loadError;
    /**
     * Last type passed to goldenClick, and null until the page calls it; it decides how links,
     * notify calls and returns from external apps are handled.
     */
    private String goldenType;
    private String copiedText;
    /**
     * Outcome stored by smbackfun_notify and used once by handleBack: "0" means success, "1" means
     * failure, and anything else means close.
     */
    private String pendingResult;
    private String phoneNumber;

    /**
     * Type strings compared with pendingResult ("0" to "2") and with goldenType ("2" to "4"); the
     * _ALT constants hold the same values as TYPE_ONE and TYPE_TWO.
     */
    private final String TYPE_ZERO = "0";
    private final String TYPE_ONE = "1";
    private final String TYPE_TWO = "2";
    private final String TYPE_ONE_ALT = "1";
    private final String TYPE_TWO_ALT = "2";
    private final String TYPE_THREE = "3";
    private final String TYPE_FOUR = "4";
    /**
     * Request code used when an external app is opened from a link; onActivityResult acts only on
     * returns that carry it.
     */
    private final int REQUEST_CODE = 9910;
    /**
     * Message codes for messageHandler; SUCCESS, FAILURE and CLOSE finish the activity, while the
     * other four do not.
     */
    private final int SUCCESS = 0x01;
    private final int FAILURE = 0x02;
    private final int CLOSE = 0x03;
    private final int COPY = 0x04;
    private final int CALL = 0x05;
    private final int SHOW_LOADING = 0x06;
    private final int HIDE_LOADING = 0x07;
    /**
     * Set when starting the external app throws; the next onActivityResult clears it and does
     * nothing else.
     */
    private boolean appOpenFailed;
    private LoadingPopup loadingDialog;
    /**
     * True from showLoading until hideLoading; onUrlChanged hides the popup only while it is set.
     */
    private boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = GoldenActivity.this;
        self = GoldenActivity.this;

        // The extras must be read before initWebView, because it builds the load URL and
        // initialHost from them.
        readIntent();
        initWebView();
    }

    /**
     * Resets both flags and copies the extras; a missing extra stays null, and initWebView's
     * string join then writes it as the text "null".
     */
    private void readIntent() {
        appOpenFailed = false;
        loadError = false;
        Intent intent = getIntent();
        intentData = intent.getStringExtra("data");
        pageUrl = intent.getStringExtra("url");
    }

    /**
     * Host of pageUrl, taken at the first load; onUrlChanged compares the host of each later link
     * against it.
     */
    private String initialHost;

    private void initWebView() {
        RelativeLayout backgroudLayout = new RelativeLayout(this);
        // Half-transparent black (alpha 0x80) shows behind the WebView, whose own background is
        // set to transparent below.
        backgroudLayout.setBackgroundColor(0x80000000);
        RelativeLayout.LayoutParams backgroudParams = new RelativeLayout.LayoutParams(-1, -1);
        backgroudParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        backgroudLayout.setLayoutParams(backgroudParams);
        backgroudLayout.setGravity(Gravity.CENTER);

        setContentView(backgroudLayout);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView = new WebView(getApplicationContext());
        webView.setLayoutParams(params);
        // Page script reaches JsBridge under the name android_js_golden_api, and only because
        // JavaScript is enabled on the next line.
        webView.addJavascriptInterface(new JsBridge(), "android_js_golden_api");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setBackgroundColor(0);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of going on with it.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                // A load error marks loadError and closes the activity; the CLOSE branch then
                // calls checkError, which shows the network toast.
                super.onReceivedError(view, errorCode, description, failingUrl);
                try {
                    loadError = true;
                    messageHandler.sendEmptyMessage(CLOSE);
                } catch (Exception e) {
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation comes here and true is always returned, so the WebView never
                // loads on its own: non-http links go to another app, and http(s) links are loaded
                // by hand.
                DebugLog.debug("webview url:" + url);
                if (isExternalUrl(url)) {
                    // The host of a non-http URL is the whole URL, so it differs from initialHost
                    // and an active loading popup is hidden before the app opens.
                    onUrlChanged(url);
                    try {
                        appOpenFailed = false;
                        Uri uri = Uri.parse(url);
                        // ACTION_VIEW with the raw URI; if no installed app handles the scheme,
                        // startActivityForResult throws ActivityNotFoundException, which the catch
                        // below handles.
                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                        self.startActivityForResult(intent, REQUEST_CODE);
                    } catch (Exception e) {
                        appOpenFailed = true;
                        // Only types "2" and "3" show a dialog (variants 1 and 2), and its button
                        // ends the activity with FAILURE; under other types the page just stays
                        // open.
                        if (TYPE_TWO.equals(goldenType)) {
                            DebugLog.debug("not found appw");
                            showErrorDialog(1);
                        } else if (TYPE_THREE.equals(goldenType)) {
                            DebugLog.debug("not found appq");
                            showErrorDialog(2);
                        }
                    }

                } else {
                    // Only under type "4" does an http link go through onUrlChanged, so the popup
                    // hides once the page moves to another host.
                    if (TYPE_FOUR.equals(goldenType)) {
                        onUrlChanged(url);
                    }
                    view.loadUrl(url);
                }

                return true;
            }
        });
        backgroudLayout.addView(webView);
        // For example, url P and data "a=1" load "P?a=1"; if url already has a query, a second '?'
        // is added.
        String loadUrl = pageUrl + "?" + intentData;
        initialHost = extractHost(pageUrl);

        webView.loadUrl(loadUrl);
        // setLayerType is looked up by reflection so the call works only from API 11 on, where it
        // forces software rendering for the WebView; failures are ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                Method method = View.class.getMethod("setLayerType", Integer.TYPE, Paint.class);
                method.invoke(webView, View.LAYER_TYPE_SOFTWARE, new Paint());
            } catch (Exception e) {
            }
        }
        webView.setVisibility(View.VISIBLE);
    }

    private TipsDialog errorDialog;

    /**
     * type is passed straight to TipsDialog; its button dismisses the dialog and posts FAILURE,
     * which finishes with code -1.
     */
    private void showErrorDialog(int type) {
        errorDialog = new TipsDialog(context, type);
        errorDialog.setDialogClickListener(new TipsDialog.OnTipsClickListener() {
            @Override
            public void onDialogClick(Dialog dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                messageHandler.sendEmptyMessage(FAILURE);
            }
        });
        errorDialog.show();
    }

    // Hides the loading view once navigation leaves the initial host
    private void onUrlChanged(String url) {
        if (isLoading) {
            // The comparison ignores case, but a port stays part of the host, so "h:8080" and "h"
            // count as different hosts.
            if (initialHost == null || !initialHost.equalsIgnoreCase(extractHost(url))) {
                messageHandler.sendEmptyMessage(HIDE_LOADING);
            }
        }
    }

    private String extractHost(String url) {
        String host = "";

        if (!TextUtils.isEmpty(url)) {
            try {
                if (url.startsWith("http://")) {
                    String remain = url.substring("http://".length());
                    int i = remain.indexOf("/");
                    if (i != -1) {
                        host = remain.substring(0, i);
                    } else {
                        host = remain;
                    }
                } else if (url.startsWith("https://")) {
                    String remain = url.substring("https://".length());
                    int i = remain.indexOf("/");
                    if (i != -1) {
                        host = remain.substring(0, i);
                    } else {
                        host = remain;
                    }
                } else {
                    host = url;
                }
            } catch (Exception e) {

            }
        }

        return host;
    }

    /**
     * Only the "http" prefix is checked, so http and https both stay in the WebView, while "HTTP"
     * in uppercase counts as external; a null url throws here.
     */
    private boolean isExternalUrl(String url) {
        return !url.startsWith("http");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and never walks WebView history; it always ends the
        // activity through handleBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Maps pendingResult to a message: null, empty, "2" or any unknown value closes, "0" succeeds
     * and "1" fails. The value is cleared afterwards so that a later back press closes.
     */
    private void handleBack() {
        if (TextUtils.isEmpty(pendingResult)) {
            messageHandler.sendEmptyMessage(CLOSE);
        } else {
            if (pendingResult.equals(TYPE_ZERO)) {
                messageHandler.sendEmptyMessage(SUCCESS);
            } else if (pendingResult.equals(TYPE_ONE)) {
                messageHandler.sendEmptyMessage(FAILURE);
            } else if (pendingResult.equals(TYPE_TWO)) {
                messageHandler.sendEmptyMessage(CLOSE);
            } else {
                messageHandler.sendEmptyMessage(CLOSE);
            }
        }

        pendingResult = null;
    }

    /**
     * Built with the looper of the thread that creates the activity, its main thread. JsBridge
     * calls arrive on a WebView background thread and post here rather than touching views
     * directly.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every result uses result code 512 and a "code" extra; PaymentLauncher treats 0 as
            // success and -1 as failure, and sends 2 to its default branch.
            Intent intent = new Intent();
            switch (msg.what) {
                case SUCCESS:
                    intent.putExtra("code", 0);
                    setResult(512, intent);
                    finish();
                    break;

                case FAILURE:
                    intent.putExtra("code", -1);
                    setResult(512, intent);
                    finish();

                    break;

                case CLOSE:
                    // Runs on every CLOSE but acts only after a load error, hiding the popup and
                    // showing the toast before finish.
                    checkError();

                    intent.putExtra("code", 2);
                    setResult(512, intent);
                    finish();

                    break;

                case COPY:
                    // copiedText was set by copyToClip before the message was posted; a second
                    // copy that arrives before this runs replaces it.
                    UiUtil.copyToClipboard(context, copiedText);
                    break;

                case CALL:
                    BackupStore.callPhone(context, phoneNumber);
                    break;

                case SHOW_LOADING:
                    showLoading();
                    break;

                case HIDE_LOADING:
                    hideLoading();
                    break;
            }
        }
    };

    /**
     * Reuses an existing popup; isLoading tells onUrlChanged that a hide is still wanted.
     */
    private void showLoading() {
        DebugLog.debug("showLoadingView");

        if (loadingDialog == null) {
            loadingDialog = new LoadingPopup(GoldenActivity.this);
        }
        loadingDialog.show();

        isLoading = true;
    }

    /**
     * Closes the popup if there is one and drops the reference, so the next showLoading builds a
     * new one.
     */
    private void hideLoading() {
        DebugLog.debug("closeLoadingView");

        if (loadingDialog != null) {
            loadingDialog.close();
        }
        loadingDialog = null;

        isLoading = false;
    }

    /**
     * Clears loadError before acting, so a repeated CLOSE shows no second network-error toast.
     */
    private void checkError() {
        if (loadError) {
            loadError = false;

            try {
                hideLoading();

                UiUtil.showToast(self, "网络连接异常");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes the popup, then blanks, clears, detaches and destroys the WebView; the try block
     * swallows failures such as a WebView that has no parent.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        errorDialog = null;
        hideLoading();

        try {
            if (webView != null) {
                webView.setVisibility(View.GONE);
                // Replaces the current page with an empty one before the view is detached and
                // destroyed.
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                webView.clearHistory();

                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.destroy();
            }
        } catch (Exception e) {

        }
        webView = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.debug("requestCode:" + requestCode + ", resultCode:" + resultCode);

        // A flagged failed launch is cleared and the return is otherwise ignored.
        if (appOpenFailed) {
            appOpenFailed = false;
        } else {
            if (data != null) {
                DebugLog.debug("Intent:" + data.toString());
            }

            // Under types "2" and "3" smbackfun_notify leaves pendingResult null, so this return
            // usually ends with CLOSE, which is code 2.
            if (requestCode == REQUEST_CODE) {
                if (TYPE_TWO.equals(goldenType)) {
                    handleBack();
                }

                if (TYPE_THREE.equals(goldenType)) {
                    handleBack();
                }
            }
        }
    }

    /**
     * Page script calls these methods on a WebView background thread, so each one only sets fields
     * and posts to messageHandler for the main thread to act on.
     */
    private class JsBridge implements GoldenInterface {
        @Override
        @JavascriptInterface
        public void smbackfun_notify(String result) {
            DebugLog.debug("smbackfun_notify：" + result);
            pendingResult = result;

            if (TYPE_TWO.equals(goldenType)) {
                pendingResult = null;
            }

            if (TYPE_THREE.equals(goldenType)) {
                pendingResult = null;
            }

            if (TYPE_FOUR.equals(goldenType)) {
                pendingResult = null;

                handleBack();
            }
        }

        @Override
        @JavascriptInterface
        public void smbackfun_success() {
            DebugLog.debug("smbackfun_success");
            messageHandler.sendEmptyMessage(SUCCESS);
        }

        @Override
        @JavascriptInterface
        public void smbackfun_fail() {
            DebugLog.debug("smbackfun_fail");
            messageHandler.sendEmptyMessage(FAILURE);
        }

        @Override
        @JavascriptInterface
        public void smbackfun_finish() {
            DebugLog.debug("smbackfun_finish");
            messageHandler.sendEmptyMessage(CLOSE);
        }

        @Override
        @JavascriptInterface
        public void close_fun() {
            DebugLog.debug("close_fun");
            messageHandler.sendEmptyMessage(CLOSE);

            try {
                // The report runs after CLOSE is posted, so a failing reporter cannot stop the
                // close; its exceptions are only printed.
                EventReporter.requireInstance().getEventInfo().setEventFlag("csdk_close_golden_type");
                EventReporter.requireInstance().reportEvent(self, EventReporter.requireInstance().getEventInfo());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        @JavascriptInterface
        public void callPhone(String number) {
            DebugLog.debug("callPhone:" + number);

            // The field is written before the message is posted, because the CALL branch reads
            // phoneNumber when it runs on the main thread.
            self.phoneNumber = number;
            messageHandler.sendEmptyMessage(CALL);

        }

        @Override
        @JavascriptInterface
        public void copyToClip(String content) {
            DebugLog.debug("copyToClip：" + content);

            self.copiedText = content;
            messageHandler.sendEmptyMessage(COPY);
        }

        @Override
        @JavascriptInterface
        public void goldenClick(String type) {
            DebugLog.debug("goldenClick:" + type);
            // Without a network, only a toast is shown: goldenType keeps its old value and no
            // loading popup appears.
            if (!NetworkTypeUtils.isNetworkAvailable(context)) {
                UiUtil.showToast(self, "无网络连接");
            } else {
                // The type is stored before the popup is shown, so links the page opens after this
                // click are already handled under it.
                goldenType = type;
                messageHandler.sendEmptyMessage(SHOW_LOADING);

                try {
                    EventReporter.requireInstance().getEventInfo().setEventFlag("csdk_golden_type");
                    EventReporter.requireInstance().getEventInfo().setSmPayType(goldenType);
                    EventReporter.requireInstance().reportEvent(self, EventReporter.requireInstance().getEventInfo());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
