package mobi.zendanix.integrate.app;

import android.app.Application;

import mobi.zendanix.integrate.app.crash.CrashHandler;
import mobi.zendanix.integrate.app.stat.StatManager;
import mobi.zendanix.integrate.game.method.GameMethod;

/**
 * 游戏Application
 *
 */
public class GameApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		CrashHandler mCustomCrashHandler = CrashHandler.getInstance();
		mCustomCrashHandler.init(getApplicationContext());

		StatManager.getInstance(this).applicationInit(this);

		GameMethod.getInstance(this).applicationInit(this);
	}
}
