/*
 * Callback that hands a single string result to its implementer.
 */
package app.callback;

public interface StringCallback {
	public void onString(String s);
}
