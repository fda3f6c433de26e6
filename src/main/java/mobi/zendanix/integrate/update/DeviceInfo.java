/*
 * Plain holder for device and channel facts that toJson serialises into one JSON object, with one
 * key per field under the field's own name. DeviceInfoCollector fills most fields, but gameId and
 * the channel fields are never set there, so unless another caller sets them they stay 0 or null.
 */
package mobi.zendanix.integrate.update;

import org.json.JSONException;
import org.json.JSONObject;

/** 设备信息 */
public class DeviceInfo {

	/** 游戏ID */
	private int gameId;
	/** 包ID */
	private int packageId;
	/** 平台类型 */
	private int platform;
	/** Mac地址 */
	private String mac;
	/** Imei号 */
	private String imei;
	/** Imsi号 */
	private String imsi;
	/** 手机型号 */
	private String model;
	/** 手机OS的版本号 */
	private int osVersion;
	/** 网络类型 */
	private int networkType;
	/** 屏幕宽 */
	private int screenWidth;
	/** 屏幕高 */
	private int screenHeight;
	/** 渠道ID */
	private String channelId;
	/** 参数1 */
	private String channelParam1;
	/** 参数2 */
	private String channelParam2;
	/** 参数3 */
	private String channelParam3;
	/** 参数4 */
	private String channelParam4;

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public int getPackageId() {
		return packageId;
	}

	public void setPackageId(int packageId) {
		this.packageId = packageId;
	}

	public int getPlatform() {
		return platform;
	}

	/**
	 * collect sets this to 1.
	 */
	public void setPlatform(int platform) {
		this.platform = platform;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public int getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(int osVersion) {
		this.osVersion = osVersion;
	}

	public int getNetworkType() {
		return networkType;
	}

	/**
	 * Codes written by DeviceInfoCollector: 0 no connected network, 1 Wi-Fi, 2 2G or unknown
	 * radio, 3 3G, 4 proxy set, 5 other radio types.
	 */
	public void setNetworkType(int networkType) {
		this.networkType = networkType;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	/**
	 * Display width and height in pixels, as reported by Display.getWidth and getHeight.
	 */
	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelParam1() {
		return channelParam1;
	}

	public void setChannelParam1(String channelParam1) {
		this.channelParam1 = channelParam1;
	}

	public String getChannelParam2() {
		return channelParam2;
	}

	public void setChannelParam2(String channelParam2) {
		this.channelParam2 = channelParam2;
	}

	public String getChannelParam3() {
		return channelParam3;
	}

	public void setChannelParam3(String channelParam3) {
		this.channelParam3 = channelParam3;
	}

	public String getChannelParam4() {
		return channelParam4;
	}

	public void setChannelParam4(String channelParam4) {
		this.channelParam4 = channelParam4;
	}

	/**
	 * 转换成Json字符串
	 * 
	 * @return String
	 */
	public String toJson() {
		// org.json removes a key whose value is null, so unset string fields are left out of the
		// output rather than written as null; the int fields are always present.
		JSONObject obj = new JSONObject();
		try {
			obj.put("gameId", gameId);
			obj.put("packageId", packageId);
			obj.put("platform", platform);

			obj.put("mac", mac);
			obj.put("imei", imei);
			obj.put("imsi", imsi);

			obj.put("model", model);
			obj.put("osVersion", osVersion);
			obj.put("networkType", networkType);
			obj.put("screenWidth", screenWidth);
			obj.put("screenHeight", screenHeight);

			obj.put("channelId", channelId);
			obj.put("channelParam1", channelParam1);
			obj.put("channelParam2", channelParam2);
			obj.put("channelParam3", channelParam3);
			obj.put("channelParam4", channelParam4);
		} catch (JSONException e) {
		}

		// A JSONException is swallowed, so the string holds whatever keys were put before it.
		return obj.toString();
	}

}
