/*
 * Hosts a full-screen WebView on a translucent backdrop that loads the page named by the "url"
 * extra, with the "data" extra as its query string, and lets that page drive the flow through a
 * JavaScript bridge. Bridge callbacks store a value in a field and post a message. The handler
 * then copies text, dials, loads a bind page, or sets result code 511 with a "code" extra and
 * finishes. A per-account login counter, kept in preferences and mirrored in a backup store,
 * decides whether a successful login returns at once or first opens a bind page.
 */
package mobi.zendanix.integrate.activity.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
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
import android.widget.RelativeLayout.LayoutParams;

import java.lang.reflect.Method;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.update.AppConstants;
import mobi.zendanix.integrate.update.BackupStore;
import mobi.zendanix.integrate.update.DebugLog;
import mobi.zendanix.integrate.update.PrefsStore;
import mobi.zendanix.integrate.update.StringUtils;
import mobi.zendanix.integrate.update.UiUtil;

import org.json.JSONArray;

/**
 * 数据转移
 *
 */
public class GameTransferActivity extends Activity {
    /**
     * Values written to the "code" result extra: CODE_NONE after a login, CODE_ERROR after a page
     * load failure, CODE_PENDING when the page asks for an update.
     */
    private final int CODE_NONE = 0;
    private final int CODE_OK = 1;
    private final int CODE_ERROR = -1;
    private final int CODE_PENDING = 2;
    /**
     * SUCCESS and CLOSE are handler message ids, like the MSG_ constants below; the six ids the
     * handler switches on (1, 3, 4, 5, 6, 7) all differ.
     */
    private final int SUCCESS = 1;
    private final int CODE_RETRY = 2;
    private final int CLOSE = 3;

    private WebView webView;
    private String gameData;

    private final int MSG_COPY = 4;
    /**
     * Handed from a bridge call to the handler; it is set just before the matching message is
     * posted, and the same holds for phone below.
     */
    private String clipText;

    private Context context;
    private final int MSG_CALL = 5;
    private String phone;

    private final int MSG_UPDATE = 6;
    private final int MSG_LOAD_BIND = 7;

    private GameTransferActivity activity;

    private UserInfo userInfo;

    /**
     * Built by buildBindUrl and read only when MSG_LOAD_BIND is handled.
     */
    private String bindUrl;
    /**
     * Set on every success call, before the bind address is built, so buildBindUrl can append it.
     */
    private String deviceCode;


    private String url;

    /**
     * Set by a page load error and cleared in checkError, so the network toast shows once per
     * error.
     */
    private boolean loadError;

