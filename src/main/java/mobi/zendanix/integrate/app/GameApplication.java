/*
 * Custom Application that, when the process starts, hands itself to the game method singleton for
 * application-wide setup.
 */
package mobi.zendanix.integrate.app;

import android.app.Application;

import mobi.zendanix.integrate.game.method.GameMethod;

/**
 * 游戏Application
 *
 */
public class GameApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		GameMethod.getInstance(this).applicationInit(this);
	}
}
