/*
 * Callback for one request: onSuccess receives the parsed ActivateResult, and onFailure receives
 * an error code and message.
 */
package mobi.zendanix.integrate.callback;

import mobi.zendanix.integrate.NoticeInfo.ActivateResult;

public interface HttpCallback {

    /**
     * 请求成功
     */
    public void onSuccess(ActivateResult result);

    /**
     * 请求失败
     */
    public void onFailure(int errorCode, String message);
}
