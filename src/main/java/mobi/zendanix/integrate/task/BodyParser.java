/*
 * Maps a raw response body to an untyped Object, which the caller must cast.
 */
package mobi.zendanix.integrate.task;

/**
 * 
 * 返回内容解析器
 */
public interface BodyParser {

	Object parse(String body);
}
