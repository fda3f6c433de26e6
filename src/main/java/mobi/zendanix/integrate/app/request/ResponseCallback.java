package mobi.zendanix.integrate.app.request;

/**
 * 
 * RequestTask回调接口
 *
 * @param <T>
 */
public interface ResponseCallback<T> {

	void onSuccess(T result);

	void onFailure(int errorCode, String errorMessage);
}
