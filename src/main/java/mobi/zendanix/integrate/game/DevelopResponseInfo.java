package mobi.zendanix.integrate.game;

/**
 * 扩展接口的返回信息
 */
public class DevelopResponseInfo {
}
