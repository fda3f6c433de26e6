/*
 * Typed outcome callback: onSuccess receives the result, and onError receives a code and a
 * message.
 */
package mobi.zendanix.integrate.task;

/**
 * 
 * RequestTask回调接口
 *
 * @param <T>
 */
public interface Callback<T> {

	void onSuccess(T result);

	void onError(int errorCode, String errorMessage);
}
