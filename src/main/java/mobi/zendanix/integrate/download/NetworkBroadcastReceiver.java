/*
 * Reacts to connectivity-change broadcasts while the update download is not yet finished. It
 * classifies the new network with NetworkTypeUtils and notifies the DownloadManager singleton,
 * which forwards a Wi-Fi or non-Wi-Fi message to its handler. Loss of connectivity is only logged.
 */
package mobi.zendanix.integrate.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import mobi.zendanix.integrate.update.AppUpdate;
import mobi.zendanix.integrate.update.DebugLog;
import mobi.zendanix.integrate.update.NetworkTypeUtils;

public class NetworkBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        DebugLog.debug("NetworkBroadcastReceiver action:" + action);

        // Intents with no action, or any other action, are ignored.
        if (action != null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // 如果已经下载完毕就不通知了
            if(AppUpdate.getDownloadCode(context) == DownloadInfo.FINISH){
                return;
            }

            // 0: 无网络, 1: WIFI, 其他: 非WIFI
            int connType = NetworkTypeUtils.getNetworkType(context);
            if (connType == 0) {
                DebugLog.debug("无网络连接");
            } else if (connType == 1) {
                DebugLog.debug("切换到WIFI网络");
                //提醒任务列表状态更改
                DownloadManager.getInstance().notifyWifiConnected();
            } else {
                DebugLog.debug("切换到非WIFI网络");
                //提醒任务列表状态更改
                DownloadManager.getInstance().notifyNotWifiConnected();
            }
        }
    }
}
