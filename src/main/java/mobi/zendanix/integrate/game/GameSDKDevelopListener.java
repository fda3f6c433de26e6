package mobi.zendanix.integrate.game;

/**
 * Outcomes of a develop report to the channel SDK. The fields in each DevelopResponseInfo depend
 * on the channel.
 */
public interface GameSDKDevelopListener {

    /**
     * 向渠道SDK上报成功回调方法。
     *
     * @param response 返回参数，具体字段需要参照渠道。
     */
    public void onDevelopSuccess(DevelopResponseInfo response);

    /**
     * 向渠道SDK上报失败回调方法。
     *
     * @param response 返回参数，具体字段需要参照渠道。
     */
    public void onDevelopFail(DevelopResponseInfo response);

    /**
     * 向渠道SDK上报取消回调方法。
     *
     * @param response 返回参数，具体字段需要参照渠道。
     */
    public void onDevelopCancel(DevelopResponseInfo response);

    /**
     * 向渠道SDK上报处理结果后回调方法。
     *
     * @param response 返回参数，具体字段需要参照渠道。
     */
    public void onDevelopWait(DevelopResponseInfo response);
}
