/*
 * One-method callback that hands a response string to its implementer.
 */
package net.garredor.emergency.util;

public interface ResponseCallback
{
	public void onPostExecute(String response);
}
