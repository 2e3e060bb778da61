/*
 * Holds one compile-time boolean flag, fixed at true, for other code to test.
 */
package net.garredor.emergency;

public final class BuildFlags {
	public static final boolean DEBUG = true;
}
