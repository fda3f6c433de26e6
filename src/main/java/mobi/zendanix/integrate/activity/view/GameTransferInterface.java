/*
 * Lists the calls a transfer page makes through the JavaScript bridge: reporting a login, bind,
 * skip or update outcome, asking for the app id, dialing, copying text and closing.
 */
package mobi.zendanix.integrate.activity.view;

public interface GameTransferInterface {
    public void success(String loginAccount, String sessionId, String url, String deviceCode);

    public void bind_success(String loginAccount, String sessionId);

    public void skip_close(String loginAccount, String sessionId);

    public void update(String loginAccount, String sessionId);

    public void skip_update(String loginAccount, String sessionId);
    
    public String getId();
    
    public void callPhone(String phone);
    
    public void copyToClip(String text);
    
    public void finish();
   
}
