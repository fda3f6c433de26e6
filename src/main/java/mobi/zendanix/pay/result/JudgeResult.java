/*
 * Holds the payment decision read from the server: a mode, plus payment ways and a URL.
 * JudgeResultParser sets only mode, payWays and payUrl, and sets the last two only when mode is
 * not 1. The other fields keep their defaults unless a caller sets them.
 */
package mobi.zendanix.pay.result;

public class JudgeResult {
    private int mode;
    private int userNull;
    /**
     * Starts at "1", and fallback results from JudgeRequest carry this value.
     */
    private String zoneId = "1";
    private boolean isChange = false;
    private String payWays;
    private String payUrl;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getUserNull() {
        return userNull;
    }

    public void setUserNull(int userNull) {
        this.userNull = userNull;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean isChange) {
        this.isChange = isChange;
    }

    public String getPayWays() {
        return payWays;
    }

    public void setPayWays(String payWays) {
        this.payWays = payWays;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    @Override
    public String toString() {
        return "JudgeResult{" +
                "mode=" + mode +
                ", userNull=" + userNull +
                ", pWays='" + payWays + '\'' +
                ", zoneId='" + zoneId + '\'' +
                ", isChange=" + isChange +
                ", pUrl='" + payUrl + '\'' +
                '}';
    }
}
