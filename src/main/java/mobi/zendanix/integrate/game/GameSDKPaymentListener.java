package mobi.zendanix.integrate.game;

/**
 * Payment outcomes. onPayFinished covers channels that report completion without a success or
 * failure state.
 */
public interface GameSDKPaymentListener {

    /**
     * 支付成功回调方法。
     */
     void onPaySuccess();

    /**
     * 支付失败回调方法
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
     void onPayFailed(int errorCode, String errorMsg);

    /**
     * 支付取消回调方法
     */
     void onPayCancel();


    /**
     * 支付完成(没有状态码)回调方法。
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    void onPayFinished(int errorCode, String errorMsg);


}
