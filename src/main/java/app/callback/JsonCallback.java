package app.callback;

import org.json.JSONArray;

/**
 * Listener for JSON results: single key-value pairs, whole arrays, or plain messages.
 */
public interface JsonCallback {
	public void onPair(String key, String value);

	public void onArrayReady(JSONArray jsonArray, String s);

	public void onMessage(String message);
	
}
