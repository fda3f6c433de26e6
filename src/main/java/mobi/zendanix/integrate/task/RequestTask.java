/*
 * Runs one HTTP request as an AsyncTask. The caller passes the URL and an optional POST body to
 * execute; the background step fetches the reply text and turns it into T with the given parser,
 * or returns it unchanged when there is none. The main-thread step then calls onSuccess for a
 * non-null result, or onError with the stored code and message. An optional progress view is shown
 * before the request and closed when it finishes or is cancelled.
 */
package mobi.zendanix.integrate.task;

import android.content.Context;
import android.os.AsyncTask;

import mobi.zendanix.integrate.popup.progress.ProgressView;
import mobi.zendanix.integrate.update.DebugLog;
import mobi.zendanix.integrate.update.StringUtils;

/**
 * 发送http请求，并解析返回内容
 * 
 * @param <T> 返回内容封装类
 */

public class RequestTask<T> extends AsyncTask<String, Integer, T> {

    /**
     * Request methods; every constructor without a method argument uses METHOD_POST.
     */
    public static final int METHOD_GET = 1;
    public static final int METHOD_POST = 2;

    private Context context;
    private int method;
    private ProgressView progressView;
    private BodyParser responseParser;
    private Callback<T> callback;

    /**
     * Written by doRequest on the background thread and read in onPostExecute when the result is
     * null.
     */
    private int errorCode;
    private String errorMessage;

    /**
     * @param context 上下文
     * @param callback 回调接口
     */
    public RequestTask(Context context, Callback<T> callback) {
        this(context, METHOD_POST, callback);
    }

    /**
     * @param context 上下文
     * @param method 请求类型
     * @param callback 回调接口
     */
    public RequestTask(Context context, int method, Callback<T> callback) {
        // Passes no parser, so callers receive the raw reply string as T.
        this(context, method, null, null, callback);
    }

    /**
     * @param context 上下文
     * @param responseParser 解析器
     * @param callback 回调接口
     */
    public RequestTask(Context context,
                       BodyParser responseParser,
                       Callback<T> callback) {
        this(context, METHOD_POST, null, responseParser, callback);
    }

    /**
     * @param context 上下文
     * @param progressView 进度对话框
     * @param responseParser 解析器
     * @param callback 回调接口
     */
    public RequestTask(Context context,
                       ProgressView progressView,
                       BodyParser responseParser,
                       Callback<T> callback) {
        this(context, METHOD_POST, progressView, responseParser, callback);
    }

    /**
     * @param context 上下文
     * @param method 请求类型
     * @param responseParser 解析器
     * @param callback 回调接口
     */
    public RequestTask(Context context,
                       int method,
                       BodyParser responseParser,
                       Callback<T> callback) {
        this(context, method, null, responseParser, callback);
    }

    /**
     * @param context 上下文
     * @param method 请求类型
     * @param progressView 进度对话框
     * @param responseParser 解析器
     * @param callback 回调接口
     */
    public RequestTask(Context context,
                       int method,
                       ProgressView progressView,
                       BodyParser responseParser,
                       Callback<T> callback) {
        this.context = context;
        this.method = method;
        this.progressView = progressView;
        this.responseParser = responseParser;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        if (progressView != null) {
            progressView.show();
        }
    }

    @Override
    protected T doInBackground(String... strings) {
        return doRequest(strings);
    }

    /**
     * 后台执行请求
     *
     * @param strings 请求URL以及post数据
     * @return T
     */
    protected T doRequest(String... strings) {
        // strings[0] is the URL, and a body is read only when exactly two strings are given, so
        // with three the body is empty. With no strings the code is -1 with the parameter-error
        // message.
        T result = null;

        if (strings.length == 0) {
            errorCode = -1;
            errorMessage = "参数错误！";
        } else {
            try {
                String requestUrl = strings[0];
                String post = "";
                if (strings.length == 2) {
                    post = strings[1];
                }
                DebugLog.debug("url = " + requestUrl + "\n" + "post = " + post);
                String content = "";
                // A method other than GET or POST leaves the content empty, which then reports the
                // empty-reply error.
                if (method == METHOD_GET) {
                    content = HttpUtils.get(requestUrl);
                } else if (method == METHOD_POST) {//默认发送post请求
                    content = HttpUtils.post(requestUrl, post);
                }

                DebugLog.debug("content:" + content);
                // An empty reply becomes error -1 with the empty-response message; any exception
                // while fetching or parsing becomes error -1 with the network-error message and a
                // null result.
                if (StringUtils.isEmpty(content)) {
                    errorCode = -1;
                    errorMessage = "返回内容为空！";
                    result = null;
                } else {
                    if (responseParser != null) {
                        // The parser's output is cast to T without a check; if the parser returns
                        // null, onError receives code 0 and a null message, since neither was set.
                        result = (T) responseParser.parse(content);
                    } else {
                        // 没有解析器时直接返回原始内容
                        result = (T) content;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorCode = -1;
                errorMessage = "网络错误，网络不给力";
                result = null;
            }
        }
        return result;
    }

    /**
     * 对返回内容出来回调
     * @param result 返回内容
     */
    @Override
    protected void onPostExecute(T result) {
        // Closes the progress view before the callback runs.
        if (progressView != null) {
            progressView.close();
        }

        // The callback is used without a null check, so every task needs one.
        if (result != null) {
            callback.onSuccess(result);
        } else {
            callback.onError(errorCode, errorMessage);
            DebugLog.debug("errorCode:" + errorCode + ",errorMessage:" + errorMessage);
        }
    }

    @Override
    protected void onCancelled() {
        // Cancellation only closes the progress view; neither callback method is called.
        super.onCancelled();
        DebugLog.debug("onCancelled");
        if (progressView != null) {
            progressView.close();
        }
    }
}
