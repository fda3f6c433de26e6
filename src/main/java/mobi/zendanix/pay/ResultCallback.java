/*
 * Receives the JudgeResult that JudgeRequest produces, either parsed from the server reply or the
 * default-mode fallback.
 */
package mobi.zendanix.pay;

import mobi.zendanix.pay.result.JudgeResult;

public interface ResultCallback {
    void onResult(JudgeResult result);
}
