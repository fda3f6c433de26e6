/*
 * Adds only a protected constructor on top of AutoLoginGameMethod.
 */
package mobi.zendanix.integrate.game.method;

import android.content.Context;

public class LoginGameMethod extends AutoLoginGameMethod {

	protected LoginGameMethod(Context context) {
		super(context);
	}

}
