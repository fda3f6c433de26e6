/*
 * Keeps shared mutable static strings and launches the in-app login activity for a result.
 */
package mobi.zendanix.integrate.update;

import android.app.Activity;
import android.content.Intent;

public class AppConstants {

    /**
     * 应用ID，H5页面通过 getId 读取
     */
    public static String appId = "";

    /**
     * 上次登录的账号信息，供H5登录页面使用
     */
    public static String selectedAccountData = "";

    /**
     * The caller's onActivityResult receives the login result under this request code.
     */
    private static final int LOGIN_REQUEST_CODE = 911;

    /**
     * 打开H5登录页面，结果在 onActivityResult 中返回
     */
    public static void openLoginPage(Activity activity, String data, String url) {
        Intent intent = new Intent();
        intent.setAction(ActionLookup.getAction(1));
        // Limits the implicit intent to this app's own package, so only an activity declared here
        // can answer the action.
        intent.setPackage(activity.getPackageName());
        intent.putExtra("data", data);
        intent.putExtra("url", url);
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }
}
