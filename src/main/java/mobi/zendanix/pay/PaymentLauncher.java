/*
 * Starts the payment screen and turns its result into calls on a GameSDKPaymentListener. startPay
 * sends an intent with the built action, limited to the app's own package, carrying the "data" and
 * "url" extras that GoldenActivity reads, under request code 910. The host activity must pass its
 * onActivityResult arguments to handlePayResult, which acts only on request 910 with result code
 * 512 and a non-null intent.
 */
package mobi.zendanix.pay;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.GameSDKPaymentListener;
import mobi.zendanix.integrate.game.method.BaseGameMethod;

public class PaymentLauncher {
    private static final int PAY_REQUEST_CODE = 910;

    public static void startPay(Activity activity, String extra, String payUrl) {
        Intent intent = new Intent();
        intent.setAction(ActionBuilder.getAction(0x01));
        // setPackage keeps intent resolution inside this app, so only its own activity that
        // declares the action can answer.
        intent.setPackage(activity.getPackageName());
        intent.putExtra("data", extra);
        intent.putExtra("url", payUrl);
        activity.startActivityForResult(intent, PAY_REQUEST_CODE);
    }

    public static void handlePayResult(GameSDKPaymentListener listener, int request, int result,
                                       Intent intent) {
        // Other request codes, other result codes such as RESULT_CANCELED, and a null intent are
        // ignored without calling the listener.
        if (request == PAY_REQUEST_CODE && result == 512) {
            if (intent != null) {
                // A missing "code" defaults to -1 and is reported as a failure; GoldenActivity
                // never sets error_code or error_msg, so they arrive as -1 and null.
                int code = intent.getIntExtra("code", -1);
                int errorCode = intent.getIntExtra("error_code", -1);
                String msg = intent.getStringExtra("error_msg");

                switch (code) {
                    case 0:
                        listener.onPaySuccess();
                        break;

                    case -1:
                        listener.onPayFailed(errorCode, msg);
                        break;

                    // GoldenActivity sends only 0, -1 or 2, so its close code lands in the default
                    // branch, not here.
                    case 1:
                        listener.onPayCancel();
                        break;

                    default:
                        // Close and unknown codes report onPayFinished, unless the version string
                        // is exactly "1.3.7", in which case the listener hears nothing.
                        String version = BaseGameMethod.getInstance().getZendanixVersion();

                        if (!version.equals("1.3.7")) {
                            listener.onPayFinished(Constants.PAY_FINISH, "操作完成");
                        }

                        break;
                }

                logDebug("code " + code + " errorCode " + errorCode + " errorMsg " + msg);
            }
        }
    }

    private static void logDebug(String log) {
        Log.v("zendanix_debug", log);
    }
}
