package mobi.zendanix.integrate.game.method;

import android.content.Context;

/**
 * Adds nothing on top of the Zendanix payment behaviour.
 */
public class ProxyGameMethod extends ZendanixGameMethod {

	protected ProxyGameMethod(Context context) {
		super(context);
	}

}
