/*
 * Passes the context to CheckPackageGameMethod and adds no other behaviour.
 */
package mobi.zendanix.integrate.game.method;

import android.content.Context;

public class ZendanixGameMethod extends CheckPackageGameMethod {

	protected ZendanixGameMethod(Context context) {
		super(context);
	}

}
