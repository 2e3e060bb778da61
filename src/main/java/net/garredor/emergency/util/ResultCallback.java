/*
 * One-method callback that hands a result string to its implementer.
 */
package net.garredor.emergency.util;

public interface ResultCallback
{
	public void onResult(String result);
}
