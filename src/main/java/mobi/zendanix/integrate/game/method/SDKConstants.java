/*
 * Holds a single public version string constant, VERSIONS.
 */
package mobi.zendanix.integrate.game.method;

public class SDKConstants {
	public static final String VERSIONS = "1.0.1";
}
