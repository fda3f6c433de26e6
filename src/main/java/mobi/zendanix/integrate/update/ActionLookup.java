/*
 * Maps a type number to an action string: type 1 joins two fragments, drops each '2' and turns
 * each '3' into a dot; any other type gives "".
 */
package mobi.zendanix.integrate.update;

/** action 表 */
public class ActionLookup {
	/**
	 * 根据类型获取Action
	 * 
	 * @param type
	 *            类型
	 * @return Action
	 */
	public static String getAction(int type) {
		String action = "";
		switch (type) {
		case 1:
			action = buildAction("2m2o2bi3sho2ume2ng32acti");
			break;
		}
		return action;
	}

	private static String buildAction(String part1) {
		String part2 = "2vity3acti2on3G2A2ME2T2R2AN2S2F2ER";
		return (part1 + part2).replace("2", "").replace("3", ".");
	}

}
