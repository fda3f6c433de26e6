package mobi.zendanix.integrate.app.request;

/**
 * 
 * 返回内容解析器
 *
 * @param <T>
 */
public interface ResponseParser<T> {

	T parse(String string);
}
