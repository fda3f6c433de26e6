/*
 * Builds a DeviceInfo from the running device: package id from metadata, Wi-Fi MAC, telephony ids,
 * a network-type code, model, SDK level and screen size. The network type is set in stages, radio
 * class then proxy then active connection, and later stages overwrite earlier ones, so the last
 * rule that applies wins. Any exception discards the partial object and yields null.
 */
package mobi.zendanix.integrate.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

/** 设备信息收集者，获取相关设备信息 */
public class DeviceInfoCollector {

	/** 游戏包ID的Key值 */
	public static final String PACKAGE_ID_KEY = "ZENDANIX_PACKAGE_ID";

	/** 收集设备信息 */
	public static DeviceInfo collect(Context context) {

		if (context == null) {
			return null;
		}

		try {
			DeviceInfo deviceInfo = new DeviceInfo();

			// Read through MetaData.getInt with 0 as the default.
			deviceInfo.setPackageId(MetaData.getInt(context, PACKAGE_ID_KEY, 0));

			deviceInfo.setPlatform(1);

			WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiMgr == null ? null : wifiMgr.getConnectionInfo();
			if (wifiInfo != null) {
				deviceInfo.setMac(wifiInfo.getMacAddress());
			}

			TelephonyManager telManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			if (telManager != null) {
				deviceInfo.setImei(telManager.getDeviceId());// imei

				deviceInfo.setImsi(telManager.getSubscriberId());// imsi

				// Unknown radio types count as 2; types not listed, such as LTE, fall to 5.
				switch (telManager.getNetworkType()) {
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_IDEN:
				case TelephonyManager.NETWORK_TYPE_UNKNOWN:
					// 2G 网络
					deviceInfo.setNetworkType(2);
					break;
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
					// 3G 网络
					deviceInfo.setNetworkType(3);
					break;
				default:
					// 其他网络
					deviceInfo.setNetworkType(5);
					break;
				}

				// 判断是否是代理网络
				String hostName = Proxy.getDefaultHost();
				// Any default proxy host replaces the radio code with 4, but only when a
				// TelephonyManager was found.
				if (hostName != null) {
					deviceInfo.setNetworkType(4);
				}
			}

			deviceInfo.setModel(Build.MODEL);

			deviceInfo.setOsVersion(Build.VERSION.SDK_INT);

			ConnectivityManager mgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (mgr != null) {
				NetworkInfo activeNetInfo = mgr.getActiveNetworkInfo();
				// Example: with a proxy set (4) and Wi-Fi connected the result is 1; on connected
				// cellular the 2, 3, 4 or 5 value stays; with no active or connected network it
				// becomes 0.
				if (activeNetInfo == null) {
					deviceInfo.setNetworkType(0);
				} else {
					if (activeNetInfo != null && activeNetInfo.isConnected()) {
						if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
							deviceInfo.setNetworkType(1);
						}
					} else {
						deviceInfo.setNetworkType(0);
					}
				}
			}

			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			if (wm != null) {
				Display display = wm.getDefaultDisplay();
				deviceInfo.setScreenWidth(display.getWidth());
				deviceInfo.setScreenHeight(display.getHeight());
			}

			return deviceInfo;
		} catch (Exception e) {

		}

		// Reached after an exception; the half-filled object is dropped.
		return null;
	}

}
