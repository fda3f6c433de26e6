package mobi.zendanix.integrate.game.method;

import android.content.Context;

import mobi.zendanix.integrate.game.DefaultGameMethod;

/**
 * Top of the chain: GameMethod, LoginGameMethod, AutoLoginGameMethod, ProxyGameMethod,
 * ZendanixGameMethod, CheckPackageGameMethod, BaseGameMethod.
 */
public class GameMethod extends LoginGameMethod {

	private GameMethod(Context context) {
		super(context);
	}

	public static DefaultGameMethod getInstance(Context context) {
		// Lazy singleton with no synchronisation; the first context passed in is kept.
		if (instance == null) {
			instance = new GameMethod(context);
		}
		return instance;
	}

}