    /**
     * Used as both the preference key and the backup key for the login counter.
     */
    private final String loginTimesKey = "game_transfer_login_times";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        activity = this;
        // initData must run first because initView builds the start address from url and gameData.
        initData();
        initView();
    }

    private void initData() {

        loadError = false;

        Intent intent = getIntent();
        gameData = intent.getStringExtra("data");
        url = intent.getStringExtra("url");

    }

    private void initView() {
        RelativeLayout backgroudLayout = new RelativeLayout(this);
        // ARGB 0x80000000 is black at alpha 128 of 255, which dims whatever lies behind the page.
        backgroudLayout.setBackgroundColor(0x80000000);
        LayoutParams backgroudParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        backgroudParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        backgroudLayout.setLayoutParams(backgroudParams);
        backgroudLayout.setGravity(Gravity.CENTER);
        setContentView(backgroudLayout);

        RelativeLayout.LayoutParams webParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        webView = new WebView(getApplicationContext());
        webView.setLayoutParams(webParams);

        // Page scripts reach JsBridge under this name, and only its @JavascriptInterface methods
        // are callable from them.
        webView.addJavascriptInterface(new JsBridge(), "android_js_gametransfer_api");

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setBackgroundColor(Color.TRANSPARENT);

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
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Rejects every certificate error, so such a page stops loading instead of
                // proceeding.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                try {
                    // The flag lets checkError show a toast when CLOSE is handled; the activity
                    // then finishes with CODE_ERROR.
                    loadError = true;
                    handler.sendEmptyMessage(CLOSE);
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
                DebugLog.debug("webview url:" + url);
                // Keeps every navigation inside this WebView; returning true tells it the load has
                // already been handled here.
                view.loadUrl(url);
                return true;
            }
        });

        backgroudLayout.addView(webView);
        // For example, url "P" and data "a=1&b=2" give "P?a=1&b=2".
        String fullUrl = url + "?" + gameData;
        DebugLog.debug(fullUrl);
        webView.loadUrl(fullUrl);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                // setLayerType is looked up at run time and forces software rendering; any failure
                // is ignored and the default layer type stays.
                Method method = View.class.getMethod("setLayerType", int.class, Paint.class);
                method.invoke(webView, View.LAYER_TYPE_SOFTWARE, new Paint());
            } catch (Exception e) {
            }
        }

        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the activity ends only through the page, a load error or a
        // bridge call.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void openBindPage(String uid, String sid, String url) {
        buildBindUrl(uid, sid, url);
    }

    private void buildBindUrl(String uid, String sid, String url) {
        // Without a bind address the user is logged in directly, even when the counter has reached
        // its limit.
        if (TextUtils.isEmpty(url)) {
            loginToGame(uid, sid);
        } else {
            bindUrl = url + "?";
            bindUrl += StringUtils.buildParam("loginAccount", uid);
            bindUrl += StringUtils.buildParam("sessionId", sid);
            bindUrl += StringUtils.buildParam("game_id", String.valueOf(Constants.ZENDANIX_GAME_ID));
            bindUrl += StringUtils.buildParam("package_id", String.valueOf(Constants.ZENDANIX_PACKET_ID));
            bindUrl += StringUtils.buildParam("device_code", deviceCode);
            // drop the trailing separator left by the last appended parameter
            bindUrl = bindUrl.substring(0, bindUrl.length() - 1);
            DebugLog.debug("bindUrl:" + url);

            // The load is posted because the caller runs on the bridge thread, and WebView must be
            // driven from the main thread.
            handler.sendEmptyMessage(MSG_LOAD_BIND);
        }
    }

    /**
     * Returns the inverse of isOverLoginTimes; since that call also increments the counter, each
     * call counts as one login.
     */
    private boolean isToGame(String uid, String sid) {
        boolean isToGame = true;

        if (isOverLoginTimes(uid)) {
            isToGame = false;
        }

        return isToGame;
    }

    /**
     * The stored value is two parallel JSON arrays, accounts then counts. The first login of "u1"
     * stores [["u1"],[1]] and returns false. The second stores [["u1"],[2]], still false. The
     * third stores [["u1"],[3]] and returns true, as does every later login. A new "u2" then gives
     * [["u1","u2"],[3,1]].
     */
    private boolean isOverLoginTimes(String uid) {
        boolean isThreeTimes = false;
        String saveLoginInfo = loadLoginTimes(activity);
        // With nothing stored, the first account starts at count 1 and is not sent to the bind
        // page.
        if (TextUtils.isEmpty(saveLoginInfo)) {
            JSONArray jsonArray = new JSONArray();
            JSONArray accountArray = new JSONArray();
            JSONArray timesArray = new JSONArray();
            accountArray.put(uid);
            timesArray.put(1);
            jsonArray.put(accountArray);
            jsonArray.put(timesArray);
            saveLoginTimes(activity, jsonArray.toString());
        } else {
            // A parse error or a missing inner array is swallowed, so nothing is saved and the
            // method returns false.
            try {
                JSONArray jsonArray = new JSONArray(saveLoginInfo);
                JSONArray accountArray = jsonArray.optJSONArray(0);
                JSONArray timesArray = jsonArray.optJSONArray(1);
                boolean isNew = true;
                // Index i in accountArray pairs with index i in timesArray; the first match
                // updates its count in place.
                for (int i = 0; i < accountArray.length(); i++) {
                    if (uid.equals(accountArray.optString(i, ""))) {
                        int loginCount = timesArray.optInt(i, 0);
                        loginCount++;
                        timesArray.put(i, loginCount);
                        if (loginCount >= 3) {
                            isThreeTimes = true;
                        }
                        isNew = false;
                        break;
                    }
                }

                // An unseen account is appended with count 1 and is not sent to the bind page.
                if (isNew) {
                    accountArray.put(uid);
                    timesArray.put(1);
                }

                // The updated array is written back to preferences and to the backup store.
                saveLoginTimes(activity, jsonArray.toString());
            } catch (Exception e) {
            }
        }

        return isThreeTimes;
    }

    private void loginToGame(String uid, String sid) {

        // One UserInfo is reused across calls; only the account and session are overwritten.
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        userInfo.setLoginAccount(uid);
        userInfo.setSessionId(sid);
        // The result is set and the activity finished by the handler, not here.
        handler.sendEmptyMessage(SUCCESS);
    }

    private void checkError() {
        if (loadError) {
            loadError = false;

            try {
                UiUtil.showToast(activity, "网络连接异常");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called by page scripts off the main thread, so each method either logs in, posts a handler
     * message, or returns a value without touching the UI.
     */
    private class JsBridge implements GameTransferInterface {

        @Override
        @JavascriptInterface
        public void success(String uid, String sid, String url, String did) {
            DebugLog.debug("success," + uid + "," + url);
            deviceCode = did;
            // An empty uid is ignored and the page stays open.
            if (!TextUtils.isEmpty(uid)) {
                if (isToGame(uid, sid)) {
                    loginToGame(uid, sid);
                } else {
                    openBindPage(uid, sid, url);
                }
            }
        }

        @Override
        @JavascriptInterface
        public void bind_success(String uid, String sid) {
            DebugLog.debug("bind_success," + uid);
            loginToGame(uid, sid);
        }

        @Override
        @JavascriptInterface
        public void skip_close(String uid, String sid) {
            DebugLog.debug("skip_close," + uid);
            loginToGame(uid, sid);
        }

        @Override
        @JavascriptInterface
        public void skip_update(String uid, String sid) {
            DebugLog.debug("skip_update," + uid);
            loginToGame(uid, sid);
        }

        @Override
        @JavascriptInterface
        public void update(String uid, String sid) {
            DebugLog.debug("update," + uid);
            // The update result carries userInfo, which is still null unless a login happened
            // earlier.
            handler.sendEmptyMessage(MSG_UPDATE);
        }

        @Override
        @JavascriptInterface
        public String getId() {
            DebugLog.debug("getId:" + AppConstants.appId);
            return AppConstants.appId;
        }


        @Override
        @JavascriptInterface
        public void callPhone(String phone) {
            DebugLog.debug("callPhone:" + phone);
            activity.phone = phone;
            handler.sendEmptyMessage(MSG_CALL);
        }

        @Override
        @JavascriptInterface
        public void copyToClip(String message) {
            DebugLog.debug("copyToClip：" + message);
            activity.clipText = message;
            handler.sendEmptyMessage(MSG_COPY);
        }

        @Override
        @JavascriptInterface
        public void finish() {
            // Finishes without setting a result, so the caller gets whatever was set before, or
            // RESULT_CANCELED if nothing was.
            GameTransferActivity.this.finish();
        }
    }

    /**
     * The same string goes to both stores so either one can restore the other.
     */
    private void saveLoginTimes(Context context, String loginTimes) {
        PrefsStore.forContext(context).putString(loginTimesKey, loginTimes);
        BackupStore.save(context, loginTimes, loginTimesKey);
    }

    /**
     * Reads preferences first. If they are empty, it falls back to the backup store and copies a
     * non-empty value back into preferences; otherwise it re-saves the preference value to the
     * backup. The return inside finally hands back "" or the last value read, even after an
     * exception.
     */
    private String loadLoginTimes(Context context) {
        String saveLoginInfo = "";
        try {
            saveLoginInfo = PrefsStore.forContext(context).getString(
                    loginTimesKey, "");
            if (TextUtils.isEmpty(saveLoginInfo)) {
                saveLoginInfo = BackupStore.load(context, loginTimesKey);
                if (!TextUtils.isEmpty(saveLoginInfo)) {
                    PrefsStore.forContext(context).putString(loginTimesKey,
                            saveLoginInfo);
                }
            } else {
                BackupStore.save(context, saveLoginInfo, loginTimesKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DebugLog.debug("saveLoginTimes:" + saveLoginInfo);
            return saveLoginInfo;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intent = new Intent();
            switch (msg.what) {
                case SUCCESS:
                    intent.putExtra("code", CODE_NONE);
                    intent.putExtra("user_info_key", userInfo);
                    // Every finishing branch uses result code 511; the caller tells them apart by
                    // the "code" extra.
                    GameTransferActivity.this.setResult(511,
                            intent);
                    GameTransferActivity.this.finish();
                    break;
                case CLOSE:
                    // Shows the network toast, if a load error was flagged, before the activity
                    // closes.
                    checkError();
                    intent.putExtra("code", CODE_ERROR);
                    GameTransferActivity.this.setResult(511,
                            intent);
                    GameTransferActivity.this.finish();
                    break;
                case MSG_COPY:
                    UiUtil.copyToClipboard(context, clipText);
                    break;
                case MSG_CALL:
                    BackupStore.callPhone(context, phone);
                    break;
                case MSG_UPDATE:
                    intent.putExtra("code", CODE_PENDING);
                    intent.putExtra("user_info_key", userInfo);
                    GameTransferActivity.this.setResult(511,
                            intent);
                    GameTransferActivity.this.finish();
                    break;
                case MSG_LOAD_BIND:
                    webView.loadUrl(bindUrl);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Hides and blanks the page, clears history, and detaches it from its parent before
            // destroying it. Exceptions are ignored, and the field is nulled either way.
            if (webView != null) {
                webView.setVisibility(View.GONE);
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
        // Only logs; no request or result code changes the flow here.
        DebugLog.debug("requestCode:" + requestCode
                + ", resultCode:" + resultCode);
    }
}
