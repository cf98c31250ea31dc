package app.callback;

/**
 * Listener for plain text results or for single key-value pairs.
 */
public interface TextCallback {
	public void onText(String s);

	public void onKeyValue(String key, String value);
}
