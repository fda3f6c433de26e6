/*
 * Hands the response body back unchanged, for callers that want the raw text; a null body stays
 * null.
 */
package mobi.zendanix.integrate.parser;

import mobi.zendanix.integrate.task.BodyParser;

/**
 * 返回原始字符串
 *
 */
public class RawStringParser implements BodyParser {
    
    @Override
    public Object parse(String body) {
        return parseRaw(body);
    }

    /**
     * 解析原始字符串
     */
    public String parseRaw(String response) {
        return response;
    }


}
